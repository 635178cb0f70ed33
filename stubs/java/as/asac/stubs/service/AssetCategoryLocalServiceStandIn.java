package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetCategoryLocalService: categories of the seed's "assetCategories",
 * linked to an asset entry by the entry's "categoryIds".
 */
public class AssetCategoryLocalServiceStandIn {

	public List<AssetCategory> getCategories(String className, long classPK) {
		List<AssetCategory> categories = new ArrayList<>();
		Map<String, Object> entry = Content.first("assetEntries", "className", className, "classPK", classPK);
		if (entry != null && entry.get("categoryIds") instanceof List) {
			for (Object categoryId : (List<?>)entry.get("categoryIds")) {
				categories.addAll(Models.where(AssetCategory.class, "assetCategories", "categoryId", categoryId));
			}
		}
		return categories;
	}

}
