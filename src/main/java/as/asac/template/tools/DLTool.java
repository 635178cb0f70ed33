/*
 * Declares the document-library helpers that templates call: finding DLFileEntry records from a
 * uuid and group, a /documents URL or a JSON string, building versioned download and thumbnail
 * URLs, sorting entry lists, and formatting names and sizes. DLToolImpl in this package supplies
 * the behaviour, and its shorter overloads fill in defaults before delegating to the fullest
 * variant.
 */
package as.asac.template.tools;

import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.portal.kernel.repository.model.FileEntry;

import java.util.List;

public interface DLTool {
	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries);

	/**
	 * In DLToolImpl the one-argument form sorts by title, and the two-argument form uses
	 * descending order.
	 */
	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries, String orderByField);

	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries, String orderByField,
		String orderByType);

	public String getFriendlyName(DLFileEntry dlFileEntry);

	public DLFileEntry getDLFileEntryByPath(String path);

	public DLFileEntry getDLFileEntryByPath(String path, String info);

	public DLFileEntry getDLFileEntryByUuid(String uuid, long groupId);

	public DLFileEntry getDLFileEntryByUuid(String uuid, long groupId, String info);

	public FileEntry getFileEntryByJSON(String json);

	public int getPreviewFileEntryCount(FileEntry fileEntry);

	/**
	 * custom selects the thumbnail: an adaptive-media configuration name for images or the
	 * documentThumbnail value for PDFs; an empty value picks a built-in default.
	 */
	public String getThumbnail(String path, int custom);

	public String getThumbnail(String path, String custom);

	public String getThumbnailByDLFileEntry(DLFileEntry dlFileEntry, String custom);

	public String getThumbnail(String path, String custom, String defaultPath);

	@MethodInfo(params = "String json, String custom")
	public String getThumbnailByJSON(String json, String custom);

	public String getThumbnailByUuid(String uuid, long groupId, String custom);

	public String getThumbnailByUuid(String uuid, long groupId, String custom, String defaultPath);

	public String getHumanFileSize(long size);

	public String getAccessibleTitleByDLFileEntry(DLFileEntry dlFileEntry);

	public String getExtensionPath(String path);

	public String getPathByUuid(String uuid, long groupId);

	public String getPathByJSON(String json, long groupId);

	public String getPathByDLFileEntry(DLFileEntry dlFileEntry);	
}
