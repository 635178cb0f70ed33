package as.asac.stubs.model;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;

import java.util.Map;

import as.asac.stubs.Models;

/**
 * Stand-in for Liferay's LayoutSet model: the behaviour that the seeded properties alone don't give.
 */
public class LayoutSetModel {

	public LayoutSetModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public Group getGroup() throws PortalException {
		return GroupLocalServiceUtil.getGroup((Long)Models.convert(_entity.get("groupId"), long.class));
	}

	private final Map<String, Object> _entity;

}
