package as.asac.stubs.service;

import as.asac.stubs.Models;
import as.asac.stubs.model.LiferayFileEntry;
import as.asac.stubs.model.LiferayFileVersion;

import com.liferay.document.library.kernel.exception.NoSuchFileVersionException;
import com.liferay.document.library.kernel.model.DLFileVersion;
import com.liferay.document.library.kernel.service.DLFileEntryLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;

/**
 * Stand-in for Liferay's DLAppLocalService: the Liferay repository's file entries and versions,
 * wrapping the seed's "dlFileEntries" and "dlFileVersions" as Liferay wraps its DL models.
 */
public class DLAppLocalServiceStandIn {

	public FileEntry getFileEntryByUuidAndGroupId(String uuid, long groupId) throws PortalException {
		return LiferayFileEntry.of(DLFileEntryLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId));
	}

	public FileVersion getFileVersion(long fileVersionId) throws PortalException {
		DLFileVersion dlFileVersion = Models.first(DLFileVersion.class, "dlFileVersions", "fileVersionId", fileVersionId);
		if (dlFileVersion == null) {
			throw new NoSuchFileVersionException("fileVersionId " + fileVersionId);
		}
		return LiferayFileVersion.of(dlFileVersion);
	}

}
