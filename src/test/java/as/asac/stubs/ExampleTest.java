package as.asac.stubs;

import static org.junit.Assert.assertEquals;

import as.asac.SeededTestCase;

import org.junit.Test;

public class ExampleTest extends SeededTestCase {

	@Test
	public void rendersTemplateWithTheTools() throws Exception {
		assertEquals(
			"Home (Inicio) at 42.0,-3.0: 2",
			Example.render(
				"${layout.getName(locale)} (${layout.getName('es_ES')}) at ${geoTool.utmNorthToLatLng('500000 4649776', 30)?keep_before(',')?number?round}.0," +
				"${geoTool.utmNorthToLatLng('500000 4649776', 30)?keep_after(',')?number?round}.0: ${typeSettingsTool.getTypeSettingsKey('a=1\nb=2', 'b')}"));
	}

}
