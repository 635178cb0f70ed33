package com.liferay.document.library.kernel.util;

import as.asac.stubs.service.PDFProcessorStandIn;

import com.liferay.document.library.kernel.model.DLProcessorConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for Liferay's DLProcessorRegistryUtil, under the same name, which cannot load on JDK
 * 17: its static initializer builds a proxy through ServiceProxyFactory, ProxyUtil and petra's
 * ReflectionUtil, whose static initializer reads Field's "modifiers" field, hidden since JDK 12.
 * Compiled to target/test-classes, it comes before release.portal.api on the test classpath. It
 * holds only the member PDFProcessorUtil calls. The PDF processor is a proxy (a DLProcessor and a
 * PDFProcessor, as Liferay's is) whose calls go to the method of the same name and parameter
 * types of as.asac.stubs.service.PDFProcessorStandIn; any other call throws
 * UnsupportedOperationException.
 */
public class DLProcessorRegistryUtil {

	/** The processor registered for the type; only the PDF processor is in the stand-in host. */
	public static DLProcessor getDLProcessor(String dlProcessorType) {
		if (DLProcessorConstants.PDF_PROCESSOR.equals(dlProcessorType)) {
			return _pdfProcessor;
		}
		return null;
	}

	private static Object _call(Object handler, Method method, Object[] args) throws Throwable {
		Method target;
		try {
			target = handler.getClass().getMethod(method.getName(), method.getParameterTypes());
		}
		catch (NoSuchMethodException e) {
			throw new UnsupportedOperationException(
				"PDFProcessor." + method.getName() + " is not in the stand-in host");
		}
		try {
			return target.invoke(handler, args);
		}
		catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static final DLProcessor _pdfProcessor;

	static {
		PDFProcessorStandIn handler = new PDFProcessorStandIn();
		_pdfProcessor = (DLProcessor)Proxy.newProxyInstance(
			DLProcessorRegistryUtil.class.getClassLoader(), new Class<?>[] {DLProcessor.class, PDFProcessor.class},
			(self, method, args) -> _call(handler, method, args));
	}

}
