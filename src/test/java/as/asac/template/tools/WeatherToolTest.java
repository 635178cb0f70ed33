/*
 * Tests the weather tool's forecast parsing, web caching and per-day readers against XML served by
 * a local HTTP server. The class setup writes one forecast, with days dated from yesterday to two
 * days ahead, under three codes, and points the "weather.aemet.url" property at the server.
 * getWeather and dayReadings share code 28079, so whichever runs first fills the cache for the
 * other. 28080 serves the replaced-cache case and 28081 the time-zone case, which changes the
 * shared ThemeDisplay and restores UTC afterwards.
 */
package as.asac.template.tools;

import static org.junit.Assert.*;

import as.asac.SeededTestCase;
import as.asac.stubs.AemetStandIn;
import as.asac.stubs.Content;

import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.webcache.WebCacheItem;
import com.liferay.portal.kernel.webcache.WebCachePoolUtil;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class WeatherToolTest extends SeededTestCase {

	private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC);

	/** The six-hour period now (the request's time zone is UTC): 0 for 00-06, ... 3 for 18-24. */
	private static final int NOW = LocalTime.now(ZoneOffset.UTC).getHour() / 6;

	private static HttpServer server;

	@BeforeClass
	public static void aemet() throws Exception {
		// Day 0 has a whole-day sky state and wind. Each six-hour period i adds sky "1i", rain
		// 10*i+5 and a temperature dato at the period's end hour. For i = 2 the period "12-18"
		// gets sky "12", rain 25 and dato hora 18 = 12.
		String day0 = "<estado_cielo periodo=\"00-24\">all</estado_cielo><viento periodo=\"00-24\"><direccion>N</direccion><velocidad>15</velocidad></viento>";
		String data = "";
		for (int i = 0; i < 4; i++) {
			String period = String.format("periodo=\"%02d-%02d\"", 6 * i, 6 * i + 6);
			day0 += "<estado_cielo " + period + ">1" + i + "</estado_cielo><prob_precipitacion " + period + ">" + (10 * i + 5) + "</prob_precipitacion>";
			data += String.format("<dato hora=\"%02d\">%d</dato>", 6 * i + 6, 10 + i);
		}
		// Yesterday's entry must be skipped. Day 1 has a single sky state with an empty period.
		// Day 2 has a partial "00-12" state before the "00-24" one, and the readers expect the
		// "00-24" value.
		String xml = "<root><nombre>Madrid</nombre><prediccion>"
			+ day(-1, "<estado_cielo periodo=\"00-24\">old</estado_cielo>", 9, 9, "")
			+ day(0, day0, 8, 20, data)
			+ day(1, "<estado_cielo periodo=\"\">11n</estado_cielo>", 4, 13, "")
			+ day(2, "<estado_cielo periodo=\"00-12\">x</estado_cielo><estado_cielo periodo=\"00-24\">12</estado_cielo><prob_precipitacion periodo=\"00-24\">40</prob_precipitacion>", -4, -1, "")
			+ "</prediccion></root>";
		Path folder = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "aemet");
		// Each code gets its own copy of the same forecast, so each caching case has its own cache
		// entry.
		Files.write(folder.resolve("localidad_28079.xml"), xml.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(folder.resolve("localidad_28080.xml"), xml.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(folder.resolve("localidad_28081.xml"), xml.getBytes(StandardCharsets.ISO_8859_1));
		// Port 0 lets the system pick a free port; the URL property below is built from the port
		// actually bound.
		server = AemetStandIn.start(folder, 0, false);
		HashMap<String, Object> property = new HashMap<>();
		property.put("key", "weather.aemet.url");
		property.put("value", "http://127.0.0.1:" + server.getAddress().getPort() + "/xml/municipios/");
		// The property row is added before any test runs, so the tool fetches forecasts from the
		// local server.
		Content.all("properties").add(property);
	}

	private static String day(int day, String elements, int min, int max, String data) {
		// For example, day(2, ..., -4, -1, "") yields a dia dated two days after TODAY, with
		// maxima -1 and minima -4.
		return "<dia fecha=\"" + TODAY.plusDays(day) + "\">" + elements + "<temperatura><maxima>" + max + "</maxima><minima>" + min + "</minima>" + data + "</temperatura></dia>";
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void getWeather() {
		WeatherTool tool = tool("weatherTool");
		HttpServletRequest request = (HttpServletRequest)context.get("request");
		long start = System.currentTimeMillis();
		JSONObject weather = tool.getWeather(request, "28079");
		assertEquals("Madrid", weather.getString("location"));
		// Fetched by this call, or by the other test within the cache's ten minutes.
		assertTrue(weather.getLong("date") >= start - 600000);
		// Yesterday is skipped: day0 is today.
		for (int day = 0; day < 3; day++) {
			assertEquals(TODAY.plusDays(day).toString(), weather.getJSONObject("day" + day).getString("date"));
		}
		assertFalse(weather.has("day3"));
		// The second call for the code comes from the web cache.
		assertSame(weather, tool.getWeather(request, "28079", true));
		// The overloads with a boolean and with the source name read the same cache entry, so the
		// same object comes back.
		assertSame(weather, tool.getWeather(request, "28079", false, "aemet"));
		// A bare request without the context's ThemeDisplay yields null.
		assertNull(tool.getWeather(new MockHttpServletRequest(), "28079"));
		// Something else cached under the code is dropped and the forecast fetched again.
		WebCachePoolUtil.get("28080#aemet#UTC", new WebCacheItem() {
			public Object convert(String key) { return "other"; }
			public long getRefreshTime() { return 600000; }
		});
		assertEquals("Madrid", tool.getWeather(request, "28080").getString("location"));
		// An unknown code still returns a JSON object, but with no day entries, so each day reader
		// then gives "".
		JSONObject unknown = tool.getWeather(request, "00000");
		assertNotNull(unknown);
		assertFalse(unknown.has("day0"));
		assertEquals("", tool.getDayImage(0, unknown) + tool.getDayRain(0, unknown) + tool.getDayTemperature(0, unknown) + tool.getDayTemperatureMin(0, unknown) + tool.getDayTemperatureMax(0, unknown) + tool.getDayWind(0, unknown));
	}

	@Test
	public void dayReadings() {
		WeatherTool tool = tool("weatherTool");
		JSONObject w = tool.getWeather((HttpServletRequest)context.get("request"), "28079");
		// image, rain, temperature, min, max, wind: day 0 of the current period and the dato of its
		// end hour; day 1 a single sky state as it is, no rain, no wind, the midpoint of min and
		// max; day 2 the "00-24" period.
		String[][] expected = {
			{"1" + NOW, String.valueOf(10 * NOW + 5), String.valueOf(10 + NOW), "8", "20", "15"},
			{"11n", "", "8", "4", "13", ""},
			{"12", "40", "-2", "-4", "-1", ""}};
		// At 14:00 UTC, for instance, NOW is 2, so day 0 expects sky "12", rain "25" and
		// temperature "12". The midpoints are 8.5 for day 1 and -2.5 for day 2, expected as "8"
		// and "-2".
		for (int d = 0; d < 3; d++) {
			assertArrayEquals(expected[d], new String[] {tool.getDayImage(d, w), tool.getDayRain(d, w), tool.getDayTemperature(d, w), tool.getDayTemperatureMin(d, w), tool.getDayTemperatureMax(d, w), tool.getDayWind(d, w)});
			// The overloads that name the source "aemet" must give the same readings.
			assertArrayEquals(expected[d], new String[] {tool.getDayImage(d, w, "aemet"), tool.getDayRain(d, w, "aemet"), tool.getDayTemperature(d, w, "aemet"), tool.getDayTemperatureMin(d, w, "aemet"), tool.getDayTemperatureMax(d, w, "aemet"), tool.getDayWind(d, w, "aemet")});
		}
		// getDayDate formats the day's date with the given pattern and gives "" past the last day.
		assertEquals(TODAY.plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), tool.getDayDate(1, "dd/MM/yyyy", w));
		assertEquals(TODAY.plusDays(2).format(DateTimeFormatter.ofPattern("d MMM")), tool.getDayDate(2, "d MMM", w, "aemet"));
		assertEquals("", tool.getDayDate(3, "dd/MM", w));
		// Day 3 does not exist and a null forecast is accepted; every reader returns "" for both
		// cases.
		for (String none : new String[] {tool.getDayImage(3, w), tool.getDayRain(3, w), tool.getDayTemperature(3, w), tool.getDayTemperatureMin(3, w), tool.getDayTemperatureMax(3, w), tool.getDayWind(3, w), tool.getDayImage(0, null), tool.getDayRain(0, null), tool.getDayTemperature(0, null), tool.getDayTemperatureMin(0, null), tool.getDayTemperatureMax(0, null), tool.getDayWind(0, null), tool.getDayDate(0, "dd", null)}) {
			assertEquals("", none);
		}
	}

	@Test
	public void themeTimeZone() {
		// "Today" is the theme display's: in a zone whose date is not UTC's, day0 is that date,
		// even after a user in UTC asked for the same code.
		ZoneId zone = ZoneId.of(LocalDate.now(ZoneId.of("Pacific/Kiritimati")).equals(TODAY) ? "Etc/GMT+12" : "Pacific/Kiritimati");
		ThemeDisplay themeDisplay = (ThemeDisplay)context.get("themeDisplay");
		((WeatherTool)tool("weatherTool")).getWeather((HttpServletRequest)context.get("request"), "28081");
		themeDisplay.setTimeZone(TimeZone.getTimeZone(zone));
		try {
			JSONObject weather = ((WeatherTool)tool("weatherTool")).getWeather((HttpServletRequest)context.get("request"), "28081");
			assertEquals(LocalDate.now(zone).toString(), weather.getJSONObject("day0").getString("date"));
		}
		finally {
			// Restored in finally so the shared ThemeDisplay is back in UTC for the other tests
			// even if the assertion fails.
			themeDisplay.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
	}

}
