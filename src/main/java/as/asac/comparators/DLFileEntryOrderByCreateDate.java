/*
 * Sorts document library file entries oldest-first by creation date, for use wherever Liferay
 * expects an OrderByComparator.
 */
package as.asac.comparators;

import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.portal.kernel.util.DateUtil;
import com.liferay.portal.kernel.util.OrderByComparator;

/**
 * Ordena DLFileEntry pela data de criação.
 *
 */
public class DLFileEntryOrderByCreateDate extends OrderByComparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		// A non-DLFileEntry argument fails this cast with ClassCastException.
		DLFileEntry e1 = (DLFileEntry)obj1;
		DLFileEntry e2 = (DLFileEntry)obj2;

		return DateUtil.compareTo(e1.getCreateDate(), e2.getCreateDate());
	}
}
