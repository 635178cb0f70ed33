/*
 * Renders FreeMarker expressions through Example.render against the seeded context and checks the
 * exact text. This shows that templates see the locale, the layout, the request and response
 * objects, and the registered tools.
 */
package as.asac.stubs;

import static org.junit.Assert.assertEquals;

import as.asac.SeededTestCase;

import org.junit.Test;

public class ExampleTest extends SeededTestCase {

	@Test
	public void rendersTemplateWithTheTools() throws Exception {
		// UTM point 500000 E, 4649776 N in zone 30 converts to about 42, -3. Each half is cut at
		// the comma, parsed as a number and rounded, so the output shows 42 and -3 followed by the
		// literal .0.
		assertEquals(
			"Home (Inicio) at 42.0,-3.0: 2",
			Example.render(
				"${layout.getName(locale)} (${layout.getName('es_ES')}) at ${geoTool.utmNorthToLatLng('500000 4649776', 30)?keep_before(',')?number?round}.0," +
				"${geoTool.utmNorthToLatLng('500000 4649776', 30)?keep_after(',')?number?round}.0: ${typeSettingsTool.getTypeSettingsKey('a=1\nb=2', 'b')}"));
		// The portlet the request names: its display template's renderRequest and renderResponse.
		String p = "com_liferay_journal_content_web_portlet_JournalContentPortlet";
		assertEquals(
			"http://localhost:8080/c/portal/layout?p_l_id=11&p_p_id=" + p + "&p_p_lifecycle=0&_" + p + "_mvcPath=%2Fview_content.jsp&_" + p + "_type=content&_" + p + "_assetEntryId=3400",
			Example.render("${assetPublisherTool.getAssetViewURL(renderRequest, renderResponse, journalTool.getAssetEntryByArticleId(3000, 'A'))}"));
	}

}
