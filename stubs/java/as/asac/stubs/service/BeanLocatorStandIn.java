package as.asac.stubs.service;

import as.asac.stubs.Handlers;

/**
 * Stand-in for Liferay's Spring bean locator: a kernel service is looked up by its interface
 * name and answered with the stand-in of that service.
 */
public class BeanLocatorStandIn {

	public ClassLoader getClassLoader() {
		return BeanLocatorStandIn.class.getClassLoader();
	}

	public Object locate(String name) throws ClassNotFoundException {
		return Handlers.of(Class.forName(name));
	}

}
