package as.asac.template.tools;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;

import java.io.UnsupportedEncodingException;

/**
 * @description Public Class URLDecoder Implementation
 */
public class URLDecoderImpl implements URLDecoder {
	
	/**
	 * Private attributes and Constructor URL Decoder Implementation
	 */
	private static final Log _log = LogFactoryUtil.getLog(URLDecoderImpl.class);
	/**
	 * Java always supports UTF-8, so the declared UnsupportedEncodingException does not occur with
	 * this name.
	 */
	private static final String ENCODING_SCHEME = "UTF-8";
	private URLDecoderImpl() {
	}
	
	/**
	 * Static class SingletonHelper
	 */
	private static class SingletonHelper {
		private static final URLDecoderImpl INSTANCE = new URLDecoderImpl();
	}
	
	/**
	 * Instance, Constructor and getInstance Method
	 */
	public static URLDecoderImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	/**
	 * @param url
	 * @class method decodeURL
	 */
	@MethodInfo(params = "String url")
	@Override
	public String decodeURL(String url) throws UnsupportedEncodingException {
		_log.debug("Nombre del fichero transformado con UTF-8: " + url);
		// '+' becomes a space and %XX escapes are read as UTF-8 bytes, so "a%20b+c" gives "a b c".
		// A malformed escape throws IllegalArgumentException.
		String resultPath = java.net.URLDecoder.decode(url, ENCODING_SCHEME);
		_log.debug("Nombre del fichero obtenido: " + resultPath);
		return resultPath;
	}

}
