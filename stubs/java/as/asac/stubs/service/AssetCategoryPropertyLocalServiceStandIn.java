package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.asset.kernel.exception.NoSuchCategoryPropertyException;
import com.liferay.asset.kernel.model.AssetCategoryProperty;

/**
 * Stand-in for Liferay's AssetCategoryPropertyLocalService: the seed's "assetCategoryProperties"
 * ({categoryPropertyId, categoryId, key, value}).
 */
public class AssetCategoryPropertyLocalServiceStandIn {

	public AssetCategoryProperty getCategoryProperty(long categoryId, String key) throws NoSuchCategoryPropertyException {
		AssetCategoryProperty property = Models.first(AssetCategoryProperty.class, "assetCategoryProperties", "categoryId", categoryId, "key", key);
		if (property == null) {
			throw new NoSuchCategoryPropertyException("categoryId " + categoryId + " key " + key);
		}
		return property;
	}

}
