package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.document.library.kernel.exception.NoSuchFileEntryException;
import com.liferay.document.library.kernel.model.DLFileEntry;

import java.util.List;

/**
 * Stand-in for Liferay's DLFileEntryLocalService: documents of the seed's "dlFileEntries".
 */
public class DLFileEntryLocalServiceStandIn {

	public DLFileEntry fetchDLFileEntryByUuidAndGroupId(String uuid, long groupId) {
		return Models.first(DLFileEntry.class, "dlFileEntries", "uuid", uuid, "groupId", groupId);
	}

	public DLFileEntry getDLFileEntryByUuidAndGroupId(String uuid, long groupId) throws NoSuchFileEntryException {
		return getFileEntryByUuidAndGroupId(uuid, groupId);
	}

	public List<DLFileEntry> getFileEntries(long groupId, long folderId) {
		return Models.where(DLFileEntry.class, "dlFileEntries", "groupId", groupId, "folderId", folderId);
	}

	public DLFileEntry getFileEntry(long groupId, long folderId, String title) throws NoSuchFileEntryException {
		return _found(
			Models.first(DLFileEntry.class, "dlFileEntries", "groupId", groupId, "folderId", folderId, "title", title),
			"groupId " + groupId + ", folderId " + folderId + ", title " + title);
	}

	public DLFileEntry getFileEntryByUuidAndGroupId(String uuid, long groupId) throws NoSuchFileEntryException {
		return _found(fetchDLFileEntryByUuidAndGroupId(uuid, groupId), "uuid " + uuid + ", groupId " + groupId);
	}

	private static DLFileEntry _found(DLFileEntry dlFileEntry, String key) throws NoSuchFileEntryException {
		if (dlFileEntry == null) {
			throw new NoSuchFileEntryException(key);
		}
		return dlFileEntry;
	}

}
