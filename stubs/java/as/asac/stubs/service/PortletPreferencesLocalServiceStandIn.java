package as.asac.stubs.service;

import as.asac.stubs.Handlers;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.PortletPreferences;

/**
 * Stand-in for Liferay's PortletPreferencesLocalService: the seed's "portletPreferences" rows
 * (companyId, ownerId, ownerType, plid, portletId and the stored "preferences" text), found by
 * owner, owner type, plid and portlet id.
 */
public class PortletPreferencesLocalServiceStandIn {

	public PortletPreferences fetchPortletPreferences(long ownerId, int ownerType, long plid, String portletId) {
		return Models.first(PortletPreferences.class, "portletPreferences", "ownerId", ownerId, "ownerType", ownerType, "plid", plid, "portletId", portletId);
	}

	public javax.portlet.PortletPreferences fetchPreferences(long companyId, long ownerId, int ownerType, long plid, String portletId) throws Exception {
		PortletPreferences row = fetchPortletPreferences(ownerId, ownerType, plid, portletId);
		return row == null ? null : _preferences(row.getPreferences());
	}

	private static javax.portlet.PortletPreferences _preferences(String xml) throws Exception {
		return Handlers.proxy(javax.portlet.PortletPreferences.class, new PortletPreferencesStandIn(xml));
	}

}
