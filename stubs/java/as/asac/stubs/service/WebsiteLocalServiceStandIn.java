package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Website;

import java.util.List;

/**
 * Stand-in for Liferay's WebsiteLocalService: the seed's "websites", each owned by the entity that
 * "className" and "classPK" name, in seed order.
 */
public class WebsiteLocalServiceStandIn {

	public List<Website> getWebsites(long companyId, String className, long classPK) {
		return Models.where(Website.class, "websites", "companyId", companyId, "className", className, "classPK", classPK);
	}

}
