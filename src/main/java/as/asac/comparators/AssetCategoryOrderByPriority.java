package as.asac.comparators;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetCategoryProperty;
import com.liferay.asset.kernel.service.AssetCategoryPropertyLocalServiceUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.GetterUtil;

import java.util.Comparator;

/**
 * Classe que sobscreve a comparacao entre dois AssetCategory que é necessário
 * para realizar a ordenação entre eles
 * através das suas propriedades - priority.
 */
public class AssetCategoryOrderByPriority implements Comparator<AssetCategory> {

	private Log _log = LogFactoryUtil.getLog(AssetCategoryOrderByPriority.class);

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object) */
	@Override
	public int compare(AssetCategory assetCategory1, AssetCategory assetCategory2) {

		int priority1 = 0;
		int priority2 = 0;

		try {
			// getProperty returns "" for a missing property, and GetterUtil.getInteger turns that
			// into 0, so a category without "priority" sorts as priority 0.
			priority1 = GetterUtil.getInteger(getProperty(assetCategory1, "priority"));
			priority2 = GetterUtil.getInteger(getProperty(assetCategory2, "priority"));
		} catch (Exception e) {
			_log.error(e);
		}

		// Ascending priority: 3 against 5 gives -2, so the category with priority 3 comes first.
		return priority1 - priority2;
	}

	/**
	 * Devolve o valor de uma propriedade atribuida a uma Categoria
	 *
	 * @param assetCategory - Category
	 * @param key           - Name de Propertie da Categoria 
	 * @return the value
	 */
	private String getProperty(AssetCategory assetCategory, String key) {
		// Starts empty so a missing property or failed lookup yields "" instead of an exception.
		String value = "";
		try {
			AssetCategoryProperty assetCategoryProperty = AssetCategoryPropertyLocalServiceUtil.getCategoryProperty(assetCategory.getCategoryId(), key);
			value = assetCategoryProperty.getValue();
		} catch (Exception ignored) {
		}
		return value;
	}
}
