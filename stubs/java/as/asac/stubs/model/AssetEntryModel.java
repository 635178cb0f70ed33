/*
 * Finds an entry's renderer and categories from its seeded map. Category ids that match no seeded
 * category add nothing, and a missing "categoryIds" list gives an empty list.
 */
package as.asac.stubs.model;

import as.asac.stubs.Models;
import as.asac.stubs.asset.AssetRendererFactoryStandIn;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.model.AssetRendererFactory;
import com.liferay.portal.kernel.exception.PortalException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetEntry model: its categories (the entity's "categoryIds", in that
 * order) and the renderer of its class name's asset type.
 */
public class AssetEntryModel {

	public AssetEntryModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public AssetRenderer<?> getAssetRenderer() throws PortalException {
		AssetRendererFactory<?> factory = getAssetRendererFactory();
		return factory == null ? null : factory.getAssetRenderer((Long)Models.convert(_entity.get("classPK"), long.class));
	}

	public AssetRendererFactory<?> getAssetRendererFactory() {
		return AssetRendererFactoryStandIn.of((String)Models.convert(_entity.get("className"), String.class));
	}

	public List<AssetCategory> getCategories() {
		List<AssetCategory> categories = new ArrayList<>();
		if (_entity.get("categoryIds") instanceof List) {
			for (Object categoryId : (List<?>)_entity.get("categoryIds")) {
				categories.addAll(Models.where(AssetCategory.class, "assetCategories", "categoryId", categoryId));
			}
		}
		return categories;
	}

	private final Map<String, Object> _entity;

}
