package as.asac.stubs.service;

import as.asac.stubs.Handlers;

import com.liferay.portal.kernel.portlet.LiferayPortletURL;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for Liferay's PortletURLFactory: a LiferayPortletURL (LiferayPortletURLStandIn) whose
 * toString prints the URL.
 */
public class PortletURLFactoryStandIn {

	public LiferayPortletURL create(HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle) {
		return Handlers.proxy(LiferayPortletURL.class, new LiferayPortletURLStandIn(httpServletRequest, portletId, plid, lifecycle));
	}

}
