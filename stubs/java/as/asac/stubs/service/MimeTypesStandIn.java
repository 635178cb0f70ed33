package as.asac.stubs.service;

import com.liferay.portal.kernel.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for Liferay's MimeTypes: a web image is a type of the property mime.types.web.images in
 * Liferay's own portal.properties (in the portal's jars).
 */
public class MimeTypesStandIn {

	public boolean isWebImage(String mimeType) {
		return _webImageMimeTypes().contains(mimeType);
	}

	private static synchronized Set<String> _webImageMimeTypes() {
		if (_webImageMimeTypes == null) {
			Properties properties = new Properties();
			try (InputStream in = MimeTypesStandIn.class.getClassLoader().getResourceAsStream("portal.properties")) {
				properties.load(in);
			}
			catch (IOException e) {
				throw new IllegalStateException(e);
			}
			_webImageMimeTypes = new HashSet<>(Arrays.asList(StringUtil.split(properties.getProperty("mime.types.web.images"))));
		}
		return _webImageMimeTypes;
	}

	private static Set<String> _webImageMimeTypes;

}
