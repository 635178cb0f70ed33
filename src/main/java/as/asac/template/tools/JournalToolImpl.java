/*
 * Helps page templates work with web content articles. It reads field values from an article's XML
 * content and looks up its asset entry, categories, tags, expando values and display URLs. It also
 * renders HTML for descriptions, titles, links, image galleries and document lists. Callers share
 * the one instance from getInstance, and apart from the logger no state lives between calls. Most
 * lookups return an empty string, an empty list or null instead of throwing, so a template can
 * print the result directly. Every field read parses the localized content as XML and picks
 * dynamic-element nodes by name, and the HTML builders turn those values, file entries and pages
 * into markup.
 */
package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetTag;
import com.liferay.asset.kernel.model.AssetVocabulary;
import com.liferay.asset.kernel.service.AssetCategoryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetTagLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetVocabularyLocalServiceUtil;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.service.DLFileEntryLocalServiceUtil;
import com.liferay.dynamic.data.mapping.model.DDMFormField;
import com.liferay.dynamic.data.mapping.model.DDMStructure;
import com.liferay.dynamic.data.mapping.service.DDMStructureLocalServiceUtil;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.model.JournalArticleDisplay;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.journal.service.JournalArticleServiceUtil;
import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.service.CompanyLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.templateparser.TemplateNode;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.DateUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.ListUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.xml.Document;
import com.liferay.portal.kernel.xml.Node;
import com.liferay.portal.kernel.xml.SAXReaderUtil;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Keeps no per-call state: every method works only from its arguments and portal services, so all
 * callers share the single instance.
 */
public class JournalToolImpl implements JournalTool {

	/**
	 * Only one instance exists, so this logger is in effect class-wide. Many failures below are
	 * only logged here, at error or debug level, before a default result is returned.
	 */
	private Log log = LogFactoryUtil.getLog(JournalToolImpl.class);
	
	
	/**
	 * Private, so the only instance is the one the holder class below creates.
	 */
	private JournalToolImpl() {
	    // do nothing
	}
	
	/**
	 * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, on the first
	 * getInstance call. Class initialization runs once, so every caller gets the same object.
	 */
	private static class SingletonHelper {
	    private static final JournalToolImpl INSTANCE = new JournalToolImpl();
	}

	public static JournalToolImpl getInstance() {
	    return SingletonHelper.INSTANCE;
	}

	/**
	 * Looks the article up by group and article id, then finds the asset entry registered for the
	 * article class under the article's resource primary key. Returns null when either the article
	 * or the entry is missing.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId")
	public AssetEntry getAssetEntryByArticleId(long groupId, String articleId) {
		AssetEntry assetEntry = null;
		JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchArticle(groupId, articleId);
		
		if(Validator.isNotNull(journalArticle)){
			assetEntry = AssetEntryLocalServiceUtil.fetchEntry(JournalArticle.class.getName(), journalArticle.getResourcePrimKey());	
		}
		
		return assetEntry;
	}
	
	/**
	 * Renders the article through the journal service for the given view mode and language and
	 * keeps only the rendered content. A PortalException is logged and gives an empty string.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, String viewMode, String languageId, ThemeDisplay themeDisplay")
	public String getArticleDisplay(long groupId, String articleId, String viewMode, String languageId,
			ThemeDisplay themeDisplay) {

		String content = "";
		JournalArticleDisplay journalArticleDisplay;
		try {
			journalArticleDisplay = JournalArticleLocalServiceUtil.getArticleDisplay(groupId, articleId, viewMode,
					languageId, themeDisplay);

			content = journalArticleDisplay.getContent();
		} catch (PortalException e) {
			log.error(e);
		}
		return content;
	}

	/**
	 * Builds a div holding an optional escaped description paragraph and a ul with one li per
	 * requested field that has values in the asset's latest article. Each li shows the structure
	 * field's label, then either one value span or, for several values, a nested list. For
	 * example, a field with two values yields a label span followed by a ul with two list-item li
	 * elements. Fields without values are left out.
	 */
	@Override
	@MethodInfo(params="AssetEntry assetEntry, String[] fieldsNames, boolean showDescription, String cssClassWrapper, String cssClassList, Locale locale")
	public String getHTMLDescription(AssetEntry assetEntry, String[] fieldsNames, boolean showDescription,
			String cssClassWrapper, String cssClassList, Locale locale, String dateFormat) {
		
		StringBuilder stringBuilder = new StringBuilder();

		// Get the current structure
		DDMStructure ddmStructure = DDMStructureLocalServiceUtil.fetchDDMStructure(assetEntry.getClassTypeId());
		
		// The asset's class type id is used as the structure id. When it names no structure,
		// nothing is rendered, not even the wrapper div, and the result is an empty string.
		if(Validator.isNotNull(ddmStructure)) {
			
			// Date fields are stored in yyyy-MM-dd form; they are parsed with this pattern and
			// re-rendered with df further down.
			DateFormat structureDateFormat = DateFormatFactoryUtil.getSimpleDateFormat("yyyy-MM-dd");
			 
			// With no caller pattern, dates use the locale's MEDIUM style; otherwise the caller's
			// SimpleDateFormat pattern is used, built without the locale argument.
			DateFormat df = Validator.isNull(dateFormat) ? 
						DateFormat.getDateInstance(DateFormat.MEDIUM, locale): 
						DateFormatFactoryUtil.getSimpleDateFormat(dateFormat);
			 
			// Built once and reused as the title attribute of every plain web link in the loop, so
			// that attribute names the asset, not the link.
			String goTo = HtmlUtil.escapeAttribute(LanguageUtil.format(locale, "go-to-x", assetEntry.getTitle(locale)));
			
			// An empty wrapper class leaves the tag as '<div >' with no class attribute; the list
			// tag below is handled the same way.
			String cssClassAttribute = "";
			if (Validator.isNotNull(cssClassWrapper)) {
				cssClassAttribute = "class=\"" + cssClassWrapper + "\"";
			}

			stringBuilder.append("<div " + cssClassAttribute + ">");

			if (showDescription && Validator.isNotNull(assetEntry.getDescription(locale))) {
				stringBuilder.append("<p class=\"description\">" + HtmlUtil.escape(assetEntry.getDescription(locale)) + "</p>");
			}

			String cssClassListAttribute = "";
			if (Validator.isNotNull(cssClassList)) {
				cssClassListAttribute = "class=\"" + cssClassList + "\"";
			}

			stringBuilder.append("<ul " + cssClassListAttribute + ">");
			 
			// Fields are rendered in the caller's order and independently. A PortalException on
			// one field is logged, and the next field still renders.
			for (String fieldName : fieldsNames) {

				try {

					// Fetched again for every field, with the asset's class PK used as the
					// article's resource primary key. A missing article gives an empty value list,
					// so that field is skipped.
					JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());
					// Values come from the content in the requested locale, one entry per
					// non-empty dynamic-content node with this field name.
					List<String> values = Validator.isNull(journalArticle) ? new ArrayList<>() : getJournalArticleFields(journalArticle.getGroupId(), journalArticle.getArticleId(), fieldName, locale);

					// Only fields with at least one stored value produce an li.
					if (values.size() > 0) {

						// Get the DDMFormField
						DDMFormField ddmFormField = ddmStructure.getDDMFormField(fieldName);

						// The lower-cased, trimmed field name becomes the li's class, so a field
						// named 'Address' gets class 'address'.
						String name = StringUtil.lowerCase(StringUtil.trim(ddmFormField.getName()));
						String label = HtmlUtil.escape(ddmFormField.getLabel().getString(locale));

						String labelCssClass = "field important ";
						String cssClass = name;

						// With several values, the label is followed by a nested unstyled list;
						// with one value, the value span sits directly in the li. The closing tags
						// after the value loop follow the same choice.
						if (values.size() > 1) {
							stringBuilder.append("<li class=\"" + cssClass + "\"><span class=\"" + labelCssClass + "\">" + label
									+ ": </span> <ul class=\"list-unstyled\">");
						} else {
							stringBuilder.append("<li class=\"" + cssClass + "\"><span class=\"" + labelCssClass + "\">" + label
									+ ": </span>");
						}

						for (String value : values) {

							// Markup inside a stored value is reduced to plain text before link
							// detection, so rich text loses its formatting here.
							value = HtmlUtil.extractText(value);
							log.debug("value: " + value);

							boolean isLink = false;

							String dataType = ddmFormField.getDataType();

							// Values that are blank after text extraction are skipped, so a
							// multi-value list can hold fewer items than there are values.
							if (Validator.isNotNull(value)) {

								// is link (document)
								JSONObject jsonObject = _isJSON(value);

								// A value that parses as a JSON object is treated as a document
								// reference carrying groupId and uuid. Plain text fails to parse,
								// so jsonObject stays null.
								if (Validator.isNotNull(jsonObject)) {
									
									long groupId = jsonObject.getLong("groupId");
									String uuid = jsonObject.getString("uuid");

									// The href path is built before the file entry is looked up.
									// If no entry matches, this path stays as the value and is
									// later shown as escaped text.
									value = "/documents/" + jsonObject.getString("groupId") + "/" + uuid;
									
									// The file entry is looked up by the uuid and group id read
									// from the JSON.
									DLFileEntry dlFileEntry = DLFileEntryLocalServiceUtil.fetchDLFileEntryByUuidAndGroupId(uuid, groupId);
									
									if(Validator.isNotNull(dlFileEntry)) {
										// The link text drops the last extension from the title
										// and adds the upper-case extension and size. A title
										// 'report.pdf' of 2048 bytes becomes 'report (PDF, 2 KB)',
										// since byteCountToDisplaySize rounds down to whole units.
										String fileName = StringUtils.substringBeforeLast(dlFileEntry.getTitle(), ".");
										String link = fileName + " (" + StringUtil.toUpperCase(dlFileEntry.getExtension()) + ", " + FileUtils.byteCountToDisplaySize(dlFileEntry.getSize()) +")";
										String cssDocumentClass = "document document-" + StringUtil.toLowerCase(dlFileEntry.getExtension());
										
										value = "<a href='" + HtmlUtil.escapeHREF(value) + "' class='" + HtmlUtil.escapeAttribute(cssDocumentClass) + "' title='" + HtmlUtil.escapeAttribute(LanguageUtil.format(locale, "go-to-x", fileName)) + "'>" + HtmlUtil.escape(link) + "</a>";
										isLink = true;
									}
								} 
								
								// is link
								if (StringUtil.startsWith(value, "http") 
											|| StringUtil.startsWith(value, "https") 
											|| StringUtil.startsWith(value, "www")) {
									
									// This check runs after the document branch, whose output
									// starts with '<a', so a document link is never wrapped again.
									// The visible text is the URL shortened to 45 characters by
									// StringUtil.shorten, while the href keeps the full value.
									String title = StringUtil.shorten(value, 45);
									
									// A bare www value gets a leading // so the browser reads it
									// as a scheme-relative address rather than a path relative to
									// the page.
									if (StringUtil.startsWith(value, "www")) {
										value = "//" + value;
									}

									value = "<a href='" + HtmlUtil.escapeHREF(value) + "' title='" + goTo + "'>" + HtmlUtil.escape(title) + "</a>";
									isLink = true;
								}

								// is email
								if (Validator.isEmailAddress(value)) {
									// Only a value that is entirely an e-mail address becomes a
									// mailto link; its title attribute is the localized 'email'
									// key.
									value = "<a href=\"mailto:" + HtmlUtil.escapeAttribute(value) + "\" title='" + LanguageUtil.get(locale, "email") +"'>" + HtmlUtil.escape(value) + "</a>";
									isLink = true;
								}

								// Date reformatting runs last and only for fields whose data type
								// is date. A value that doesn't match yyyy-MM-dd is logged and
								// shown as stored.
								if (dataType.equalsIgnoreCase("date")) {
									try {
										Date date = structureDateFormat.parse(value);
										value = df.format(date);
									} catch (ParseException e) {
										log.error(e);
									}
								}

								// Link values already hold markup whose parts were escaped one by
								// one, so only non-link values are escaped here.
								if (!isLink) {
									value = HtmlUtil.escape(value);
								}

								String valueCssClass = "value";
								if (values.size() > 1) {
									stringBuilder.append("<li class=\"list-item\"><span class=\"" + valueCssClass + "\">" + value
											+ "</span></li>");
								} else {
									stringBuilder.append("<span class=\"" + valueCssClass + "\">" + value + "</span>");
								}
							}
						}

						if (values.size() > 1) {
							stringBuilder.append("</ul></li>");
						} else {
							stringBuilder.append("</li>");
						}
					}

				} catch (PortalException e) {
					log.error(e);
				}
			}

			stringBuilder.append("</ul>");

			stringBuilder.append("</div>");
		}
		
		return stringBuilder.toString();
	}

	/**
	 * Same as the seven-argument form with a null date pattern, so date fields use the locale's
	 * MEDIUM style.
	 */
	@Override
	@MethodInfo(params="AssetEntry assetEntry, String[] fieldsNames, boolean showDescription, String cssClassWrapper, String cssClassList, Locale locale")
	public String getHTMLDescription(AssetEntry assetEntry, String[] fieldsNames, boolean showDescription,
			String cssClassWrapper, String cssClassList, Locale locale) {
		return getHTMLDescription(assetEntry, fieldsNames, showDescription, cssClassWrapper, cssClassList, locale, null);
	}
	
	/**
	 * Decides from the current portlet whether the template should print its own title and, if so,
	 * wraps it with _buildTitle. Otherwise the result is an empty string.
	 */
	@Override
	@MethodInfo(params="HttpServletRequest request, String title, String cssClassWrapper, String cssClass")
	public String getHTMLTitle(HttpServletRequest request, String title, String cssClassWrapper, String cssClass) {
		StringBuilder stringBuilder = new StringBuilder();
		
		PortletTool portletTool = PortletToolImpl.getInstance();
		
		String portletId = portletTool.getPortletId(request);
		// Cuts the instance suffix so every instance matches by its base id:
		// 'SomePortlet_INSTANCE_abc' becomes 'SomePortlet', and an id without the marker is kept
		// whole.
		portletId = StringUtils.substringBefore(portletId, "_INSTANCE_");
		
		if(log.isDebugEnabled()) {
			log.debug("portletId: " + portletId);
			log.debug("title: " + title);
			log.debug("cssClassWrapper: " + cssClassWrapper);
			log.debug("cssClass: " + cssClass);
		}

		
		// With no portlet id, no title is built and the result is empty.
		if(Validator.isNotNull(portletId)) {
			
			switch (portletId) {
			
				// The search portlet never gets the template title.
				case "com_liferay_portal_search_web_portlet_SearchPortlet":
					// do nothing
					break;
				
				// Asset publisher: the template title is added only when the showAssetTitle
				// preference is present and false. A true or missing preference gives no title.
				case "com_liferay_asset_publisher_web_portlet_AssetPublisherPortlet": {
					String showJournalTitle = portletTool.getPreference(request, "showAssetTitle");
					log.debug("showJournalTitle: " + showJournalTitle);
					
					if(Validator.isNotNull(showJournalTitle)) {
						if(Objects.equals(GetterUtil.getBoolean(showJournalTitle), false)) {
							stringBuilder = _buildTitle(title, cssClassWrapper, cssClass);
						}
					}
					
					break;
				}
				
				// Every other portlet gets the title.
				default:
					stringBuilder = _buildTitle(title, cssClassWrapper, cssClass);
			}
		}
		
		log.debug("Return: " + stringBuilder.toString());
		
		return stringBuilder.toString();
	}

	
	/**
	 * Treats the asset's class PK as the article resource primary key and returns the latest
	 * version. Returns null when there is none or when a SystemException is logged.
	 */
	@Override
	@MethodInfo(params="AssetEntry assetEntry")
	public JournalArticle getJournalArticleByAssetEntry(AssetEntry assetEntry) {
		JournalArticle journalArticle = null;
		
		try {
			journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());	
		} catch (SystemException e) {
			log.error(e);
		}
		
		return journalArticle;
	}
	
	/**
	 * Returns the latest article version for the resource primary key, or null when there is none.
	 */
	@Override
	@MethodInfo(params="long resourcePrimKey")
	public JournalArticle getJournalArticleByResourcePrimKey(long resourcePrimKey) {
		return JournalArticleLocalServiceUtil.fetchLatestArticle(resourcePrimKey);
	}
	
	/**
	 * Unlike the lookups above, this considers only approved versions and returns the latest one,
	 * or null when none exists.
	 */
	@Override
	@MethodInfo(params="(long groupId, String articleId")
	public JournalArticle getJournalArticleByArticleId(long groupId, String articleId) {
		return JournalArticleLocalServiceUtil.fetchLatestArticle(groupId, articleId, com.liferay.portal.kernel.workflow.WorkflowConstants.STATUS_APPROVED);
	}
	
	
	/**
	 * Reads a field from the asset's latest article in the site's default locale, through the
	 * three-argument getJournalArticleField. A missing article gives an empty string.
	 */
	@Override
	@MethodInfo(params="AssetEntry assetEntry, String fieldName")
	public String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String fieldName) {
		String value = "";
		
		try {
		
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());

			if(!Validator.isNotNull(journalArticle)){
				return "";
			} else {
				value = getJournalArticleField(journalArticle.getGroupId(), journalArticle.getArticleId(), fieldName);
			}
			
		} catch (SystemException e) {
			log.error(e);
		}
		
		
		
		return value;
	}
	
	/**
	 * Multi-value counterpart of the method above, also in the site default locale. It never
	 * returns null: a missing article or a SystemException gives an empty list.
	 */
	@MethodInfo(params="AssetEntry assetEntry, String fieldName")
	public List<String> getJournalArticleFieldsFromAsset(AssetEntry assetEntry, String fieldName) {
		List<String> value = null;
		
		try {
		
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());

			if(Validator.isNotNull(journalArticle)){
				value = getJournalArticleFields(journalArticle.getGroupId(), journalArticle.getArticleId(), fieldName);
			}
			
		} catch (SystemException e) {
			log.error(e);
		}
		
		return (value != null) ? value : new ArrayList<>();
	}
	
	/**
	 * Like the two-argument form but reads the content in the caller's locale, with no fallback to
	 * another locale.
	 */
	@Override
	@MethodInfo(params="AssetEntry assetEntry, String fieldName")
	public String getJournalArticleFieldFromAsset(AssetEntry assetEntry, String fieldName, Locale locale) {
		String value = "";
		
		try {
		
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());

			if(!Validator.isNotNull(journalArticle)){
				return "";
			} else {
				value = getJournalArticleField(journalArticle.getGroupId(), journalArticle.getArticleId(), fieldName, locale);
			}
			
		} catch (SystemException e) {
			log.error(e);
		}
		
		return value;
	}
	
	/**
	 * Resolves the site's default locale for groupId and delegates to the four-argument form. If
	 * that lookup fails, the portal default from LocaleUtil is used instead.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, String fieldName")
	public String getJournalArticleField(long groupId, String articleId, String fieldName) {
		
		Locale defaultLocale = LocaleUtil.getDefault();
		
		try {
			defaultLocale = PortalUtil.getSiteDefaultLocale(groupId);
		} catch (PortalException e) {
			log.error(e);
		}
		
		
		return getJournalArticleField(groupId, articleId, fieldName, defaultLocale);
	}
	
	/**
	 * Uses the same locale resolution as getJournalArticleField but returns every value of the
	 * field, not just the first.
	 */
	@MethodInfo(params="long groupId, String articleId, String fieldName")
	public List<String> getJournalArticleFields(long groupId, String articleId, String fieldName) {
		
		Locale defaultLocale = LocaleUtil.getDefault();
		
		try {
			defaultLocale = PortalUtil.getSiteDefaultLocale(groupId);
		} catch (PortalException e) {
			log.error(e);
		}
		
		return getJournalArticleFields(groupId, articleId, fieldName, defaultLocale);
	}
	
	/**
	 * Parses the article's content for the locale as XML and collects the text of every
	 * dynamic-content child of dynamic-element nodes named fieldName, in document order. Any
	 * exception, such as a missing article or unparsable content, is caught silently, and the
	 * values collected so far are returned, usually an empty list.
	 */
	@MethodInfo(params="long groupId, String articleId, String fieldName")
	public List<String> getJournalArticleFields(long groupId, String articleId, String fieldName, Locale locale) {
		
		List<String> fields = new ArrayList<String>();
		
		try {

			JournalArticle journalArticle = JournalArticleLocalServiceUtil.getArticle(groupId, articleId);

			String content = journalArticle.getContentByLocale(LanguageUtil.getLanguageId(locale));

			Document document = SAXReaderUtil.read(new StringReader(content));
			Node root = document.selectSingleNode("/root");
			
			// The // step searches the whole document, not only root's children, so fields with
			// this name at every nesting level and every repetition are collected.
			List<Node> nodes = root.selectNodes("//dynamic-element[@name='" + fieldName + "']/dynamic-content");
			for(Node node: nodes) {
				// Empty nodes are dropped, so the list holds only non-empty strings.
				if (Validator.isNotNull(node) && Validator.isNotNull(node.getText()) && node.getText().length() > 0) {
					fields.add(node.getText());
				}
			}
		} catch (Exception e) {
		}

		return fields;
	}
	
	/**
	 * Returns the text of the first matching dynamic-content node, in document order, for the
	 * field in the given locale. Returns an empty string when the article, content or field is
	 * missing or empty; every exception is caught silently.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, String fieldName")
	public String getJournalArticleField(long groupId, String articleId, String fieldName, Locale locale) {
		String field = "";
		
		try {
			
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.getArticle(groupId, articleId);
			
			String content = journalArticle.getContentByLocale(LanguageUtil.getLanguageId(locale));
			
			Document document = SAXReaderUtil.read(new StringReader(content));
			Node root = document.selectSingleNode("/root");
			Node node = root.selectSingleNode("//*/dynamic-element[@name='" + fieldName + "']/dynamic-content");
			
			if(Validator.isNotNull(node) && Validator.isNotNull(node.getText()) && node.getText().length() > 0) {
				field = node.getText();
			} 
		}
		catch (Exception e) {
		}
		
		return field;
	}
	
	/**
	 * Works on an article already in hand and, unlike getJournalArticleField, falls back to the
	 * site's default locale. If the requested locale gives nothing and differs from the default,
	 * the default-locale content is searched the same way, so a field left empty in a secondary
	 * language returns the value stored in the default language.
	 */
	@Override
	@MethodInfo(params="JournalArticle journalArticle, String fieldName, Locale locale")
	public String getJournalArticleFieldValue(JournalArticle journalArticle , String fieldName, Locale locale) {
		String field = "";
		
		try {
			
			String content = journalArticle.getContentByLocale(LanguageUtil.getLanguageId(locale));
			
			Document document = SAXReaderUtil.read(new StringReader(content));
			Node root = document.selectSingleNode("/root");
			Node node = root.selectSingleNode("//*/dynamic-element[@name='" + fieldName + "']/dynamic-content");
			
			if(Validator.isNotNull(node) && Validator.isNotNull(node.getText()) && node.getText().length() > 0) {
				field = node.getText();
			} 
			
			// Looked up only after the first search, so if this lookup throws, a value already
			// found is still returned.
			Locale defaultLocale = PortalUtil.getSiteDefaultLocale(journalArticle.getGroupId());
			 
			// Skipped when the requested locale is the default, since that content has just been
			// searched.
			if( Validator.isNull(field) && !Objects.equals(locale, defaultLocale)) {
				String contentDefaultLocale = journalArticle.getContentByLocale(LanguageUtil.getLanguageId(defaultLocale));
				
				Document documentDefaultLocale = SAXReaderUtil.read(new StringReader(contentDefaultLocale));
				
				Node rootDefaultLocale = documentDefaultLocale.selectSingleNode("/root");
				
				Node nodeDefaultLocale = rootDefaultLocale.selectSingleNode("//*/dynamic-element[@name='" + fieldName + "']/dynamic-content");
				
				if(Validator.isNotNull(nodeDefaultLocale) && Validator.isNotNull(nodeDefaultLocale.getText()) && nodeDefaultLocale.getText().length() > 0) {
					field = nodeDefaultLocale.getText();
				}
			}
		}
		catch (Exception e) {
		}
		
		return field;
	}
	
	/**
	 * Builds an article URL from the group's home page. Everything in the home page's full URL
	 * before the last occurrence of its friendly URL is kept, then '/-/' and urlTitle are
	 * appended. For example, full URL 'X/web/site/home' with friendly URL '/home' gives
	 * 'X/web/site/-/my-article'.
	 */
	@Override
	@MethodInfo(params="long groupId, String urlTitle, boolean privateLayout, Locale locale")
	public String getDisplayPage(long groupId, String urlTitle, boolean privateLayout, Locale locale) {
		
		LayoutTool layoutTool = LayoutToolImpl.getInstance();
		
		Layout layout = layoutTool.getHomeLayout(groupId, privateLayout);
		String layoutFullURL = layoutTool.getLayoutFullURLByLayout(layout, locale);
		
		// lastIndexOf cuts at the final occurrence, so the same text appearing earlier in the URL,
		// such as inside the site path, is kept.
		int pos = layoutFullURL.lastIndexOf(layout.getFriendlyURL());
		String groupURL = layoutFullURL.substring(0, pos);
		
		return groupURL + "/-/" + urlTitle;
	}
	
	/**
	 * Delegates with showLayoutFullURL false, so the short '/-/urlTitle' form is built.
	 */
	@Override
	@MethodInfo(params="JournalArticle journalArticle, ThemeDisplay themeDisplay")
	public String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay) {
		return getDisplayPage(journalArticle, themeDisplay, false);
	}
			
	/**
	 * Returns a URL only when the article names a display page by layout uuid. The page is looked
	 * up in the article's group, public or private to match the page being shown. With
	 * showLayoutFullURL, the display page's own full URL is returned; otherwise the article's URL
	 * title is appended after '/-/'. A missing page or any other exception is logged at debug
	 * level and gives an empty string.
	 */
	@Override
	@MethodInfo(params="JournalArticle journalArticle, ThemeDisplay themeDisplay")
	public String getDisplayPage(JournalArticle journalArticle, ThemeDisplay themeDisplay, boolean showLayoutFullURL) {
		String viewURL = "";
		
		String linkToLayoutUuid = journalArticle.getLayoutUuid();
		
		log.debug("linkToLayoutUuid: " + linkToLayoutUuid);
		if(Validator.isNotNull(linkToLayoutUuid)) {
			
			try {
				Layout linkToLayout =LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(linkToLayoutUuid, journalArticle.getGroupId(), themeDisplay.getLayout().isPrivateLayout());
				
				LayoutSet layoutSet = linkToLayout.getLayoutSet();
				
				log.debug("layoutSet.getVirtualHostname(): " + layoutSet.getVirtualHostname());
				
				if(showLayoutFullURL) {
					viewURL = PortalUtil.getLayoutFullURL(linkToLayout, themeDisplay);
				} else {
					// With a virtual host name, the URL goes straight from the portal URL to
					// '/-/'. Otherwise '/web' plus the friendly URL of the current page's scope
					// group is inserted, not the article's group.
					if (Validator.isNotNull(layoutSet.getVirtualHostname())) {
						viewURL = PortalUtil.getPortalURL(themeDisplay) + "/-/" + journalArticle.getUrlTitle();
					} else {
						viewURL = PortalUtil.getPortalURL(themeDisplay) + "/web" + themeDisplay.getScopeGroup().getFriendlyURL() + "/-/" + journalArticle.getUrlTitle();
					}	
				}
					
				
			} catch (NoSuchLayoutException e) {
				log.debug(e);
			} catch (Exception e) {
				log.debug(e);
			} 
		}
			
		return viewURL;
	}
	
	/**
	 * An empty vocabulary list turns off filtering, so every category of the article is returned.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId")
	public List<AssetCategory> getCategories(long groupId, String articleId) {
		
		return getCategories(groupId, articleId, new String[]{});
	}
	
	/**
	 * Returns the article's categories, limited to the named vocabularies when any are given. Each
	 * name is looked up first in the article's group and then in the company group. Names found in
	 * neither place are ignored, and if none resolve, the filter matches nothing and the result is
	 * empty. A missing article or an exception during lookup also gives an empty list.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, String[] vocabularyNames")
	public List<AssetCategory> getCategories(long groupId, String articleId, String[] vocabularyNames) {
		
		if(log.isDebugEnabled()) {
			log.debug("getCategories: ");
			log.debug("groupId: " + groupId);
			log.debug("articleId: " + articleId);
			log.debug("vocabularyNames: " + StringUtil.merge(vocabularyNames));
		}
		
		
		List<AssetCategory> assetCategories = new ArrayList<>();
		
		try {
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchArticle(groupId, articleId);
			
			if(Validator.isNotNull(journalArticle)) {
				
				// Needed only for the company group id, the second place a vocabulary name is
				// looked up.
				Company company = CompanyLocalServiceUtil.fetchCompany(journalArticle.getCompanyId());
				
				long articlePrimKey = journalArticle.getResourcePrimKey();
				
				// Categories are read by the article's resource primary key, the same key the
				// asset entry uses.
				List<AssetCategory> categories = AssetCategoryLocalServiceUtil.getCategories(JournalArticle.class.getName(), articlePrimKey);
				
				if(Validator.isNotNull(vocabularyNames) && vocabularyNames.length > 0) {
					// Grows by one ArrayUtil.append per resolved vocabulary. A repeated name adds
					// its id twice, which doesn't change the contains test below.
					long[] vocabularyIds = new long[]{};
					
					for(String vocabularyName: vocabularyNames) {
						AssetVocabulary assetVocabulary = AssetVocabularyLocalServiceUtil.fetchGroupVocabulary(groupId, vocabularyName);
						if(Validator.isNull(assetVocabulary)) {
							assetVocabulary =  AssetVocabularyLocalServiceUtil.fetchGroupVocabulary(company.getGroupId(), vocabularyName);
						}
						if(Validator.isNotNull(assetVocabulary)) {
							vocabularyIds = ArrayUtil.append(vocabularyIds, assetVocabulary.getVocabularyId());
						}
					}
					
					for(AssetCategory category: categories) {
						if(ArrayUtil.contains(vocabularyIds, category.getVocabularyId())) {
							assetCategories.add(category);
						}
					}
				} else {
					// With no filter, the service's list is returned as it came.
					assetCategories = categories;
				}
				
			}
		} catch (Exception e) {
			// do nothing
		}
		
		return assetCategories;
	}
	
	/**
	 * Joins the category titles in the locale with StringUtil.merge's default separator, filtered
	 * by vocabulary as in getCategories. No categories give an empty string.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, Locale locale, String[] vocabularyNames")
	public String getCategoriesNames(long groupId, String articleId, Locale locale, String[] vocabularyNames) {
		
		List<AssetCategory> assetCategories = getCategories(groupId, articleId, vocabularyNames);
		
		String[] assetCategoriesNames = new String[]{};
		
		for(AssetCategory assetCategory: assetCategories) {
			assetCategoriesNames = ArrayUtil.append(assetCategoriesNames, assetCategory.getTitle(locale));
		}
		
		return StringUtil.merge(assetCategoriesNames);
	}
	
	/**
	 * Same as the four-argument form with no vocabulary filter.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId, Locale locale")
	public String getCategoriesNames(long groupId, String articleId, Locale locale) {
		
		List<AssetCategory> assetCategories = getCategories(groupId, articleId, new String[]{});
		
		String[] assetCategoriesNames = new String[]{};
		
		for(AssetCategory assetCategory: assetCategories) {
			assetCategoriesNames = ArrayUtil.append(assetCategoriesNames, assetCategory.getTitle(locale));
		}
		
		return StringUtil.merge(assetCategoriesNames);
	}
	
	/**
	 * Tags attached to the article's resource primary key. Unlike most lookups here, a failure,
	 * including a missing article since getArticle throws, returns null rather than an empty list.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId")
	public List<AssetTag> getTags(long groupId, String articleId) {
		
		List<AssetTag> assetTags = null;
		long articlePrimKey;
		
		try {
			articlePrimKey = JournalArticleLocalServiceUtil.getArticle(groupId, articleId).getResourcePrimKey();
			assetTags = AssetTagLocalServiceUtil.getTags(JournalArticle.class.getName(), articlePrimKey);
		} catch (Exception e) {
			// do nothing
		}
		
		return assetTags;
	}
	
	/**
	 * Tag names as an array: ListUtil.toString joins the 'name' property of each tag into one
	 * string, and StringUtil.split breaks it apart again. A missing article or any exception gives
	 * an empty array.
	 */
	@Override
	@MethodInfo(params="long groupId, String articleId")
	public String[] getTagsNames(long groupId, String articleId) {
		
		String[] names = new String[]{};
		
		long articlePrimKey;
		
		try {
			articlePrimKey = JournalArticleLocalServiceUtil.getArticle(groupId, articleId).getResourcePrimKey();
			List<AssetTag> assetTags = AssetTagLocalServiceUtil.getTags(JournalArticle.class.getName(), articlePrimKey);
			names = StringUtil.split(ListUtil.toString(assetTags, "name"));
			
		} catch (Exception e) {
			// do nothing
		}
		
		return names;
	}
	
	
	/**
	 * Picks the detail link from a template's request map, whose 'attributes' entry is read as a
	 * map of request attributes. If that map holds portletDetailURL, its value is used; otherwise
	 * the relative path '/-/urlTitle' is built.
	 */
	@Override
	@SuppressWarnings({ "null", "unchecked" })
    @MethodInfo(params="HashMap<String, Object> request, String urlTitle")
    public String getDetailURL(HashMap<String, Object> request, String urlTitle){
    	
    	String detailURL = "";
    	
    	Map<String, Object> attributes = (HashMap<String, Object>) request.get("attributes");
    	// With debug logging on, the whole request map is printed to standard output rather than
    	// to the log.
    	if (log.isDebugEnabled()) {
    		MapUtils.debugPrint(System.out, "request", request);
    	}
    	
    	if(attributes.containsKey("portletDetailURL")) {
    		detailURL = (String) attributes.get("portletDetailURL");
    	} else {
    		detailURL = "/-/" + urlTitle;
    	}
    	
		return detailURL;
    }
	
    /**
     * Parses a date in the fixed pattern 'EEE, dd MMM yyyy HH:mm:ss Z': weekday, day, month name,
     * year, time and a numeric zone offset. Locale and time zone are applied only when both are
     * given; otherwise the factory's pattern-only format is used. A string that doesn't match
     * gives null, so callers must check the result.
     */
    @Override
    @MethodInfo(params="String dateString, Locale locale, TimeZone timeZone")
    public Date getDate(String dateString, Locale locale, TimeZone timeZone) {
    	
    	Date date = null;
    	
    	DateFormat indexFormat = DateFormatFactoryUtil.getSimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
			
    	if (Validator.isNotNull(locale) && Validator.isNotNull(timeZone)) {
			indexFormat = DateFormatFactoryUtil.getSimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", locale, timeZone);
		}
    	
    	try {
    		date = indexFormat.parse(dateString);	
    	}
    	catch (ParseException e) {
		}
    	
    	if(log.isDebugEnabled()) {
    		log.debug("Date: " + date);
    	}
    	
    	return date;
    }
    
    /**
     * Same as the parse above but with the caller's pattern. A null date comes back when parsing
     * fails.
     */
    @Override
    @MethodInfo(params="String dateString, String dateFormat, Locale locale, TimeZone timeZone")
    public Date getDate(String dateString, String dateFormat, Locale locale, TimeZone timeZone) {
    	
    	Date date = null;
    	    	
    	DateFormat indexFormat = DateFormatFactoryUtil.getSimpleDateFormat(dateFormat);
			
    	if (Validator.isNotNull(locale) && Validator.isNotNull(timeZone)) {
			indexFormat = DateFormatFactoryUtil.getSimpleDateFormat(dateFormat, locale, timeZone);
		}
    	
    	try {
    		date = indexFormat.parse(dateString);	
    	}
    	catch (ParseException e) {
		}
    	
    	if(log.isDebugEnabled()) {
    		log.debug("Date: " + date);
    	}

    	return date;
    }
    
    /**
     * Parses dateString in the fixed pattern of the three-argument getDate, then formats it with
     * pattern in the given locale and time zone. Unparsable input or any exception gives an empty
     * string.
     */
    @Override
    @MethodInfo(params="String dateString, String pattern, Locale locale, TimeZone timeZone")
    public String getDateFormat(String dateString, String pattern, Locale locale, TimeZone timeZone) {
    	String dateFormat = "";
    	
    	try {
    		
    		// Passing null for both makes getDate use its pattern with no locale or time zone.
    		Date date = getDate(dateString, null, null);
    		
    		if(Validator.isNotNull(date)) {
    			dateFormat = DateUtil.getDate(date, pattern, locale, timeZone);
    		}
    		
    	} catch (Exception e) {
    	}
    	
    	if(log.isDebugEnabled()) {
    		log.debug("pattern: " + pattern);
    		log.debug("locale: " + locale);
    		log.debug("timeZone: " + timeZone);
    		log.debug("dateFormat: " + dateFormat);
    	}
    	
    	return dateFormat;
    }
    
    /**
     * Two-step conversion: parse with patternFrom and format with patternTo, both in the given
     * locale and time zone. A failure at either step gives an empty string.
     */
    @Override
    @MethodInfo(params="String dateString, String patternFrom, String patternTo, Locale locale, TimeZone timeZone") 
    public String getDateFormat(String dateString, String patternFrom, String patternTo, Locale locale, TimeZone timeZone) {
    	String dateFormat = "";
    	
    	try {
    		
    		Date date = getDate(dateString, patternFrom, locale, timeZone);

    		if(Validator.isNotNull(date)) {
    			dateFormat = DateUtil.getDate(date, patternTo, locale, timeZone);
    		}
    		
    	} catch (Exception e) {
    	}
    	
    	if(log.isDebugEnabled()) {
    		log.debug("patternFrom: " + patternFrom);
    		log.debug("patternTo: " + patternTo);
    		log.debug("locale: " + locale);
    		log.debug("timeZone: " + timeZone);
    		log.debug("dateFormat: " + dateFormat);
    	}

    	return dateFormat;
    }
    
    /**
     * Formats a date in a java.text style chosen by name, ignoring case: SHORT, MEDIUM, LONG or
     * FULL, where any other name keeps MEDIUM. With showTime, the same style applies to both date
     * and time. Any exception during formatting, such as one from a null date, gives an empty
     * string.
     */
    @Override
    @MethodInfo(params="Date date, String displayStyleFormat, boolean showTime, Locale locale, TimeZone timeZone")
    public String getDateFormat(Date date, String displayStyleFormat, boolean showTime, Locale locale, TimeZone timeZone) {

    	int displayStyle = DateFormat.MEDIUM;
    	
    	switch(StringUtil.upperCase(displayStyleFormat)) {
    	case "SHORT": displayStyle = DateFormat.SHORT;
    				  break;
    	case "MEDIUM": displayStyle = DateFormat.MEDIUM;
    				  break;
    	case "LONG": displayStyle = DateFormat.LONG;
				  break;
    	case "FULL": displayStyle = DateFormat.FULL;
				  break;
    	}
    	
    		String result = "";
		try {
			DateFormat dateFormat = showTime ? DateFormat.getDateTimeInstance(displayStyle, displayStyle, locale) : DateFormat.getDateInstance(displayStyle, locale);
			// Set after the format is created so the output follows the caller's time zone rather
			// than the format's default.
			dateFormat.setTimeZone(timeZone);
			result = dateFormat.format(date);
		} catch (Exception e) {
			//do nothing
		}
		
		if(log.isDebugEnabled()) {
    		log.debug("date: " + date);
    		log.debug("displayStyle: " + displayStyle);
    		log.debug("locale: " + locale);
    		log.debug("timeZone: " + timeZone);
    		log.debug("result: " + result);
    	}
    	
		return result;
    }

    /**
     * Renders external and internal links as one unstyled list inside a links-wrapper div. Output
     * appears only if at least one list is non-empty and its first node has data; otherwise the
     * result is an empty string. External nodes hold the URL as their data, and internal nodes
     * hold JSON whose layoutId names one of the group's public pages. A child named after the node
     * plus the suffix 'Nombre' can replace the link text.
     */
    @Override
    @SuppressWarnings("unused")
    @MethodInfo(params="long groupId, Locale locale, List<TemplateNode> externalLinks, List<TemplateNode> internalLinks")
    public String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> externalLinks, List<TemplateNode> internalLinks) {
    	
    	StringBuffer links = new StringBuffer();
    	
    	LayoutTool layoutTool = LayoutToolImpl.getInstance();
    	
    	if ((Validator.isNotNull(externalLinks) && !externalLinks.isEmpty() && Validator.isNotNull(externalLinks.get(0).getData())) 
    			|| 
    			(Validator.isNotNull(internalLinks) && !internalLinks.isEmpty() && Validator.isNotNull(internalLinks.get(0).getData()))) {
    		links.append("<div class='links-wrapper'>");
    		links.append("<ul class='links list-unstyled'>");
        	
        	// The same first-node test gates each list on its own, so a list whose first entry is
        	// blank is skipped even if later entries have data.
        	if (Validator.isNotNull(externalLinks) && !externalLinks.isEmpty() && Validator.isNotNull(externalLinks.get(0).getData())) {
	        	for (TemplateNode templateNode : externalLinks) {

	        		String url = templateNode.getData();
	        		String name = url;
	        		
	        		// Blank URLs are skipped. The URL itself is the link text unless the named
	        		// child overrides it.
	        		if(Validator.isNotNull(url)) {
	        			
	        			if (Validator.isNotNull(templateNode.getChild(templateNode.getName() + "Nombre"))) {
	            			TemplateNode nameNode = templateNode.getChild(templateNode.getName() + "Nombre");
	            			if(Validator.isNotNull(nameNode.getData())) {
	            				name = nameNode.getData();
	            			}
	            		}
	        			
	        			links.append("<li class='link-entry'>");
	        			links.append("<a class=\"link external-link\" href='" + HtmlUtil.escapeHREF(url) + "' title='" + HtmlUtil.escape(name) + "'>");
	        			links.append("<span class=\"title\">" + HtmlUtil.escape(name) + "</span>");
	        			links.append("</a>");
	        			links.append("</li>");
	        		}
	        	}
        	}
        	
        	if (Validator.isNotNull(internalLinks) && !internalLinks.isEmpty() && Validator.isNotNull(internalLinks.get(0).getData())) {
	        	for (TemplateNode templateNode : internalLinks) {
	        		
	        		// Stays 0 when the data isn't JSON or has no layoutId.
	        		long layoutId = 0;
	        		try {
	        			JSONObject jsonObject = JSONFactoryUtil.createJSONObject(templateNode.getData());
	        			layoutId = jsonObject.getLong("layoutId");
	        		} catch (JSONException e) {
	        			// do nothing
	            	}
	        		
	        		// Always searches the public pages (privateLayout false), so a private page is
	        		// not found and its entry is left out.
	        		Layout layout = LayoutLocalServiceUtil.fetchLayout(groupId, false, layoutId);
	        		
	        		if(Validator.isNotNull(layout)) {

	        			String name = layout.getName(locale);
	        			
	        			if (Validator.isNotNull(templateNode.getChild(templateNode.getName() + "Nombre"))) {
	            			TemplateNode nameNode = templateNode.getChild(templateNode.getName() + "Nombre");
	            			if(Validator.isNotNull(nameNode.getData())) {
	            				name = nameNode.getData();
	            			}
	            		}
	        			
	        			links.append("<li class='link-entry'>");
	        			// The title attribute shows the page name even when the visible text was
	        			// overridden; the href comes from LayoutTool.
	        			links.append("<a class=\"link internal-link\" href='" + layoutTool.getLayoutFullURLByLayout(layout, locale) + "' title='" + HtmlUtil.escape(layout.getName(locale)) + "'>");
	        			links.append("<span class=\"title\">" + HtmlUtil.escape(name) + "</span>");
	        			links.append("</a>");
	        			links.append("</li>");
	        		}
	        	}
        	}
        	
        	links.append("</ul>");
        	links.append("</div>");
    	}
    	
    	return links.toString();
    }
    
    /**
     * Same rendering as the four-argument form, except the link text override is read from a child
     * with the caller's name: externalLinksName for external nodes and internalLinksName for
     * internal ones.
     */
    @Override
    @SuppressWarnings("unused")
    @MethodInfo(params="long groupId, Locale locale, List<TemplateNode> externalLinks, String externalLinksName, List<TemplateNode> internalLinks, String internalLinksName")
    public String getHTMLLinks(long groupId, Locale locale, List<TemplateNode> externalLinks, String externalLinksName, List<TemplateNode> internalLinks, String internalLinksName) {
    	
    	StringBuffer links = new StringBuffer();
    	
    	LayoutTool layoutTool = LayoutToolImpl.getInstance();
    	
    	if ((Validator.isNotNull(externalLinks) && !externalLinks.isEmpty() && Validator.isNotNull(externalLinks.get(0).getData())) 
    			|| 
    			(Validator.isNotNull(internalLinks) && !internalLinks.isEmpty() && Validator.isNotNull(internalLinks.get(0).getData()))) {
    		links.append("<div class='links-wrapper'>");
    		links.append("<ul class='links list-unstyled'>");
        	
        	if (Validator.isNotNull(externalLinks) && !externalLinks.isEmpty() && Validator.isNotNull(externalLinks.get(0).getData())) {
	        	for (TemplateNode templateNode : externalLinks) {

	        		String url = templateNode.getData();
	        		String name = url;
	        		
	        		if(Validator.isNotNull(url)) {
	        			
	        			if (Validator.isNotNull(templateNode.getChild(externalLinksName))) {
	            			TemplateNode nameNode = templateNode.getChild(externalLinksName);
	            			if(Validator.isNotNull(nameNode.getData())) {
	            				name = nameNode.getData();
	            			}
	            		}
	        			
	        			links.append("<li class='link-entry'>");
	        			links.append("<a class=\"link external-link\" href='" + HtmlUtil.escapeHREF(url) + "' title='" + HtmlUtil.escape(name) + "'>");
	        			links.append("<span class=\"title\">" + HtmlUtil.escape(name) + "</span>");
	        			links.append("</a>");
	        			links.append("</li>");
	        		}
	        	}
        	}
        	
        	if (Validator.isNotNull(internalLinks) && !internalLinks.isEmpty() && Validator.isNotNull(internalLinks.get(0).getData())) {
	        	for (TemplateNode templateNode : internalLinks) {
	        		
	        		long layoutId = 0;
	        		try {
	        			JSONObject jsonObject = JSONFactoryUtil.createJSONObject(templateNode.getData());
	        			layoutId = jsonObject.getLong("layoutId");
	        		} catch (JSONException e) {
	        			// do nothing
	            	}
	        		
	        		Layout layout = LayoutLocalServiceUtil.fetchLayout(groupId, false, layoutId);
	        		
	        		if(Validator.isNotNull(layout)) {

	        			String name = layout.getName(locale);
	        			
	        			if (Validator.isNotNull(templateNode.getChild(internalLinksName))) {
	            			TemplateNode nameNode = templateNode.getChild(internalLinksName);
	            			if(Validator.isNotNull(nameNode.getData())) {
	            				name = nameNode.getData();
	            			}
	            		}
	        			
	        			links.append("<li class='link-entry'>");
	        			links.append("<a class=\"link internal-link\" href='" + layoutTool.getLayoutFullURLByLayout(layout, locale) + "' title='" + HtmlUtil.escape(layout.getName(locale)) + "'>");
	        			links.append("<span class=\"title\">" + HtmlUtil.escape(name) + "</span>");
	        			links.append("</a>");
	        			links.append("</li>");
	        		}
	        	}
        	}
        	
        	links.append("</ul>");
        	links.append("</div>");
    	}
    	
    	return links.toString();
    }
    
    /**
     * Defaults the thumbnail to 2 and goes on down the overload chain.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes")
    public String getHTMLGallery(List<TemplateNode> templateNodes) {
    	return getHTMLGallery(templateNodes, 2);
    }
    
    /**
     * Adds an empty wrapper class.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes, int thumbnail")
    public String getHTMLGallery(List<TemplateNode> templateNodes, int thumbnail) {
    	return getHTMLGallery(templateNodes, thumbnail, "");
    }
    
    /**
     * Adds the default link classes 'image-wrapper lightbox'.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes, int thumbnail, String cssClass")
    public String getHTMLGallery(List<TemplateNode> templateNodes, int thumbnail, String cssClass) {
    	return getHTMLGallery(templateNodes, thumbnail, cssClass, "image-wrapper lightbox");
    }
    
    /**
     * Renders the nodes' images as an inline list inside a wrapper div with a generated id. Each
     * node's data is a document path resolved by DLTool, and unresolved paths are skipped. The
     * preview uses the caller's thumbnail value and the link uses the value '3', both from DLTool.
     * An sr-only img carries the alt text. Output appears only when the first node has data.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes, int thumbnail, String cssClass")
    public String getHTMLGallery(List<TemplateNode> templateNodes, int thumbnail, String cssClass, String cssClassLink) {
    	
    	StringBuffer gallery = new StringBuffer();
    	
    	DLTool dlTool = DLToolImpl.getInstance();
	   	
    	if (Validator.isNotNull(templateNodes) && !templateNodes.isEmpty() && Validator.isNotNull(templateNodes.get(0).getData())) {
        	
        	// StringUtil.randomId supplies the wrapper's id.
        	gallery.append("<div id='gallery-wrapper-" + StringUtil.randomId() + "' class='gallery-wrapper-tool gallery-wrapper " + cssClass + "'>");
        	gallery.append("<ul class='images list-unstyled list-inline'>");
        	
        	for (TemplateNode templateNode : templateNodes) {

        		String imagePath = templateNode.getData();
        		
        		DLFileEntry dlFileEntry = dlTool.getDLFileEntryByPath(imagePath);
        		
        		if(Validator.isNotNull(dlFileEntry)) {
        			
        			String alt = dlFileEntry.getTitle();
        			
        			// An 'alt' attribute on the node wins. Otherwise the title loses its
        			// extension, so 'photo.jpg' with extension jpg gives 'photo'. The extension is
        			// cut only when found after position 0, so a title starting with it is kept
        			// whole.
        			if(Validator.isNotNull(templateNode.getAttribute("alt"))) {
        				alt = templateNode.getAttribute("alt");
        			} else {
        				alt = (StringUtils.indexOf(alt, dlFileEntry.getExtension()) > 0) ? StringUtils.substringBefore(alt, "." + dlFileEntry.getExtension()) : alt;	
        			}
        			
        			String imageSrc = HtmlUtil.escape(dlTool.getThumbnailByDLFileEntry(dlFileEntry, String.valueOf(thumbnail)));
        			String imageHref = HtmlUtil.escape(dlTool.getThumbnailByDLFileEntry(dlFileEntry, "3"));
        			
        			gallery.append("<li class='image-entry'>");
        			gallery.append("<a href=\"" + imageHref + "\" class=\"" + cssClassLink + "\" title=\"" + HtmlUtil.escapeAttribute(dlFileEntry.getTitle()) + "\" style=\"background-image: url(" + imageSrc + ")\">");
        			gallery.append("<img class=\"image sr-only\" src=\"" + imageSrc + "\" alt=\"" + HtmlUtil.escapeAttribute(alt) + "\" title=\"" + HtmlUtil.escapeAttribute(alt) + "\">");
        			gallery.append("</a>");
        			gallery.append("</li>");
        		}
        	}
        	
        	gallery.append("</ul>");
        	gallery.append("</div>");
    	}
    		
    	return gallery.toString();
    }
    
    /**
     * Builds the same gallery markup for every file entry in one folder, with fixed link classes
     * 'image-wrapper lightbox' and alt text always from the title minus its extension.
     */
    @Override
    @MethodInfo(params="long groupId, long folderId, int thumbnail, String cssClass")
    public String getHTMLGallery(long groupId, long folderId, int thumbnail, String cssClass) {
    	
		StringBuffer gallery = new StringBuffer();
    	
    	// Validator treats a zero long as null, so a zero group or folder id skips the lookup and
    	// gives an empty string, as does an empty folder.
    	if (Validator.isNotNull(groupId) && Validator.isNotNull(folderId)) {
        	List<DLFileEntry> dlFileEntries = DLFileEntryLocalServiceUtil.getFileEntries(groupId, folderId);
        	
        	DLTool dlTool = DLToolImpl.getInstance();
        	
        	if(Validator.isNotNull(dlFileEntries) && dlFileEntries.size() > 0) {
            	
	        	gallery.append("<div id='gallery-wrapper-" + StringUtil.randomId() + "' class='gallery-wrapper-tool gallery-wrapper " + cssClass + "'>");
	        	gallery.append("<ul class='images list-unstyled list-inline'>");
	        	
	        	for (DLFileEntry dlFileEntry : dlFileEntries) {

            		if(Validator.isNotNull(dlFileEntry)) {
            			
            			String alt = dlFileEntry.getTitle();
            			alt = (StringUtils.indexOf(alt, dlFileEntry.getExtension()) > 0) ? StringUtils.substringBefore(alt, "." + dlFileEntry.getExtension()) : alt;
            			
            			String imageSrc = HtmlUtil.escape(dlTool.getThumbnailByDLFileEntry(dlFileEntry, String.valueOf(thumbnail)));
            			String imageHref = HtmlUtil.escape(dlTool.getThumbnailByDLFileEntry(dlFileEntry, "3"));
            			
            			gallery.append("<li class='image-entry'>");
            			gallery.append("<a href=\"" + imageHref + "\" class=\"image-wrapper lightbox\" title=\"" + HtmlUtil.escapeAttribute(dlFileEntry.getTitle()) + "\" style=\"background-image: url(" + imageSrc + ")\">");
            			gallery.append("<img class=\"image sr-only\" src=\"" + imageSrc + "\" alt=\"" + HtmlUtil.escapeAttribute(alt) + "\" title=\"" + HtmlUtil.escapeAttribute(alt) + "\">");
            			gallery.append("</a>");
            			gallery.append("</li>");
            		}
            	}
            	
            	gallery.append("</ul>");
            	gallery.append("</div>");
        	}
    	}
    	
    	return gallery.toString();
    }
    
    /**
     * Defaults: no new-window handler and no child name, so the 'Nombre' child lookups apply.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes")
    public String getHTMLDocuments(List<TemplateNode> templateNodes) {
    	boolean target = false;
    	String childName = "";
    	return getHTMLDocuments(templateNodes, target, childName);
    }
    
    /**
     * Keeps the caller's child name and turns off the new-window handler.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes")
    public String getHTMLDocuments(List<TemplateNode> templateNodes, String childName) {
    	boolean target = false;
    	return getHTMLDocuments(templateNodes, target, childName);
    }
    
    /**
     * Uses the caller's target flag with no child name.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes, boolean target")
    public String getHTMLDocuments(List<TemplateNode> templateNodes, boolean target) {
    	String childName = "";
    	return getHTMLDocuments(templateNodes, target, childName);
    }
    
    /**
     * Supplies the default classes and the wrapped title-plus-meta layout.
     */
    @Override
    @MethodInfo(params="List<TemplateNode> templateNodes, boolean target, String childName")
    public String getHTMLDocuments(List<TemplateNode> templateNodes, boolean target, String childName) {
    	return getHTMLDocuments(templateNodes, target, childName, "documents-wrapper", "documents list-unstyled", "document-entry", "document", true);
    }
    
    
	/**
	 * Renders document links for nodes whose data is a document path. Nodes whose path DLTool
	 * can't resolve are skipped, so the list can come out empty. Each link carries the extension
	 * and human-readable file size as data attributes, and its class gains an extension-specific
	 * class.
	 */
	@MethodInfo(params="List<TemplateNode> templateNodes, boolean target, String childName, String cssClassWrapper, String cssClassList, String cssClassListItem, String cssClassListLink, boolean wrap")
    public String getHTMLDocuments(List<TemplateNode> templateNodes, boolean target, String childName, String cssClassWrapper, String cssClassList, String cssClassListItem, String cssClassListLink, boolean wrap) {
    	
    	StringBuffer documents = new StringBuffer();
    	
    	DLTool dlTool = DLToolImpl.getInstance();
    	
    	if (Validator.isNotNull(templateNodes) && !templateNodes.isEmpty()) {
    		
    		boolean hasContent = false;
    		
    		// Unlike the gallery and link builders, any node with data, not just the first, is
    		// enough to render the wrapper.
    		for(TemplateNode templateNode : templateNodes) {
    			String value = templateNode.getData();

            	if (Validator.isNotNull(value)) {
            		hasContent = true;
            		break;
            	}
            }
    		
    		if(hasContent) {
    			documents.append("<div" + (Validator.isNotNull(cssClassWrapper) ?  " class=\"" + cssClassWrapper + "\"": "" ) + ">");
    			documents.append("<ul" + (Validator.isNotNull(cssClassList) ? " class=\"" + cssClassList + "\"" : "" ) + ">");
    			
    			for (TemplateNode templateNode : templateNodes) {
                	
                	String filePath = templateNode.getData();
                	
                	DLFileEntry dlFileEntry = dlTool.getDLFileEntryByPath(filePath);
                	
                	if(Validator.isNotNull(dlFileEntry)) {
                		String ext = dlFileEntry.getExtension();
    					String fileSize = dlTool.getHumanFileSize(dlFileEntry.getSize());
    					String title = dlFileEntry.getTitle();
    					
    					
    					// A caller's child name is the only title source when given. Otherwise
    					// three children are tried in turn: node name plus 'Nombre', 'Nombre' plus
    					// node name, then plain 'Nombre'. Each later match overrides the earlier
    					// one, and with none the file title stays.
    					if(Validator.isNotNull(childName)) {
    						if(Validator.isNotNull(templateNode.getChild(childName)) && Validator.isNotNull(templateNode.getChild(childName).getData())) {
    							title = templateNode.getChild(childName).getData();
    	                	}
    					} else {
    						String fieldTitleFileSuffix = templateNode.getName() + "Nombre";
    	                	if(Validator.isNotNull(templateNode.getChild(fieldTitleFileSuffix)) && Validator.isNotNull(templateNode.getChild(fieldTitleFileSuffix).getData())) {
    	                		title = templateNode.getChild(fieldTitleFileSuffix).getData();
    	                	}
    	                	
    	                	String fieldTitleFilePrefix = "Nombre" + templateNode.getName();
    	                	if(Validator.isNotNull(templateNode.getChild(fieldTitleFilePrefix)) && Validator.isNotNull(templateNode.getChild(fieldTitleFilePrefix).getData())) {
    	                		title = templateNode.getChild(fieldTitleFilePrefix).getData();
    	                	}
    	                	
    	                	String fieldTitleFile = "Nombre";
    	                	if(Validator.isNotNull(templateNode.getChild(fieldTitleFile)) && Validator.isNotNull(templateNode.getChild(fieldTitleFile).getData())) {
    	                		title = templateNode.getChild(fieldTitleFile).getData();
    	                	}
    					}
    					
    					// A base class 'document' on a pdf becomes 'document document-pdf'; an
    					// empty base class adds no class attribute.
    					String cssClassLink = cssClassListLink;
    					if(Validator.isNotNull(cssClassListLink)) {
    						cssClassLink = cssClassListLink + " " + cssClassListLink + "-" + ext;
    					}
    			        	
    					documents.append("<li" + (Validator.isNotNull(cssClassListItem) ? " class=\"" + cssClassListItem + "\"" : "" ) + ">");
    					// The href is the node's path, escaped for URLs. When target is set, an
    					// onclick sets the link's target to _blank at click time.
    					documents.append("<a href=\"" + HtmlUtil.escapeHREF(filePath) + "\"" + (Validator.isNotNull(cssClassLink) ? " class=\"" + HtmlUtil.escapeAttribute(cssClassLink) + "\"" : "") + " data-type=\"" + HtmlUtil.escapeAttribute(ext) + "\" data-size=\"" + HtmlUtil.escapeAttribute(fileSize) + "\"" + (target ? " onclick='this.target=\"_blank\"'" : "" ) + ">");
    					
    					// wrap writes a title span followed by a meta span holding '(extension
    					// size)', separated by non-breaking spaces. Without wrap, the link holds
    					// only the escaped title.
    					if(wrap) {
    						documents.append("<span class=\"title\">");
    						documents.append(HtmlUtil.escape(title));
    						documents.append("</span>&nbsp;");
    						documents.append("<span class=\"meta\">(");
    						documents.append(HtmlUtil.escape(ext) + "&nbsp;");
    						documents.append(fileSize);
    						documents.append(")</span>");
    					} else {
    						documents.append(HtmlUtil.escape(title));
    					}
    					
    					documents.append("</a>");
    					documents.append("</li>");
                	}
                }
    			
    			documents.append("</ul>");
    			documents.append("</div>");
    		}
        	
    	}
    	
    	return documents.toString();
    }
    
    /**
     * Folder listing without the target class.
     */
    @Override
    @MethodInfo(params="long groupId, long folderId")
    public String getHTMLDocuments(long groupId, long folderId) {
    	
    	boolean target = false;
    	
    	return getHTMLDocuments(groupId, folderId, target);
    }
    
    /**
     * Lists every file entry of a folder as document links pointing at
     * /documents/<groupId>/<uuid>. Unlike the gallery, the wrapper div and list are written even
     * for an empty folder, but a zero group or folder id gives an empty string. Here target only
     * adds a 'target' CSS class; no onclick is written.
     */
    @Override
    @MethodInfo(params="long groupId, long folderId, boolean target")
    public String getHTMLDocuments(long groupId, long folderId, boolean target) {
    	
    	log.debug("getHTMLDocuments");
    	
    	StringBuffer documents = new StringBuffer();
    	
    	DLTool dlTool = DLToolImpl.getInstance();
    	
    	if (Validator.isNotNull(groupId) && Validator.isNotNull(folderId)) {
        	List<DLFileEntry> dlFileEntries = DLFileEntryLocalServiceUtil.getFileEntries(groupId, folderId);
        	
        	documents.append("<div class=\"documents-wrapper\">");
        	documents.append("<ul class=\"documents list-unstyled\">");
        	
        	for (DLFileEntry dlFileEntry : dlFileEntries) {
        		
        		log.debug("dlFileEntry {fileName: " + dlFileEntry.getFileName() + "}");
        		
        		// Entries whose stored file name starts with '/' are left out of the list.
        		if(StringUtil.startsWith(dlFileEntry.getFileName(), "/")) {
            		continue;
            	}
        		
            	String filePath = "/documents/" + dlFileEntry.getGroupId() + "/" + dlFileEntry.getUuid();
            	
            	if(Validator.isNotNull(dlFileEntry)) {
                	
            		String ext = dlFileEntry.getExtension();
					String fileSize = dlTool.getHumanFileSize(dlFileEntry.getSize());
					String title = dlFileEntry.getTitle();
        			
					// Combines the extension with the optional marker, e.g. 'document document-pdf
					// target'.
					String cssClass = "document document-" + ext +  ((target) ? " target" : "");
					
					documents.append("<li class=\"document-entry\">");
					documents.append("<a href=\"" + filePath + "\" class=\"" + HtmlUtil.escapeAttribute(cssClass) + "\">");
					
					documents.append("<span class=\"title\">");
					documents.append(HtmlUtil.escape(title));
					documents.append("</span>&nbsp;");
					documents.append("<span class=\"meta\">(");
					documents.append(HtmlUtil.escape(ext) + "&nbsp;");
					documents.append(fileSize);
					documents.append(")</span>");
					
					documents.append("</a>");
					documents.append("</li>");
            	}
            }
        	
        	documents.append("</ul>");
        	documents.append("</div>");
    	}
    	
    	return documents.toString();
    }

    /**
     * Wraps the title in up to two divs, with the wrapper outermost. Each div appears only when
     * its class is non-blank, and the closing tags match the openings, so with both classes empty
     * the title comes back alone.
     */
    private StringBuilder _buildTitle(String title, String cssClassWrapper, String cssClass) {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (Validator.isNotNull(cssClassWrapper)) {
			stringBuilder.append("<div class=\"" + cssClassWrapper + "\">");
		}
		
		if (Validator.isNotNull(cssClass)) {
			stringBuilder.append("<div class=\"" + cssClass + "\">");
		}
		
		stringBuilder.append(title);
		
		if (Validator.isNotNull(cssClass)) {
			stringBuilder.append("</div>");
		}
		
		if (Validator.isNotNull(cssClassWrapper)) {
			stringBuilder.append("</div>");
		}
		
		return stringBuilder;
	}
    
    /**
     * Returns the parsed object, or null when the string isn't a JSON object. The failure is
     * logged only at debug level, which lets getHTMLDescription test every field value this way.
     */
    public JSONObject _isJSON(String json) {

        JSONObject jsonObject = null;

        try {
            jsonObject = JSONFactoryUtil.createJSONObject(json);
        } catch (JSONException e) {
            log.debug(e);
        }

        return jsonObject;

    }

	
    /**
     * Fetches the article through JournalArticleServiceUtil rather than the local service used
     * elsewhere. A PortalException is logged and leaves the article null, which the overload below
     * turns into an empty string.
     */
    @Override
	@MethodInfo(params="long articleId, long groupId, String expandoName")
	public String getExpando(String articleId, long groupId, String expandoName) {
		JournalArticle journalArticle = null;
		
		try {
			journalArticle = JournalArticleServiceUtil.fetchArticle(groupId, articleId);
		} catch (PortalException e) {
			log.error(e);
		}
		return getExpando(journalArticle, expandoName);
	}
	
	/**
	 * Returns the article's named custom attribute, or an empty string when the article is null or
	 * the attribute isn't defined. The stored value is cast to String, so the attribute must hold
	 * text.
	 */
	@Override
	@MethodInfo(params="JournalArticle journalArticle, String expandoName")
	public String getExpando(JournalArticle journalArticle, String expandoName) {
		String expando = "";
		
		if(Validator.isNotNull(journalArticle) && 
			journalArticle.getExpandoBridge().hasAttribute(expandoName) ) {
			expando = (String) journalArticle.getExpandoBridge().getAttribute(expandoName);
		}
		return expando;
	}

}
