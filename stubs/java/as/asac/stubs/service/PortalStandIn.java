package as.asac.stubs.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Stand-in for Liferay's Portal (PortalUtil): the members the module reaches, computed from the
 * request and the seeded content.
 */
public class PortalStandIn {

	/** The request under any wrappers (SessionMessages keeps its messages in its session). */
	public HttpServletRequest getOriginalServletRequest(HttpServletRequest httpServletRequest) {
		HttpServletRequest request = httpServletRequest;
		while (request instanceof HttpServletRequestWrapper) {
			request = (HttpServletRequest)((HttpServletRequestWrapper)request).getRequest();
		}
		return request;
	}

}
