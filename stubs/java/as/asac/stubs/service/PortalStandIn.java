package as.asac.stubs.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.util.Locale;

/**
 * Stand-in for Liferay's Portal util.
 */
public class PortalStandIn {

	/**
	 * The site's own default language (typeSettings languageId) when it doesn't inherit the
	 * portal's locales (typeSettings inheritLocales=false), else the portal's default.
	 */
	public Locale getSiteDefaultLocale(long groupId) throws PortalException {
		Group group = GroupLocalServiceUtil.getGroup(groupId);
		UnicodeProperties typeSettings = group.getTypeSettingsProperties();
		if (!GetterUtil.getBoolean(typeSettings.getProperty("inheritLocales"), true)) {
			return LocaleUtil.fromLanguageId(typeSettings.getProperty("languageId"));
		}
		return LocaleUtil.getDefault();
	}

}
