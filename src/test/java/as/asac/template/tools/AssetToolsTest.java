/*
 * Checks the asset category, asset and asset publisher tools from the shared context against
 * seeded entries, categories and layouts, with exact ids, markup and URLs as the expected values.
 * The helpers turn ids into models and models into ids while keeping their order, so list equality
 * also checks order. Each test fetches its tool by context key, typed by the variable it is
 * assigned to.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertEquals;

import as.asac.SeededTestCase;
import as.asac.stubs.Example;
import as.asac.stubs.Handlers;
import as.asac.stubs.portlet.LiferayPortlets;
import as.asac.stubs.service.PortletPreferencesStandIn;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.service.AssetCategoryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.portlet.PortletPreferences;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class AssetToolsTest extends SeededTestCase {

	private static AssetEntry entry(long entryId) {
		return AssetEntryLocalServiceUtil.fetchEntry(entryId);
	}

	private static List<Long> ids(List<AssetEntry> entries) {
		return entries.stream().map(AssetEntry::getEntryId).collect(Collectors.toList());
	}

	private static List<AssetCategory> categories(long... categoryIds) {
		return Arrays.stream(categoryIds).mapToObj(AssetCategoryLocalServiceUtil::fetchAssetCategory).collect(Collectors.toList());
	}

	@Test
	public void categoryProperty() {
		AssetCategoryTool tool = tool("assetCategoryTool");
		// Property values come back as strings. A property the category lacks, such as the color
		// of 3201, is expected as an empty string, not null.
		assertEquals("5", tool.getCategoryProperty(3201, "priority"));
		assertEquals("", tool.getCategoryProperty(3201, "color"));
		assertEquals("", tool.getCategoryProperty(3202, "color", "none"));
		assertEquals("3", tool.getCategoryProperty(3202, "priority", "none"));
	}

	@Test
	public void categoriesByVocabulary() {
		AssetCategoryTool tool = tool("assetCategoryTool");
		// 3999 is expected to drop out, because the map holds only two vocabularies. Keys are
		// vocabulary ids written as strings, and values are sets, so the order of categories
		// inside a vocabulary is not checked. 3201 and 3203 share vocabulary 3100.
		Map<String, ?> map = tool.buildCategoriesToMapVocabularies(new long[] {3201, 3204, 3203, 3999});
		assertEquals(new HashSet<>(categories(3201, 3203)), map.get("3100"));
		assertEquals(new HashSet<>(categories(3204)), map.get("3101"));
		assertEquals(2, map.size());
		// Lookup by vocabulary name in group 3000 gives ids in the order 3202, 3201, and the name
		// filter in the next call leaves that list unchanged.
		assertEquals(Arrays.asList(3202L, 3201L), tool.getCategoriesByVocabularyName(3000, "Topics"));
		assertEquals(Arrays.asList(3202L, 3201L), tool.getCategoriesByVocabularyName(3000, "Topics", new String[] {"News", "Sports", "news"}));
		// The same Football filter gives 3203 when the flag is true and nothing when it is false.
		assertEquals(Arrays.asList(3203L), tool.getCategoriesByVocabularyName(3000, "Topics", true, new String[] {"Football"}));
		assertEquals(Arrays.asList(), tool.getCategoriesByVocabularyName(3000, "Topics", false, new String[] {"Football"}));
		assertEquals(Arrays.asList(3204L, 3203L), tool.getCategoriesByVocabularyNames(3000, new String[] {"Regions", "Topics"}, new String[] {"NEWS", "football"}));
		// An empty vocabulary name, an unknown name and a vocabulary without categories each give
		// an empty list, not null.
		assertEquals(Arrays.asList(), tool.getCategoriesByVocabularyName(3000, ""));
		assertEquals(Arrays.asList(), tool.getCategoriesByVocabularyName(3000, "Nope"));
		assertEquals(Arrays.asList(), tool.getCategoriesByVocabularyName(3000, "Empty"));
	}

	@Test
	public void nearEntries() {
		AssetTool tool = tool("assetTool");
		// Near entries of 3400 by its place field: radius 100 gives 3400 then 3410, and the last
		// argument caps the count, so 1 keeps only 3400. Radius 55 leaves 3410 out, and radius
		// 400, given an empty long array instead of null, adds 3420.
		assertEquals(Arrays.asList(3400L, 3410L), ids(tool.getNearEntries(3400, "place", 100, null, 10)));
		assertEquals(Arrays.asList(3400L), ids(tool.getNearEntries(3400, "place", 100, null, 1)));
		assertEquals(Arrays.asList(3400L), ids(tool.getNearEntries(3400, "place", 55, null, 10)));
		assertEquals(Arrays.asList(3400L, 3410L, 3420L), ids(tool.getNearEntries(3400, "place", 400, new long[0], 10)));
	}

	@Test
	public void entryCategories() {
		AssetTool tool = tool("assetTool");
		// The same two category names of 3400 keep one order throughout. They are HTML-escaped in
		// the markup (Sports &amp; Co) but left raw in the array and in the names string, which
		// joins them with a bare comma.
		assertEquals("<li class=\"c\">Sports &amp; Co</li><li class=\"c\">News</li>", tool.getCategoriesMarkup(entry(3400), "li", "c", Locale.US));
		assertEquals(Arrays.asList("Sports & Co", "News"), Arrays.asList(tool.getCategories(entry(3400), Locale.US)));
		assertEquals("Sports & Co,News", tool.getCategoriesNames(entry(3400), Locale.US));
	}

	@Test
	public void fieldValues() throws Exception {
		AssetTool tool = tool("assetTool");
		AssetRenderer<?> renderer = entry(3400).getAssetRenderer();
		// The place field prints latitude and longitude joined by a comma and a space. A dotted
		// name such as address.city reaches a nested value, a document field gives its /documents
		// path, and a page field gives the page's site path.
		assertEquals("42.0, -3.0", tool.getFieldValue(renderer, "place"));
		// StringUtil.add keeps Liferay's list form: a trailing delimiter.
		assertEquals("a,b,", tool.getFieldValue(renderer, "tag", Locale.US));
		assertEquals("Burgos", tool.getFieldValue(renderer, "address.city"));
		assertEquals("/documents/3000/3501/Guide.pdf/doc-u", tool.getFieldValue(renderer, "doc"));
		assertEquals("/web/assets/news", tool.getFieldValue(renderer, "page"));
		// An unknown field, a null renderer and the renderer of entry 3440 all yield an empty
		// string rather than an exception.
		assertEquals("", tool.getFieldValue(renderer, "missing"));
		assertEquals("", tool.getFieldValue(null, "place"));
		assertEquals("", tool.getFieldValue(entry(3440).getAssetRenderer(), "place"));
	}

	@Test
	public void sortCategories() {
		// The input list is unmodifiable, so sortCategories has to return a new list. The last
		// assertion checks that the input keeps its order while the result is 3203, 3202, 3201.
		List<AssetCategory> categories = Collections.unmodifiableList(categories(3201, 3203, 3202));
		List<AssetCategory> sorted = ((AssetTool)tool("assetTool")).sortCategories(categories);
		assertEquals(categories(3203, 3202, 3201), sorted);
		assertEquals(categories(3201, 3203, 3202), categories);
	}

	@Test
	public void thumbnailAndRelated() throws Exception {
		AssetTool tool = tool("assetTool");
		assertEquals("/img/a.png", tool.getAssetThumbnailPath(entry(3400)));
		assertEquals("", tool.getAssetThumbnailPath(entry(3440)));
		// C's approved 1.0, not its later draft; D has only a draft.
		assertEquals(Arrays.asList(3312L, 3321L), tool.getRelatedJournalArticlesApproved(entry(3400)).stream().map(a -> a.getId()).collect(Collectors.toList()));
		// B is the second end of A's link.
		assertEquals(Arrays.asList(3301L), tool.getRelatedJournalArticlesApproved(entry(3410)).stream().map(a -> a.getId()).collect(Collectors.toList()));
	}

	@Test
	public void assetViewURL() throws Exception {
		// The theme display is the object held by the example request, so setting its layout, plid
		// and scope group here changes every URL built afterwards.
		MockHttpServletRequest request = Example.request();
		ThemeDisplay themeDisplay = (ThemeDisplay)request.getAttribute(WebKeys.THEME_DISPLAY);
		themeDisplay.setLayout(LayoutLocalServiceUtil.getLayout(3012));
		themeDisplay.setPlid(3012);
		// Preferences start empty and are changed with setValue between the assertions below, so
		// the order of those assertions matters.
		PortletPreferences preferences = Handlers.proxy(PortletPreferences.class, new PortletPreferencesStandIn(""));
		LiferayPortletRequest portletRequest = LiferayPortlets.request(request, preferences);
		LiferayPortletResponse portletResponse = LiferayPortlets.response(request, "AP");
		AssetPublisherToolImpl tool = tool("assetPublisherTool");
		// full is the expected view URL of entry 3400 for portlet AP on layout 3012, going to
		// view_content.jsp. redirect is the URL-encoded link back to the same publisher page,
		// expected right after it.
		String full = "http://localhost:8080/c/portal/layout?p_l_id=3012&p_p_id=AP&p_p_lifecycle=0&_AP_mvcPath=%2Fview_content.jsp&_AP_assetEntryId=3400&_AP_type=content&_AP_groupId=3000&_AP_urlTitle=a-b";
		String redirect = "&_AP_redirect=" + java.net.URLEncoder.encode("http://localhost:8080/c/portal/layout?p_l_id=3012&p_p_id=AP&p_p_lifecycle=0&_AP_cur=0&_AP_resetCur=false&_AP_assetEntryId=3400", "UTF-8");
		assertEquals(full + redirect, tool.getAssetViewURL(portletRequest, portletResponse, entry(3400).getAssetRenderer(), entry(3400), true));
		// With scope group 3000 set, entries 3410 and 3420 are expected as absolute page URLs
		// instead of portlet URLs. For 3420, asking for a redirect adds it as an encoded redirect
		// parameter pointing to /web/guest/home.
		themeDisplay.setScopeGroupId(3000);
		assertEquals("http://localhost:8080/web/assets/news", tool.getAssetViewURL(portletRequest, portletResponse, entry(3410)));
		assertEquals("http://localhost:8080/web/assets/-/c", tool.getAssetViewURL(portletRequest, portletResponse, entry(3420)));
		assertEquals("http://localhost:8080/web/assets/-/c?redirect=%2Fweb%2Fguest%2Fhome", tool.getAssetViewURL(portletRequest, portletResponse, entry(3420).getAssetRenderer(), entry(3420), true));
		// With showFullContent, the expected URL is full without its groupId parameter, followed
		// by the same redirect.
		preferences.setValue("assetLinkBehavior", "showFullContent");
		assertEquals(full.replace("&_AP_groupId=3000", "") + redirect, tool.getAssetViewURL(portletRequest, portletResponse, entry(3400)));
		// viewInPortlet with a target layout uuid and maximized detail sends the link to layout
		// 3011. There the portlet namespace becomes AP_3011, and the maximized state is set both
		// namespaced and as plain p_p_state.
		preferences.setValue("assetLinkBehavior", "viewInPortlet");
		preferences.setValue("linkToLayoutUuid", "u-list");
		preferences.setValue("showDetailMaximized", "true");
		assertEquals("http://localhost:8080/c/portal/layout?p_l_id=3011&p_p_id=AP_3011&p_p_lifecycle=0&_AP_3011_mvcPath=%2Fview_content.jsp&_AP_3011_type=content&_AP_3011_assetEntryId=3400&_AP_3011_p_p_state=maximized&p_p_state=maximized", tool.getAssetViewURL(portletRequest, portletResponse, entry(3400)));
	}

}
