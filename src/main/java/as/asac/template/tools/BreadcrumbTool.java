package as.asac.template.tools;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.theme.ThemeDisplay;

/**
 * Generate breadcrumb.
 */
public interface BreadcrumbTool {
	
	/**
	 * Generate breadcrumb and include asset information.
	 * 
	 * @param layout
	 * @param cssClass
	 * @param cssClassItem
	 * @param cssClassItemLink
	 * @param showSiteBreadcrumb
	 * @param showPageTitle
	 * @param themeDisplay
	 * @return Breadcrumb html markup
	 */
	public String getBreadcrumb(Layout layout, String cssClass, String cssClassItem, String cssClassItemLink, boolean showSiteBreadcrumb, boolean showPageTitle, ThemeDisplay themeDisplay);

	/**
	 * Generate breadcrumb and include asset information.
	 * 
	 * @param layout
	 * @param cssClass
	 * @param cssClassItem
	 * @param showSite
	 * @param themeDisplay
	 * @return Breadcrumb html markup
	 */
	public String getBreadcrumb(Layout layout, String cssClass, String cssClassItem, boolean showSite, ThemeDisplay themeDisplay);
}
