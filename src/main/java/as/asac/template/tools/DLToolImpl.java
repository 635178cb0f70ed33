/*
 * Resolves document-library entries from the forms templates hold (a uuid with a group id, a
 * /documents URL, or JSON carrying uuid and groupId) and turns them into download, adaptive-media
 * or PDF thumbnail URLs. Entry lookups go through getDLFileEntryByUuid, getDLFileEntryByURL or
 * getDLFileEntryByJSON. The URL builders then read the entry's current file version to add a t
 * timestamp. Most lookup and URL failures are logged and come back as null, an empty string or -1
 * rather than as exceptions. One shared instance, with no instance fields, is reached through
 * getInstance.
 */
package as.asac.template.tools;

import as.asac.comparators.DLFileEntryOrderByCreateDate;
import as.asac.comparators.DLFileEntryOrderByModifiedDate;
import as.asac.comparators.DLFileEntryOrderByTitle;

import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.service.DLAppLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLFileEntryLocalServiceUtil;
import com.liferay.document.library.kernel.util.PDFProcessorUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.repository.model.FileEntry;
import com.liferay.portal.kernel.repository.model.FileVersion;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.MimeTypesUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;

public class DLToolImpl implements DLTool {
	private static Log _log = LogFactoryUtil.getLog(DLToolImpl.class);

	private DLToolImpl() {}
	/**
	 * Holder idiom: the JVM runs SingletonHelper's initializer once, on the first getInstance
	 * call, so the private constructor yields one lazily created instance without locking.
	 */
	private static class SingletonHelper {
		private static final DLToolImpl INSTANCE = new DLToolImpl();
	}
	public static DLToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}

	/**
	 * Delegates with title as the field; the next overload then adds desc, so the result is the
	 * title comparator's order reversed.
	 */
	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries) {
		return sortDLFileEntriesByFriendlyName(dlFileEntries, "title");
    }

	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries, String orderByField) {
		return sortDLFileEntriesByFriendlyName(dlFileEntries, orderByField, "desc");
    }

	/**
	 * The field name is compared case-sensitively, but orderByType is lowercased first. An unknown
	 * field leaves the input order as it is.
	 */
	public List<DLFileEntry> sortDLFileEntriesByFriendlyName(List<DLFileEntry> dlFileEntries, String orderByField, String orderByType) {
		if (Objects.equals(orderByField, "title")) {
			DLFileEntryOrderByTitle dlFileEntryOrderByTitle = new DLFileEntryOrderByTitle();
			// The list returned by ListUtil.sort replaces the argument, and the later reverse acts
			// on that returned list.
			dlFileEntries = ListUtil.sort(dlFileEntries, dlFileEntryOrderByTitle);
		} else if (Objects.equals(orderByField, "createDate")) {
			DLFileEntryOrderByCreateDate dlFileEntryOrderByCreateDate = new DLFileEntryOrderByCreateDate();
			dlFileEntries = ListUtil.sort(dlFileEntries, dlFileEntryOrderByCreateDate);
		} else if (Objects.equals(orderByField, "modifiedDate")) {
			DLFileEntryOrderByModifiedDate dlFileEntryOrderByModifiedDate = new DLFileEntryOrderByModifiedDate();
			dlFileEntries = ListUtil.sort(dlFileEntries, dlFileEntryOrderByModifiedDate);
		} else {
			return dlFileEntries;
		}
		// Any orderByType other than desc in some letter case, including asc or null, keeps the
		// comparator's order; desc reverses the sorted list in place, so a list the comparator
		// orders A, B, C comes back C, B, A.
		if (Objects.equals(StringUtil.lowerCase(orderByType), "desc")) {
			Collections.reverse(dlFileEntries);
		}
		return dlFileEntries;
    }

	/**
	 * dlFileEntry must be non-null. Underscores become spaces first, then every occurrence of the
	 * dot plus extension is removed: title Annual_report.pdf with extension pdf gives Annual
	 * report.
	 */
	public String getFriendlyName(DLFileEntry dlFileEntry) {
		String friendlyName = "";
		String title = dlFileEntry.getTitle();
		String extension = dlFileEntry.getExtension();
		friendlyName = StringUtil.replace(title, "_", " ");
		friendlyName = StringUtil.replace(friendlyName, "." + extension, "");
		return friendlyName;
    }

	@MethodInfo(params = "DLFileEntry dlFileEntry")
	public String getPathByDLFileEntry(DLFileEntry dlFileEntry) {
    	String resultPath = "";
    	// A null or trashed entry, or any failure while reading the version, yields "". The
    	// exception is logged.
    	if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
    		try {
    			// The t parameter is the version's modified time in milliseconds, so the URL
    			// changes whenever that date changes; for group 20121 and uuid abc it reads
    			// /documents/20121/abc?t= followed by that number.
    			long fileVersionId = dlFileEntry.getFileVersion().getFileVersionId();
				FileVersion fileVersion = DLAppLocalServiceUtil.getFileVersion(fileVersionId);
				resultPath = "/documents/"
							+ dlFileEntry.getGroupId()				
							+ "/"
							+ dlFileEntry.getUuid()
							+ "?t="
							+ fileVersion.getModifiedDate().getTime();
    		} catch (Exception e) { _log.error(e); }
    	}
		return resultPath;
    }

	@MethodInfo(params = "String json, long groupId")
	public String getPathByJSON(String json, long groupId) {
		String resultPath = "";
		if (_log.isDebugEnabled()) {
			_log.debug("json: " + json);
			_log.debug("groupId: " + groupId);
		}
    	// A groupId of 0 counts as null for Validator, so the method returns an empty string
    	// without a lookup.
    	if (Validator.isNotNull(json) && Validator.isNotNull(groupId)) {
    		DLFileEntry dlFileEntry = getDLFileEntryByJSON(json, "");
        	if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
        		try {
        			long fileVersionId = dlFileEntry.getFileVersion().getFileVersionId();
    				FileVersion fileVersion = DLAppLocalServiceUtil.getFileVersion(fileVersionId);
    				// The path uses the groupId argument, not the groupId read from the JSON for
    				// the lookup, so a mismatched argument gives a URL under a different group.
    				resultPath = "/documents/"
    							+ groupId
    							+ "/"
    							+ dlFileEntry.getUuid()
    							+ "?t="
    							+ fileVersion.getModifiedDate().getTime();
        		} catch (Exception e) {
        			_log.error(e);
        		}
        	}
    	}
		return resultPath;
    }

	@MethodInfo(params = "String uuid, long groupId")
    public String getPathByUuid(String uuid, long groupId) {
    	String resultPath = "";
    	// The lookup goes through getDLFileEntryByUuid, which already returns null for missing or
    	// trashed entries; the path embeds the uuid argument as given.
    	if (Validator.isNotNull(uuid) && Validator.isNotNull(groupId)) {
    		DLFileEntry dlFileEntry = getDLFileEntryByUuid(uuid, groupId);
        	if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
        		try {
        			long fileVersionId = dlFileEntry.getFileVersion().getFileVersionId();
    				FileVersion fileVersion = DLAppLocalServiceUtil.getFileVersion(fileVersionId);
    				resultPath = "/documents/"
    							+ groupId						
    							+ "/"
    							+ uuid
    							+ "?t="
    							+ fileVersion.getModifiedDate().getTime();
        		} catch (Exception e) {
        			_log.error(e);
        		}
        	}
    	}
		return resultPath;
    }

	@MethodInfo(params = "String uuid, long groupId, String custom")
	public String getThumbnailByUuid(String uuid, long groupId, String custom) {
		String resultPath = "";
		// With a blank uuid or groupId 0, nothing is looked up or logged and the result stays
		// empty.
		if (Validator.isNotNull(uuid) && Validator.isNotNull(groupId)) {
			DLFileEntry dlFileEntry = getDLFileEntryByUuid(uuid, groupId);
			if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
				// Images get an adaptive-media URL and PDFs with preview images a
				// documentThumbnail URL; other documents come back empty from
				// getThumbnailByDLFileEntry.
				resultPath = getThumbnailByDLFileEntry(dlFileEntry, custom);
			} else {
				_log.error("No se ha encontrado el fileEntry con uuid: " + uuid + " o esta en la papelera");
			}
		}
		return resultPath;
   }

	@MethodInfo(params = "String uuid, long groupId, String custom, String defaultPath")
	public String getThumbnailByUuid(String uuid, long groupId, String custom, String defaultPath) {
		String resultPath = getThumbnailByUuid(uuid, groupId, custom);
		// An empty result, whether from blank input, a missing or trashed entry or a document
		// without a thumbnail, is replaced by defaultPath.
		return Validator.isNull(resultPath) ? defaultPath : resultPath;
    }

	@MethodInfo(params = "String path, int custom")
	public String getThumbnail(String path, int custom) {
		// The int becomes its decimal text, so 2 is passed on as the custom value 2.
		return getThumbnail(path, String.valueOf(custom));
	}

	@MethodInfo(params = "String path, String custom")
	public String getThumbnail(String path, String custom) {
		String resultPath = "";
		if (Validator.isNotNull(path)) {
			// Journal article image paths that begin with this token prefix bypass the document
			// library: the value between img_id= and the next & is reused, so a path ending in
			// img_id=123&t=9 with custom 300 gives /c/portal/image?img_id=123&imageThumbnail=300.
			if (StringUtil.startsWith(path, "@cdn_host@@root_path@/image/journal/article")) {
				String imageId = StringUtils.substringBetween(path, "img_id=","&");
				return "/c/portal/image?img_id=" + imageId + "&imageThumbnail=" + custom;
			}
			// Other paths are resolved as /documents URLs or JSON; a path of any other shape
			// yields null and is logged below.
			DLFileEntry dlFileEntry = getDLFileEntryByPath(path);
			if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
				resultPath = getThumbnailByDLFileEntry(dlFileEntry, custom);
			} else {
				_log.error("No se ha encontrado el DlFileEntry " + path + " o esta en la papelera");
			}
		}
		return resultPath;
	}

	@MethodInfo(params = "String path, String custom, String defaultPath")
	public String getThumbnail(String path, String custom, String defaultPath) {
		// As in the uuid variant, an empty result falls back to defaultPath.
		String resultPath = getThumbnail(path, custom);
		return Validator.isNull(resultPath) ? defaultPath : resultPath;
	}

	@MethodInfo(params = "String json, String custom")
	public String getThumbnailByJSON(String json, String custom) {
		String resultPath = "";
		if (_log.isDebugEnabled()) {
			_log.debug("json: " + json);
			_log.debug("custom: " + custom);
		}
		if (Validator.isNotNull(json)) {
			// The JSON must carry uuid and groupId; malformed JSON is logged inside
			// getDLFileEntryByJSON and gives null, which lands in the else branch.
			DLFileEntry dlFileEntry = getDLFileEntryByJSON(json, "");
			if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
				resultPath = getThumbnailByDLFileEntry(dlFileEntry, custom);
			} else {
				_log.error("No se ha encontrado el fileEntry con json: " + json + " o esta en la papelera");
			}
		}
		return resultPath;
   }

	@MethodInfo(params = "String uuid, long groupId")
	public DLFileEntry getDLFileEntryByUuid(String uuid, long groupId) {
		// info is used only in the not-found warning log.
		return getDLFileEntryByUuid(uuid, groupId, "");
	}

	@MethodInfo(params = "String uuid, long groupId, String info")
	public DLFileEntry getDLFileEntryByUuid(String uuid, long groupId, String info) {
		DLFileEntry dlFileEntry = null;
		if (Validator.isNotNull(uuid)) {
			try {
				// This getter throws when no entry matches; the catch logs a warning and the
				// method returns null because dlFileEntry was never assigned. A trashed entry also
				// gives null.
				dlFileEntry = DLFileEntryLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId);
				if (!dlFileEntry.isInTrash()) {
					return dlFileEntry;
				} else {
					return null;
				}
			} catch (Exception e) {
				_log.warn("Fichero no encontrado: {uuid: " + uuid + ", groupId:" + groupId + ", info:" + info + "}");
			}			
		} else {
			_log.warn("Fichero no encontrado: {uuid: " + uuid + ", groupId:" + groupId + ", info:" + info + "}");
		}
		return dlFileEntry;
	}

	@MethodInfo(params = "String path")
	public DLFileEntry getDLFileEntryByPath(String path) {
		return getDLFileEntryByPath(path, "");
	}

	@MethodInfo(params = "String path, String info")
	public DLFileEntry getDLFileEntryByPath(String path, String info){
		// path must be non-null. The /documents test runs first and matches anywhere in the
		// string, so JSON containing /documents is parsed as a URL; a string that neither contains
		// /documents nor starts with { returns null.
		if (path.indexOf("/documents") > -1) {
			return getDLFileEntryByURL(path, info);
		} else if (StringUtil.startsWith(path, "{")) {
			DLFileEntry dlFileEntry = getDLFileEntryByJSON(path, info);
			if (Validator.isNotNull(dlFileEntry) && !dlFileEntry.isInTrash()) {
				return dlFileEntry;
			}
		}
		return null;
	}

	private DLFileEntry getDLFileEntryByJSON(String json, String info) {
		DLFileEntry dlFileEntry = null;
		try {
			// Malformed JSON is logged and gives null. The fetch call returns null instead of
			// throwing when nothing matches, and no trash check happens here, so callers make it.
			JSONObject jsonObject = JSONFactoryUtil.createJSONObject(json);
			long groupId = jsonObject.getLong("groupId");
			String uuid = jsonObject.getString("uuid");
			dlFileEntry = DLFileEntryLocalServiceUtil.fetchDLFileEntryByUuidAndGroupId(uuid, groupId);
		} catch (JSONException e) {
			_log.error(e);
		}
		return dlFileEntry;
	}

	private DLFileEntry getDLFileEntryByURL(String path, String info){
    	DLFileEntry dlFileEntry = null;
    	// The text after /documents is split on slashes and the group id is read from index 1, so
    	// /documents/20121/... yields groupId 20121. Three shapes are accepted:
    	// group/folderId/title/uuid, group/folderId/title and group/uuid.
    	path = StringUtils.substringAfter(path, "/documents");
    	URLDecoder urlDecoderTool = URLDecoderImpl.getInstance();
    	try {
    		String[] params = StringUtil.split(path,"/");
    		long groupId = GetterUtil.getLong(params[1]);
    		// A numeric third segment is taken as a folder id; otherwise it is the uuid, cut at
    		// any ? to drop the query string.
    		if (Validator.isNumber(params[2])) {
    			long folderId = GetterUtil.getLong(params[2]);
    			String fileTitle = params[3];		
    			// With a fifth segment, as in /20121/34567/report.pdf/abc?t=5, the uuid abc is
    			// used and the title ignored; with four, the URL-decoded title report.pdf is
    			// looked up in folder 34567.
    			if (params.length >= 5) {
    				String uuid = params[4];
    				if (StringUtil.count(uuid, "?") > 0) {
    					uuid = StringUtil.extractFirst(uuid, "?");
    				}
    				dlFileEntry = DLFileEntryLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId);
    				if (dlFileEntry.isInTrash()) {
    					return null;
    				}
    				return dlFileEntry;
    			} else 	{
    				// Decoding runs before the query string is cut, so the title is matched in its
    				// decoded form.
    				String decodedTitle = urlDecoderTool.decodeURL(fileTitle);
    				if (StringUtil.count(decodedTitle, "?") > 0) {
    					decodedTitle = StringUtil.extractFirst(decodedTitle, "?");
    				}
    				dlFileEntry = DLFileEntryLocalServiceUtil.getFileEntry(groupId, folderId, decodedTitle);
    				if (dlFileEntry.isInTrash()) {
    					return null;
    				}
    				return dlFileEntry;
    			}
    		} else {
    			String uuid = StringUtils.substringBefore(params[2], "?");
				dlFileEntry = DLFileEntryLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId);
				if (!dlFileEntry.isInTrash()) {
					return dlFileEntry;
				} else {
					return null;
				}
    		}
    	} catch (Exception e) {
    		// Too few segments or no matching entry end here: the warning logs the path with
    		// /documents already stripped, and null is returned.
    		_log.warn("Fichero no encontrado: {path: " + path + ", info: " + info + "}");
    	}
    	return dlFileEntry;
    }


	/**
	 * Unlike the private JSON lookup, this uses DLAppLocalServiceUtil and returns the repository
	 * FileEntry; a missing entry raises PortalException, which is logged, and trashed entries are
	 * not filtered out.
	 */
	public FileEntry getFileEntryByJSON(String json) {
		FileEntry fileEntry = null;
		try {
			JSONObject jsonObject = JSONFactoryUtil.createJSONObject(json);
			long groupId = jsonObject.getLong("groupId");
			String uuid = jsonObject.getString("uuid");
			fileEntry = DLAppLocalServiceUtil.getFileEntryByUuidAndGroupId(uuid, groupId);
			return fileEntry;
		} catch (JSONException e) {
			_log.error(e);
		} catch (PortalException e) {
			_log.error(e);
		}
		return null;
	}

	public int getPreviewFileEntryCount(FileEntry fileEntry) {
		_log.debug("FileEntry: " + fileEntry);
		// Stays -1 when the count cannot be read, including for a null fileEntry, whose exception
		// the catch-all branch absorbs; otherwise it is the PDF processor's preview file count for
		// the latest version.
		int count = -1;
		try {
			FileVersion fileVersion = fileEntry.getLatestFileVersion();
			_log.debug("fileVersion: "+ fileVersion);
			count = PDFProcessorUtil.getPreviewFileCount(fileVersion);
			_log.debug("count: " + count);
		} catch (PortalException e) {
			_log.error(e);
		} catch (Exception e) {
			_log.error(e);
		}
		return count;
	}

	@MethodInfo(params = "long size")
	public String getHumanFileSize(long size) {
        // Sizes of 0 or less return 0 with no unit.
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        // digitGroups is the power of 1024 at or below size: for 1536, log10(1536)/log10(1024) is
        // about 1.06, truncated to 1, so 1536/1024 prints as 1.5 kB; 500 gives 0 and prints 500 B.
        // DecimalFormat uses the default locale's separators and at most one decimal.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * Defaults for an empty custom value: the first is the adaptive-media path segment for images,
	 * the second the documentThumbnail value for PDFs.
	 */
	private static String _customImageThumbnail = "Thumbnail-300x300";
	private static String _customDocumentThumbnail = "1";

	@MethodInfo(params = "DLFileEntry dlFileEntry")
	public String getAccessibleTitleByDLFileEntry(DLFileEntry dlFileEntry) {
		String fileEntryExtension = dlFileEntry.getExtension();
		// Every occurrence of the dotted extension and of each listed word is removed
		// case-sensitively and nothing is trimmed, so Picture of dog.png becomes of dog with its
		// leading space kept.
		String accessibleTitle = dlFileEntry.getTitle().replace("." + fileEntryExtension, "");
		String[] forbiddenAccessibleWords = {"Imagen","Picture","imagen","picture"};
		for (String forbiddenWord:forbiddenAccessibleWords){
			accessibleTitle = accessibleTitle.replace(forbiddenWord,"");
	    }
		return accessibleTitle;
	}

	@MethodInfo(params = "String path")
	public String getExtensionPath(String path) {
    	// Drops the last slash and what follows, so /documents/20121/abc becomes /documents/20121;
    	// a path with no slash comes back unchanged.
    	String extensionPath = StringUtils.substringBeforeLast(path,"/");
		return extensionPath;
    }
	@MethodInfo(params = "DLFileEntry dlFileEntry, String custom")
	public String getThumbnailByDLFileEntry(DLFileEntry dlFileEntry, String custom) {
		String resultPath = "";
		try {
			// Any failure, including a null entry, is caught below and leaves the result empty.
			long fileVersionId = dlFileEntry.getFileVersion().getFileVersionId();
			FileVersion fileVersion = DLAppLocalServiceUtil.getFileVersion(fileVersionId);
			// Web images get /o/adaptive-media/image/{fileEntryId}/{custom}/{uuid}?t={modified
			// millis}, with custom defaulting to the image thumbnail configuration.
			if (MimeTypesUtil.isWebImage(dlFileEntry.getMimeType())) {
				if (Validator.isNull(custom)) {
					custom = _customImageThumbnail;
				}
				resultPath = "/o/adaptive-media/image/"
							+ dlFileEntry.getFileEntryId()
							+ "/" + custom
							+ "/" + dlFileEntry.getUuid()
							+ "?t="
							+ fileVersion.getModifiedDate().getTime();
			} else {
				if (Validator.isNull(custom)) {
					custom = _customDocumentThumbnail;
				}
				String path = "/documents/"
							+ dlFileEntry.getGroupId()
							+ "/" + dlFileEntry.getUuid()
							+ "?t="
							+ fileVersion.getModifiedDate().getTime();
				// The path already holds ?t=, so this always appends & before HttpUtil adds
				// documentThumbnail.
				path = path + (StringUtils.contains(path, "?") ? "&" : "?" );
				// Only entries whose extension is exactly lowercase pdf and whose version has
				// preview images get a URL; every other document returns an empty string.
				if (Objects.equals(dlFileEntry.getExtension(), "pdf") && PDFProcessorUtil.hasImages(fileVersion)) {
					resultPath = HttpUtil.addParameter(path, "documentThumbnail", custom);
				}
			}
		} catch (SystemException e) {
			_log.error(e);
		} catch (PortalException e) {
			_log.error(e);
		} catch (Exception e) {
			_log.error(e);
		}
		return resultPath;
	}
}
