package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.site.navigation.model.SiteNavigationMenuItem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's SiteNavigationMenuItemLocalService: items of the seed's
 * "siteNavigationMenuItems", in menu order (their "order").
 */
public class SiteNavigationMenuItemLocalServiceStandIn {

	public List<SiteNavigationMenuItem> getSiteNavigationMenuItems(long siteNavigationMenuId, long parentSiteNavigationMenuItemId) {
		List<Map<String, Object>> items = Content.where("siteNavigationMenuItems", "siteNavigationMenuId", siteNavigationMenuId, "parentSiteNavigationMenuItemId", parentSiteNavigationMenuItemId);
		items.sort(Comparator.comparing(e -> (Integer)Models.convert(e.get("order"), int.class)));
		return Models.list(SiteNavigationMenuItem.class, items);
	}

}
