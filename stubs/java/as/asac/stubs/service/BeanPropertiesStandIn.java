package as.asac.stubs.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for Liferay's BeanProperties: a bean's property read through its public getter (getX or
 * isX), which works on the stand-in's model proxies too; a property it lacks gives null.
 */
public class BeanPropertiesStandIn {

	public Object getObject(Object bean, String param) {
		String suffix = Character.toUpperCase(param.charAt(0)) + param.substring(1);
		for (String name : new String[] {"get" + suffix, "is" + suffix}) {
			try {
				Method getter = bean.getClass().getMethod(name);
				return getter.invoke(bean);
			}
			catch (NoSuchMethodException e) {
				// try the next form
			}
			catch (IllegalAccessException | InvocationTargetException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

}
