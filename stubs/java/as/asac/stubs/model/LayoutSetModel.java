package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;

import java.util.Map;

/**
 * Stand-in for Liferay's LayoutSet model: the behaviour that the seeded properties alone don't
 * give.
 */
public class LayoutSetModel {

	public LayoutSetModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public Group getGroup() {
		return GroupLocalServiceUtil.fetchGroup((Long)Models.convert(_entity.get("groupId"), long.class));
	}

	private final Map<String, Object> _entity;

}
