/*
 * Tests the tools that prepare() puts in the shared context, using a loopback HTTP server that
 * starts once for the class on a free port to feed getUrlContent. The server answers /slow after a
 * 2.5 second pause and echoes the request's Accept header for /accept. For /latin it sends
 * ISO-8859-1 bytes holding a newline, and for every other path a small XML list. It is stopped
 * with no delay after the class.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import as.asac.SeededTestCase;

import com.liferay.portal.kernel.util.UnicodeProperties;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BuildToolsTest extends SeededTestCase {

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into _url after start.
		// Binding to loopback keeps the server off other interfaces.
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		_server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/slow")) {
				try {
					// 2.5 seconds is longer than the 1 passed with /slow below, where an empty
					// result is expected. An interrupt only ends the wait early.
					Thread.sleep(2500);
				}
				catch (InterruptedException e) {
				}
			}
			String body = path.equals("/accept") ? exchange.getRequestHeaders().getFirst("Accept") : path.equals("/latin") ? "Año\nnuevo" : "<list><item>a</item><item>b</item></list>";
			// The Content-Length is the byte count, which for /latin uses ISO-8859-1 at one byte
			// per character.
			byte[] bytes = body.getBytes(path.equals("/latin") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		_server.start();
		_url = "http://127.0.0.1:" + _server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		_server.stop(0);
	}

	@Test
	public void prepareFillsEveryTool() {
		// Each listed key must have a non-null value, and a failure names the key that is missing.
		for (String key : Arrays.asList(
				"assetCategoryTool", "assetPublisherTool", "assetTool", "breadcrumbTool", "ddmStructureTool", "dlTool",
				"friendlyURLNormalizerTool", "getUrlContent", "groupTool", "journalTool", "layoutTool", "portletTool",
				"themeTool", "typeSettingsTool", "urlDecoder", "weatherTool", "geoTool", "mathUtilTool", "localizationTool")) {
			assertTrue(key, context.get(key) != null);
		}
		assertEquals("This is some sample text.", context.get("sample_text"));
	}

	@Test
	public void geoToolConvertsUTM() {
		GeoTool geoTool = tool("geoTool");
		// UTM 500000 E, 4649776 N in zone 30 north maps to about 42, -3. round keeps four decimals
		// so that small conversion errors do not break equality. The calls cover the string form,
		// the numeric form and the North variant, which takes no hemisphere.
		assertEquals("42.0,-3.0", round(geoTool.utmToLatLng("500000 4649776", 30, "gov.nasa.worldwind.avkey.North")));
		assertEquals("42.0,-3.0", round(geoTool.utmToLatLng(500000, 4649776, 30, "gov.nasa.worldwind.avkey.North")));
		assertEquals("42.0,-3.0", round(geoTool.utmNorthToLatLng("500000 4649776", 30)));
	}

	@Test
	public void mathUtilToolStaysWithinBounds() {
		MathUtilTool mathUtilTool = tool("mathUtilTool");
		// Two hundred draws in each bound order check that both bounds are inclusive and that
		// reversed bounds work.
		for (int i = 0; i < 200; i++) {
			int value = mathUtilTool.random(3, 5);
			assertTrue(value >= 3 && value <= 5);
			value = mathUtilTool.random(5, 3);
			assertTrue(value >= 3 && value <= 5);
		}
		assertEquals(7, mathUtilTool.random(7, 7));
		// Bounds at Integer.MAX_VALUE check that the inclusive upper limit does not overflow into
		// a negative range.
		assertTrue(mathUtilTool.random(0, Integer.MAX_VALUE) >= 0 && mathUtilTool.random(Integer.MAX_VALUE - 2, Integer.MAX_VALUE) >= Integer.MAX_VALUE - 2);
	}

	@Test
	public void typeSettingsAndURLDecoding() throws Exception {
		TypeSettingsTool typeSettingsTool = tool("typeSettingsTool");
		// Type settings are key=value lines. A key that is absent gives null, not an empty string.
		UnicodeProperties properties = typeSettingsTool.getUnicodeProperties("a=1\nb=2\n");
		assertEquals("2", properties.get("b"));
		assertEquals("1", typeSettingsTool.getTypeSettingsKey("a=1\nb=2\n", "a"));
		assertEquals("2", typeSettingsTool.getTypeSettingsKey(properties, "b"));
		assertNull(typeSettingsTool.getTypeSettingsKey("a=1", "c"));

		URLDecoder urlDecoder = tool("urlDecoder");
		// %20 and + both decode to a space, %2F to a slash, and %C3%B1, the UTF-8 bytes of ñ, to
		// that character.
		assertEquals("a b c/ñ", urlDecoder.decodeURL("a%20b+c%2F%C3%B1"));
	}

	@Test
	public void getUrlContentFetches() {
		GetUrlContent getUrlContent = tool("getUrlContent");
		String list = "<list><item>a</item><item>b</item></list>";
		assertEquals(list, getUrlContent.getContent(_url + "/list"));
		assertEquals(list, getUrlContent.getContent(_url + "/list", 2));
		// The body is decoded with the named charset, and the newline between the two words is not
		// in the result.
		assertEquals("Añonuevo", getUrlContent.getContent(_url + "/latin", "ISO-8859-1"));
		assertEquals("Añonuevo", getUrlContent.getContent(_url + "/latin", "ISO-8859-1", 2));
		// The third string goes out as the Accept header, which /accept echoes back.
		assertEquals("application/xml", getUrlContent.getContent(_url + "/accept", "UTF-8", "application/xml"));
		assertEquals("text/plain", getUrlContent.getContent(_url + "/accept", "UTF-8", "text/plain", 2));
		// /slow with 1, and a fetch from port 1 where nothing is expected to listen, both yield an
		// empty string instead of an exception.
		assertEquals("", getUrlContent.getContent(_url + "/slow", 1));
		assertEquals("", getUrlContent.getContent("http://127.0.0.1:1/list"));
	}

	@Test
	public void getUrlContentTransforms() {
		GetUrlContent getUrlContent = tool("getUrlContent");
		String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"text\"/>" +
			"<xsl:template match=\"/\"><xsl:for-each select=\"list/item\"><xsl:value-of select=\".\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>";
		// The stylesheet prints each item followed by a semicolon. The first argument may be a URL
		// or, as in the x and y calls, the XML text itself.
		assertEquals("a;b;", getUrlContent.getContentTransform(_url + "/list", xsl));
		assertEquals("a;b;", getUrlContent.getContentTransform(_url + "/list", xsl, "UTF-8"));
		assertEquals("x;", getUrlContent.getContentTransform("<list><item>x</item></list>", xsl, "UTF-8"));
		assertEquals("a;b;", getUrlContent.getContentTransform(_url + "/list", xsl, 2));
		assertEquals("a;b;", getUrlContent.getContentTransform(_url + "/list", xsl, "UTF-8", 2));
		assertEquals("y;", getUrlContent.getContentTransform("<list><item>y</item></list>", xsl, "UTF-8", 2));
		assertEquals("", getUrlContent.getContentTransform("http://127.0.0.1:1/list", xsl, 1));
	}

	/**
	 * Rounds each half to four decimals: 41.99999 times 1e4 is 419999.9, which rounds to 420000
	 * and divides back to 42.0, and -2.99998 gives -3.0 the same way.
	 */
	private static String round(String latLng) {
		String[] parts = latLng.split(",");
		return Math.round(Double.parseDouble(parts[0]) * 1e4) / 1e4 + "," + Math.round(Double.parseDouble(parts[1]) * 1e4) / 1e4;
	}

	private static HttpServer _server;
	private static String _url;

}
