package as.asac.stubs.service;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Liferay's Http util.
 */
public class HttpStandIn {

	/** Appends name=value (value URL-encoded), after "?" or "&" as the URL needs, before any anchor. */
	public String addParameter(String url, String name, String value) {
		if (url == null) {
			return null;
		}
		int anchor = url.indexOf('#');
		String base = anchor < 0 ? url : url.substring(0, anchor);
		String separator = base.indexOf('?') < 0 ? "?" : base.endsWith("?") || base.endsWith("&") ? "" : "&";
		return base + separator + name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8) + (anchor < 0 ? "" : url.substring(anchor));
	}

}
