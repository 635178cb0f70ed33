/*
 * Checks that a field label of structure 2050 follows the locale, Titular for es_ES and Headline
 * for en_US. An unknown field or structure 2049 gives an empty string rather than an error.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertEquals;

import as.asac.SeededTestCase;

import java.util.Locale;

import org.junit.Test;

public class DDMStructureToolTest extends SeededTestCase {

	@Test
	public void fieldLabel() {
		DDMStructureTool ddmStructureTool = tool("ddmStructureTool");
		assertEquals("Titular", ddmStructureTool.getFieldLabel(2050, "headline", new Locale("es", "ES")));
		assertEquals("Headline", ddmStructureTool.getFieldLabel(2050, "headline", Locale.US));
		assertEquals("", ddmStructureTool.getFieldLabel(2050, "nope", Locale.US));
		assertEquals("", ddmStructureTool.getFieldLabel(2049, "headline", Locale.US));
	}

}
