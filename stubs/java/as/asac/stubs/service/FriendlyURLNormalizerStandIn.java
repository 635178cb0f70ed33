package as.asac.stubs.service;

import com.liferay.portal.util.FriendlyURLNormalizerImpl;

import java.text.Normalizer;

/**
 * Stand-in for Liferay's FriendlyURLNormalizer: hands on to Liferay's own
 * FriendlyURLNormalizerImpl, after turning accented letters into their base letters, since its own
 * transliteration needs com.liferay.ibm.icu, not served here.
 */
public class FriendlyURLNormalizerStandIn {

	public String normalize(String friendlyURL) {
		if (friendlyURL == null) {
			return null;
		}
		return _friendlyURLNormalizer.normalize(Normalizer.normalize(friendlyURL, Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
	}

	private final FriendlyURLNormalizerImpl _friendlyURLNormalizer = new FriendlyURLNormalizerImpl();

}
