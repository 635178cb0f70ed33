package as.asac.stubs.model;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import java.util.Map;

/**
 * Stand-in for Liferay's Company model: its group is the company's global site, the group of
 * that company whose friendly URL is "/global" (or the seeded "groupId").
 */
public class CompanyModel {

	public CompanyModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public long getGroupId() {
		Map<String, Object> group = _entity.containsKey("groupId") ? _entity : Content.first("groups", "companyId", _entity.get("companyId"), "friendlyURL", "/global");
		return group == null ? 0 : (Long)Models.convert(group.get("groupId"), long.class);
	}

	private final Map<String, Object> _entity;

}
