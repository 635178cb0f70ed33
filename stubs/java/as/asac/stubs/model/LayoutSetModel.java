package as.asac.stubs.model;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Theme;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.ThemeLocalServiceUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.util.Map;

import as.asac.stubs.Models;

/**
 * Stand-in for Liferay's LayoutSet model: the behaviour that the seeded properties alone don't give
 * (its site, its "settings" text as properties, its theme and the "lfr-theme:device:key" settings).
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

	public Theme getTheme() {
		return ThemeLocalServiceUtil.getTheme((Long)Models.convert(_entity.get("companyId"), long.class), (String)Models.convert(_entity.get("themeId"), String.class));
	}

	/** The set's own value, else the theme's. */
	public String getThemeSetting(String key, String device) {
		String value = getSettingsProperties().getProperty("lfr-theme:" + device + ":" + key);
		if (value == null && getTheme() != null) {
			value = getTheme().getSetting(key);
		}
		return value;
	}

	private final Map<String, Object> _entity;

}
