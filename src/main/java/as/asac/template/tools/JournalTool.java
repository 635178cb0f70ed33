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

/**
 * Template operations over journal articles and their assets, categories, tags, dates, documents,
 * galleries, links and display pages.
 */
public interface JournalTool {

    AssetEntry getAssetEntryByArticleId(long groupId, String articleId);

    String getCategoriesNames(long groupId, String articleId, Locale locale);

    String getCategoriesNames(long groupId, String articleId, Locale locale, String[] vocabularyNames);

    List<AssetCategory> getCategories(long groupId, String articleId);

    List<AssetCategory> getCategories(long groupId, String articleId, String[] vocabularyNames);

    String[] getTagsNames(long groupId, String articleId);

    List<AssetTag> getTags(long groupId, String articleId);

    Date getDate(String key, Locale locale, TimeZone timeZone);

    Date getDate(String key, String defaultKey, Locale locale, TimeZone timeZone);

    String getDateFormat(String key, String pattern, Locale locale, TimeZone timeZone);

    String getDateFormat(String key, String pattern, String defaultKey, Locale locale, TimeZone timeZone);

    String getDateFormat(Date date, String pattern, boolean capitaliza, Locale locale, TimeZone timeZone);

    String getHTMLDocuments(List<TemplateNode> rootElements);

    String getHTMLDocuments(List<TemplateNode> rootElements, boolean showTitle);

    String getHTMLDocuments(List<TemplateNode> rootElements, String style);

    String getHTMLDocuments(List<TemplateNode> rootElements, boolean showTitle, String style);

    String getHTMLDocuments(long groupId, long folderId);

    String getHTMLDocuments(long groupId, long folderId, boolean showTitle);

    String getHTMLGallery(List<TemplateNode> rootElements);

    String getHTMLGallery(List<TemplateNode> rootElements, int maxAmount);

    String getHTMLGallery(List<TemplateNode> rootElements, int maxAmount, String style);

    String getHTMLGallery(List<TemplateNode> rootElements, int maxAmount, String style, String altKey);

    String getHTMLGallery(long groupId, long folderId, int maxAmount, String altKey);

    String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> rootElements1, List<TemplateNode> rootElements2);

    String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> rootElements1, String glue, List<TemplateNode> rootElements2, String style);

    String getHTMLTitle(HttpServletRequest request, String key, String defaultKey, String value);

    /**
     * The parameter type is HashMap, so callers must pass a HashMap rather than any Map.
     */
    String getDetailURL(HashMap<String, Object> extraParams, String groupURL);

    /**
     * Annotations on interface methods are not inherited by implementing methods. So this
     * MethodInfo is only visible on the interface method.
     */
    @MethodInfo(params = "JournalArticle journalArticle, ThemeDisplay themeDisplay")
    String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay);

    String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay, boolean fullURL);

    /**
     * The only display-page overload that takes group and article ids instead of an article and a
     * ThemeDisplay.
     */
    String getDisplayPage(long groupId, String articleId, boolean fullURL, Locale locale);

    String getHTMLDescription(AssetEntry assetEntry, String[] localeIds, boolean especific, String prefixKey, String defaultKey, Locale locale);

    String getHTMLDescription(AssetEntry assetEntry, String[] localeIds, boolean especific, String prefixKey, String defaultKey, Locale locale, String style);

    String getJournalArticleField(long groupId, String articleId, String field);

    String getJournalArticleField(long groupId, String articleId, String field, Locale locale);

    String getJournalArticleFieldValue(JournalArticle journalArticle, String field, Locale locale);

    String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String field);

    String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String field, Locale locale);

    JournalArticle getJournalArticleByAssetEntry(AssetEntry assetEntry);

    /**
     * The params text is free text read at runtime. It names resourcePrimKey while the Java
     * parameter is resourcePK, and nothing ties the two together.
     */
    @MethodInfo(params = "long resourcePrimKey")
    JournalArticle getJournalArticleByResourcePrimKey(long resourcePK);

    JournalArticle getJournalArticleByArticleId(long groupId, String id);

    String getArticleDisplay(long groupId, String key, String value, String defaultKey, ThemeDisplay themeDisplay);

    String getExpando(String key, long groupId, String value);

    String getExpando(JournalArticle journalArticle, String key);
}
