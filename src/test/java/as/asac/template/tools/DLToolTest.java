/*
 * Tests the document library tool against files of group 4000, fetched by uuid through the tool
 * itself, so most checks also depend on uuid lookup working. Expected results cover sorting, names
 * and sizes, and lookups from paths, uuids and JSON. They also cover time-stamped paths,
 * thumbnails and preview counts. dl-old and dl-none must never resolve, giving null or an empty
 * string in every form.
 */
package as.asac.template.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import as.asac.SeededTestCase;

import com.liferay.document.library.kernel.model.DLFileEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class DLToolTest extends SeededTestCase {

	private static final String REPORT = "{\"groupId\": 4000, \"uuid\": \"dl-report\"}";
	private static final String REPORT_PATH = "/documents/4000/dl-report?t=1583056800000";

	private final DLTool dl = tool("dlTool");

	private DLFileEntry entry(String uuid) {
		return dl.getDLFileEntryByUuid(uuid, 4000);
	}

	private List<Long> ids(List<DLFileEntry> entries) {
		return entries.stream().map(DLFileEntry::getFileEntryId).collect(Collectors.toList());
	}

	private List<DLFileEntry> entries() {
		List<DLFileEntry> entries = new ArrayList<>();
		for (String uuid : new String[] {"dl-notes", "dl-report", "dl-cover"}) {
			entries.add(entry(uuid));
		}
		return entries;
	}

	@Test
	public void sortsByTitleCreateOrModifiedDateDescByDefault() {
		// No sort key gives the same order as createDate, newest first. modifiedDate with ASC
		// reorders the same three files, and size gives a third order.
		assertEquals(List.of(4003L, 4002L, 4001L), ids(dl.sortDLFileEntriesByFriendlyName(entries())));
		assertEquals(List.of(4003L, 4002L, 4001L), ids(dl.sortDLFileEntriesByFriendlyName(entries(), "createDate")));
		assertEquals(List.of(4002L, 4003L, 4001L), ids(dl.sortDLFileEntriesByFriendlyName(entries(), "modifiedDate", "ASC")));
		assertEquals(List.of(4003L, 4001L, 4002L), ids(dl.sortDLFileEntriesByFriendlyName(entries(), "size")));
	}

	@Test
	public void namesAndSizes() {
		assertEquals("annual report", dl.getFriendlyName(entry("dl-report")));
		assertEquals("_portada", dl.getAccessibleTitleByDLFileEntry(entry("dl-cover")));
		// Everything before the last slash is kept.
		assertEquals("a/b", dl.getExtensionPath("a/b/c.pdf"));
		// 1536 / 1024 gives 1.5 kB, and zero gives a bare 0 with no unit.
		assertEquals("1.5 kB", dl.getHumanFileSize(1536));
		assertEquals("0", dl.getHumanFileSize(0));
	}

	@Test
	public void looksFilesUpByUuidPathAndJSONButNotTrashedOrMissingOnes() {
		// A file resolves from a uuid with a third argument, from /documents/group/folder/title,
		// and from a title with %20 and a query. It also resolves from a full URL ending in the
		// uuid, from /documents/group/uuid with or without ?t=, and from groupId/uuid JSON.
		assertEquals(4001L, dl.getDLFileEntryByUuid("dl-report", 4000, "info").getFileEntryId());
		assertEquals(4001L, dl.getDLFileEntryByPath("/documents/4000/4010/annual_report.pdf").getFileEntryId());
		assertEquals(4003L, dl.getDLFileEntryByPath("/documents/4000/0/Notes%20v2.txt?t=1").getFileEntryId());
		assertEquals(4002L, dl.getDLFileEntryByPath("http://localhost/documents/4000/4010/x/dl-cover?t=5").getFileEntryId());
		assertEquals(4001L, dl.getDLFileEntryByPath("/documents/4000/dl-report").getFileEntryId());
		assertEquals(4001L, dl.getDLFileEntryByPath(REPORT_PATH).getFileEntryId());
		assertEquals(4001L, dl.getDLFileEntryByPath(REPORT, "info").getFileEntryId());
		// Each path must give null without throwing: dl-old in every form, an unknown title, a
		// path with no file part and a path outside /documents.
		for (String path : new String[] {"/documents/4000/4010/old.pdf", "/documents/4000/4010/old.pdf/dl-old", "/documents/4000/dl-old",
				"{\"groupId\": 4000, \"uuid\": \"dl-old\"}", "/documents/4000/4010/none.pdf", "/documents/4000", "/images/a.png"}) {
			assertNull(path, dl.getDLFileEntryByPath(path));
		}
		assertNull(entry("dl-old"));
		assertNull(entry("dl-none"));
		// An empty uuid, an unknown uuid in JSON, and text that is not JSON are all null as well.
		assertNull(entry(""));
		assertNull(dl.getFileEntryByJSON("{\"groupId\": 4000, \"uuid\": \"dl-none\"}"));
		assertNull(dl.getFileEntryByJSON("not json"));
	}

	@Test
	public void pathsCarryTheVersionTimeAndAreEmptyWhenMissingOrTrashed() {
		// The same stamped path comes from uuid, JSON and entry. Passing group 0 with JSON that
		// names group 4000 gives an empty path.
		assertEquals(REPORT_PATH, dl.getPathByUuid("dl-report", 4000));
		assertEquals(REPORT_PATH, dl.getPathByJSON(REPORT, 4000));
		assertEquals(REPORT_PATH, dl.getPathByDLFileEntry(entry("dl-report")));
		assertEquals("", dl.getPathByUuid("dl-old", 4000));
		assertEquals("", dl.getPathByUuid("dl-none", 4000));
		assertEquals("", dl.getPathByJSON("{\"groupId\": 4000, \"uuid\": \"dl-old\"}", 4000));
		assertEquals("", dl.getPathByJSON(REPORT, 0));
		assertEquals("", dl.getPathByDLFileEntry(null));
	}

	@Test
	public void thumbnailsOfImagesPDFsAndJournalImages() {
		// Images get an adaptive-media URL with the file entry id and a preset name,
		// Thumbnail-300x300 when the preset is empty. The PDF keeps its own path and adds
		// documentThumbnail, set to the given index or to 1 when none is given.
		assertEquals("/o/adaptive-media/image/4002/Thumbnail-300x300/dl-cover?t=1579507200000", dl.getThumbnailByUuid("dl-cover", 4000, ""));
		assertEquals("/o/adaptive-media/image/4002/Preview-1000x0/dl-cover?t=1579507200000",
			dl.getThumbnail("/documents/4000/4010/Imagen_portada.jpg", "Preview-1000x0"));
		assertEquals(REPORT_PATH + "&documentThumbnail=1", dl.getThumbnailByJSON(REPORT, ""));
		assertEquals(REPORT_PATH + "&documentThumbnail=2", dl.getThumbnail("/documents/4000/dl-report", 2));
		assertEquals(REPORT_PATH + "&documentThumbnail=3", dl.getThumbnailByDLFileEntry(entry("dl-report"), "3"));
		assertEquals("", dl.getThumbnailByDLFileEntry(entry("dl-scan"), ""));
		assertEquals("", dl.getThumbnailByDLFileEntry(entry("dl-notes"), ""));
		// A journal image URL with unexpanded host and root placeholders becomes a portal image
		// URL that keeps img_id and takes the size as imageThumbnail.
		assertEquals("/c/portal/image?img_id=77&imageThumbnail=300", dl.getThumbnail("@cdn_host@@root_path@/image/journal/article?img_id=77&t=1", "300"));
		// A fallback argument is returned when the file does not resolve. JSON for dl-old with no
		// fallback gives an empty string.
		assertEquals("/d.png", dl.getThumbnail("/documents/4000/4010/old.pdf", "", "/d.png"));
		assertEquals("/d.png", dl.getThumbnailByUuid("dl-none", 4000, "", "/d.png"));
		assertEquals("", dl.getThumbnailByJSON("{\"groupId\": 4000, \"uuid\": \"dl-old\"}", ""));
	}

	@Test
	public void previewCountOfThePDFOrMinusOne() {
		// 12 for the report and 0 for dl-scan. -1 comes only from a null entry.
		assertEquals(12, dl.getPreviewFileEntryCount(dl.getFileEntryByJSON(REPORT)));
		assertEquals(0, dl.getPreviewFileEntryCount(dl.getFileEntryByJSON("{\"groupId\": 4000, \"uuid\": \"dl-scan\"}")));
		assertEquals(-1, dl.getPreviewFileEntryCount(null));
	}

}
