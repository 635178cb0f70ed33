package as.asac.stubs.service;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for Liferay's javax.portlet.PortletPreferences: a map of names to values read from a
 * stored preferences text (<portlet-preferences><preference><name>..</name><value>..</value>..),
 * changed in memory by setValue until the service stores it. Used through Handlers.proxy.
 */
public class PortletPreferencesStandIn {

	public PortletPreferencesStandIn(String xml) throws Exception {
		if (xml == null || xml.isEmpty()) {
			return;
		}
		NodeList preferences = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
			new InputSource(new StringReader(xml))).getElementsByTagName("preference");
		for (int i = 0; i < preferences.getLength(); i++) {
			Element preference = (Element)preferences.item(i);
			NodeList values = preference.getElementsByTagName("value");
			List<String> list = new ArrayList<>();
			for (int j = 0; j < values.getLength(); j++) {
				list.add(values.item(j).getTextContent());
			}
			// Any read-only element is left unread.
			_values.put(preference.getElementsByTagName("name").item(0).getTextContent(), list.toArray(new String[0]));
		}
	}

	public Map<String, String[]> getMap() {
		return Collections.unmodifiableMap(_values);
	}

	public String getValue(String key, String def) {
		String[] values = _values.get(key);
		return values == null || values.length == 0 ? def : values[0];
	}

	/**
	 * Nothing here is read-only, so this never throws ReadOnlyException, as javax.portlet's
	 * setValue does for a read-only preference.
	 */
	public void setValue(String key, String value) {
		_values.put(key, new String[] {value});
	}

	private final Map<String, String[]> _values = new LinkedHashMap<>();

}
