package as.asac.stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Liferay's service and util implementations: a proxy over a Liferay interface that
 * hands each call to the stand-in class of the same simple name in as.asac.stubs.service
 * (PortalStandIn for Portal, LayoutLocalServiceStandIn for LayoutLocalService, ...), when that
 * class declares a public method of the same name and parameter types (toString too, when it
 * declares its own). Any other call throws UnsupportedOperationException.
 */
public final class Handlers {

	private static final Map<Class<?>, Object> _proxies = new ConcurrentHashMap<>();

	/** The one stand-in for that Liferay interface. */
	@SuppressWarnings("unchecked")
	public static <T> T of(Class<T> type) {
		return (T)_proxies.computeIfAbsent(type, t -> proxy(t, handler(t)));
	}

	/** Any proxy of type whose calls go to the given handler object. */
	public static <T> T proxy(Class<T> type, Object handler) {
		Object proxy = Proxy.newProxyInstance(
			type.getClassLoader(), new Class<?>[] {type},
			(self, method, args) -> {
				if (method.getDeclaringClass() == Object.class) {
					switch (method.getName()) {
						case "equals": return self == args[0];
						case "hashCode": return System.identityHashCode(self);
						default: return handler != null && find(handler, method).getDeclaringClass() != Object.class ? handler.toString() : type.getSimpleName() + " stand-in";
					}
				}
				Method target = find(handler, method);
				if (target == null) {
					throw new UnsupportedOperationException(
						type.getName() + "." + method.getName() + " is not in the stand-in host");
				}
				return call(target, handler, args);
			});
		return type.cast(proxy);
	}

	static Method find(Object handler, Method method) {
		if (handler == null) {
			return null;
		}
		try {
			return handler.getClass().getMethod(method.getName(), method.getParameterTypes());
		}
		catch (NoSuchMethodException e) {
			return null;
		}
	}

	static Object call(Method target, Object handler, Object[] args) throws Throwable {
		try {
			return target.invoke(handler, args);
		}
		catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static Object handler(Class<?> type) {
		try {
			return Class.forName(
				"as.asac.stubs.service." + type.getSimpleName() + "StandIn").getConstructor().newInstance();
		}
		catch (ClassNotFoundException e) {
			return null;
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private Handlers() {
	}

}
