/*
 * Declares the asset helpers exposed to templates: entries near a given entry, category names and
 * markup, field values read through an asset renderer (with or without a locale), category
 * sorting, an entry's thumbnail path, and an entry's approved related journal articles. Of these,
 * only the related-articles lookup declares PortalException.
 */
package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.exception.PortalException;

import java.util.List;
import java.util.Locale;

public interface AssetTool {
	/**
	 * maxResults caps the size of the returned list, and classTypeIds restricts which class types
	 * are searched.
	 */
	public List<AssetEntry> getNearEntries(long entryId, String fieldName, double distance, long[] classTypeIds, int maxResults);
	public String getCategoriesMarkup(AssetEntry entry, String element, String cssClass, Locale locale);
	public String[] getCategories(AssetEntry entry, Locale locale);
	public String getCategoriesNames(AssetEntry entry, Locale locale);
	public String getFieldValue(AssetRenderer assetRenderer, String fieldName);
	public String getFieldValue(AssetRenderer assetRenderer, String fieldName, Locale locale);
	public List<AssetCategory> sortCategories(List<AssetCategory> categories);
	public String getAssetThumbnailPath(AssetEntry entry);
	public List<JournalArticle> getRelatedJournalArticlesApproved(AssetEntry assetEntry) throws PortalException;
}
