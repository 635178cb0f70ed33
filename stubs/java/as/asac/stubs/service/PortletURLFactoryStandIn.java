package as.asac.stubs.service;

import as.asac.stubs.Handlers;

import com.liferay.portal.kernel.portlet.LiferayPortletURL;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for Liferay's PortletURLFactory: a LiferayPortletURL (LiferayPortletURLStandIn) whose
 * toString prints the URL.
 */
public class PortletURLFactoryStandIn {

	public LiferayPortletURL create(HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle) {
		LiferayPortletURLStandIn url = new LiferayPortletURLStandIn(httpServletRequest, portletId, plid, lifecycle);
		LiferayPortletURL handled = Handlers.proxy(LiferayPortletURL.class, url);
		// Handlers' proxies answer toString themselves: this one prints the URL.
		return (LiferayPortletURL)Proxy.newProxyInstance(
			LiferayPortletURL.class.getClassLoader(), new Class<?>[] {LiferayPortletURL.class},
			(self, method, args) -> {
				if (method.getName().equals("toString") && args == null) {
					return url.toString();
				}
				try {
					return method.invoke(handled, args);
				}
				catch (InvocationTargetException e) {
					throw e.getCause();
				}
			});
	}

}
