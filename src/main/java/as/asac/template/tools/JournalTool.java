/*
 * Declares the journal helpers that templates call. They find an article or its asset entry by
 * group and article id, by asset entry or by resource key. They read an article's categories,
 * tags, fields and expandos, and parse and reformat date strings. They also build HTML for
 * documents, galleries, links, titles and descriptions, along with display-page and detail URLs.
 * Many methods come in overload chains where later forms take extra parameters.
 */
package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.templateparser.TemplateNode;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public interface JournalTool {

    AssetEntry getAssetEntryByArticleId(long groupId, String articleId);

    String getCategoriesNames(long groupId, String articleId, Locale locale);

    /**
     * Takes an array of vocabulary names on top of the three-argument form; getCategories pairs
     * the same way.
     */
    String getCategoriesNames(long groupId, String articleId, Locale locale, String[] vocabularyNames);

    List<AssetCategory> getCategories(long groupId, String articleId);

    List<AssetCategory> getCategories(long groupId, String articleId, String[] vocabularyNames);

    String[] getTagsNames(long groupId, String articleId);

    List<AssetTag> getTags(long groupId, String articleId);

    Date getDate(String dateString, Locale locale, TimeZone timeZone);

    /**
     * Unlike the three-argument getDate, this one also receives a dateFormat string.
     */
    Date getDate(String dateString, String dateFormat, Locale locale, TimeZone timeZone);

    String getDateFormat(String dateString, String pattern, Locale locale, TimeZone timeZone);

    /**
     * Takes patternFrom and patternTo where the four-argument form takes a single pattern.
     */
    String getDateFormat(String dateString, String patternFrom, String patternTo, Locale locale, TimeZone timeZone);

    /**
     * The only getDateFormat that starts from a Date instead of a string, with a display style and
     * a showTime flag.
     */
    String getDateFormat(Date date, String displayStyleFormat, boolean showTime, Locale locale, TimeZone timeZone);

    /**
     * The list forms combine a target flag and a childName over template nodes, while the last two
     * read from a group and folder instead.
     */
    String getHTMLDocuments(List<TemplateNode> rootElements);

    String getHTMLDocuments(List<TemplateNode> rootElements, boolean target);

    String getHTMLDocuments(List<TemplateNode> rootElements, String childName);

    String getHTMLDocuments(List<TemplateNode> rootElements, boolean target, String childName);

    String getHTMLDocuments(long groupId, long folderId);

    String getHTMLDocuments(long groupId, long folderId, boolean target);

    String getHTMLGallery(List<TemplateNode> rootElements);

    /**
     * The gallery overloads add thumbnail, cssClass and cssClassLink one at a time, and the folder
     * form takes thumbnail and cssClass only.
     */
    String getHTMLGallery(List<TemplateNode> rootElements, int thumbnail);

    String getHTMLGallery(List<TemplateNode> rootElements, int thumbnail, String cssClass);

    String getHTMLGallery(List<TemplateNode> rootElements, int thumbnail, String cssClass, String cssClassLink);

    String getHTMLGallery(long groupId, long folderId, int thumbnail, String cssClass);

    String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> externalLinks, List<TemplateNode> internalLinks);

    /**
     * Adds a name string for each of the external and internal link lists.
     */
    String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> externalLinks, String externalLinksName, List<TemplateNode> internalLinks, String internalLinksName);

    String getHTMLTitle(HttpServletRequest request, String title, String cssClassWrapper, String cssClass);

    /**
     * Receives the request as a HashMap of objects rather than an HttpServletRequest.
     */
    String getDetailURL(HashMap<String, Object> request, String urlTitle);

    @MethodInfo(params = "JournalArticle journalArticle, ThemeDisplay themeDisplay")
    String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay);

    String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay, boolean fullURL);

    /**
     * The only display-page overload that takes a group id and an article's URL title instead of an
     * article and a ThemeDisplay.
     */
    String getDisplayPage(long groupId, String urlTitle, boolean privateLayout, Locale locale);

    String getHTMLDescription(AssetEntry assetEntry, String[] fieldsNames, boolean showDescription, String cssClassWrapper, String cssClassList, Locale locale);

    String getHTMLDescription(AssetEntry assetEntry, String[] fieldsNames, boolean showDescription, String cssClassWrapper, String cssClassList, Locale locale, String dateFormat);

    /**
     * Field lookups come in three forms: by group and article id, from a JournalArticle, or from
     * an AssetEntry, some with a Locale.
     */
    String getJournalArticleField(long groupId, String articleId, String field);

    String getJournalArticleField(long groupId, String articleId, String field, Locale locale);

    String getJournalArticleFieldValue(JournalArticle journalArticle, String field, Locale locale);

    String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String field);

    String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String field, Locale locale);

    JournalArticle getJournalArticleByAssetEntry(AssetEntry assetEntry);

    /**
     * The params text is free text read at runtime; nothing ties it to the Java parameter names.
     */
    @MethodInfo(params = "long resourcePrimKey")
    JournalArticle getJournalArticleByResourcePrimKey(long resourcePrimKey);

    JournalArticle getJournalArticleByArticleId(long groupId, String articleId);

    String getArticleDisplay(long groupId, String articleId, String viewMode, String languageId, ThemeDisplay themeDisplay);

    /**
     * Takes articleId before groupId, the reverse of the other article-id methods here.
     */
    String getExpando(String articleId, long groupId, String expandoName);

    String getExpando(JournalArticle journalArticle, String expandoName);
}
