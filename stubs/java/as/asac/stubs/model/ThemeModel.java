package as.asac.stubs.model;

import com.liferay.portal.kernel.model.ThemeSetting;

import as.asac.stubs.Models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Liferay's Theme: its settings come from the entity's "settings" object, each key
 * naming a ThemeSetting entity ({"value", "configurable", "options"}).
 */
public class ThemeModel {

	public ThemeModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public Map<String, ThemeSetting> getConfigurableSettings() {
		Map<String, ThemeSetting> configurableSettings = new LinkedHashMap<>();
		getSettings().forEach((key, setting) -> {
			if (setting.isConfigurable()) {
				configurableSettings.put(key, setting);
			}
		});
		return configurableSettings;
	}

	public String getSetting(String key) {
		ThemeSetting setting = getSettings().get(key);
		return setting == null ? null : setting.getValue();
	}

	public String[] getSettingOptions(String key) {
		ThemeSetting setting = getSettings().get(key);
		return setting == null ? null : setting.getOptions();
	}

	@SuppressWarnings("unchecked")
	public Map<String, ThemeSetting> getSettings() {
		Map<String, ThemeSetting> settings = new LinkedHashMap<>();
		Object seeded = _entity.get("settings");
		if (seeded instanceof Map) {
			((Map<String, Object>)seeded).forEach((key, setting) -> settings.put(key, Models.of(ThemeSetting.class, (Map<String, Object>)setting)));
		}
		return settings;
	}

	private final Map<String, Object> _entity;

}
