/*
 * Exercises the layout template tool against seeded pages of site 1000: lookups by plid, friendly
 * URL, layout id, journal-style path and UUID, page and layout-set settings, localized URLs,
 * escaped titles and descriptions, custom fields, style book CSS and the HTML of named menus. The
 * helpers fetch the tool registered as "layoutTool" from the inherited test context. on() moves
 * the context's ThemeDisplay to a page, so each menu or URL check that depends on the current page
 * calls it first. The page it sets is left in place for whatever runs next.
 */
package as.asac.template.tools;

import static org.junit.Assert.*;

import as.asac.SeededTestCase;

import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;

public class LayoutToolTest extends SeededTestCase {

	/**
	 * EN gives full URLs with no locale prefix; ES gives "/es" prefixes and picks Spanish friendly
	 * URLs such as "/inicio".
	 */
	static final Locale EN = Locale.US, ES = new Locale("es", "ES");

	static LayoutTool tool() {
		return tool("layoutTool");
	}

	static Layout page(long plid) {
		return tool().getLayoutByPlid(plid);
	}

	/** The context's ThemeDisplay, moved to that page of site 1000. */
	static ThemeDisplay on(long plid) throws Exception {
		// The ThemeDisplay is the one held by the shared context and is changed in place, so later
		// reads of "themeDisplay" see this page and scope group.
		ThemeDisplay td = (ThemeDisplay)context.get("themeDisplay");
		td.setLayout(page(plid));
		td.setScopeGroupId(1000);
		return td;
	}

	@Test
	public void menuNavigation() throws Exception {
		ThemeDisplay td = on(1013);
		String html = tool().getMenuNavigation(td, "Main", "menu", "item", true, true);
		// For current page 1013 the menu opens with Home as a level-1 link whose absolute URL
		// starts with the portal host. The following checks cover three things: the item order
		// Home, About us, then the external link; that the pages named Secret and Hide are absent;
		// and that the branch holding the current page is rendered open with its toggle expanded.
		assertTrue(html, html.startsWith("<ul class=\"menu\"><li class=\"item home main\"><a class=\"level-1 level\"  href=\"http://localhost:8080/web/lay/home\" title=\"Go to Home\">"));
		assertTrue(html.indexOf("Home") < html.indexOf("About us") && html.indexOf("About us") < html.indexOf("http://example.org/"));
		assertFalse(html.contains("Secret") || html.contains("Hide"));
		assertTrue(html.contains("<li class=\"item about-us  open\">"));
		assertTrue(html.contains("<a href=\"#layout-2\" aria-controls=\"#layout-2\" class=\"icon-toggle\" data-toggle=\"liferay-collapse\" aria-expanded=\"true\">"));
		// Page 1013 is /about/team (see urls()), so this level-2 child is the current page and is
		// marked open and selected, while staff one level below is neither.
		assertTrue(html.contains("<ul id=\"layout-2\" class=\"children collapse show\"><li class=\"child open\"><a class='level-2 level selected'"));
		assertTrue(html.contains("<li class=\"child\"><a class='level-3 level' href=\"http://localhost:8080/web/lay/about/team/staff\""));
		// An unknown menu name yields an empty string.
		assertEquals("", tool().getMenuNavigation(td, "Nope", "menu", "item", true, true));
		// A second-level item above the current page: its toggle opens as its list does.
		String inner = tool().getMenuNavigation(on(1016), "Main menu", "menu", "item", true, true);
		assertTrue(inner, inner.contains("aria-expanded=\"true\">") && inner.contains("<ul id=\"layout-4\" class=\"children collapse show\">"));
	}

	@Test
	public void menuNavigationIconsTitlesAndImages() throws Exception {
		ThemeDisplay td = on(1010);
		// The icon wrapper combines the image served for page 1010's icon id with fa-home, the
		// value settings() reads as its fontAwesome setting.
		assertTrue(tool().getMenuNavigation(td, "Main", "m", "i", false, false, true, "down", "right").contains("<span class=\"icon-wrapper\"><img src=\"/image/layout_icon?img_id=1099\" alt=\"Image\" /><i class=\"icon fa-home\"><!-- icon --></i></span>"));
		String names = tool().getMenuNavigation(td, "Main", "m", "i", false, false, false, "down", "right", false);
		assertTrue(names.contains("<span class=\"name\">About</span>") && names.contains("<i class=\"right\">"));
		String images = tool().getMenuNavigation(td, "Main", "m", "i", false, false, false, "", "", true, true, true);
		// With the last three flags set, items show their page image as a CSS background from the
		// adaptive media path, with a hide-accessible label; a variant carrying the extra image-bg
		// class appears as well.
		assertTrue(images.contains("<span class=\"image-wrapper\" style=\"background-image: url(/o/adaptive-media/image/1060/2/u-img?t=1000)\"><span class=\"hide-accessible\">Image Home</span></span>"));
		assertTrue(images.contains("<span class=\"image-wrapper image-bg\" style=\"background-image: url(/o/adaptive-media/image/1060/2/u-img?t=1000)\">"));
	}

	@Test
	public void menuTakesOnlyTheExactName() throws Exception {
		ThemeDisplay td = on(1010);
		// The pages come back in menu order: Home, About us, then the link page (1010, 1011,
		// 1012).
		assertEquals(Arrays.asList(1010L, 1011L, 1012L), tool().getMenu(td, "Main").stream().map(Layout::getPlid).collect(Collectors.toList()));
		assertTrue(tool().getMenu(td, "Mai").isEmpty());
	}

	@Test
	public void lookup() {
		LayoutTool t = tool();
		// The boolean picks the private (true) or public layout set; "/inicio" is Home's Spanish
		// friendly URL, so a localized URL also resolves.
		assertEquals(1011, t.getLayoutByFriendlyURL(1000, false, "/about").getPlid());
		assertEquals(1010, t.getLayoutByFriendlyURL(1000, false, "/inicio").getPlid());
		// Full paths resolve through their trailing layout id: "/web/lay/2" is public layout 2
		// (plid 1011, like "2@public@1000") and "/group/lay/1" is private layout 1 (plid 1017);
		// "/web/lay" has no id and gives null.
		assertEquals(1011, t.getLayoutByFriendlyURL(1000, "/web/lay/2").getPlid());
		assertEquals(1017, t.getLayoutByFriendlyURL(1000, "/group/lay/1").getPlid());
		// Journal data has the form "layoutId@privacy@groupId"; both the "private-layout" and
		// "public" spellings parse, while a two-part value returns null.
		assertEquals(1017, t.getLayoutByJournalData("1@private-layout@1000").getPlid());
		assertEquals(1011, t.getLayoutByJournalData("2@public@1000").getPlid());
		assertEquals(1010, t.getHomeLayout(1000, true).getPlid());
		assertEquals(1013, t.getLayoutByLayoutId(1000, false, 4).getPlid());
		assertEquals(1012, t.getLayoutByPlid(1012).getPlid());
		assertEquals(1013, t.getLayoutByUuid("u-team", 1000, false).getPlid());
		// "/about" exists only in the public set, so the private lookup returns null; each unknown
		// plid, group or UUID below also gives null.
		assertNull(t.getLayoutByFriendlyURL(1000, true, "/about"));
		assertNull(t.getLayoutByFriendlyURL(1000, "/web/lay"));
		assertNull(t.getLayoutByJournalData("2@public"));
		assertNull(t.getHomeLayout(1999, false));
		assertNull(t.getLayoutByLayoutId(1000, true, 4));
		assertNull(t.getLayoutByPlid(1999));
		assertNull(t.getLayoutByUuid("u-team", 1000, true));
	}

	@Test
	public void settings() {
		LayoutTool t = tool();
		// A setting missing on the page reads as "", as does any setting of the unknown plid 1999.
		assertEquals("main", t.getLayoutSetting(page(1010), "cssClass"));
		assertEquals("", t.getLayoutSetting(page(1011), "cssClass"));
		assertEquals("fa-home", t.getLayoutSetting(1010, "fontAwesome"));
		assertEquals("", t.getLayoutSetting(1999, "fontAwesome"));
		// Layout-set settings can be read from the set itself or through a page's plid; 1017 is a
		// private page, and its set has no "size".
		assertEquals("big", t.getLayoutSetSetting(page(1010).getLayoutSet(), "size"));
		assertEquals("big", t.getLayoutSetSetting(1010, "size"));
		assertEquals("", t.getLayoutSetSetting(1017, "size"));
		// Only the public set of site 1000 has a banner; the private set yields "".
		assertEquals("/documents/1000/u-img?t=1000", t.getLayoutSetBannerPath(1000, false));
		assertEquals("", t.getLayoutSetBannerPath(1000, true));
	}

	@Test
	public void urls() throws Exception {
		LayoutTool t = tool();
		assertEquals("/home", t.getLayoutFriendlyURLByLayoutId(1000, false, 1));
		// The overload with a locale returns that locale's friendly URL.
		assertEquals("/inicio", t.getLayoutFriendlyURLByLayoutId(1000, false, 1, ES));
		assertEquals("/inicio", t.getLayoutFriendlyURLByPlid(1010, ES));
		assertEquals("", t.getLayoutFriendlyURLByPlid(1999, ES));
		assertEquals("/web/lay/home", t.getLayoutFullURLByLayout(page(1010), EN));
		// ES adds the "/es" prefix, but passing ES as the third argument too drops it, so the
		// prefix appears only when the locale differs from that argument.
		assertEquals("/es/web/lay/home", t.getLayoutFullURLByLayout(page(1010), ES));
		assertEquals("/web/lay/home", t.getLayoutFullURLByLayout(page(1010), ES, ES));
		// Page 1018's full URL carries no "/web/lay" group path.
		assertEquals("/v-home", t.getLayoutFullURLByLayout(page(1018), EN));
		assertEquals("/group/lay/in", t.getLayoutFullURLByLayoutId(1000, true, 1, EN));
		assertEquals("/es/v-home", t.getLayoutFullURLByLayoutId(1100, false, 1, ES, EN));
		assertEquals("/web/lay/about/team", t.getLayoutFullURLByPlid(1013, EN));
		assertEquals("/group/lay/in", t.getLayoutFullURLByUuid(1000, "u-in", true, EN));
		// UUID "u-in" exists only in the private set, so asking for it as public gives "".
		assertEquals("", t.getLayoutFullURLByUuid(1000, "u-in", false, EN));
		ThemeDisplay td = on(1010);
		assertEquals("/group/lay/in", t.getLayoutFullURLByPath("1@private@1000", td));
		// Layout 3 of site 1000 is the link page 1012, so its full URL is the external target; a
		// path of only two parts gives "".
		assertEquals("http://example.org/", t.getLayoutFullURLByPath("3@public@1000", td, EN));
		assertEquals("", t.getLayoutFullURLByPath("3@public", td));
		// getLayoutURL prefixes the ThemeDisplay's portal host for an ordinary page and returns
		// the link page's external URL unchanged.
		assertEquals("http://localhost:8080/web/lay/home", t.getLayoutURL(page(1010), td));
		assertEquals("http://example.org/", t.getLayoutURL(page(1012), td));
	}

	@Test
	public void presentation() {
		LayoutTool t = tool();
		assertEquals("about", t.getLayoutCssClass(page(1011)));
		assertEquals("About us", t.getTitle(page(1011), EN));
		// Titles and descriptions come back HTML-escaped, so "R&D" becomes "R&amp;D" and the angle
		// brackets in the description are escaped.
		assertEquals("R&amp;D", t.getTitle(page(1013), EN));
		assertEquals("A &lt;b&gt;", t.getDescription(page(1011), EN));
		assertEquals("Equipo", t.getDescription(page(1013), ES));
		// Page 1011 has no icon, so the default path passed as the second argument is returned.
		assertEquals("/image/layout_icon?img_id=1099", t.getLayoutIcon(page(1010), "", false));
		assertEquals("/d.png", t.getLayoutIcon(page(1011), "/d.png", true));
		// Page 1010's custom fields are joined with spaces; the trailing space shows that the
		// absent field "none" reads as "".
		assertEquals("red yes L hi ", t.getExpando(page(1010), "color") + " " + t.getExpando(page(1010), "flag") + " " + t.getExpando(page(1010), "size") + " " + t.getExpando(page(1010), "note") + " " + t.getExpando(page(1010), "none"));
	}

	@Test
	public void ancestorStyleBookEntry() {
		// Page 1016 gets style book CSS from an ancestor, while 1013 and the top page 1010 yield
		// "".
		assertEquals(":root {--primary: #f00;}", tool().getAncestorStyleBookEntry(page(1016)));
		assertEquals("", tool().getAncestorStyleBookEntry(page(1013)));
		assertEquals("", tool().getAncestorStyleBookEntry(page(1010)));
	}

}
