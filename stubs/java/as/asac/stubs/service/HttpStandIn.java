package as.asac.stubs.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for Liferay's Http: query parameters of URLs.
 */
public class HttpStandIn {

	/** The URL with the parameter's earlier values removed and the URL-encoded value added. */
	public String setParameter(String url, String name, String value) throws UnsupportedEncodingException {
		String anchor = "";
		int hash = url.indexOf('#');
		if (hash >= 0) {
			anchor = url.substring(hash);
			url = url.substring(0, hash);
		}
		int query = url.indexOf('?');
		StringBuilder sb = new StringBuilder(query < 0 ? url : url.substring(0, query));
		char separator = '?';
		if (query >= 0) {
			for (String pair : url.substring(query + 1).split("&")) {
				if (!pair.isEmpty() && !pair.equals(name) && !pair.startsWith(name + "=")) {
					sb.append(separator).append(pair);
					separator = '&';
				}
			}
		}
		return sb.append(separator).append(name).append('=').append(URLEncoder.encode(value, "UTF-8")).append(anchor).toString();
	}

}
