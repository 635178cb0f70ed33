package as.asac.stubs.service;

import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.xml.DocumentException;
import com.liferay.portal.kernel.xml.Element;
import com.liferay.portal.kernel.xml.SAXReaderUtil;

/**
 * Stand-in for Liferay's Localization: reads Liferay's localization XML (a root whose children
 * carry a "language-id"), falling back to the root's "default-locale"; other text is given back.
 */
public class LocalizationStandIn {

	public String getLocalization(String xml, String requestedLanguageId) {
		if (xml == null || !xml.startsWith("<")) {
			return GetterUtil.getString(xml);
		}
		try {
			Element root = SAXReaderUtil.read(xml).getRootElement();
			String value = "";
			for (Element element : root.elements()) {
				String languageId = element.attributeValue("language-id");
				if (languageId.equals(requestedLanguageId)) {
					return element.getText();
				}
				if (languageId.equals(root.attributeValue("default-locale"))) {
					value = element.getText();
				}
			}
			return value;
		}
		catch (DocumentException e) {
			return xml;
		}
	}

}
