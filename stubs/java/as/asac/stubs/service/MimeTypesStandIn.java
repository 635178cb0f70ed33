package as.asac.stubs.service;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Liferay's MimeTypes: a web image is one of the image types browsers show.
 */
public class MimeTypesStandIn {

	public boolean isWebImage(String mimeType) {
		return _WEB_IMAGE_MIME_TYPES.contains(mimeType);
	}

	private static final Set<String> _WEB_IMAGE_MIME_TYPES = new HashSet<>(
		Arrays.asList("image/gif", "image/jpeg", "image/pjpeg", "image/png", "image/x-png"));

}
