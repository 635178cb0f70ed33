package as.asac.stubs.service;

import as.asac.stubs.Content;

import com.liferay.portal.kernel.util.StringUtil;

import java.util.Map;

/**
 * Stand-in for Liferay's portal properties: the seed's "properties" entities ({"key", "value"}),
 * with xml.security.enabled on, as in Liferay. A key that is not there gives null.
 */
public class PropsStandIn {

	public String[] getArray(String key) {
		return StringUtil.split(get(key));
	}

	public String get(String key) {
		Map<String, Object> property = Content.first("properties", "key", key);
		if (property != null) {
			return String.valueOf(property.get("value"));
		}
		return "xml.security.enabled".equals(key) ? "true" : null;
	}

}
