package as.asac.stubs.model;

import as.asac.stubs.Content;
import as.asac.stubs.Handlers;
import as.asac.stubs.Models;

import com.liferay.document.library.kernel.exception.NoSuchFileVersionException;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.model.DLFileVersion;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;

import java.util.Comparator;
import java.util.Map;

/**
 * Stand-in for Liferay's LiferayFileEntry: the FileEntry of the Liferay repository, wrapping a
 * DLFileEntry model. Calls go to the public methods here of the same name and parameter types.
 */
public class LiferayFileEntry {

	public static FileEntry of(DLFileEntry dlFileEntry) {
		return Handlers.proxy(FileEntry.class, new LiferayFileEntry(dlFileEntry));
	}

	public LiferayFileEntry(DLFileEntry dlFileEntry) {
		_dlFileEntry = dlFileEntry;
	}

	public FileVersion getFileVersion() throws NoSuchFileVersionException {
		return LiferayFileVersion.of(new DLFileEntryModel(Models.entity(_dlFileEntry)).getFileVersion());
	}

	public String getFileName() {
		return _dlFileEntry.getFileName();
	}

	public long getFolderId() {
		return _dlFileEntry.getFolderId();
	}

	/** The entry's newest version: the seeded version of the entry with the highest id. */
	public FileVersion getLatestFileVersion() throws NoSuchFileVersionException {
		Map<String, Object> latest = Content.where("dlFileVersions", "fileEntryId", _dlFileEntry.getFileEntryId()).stream().max(
			Comparator.comparingLong(e -> (Long)Models.convert(e.get("fileVersionId"), long.class))).orElse(null);
		if (latest == null) {
			throw new NoSuchFileVersionException("fileEntryId " + _dlFileEntry.getFileEntryId());
		}
		return LiferayFileVersion.of(Models.of(DLFileVersion.class, latest));
	}

	public long getRepositoryId() {
		return _dlFileEntry.getRepositoryId();
	}

	public String getUuid() {
		return _dlFileEntry.getUuid();
	}

	public boolean isInTrash() {
		return _dlFileEntry.isInTrash();
	}

	private final DLFileEntry _dlFileEntry;

}
