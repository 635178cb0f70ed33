package as.asac.stubs.service;

import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.portlet.WindowState;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for Liferay's LiferayPortletURL (made by PortletURLFactoryStandIn): prints
 * PORTAL_URL/c/portal/layout?p_l_id=PLID&p_p_id=ID&p_p_lifecycle=0|1|2[&p_p_state=STATE] and
 * then each parameter, namespaced with the portlet id, in the order it was set.
 */
public class LiferayPortletURLStandIn {

	public LiferayPortletURLStandIn(HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle) {
		ThemeDisplay themeDisplay = (ThemeDisplay)httpServletRequest.getAttribute(WebKeys.THEME_DISPLAY);
		_portalURL = themeDisplay == null ? "" : themeDisplay.getPortalURL();
		_portletId = portletId;
		_plid = plid;
		_lifecycle = PortletRequest.ACTION_PHASE.equals(lifecycle) ? "1" : PortletRequest.RESOURCE_PHASE.equals(lifecycle) ? "2" : "0";
	}

	public void setParameter(String name, String value) {
		_parameters.put(name, value);
	}

	public void setWindowState(WindowState windowState) {
		_windowState = windowState;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(_portalURL).append("/c/portal/layout?p_l_id=").append(_plid);
		sb.append("&p_p_id=").append(_portletId).append("&p_p_lifecycle=").append(_lifecycle);
		if (_windowState != null) {
			sb.append("&p_p_state=").append(_windowState);
		}
		_parameters.forEach((name, value) -> sb.append("&_").append(_portletId).append('_').append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
		return sb.toString();
	}

	private final String _lifecycle;
	private final Map<String, String> _parameters = new LinkedHashMap<>();
	private final long _plid;
	private final String _portalURL;
	private final String _portletId;
	private WindowState _windowState;

}
