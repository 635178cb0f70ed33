package as.asac.stubs.portlet;

import as.asac.stubs.Handlers;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.WebKeys;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletPreferences;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for Liferay's portlet container: the LiferayPortletRequest and LiferayPortletResponse
 * of one portlet on the current page, over the servlet request that holds the ThemeDisplay, and
 * the portlet URLs they create, which print the page's full URL and their parameters
 * (namespaced by the portlet id, values URL-encoded).
 */
public final class LiferayPortlets {

	/** The request of the portlet, whose preferences are the given values. */
	public static LiferayPortletRequest request(HttpServletRequest request, Map<String, String> preferences) {
		return Handlers.proxy(LiferayPortletRequest.class, new Request(request, preferences));
	}

	/** The response of the portlet with that id on the current page. */
	public static LiferayPortletResponse response(HttpServletRequest request, String portletId) {
		return Handlers.proxy(LiferayPortletResponse.class, new Response(request, portletId));
	}

	public static class Request {

		Request(HttpServletRequest request, Map<String, String> preferences) {
			_request = request;
			_preferences = Handlers.proxy(PortletPreferences.class, new Preferences(preferences));
		}

		public Object getAttribute(String name) {
			return _request.getAttribute(name);
		}

		public HttpServletRequest getHttpServletRequest() {
			return _request;
		}

		public Locale getLocale() {
			return ((ThemeDisplay)_request.getAttribute(WebKeys.THEME_DISPLAY)).getLocale();
		}

		public String getParameter(String name) {
			return _request.getParameter(name);
		}

		public PortletPreferences getPreferences() {
			return _preferences;
		}

		private final PortletPreferences _preferences;
		private final HttpServletRequest _request;

	}

	public static class Preferences {

		Preferences(Map<String, String> values) {
			_values = values;
		}

		public String getValue(String key, String def) {
			return _values.getOrDefault(key, def);
		}

		private final Map<String, String> _values;

	}

	public static class Response {

		Response(HttpServletRequest request, String portletId) {
			_request = request;
			_portletId = portletId;
		}

		public LiferayPortletURL createLiferayPortletURL(long plid, String portletId, String lifecycle, boolean includeLinkToLayoutUuid) {
			return _url(plid, portletId);
		}

		public LiferayPortletURL createLiferayPortletURL(String lifecycle) {
			return _url(_themeDisplay().getPlid(), _portletId);
		}

		public LiferayPortletURL createRenderURL() {
			return _url(_themeDisplay().getPlid(), _portletId);
		}

		private ThemeDisplay _themeDisplay() {
			return (ThemeDisplay)_request.getAttribute(WebKeys.THEME_DISPLAY);
		}

		private LiferayPortletURL _url(long plid, String portletId) {
			Map<String, String> parameters = new LinkedHashMap<>();
			String[] state = {null};
			return (LiferayPortletURL)Proxy.newProxyInstance(
				LiferayPortletURL.class.getClassLoader(), new Class<?>[] {LiferayPortletURL.class},
				(self, method, args) -> {
					switch (method.getName()) {
						case "setParameter":
							parameters.put((String)args[0], (String)args[1]);
							return null;
						case "setWindowState":
							state[0] = args[0].toString();
							return null;
						case "toString":
							String url = PortalUtil.getLayoutFullURL(LayoutLocalServiceUtil.getLayout(plid), _themeDisplay());
							url = HttpUtil.setParameter(url, "p_p_id", portletId);
							url = HttpUtil.setParameter(url, "p_p_lifecycle", "0");
							if (state[0] != null) {
								url = HttpUtil.setParameter(url, "p_p_state", state[0]);
							}
							for (Map.Entry<String, String> parameter : parameters.entrySet()) {
								url = HttpUtil.setParameter(url, "_" + portletId + "_" + parameter.getKey(), parameter.getValue());
							}
							return url;
						case "hashCode":
							return System.identityHashCode(self);
						case "equals":
							return self == args[0];
						default:
							throw new UnsupportedOperationException("LiferayPortletURL." + method.getName() + " is not in the stand-in host");
					}
				});
		}

		private final String _portletId;
		private final HttpServletRequest _request;

	}

	private LiferayPortlets() {
	}

}
