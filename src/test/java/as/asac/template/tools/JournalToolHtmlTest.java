/*
 * Tests the journal tool's HTML builders for documents, galleries, links, titles, detail and
 * display-page URLs, and descriptions. It feeds them TemplateNode trees built here and seeded
 * files, layouts and entries of group 2500. Expected values are exact markup, so any change in
 * attribute order, class names or escaping breaks them. Each node shares the theme display taken
 * from the context.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import as.asac.SeededTestCase;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.templateparser.TemplateNode;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class JournalToolHtmlTest extends SeededTestCase {

	/**
	 * groupId/uuid JSON naming a PDF, the data a document_library node holds.
	 */
	private static final String PDF = "{\"groupId\":2500,\"uuid\":\"jb-pdf\"}";

	@Test
	public void documentsFromTemplateNodes() {
		// Of the two children, the value of Nombredoc (Prefix) is the expected title, not that of
		// docNombre (Suffix). The empty text node before the document is skipped, leaving one
		// entry with the stamped path, type pdf and size 1.5 kB.
		TemplateNode doc = node("doc", PDF, "document_library", "docNombre", "Suffix", "Nombredoc", "Prefix");
		assertEquals("<div class=\"documents-wrapper\"><ul class=\"documents list-unstyled\"><li class=\"document-entry\"><a href=\"/documents/2500/2530/Guide+2020.pdf/jb-pdf?t=1577934245000\" class=\"document document-pdf\" data-type=\"pdf\" data-size=\"1.5 kB\"><span class=\"title\">Prefix</span>&nbsp;<span class=\"meta\">(pdf&nbsp;1.5 kB)</span></a></li></ul></div>", _tool.getHTMLDocuments(Arrays.asList(node("doc", "", "text"), doc)));
		// A Nombre child then makes the title Plain. true adds an onclick that sets target _blank,
		// and naming the label child makes Given the title.
		doc.appendChild(node("Nombre", "Plain", "text"));
		doc.appendChild(node("label", "Given", "text"));
		assertTrue(_tool.getHTMLDocuments(Arrays.asList(doc), true).contains("onclick='this.target=\"_blank\"'><span class=\"title\">Plain</span>"));
		assertTrue(_tool.getHTMLDocuments(Arrays.asList(doc), "label").contains(">Given</span>"));
		// With false flags and empty class strings, the wrapper, list, item and link lose their
		// classes, spans and meta, leaving the bare label.
		assertEquals("<div><ul><li><a href=\"/documents/2500/2530/Guide+2020.pdf/jb-pdf?t=1577934245000\" data-type=\"pdf\" data-size=\"1.5 kB\">Given</a></li></ul></div>", _tool.getHTMLDocuments(Arrays.asList(doc), false, "label", "", "", "", "", false));
		// A list with no document node gives an empty string, not an empty wrapper.
		assertEquals("", _tool.getHTMLDocuments(Arrays.asList(node("doc", "", "text"))));
	}

	@Test
	public void documentsFromFolder() {
		// By folder 2530, the link is /documents/group/uuid with no t, target is added to the
		// class when the flag is true, and the title is the file name. Folder 0 gives an empty
		// string.
		assertEquals("<div class=\"documents-wrapper\"><ul class=\"documents list-unstyled\"><li class=\"document-entry\"><a href=\"/documents/2500/jb-pdf\" class=\"document document-pdf target\"><span class=\"title\">Guide.pdf</span>&nbsp;<span class=\"meta\">(pdf&nbsp;1.5 kB)</span></a></li></ul></div>", _tool.getHTMLDocuments(2500, 2530, true));
		assertEquals("", _tool.getHTMLDocuments(2500, 0));
	}

	@Test
	public void gallery() {
		TemplateNode image = node("img", "{\"groupId\":2500,\"uuid\":\"jb-jpg\"}", "image");
		// src fills the adaptive-media URL of jb-jpg with a preset index. In item, the link uses
		// index 3, and the background and img use index 1, leaving class, alt and title to be
		// filled.
		String src = "/o/adaptive-media/image/2521/%s/jb-jpg?t=1577934245000";
		String item = "<li class='image-entry'><a href=\"" + String.format(src, 3) + "\" class=\"%s\" title=\"Beach.jpg\" style=\"background-image: url(" + String.format(src, 1) + ")\"><img class=\"image sr-only\" src=\"" + String.format(src, 1) + "\" alt=\"%s\" title=\"%s\"></a></li>";
		// The wrapper id ends in a generated word, so the check is a regex with ?, ( and )
		// escaped. alt and title default to the title Beach.jpg without its extension.
		assertTrue(_tool.getHTMLGallery(Arrays.asList(image), 1, "pics", "zoom").matches("<div id='gallery-wrapper-\\w+' class='gallery-wrapper-tool gallery-wrapper pics'><ul class='images list-unstyled list-inline'>" + String.format(item, "zoom", "Beach", "Beach").replace("?", "\\?").replace("(", "\\(").replace(")", "\\)") + "</ul></div>"));
		// An alt attribute on the node sets both alt and title, and the shortest overload uses
		// preset index 2.
		image.getAttributes().put("alt", "Sand");
		assertTrue(_tool.getHTMLGallery(Arrays.asList(image)).contains("/2/jb-jpg?t=1577934245000\" alt=\"Sand\" title=\"Sand\""));
		// Folder 2531 yields the same item with the image-wrapper lightbox class.
		assertTrue(_tool.getHTMLGallery(2500, 2531, 1, "pics").contains(String.format(item, "image-wrapper lightbox", "Beach", "Beach")));
		// A title holding its extension without the dot stays whole.
		String diadema = "alt=\"Diadema (jpg)\" title=\"Diadema (jpg)\"";
		assertTrue(_tool.getHTMLGallery(Arrays.asList(node("img", "{\"groupId\":2500,\"uuid\":\"jb-dia\"}", "image"))).contains(diadema));
		assertTrue(_tool.getHTMLGallery(2500, 2531, 1, "pics").contains(diadema));
		// An empty text node first in the list makes the whole gallery empty, even though a valid
		// image follows.
		assertEquals("", _tool.getHTMLGallery(Arrays.asList(node("img", "", "text"), image)));
	}

	@Test
	public void links() {
		// The external link has & in its URL and in its linkNombre child. The internal link is
		// JSON for layout 2 of group 2500, and a second node with no group adds no entry.
		TemplateNode external = node("link", "http://a.com/?q=1&r=2", "text", "linkNombre", "A & co", "label", "Given");
		TemplateNode internal = node("page", "{\"groupId\":2500,\"layoutId\":2,\"privateLayout\":false}", "link_to_layout", "label", "Given");
		List<TemplateNode> internals = Arrays.asList(internal, node("page", "{\"layoutId\":9}", "link_to_layout"));
		// %1$s is the external title and %2$s the shown page title, with & escaped as &amp; in
		// href and titles. The page name stays in the title attribute even when a label replaces
		// the shown text.
		String open = "<div class='links-wrapper'><ul class='links list-unstyled'><li class='link-entry'><a class=\"link external-link\" href='http://a.com/?q=1&amp;r=2' title='%1$s'><span class=\"title\">%1$s</span></a></li>";
		String page = "<li class='link-entry'><a class=\"link internal-link\" href='/web/jb/news' title='News &amp; more'><span class=\"title\">%2$s</span></a></li></ul></div>";
		assertEquals(String.format(open + page, "A &amp; co", "News &amp; more"), _tool.getHTMLLinks(2500, Locale.US, Arrays.asList(external), internals));
		assertEquals(String.format(open + page, "Given", "Given"), _tool.getHTMLLinks(2500, Locale.US, Arrays.asList(external), "label", internals, "label"));
		// An empty first node makes the whole result empty here too.
		assertEquals("", _tool.getHTMLLinks(2500, Locale.US, Arrays.asList(node("link", "", "text"), external), Collections.emptyList()));
	}

	@Test
	public void title() {
		HttpServletRequest request = (HttpServletRequest)context.get("request");
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		// The portlet id is changed for each case and restored afterwards, because other tests use
		// the same theme display.
		String portletId = themeDisplay.getPortletDisplay().getId();
		assertEquals("<div class=\"w\"><div class=\"c\">T</div></div>", _tool.getHTMLTitle(request, "T", "w", "c"));
		// Pairs of portlet id and expected output with no classes. The search portlet and the _yes
		// and _unset asset publishers give an empty string, while _no gives the bare title T.
		String[] ids = {"com_liferay_portal_search_web_portlet_SearchPortlet", "", "com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet_INSTANCE_no", "T", "com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet_INSTANCE_yes", "", "com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet_INSTANCE_unset", ""};
		for (int i = 0; i < ids.length; i += 2) {
			themeDisplay.getPortletDisplay().setId(ids[i]);
			assertEquals(ids[i], ids[i + 1], _tool.getHTMLTitle(request, "T", "", null));
		}
		themeDisplay.getPortletDisplay().setId(portletId);
	}

	@Test
	public void detailURL() {
		// A map serves as the request, with its attributes under the attributes key. A
		// portletDetailURL attribute is returned as it is, otherwise the URL title follows /-/.
		HashMap<String, Object> request = new HashMap<>();
		request.put("attributes", new HashMap<>(Collections.singletonMap("portletDetailURL", "/detail")));
		assertEquals("/detail", _tool.getDetailURL(request, "story"));
		request.put("attributes", new HashMap<>());
		assertEquals("/-/story", _tool.getDetailURL(request, "story"));
	}

	@Test
	public void displayPage() throws Exception {
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		// By group and URL title, the result is the site path plus /-/ and the title. From an
		// article, it is absolute on the current site, and true gives the news page. JB2 of group
		// 2502 resolves to /-/hosted-story with no site path.
		assertEquals("/web/jb/-/story", _tool.getDisplayPage(2500, "story", false, Locale.US));
		assertEquals("http://localhost:8080/web/guest/-/story", _tool.getDisplayPage(JournalArticleLocalServiceUtil.getArticle(2500, "JB1"), themeDisplay));
		assertEquals("http://localhost:8080/web/jb/news", _tool.getDisplayPage(JournalArticleLocalServiceUtil.getArticle(2500, "JB1"), themeDisplay, true));
		assertEquals("http://localhost:8080/-/hosted-story", _tool.getDisplayPage(JournalArticleLocalServiceUtil.getArticle(2502, "JB2"), themeDisplay));
	}

	@Test
	public void description() {
		// Entry 2800's fields are rendered in the order given, and none produces no row.
		AssetEntry entry = Models.first(AssetEntry.class, "assetEntries", "entryId", 2800);
		String[] fields = {"doc", "web", "mail", "day", "topic", "none"};
		String item = "<li class=\"%s\"><span class=\"field important \">%s: </span>";
		// The summary is escaped. The document link shows type and size as PDF, 1 KB, a web
		// address is prefixed with //, the address becomes a mailto link, and the date reads May
		// 17, 2020. Repeated values form a nested list.
		assertEquals("<div class=\"w\"><p class=\"description\">About &lt;it&gt;</p><ul class=\"l\">" +
			String.format(item, "doc", "File") + "<span class=\"value\"><a href='/documents/2500/jb-pdf' class='document document-pdf' title='Go to Guide'>Guide (PDF, 1 KB)</a></span></li>" +
			String.format(item, "web", "Site") + "<span class=\"value\"><a href='//www.liferay.com' title='Go to Story'>www.liferay.com</a></span></li>" +
			String.format(item, "mail", "Mail") + "<span class=\"value\"><a href=\"mailto:a@b.com\" title='Email'>a@b.com</a></span></li>" +
			String.format(item, "day", "Day") + "<span class=\"value\">May 17, 2020</span></li>" +
			String.format(item, "topic", "Topic") + " <ul class=\"list-unstyled\"><li class=\"list-item\"><span class=\"value\">A &amp; B</span></li><li class=\"list-item\"><span class=\"value\">C</span></li></ul></li></ul></div>",
			_tool.getHTMLDescription(entry, fields, true, "w", "l", Locale.US));
		// A trailing date pattern replaces the default form. false drops the summary paragraph,
		// and empty class names leave a space inside the tags.
		assertEquals("<div ><ul ><li class=\"day\"><span class=\"field important \">Day: </span><span class=\"value\">17/05/2020</span></li></ul></div>", _tool.getHTMLDescription(entry, new String[] {"day"}, false, "", "", Locale.US, "dd/MM/yyyy"));
		// Language keys and values in the locale's own language.
		assertTrue(_tool.getHTMLDescription(entry, new String[] {"web", "mail"}, false, "", "", new Locale("es", "ES")).contains("title='Ir a Story'>www.liferay.es</a></span></li><li class=\"mail\"><span class=\"field important \">Mail: </span><span class=\"value\"><a href=\"mailto:a@b.com\" title='Correo electrónico'>"));
	}

	/** A template node with, after its name, data and type, child text nodes as name/data pairs. */
	private static TemplateNode node(String name, String data, String type, String... children) {
		TemplateNode node = new TemplateNode((ThemeDisplay)context.get("themeDisplay"), name, data, type, new HashMap<>());
		for (int i = 0; i < children.length; i += 2) {
			node.appendChild(node(children[i], children[i + 1], "text"));
		}
		return node;
	}

	private final JournalToolImpl _tool = tool("journalTool");

}
