package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.style.book.model.StyleBookEntry;

/**
 * Stand-in for Liferay's StyleBookEntryLocalService: style books of the seed's "styleBookEntries".
 */
public class StyleBookEntryLocalServiceStandIn {

	public StyleBookEntry fetchStyleBookEntry(long styleBookEntryId) {
		return Models.first(StyleBookEntry.class, "styleBookEntries", "styleBookEntryId", styleBookEntryId);
	}

}
