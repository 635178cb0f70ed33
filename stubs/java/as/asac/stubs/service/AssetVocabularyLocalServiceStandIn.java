package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetVocabulary;

/**
 * Stand-in for Liferay's AssetVocabularyLocalService: vocabularies of the seed's "assetVocabularies".
 */
public class AssetVocabularyLocalServiceStandIn {

	public AssetVocabulary fetchGroupVocabulary(long groupId, String name) {
		return Models.first(AssetVocabulary.class, "assetVocabularies", "groupId", groupId, "name", name);
	}

}
