package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Theme;

/**
 * Stand-in for Liferay's ThemeLocalService: themes of the seed's "themes", found by "themeId"
 * (themes are plugins, seeded for every company); null when there is none.
 */
public class ThemeLocalServiceStandIn {

	public Theme getTheme(long companyId, String themeId) {
		return Models.first(Theme.class, "themes", "themeId", themeId);
	}

}
