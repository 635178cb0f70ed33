package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetTagLocalService: tags of the seed's "assetTags", linked to an asset
 * entry by the entry's "tagIds".
 */
public class AssetTagLocalServiceStandIn {

	public List<AssetTag> getTags(String className, long classPK) {
		List<AssetTag> tags = new ArrayList<>();
		Map<String, Object> entry = Content.first("assetEntries", "className", className, "classPK", classPK);
		if (entry != null && entry.get("tagIds") instanceof List) {
			for (Object tagId : (List<?>)entry.get("tagIds")) {
				tags.addAll(Models.where(AssetTag.class, "assetTags", "tagId", tagId));
			}
		}
		return tags;
	}

}
