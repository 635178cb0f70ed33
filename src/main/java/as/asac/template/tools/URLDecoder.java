package as.asac.template.tools;

import java.io.UnsupportedEncodingException;

/**
 * @description Public Interface URLDecoder
 */
public interface URLDecoder {
	/**
	 * Decodes a URL
	 * @param url
	 */
    String decodeURL(String url) throws UnsupportedEncodingException;    
}
