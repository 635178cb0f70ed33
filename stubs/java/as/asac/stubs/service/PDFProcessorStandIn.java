package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.repository.model.FileVersion;

import java.util.Map;

/**
 * Stand-in for Liferay's PDF processor (reached through PDFProcessorUtil and the
 * DLProcessorRegistryUtil stand-in): what it generated for a file version is read from the seeded
 * "dlFileVersions" entity, "previewFileCount" (pages rendered as previews) and "hasImages".
 */
public class PDFProcessorStandIn {

	public int getPreviewFileCount(FileVersion fileVersion) {
		return (Integer)Models.convert(_entity(fileVersion).get("previewFileCount"), int.class);
	}

	public boolean hasImages(FileVersion fileVersion) {
		return (Boolean)Models.convert(_entity(fileVersion).get("hasImages"), boolean.class);
	}

	private static Map<String, Object> _entity(FileVersion fileVersion) {
		Map<String, Object> entity = Content.first("dlFileVersions", "fileVersionId", fileVersion.getFileVersionId());
		if (entity == null) {
			throw new IllegalArgumentException("No file version " + fileVersion.getFileVersionId());
		}
		return entity;
	}

}
