package as.asac.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Stand-in for Liferay's database: the portal's content in memory, loaded from a JSON seed. The
 * seed is one object whose members name a kind of entity ("groups", "layouts", ...) and hold a
 * list of plain objects, each one entity with the properties its Liferay getters name.
 */
public final class Content {

	private static final Map<String, List<Map<String, Object>>> _kinds = new LinkedHashMap<>();

	/** Replaces the content with that of the seed files, read in order. */
	public static void load(Path... seeds) throws IOException {
		_kinds.clear();
		Models.clear();
		for (Path seed : seeds) {
			JSONObject json = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
			for (String kind : json.keySet()) {
				for (Object entity : json.getJSONArray(kind).toList()) {
					all(kind).add(entityMap(entity));
				}
			}
		}
	}

	/** Every entity of the kind, in seed order; entities added later go here too. */
	public static List<Map<String, Object>> all(String kind) {
		return _kinds.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public static List<Map<String, Object>> where(String kind, Predicate<Map<String, Object>> filter) {
		return all(kind).stream().filter(filter).collect(Collectors.toList());
	}

	/** The entities of the kind whose properties equal the given key/value pairs. */
	public static List<Map<String, Object>> where(String kind, Object... keyValues) {
		return where(kind, e -> matches(e, keyValues));
	}

	/** The first entity matching the key/value pairs, or null. */
	public static Map<String, Object> first(String kind, Object... keyValues) {
		List<Map<String, Object>> found = where(kind, keyValues);
		return found.isEmpty() ? null : found.get(0);
	}

	public static boolean matches(Map<String, Object> entity, Object... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			if (!same(entity.get((String)keyValues[i]), keyValues[i + 1])) {
				return false;
			}
		}
		return true;
	}

	/** Seed numbers are Integer, Long or BigDecimal: compare them by value. */
	public static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return ((Number)a).doubleValue() == ((Number)b).doubleValue();
		}
		if (a instanceof Boolean || b instanceof Boolean) {
			return String.valueOf(a).equals(String.valueOf(b));
		}
		return Objects.equals(a, b);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> entityMap(Object entity) {
		return Collections.synchronizedMap(new LinkedHashMap<>((Map<String, Object>)entity));
	}

	private Content() {
	}

}
