package as.asac.stubs.service;

import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PropsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

/**
 * Stand-in for Liferay's Language: keys read from Liferay's own content/Language.properties, in
 * the portal's implementation jar; a key it lacks is given back as it is.
 */
public class LanguageStandIn {

	public String get(Locale locale, String key) {
		return _keys().getProperty(key, key);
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

	private static synchronized Properties _keys() {
		if (_keys == null) {
			_keys = new Properties();
			try (InputStream in = LanguageStandIn.class.getClassLoader().getResourceAsStream("content/Language.properties")) {
				_keys.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return _keys;
	}

	private static Properties _keys;

}
