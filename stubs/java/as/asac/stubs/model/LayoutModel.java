package as.asac.stubs.model;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.model.Theme;
import com.liferay.portal.kernel.service.ThemeLocalServiceUtil;
import com.liferay.portal.kernel.util.LocaleThreadLocal;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.LocalizationUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Liferay's Layout model: the behaviour that the seeded properties alone don't give.
 */
public class LayoutModel {

	public LayoutModel(Map<String, Object> entity) {
		_entity = entity;
	}

	/** The plid of the top-level page above this one, or this one's when it is top-level. */
	public long getAncestorPlid() {
		List<Layout> ancestors = getAncestors();
		return (Long)Models.convert(ancestors.isEmpty() ? _entity.get("plid") : _entity(ancestors.get(ancestors.size() - 1)).get("plid"), long.class);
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

	/** The pages right below this one, hidden ones too, by priority. */
	public List<Layout> getChildren() {
		List<Map<String, Object>> children = Content.where("layouts", "groupId", _entity.get("groupId"), "privateLayout", _entity.get("privateLayout"), "parentLayoutId", _entity.get("layoutId"));
		children.sort(Comparator.comparing(e -> (Integer)Models.convert(e.get("priority"), int.class)));
		return Models.list(Layout.class, children);
	}

	/** The description for the locale, from a localized object or from Liferay's localization XML text. */
	@SuppressWarnings("unchecked")
	public String getDescription(Locale locale) {
		Object description = _entity.get("description");
		if (description instanceof Map) {
			return Models.localized((Map<String, Object>)description, locale, true);
		}
		return LocalizationUtil.getLocalization((String)Models.convert(description, String.class), LocaleUtil.toLanguageId(locale));
	}

	public LayoutSet getLayoutSet() {
		return Models.first(LayoutSet.class, "layoutSets", "groupId", _entity.get("groupId"), "privateLayout", Models.convert(_entity.get("privateLayout"), boolean.class));
	}

	/** The name in the language of the current theme display, else in the default one. */
	@SuppressWarnings("unchecked")
	public String getNameCurrentValue() {
		Locale locale = LocaleThreadLocal.getThemeDisplayLocale();
		return Models.localized((Map<String, Object>)_entity.get("name"), locale == null ? LocaleUtil.getDefault() : locale, true);
	}

	/** The page's own theme ("themeId") when it has a "colorSchemeId" too, else its layout set's. */
	public Theme getTheme() {
		if (isInheritLookAndFeel()) {
			return getLayoutSet().getTheme();
		}
		return ThemeLocalServiceUtil.getTheme((Long)Models.convert(_entity.get("companyId"), long.class), (String)_entity.get("themeId"));
	}

	/**
	 * The page's "lfr-theme:device:key" type setting, else its own theme's default, or its layout
	 * set's value when it inherits the look and feel.
	 */
	public String getThemeSetting(String key, String device) {
		String value = Models.of(Layout.class, _entity).getTypeSettingsProperty("lfr-theme:" + device + ":" + key);
		if (value != null) {
			return value;
		}
		return isInheritLookAndFeel() ? getLayoutSet().getThemeSetting(key, device) : getTheme().getSetting(key);
	}

	public boolean hasChildren() {
		return !getChildren().isEmpty();
	}

	public boolean isIconImage() {
		return (Long)Models.convert(_entity.get("iconImageId"), long.class) > 0;
	}

	public boolean isInheritLookAndFeel() {
		return Validator.isNull((String)Models.convert(_entity.get("themeId"), String.class)) || Validator.isNull((String)Models.convert(_entity.get("colorSchemeId"), String.class));
	}

	/** Selectable and either the given page or the given ancestor of it. */
	public boolean isSelected(boolean selectable, Layout layout, long ancestorPlid) {
		long plid = (Long)Models.convert(_entity.get("plid"), long.class);
		return selectable && (plid == layout.getPlid() || plid == ancestorPlid);
	}

	public boolean isTypeURL() {
		return "url".equals(_entity.get("type"));
	}

	private static Map<String, Object> _entity(Layout layout) {
		return Models.entity(layout);
	}

	private final Map<String, Object> _entity;

}
