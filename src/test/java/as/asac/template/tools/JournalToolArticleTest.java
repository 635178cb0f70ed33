/*
 * Tests the journal tool against articles of site 2001: lookup of the approved version, field
 * values by locale, categories and tags, date parsing and formatting, whole-article rendering and
 * expando values. A missing article or field gives an empty string, null or an empty collection,
 * depending on the method. Dates use UTC so the results do not depend on the machine's zone.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import as.asac.SeededTestCase;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Articles of site 2001 (default language es_ES): N1 approved 1.0 and draft 1.1, N2 only a draft.
 */
public class JournalToolArticleTest extends SeededTestCase {

	private static final Locale EN = Locale.US, ES = new Locale("es", "ES");
	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	/**
	 * An RFC 1123 style date, the form getDate accepts when no pattern is given.
	 */
	private static final String INDEXED = "Tue, 15 Mar 2022 12:30:00 +0000";

	private final JournalTool journalTool = tool("journalTool");

	@Test
	public void articleLookup() {
		// Every lookup gives version 1.0, not the newer draft. An article with only a draft, or an
		// unknown article, gives null.
		AssetEntry entry = journalTool.getAssetEntryByArticleId(2001, "N1");
		assertEquals(2200, entry.getEntryId());
		assertEquals(1.0, journalTool.getJournalArticleByAssetEntry(entry).getVersion(), 0);
		assertEquals(1.0, journalTool.getJournalArticleByResourcePrimKey(2100).getVersion(), 0);
		assertEquals(1.0, journalTool.getJournalArticleByArticleId(2001, "N1").getVersion(), 0);
		assertNull(journalTool.getJournalArticleByArticleId(2001, "N2"));
		assertNull(journalTool.getAssetEntryByArticleId(2001, "X"));
	}

	@Test
	public void articleFields() {
		JournalToolImpl impl = tool("journalTool");
		AssetEntry entry = journalTool.getAssetEntryByArticleId(2001, "N1");
		// With no locale, the site default es_ES gives Hola, and en_US gives Hello. A repeated
		// field such as topic gives its first value alone, or all values as a list from
		// getJournalArticleFields.
		assertEquals("Hola", journalTool.getJournalArticleField(2001, "N1", "headline"));
		assertEquals("Hello", journalTool.getJournalArticleField(2001, "N1", "headline", EN));
		assertEquals("a", journalTool.getJournalArticleField(2001, "N1", "topic", EN));
		assertEquals("[a, b]", impl.getJournalArticleFields(2001, "N1", "topic").toString());
		assertEquals("Resumen", journalTool.getJournalArticleFieldValue(journalTool.getJournalArticleByArticleId(2001, "N1"), "summary", EN));
		assertEquals("Hola", journalTool.getJournalArticleFieldFromAsset(entry, "headline"));
		assertEquals("Hello", journalTool.getJournalArticleFieldFromAsset(entry, "headline", EN));
		assertEquals("[a, b]", impl.getJournalArticleFieldsFromAsset(entry, "topic").toString());
	}

	@Test
	public void missingFieldsAndArticlesGiveEmpty() {
		// An asset entry built from a property map, whose classPK matches no article.
		AssetEntry orphan = Models.of(AssetEntry.class, Map.of("classPK", 2199));
		assertEquals("", journalTool.getJournalArticleField(2001, "N1", "summary", EN));
		assertEquals("", journalTool.getJournalArticleField(2001, "N1", "nope"));
		assertEquals("", journalTool.getJournalArticleField(2001, "X", "headline", EN));
		assertEquals("", journalTool.getJournalArticleFieldFromAsset(orphan, "headline", EN));
		assertEquals(0, ((JournalToolImpl)journalTool).getJournalArticleFieldsFromAsset(orphan, "topic").size());
	}

	@Test
	public void categoriesAndTags() {
		// N1 has three categories. Naming vocabularies keeps only the categories in them, and the
		// unknown name None adds nothing.
		assertEquals(3, journalTool.getCategories(2001, "N1").size());
		// Regions is a vocabulary of the company's global site
		assertEquals("[2301, 2302]", journalTool.getCategories(2001, "N1", new String[] {"Topics", "Regions", "None"}).stream().map(AssetCategory::getCategoryId).collect(Collectors.toList()).toString());
		// Names are localized and joined with a comma: Spanish names for all three, and Europe for
		// Regions in English.
		assertEquals("Deportes,Europa,Adults", journalTool.getCategoriesNames(2001, "N1", ES));
		assertEquals("Europe", journalTool.getCategoriesNames(2001, "N1", EN, new String[] {"Regions"}));
		assertEquals(2, journalTool.getTags(2001, "N1").size());
		assertArrayEquals(new String[] {"alpha", "beta"}, journalTool.getTagsNames(2001, "N1"));
		// For an unknown article, categories give an empty list, tags give null and tag names give
		// an empty array.
		assertEquals(0, journalTool.getCategories(2001, "X").size());
		assertNull(journalTool.getTags(2001, "X"));
		assertEquals(0, journalTool.getTagsNames(2001, "X").length);
	}

	@Test
	public void dates() {
		Date date = Date.from(Instant.parse("2022-03-15T12:30:00Z"));
		// The pattern-free form parses to the exact instant, and a date-only pattern in UTC gives
		// midnight.
		assertEquals(date, journalTool.getDate(INDEXED, EN, UTC));
		assertEquals(Date.from(Instant.parse("2022-03-15T00:00:00Z")), journalTool.getDate("15/03/2022", "dd/MM/yyyy", ES, UTC));
		assertEquals("15/03/2022 12:30", journalTool.getDateFormat(INDEXED, "dd/MM/yyyy HH:mm", ES, UTC));
		assertEquals("15 marzo 2022", journalTool.getDateFormat("15/03/2022", "dd/MM/yyyy", "d MMMM yyyy", ES, UTC));
		// Style names match in any case (long, FULL, SHORT), and true adds the time. The unknown
		// style other gives Mar 15, 2022.
		assertEquals("March 15, 2022", journalTool.getDateFormat(date, "long", false, EN, UTC));
		assertEquals("martes, 15 de marzo de 2022", journalTool.getDateFormat(date, "FULL", false, ES, UTC));
		assertEquals("3/15/22, 12:30 PM", journalTool.getDateFormat(date, "SHORT", true, EN, UTC));
		assertEquals("Mar 15, 2022", journalTool.getDateFormat(date, "other", false, EN, UTC));
	}

	@Test
	public void unparseableDatesGiveNullOrEmpty() {
		// Text that does not fit the pattern, or the default form, gives null from getDate and an
		// empty string from getDateFormat, as does a null date.
		assertNull(journalTool.getDate("15/03/2022", EN, UTC));
		assertNull(journalTool.getDate(INDEXED, "dd/MM/yyyy", EN, UTC));
		assertEquals("", journalTool.getDateFormat("2022", "yyyy", EN, UTC));
		assertEquals("", journalTool.getDateFormat("2022", "dd/MM/yyyy", "yyyy", EN, UTC));
		assertEquals("", journalTool.getDateFormat(null, "long", false, EN, UTC));
	}

	@Test
	public void articleDisplay() {
		// The article renders in the print view mode and es_ES with the theme display from the
		// shared context.
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		// The template has the tools, and a field's nested fields as its children.
		assertEquals("<h1>Hola</h1>ab print<div class='links-wrapper'><ul class='links list-unstyled'><li class='link-entry'><a class=\"link external-link\" href='http://a.org' title='A'><span class=\"title\">A</span></a></li></ul></div>", journalTool.getArticleDisplay(2001, "N1", "print", "es_ES", themeDisplay));
		assertEquals("", journalTool.getArticleDisplay(2001, "X", "view", "es_ES", themeDisplay));
	}

	@Test
	public void expando() {
		JournalArticle article = journalTool.getJournalArticleByArticleId(2001, "N1");
		// Lookup by article id and group, or by the article itself, gives the same expando value.
		// An unknown attribute or article gives an empty string.
		assertEquals("Agency", journalTool.getExpando("N1", 2001, "source"));
		assertEquals("Agency", journalTool.getExpando(article, "source"));
		assertEquals("", journalTool.getExpando(article, "nope"));
		assertEquals("", journalTool.getExpando("X", 2001, "source"));
	}

}
