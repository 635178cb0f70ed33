package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.LayoutSet;

/**
 * Stand-in for Liferay's LayoutSetLocalService: public and private page sets of the seed's
 * "layoutSets".
 */
public class LayoutSetLocalServiceStandIn {

	public LayoutSet fetchLayoutSet(long groupId, boolean privateLayout) {
		return Models.first(LayoutSet.class, "layoutSets", "groupId", groupId, "privateLayout", privateLayout);
	}

}
