<#-- A short template calling a few of the module's tools on the sample site. -->
${sample_text}
Page: ${layout.getName(locale)}
Position: ${geoTool.utmNorthToLatLng("500000 4649776", 30)}

<#-- layoutTool: the "Main" menu, page URLs and a page's title on the sample site. -->
Menu: ${layoutTool.getMenuNavigation(themeDisplay, "Main", "menu", "menu-item", true, true, true, "fas fa-caret-down", "")}
This page: ${layoutTool.getLayoutURL(layout, themeDisplay)}
About page: ${layoutTool.getLayoutFullURLByLayoutId(scopeGroupId, false, 1101, locale)}
Blog page: ${layoutTool.getLayoutURL(layoutTool.getLayoutByPlid(1103), themeDisplay)}
Team title: ${layoutTool.getTitle(layoutTool.getLayoutByPlid(1102), locale)}

<#-- Site: breadcrumb, organization contacts and custom fields, site URL, theme settings, friendly URLs. -->
${breadcrumbTool.getBreadcrumb(layoutTool.getLayoutByPlid(7011), "breadcrumb", "breadcrumb-item", true, themeDisplay)}
<#assign organization = layoutTool.getLayoutByPlid(7010).getLayoutSet().getGroup()>
Organization: ${groupTool.getGroupURL(organization.getGroupId(), false, locale)} · ${groupTool.getExpando(organization, "slogan", locale)}
Phone: ${groupTool.getPhone(organization)} · fax ${groupTool.getFax(organization)} · ${groupTool.getEmail(organization)} · ${groupTool.getWebsite(organization)} · ${groupTool.getAddress(organization).getStreet1()}
Color: ${groupTool.getGroupStructureSettings(7300, "color")}
Theme: ${themeTool.getTheme(plid).getName()}, header ${themeTool.getSetting(plid, "show-header")} (news page: ${themeTool.getSetting(7011, "show-header")}, options ${themeTool.getSettingOptions(plid, "show-header")?join("/")})
Friendly URL: ${friendlyURLNormalizerTool.normalize("Canción del año, 2024!")}

<#-- journalTool and ddmStructureTool on the seeded article WELCOME of the guest site. -->
<#assign article = journalTool.getJournalArticleByArticleId(scopeGroupId, "WELCOME")>
${ddmStructureTool.getFieldLabel(2051, "headline", locale)}: ${journalTool.getJournalArticleField(scopeGroupId, "WELCOME", "headline", locale)}
Topics: ${journalTool.getJournalArticleFields(scopeGroupId, "WELCOME", "topic")?join(", ")}
Categories: ${journalTool.getCategoriesNames(scopeGroupId, "WELCOME", locale, ["Subjects"])}
Tags: ${journalTool.getTagsNames(scopeGroupId, "WELCOME")?join(", ")}
Published: ${journalTool.getDateFormat(journalTool.getJournalArticleField(scopeGroupId, "WELCOME", "published"), "d MMMM yyyy, HH:mm", locale, timeZone)}
Source: ${journalTool.getExpando(article, "source")}
Display: ${journalTool.getArticleDisplay(scopeGroupId, "WELCOME", "view", "es_ES", themeDisplay)}

<#-- journalTool's HTML builders on the guest site's article JB-EVENT and its document folders. -->
<#assign event = journalTool.getJournalArticleByArticleId(scopeGroupId, "JB-EVENT")>
${journalTool.getHTMLTitle(request, "<h2>Summer fair</h2>", "title-wrapper", "")}
Detail: ${journalTool.getDisplayPage(event, themeDisplay)} (page ${journalTool.getDisplayPage(event, themeDisplay, true)}, short ${journalTool.getDisplayPage(scopeGroupId, "summer-fair", false, locale)})
${journalTool.getHTMLDescription(journalTool.getAssetEntryByArticleId(scopeGroupId, "JB-EVENT"), ["place", "web", "day", "program"], true, "event", "fields", locale)}
${journalTool.getHTMLDocuments(scopeGroupId, 2970)}
${journalTool.getHTMLGallery(scopeGroupId, 2971, 1, "photos")}

<#-- Assets: category lookups and properties, and the field values of a seeded web content entry. -->
<#assign topicIds = assetCategoryTool.getCategoriesByVocabularyName(scopeGroupId, "Topics")>
Topics: <#list topicIds as id>${id?c} (priority ${assetCategoryTool.getCategoryProperty(id, "priority")})<#sep>, </#list>
News color: ${assetCategoryTool.getCategoryProperty(3202, "color", "none")}
<#list assetTool.getNearEntries(3400, "place", 10, [], 5) as entry>
Entry ${entry.getTitle(locale)}: ${assetTool.getCategoriesMarkup(entry, "span", "tag", locale)}
By priority: <#list assetTool.sortCategories(entry.getCategories()) as category>${category.getTitle(locale)}<#sep>, </#list>
Place: ${assetTool.getFieldValue(entry.getAssetRenderer(), "place")}, city: ${assetTool.getFieldValue(entry.getAssetRenderer(), "address.city")}
Page: ${assetTool.getFieldValue(entry.getAssetRenderer(), "page")}
</#list>
<#-- assetPublisherTool, with the renderRequest and renderResponse of this page's portlet. -->
Fair view URL: ${assetPublisherTool.getAssetViewURL(renderRequest, renderResponse, journalTool.getAssetEntryByArticleId(scopeGroupId, "JB-EVENT"))}

<#-- Document library: a file's name, size, path, thumbnail and PDF preview count. -->
<#assign report = dlTool.getDLFileEntryByUuid("b7e3c6a2-4501-4d6b-9e1a-2f0c5d8a4501", scopeGroupId)>
File: ${dlTool.getFriendlyName(report)} (${dlTool.getHumanFileSize(report.getSize())})
Path: ${dlTool.getPathByDLFileEntry(report)}
Thumbnail: ${dlTool.getThumbnail("/documents/20/0/annual_report.pdf", "")}
Image thumbnail: ${dlTool.getThumbnailByUuid("b7e3c6a2-4502-4d6b-9e1a-2f0c5d8a4502", scopeGroupId, "", "/images/none.png")}
Preview pages: ${dlTool.getPreviewFileEntryCount(dlTool.getFileEntryByJSON('{"groupId": 20, "uuid": "b7e3c6a2-4501-4d6b-9e1a-2f0c5d8a4501"}'))}

<#-- portletTool and weatherTool: a stored preference of this page's portlet, a URL to it, and the forecast for the location code it names (served by the AEMET stand-in, see README). -->
Location code: ${portletTool.getPreference(request, "code")}
Portlet URL: ${portletTool.createURL(request, portletTool.getPortletId(request), plid, "RENDER_PHASE", "maximized", {"code": "28079"})}
<#assign weather = weatherTool.getWeather(request, portletTool.getPreference(request, "code"))>
<#if weather.has("day0")>
${weather.getString("location")}, ${weatherTool.getDayDate(0, "dd/MM/yyyy", weather)}: sky ${weatherTool.getDayImage(0, weather)}, ${weatherTool.getDayTemperatureMin(0, weather)} to ${weatherTool.getDayTemperatureMax(0, weather)} C (now ${weatherTool.getDayTemperature(0, weather)}), rain ${weatherTool.getDayRain(0, weather)}%, wind ${weatherTool.getDayWind(0, weather)} km/h
Tomorrow, ${weatherTool.getDayDate(1, "dd/MM", weather)}: sky ${weatherTool.getDayImage(1, weather)}, ${weatherTool.getDayTemperatureMin(1, weather)} to ${weatherTool.getDayTemperatureMax(1, weather)} C, rain ${weatherTool.getDayRain(1, weather)}%
<#else>
No forecast (is the AEMET stand-in running?)
</#if>
