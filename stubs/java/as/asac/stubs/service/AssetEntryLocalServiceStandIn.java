package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetEntry;

/**
 * Stand-in for Liferay's AssetEntryLocalService: entries of the seed's "assetEntries" (entryId,
 * className, classPK, categoryIds, tagIds, ...).
 */
public class AssetEntryLocalServiceStandIn {

	public AssetEntry fetchAssetEntry(long entryId) {
		return fetchEntry(entryId);
	}

	public AssetEntry fetchEntry(long entryId) {
		return Models.first(AssetEntry.class, "assetEntries", "entryId", entryId);
	}

	public AssetEntry fetchEntry(String className, long classPK) {
		return Models.first(AssetEntry.class, "assetEntries", "className", className, "classPK", classPK);
	}

}
