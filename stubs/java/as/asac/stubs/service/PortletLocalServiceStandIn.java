package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Portlet;
import com.liferay.portal.kernel.portlet.PortletIdCodec;

/**
 * Stand-in for Liferay's PortletLocalService: the seed's "portlets" (companyId, portletId,
 * defaultPreferences); an instance id (X_INSTANCE_abc) finds its portlet X.
 */
public class PortletLocalServiceStandIn {

	public Portlet fetchPortletById(long companyId, String portletId) {
		return Models.first(Portlet.class, "portlets", "companyId", companyId, "portletId", PortletIdCodec.decodePortletName(portletId));
	}

}
