package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetCategory;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetVocabulary model: its categories at any depth, in seed order.
 */
public class AssetVocabularyModel {

	public AssetVocabularyModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public List<AssetCategory> getCategories() {
		return Models.where(AssetCategory.class, "assetCategories", "vocabularyId", _entity.get("vocabularyId"));
	}

	private final Map<String, Object> _entity;

}
