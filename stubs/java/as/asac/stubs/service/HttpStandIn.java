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

	/** The URL without the parameter's earlier values, then with name=value added. */
	public String setParameter(String url, String name, String value) {
		if (url == null) {
			return null;
		}
		int anchor = url.indexOf('#');
		int query = url.indexOf('?');
		String base = anchor < 0 ? url : url.substring(0, anchor);
		if (query >= 0 && (anchor < 0 || query < anchor)) {
			StringBuilder sb = new StringBuilder(base.substring(0, query + 1));
			for (String pair : base.substring(query + 1).split("&")) {
				if (!pair.isEmpty() && !pair.equals(name) && !pair.startsWith(name + "=")) {
					sb.append(sb.charAt(sb.length() - 1) == '?' ? "" : "&").append(pair);
				}
			}
			base = sb.toString();
		}
		return addParameter(base + (anchor < 0 ? "" : url.substring(anchor)), name, value);
	}

}
