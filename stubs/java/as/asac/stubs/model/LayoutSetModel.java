package as.asac.stubs.model;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.util.Map;

import as.asac.stubs.Models;

/**
 * Stand-in for Liferay's LayoutSet model: the behaviour that the seeded properties alone don't give
 * (its site, and its "settings" text as properties).
 */
public class LayoutSetModel {

	public LayoutSetModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public Group getGroup() throws PortalException {
		return GroupLocalServiceUtil.getGroup((Long)Models.convert(_entity.get("groupId"), long.class));
	}

	public UnicodeProperties getSettingsProperties() {
		UnicodeProperties properties = new UnicodeProperties(true);
		properties.fastLoad((String)Models.convert(_entity.get("settings"), String.class));
		return properties;
	}

	private final Map<String, Object> _entity;

}
