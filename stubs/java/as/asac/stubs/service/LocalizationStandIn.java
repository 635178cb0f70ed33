package as.asac.stubs.service;

import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PropsUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletPreferences;

/**
 * Stand-in for Liferay's Localization: a localized preference is kept under "name_languageId",
 * one for each locale of the portal property "locales"; the map holds the locales that have one.
 */
public class LocalizationStandIn {

	public Map<Locale, String> getLocalizationMap(PortletPreferences preferences, String preferenceName) {
		Map<Locale, String> map = new LinkedHashMap<>();
		for (String languageId : PropsUtil.getArray("locales")) {
			String value = preferences.getValue(preferenceName + "_" + languageId, null);
			if (value != null) {
				map.put(LocaleUtil.fromLanguageId(languageId), value);
			}
		}
		return map;
	}

}
