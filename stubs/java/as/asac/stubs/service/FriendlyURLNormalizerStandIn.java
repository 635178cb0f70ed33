package as.asac.stubs.service;

import com.liferay.portal.kernel.util.StringUtil;

/**
 * Stand-in for Liferay's FriendlyURLNormalizer (its implementation needs com.liferay.ibm.icu,
 * not served here): lower case, every character but ASCII letters, digits and "_" to a dash
 * (accented letters too), runs of dashes as one, none at the ends.
 */
public class FriendlyURLNormalizerStandIn {

	public String normalize(String friendlyURL) {
		if (friendlyURL == null) {
			return null;
		}
		String normalized = StringUtil.toLowerCase(friendlyURL).replaceAll("[^a-z0-9_]+", "-");
		return normalized.replaceAll("^-|-$", "");
	}

}
