package com.liferay.portal.kernel.util;

import as.asac.stubs.Handlers;

/**
 * Stands in for Liferay's FriendlyURLNormalizerUtil, under the same name, because the real class
 * cannot load on JDK 17: its static initializer builds a service proxy through petra's
 * ReflectionUtil, which reads Field.class's "modifiers" field, hidden since JDK 12. Compiled to
 * target/test-classes, it comes before the Liferay jar on the test classpath. It keeps only the
 * static member the module calls, handing it to the FriendlyURLNormalizer stand-in.
 */
public class FriendlyURLNormalizerUtil {

	public static String normalize(String friendlyURL) {
		return Handlers.of(FriendlyURLNormalizer.class).normalize(friendlyURL);
	}

}
