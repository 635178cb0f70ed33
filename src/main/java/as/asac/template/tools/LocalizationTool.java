/*
 * Declares one lookup: a portlet preference value localized for a locale.
 */
package as.asac.template.tools;

import java.util.Locale;

import javax.portlet.PortletPreferences;

public interface LocalizationTool {

	String getLocalizationPreference(PortletPreferences prefs, String key, Locale locale);
}
