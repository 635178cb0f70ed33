/*
 * Lists the seeded categories that share this vocabulary id, sorted by name.
 */
package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetCategory;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetVocabulary model: its categories at any depth, by name.
 */
public class AssetVocabularyModel {

	public AssetVocabularyModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public List<AssetCategory> getCategories() {
		List<AssetCategory> categories = Models.where(AssetCategory.class, "assetCategories", "vocabularyId", _entity.get("vocabularyId"));
		categories.sort(Comparator.comparing(AssetCategory::getName));
		return categories;
	}

	private final Map<String, Object> _entity;

}
