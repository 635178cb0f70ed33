package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * @see BreadcrumbTool
 */
public class BreadcrumbToolImpl implements BreadcrumbTool {

	private static Log _log = LogFactoryUtil.getLog(BreadcrumbToolImpl.class);

	private BreadcrumbToolImpl() {	}
	
	/** 
	 * Lazy holder has to be used within private static class for the JVM internally synchronization just ensures that when one thread
	 * accesses the inner class, all the previous changes made by other threads are visible.
	 */
	private static class SingletonHelper  {
        private static final BreadcrumbTool INSTANCE = new BreadcrumbToolImpl();
    }
	
	/**
	 * Return the current instance for this singleton.
	 * 
	 * @return - BreadcrumbTool instance.
	 */
	public static BreadcrumbTool getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	/**
	 * Items are built in order: the optional site, then ancestors from the root down, then the
	 * given layout. When the request carries a shared asset entry and the layout differs from the
	 * current one, an item titled with the article follows. On PortalException the markup built so
	 * far is returned without the closing </ul>.
	 */
	@Override
	@MethodInfo(params = "Layout layout, Layout currentLayout, AssetEntry assetEntry, String cssClass, String cssClassItem, String cssClassItemLink, boolean showSite, boolean showTitle, ThemeDisplay themeDisplay")
	public String getBreadcrumb(Layout layout, String cssClass, String cssClassItem, String cssClassItemLink, 
		boolean showSite, boolean showTitle, ThemeDisplay themeDisplay) {
		
		StringBuffer breadcrumb  = new StringBuffer();
		
		LayoutTool layoutTool = LayoutToolImpl.getInstance();
		
		Locale locale = themeDisplay.getLocale();
		
		try {
			breadcrumb.append("<ul class=\"" + cssClass +"\">");
			
			int count = 1;
			
			//-- GET ALL ANCESTORS FOR CURRENT PAGE --//
			List<Layout> ancestors = layout.getAncestors();
			//-- ADD ONE POSITION FOR CURRENT PAGE --//
			int size = ancestors.size() + 1;
			
			//-- SITE --//
			if (showSite) {
				Group group = themeDisplay.getScopeGroup();
				
				String layoutURL = group.getDisplayURL(themeDisplay);
				String title = group.getName(locale);
				String titleLink = LanguageUtil.format(locale, "go-to-x", title); 
				
				// size is pre-incremented so the site item is counted in the total. With two
				// ancestors, size goes 3 → 4, and items run 1..4 with the layout item marked last.
				breadcrumb.append(getBreadcrumbItem(layoutURL, title, titleLink, cssClassItem, cssClassItemLink, count++, ++size, themeDisplay));
			}
			
			//-- REVERSE ORDER FOR ANCESTORS --//
			Collections.reverse(ancestors);
			
			for (Layout ancestor : ancestors) {
				String layoutURL = layoutTool.getLayoutURL(ancestor, themeDisplay);
				String title = showTitle && Validator.isNotNull(ancestor.getTitle(locale)) ? ancestor.getTitle(locale) : ancestor.getName(locale);
				String titleLink = LanguageUtil.format(locale, "go-to-x", title); 
				
				breadcrumb.append(getBreadcrumbItem(layoutURL, title, titleLink, cssClassItem, cssClassItemLink, count++, size, themeDisplay));
			}
			
			//-- REQUEST - LAYOUT --//
			Layout currentLayout = themeDisplay.getLayout();
			
			//-- REQUEST - ASSET --//
			AssetEntry assetEntry = (AssetEntry) themeDisplay.getRequest().getAttribute(WebKeys.LAYOUT_ASSET_ENTRY);
			
			//-- CHECK IF LAYOUT IS DETAIL OF ASSET (JOURNAL ARTICLE...) --//
			if (Validator.isNotNull(assetEntry) && !Objects.equals(layout, currentLayout)) {
				//-- GENERATE ITEM FOR THE GIVEN LAYOUT --//
				breadcrumb.append(getBreadcrumbItem(layout, cssClassItem, cssClassItemLink, showTitle, count++, ++size, themeDisplay));
				
				//-- GENERATE ITEM WITH THE ASSET TITLE --//
				JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());
				
				//-- CURRENT DEFAULT LAYOUT AND TITLE --//
				String layoutURL = layoutTool.getLayoutURL(currentLayout, themeDisplay);
				// Falls back to the current layout's name when the asset has no latest article.
				String title = currentLayout.getName(locale);
				String titleLink = LanguageUtil.format(locale, "go-to-x", title); 
				
				if (Validator.isNotNull(journalArticle)) {
					title = journalArticle.getTitle(locale);
					titleLink = LanguageUtil.format(locale, "go-to-x", title); 
				}
				
				breadcrumb.append(getBreadcrumbItem(layoutURL, title, titleLink, cssClassItem, cssClassItemLink, count++, size, themeDisplay));
			}
			//-- LAYOUT IS NOT DETAIL OF ASSET --//
			else {
				breadcrumb.append(getBreadcrumbItem(layout, cssClassItem, cssClassItemLink, showTitle, count, size, themeDisplay));
			}
			
			breadcrumb.append("</ul>");
		}
		catch (PortalException e) {
			_log.error(e);
		}
		
		return breadcrumb.toString();
	}
	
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
	@Override
	@MethodInfo(params = "Layout layout, String cssClass, String cssClassItem, boolean showSite, ThemeDisplay themeDisplay")
	public String getBreadcrumb(Layout layout, String cssClass, String cssClassItem, boolean showSite, ThemeDisplay themeDisplay) {
		// No link class, and page names are used instead of titles.
		return getBreadcrumb(layout, cssClass, cssClassItem, "", showSite, false, themeDisplay);
	}

	
	/**
	 * Generate breadcrumb item and include css class.
	 * 
	 * @param layout
	 * @param cssClass
	 * @param cssClassItemLink
	 * @param showTitle
	 * @param count
	 * @param total
	 * @param themeDisplay
	 * @return Breadcrumb html markup
	 */
	private String getBreadcrumbItem(Layout layout, String cssClass, String cssClassItemLink, boolean showTitle, int count, int total, ThemeDisplay themeDisplay) {
		LayoutTool layoutTool = LayoutToolImpl.getInstance();
		Locale locale = themeDisplay.getLocale();
		
		String layoutURL = layoutTool.getLayoutURL(layout, themeDisplay);
		String title = showTitle && Validator.isNotNull(layout.getTitle(locale)) ? layout.getTitle(locale) : layout.getName(locale);
		String titleLink = LanguageUtil.format(locale, "go-to-x", title); 
		
		return getBreadcrumbItem(layoutURL, title, titleLink, cssClass, cssClassItemLink, count, total, themeDisplay);
	}
	
	/**
	 * Generate breadcrumb item and include css class.
	 * 
	 * @param layoutURL
	 * @param title
	 * @param titleLink
	 * @param cssClass
	 * @param cssClassItemLink
	 * @param count
	 * @param total
	 * @param themeDisplay
	 * @return Breadcrumb html markup
	 */
	private String getBreadcrumbItem(String layoutURL, String title, String titleLink, String cssClass, String cssClassItemLink, int count, int total, ThemeDisplay themeDisplay) {
		
		StringBuffer breadcrumbItem = new StringBuffer();
		
		//-- FIRST ITEM --//
		cssClass = cssClass + (count == 1 ? " first" : "");
		//-- LAST ITEM --//
		cssClass = cssClass + (count == total ? " last" : "");
		
		breadcrumbItem.append("<li class=\"" + cssClass + "\">");
		breadcrumbItem.append("<a class=\"" + cssClassItemLink + "\" href=\"" + HtmlUtil.escapeHREF(layoutURL) + "\" title=\"" + HtmlUtil.escapeAttribute(titleLink) + "\">" + HtmlUtil.escape(title) + "</a>");
		breadcrumbItem.append("</li>");
		
		return breadcrumbItem.toString();
	}
}
