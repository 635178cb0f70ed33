/*
 * Declares template lookups on a site group: contact details of an organization site, expando
 * values, the site's base URL and settings stored per structure field.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.model.Address;
import com.liferay.portal.kernel.model.Group;

import java.util.Locale;

public interface GroupTool {

	String getPhone(Group group);

	/**
	 * Picks a phone by its position in the list rather than the primary one.
	 */
	String getPhone(Group group , int index);
	
	String getFax(Group group);

	String getEmail(Group group);

	String getWebsite(Group group);

	Address getAddress(Group group);

	String getExpando(Group group, String expandoName);

	String getExpando(Group group, String expandoName, Locale locale);

	String getGroupURL(long groupId, boolean privateLayoutSet, Locale locale);

	String getGroupStructureSettings(long structureId, String field);
}
