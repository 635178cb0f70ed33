package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.ListType;

import java.util.Map;

/**
 * Stand-in for Liferay's Phone model: its type is the list type entity of its "type" object
 * ({"listTypeId", "name"}).
 */
public class PhoneModel {

	public PhoneModel(Map<String, Object> entity) {
		_entity = entity;
	}

	@SuppressWarnings("unchecked")
	public ListType getType() {
		return Models.of(ListType.class, (Map<String, Object>)_entity.get("type"));
	}

	private final Map<String, Object> _entity;

}
