package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.document.library.kernel.exception.NoSuchFileVersionException;
import com.liferay.document.library.kernel.model.DLFileVersion;

import java.util.Map;

/**
 * Stand-in for the behaviour of Liferay's DLFileEntry model: its file version is the seeded
 * "dlFileVersions" entity of the entry whose "version" is the entry's "version".
 */
public class DLFileEntryModel {

	public DLFileEntryModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public DLFileVersion getFileVersion() throws NoSuchFileVersionException {
		DLFileVersion dlFileVersion = Models.first(
			DLFileVersion.class, "dlFileVersions", "fileEntryId", _entity.get("fileEntryId"), "version", _entity.get("version"));
		if (dlFileVersion == null) {
			throw new NoSuchFileVersionException("fileEntryId " + _entity.get("fileEntryId") + ", version " + _entity.get("version"));
		}
		return dlFileVersion;
	}

	private final Map<String, Object> _entity;

}
