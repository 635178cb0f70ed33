/*
 * Declares the layout helpers templates use. They render a named navigation menu as HTML and find
 * a layout by friendly URL, layout id, plid, uuid or journal data, or as a group's home page. They
 * read layout and layout set settings and build friendly or full URLs, along with titles,
 * descriptions, icons and CSS classes.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.List;
import java.util.Locale;

public interface LayoutTool {



	/**
	 * Overloads add flags step by step. name is the name of the site navigation menu to render.
	 */
	String getMenuNavigation(ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible);

	String getMenuNavigation(ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight);

	String getMenuNavigation(ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight, boolean showLayoutTitle);
	
	String getMenuNavigation(ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight , boolean showLayoutTitle, boolean showImage, boolean showImageBackground);
	
	/**
	 * Returns the menu as a list of layouts, where getMenuNavigation returns HTML for a menu of
	 * the same name.
	 */
	List<Layout> getMenu(ThemeDisplay themeDisplay, String name);

	Layout getLayoutByFriendlyURL(long groupId, boolean privateLayout, String friendlyURL);

	/**
	 * Omits the privateLayout flag of the three-argument form.
	 */
	Layout getLayoutByFriendlyURL(long groupId, String friendlyURL);

	Layout getLayoutByJournalData(String data);

	Layout getHomeLayout(long groupId, boolean privateLayoutSet);

	String getLayoutSetting(Layout layout, String key);

	/**
	 * Layout settings can be read from a Layout or from a plid, and the layout set settings below
	 * accept the same two forms.
	 */
	String getLayoutSetting(long plid, String key);
	
	String getLayoutSetSetting(LayoutSet layoutSet, String key);
	
	String getLayoutSetSetting(long plid, String key);
	
	String getLayoutSetBannerPath(long groupId, boolean privateLayoutSet);

	Layout getLayoutByLayoutId(long groupId, boolean privateLayoutSet, long layoutId);

	Layout getLayoutByPlid(long plid);

	Layout getLayoutByUuid(String uuid, long groupId, boolean privateLayout);

	String getLayoutFriendlyURLByLayoutId(long groupId, boolean privateLayout, long layoutId);

	String getLayoutFriendlyURLByLayoutId(long groupId, boolean privateLayout, long layoutId, Locale locale);

	String getLayoutFriendlyURLByPlid(long plid, Locale locale);

	String getLayoutFullURLByLayout(Layout layout, Locale locale);

	/**
	 * Overloads with a defaultLocale take it explicitly; the others take only the locale of the
	 * URL.
	 */
	String getLayoutFullURLByLayout(Layout layout, Locale locale, Locale defaultLocale);

	String getLayoutFullURLByLayoutId(long groupId, boolean privateLayout, long layoutId, Locale locale);

	String getLayoutFullURLByLayoutId(long groupId, boolean privateLayout, long layoutId, Locale locale, Locale defaultLocale);
	
	String getLayoutFullURLByPlid(long plid, Locale locale);

	/**
	 * groupId comes before uuid here, while getLayoutByUuid takes uuid first.
	 */
	String getLayoutFullURLByUuid(long groupId, String uuid, boolean privateLayout, Locale locale);

	/**
	 * path is a path to resolve against the ThemeDisplay's site. The second overload takes the
	 * default locale explicitly.
	 */
	String getLayoutFullURLByPath(String path, ThemeDisplay themeDisplay);

	String getLayoutFullURLByPath(String path, ThemeDisplay themeDisplay, Locale defaultLocale);

    String getLayoutCssClass(Layout layout);

    String getExpando(Layout layout, String fieldName);

    String getTitle(Layout layout, Locale locale);

    String getDescription(Layout layout, Locale locale);

    String getLayoutURL(Layout layout, ThemeDisplay themeDisplay);

    String getLayoutIcon(Layout layout, String defaultIcon, boolean escape);

    String getAncestorStyleBookEntry(Layout layout);

}
