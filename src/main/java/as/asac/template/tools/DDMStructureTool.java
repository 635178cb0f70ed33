/*
 * Declares one lookup from structure id, field and locale to text.
 */
package as.asac.template.tools;

import java.util.Locale;

/**
 * Manage {@link DDMStructure}
 *
 */
public interface DDMStructureTool {

	public String getFieldLabel(long structureId, String field, Locale locale);
}
