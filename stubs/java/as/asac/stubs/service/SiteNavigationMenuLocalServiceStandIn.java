package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.site.navigation.model.SiteNavigationMenu;

import java.util.List;

/**
 * Stand-in for Liferay's SiteNavigationMenuLocalService: menus of the seed's
 * "siteNavigationMenus"; the keyword search finds the site's menus whose name contains the
 * keywords, ignoring case.
 */
public class SiteNavigationMenuLocalServiceStandIn {

	public List<SiteNavigationMenu> getSiteNavigationMenus(long groupId, String keywords, int start, int end, OrderByComparator<SiteNavigationMenu> orderByComparator) {
		return Models.list(SiteNavigationMenu.class, Content.where("siteNavigationMenus", e -> Content.same(e.get("groupId"), groupId) && String.valueOf(e.get("name")).toLowerCase().contains(keywords.toLowerCase())));
	}

}
