package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Handlers;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Portlet;
import com.liferay.portal.kernel.model.PortletPreferences;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Liferay's PortletPreferencesLocalService: the seed's "portletPreferences" rows
 * (companyId, ownerId, ownerType, plid, portletId and the stored "preferences" text), found by
 * owner, owner type, plid and portlet id. getPreferences adds a row from the portlet's default
 * preferences when there is none, as Liferay does.
 */
public class PortletPreferencesLocalServiceStandIn {

	public PortletPreferences addPortletPreferences(long companyId, long ownerId, int ownerType, long plid, String portletId, Portlet portlet, String defaultPreferences) {
		if (defaultPreferences == null && portlet != null) {
			defaultPreferences = portlet.getDefaultPreferences();
		}
		// Ids continue from the largest seeded one (1 when there are no rows), unlike Liferay,
		// which draws them from its counter service.
		long id = 0;
		for (Map<String, Object> row : Content.all("portletPreferences")) {
			id = Math.max(id, (Long)Models.convert(row.get("portletPreferencesId"), long.class));
		}
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("portletPreferencesId", id + 1);
		row.put("companyId", companyId);
		row.put("ownerId", ownerId);
		row.put("ownerType", ownerType);
		row.put("plid", plid);
		row.put("portletId", portletId);
		row.put("preferences", defaultPreferences);
		Content.all("portletPreferences").add(row);
		return Models.of(PortletPreferences.class, row);
	}

	public PortletPreferences fetchPortletPreferences(long ownerId, int ownerType, long plid, String portletId) {
		return Models.first(PortletPreferences.class, "portletPreferences", "ownerId", ownerId, "ownerType", ownerType, "plid", plid, "portletId", portletId);
	}

	public javax.portlet.PortletPreferences fetchPreferences(long companyId, long ownerId, int ownerType, long plid, String portletId) throws Exception {
		PortletPreferences row = fetchPortletPreferences(ownerId, ownerType, plid, portletId);
		return row == null ? null : _preferences(row.getPreferences());
	}

	public javax.portlet.PortletPreferences getDefaultPreferences(long companyId, String portletId) throws Exception {
		Portlet portlet = new PortletLocalServiceStandIn().fetchPortletById(companyId, portletId);
		return _preferences(portlet == null ? null : portlet.getDefaultPreferences());
	}

	public javax.portlet.PortletPreferences getPreferences(long companyId, long ownerId, int ownerType, long plid, String portletId) throws Exception {
		PortletPreferences row = fetchPortletPreferences(ownerId, ownerType, plid, portletId);
		if (row == null) {
			row = addPortletPreferences(companyId, ownerId, ownerType, plid, portletId, new PortletLocalServiceStandIn().fetchPortletById(companyId, portletId), null);
		}
		return _preferences(row.getPreferences());
	}

	/** Stores the preferences in their row (a new row, of company 0, when there is none). */
	public PortletPreferences updatePreferences(long ownerId, int ownerType, long plid, String portletId, javax.portlet.PortletPreferences portletPreferences) {
		String xml = PortletPreferencesFactoryUtil.toXML(portletPreferences);
		PortletPreferences row = fetchPortletPreferences(ownerId, ownerType, plid, portletId);
		if (row == null) {
			return addPortletPreferences(0, ownerId, ownerType, plid, portletId, null, xml);
		}
		row.setPreferences(xml);
		return row;
	}

	private static javax.portlet.PortletPreferences _preferences(String xml) throws Exception {
		return Handlers.proxy(javax.portlet.PortletPreferences.class, new PortletPreferencesStandIn(xml));
	}

}
