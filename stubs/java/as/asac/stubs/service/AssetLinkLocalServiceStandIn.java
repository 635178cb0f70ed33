package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetLink;

import java.util.List;

/**
 * Stand-in for Liferay's AssetLinkLocalService: the seed's "assetLinks" ({linkId, entryId1,
 * entryId2, type}) whose first or second entry is the given one.
 */
public class AssetLinkLocalServiceStandIn {

	public List<AssetLink> getLinks(long entryId) {
		return Models.list(AssetLink.class, Content.where("assetLinks", e -> Content.same(e.get("entryId1"), entryId) || Content.same(e.get("entryId2"), entryId)));
	}

}
