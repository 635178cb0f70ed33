package as.asac.stubs.portlet;

import as.asac.stubs.Handlers;

import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Locale;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for Liferay's portlet container: the LiferayPortletRequest and LiferayPortletResponse
 * of one portlet on the current page, over the servlet request that holds the ThemeDisplay; the
 * portlet URLs they create come from PortletURLFactoryUtil, as in Liferay.
 */
public final class LiferayPortlets {

	/** The request of the portlet, with the given preferences. */
	public static LiferayPortletRequest request(HttpServletRequest request, PortletPreferences preferences) {
		return Handlers.proxy(LiferayPortletRequest.class, new Request(request, preferences));
	}

	/** The response of the portlet with that id on the current page. */
	public static LiferayPortletResponse response(HttpServletRequest request, String portletId) {
		return Handlers.proxy(LiferayPortletResponse.class, new Response(request, portletId));
	}

	public static class Request {

		Request(HttpServletRequest request, PortletPreferences preferences) {
			_request = request;
			_preferences = preferences;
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

	public static class Response {

		Response(HttpServletRequest request, String portletId) {
			_request = request;
			_portletId = portletId;
		}

		public LiferayPortletURL createLiferayPortletURL(long plid, String portletId, String lifecycle, boolean includeLinkToLayoutUuid) {
			return PortletURLFactoryUtil.create(_request, portletId, plid, lifecycle);
		}

		public LiferayPortletURL createLiferayPortletURL(String lifecycle) {
			return PortletURLFactoryUtil.create(_request, _portletId, _themeDisplay().getPlid(), lifecycle);
		}

		public LiferayPortletURL createRenderURL() {
			return createLiferayPortletURL(PortletRequest.RENDER_PHASE);
		}

		private ThemeDisplay _themeDisplay() {
			return (ThemeDisplay)_request.getAttribute(WebKeys.THEME_DISPLAY);
		}

		private final String _portletId;
		private final HttpServletRequest _request;

	}

	private LiferayPortlets() {
	}

}
