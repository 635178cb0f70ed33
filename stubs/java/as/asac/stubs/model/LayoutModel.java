package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.LayoutSet;

import java.util.Map;

/**
 * Stand-in for Liferay's Layout model: the behaviour that the seeded properties alone don't give.
 */
public class LayoutModel {

	public LayoutModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public LayoutSet getLayoutSet() {
		return Models.first(LayoutSet.class, "layoutSets", "groupId", _entity.get("groupId"), "privateLayout", Models.convert(_entity.get("privateLayout"), boolean.class));
	}

	private final Map<String, Object> _entity;

}
