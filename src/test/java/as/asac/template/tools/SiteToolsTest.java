/*
 * Covers the breadcrumb, group, theme and friendly-URL normalizer tools over seeded site 7000, its
 * pages 7011 to 7014 and site group 20. The breadcrumb test changes the shared ThemeDisplay (scope
 * group 7000, current page 7012). It then sets the shared asset-entry request attribute twice, so
 * its three expectations depend on that order. The other tests read through the tools by id and
 * need no page context.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import as.asac.SeededTestCase;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** Jobs 16-21: breadcrumb, organization contacts and custom fields, site settings, theme, friendly URLs. */
public class SiteToolsTest extends SeededTestCase {

	/**
	 * The common link prefix for items rendered without a link class, as in the first and third
	 * breadcrumbs.
	 */
	private static final String _A = "<a class=\"\" href=\"http://localhost:8080/web/asac";

	@Test
	public void breadcrumb() throws Exception {
		BreadcrumbTool tool = tool("breadcrumbTool");
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		themeDisplay.setScopeGroupId(7000);
		// For page 7012 the trail starts with a link to the site root /web/asac and then lists
		// News, Local and the page itself. Only the outer items get "first" and "last", and the
		// "&" in the page name is escaped in both the title and the text.
		assertEquals(
			"<ul class=\"bc\"><li class=\"it first\">" + _A + "\" title=\"Go to ASAC\">ASAC</a></li>" +
			"<li class=\"it\">" + _A + "/news\" title=\"Go to News\">News</a></li>" +
			"<li class=\"it\">" + _A + "/local\" title=\"Go to Local\">Local</a></li>" +
			"<li class=\"it last\">" + _A + "/today\" title=\"Go to Today &amp; now\">Today &amp; now</a></li></ul>",
			tool.getBreadcrumb(LayoutLocalServiceUtil.getLayout(7012), "bc", "it", true, themeDisplay));

		// Asset detail, with titles escaped once: the display page, then the latest article title linking to the current page.
		themeDisplay.setLayout(LayoutLocalServiceUtil.getLayout(7012));
		// With this request attribute set to asset entry 7410, the breadcrumb builds an
		// asset-detail trail instead of the plain page chain.
		themeDisplay.getRequest().setAttribute("LIFERAY_SHARED_LAYOUT_ASSET_ENTRY", Models.first(AssetEntry.class, "assetEntries", "entryId", 7410));
		String a = "<a class=\"ln\" href=\"http://localhost:8080/web/asac";
		assertEquals(
			"<ul class=\"bc\"><li class=\"it first\">" + a + "/news\" title=\"Go to News &amp; views\">News &amp; views</a></li>" +
			"<li class=\"it\">" + a + "/local\" title=\"Go to Local &amp; news\">Local &amp; news</a></li>" +
			"<li class=\"it last\">" + a + "/today\" title=\"Go to Big &lt;news&gt;\">Big &lt;news&gt;</a></li></ul>",
			tool.getBreadcrumb(LayoutLocalServiceUtil.getLayout(7011), "bc", "it", "ln", false, true, themeDisplay));

		// No article behind the asset: the current page's name.
		Map<String, Object> orphan = new HashMap<>();
		// classPK 7499 matches no article, so the last item falls back to the current page's name.
		orphan.put("classPK", 7499);
		themeDisplay.getRequest().setAttribute("LIFERAY_SHARED_LAYOUT_ASSET_ENTRY", Models.of(AssetEntry.class, orphan));
		assertEquals(
			"<ul class=\"bc\"><li class=\"it first\">" + _A + "/start\" title=\"Go to Start\">Start</a></li>" +
			"<li class=\"it last\">" + _A + "/today\" title=\"Go to Today &amp; now\">Today &amp; now</a></li></ul>",
			tool.getBreadcrumb(LayoutLocalServiceUtil.getLayout(7013), "bc", "it", false, themeDisplay));
	}

	@Test
	public void organizationContacts() throws Exception {
		GroupTool tool = tool("groupTool");
		Group organization = GroupLocalServiceUtil.getGroup(7000);
		// The default phone comes with a parenthesized part. An index picks one of the
		// organization's phones, and index 2 is past those stored, giving "".
		assertEquals("(12) 5550100", tool.getPhone(organization));
		assertEquals("5550199", tool.getPhone(organization, 1));
		assertEquals("", tool.getPhone(organization, 2));
		assertEquals("5550199", tool.getFax(organization));
		assertEquals("info@asac.as", tool.getEmail(organization));
		assertEquals("https://asac.as", tool.getWebsite(organization));
		assertEquals("Calle Mayor 1", tool.getAddress(organization).getStreet1());

		// Site group 20 has none of these details, so each text getter gives "" and getAddress
		// gives null.
		Group site = GroupLocalServiceUtil.getGroup(20);
		assertEquals("", tool.getPhone(site) + tool.getPhone(site, 0) + tool.getFax(site) + tool.getEmail(site) + tool.getWebsite(site));
		assertNull(tool.getAddress(site));
	}

	@Test
	public void organizationExpando() throws Exception {
		GroupTool tool = tool("groupTool");
		Group organization = GroupLocalServiceUtil.getGroup(7000);
		assertEquals("Serve", tool.getExpando(organization, "motto"));
		// A localized field takes a locale; a locale without a value gives null, unlike the ""
		// returned below for a non-text or absent field.
		assertEquals("Hola", tool.getExpando(organization, "slogan", new Locale("es", "ES")));
		assertNull(tool.getExpando(organization, "slogan", Locale.FRANCE));
		// Not a text, or not there: blank.
		assertEquals("", tool.getExpando(organization, "staff") + tool.getExpando(organization, "none"));
		assertEquals("", tool.getExpando(GroupLocalServiceUtil.getGroup(20), "motto"));
	}

	@Test
	public void groupURLAndStructureSettings() {
		GroupTool tool = tool("groupTool");
		assertEquals("/web/asac", tool.getGroupURL(7000, false, Locale.US));
		// The Spanish locale puts "/es" before the site path.
		assertEquals("/es/web/asac", tool.getGroupURL(7000, false, new Locale("es", "ES")));
		// A key missing from structure 7300 gives null, while the unknown structure 7399 gives "".
		assertEquals("red", tool.getGroupStructureSettings(7300, "color"));
		assertNull(tool.getGroupStructureSettings(7300, "size"));
		assertEquals("", tool.getGroupStructureSettings(7399, "color"));
	}

	@Test
	public void themeSettings() throws Exception {
		ThemeTool tool = tool("themeTool");
		// Page 7012 uses the ASAC theme.
		assertEquals("ASAC", tool.getTheme(7012).getName());
		// The page's own value, else its site's, else the theme's.
		assertEquals("false", tool.getSetting(7012, "show-header"));
		assertEquals("true", tool.getSetting(7011, "show-header"));
		assertEquals("false", tool.getSetting(7011, "show-footer"));
		// A page with its own theme and color scheme: that theme's default; a theme alone is not its own.
		assertEquals("Plain", tool.getTheme(7014).getName());
		assertEquals("true", tool.getSetting(7014, "show-footer"));
		assertEquals("ASAC", tool.getTheme(7013).getName());
		// Not configurable, unknown, or no such page: blank.
		assertEquals("", tool.getSetting(7011, "brand") + tool.getSetting(7011, "none") + tool.getSetting(7999, "show-header"));
		// A boolean theme setting offers "true" and "false", in that order.
		assertArrayEquals(new String[] {"true", "false"}, tool.getSettingOptions(7011, "show-header"));
		assertNull(tool.getTheme(7999));
	}

	@Test
	public void normalize() {
		FriendlyURLNormalizerTool tool = tool("friendlyURLNormalizerTool");
		// In this input, accents are stripped, letters are lowercased, ", " collapses into a
		// single "-", and the trailing "!" becomes a final "-"; "/" and "." pass through
		// unchanged.
		assertEquals("cancion-del-ano-2024-", tool.normalize("Canción del año, 2024!"));
		assertEquals("pier/b.html", tool.normalize("pier/b.html"));
	}

}
