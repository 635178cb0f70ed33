package as.asac.stubs.service;

import com.liferay.portal.kernel.xml.Document;
import com.liferay.portal.kernel.xml.DocumentException;
import com.liferay.portal.xml.DocumentImpl;

import java.io.Reader;
import java.io.StringReader;

/**
 * Stand-in for Liferay's SAXReader: dom4j reads the text, and Liferay's own DocumentImpl wraps it.
 */
public class SAXReaderStandIn {

	public Document read(Reader reader) throws DocumentException {
		try {
			// dom4j's reader keeps its default features, while Liferay's SAXReader can also set
			// secure-processing ones.
			return new DocumentImpl(new org.dom4j.io.SAXReader().read(reader));
		}
		catch (org.dom4j.DocumentException e) {
			throw new DocumentException(e.getMessage(), e);
		}
	}

	public Document read(String xml) throws DocumentException {
		try {
			return new DocumentImpl(new org.dom4j.io.SAXReader().read(new StringReader(xml)));
		}
		catch (org.dom4j.DocumentException e) {
			throw new DocumentException(e.getMessage(), e);
		}
	}

}
