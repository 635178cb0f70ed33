/*
 * Declares reading type-settings keys, either from a raw string it parses or from already-loaded
 * UnicodeProperties.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.util.UnicodeProperties;

/**
 * Public Interface
 */
public interface TypeSettingsTool {
	UnicodeProperties getUnicodeProperties(String typeSetting);
	String getTypeSettingsKey(String typeSetting, String key);
	String getTypeSettingsKey(UnicodeProperties unicodeProperties, String key); 		
}
