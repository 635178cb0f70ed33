package as.asac.stubs.service;

import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.URLCodec;

/**
 * Stand-in for Liferay's DL (DLUtil): the preview URL of a file,
 * /documents/repositoryId/folderId/title/uuid plus the query string, as TemplateNode.getData()
 * asks it for document_library and image fields (relative, with no version appended).
 */
public class DLStandIn {

	public String getPreviewURL(FileEntry fileEntry, FileVersion fileVersion, ThemeDisplay themeDisplay, String queryString, boolean appendVersion, boolean absoluteURL) {
		return "/documents/" + fileEntry.getRepositoryId() + "/" + fileEntry.getFolderId() + "/" +
			URLCodec.encodeURL(fileEntry.getTitle()) + "/" + fileEntry.getUuid() + queryString;
	}

}
