package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.portal.kernel.util.OrderByComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Liferay's AssetCategoryLocalService: categories of the seed's "assetCategories"
 * (a root category has parentCategoryId 0); a vocabulary's by name, as Liferay's persistence orders
 * them; those of an entry are its "categoryIds".
 */
public class AssetCategoryLocalServiceStandIn {

	public AssetCategory fetchAssetCategory(long categoryId) {
		return Models.first(AssetCategory.class, "assetCategories", "categoryId", categoryId);
	}

	public List<AssetCategory> getCategories(String className, long classPK) {
		AssetEntry entry = AssetEntryLocalServiceUtil.fetchEntry(className, classPK);
		return entry == null ? new ArrayList<>() : entry.getCategories();
	}

	public List<AssetCategory> getVocabularyRootCategories(long vocabularyId, int start, int end, OrderByComparator<AssetCategory> obc) {
		List<AssetCategory> categories = Models.list(AssetCategory.class, Content.where("assetCategories", e -> Content.same(e.get("vocabularyId"), vocabularyId) && Content.same(Models.convert(e.get("parentCategoryId"), long.class), 0L)));
		categories.sort(Comparator.comparing(AssetCategory::getName));
		return categories;
	}

}
