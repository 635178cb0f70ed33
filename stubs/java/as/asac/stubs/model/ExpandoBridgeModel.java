package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Liferay's expando bridge of a model: custom fields read from the entity's
 * "expando" object (a text, a list of selected values as String[], or a localized object as
 * Map<Locale, String>) and their properties from "expandoProperties" (name to an object of
 * property values, such as "display-type").
 */
public class ExpandoBridgeModel {

	public ExpandoBridgeModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public boolean hasAttribute(String name) {
		return _values().containsKey(name);
	}

	public Serializable getAttribute(String name) {
		return getAttribute(name, true);
	}

	@SuppressWarnings("unchecked")
	public Serializable getAttribute(String name, boolean secure) {
		Object value = _values().get(name);
		if (value instanceof List) {
			return (Serializable)Models.convert(value, String[].class);
		}
		if (value instanceof Map) {
			LinkedHashMap<Locale, String> map = new LinkedHashMap<>();
			((Map<String, Object>)value).forEach((languageId, text) -> map.put(LocaleUtil.fromLanguageId(languageId), String.valueOf(text)));
			return map;
		}
		return (Serializable)value;
	}

	@SuppressWarnings("unchecked")
	public UnicodeProperties getAttributeProperties(String name) {
		UnicodeProperties properties = new UnicodeProperties(true);
		Object all = _entity.get("expandoProperties");
		if (all instanceof Map && ((Map<String, Object>)all).get(name) instanceof Map) {
			((Map<String, Object>)((Map<String, Object>)all).get(name)).forEach((key, value) -> properties.setProperty(key, String.valueOf(value)));
		}
		return properties;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> _values() {
		Object values = _entity.get("expando");
		return values instanceof Map ? (Map<String, Object>)values : new LinkedHashMap<>();
	}

	private final Map<String, Object> _entity;

}
