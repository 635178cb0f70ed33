/*
 * Orders document library file entries alphabetically by title, as a Liferay OrderByComparator.
 */
package as.asac.comparators;

import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.portal.kernel.util.OrderByComparator;

/**
 * Ordena DLFileEntry pelo título.
 *
 */
public class DLFileEntryOrderByTitle extends OrderByComparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		// Anything that is not a DLFileEntry fails here with ClassCastException.
		DLFileEntry e1 = (DLFileEntry)obj1;
		DLFileEntry e2 = (DLFileEntry)obj2;

		// Ascending by title, ignoring case.
		return e1.getTitle().compareToIgnoreCase(e2.getTitle());
	}
}
