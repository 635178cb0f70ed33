package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;

/**
 * Utilitário para o suporte de elementos que visam facilitar a configuração de templates portlet Asset Publisher.
 */
public interface AssetPublisherTool {

	/**
	 *
	 * @param liferayPortletRequest
	 * @param liferayPortletResponse
	 * @param assetEntry
	 * @return
	 */
	String getAssetViewURL(
			LiferayPortletRequest liferayPortletRequest,
			LiferayPortletResponse liferayPortletResponse,
			AssetEntry assetEntry);
}
