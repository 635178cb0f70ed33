package as.asac.stubs.service;

import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.xml.DocumentException;
import com.liferay.portal.kernel.xml.Element;
import com.liferay.portal.kernel.xml.SAXReaderUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletPreferences;

/**
 * Stand-in for Liferay's Localization: a localized preference is kept under "name_languageId",
 * one for each locale of the portal property "locales"; the map holds every one of them, with ""
 * where there is no value.
 * Localization XML (a root whose children carry a "language-id") is read for a language, falling
 * back to the root's "default-locale"; other text is given back.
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

	public Map<Locale, String> getLocalizationMap(PortletPreferences preferences, String preferenceName) {
		Map<Locale, String> map = new LinkedHashMap<>();
		for (String languageId : PropsUtil.getArray("locales")) {
			map.put(LocaleUtil.fromLanguageId(languageId), preferences.getValue(preferenceName + "_" + languageId, ""));
		}
		return map;
	}

}
