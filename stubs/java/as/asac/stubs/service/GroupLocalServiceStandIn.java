package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchGroupException;
import com.liferay.portal.kernel.model.Group;

/**
 * Stand-in for Liferay's GroupLocalService: sites of the seed's "groups".
 */
public class GroupLocalServiceStandIn {

	public Group fetchGroup(long groupId) {
		return Models.first(Group.class, "groups", "groupId", groupId);
	}

	public Group getGroup(long groupId) throws NoSuchGroupException {
		Group group = fetchGroup(groupId);
		if (group == null) {
			throw new NoSuchGroupException("groupId " + groupId);
		}
		return group;
	}

}
