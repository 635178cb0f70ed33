/*
 * Each seeded entity map gets exactly one proxy, cached by map identity in _models until
 * Content.load clears it. Repeated lookups of the same entity therefore return the same object,
 * and its setters change the shared seed.
 */
package as.asac.stubs;

import com.liferay.expando.kernel.model.ExpandoBridge;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import as.asac.stubs.model.ExpandoBridgeModel;

/**
 * Stand-in for Liferay's model implementations: a proxy over a model interface (Layout, Group,
 * JournalArticle, ...) backed by the map of one seeded entity. getX and isX read property "x" (a
 * localized property is an object keyed by language id, read by getX(Locale) or getX(String
 * languageId)), setX writes it, getPrimaryKey reads the first property whose name ends in "Id",
 * getTypeSettingsProperty reads the "typeSettings" text, and getExpandoBridge reads the "expando"
 * object. Methods with behaviour live in as.asac.stubs.model.XxxModel, built from the entity's map.
 * Any other call throws UnsupportedOperationException.
 */
public final class Models {

	private static final Map<Map<String, Object>, Object> _models = Collections.synchronizedMap(new IdentityHashMap<>());

	/** The one model of that entity, or null for a null entity. */
	public static <T> T of(Class<T> type, Map<String, Object> entity) {
		if (entity == null) {
			return null;
		}
		return type.cast(_models.computeIfAbsent(entity, e -> proxy(type, e)));
	}

	/** The first seeded entity of the kind that matches the key/value pairs, as a model, or null. */
	public static <T> T first(Class<T> type, String kind, Object... keyValues) {
		return of(type, Content.first(kind, keyValues));
	}

	public static <T> List<T> where(Class<T> type, String kind, Object... keyValues) {
		return list(type, Content.where(kind, keyValues));
	}

	public static <T> List<T> list(Class<T> type, List<Map<String, Object>> entities) {
		List<T> models = new java.util.ArrayList<>();
		for (Map<String, Object> entity : entities) {
			models.add(of(type, entity));
		}
		return models;
	}

	/** The entity map behind a model made here. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> entity(Object model) {
		return ((Handler)Proxy.getInvocationHandler(model))._entity;
	}

	static void clear() {
		_models.clear();
	}

	/** Converts a seeded value to the type a getter returns. */
	@SuppressWarnings("unchecked")
	public static Object convert(Object value, Class<?> type) {
		if (value == null || value == org.json.JSONObject.NULL) {
			if (type == boolean.class) return false;
			if (type.isPrimitive()) return convert(0, type);
			return type == String.class ? "" : null;
		}
		if (type == long.class || type == Long.class) return value instanceof Number ? ((Number)value).longValue() : Long.valueOf(value.toString());
		if (type == int.class || type == Integer.class) return value instanceof Number ? ((Number)value).intValue() : Integer.valueOf(value.toString());
		if (type == double.class || type == Double.class) return value instanceof Number ? ((Number)value).doubleValue() : Double.valueOf(value.toString());
		if (type == float.class || type == Float.class) return value instanceof Number ? ((Number)value).floatValue() : Float.valueOf(value.toString());
		if (type == short.class || type == Short.class) return value instanceof Number ? ((Number)value).shortValue() : Short.valueOf(value.toString());
		if (type == boolean.class || type == Boolean.class) return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
		if (type == String.class) return value instanceof Map ? localized((Map<String, Object>)value, LocaleUtil.getDefault(), true) : value.toString();
		if (type == Date.class) return date(value);
		if (type == Locale.class) return LocaleUtil.fromLanguageId(value.toString());
		if (type == String[].class && value instanceof List) return ((List<Object>)value).stream().map(String::valueOf).toArray(String[]::new);
		return value;
	}

	public static Date date(Object value) {
		if (value instanceof Date || value == null) return (Date)value;
		if (value instanceof Number) return new Date(((Number)value).longValue());
		String text = value.toString();
		if (text.contains("T")) {
			return Date.from(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC));
		}
		return Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC));
	}

	/** The value for the locale; with useDefault, the default locale's, else the first, when missing. */
	public static String localized(Map<String, Object> values, Locale locale, boolean useDefault) {
		Object value = values.get(LocaleUtil.toLanguageId(locale));
		if (value == null && useDefault) {
			value = values.get(LocaleUtil.toLanguageId(LocaleUtil.getDefault()));
			if (value == null && !values.isEmpty()) {
				value = values.values().iterator().next();
			}
		}
		return value == null ? "" : value.toString();
	}

	private static Object proxy(Class<?> type, Map<String, Object> entity) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Handler(type, entity));
	}

	private static Object behaviour(Class<?> type, Map<String, Object> entity) {
		try {
			return Class.forName("as.asac.stubs.model." + type.getSimpleName() + "Model").getConstructor(Map.class).newInstance(entity);
		}
		catch (ClassNotFoundException e) {
			return null;
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class Handler implements java.lang.reflect.InvocationHandler {

		Handler(Class<?> type, Map<String, Object> entity) {
			_type = type;
			_entity = entity;
			_behaviour = behaviour(type, entity);
		}

		@Override
		@SuppressWarnings("unchecked")
		public Object invoke(Object self, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			int count = args == null ? 0 : args.length;
			if (method.getDeclaringClass() == Object.class) {
				switch (name) {
					// Two models are equal only when they share one entity map, unlike Liferay's
					// models, which compare primary keys.
					case "equals": return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && Proxy.getInvocationHandler(args[0]) instanceof Handler && entity(args[0]) == _entity;
					case "hashCode": return System.identityHashCode(_entity);
					default: return _type.getSimpleName() + _entity;
				}
			}
			Method target = Handlers.find(_behaviour, method);
			if (target != null) {
				return Handlers.call(target, _behaviour, args);
			}
			if (name.equals("getExpandoBridge")) {
				return Handlers.proxy(ExpandoBridge.class, new ExpandoBridgeModel(_entity));
			}
			if (name.equals("getTypeSettingsProperties") || name.equals("getTypeSettingsProperty")) {
				UnicodeProperties properties = new UnicodeProperties(true);
				properties.fastLoad((String)convert(_entity.get("typeSettings"), String.class));
				return count == 0 ? properties : properties.getProperty((String)args[0], count > 1 ? (String)args[1] : null);
			}
			if (name.equals("getModelClassName") && count == 0) return _type.getName();
			if (name.equals("getModelClass") && count == 0) return _type;
			// Takes the first property ending in Id in seed order, whereas a Liferay model returns
			// its own primary-key field (plid for a Layout); with none such, the call falls
			// through and reads a property named primaryKey.
			if (name.equals("getPrimaryKey") && count == 0) {
				for (Map.Entry<String, Object> entry : _entity.entrySet()) {
					if (entry.getKey().endsWith("Id")) return convert(entry.getValue(), long.class);
				}
			}
			String property = name.startsWith("get") || name.startsWith("set") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
			if (property == null || property.isEmpty()) {
				throw new UnsupportedOperationException(_type.getName() + "." + name + " is not in the stand-in host");
			}
			String key = Character.toLowerCase(property.charAt(0)) + property.substring(1);
			// The value goes straight into the seeded map, so every model and Content query over
			// that entity sees it at once, with no update call as Liferay needs to persist a
			// change.
			if (name.startsWith("set") && count == 1) {
				_entity.put(key, args[0]);
				return null;
			}
			if (name.startsWith("get") && key.endsWith("Map") && count == 0 && Map.class.isAssignableFrom(method.getReturnType())) {
				Object value = _entity.get(key.substring(0, key.length() - 3));
				Map<Locale, String> map = new LinkedHashMap<>();
				if (value instanceof Map) {
					((Map<String, Object>)value).forEach((languageId, text) -> map.put(LocaleUtil.fromLanguageId(languageId), String.valueOf(text)));
				}
				return map;
			}
			if (count == 0) {
				return convert(_entity.get(key), method.getReturnType());
			}
			if (method.getReturnType() == String.class && (args[0] instanceof Locale || args[0] instanceof String) && (count == 1 || (count == 2 && args[1] instanceof Boolean))) {
				Object value = _entity.get(key);
				Locale locale = args[0] instanceof Locale ? (Locale)args[0] : LocaleUtil.fromLanguageId((String)args[0]);
				boolean useDefault = count == 1 || (Boolean)args[1];
				return value instanceof Map ? localized((Map<String, Object>)value, locale, useDefault) : convert(value, String.class);
			}
			throw new UnsupportedOperationException(_type.getName() + "." + name + " is not in the stand-in host");
		}

		private final Object _behaviour;
		private final Map<String, Object> _entity;
		private final Class<?> _type;

	}

	private Models() {
	}

}
