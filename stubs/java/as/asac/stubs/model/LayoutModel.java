package as.asac.stubs.model;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.model.Theme;
import com.liferay.portal.kernel.service.ThemeLocalServiceUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's Layout model: the behaviour that the seeded properties alone don't give.
 */
public class LayoutModel {

	public LayoutModel(Map<String, Object> entity) {
		_entity = entity;
	}

	/** The pages above this one, from the parent up to the top level. */
	public List<Layout> getAncestors() {
		List<Layout> ancestors = new ArrayList<>();
		Map<String, Object> entity = _entity;
		while ((Long)Models.convert(entity.get("parentLayoutId"), long.class) > 0) {
			entity = Content.first("layouts", "groupId", entity.get("groupId"), "privateLayout", entity.get("privateLayout"), "layoutId", entity.get("parentLayoutId"));
			ancestors.add(Models.of(Layout.class, entity));
		}
		return ancestors;
	}

	public LayoutSet getLayoutSet() {
		return Models.first(LayoutSet.class, "layoutSets", "groupId", _entity.get("groupId"), "privateLayout", Models.convert(_entity.get("privateLayout"), boolean.class));
	}

	/** The page's own theme ("themeId"), else its layout set's. */
	public Theme getTheme() {
		String themeId = (String)Models.convert(_entity.get("themeId"), String.class);
		if (Validator.isNull(themeId)) {
			return getLayoutSet().getTheme();
		}
		return ThemeLocalServiceUtil.getTheme((Long)Models.convert(_entity.get("companyId"), long.class), themeId);
	}

	/** The page's "lfr-theme:device:key" type setting, else its layout set's value. */
	public String getThemeSetting(String key, String device) {
		String value = Models.of(Layout.class, _entity).getTypeSettingsProperty("lfr-theme:" + device + ":" + key);
		return value != null ? value : getLayoutSet().getThemeSetting(key, device);
	}

	public boolean isTypeURL() {
		return "url".equals(_entity.get("type"));
	}

	private final Map<String, Object> _entity;

}
