/*
 * Provides one shared set of Liferay page helpers for templates: it builds nested HTML navigation
 * lists from a named site navigation menu, finds pages by friendly URL, link data, plid or uuid,
 * builds page URLs, reads page, page-set and expando settings, and turns an inherited style book's
 * token values into CSS variables. The getMenuNavigation overloads all lead to the twelve-argument
 * version. That version gets the top-level pages from getMenu and renders each one. For child
 * pages it calls getLayoutNavigation, which calls itself for each deeper level. Many lookups catch
 * exceptions and return null or an empty string rather than throw.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutSetLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.FriendlyURLNormalizerUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.site.navigation.model.SiteNavigationMenu;
import com.liferay.site.navigation.model.SiteNavigationMenuItem;
import com.liferay.site.navigation.service.SiteNavigationMenuItemLocalServiceUtil;
import com.liferay.site.navigation.service.SiteNavigationMenuLocalServiceUtil;
import com.liferay.site.navigation.util.comparator.SiteNavigationMenuItemOrderComparator;
import com.liferay.style.book.model.StyleBookEntry;
import com.liferay.style.book.service.StyleBookEntryLocalServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

public class LayoutToolImpl implements LayoutTool{


  /**
   * One logger shared by the single instance and by every call on it.
   */
  private static Log _log = LogFactoryUtil.getLog(LayoutToolImpl.class);


  /**
   * The constructor is private, so getInstance is the only way to get an instance.
   */
  private LayoutToolImpl(){ }

  /**
   * Holder idiom: the JVM initializes this nested class only when INSTANCE is first read, and
   * class initialization runs once, so exactly one LayoutToolImpl is created, lazily and without
   * explicit locking.
   */
  private static class SingletonHelper {
    private static final LayoutToolImpl INSTANCE = new LayoutToolImpl();
  }


  /**
   * Every call returns the same instance, so this class must hold no per-request state; every
   * method here works only on its arguments.
   */
  public static LayoutToolImpl getInstance() {
    return SingletonHelper.INSTANCE;
  }



  /**
   * getMenuNavigation
	 *
   * @param themeDisplay
   * @param name
   * @param listCssClass
   * @param itemCssClass
   * @param showChildren
   * @return
   */
	@MethodInfo(
		params = "ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible"
	)
  @Override
  public String getMenuNavigation (ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible) {
    // Fills in defaults: no icons, "fas fa-caret-down" for the expand toggle and an empty right
    // icon. Because Validator.isNotNull("") is false, leaf items get no right-hand icon.
    return getMenuNavigation(themeDisplay, name, listCssClass, itemCssClass, showChildren, collapsible, false, "fas fa-caret-down", "" );
  }


  /**
   * getMenuNavigation
   *
   * @param themeDisplay
   * @param name
   * @param listCssClass
   * @param itemCssClass
   * @param showChildren
   * @return
   */
	@MethodInfo(
		params = "ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight"
	)
  @Override
  public String getMenuNavigation (ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren,boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight) {

	  // Adds the defaults for the remaining options: titles come from getTitle, and neither image
	  // is rendered.
	  return getMenuNavigation(themeDisplay, name, listCssClass, itemCssClass, showChildren, collapsible, showIcon, fontAwesomeClassDown, fontAwesomeClassRight, true, false, false);
  }


  /**
   * getMenuNavigation
   *
   * @param themeDisplay
   * @param name
   * @param listCssClass
   * @param itemCssClass
   * @param showChildren
   * @return
   */
	@MethodInfo(
		params = "ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight"
	)
  @Override
  public String getMenuNavigation (ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren,boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight, boolean showLayoutTitle) {

	  // Same as the previous overload, but the caller chooses showLayoutTitle; both image options
	  // stay off.
	  return getMenuNavigation(themeDisplay, name, listCssClass, itemCssClass, showChildren, collapsible, showIcon, fontAwesomeClassDown, fontAwesomeClassRight, showLayoutTitle, false, false);
  }


  /**
   * Get Menu Navigation
   *
   * @param themeDisplay
   * @param name
   * @param listCssClass
   * @param itemCssClass
   * @param showChildren
   * @param collapsible
   * @param showIcon
   * @param fontAwesomeClassDown
   * @param fontAwesomeClassRight
   * @param showLayoutTitle
   * @param showImage
   * @param showImageBackground
   * @return
   */
	@MethodInfo(
		params = "ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren, boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight"
	)
  @Override
  public String getMenuNavigation (ThemeDisplay themeDisplay, String name, String listCssClass, String itemCssClass, boolean showChildren,boolean collapsible, boolean showIcon, String fontAwesomeClassDown, String fontAwesomeClassRight, boolean showLayoutTitle, boolean showImage, boolean showImageBackground) {

    // The current page. The open and selected flags on each item, and whether a collapsible toggle
    // starts expanded, are all decided against it.
    Layout layout = themeDisplay.getLayout();
    Locale locale = themeDisplay.getLocale();
    StringBuilder navigation = new StringBuilder();

    // Hidden pages are dropped here, so the size check below counts only pages that will be
    // rendered.
    List<Layout> layouts = getMenu(themeDisplay, name).stream()
      .filter(layoutItem -> !layoutItem.isHidden())
      .collect(Collectors.toList());

    // With no visible pages the result is an empty string, not an empty <ul>.
    if(layouts.size() > 0){

      navigation.append("<ul class=\"" + listCssClass + "\">");

      for(Layout layoutItem: layouts){
        if(!layoutItem.isHidden()){

          // A PortalException while rendering one item is logged, and the loop goes on with the
          // next item.
          try {

            String layoutItemURL = getLayoutURL(layoutItem, themeDisplay);
            // With showLayoutTitle the page title is used, falling back to the name; otherwise the
            // localized name is used. Both paths return HTML-escaped text, so layoutItemTitle can
            // go straight into markup.
            String layoutItemTitle = showLayoutTitle? getTitle(layoutItem, locale) : HtmlUtil.escape(layoutItem.getName(locale));
            String layoutItemDescription = getDescription(layoutItem, locale);
            String layoutItemCssClass = HtmlUtil.escapeAttribute(getLayoutSetting(layoutItem, "cssClass"));
            // Builds the link's title tooltip from the "go-to-x" language key, with the already
            // escaped title filled in as its argument.
            String layoutItemTitleHelp = LanguageUtil.format(locale, "go-to-x", layoutItemTitle );
            // Turns the title into a CSS-class-friendly token the way friendly URL segments are
            // normalized; for example, "About Us" becomes "about-us".
            String layoutItemTitleNormalize = FriendlyURLNormalizerUtil.normalize(layoutItemTitle);

            // Combines the caller's item class, the normalized title and the page's own "cssClass"
            // type setting. An empty setting leaves a trailing space, which browsers ignore in
            // class lists.
            String cssClass = itemCssClass + " " + layoutItemTitleNormalize + " " + layoutItemCssClass;
            // isSelected with true as the first argument matches the current page and also the
            // pages on its ancestor path. So a top-level item gets "open" when the visitor is
            // anywhere beneath it, while "selected" marks only the exact current page.
            boolean open = layoutItem.isSelected(true, layout, layout.getAncestorPlid() );
            boolean selected = Objects.equals(layoutItem, themeDisplay.getLayout());
            cssClass = open ? cssClass + " open" : cssClass;
            boolean children = layoutItem.hasChildren();
            // Top-level items are always "level-1". Deeper links get their level from
            // getLayoutNavigation.
            String cssClassLink = "level-1 level" + (selected? " selected": "");
            navigation.append("<li class=\"" + cssClass + "\">");

            navigation.append("<a class=\"" + cssClassLink + "\"  href=\"" + layoutItemURL + "\" title=\"" + layoutItemTitleHelp + "\">");

            if(showIcon){

              // An empty default means pages without an icon image give "". The value is escaped
              // for use in an href or src.
              String layoutItemIcon = getLayoutIcon(layoutItem, "", true);
              String layoutItemFontAwesome = HtmlUtil.escapeAttribute(getLayoutSetting(layoutItem, "fontAwesome"));

              // The icon wrapper is written only when the page has an icon image, a "fontAwesome"
              // setting, or both. When both exist, both go inside one wrapper.
              if(Validator.isNotNull(layoutItemIcon) || Validator.isNotNull(layoutItemFontAwesome)){
                navigation.append("<span class=\"icon-wrapper\">");

                if(Validator.isNotNull(layoutItemIcon)){
                  navigation.append("<img src=\"" + layoutItemIcon + "\" alt=\"" + LanguageUtil.get(themeDisplay.getLocale(), "image") + "\" />");
                }

                if(Validator.isNotNull(layoutItemFontAwesome)){
                  navigation.append("<i class=\"icon " + layoutItemFontAwesome + "\"><!-- icon --></i>");
                }

                navigation.append("</span>");

              }
            }

            navigation.append("<span class=\"name\">" + layoutItemTitle + "</span>");
            if(Validator.isNotNull(layoutItemDescription)){
              // Long descriptions are cut to 75 characters so the menu entry keeps a bounded
              // length.
              navigation.append("<span class=\"description\">" + StringUtil.shorten(layoutItemDescription, 75) + "</span>");
            }


            // The "image" setting holds a document path or JSON that is turned into a thumbnail path.
            if(showImage && Validator.isNotNull(layoutItem.getTypeSettingsProperty("image"))){

              // The "image" value goes to DLTool.getThumbnail without a group id, unlike the
              // background below, which is resolved by uuid within the scope group.
              DLTool dlTool = DLToolImpl.getInstance();
              String layoutImageUuid = layoutItem.getTypeSettingsProperty("image");
              String layoutImageThumbnail = dlTool.getThumbnail(layoutImageUuid, "2" );

              if(Validator.isNotNull(layoutItem.getTypeSettingsProperty("image"))){
                navigation.append("<span class=\"image-wrapper\" style=\"background-image: url(" + layoutImageThumbnail + ")\">");
                // The hide-accessible span gives screen readers a text label, because the image
                // itself is only a CSS background.
                navigation.append("<span class=\"hide-accessible\">" + LanguageUtil.get(locale, "image") + " " +  layoutItemTitle + "</span>");
                navigation.append("</span>");
              }

            }

            // Works like the image block above, but reads the "background" setting and adds the
            // "image-bg" class so the two can be styled apart.
            if(showImageBackground && Validator.isNotNull(layoutItem.getTypeSettingsProperty("background"))){

              DLTool dlTool = DLToolImpl.getInstance();
              String layoutImageBackgroundUuid = layoutItem.getTypeSettingsProperty("background");
              String layoutImageBackgroundThumbnail = dlTool.getThumbnailByUuid(layoutImageBackgroundUuid, themeDisplay.getScopeGroupId(),   "2" );

              if(Validator.isNotNull(layoutItem.getTypeSettingsProperty("background"))){
                navigation.append("<span class=\"image-wrapper image-bg\" style=\"background-image: url(" + layoutImageBackgroundThumbnail + ")\">");
                navigation.append("<span class=\"hide-accessible\">" + LanguageUtil.get(locale, "image") + " " +  layoutItemTitle + "</span>");
                navigation.append("</span>");
              }

            }


            // The anchor is closed before any toggle is written, so the toggle and the nested list
            // are siblings of the link, not inside it.
            navigation.append("</a>");

            // Children are rendered only when the caller asks for them and the page has children.
            // In every other case the item may get the right-hand icon instead.
            if (showChildren  && children ) {

              if(collapsible){


                // The toggle starts expanded when this item is the current page or one of its
                // ancestors. This matches the "collapse show" class that getLayoutNavigation puts
                // on the nested list in the same case.
                if(layout.getAncestors().contains(layoutItem) || Objects.equals(layoutItem, layout)){
                  // The toggle's href and aria-controls are "#layout-" plus the layoutId. They
                  // point at the nested <ul>, whose id getLayoutNavigation builds the same way,
                  // and that shared id is how liferay-collapse finds its target.
                  navigation.append("<a href=\"#layout-" + layoutItem.getLayoutId() + "\" aria-controls=\"#layout-" + layoutItem.getLayoutId() + "\" class=\"icon-toggle\" data-toggle=\"liferay-collapse\" aria-expanded=\"true\">" +
                    "<i class=\"" + fontAwesomeClassDown + "\"><!-- icon --></i>" +
                    "<span class=\"hide-accessible\">" + HtmlUtil.escape(layoutItem.getName(locale)) + "</span>" +
                    "</a>");
                } else {
                  navigation.append("<a href=\"#layout-" + layoutItem.getLayoutId() + "\" aria-controls=\"#layout-" + layoutItem.getLayoutId() + "\" class=\"icon-toggle\" data-toggle=\"liferay-collapse\" aria-expanded=\"false\">" +
                    "<i class=\"" + fontAwesomeClassDown + "\"><!-- icon --></i>" +
                    "<span class=\"hide-accessible\">" + HtmlUtil.escape(layoutItem.getName(locale)) + "</span>" +
                    "</a>");
                }

              }

              // show children
              navigation.append(getLayoutNavigation( themeDisplay, layoutItem, collapsible, fontAwesomeClassDown , fontAwesomeClassRight, showLayoutTitle ));

            } else {
              // At the top level the right icon is a plain span, not a link, and it appears only
              // when a class is given.
              if(Validator.isNotNull(fontAwesomeClassRight)){
                navigation.append("<span class=\"icon-toggle\" ><i class=\"" + fontAwesomeClassRight + "\"><!-- icon --></i><span class=\"hide-accessible\">" + HtmlUtil.escape(layoutItem.getName(locale)) + "</span></span>");
              }
            }

            navigation.append("</li>");

          } catch (PortalException pe){
            _log.error(pe);
          }

        }
      }

      navigation.append("</ul>");

    }

    // The markup is built entirely by concatenation into this one builder and returned as a single
    // string for the template.
    return navigation.toString();
  }


  /**
   *
   * @param themeDisplay
   * @param layoutItem
   * @param collapsible
   * @param fontAwesomeClassDown
   * @param fontAwesomeClassRight
   * @return
   * @throws PortalException
   */
  private String getLayoutNavigation(
    ThemeDisplay themeDisplay,
    Layout layoutItem,
    boolean collapsible,
    String fontAwesomeClassDown ,
    String fontAwesomeClassRight,
    boolean showLayoutTitle) throws PortalException {


    // Renders one nested level under layoutItem and calls itself for each visible child that has
    // children. The recursion follows the page tree and ends at pages without children.
    Layout layout = themeDisplay.getLayout();
    Locale locale = themeDisplay.getLocale();
    StringBuilder navigation = new StringBuilder();

    // Hidden child pages are filtered out before the size check, just as at the top level.
    List<Layout> layouts =  layoutItem.getChildren().stream()
      .filter(child -> !child.isHidden())
      .collect(Collectors.toList());

    // "open" is true when layoutItem is the current page or one of its ancestors, so the branch
    // that leads to the current page starts expanded.
    boolean open = layout.getAncestors().contains(layoutItem) || Objects.equals(layoutItem, layout);

    String cssClass = "children";
    // The collapse classes are added only in collapsible mode. Otherwise the list carries only
    // "children" and is always visible.
    if(collapsible){
      cssClass += (open? " collapse show" : " collapse");
    }

    if(layouts.size() > 0){

      // The id "layout-" plus the layoutId is what the parent's toggle points at through href and
      // aria-controls.
      navigation.append("<ul id=\"layout-" + layoutItem.getLayoutId() +"\" class=\"" + cssClass + "\">");

      for(Layout child: layouts){

        if(!child.isHidden()){

          // As at the top level, a PortalException affects only the current child: it is logged
          // and the loop goes on.
          try{

            String layoutItemURL = getLayoutURL(child, themeDisplay);
            String layoutItemTitle = showLayoutTitle? getTitle(child, locale) : HtmlUtil.escape(child.getName(locale));
            String layoutItemTitleHelp = LanguageUtil.format(locale, "go-to-x", layoutItemTitle );

            boolean childOpen = child.isSelected(true, layout, layout.getAncestorPlid() );
            boolean selected = Objects.equals(child, themeDisplay.getLayout());
            boolean children = child.hasChildren();

            String itemCssClass = "child";
            itemCssClass = childOpen ? itemCssClass + " open" : itemCssClass;
            // The level number comes from the page's depth in the site's page tree, not from its
            // depth in the menu. For example, a child of a root page has one ancestor and gets
            // "level-2". A menu item that points to a deeply nested page therefore starts its
            // children at a higher number.
            String cssClassLink = "level-" + (child.getAncestors().size()+1) +  " level"  + (selected? " selected": "");

            navigation.append("<li class=\"" + itemCssClass  + "\">");

            navigation.append("<a class='" + cssClassLink + "' href=\"" + layoutItemURL + "\" title=\"" + layoutItemTitleHelp + "\">" + layoutItemTitle + "</a>");

            if (children){

              if(collapsible){
                // Nested toggles target the child's own list through the same "#layout-" plus
                // layoutId scheme. Unlike the top-level toggle, they set no aria-expanded.
                navigation.append("<a href=\"#layout-" + child.getLayoutId() + "\" aria-controls=\"#layout-" + child.getLayoutId() + "\" data-toggle=\"liferay-collapse\" class=\"icon-toggle\"><i class=\"" + fontAwesomeClassDown + "\"><!-- icon --></i><span class=\"hide-accessible\">" + HtmlUtil.escape(child.getName(locale)) + "</span></a>");
              }

              // show child children
              navigation.append(getLayoutNavigation( themeDisplay, child, collapsible, fontAwesomeClassDown, fontAwesomeClassRight, showLayoutTitle ));
            } else {
              // A leaf child gets the right-hand icon only when a class is given. Here it is
              // written as a link, not as the top level's span.
              if(Validator.isNotNull(fontAwesomeClassRight)){
                navigation.append("<a href=\"#layout-" + child.getLayoutId() + "\" aria-controls=\"#layout-" + child.getLayoutId() + "\" data-toggle=\"liferay-collapse\" class=\"icon-toggle\"><i class=\"" + fontAwesomeClassRight + "\"><!-- icon --></i><span class=\"hide-accessible\">" + HtmlUtil.escape(child.getName(locale)) + "</span></a>");
              }
            }

            navigation.append("</li>");

          } catch (PortalException pe){
            _log.error(pe);
          }
        }
      }
      navigation.append("</ul>");

    }

    return navigation.toString();
  }

  /**
   * getMenu
   * Method to get the visible layouts linked by the top-level items of the named Site Navigation Menu
   *
   * @param themeDisplay
   * @param name
   * @return
   */
	@MethodInfo(
		params = "ThemeDisplay themeDisplay, String name"
	)
  @Override
  public List<Layout> getMenu (ThemeDisplay themeDisplay, String name) {

    _log.debug("getMenu {themeDisplay:" + themeDisplay + ", name: " + name + "}");
    long groupId = themeDisplay.getScopeGroupId();
    // The current page's public or private flag decides which page set the menu's page uuids are
    // resolved in. A menu item that points to a page in the other set is not found and is skipped.
    boolean privateLayout = themeDisplay.getLayout().isPrivateLayout();
    // The name is used as a search keyword, so the search can also return menus whose names only
    // partly match. The exact-name check below picks the right one.
    String keywords = name;

    List<Layout> layouts = new ArrayList<>();

    // ALL_POS for start and end asks for all results, with no paging.
    List<SiteNavigationMenu> siteNavigationMenus =  SiteNavigationMenuLocalServiceUtil.getSiteNavigationMenus(groupId, keywords, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);

    for ( SiteNavigationMenu siteNavigationMenu: siteNavigationMenus ) {

      // Only a menu whose name equals the given name exactly, case included, is used.
      if (!Objects.equals(siteNavigationMenu.getName(), name)) {
        continue;
      }

      OrderByComparator<SiteNavigationMenuItem> orderByComparator = new SiteNavigationMenuItemOrderComparator();
      // Parent id 0 selects only the menu's top-level items. Nested menu items are not read here;
      // children come later from the page tree in getLayoutNavigation.
      long parentSiteNavigationMenuItemId = 0;
      List<SiteNavigationMenuItem> siteNavigationMenuItems =	SiteNavigationMenuItemLocalServiceUtil.getSiteNavigationMenuItems(siteNavigationMenu.getSiteNavigationMenuId(), parentSiteNavigationMenuItemId);

      for (SiteNavigationMenuItem siteNavigationMenuItem: siteNavigationMenuItems ) {

        // Only items of type "layout" are used. Other menu item types are skipped and never appear
        // in the result.
        if (Objects.equals(siteNavigationMenuItem.getType() ,"layout")) {

          // The item's type settings are stored as properties text. fastLoad parses them so that
          // "layoutUuid" can be read.
          UnicodeProperties typeSettings = new UnicodeProperties();
          typeSettings.fastLoad(siteNavigationMenuItem.getTypeSettings());
          String layoutUuid = typeSettings.get("layoutUuid");

          if(_log.isDebugEnabled()){
            _log.debug("layoutUuid: " + layoutUuid);
            _log.debug("groupId: " + groupId);
            _log.debug("privateLayout: " + privateLayout);
          }

          // fetchLayout returns null, rather than throwing, when no page with that uuid exists in
          // this group and set. Such items are dropped, and so are hidden pages.
          Layout layout = LayoutLocalServiceUtil.fetchLayout(layoutUuid,groupId, privateLayout);
          if(Validator.isNotNull(layout) && !layout.isHidden()){
            layouts.add(layout);
          }

        }
      }

      // Only the first menu with an exactly matching name is used, even if several share the name.
      // If none matches, the result is an empty list.
      break;
    }

    return layouts;
  }


  /**
   * getLayoutByFriendlyURL
   *
   * @param groupId
   * @param privateLayout
   * @param friendlyURL
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, String friendlyURL"
	)
  @Override
  public Layout getLayoutByFriendlyURL( long groupId,
                                        boolean privateLayout,
                                        String friendlyURL ){

    _log.debug(groupId + " " + privateLayout + " " + friendlyURL);

    Layout layout = null;

    try{
      // getFriendlyURLLayout throws when no page has that friendly URL. The exception is logged
      // and null is returned.
      layout = LayoutLocalServiceUtil.getFriendlyURLLayout(groupId, privateLayout, friendlyURL);
    }catch (Exception e){
      _log.error(e);
    }

    return layout;
  }


  /**
   * getLayoutByFriendlyURL
   *
   * @param groupId
   * @param friendlyURL
   * @return
   */
	@MethodInfo(
		params = "long groupId, String friendlyURL"
	)
  @Override
  public Layout getLayoutByFriendlyURL( long groupId, String friendlyURL ){

    _log.debug(friendlyURL);

    Layout layout = null;

    try{

      // The path is split on "/". It is expected to give at least four parts: the second names the
      // scope, the third the site's friendly URL, and the fourth the numeric layout id.
      String [] data = StringUtil.split( friendlyURL, "/");

      if(data.length < 4){
        return null;
      }

      String scope= data[1];
      String groupFriendlyURL = data[2];
      // GetterUtil.getLong gives 0 for a fourth part that is not a number. The lookup below then
      // fails, and the result is null.
      long layoutId = GetterUtil.getLong(data[3]);

      // Only the scope "group" selects the private page set; any other value selects the public
      // one.
      boolean privateLayout = Objects.equals(scope, "group");

      // The page is looked up in the site given by the groupId argument, not in the site named by
      // the third part of the path.
      layout = LayoutLocalServiceUtil.getLayout(groupId, privateLayout,  layoutId );

    }catch (Exception e){
      _log.error(e);
    }

    return layout;
  }

  /**
   * getLayoutByJournalData
   *
   * @param data
   * @return
   */
	@MethodInfo(
		params = "String data"
	)
  @Override
  public Layout getLayoutByJournalData(String data){

    _log.debug(data);

    // Null or empty data gives null without a lookup.
    if(Validator.isNull(data)){
      return null;
    }

    // The expected shape is layoutId@type@groupId. For example, "5@public@33" gives layout 5 in
    // the public set of group 33, and "5@private-group@33" gives the private one. Fewer than three
    // parts gives null.
    String [] dataArray = data.split("@");

    if(dataArray.length < 3){
      return null;
    }

    String layoutIdStr = dataArray[0];
    String groupIdStr = dataArray[2];
    String layoutType = dataArray[1];
    // Any type that starts with "private" selects the private set. getLayoutFullURLByPath, by
    // contrast, needs exactly "private".
    boolean privateLayout = layoutType.startsWith("private");
    long layoutId = GetterUtil.getLong(layoutIdStr);
    long groupId = GetterUtil.getLong(groupIdStr);
    Layout layout = null;
    try {
      // A page that does not exist causes a PortalException. It is logged and null is returned.
      layout = LayoutLocalServiceUtil.getLayout(groupId, privateLayout, layoutId);
    } catch (PortalException pe) {
      _log.error(pe);
    }

    _log.debug(layout);


    return layout;
  }


  /**
   * getHomeLayout
   *
   * @param groupId
   * @param privateLayout
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout"
	)
  @Override
  public Layout getHomeLayout(long groupId, boolean privateLayout) {

    Layout layout = null;

    try {

      // The home page is the group's default plid, which is then loaded as a page. Any failure,
      // such as an unknown group, gives null and is not logged.
      long defaultPlid = LayoutLocalServiceUtil.getDefaultPlid(groupId);

      layout = LayoutLocalServiceUtil.getLayout(defaultPlid);

    } catch(Exception e){
    }

    return layout;
  }


  /**
   * getLayoutSetting
   *
   * @param layout
   * @param name
   * @return
   */
	@MethodInfo(
		params = "Layout layout, String name"
	)
  @Override
  public String getLayoutSetting(Layout layout, String name){
    // A missing property gives "" rather than null, so templates can test the result directly.
    return layout.getTypeSettingsProperty(name, "");
  }

  /**
   * getLayoutSetting
   * @param plid
   * @param name
   * @return
   */
	@MethodInfo(
		params = "long plid, String name"
	)
  @Override
  public String getLayoutSetting(long plid, String name){
    String typeSettings = "";

    try {

      // Loads the page by plid, then reads its type setting. A missing page or missing property
      // gives "".
      Layout layout = LayoutLocalServiceUtil.getLayout(plid);

      typeSettings = layout.getTypeSettingsProperty(name, "");

    } catch(Exception e){
    }


    return typeSettings;

  }


  /**
   * getLayoutSetSetting
   *
   * @param layoutSet
   * @param name
   * @return
   */
	@MethodInfo(
		params = "LayoutSet layoutSet, String name"
	)
  @Override
  public String getLayoutSetSetting(LayoutSet layoutSet, String name){
    UnicodeProperties layoutSetTypeSettings = layoutSet.getSettingsProperties();
    // GetterUtil.getString turns a missing property, which is null, into "".
    return GetterUtil.getString(layoutSetTypeSettings.getProperty(name));
  }


  /**
   * getLayoutSetSetting()
   *
   * @param plid
   * @param name
   * @return
   */
	@MethodInfo(
		params = "long plid, String name"
	)
  @Override
  public String getLayoutSetSetting(long plid, String name){
    String typeSettings = "";

    try {

      Layout layout = LayoutLocalServiceUtil.getLayout(plid);

      // Reads the setting from the page set that contains the page with this plid. Any failure
      // along the way gives "".
      UnicodeProperties layoutSetTypeSettings = layout.getLayoutSet().getSettingsProperties();
      typeSettings = layoutSetTypeSettings.getProperty(name, "");

    } catch(Exception e){
    }


    return typeSettings;
  }


  /**
   * Get Layout Set Banner Path
   *
   * @param groupId
   * @param privateLayout
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privatelayout"
	)
  @Override
  public String getLayoutSetBannerPath( long groupId, boolean privateLayout ){

    String bannerPath = "";

    try{

      // fetchLayoutSet returns null instead of throwing for an unknown group or set, which gives
      // "".
      LayoutSet layoutSet = LayoutSetLocalServiceUtil.fetchLayoutSet( groupId, privateLayout );

      if(Validator.isNotNull(layoutSet)){
        UnicodeProperties layoutSetTypeSettings = layoutSet.getSettingsProperties();
        // The "banner" setting holds a document uuid. DLTool turns it into a path within the same
        // group.
        String bannerUuid = layoutSetTypeSettings.getProperty("banner", "");
        DLTool dlTool = DLToolImpl.getInstance();

        bannerPath = dlTool.getPathByUuid(bannerUuid, groupId);
      }

    } catch(Exception e){
    }

    return bannerPath;
  }

  /**
   * getLayoutByLayoutId( groupId, privateLayout, layoutId )
   * @param groupId
   * @param privateLayout
   * @param layoutId
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, long layoutId"
	)
  @Override
  public Layout getLayoutByLayoutId (long groupId, boolean privateLayout ,long layoutId) {

    Layout layout = null;

    try{

      // Returns null, without logging, when no page has that layout id in the given group and set.
      layout = LayoutLocalServiceUtil.getLayout( groupId, privateLayout,  layoutId);

    }catch(Exception e){
    }

    return layout;
  }


  /**
   * getLayoutByPlid ( plid )
   * @param plid
   * @return
   */
	@MethodInfo(
		params = "long plid"
	)
  @Override
  public Layout getLayoutByPlid (long plid) {

    Layout layout = null;

    try{
      // Returns null, without logging, when no page has this plid.
      layout = LayoutLocalServiceUtil.getLayout( plid);
    }catch(Exception e){
    }

    return layout;
  }


  /**
   * getLayoutByUuid ( uuid)
   * @return
   */
	@MethodInfo(
		params = "String uuid, long groupId, boolean privateLayout"
	)
  @Override
  public Layout getLayoutByUuid ( String uuid, long groupId, boolean privateLayout) {

    // fetchLayout returns null when nothing matches, so no exception handling is needed here.
    Layout layout = LayoutLocalServiceUtil.fetchLayout(uuid, groupId, privateLayout);

    return layout;
  }



  /**
   * getLayoutFriendlyURLByLayoutId( groupId, privateLayout, layoutId )
   * @param groupId
   * @param layoutId
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, long layoutId"
	)
  @Override
  public String getLayoutFriendlyURLByLayoutId (long groupId, boolean privateLayout, long layoutId) {

    String friendlyURL = "";

    try{

      Layout layout = LayoutLocalServiceUtil.getLayout( groupId, privateLayout,  layoutId);
      // Returns the page's own friendly URL segment, without the site, scope or locale prefix; for
      // example "/about". Any failure gives "".
      return layout.getFriendlyURL();

    }catch(Exception e){
    }

    return friendlyURL;
  }


  /**
   * getLayoutFriendlyURLByLayoutId( groupId, privateLayout, layoutId, locale )
   * @param groupId
   * @param layoutId
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, long layoutId, Locale locale"
	)
  @Override
  public String getLayoutFriendlyURLByLayoutId (long groupId, boolean privateLayout, long layoutId, Locale locale) {

    String friendlyURL = "";

    try{

      Layout layout = LayoutLocalServiceUtil.getLayout( groupId, privateLayout,  layoutId);
      // Same as the overload above, but returns the segment for the given locale.
      return layout.getFriendlyURL(locale);

    }catch(Exception e){
    }

    return friendlyURL;
  }


  /**
   * getLayoutFriendlyURLByPlid ( plid, locale)
   * @param plid
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "long layoutId, Locale locale"
	)
  @Override
  public String getLayoutFriendlyURLByPlid (long plid, Locale locale) {

    String friendlyURL = "";

    try{

      Layout layout = LayoutLocalServiceUtil.getLayout( plid);
      // Loads the page by plid and returns its friendly URL segment for the locale. Any failure
      // gives "".
      return layout.getFriendlyURL(locale);

    } catch(Exception e){
    }

    return friendlyURL;
  }



  /**
   * getLayoutFullURLByLayout
   *
   * @param layout
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "Layout layout, Locale locale"
	)
  @Override
  public String getLayoutFullURLByLayout(Layout layout, Locale locale) {
    // Uses LocaleUtil's default locale as the default, so that locale gets no language prefix in
    // the result.
    return getLayoutFullURLByLayout(layout, locale, LocaleUtil.getDefault() );
  }


  /**
   * getLayoutFullURLByLayout
   *
   * @param layout
   * @param locale
   * @param defaultLocale
   * @return
   */
	@MethodInfo(
		params = "Layout layout, Locale locale, Locale defaultLocale"
	)
  @Override
  public String getLayoutFullURLByLayout(Layout layout, Locale locale, Locale defaultLocale) {


    String friendlyURL = "";

    if(Validator.isNotNull(layout)){

      try{

        LayoutSet layoutSet = layout.getLayoutSet();
        Group group = layoutSet.getGroup();
        boolean privateLayoutSet = layoutSet.getPrivateLayout();
        // When the locale is not the default, only its language code is added as a prefix, so
        // "fr_FR" becomes "/fr". The default locale gets no prefix.
        String localePath = Objects.equals(locale, defaultLocale)? "" : "/" + locale.getLanguage();
        // Private page sets use the "/group" prefix and public ones use "/web".
        String privateLayoutSetPath =  privateLayoutSet? "/group" : "/web";
        String virtualHost = layoutSet.getVirtualHostname();

        // When the page set has a virtual host, that host already identifies the site, so the
        // scope and site segments are left out. For example, a public page "/about" in site
        // "/guest", with locale fr against default en and no virtual host, becomes
        // "/fr/web/guest/about"; with a virtual host it becomes "/fr/about".
        if(Validator.isNotNull(virtualHost)){
          friendlyURL = localePath + layout.getFriendlyURL();
        } else {
          friendlyURL  = localePath + privateLayoutSetPath + group.getFriendlyURL() + layout.getFriendlyURL();
        }

        _log.debug("friendlyURL: "+ friendlyURL);

      } catch (Exception e){
        // The result is assigned only after every part has been built, so a failure leaves "". A
        // null layout also gives "".
        e.printStackTrace();
      }
    }

    return friendlyURL;
  }


  /**
   * getLayoutFullURLByLayoutId
   *
   * @param groupId
   * @param privateLayout
   * @param layoutId
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, long layoutId, Locale locale"
	)
  @Override
  public String getLayoutFullURLByLayoutId (long groupId, boolean privateLayout, long layoutId, Locale locale) {
    // Uses LocaleUtil's default locale as the default, just like getLayoutFullURLByLayout.
    return getLayoutFullURLByLayoutId(groupId, privateLayout, layoutId, locale, LocaleUtil.getDefault());
  }


  /**
   * getLayoutFullURLByLayoutId ( layoutId, locale)
   * @param groupId
   * @param privateLayout
   * @param layoutId
   * @param locale
   * @param defaultLocale
   * @return
   */
	@MethodInfo(
		params = "long groupId, boolean privateLayout, long layoutId, Locale locale, Locale defaultLocale"
	)
  @Override
  public String getLayoutFullURLByLayoutId (long groupId, boolean privateLayout, long layoutId, Locale locale, Locale defaultLocale) {

    String friendlyURL = "";

    try{

      // Builds the URL the same way as getLayoutFullURLByLayout, but first loads the page by its
      // id. If the page is not found, the exception is printed and "" is returned.
      Layout layout = LayoutLocalServiceUtil.getLayout( groupId, privateLayout,  layoutId);

      LayoutSet layoutSet = layout.getLayoutSet();
      Group group = layoutSet.getGroup();
      boolean privateLayoutSet = layoutSet.getPrivateLayout();
      String localePath = Objects.equals(locale, defaultLocale)? "" : "/" + locale.getLanguage();
      String privateLayoutSetPath =  privateLayoutSet? "/group" : "/web";
      String virtualHost = layoutSet.getVirtualHostname();

      if(Validator.isNotNull(virtualHost)){
        friendlyURL = localePath + layout.getFriendlyURL();
      } else {
        friendlyURL  = localePath + privateLayoutSetPath + group.getFriendlyURL() + layout.getFriendlyURL();
      }

      _log.debug("friendlyURL: "+ friendlyURL);

    } catch(Exception e){
      e.printStackTrace();
    }

    return friendlyURL;
  }

  /**
   * getLayoutFullURLByPath
   *
   * @param path
   * @param themeDisplay
   * @return
   */
	@MethodInfo(
		params = "String path, Locale locale"
	)
  @Override
  public String getLayoutFullURLByPath(String path, ThemeDisplay themeDisplay){
    // Passes LocaleUtil's default locale on to the three-argument version.
    return getLayoutFullURLByPath(path, themeDisplay, LocaleUtil.getDefault() );
  }


  /**
   * getLayoutFullURLByPath ( path, themeDisplay, defaultLocale)
   * @param path
   * @return
   */
	@MethodInfo(
		params = "String path, ThemeDisplay themeDisplay, Locale defaultLocale"
	)
  @Override
  public String getLayoutFullURLByPath(String path, ThemeDisplay themeDisplay, Locale defaultLocale) {

    String friendlyURL = "";

    try{

			Locale locale = themeDisplay.getLocale();

      // The path has the shape layoutId@scope@groupId. Only the exact scope "private" selects the
      // private set. A path with fewer than three parts fails the array index, and that failure
      // also gives "".
      String []  params = StringUtil.split(path, "@");

      Layout layout = LayoutLocalServiceUtil.getLayout( GetterUtil.getLong(params[2]), Objects.equals(params[1], "private"),  GetterUtil.getLong(params[0]));

			// A URL-type page gives its link target. Any other page gives its friendly URL as
			// PortalUtil builds it for this theme display.
			friendlyURL =  layout.isTypeURL() ? PortalUtil.getLayoutURL( layout, themeDisplay) : PortalUtil.getLayoutFriendlyURL(layout, themeDisplay);

      _log.debug("friendlyURL: "+ friendlyURL);

    } catch(Exception e){
      e.printStackTrace();
    }

    return friendlyURL;
  }


	@MethodInfo(
		params = "long plid, Locale locale"
	)
  @Override
  public String getLayoutFullURLByPlid (long plid, Locale locale) {

    String friendlyURL = "";

    try{

      Layout layout = LayoutLocalServiceUtil.getLayout( plid);
      // The page is loaded only to get its group, set and layout id. The URL is then built against
      // LocaleUtil's default locale, and any failure gives "".
      return getLayoutFullURLByLayoutId( layout.getGroupId(), layout.isPrivateLayout(), layout.getLayoutId(), locale, LocaleUtil.getDefault()  );

    } catch(Exception e){
    }

    return friendlyURL;
  }


	@MethodInfo(
		params = "long groupId, String uuid, boolean privateLayout, Locale locale"
	)
  @Override
  public String getLayoutFullURLByUuid (long groupId, String uuid, boolean privateLayout, Locale locale) {

    String friendlyURL = "";

    try{

      // Unlike fetchLayout, getLayoutByUuidAndGroupId throws when no page matches, and that leads
      // to the "" return.
      Layout layout = LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(uuid, groupId, privateLayout);
      return  getLayoutFullURLByLayoutId(layout.getGroupId(), layout.isPrivateLayout(), layout.getLayoutId(), locale, LocaleUtil.getDefault() );

    }catch(Exception e){
    }

    return friendlyURL;
  }


  /**
   * getLayoutCssClass
   *
   * @param layout
   * @return
   */
	@MethodInfo(
		params = "Layout layout"
	)
  @Override
  public String getLayoutCssClass(Layout layout){
    // The page name in its current language value, normalized like a friendly URL segment for use
    // as a CSS class; for example, "Contact Us" becomes "contact-us".
    return FriendlyURLNormalizerUtil.normalize(layout.getNameCurrentValue());
  }


  /**
   * Get Layout Expando Value
   *

   * @param layout
   * @param expandoName
   * @return
   */
	@MethodInfo(
		params = "Layout layout, String expandoName"
	)
  @Override
  public String getExpando(Layout layout, String expandoName) {

    if(_log.isDebugEnabled()){
      _log.debug("FriendlyURL: " + layout.getFriendlyURL() );
      _log.debug("expandoName: " + expandoName );
    }

    String expando = "";

    try {

      // A missing attribute skips every read and gives "".
      if (layout.getExpandoBridge().hasAttribute(expandoName)) {

        UnicodeProperties unicodeProperties = layout.getExpandoBridge().getAttributeProperties(expandoName);

        // The attribute's "display-type" property decides how its value is read. A missing
        // property counts as "" and falls through to the default branch.
        String displayType = GetterUtil.getString( unicodeProperties.get("display-type") , "" );

        switch (displayType) {
          // Selection lists, checkboxes and radio buttons keep their values as a String array.
          // Only the first element is returned, and an empty array leaves "".
          case "selection-list":
            String[] values = (String[]) layout.getExpandoBridge().getAttribute(expandoName);
            if (!ArrayUtil.isEmpty(values)) {
              expando = values[0];
            }
            break;
          case "checkbox":

            values = (String[]) layout.getExpandoBridge().getAttribute(expandoName);
            if (!ArrayUtil.isEmpty(values)) {
              expando = values[0];
            }

            break;
          case "radio":

            values = (String[]) layout.getExpandoBridge().getAttribute(expandoName);
            if (!ArrayUtil.isEmpty(values)) {
              expando = values[0];
            }
            break;
          default:
            // Every other display type is cast straight to String. A value of another type throws
            // ClassCastException, which is caught below and logged, and the result stays "".
            expando = (String) layout.getExpandoBridge().getAttribute(expandoName);
        }

      }

    } catch (Exception e){
      _log.error(e);
    }

    return expando;

  }



  /**
   * Get Layout Title
   *
   * @param layout
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "Layout layout, Locale locale"
	)
  @Override
  public String getTitle(Layout layout, Locale locale){
    String title = layout.getName(locale);
    // A non-empty page title is preferred. Otherwise the name is used; for example, a page named
    // "News" with the title "Latest News" gives "Latest News".
    if(Validator.isNotNull(layout.getTitle(locale))){
      title = layout.getTitle(locale);
    }
    // The result is HTML-escaped, so callers insert it into markup without escaping it again.
    title = HtmlUtil.escape(title);
    return title;
  }


  /**
   * Get Layout Description
   *
   * @param layout
   * @param locale
   * @return
   */
	@MethodInfo(
		params = "Layout layout, Locale locale"
	)
  @Override
  public String getDescription(Layout layout, Locale locale){
    String description = layout.getDescription(locale);
    // A "description" type setting, when present, replaces the page's own description and is then
    // read for the requested locale.
    String descriptionXML = layout.getTypeSettingsProperty("description");
    if(Validator.isNotNull(descriptionXML)){
      // This writes onto the Layout object that was passed in. The change lives on that object in
      // memory; this method does not save it.
      layout.setDescription(descriptionXML);
      description = layout.getDescription(locale);
    }
    description = HtmlUtil.escape(description);
    return description;
  }


  /**
   * Get Layout URL
   *
   * @param layout
   * @param themeDisplay
   * @return
   */
	@MethodInfo(
		params = "Layout layout, ThemeDisplay themeDisplay"
	)
  @Override
  public String getLayoutURL(Layout layout, ThemeDisplay themeDisplay){

    String layoutURL = "";

    try{

      // A URL-type page links to its configured target. Any other page gets its full URL from
      // PortalUtil. A PortalException leaves "".
      if(layout.isTypeURL()){
        layoutURL = PortalUtil.getLayoutURL(layout, themeDisplay);
      } else {
        layoutURL = PortalUtil.getLayoutFullURL(layout, themeDisplay);
      }

    } catch(PortalException pe){

    }

    return layoutURL;
  }


  /**
   * Get Layout Icon
   *
   * @param layout
   * @param defaultIcon
   * @param escape
   * @return
   */
	@MethodInfo(
		params = "Layout layout, String defaultIcon, boolean escape"
	)
  @Override
  public String getLayoutIcon(Layout layout, String defaultIcon, boolean escape){
    String layoutIcon = defaultIcon;

    // Only pages with an icon image get the image servlet path built from the icon image id. All
    // other pages keep defaultIcon.
    if(layout.isIconImage()){
      layoutIcon = "/image/layout_icon?img_id=" + layout.getIconImageId();
    }

    if(escape){
      // escapeHREF makes the value fit for an href or src attribute. The menu calls this method
      // with escape set to true.
      layoutIcon = HtmlUtil.escapeHREF(layoutIcon);
    }

    return layoutIcon;
  }


  /**
   * getAncestorStyleBookEntry
   *
   * @param layout
   * @return
   */
  @Override
  public String getAncestorStyleBookEntry(Layout layout){

    String styleBookCSS = "";

    // Ancestors are searched only when the page has no style book entry of its own (id 0). A page
    // with its own entry gets "".
    if(Validator.isNull(layout.getStyleBookEntryId())){
      try {

        StyleBookEntry styleBookEntry = null;

        // The first ancestor, in getAncestors order, whose entry id resolves to an existing style
        // book entry wins. Ancestors whose id points to a missing entry are skipped.
        for(Layout ancestor: layout.getAncestors()){
          _log.debug("Ancestor: " + ancestor.getName(LocaleUtil.getDefault()));
          if(Validator.isNotNull(ancestor.getStyleBookEntryId())){
            styleBookEntry = StyleBookEntryLocalServiceUtil.fetchStyleBookEntry (ancestor.getStyleBookEntryId());
            if(Validator.isNotNull(styleBookEntry)){
              _log.debug("styleBookEntry: " + styleBookEntry);
              break;
            }
          }

        }

        if(Validator.isNotNull(styleBookEntry)){

          styleBookCSS = ":root {";
          String frontendTokensValues = styleBookEntry.getFrontendTokensValues();
          _log.debug("frontendTokensValues: " + frontendTokensValues);

          //parse json
          JSONObject jsonObject =	JSONFactoryUtil.createJSONObject (frontendTokensValues);
          _log.debug("jsonObject: " + jsonObject);

          for( String key: jsonObject.keySet() ){
            JSONObject keyObject = jsonObject.getJSONObject(key);
            String variable = keyObject.getString("cssVariableMapping");
            String value = keyObject.getString("value");

            // Each token becomes one CSS custom property declaration. Declarations are appended in
            // the order keySet returns the keys.
            String style = "--" + variable + ": " + value + ";";

            styleBookCSS += style;

          }

          styleBookCSS += "}";
        }


      } catch (PortalException pe){
        _log.error(pe);
        // Token values that are not valid JSON give no block rather than an unclosed one.
        styleBookCSS = "";
      }

    }

    _log.debug(styleBookCSS);

    // The result is a single :root rule when an ancestor's style book entry is found, and "" when
    // none is found or the token JSON fails to parse.
    return styleBookCSS;
  }

}
