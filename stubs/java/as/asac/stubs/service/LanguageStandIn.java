package as.asac.stubs.service;

import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PropsUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for Liferay's Language: keys read from Liferay's own content/Language_<language>.properties
 * of the locale, in the portal's implementation jar, falling back to content/Language.properties; a
 * key neither has is given back as it is.
 */
public class LanguageStandIn {

	public String get(Locale locale, String key) {
		ResourceBundle keys = ResourceBundle.getBundle("content.Language", locale, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		return keys.containsKey(key) ? keys.getString(key) : key;
	}

	public String format(Locale locale, String pattern, Object argument) {
		return format(locale, pattern, new Object[] {argument});
	}

	public String format(Locale locale, String pattern, Object[] arguments) {
		return MessageFormat.format(get(locale, pattern).replace("'", "''"), arguments);
	}

	public String getLanguageId(Locale locale) {
		return LocaleUtil.toLanguageId(locale);
	}

	/** The locales of the portal property "locales", as in Liferay. */
	public boolean isAvailableLocale(Locale locale) {
		return isAvailableLocale(LocaleUtil.toLanguageId(locale));
	}

	public boolean isAvailableLocale(String languageId) {
		return ArrayUtil.contains(PropsUtil.getArray("locales"), languageId);
	}

}
