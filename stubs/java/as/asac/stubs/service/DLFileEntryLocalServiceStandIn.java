package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.document.library.kernel.model.DLFileEntry;

/**
 * Stand-in for Liferay's DLFileEntryLocalService: documents of the seed's "dlFileEntries".
 */
public class DLFileEntryLocalServiceStandIn {

	public DLFileEntry fetchDLFileEntryByUuidAndGroupId(String uuid, long groupId) {
		return Models.first(DLFileEntry.class, "dlFileEntries", "uuid", uuid, "groupId", groupId);
	}

	public DLFileEntry getDLFileEntryByUuidAndGroupId(String uuid, long groupId) throws NoSuchFileEntryException {
		DLFileEntry dlFileEntry = fetchDLFileEntryByUuidAndGroupId(uuid, groupId);
		if (dlFileEntry == null) {
			throw new NoSuchFileEntryException("uuid " + uuid + ", groupId " + groupId);
		}
		return dlFileEntry;
	}

}
