/*
 * Tests the portlet template tool, plus one localized preference lookup, against preferences
 * seeded for plid 5010 and portlet "pw_Portlet". The class setup points the shared ThemeDisplay at
 * that page and portlet, which lets the short getPreference(request, name) form find the row. The
 * store test writes through that same row, so any later read sees "unit" set to "C".
 */
package as.asac.template.tools;

import static org.junit.Assert.*;

import as.asac.SeededTestCase;
import as.asac.stubs.Content;

import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.LocaleUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PortletToolTest extends SeededTestCase {

	private static final String P = "pw_Portlet";

	private static HttpServletRequest request;

	/**
	 * Runs once before the tests, because the short preference form and getPortletId take the plid
	 * and portlet id from this ThemeDisplay.
	 */
	@BeforeClass
	public static void page() {
		request = (HttpServletRequest)context.get("request");
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		themeDisplay.setPlid(5010);
		themeDisplay.getPortletDisplay().setId(P);
	}

	@Test
	public void getPreference() {
		PortletToolImpl tool = tool("portletTool");
		assertEquals("28079", tool.getPreference(request, "code"));
		assertEquals("", tool.getPreference(request, "missing"));
		// A fresh request without the context's seeded attributes gives "".
		assertEquals("", tool.getPreference(new MockHttpServletRequest(), "code"));
		HashMap<String, String> attributes = new HashMap<>();
		// The map form reads comma-separated key=value strings: the portlet id from
		// RENDER_PORTLET, and the plid and group from LAYOUT, matching the page set above.
		attributes.put("RENDER_PORTLET", "a=1,b=2,portletId=" + P);
		attributes.put("LAYOUT", "layoutId=1,plid=5010,groupId=5000,companyId=1");
		HashMap<String, HashMap<String, String>> map = new HashMap<>();
		map.put("attributes", attributes);
		assertEquals("28079", tool.getPreference(map, "code"));
		// Full form: the whole stored text for an empty key; null without a row.
		assertEquals(Content.first("portletPreferences", "plid", 5010).get("preferences"), tool.getPreference(request, "", 1, 5000, 0, 3, 5010, P));
		// The numbers after the name match PortletPreferencesLocalServiceUtil.getPreferences(1, 0,
		// 3, 5010, P) below, with the group 5000 in second place; plid 5099 has no row.
		assertNull(tool.getPreference(request, "", 1, 5000, 0, 3, 5099, P));
		assertNull(tool.getPreference(request, "code", 1, 5000, 0, 3, 5099, P));
	}

	@Test
	public void storePreference() {
		PortletToolImpl tool = tool("portletTool");
		// storePreference takes no group; afterwards the short form reads "C" and "code" is
		// unchanged, so only the named key is replaced.
		tool.storePreference(request, "unit", "C", 1, 0, 3, 5010, P);
		assertEquals("C", tool.getPreference(request, "unit"));
		assertEquals("28079", tool.getPreference(request, "code"));
		// No row yet: one is made from the portlet's default preferences.
		String instance = P + "_INSTANCE_a";
		tool.storePreference(request, "unit", "F", 1, 0, 3, 5011, instance);
		assertEquals("F", tool.getPreference(request, "unit", 1, 5000, 0, 3, 5011, instance));
		assertEquals("blue", tool.getPreference(request, "color", 1, 5000, 0, 3, 5011, instance));
	}

	@Test
	public void createURL() {
		PortletTool tool = tool("portletTool");
		Map<String, String> params = new LinkedHashMap<>();
		params.put("b", "2 3");
		params.put("a", "1");
		String url = "http://localhost:8080/c/portal/layout?p_l_id=5010&p_p_id=" + P + "&p_p_lifecycle=";
		// Parameters are namespaced as "_" + portlet id + "_", kept in the map's insertion order
		// (b before a) and form-encoded, so "2 3" becomes "2+3"; the render phase gives
		// p_p_lifecycle=0.
		assertEquals(url + "0&_" + P + "_b=2+3&_" + P + "_a=1", tool.createURL(request, P, 5010, PortletRequest.RENDER_PHASE, params));
		for (String state : new String[] {"pop_up", "normal", "maximized", "minimized", "exclusive"}) {
			// Action URLs (lifecycle 1) carry each of the five window states as p_p_state; the
			// resource URL (lifecycle 2) carries none, even when "Normal" is passed.
			assertEquals(url + "1&p_p_state=" + state, tool.createURL(request, P, 5010, PortletRequest.ACTION_PHASE, state, null));
		}
		assertEquals(url + "2", tool.createURL(request, P, 5010, PortletRequest.RESOURCE_PHASE, "Normal", null));
	}

	@Test
	public void portletIdAndSessionMessages() {
		PortletTool tool = tool("portletTool");
		assertEquals(P, tool.getPortletId(request));
		assertFalse(tool.sessionMessagesContainsKey(request, "saved"));
		// The key is found only after SessionMessages.add has recorded it on the same request.
		SessionMessages.add(request, "saved");
		assertTrue(tool.sessionMessagesContainsKey(request, "saved"));
	}

	@Test
	public void getLocalizationPreference() throws Exception {
		LocalizationTool tool = tool("localizationTool");
		javax.portlet.PortletPreferences preferences = PortletPreferencesLocalServiceUtil.getPreferences(1, 0, 3, 5010, P);
		// LocaleUtil.SPAIN has its own stored value, so no fallback is used.
		assertEquals("Tiempo", tool.getLocalizationPreference(preferences, "title", LocaleUtil.SPAIN));
		// Blank (pt_BR) or missing (de_DE): the default locale's value.
		assertEquals("Weather", tool.getLocalizationPreference(preferences, "title", LocaleUtil.BRAZIL));
		assertEquals("Weather", tool.getLocalizationPreference(preferences, "title", LocaleUtil.GERMANY));
		// Only es_ES has a value: the default locale's is "".
		assertEquals("", tool.getLocalizationPreference(preferences, "note", LocaleUtil.US));
	}

}
