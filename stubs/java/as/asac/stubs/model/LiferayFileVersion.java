package as.asac.stubs.model;

import as.asac.stubs.Handlers;

import com.liferay.document.library.kernel.model.DLFileVersion;
import com.liferay.portal.kernel.repository.model.FileVersion;

import java.util.Date;

/**
 * Stand-in for Liferay's LiferayFileVersion: the FileVersion of the Liferay repository, wrapping a
 * DLFileVersion model. Calls go to the public methods here of the same name and parameter types.
 */
public class LiferayFileVersion {

	public static FileVersion of(DLFileVersion dlFileVersion) {
		return Handlers.proxy(FileVersion.class, new LiferayFileVersion(dlFileVersion));
	}

	public LiferayFileVersion(DLFileVersion dlFileVersion) {
		_dlFileVersion = dlFileVersion;
	}

	public long getFileVersionId() {
		return _dlFileVersion.getFileVersionId();
	}

	public Date getModifiedDate() {
		return _dlFileVersion.getModifiedDate();
	}

	private final DLFileVersion _dlFileVersion;

}
