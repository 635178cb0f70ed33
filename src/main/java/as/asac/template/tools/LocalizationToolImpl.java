/*
 * Reads a localized portlet preference through LocalizationUtil's locale map. It falls back to the
 * portal default locale when the requested one has no usable value, and one instance is shared via
 * a holder class.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.LocalizationUtil;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.util.Validator;

import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletPreferences;

public class LocalizationToolImpl implements LocalizationTool {

    private static Log _log = LogFactoryUtil.getLog(LocalizationToolImpl.class);

    private LocalizationToolImpl() {
    	super();
    }

    private static class SingletonHelper {

	private static final LocalizationToolImpl INSTANCE = new LocalizationToolImpl();

    }

    public static LocalizationToolImpl getInstance() {

	return SingletonHelper.INSTANCE;
    }

    @Override
    public String getLocalizationPreference(PortletPreferences preferences, String preferenceName, Locale locale) {

	String value = StringPool.BLANK;

	Map<Locale, String> localizationMap = LocalizationUtil.getLocalizationMap(preferences, preferenceName);

	// A present but blank value counts as missing: with en_US as default, a map {en_US: "Hello",
	// es_ES: ""} and locale es_ES return "Hello". If the default locale has no entry either, the
	// map yields null, not blank.
	if (localizationMap.containsKey(locale) && Validator.isNotNull(localizationMap.get(locale))) {
	    value = localizationMap.get(locale);
	} else {
	    value = localizationMap.get(LocaleUtil.getDefault());
	}
	_log.debug("value: " + value);
	return value;

    }

}
