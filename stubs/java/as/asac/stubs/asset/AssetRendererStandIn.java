package as.asac.stubs.asset;

import as.asac.stubs.Content;
import as.asac.stubs.Handlers;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetRendererFactory;
import com.liferay.asset.kernel.model.DDMFormValuesReader;
import com.liferay.dynamic.data.mapping.kernel.DDMForm;
import com.liferay.dynamic.data.mapping.kernel.DDMFormField;
import com.liferay.dynamic.data.mapping.kernel.DDMFormFieldValue;
import com.liferay.dynamic.data.mapping.kernel.DDMFormValues;
import com.liferay.dynamic.data.mapping.kernel.LocalizedValue;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.io.StringReader;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for Liferay's asset renderer of one asset (the seed's "assetEntries" entity of its
 * class name and classPK). For web content it reads the latest version of the article: its url
 * title, its in-context URL (the entry's "layoutUuid" set: the site's URL, "/-/" and the url
 * title) and, as Liferay's journal DDMFormValuesReader, its content's dynamic-elements as
 * Liferay's DDMFormValues (type, nested elements, a value per dynamic-content language).
 */
public class AssetRendererStandIn {

	AssetRendererStandIn(AssetRendererFactory<?> factory, String className, long classPK) {
		_factory = factory;
		_entry = Content.first("assetEntries", "className", className, "classPK", classPK);
		_article = JournalArticle.class.getName().equals(className) ? JournalArticleLocalServiceUtil.fetchLatestArticle(classPK) : null;
	}

	public AssetRendererFactory<?> getAssetRendererFactory() {
		return _factory;
	}

	public DDMFormValuesReader getDDMFormValuesReader() {
		return _article == null ? null : Handlers.proxy(DDMFormValuesReader.class, this);
	}

	/**
	 * Liferay's journal reader builds these values against the article's DDM structure, but this
	 * stub builds the form from the content XML alone, taking each field's type from the
	 * dynamic-element's "type" attribute.
	 */
	public DDMFormValues getDDMFormValues() throws Exception {
		Element root = new SAXReader().read(new StringReader(String.valueOf(Models.entity(_article).get("content")))).getRootElement();
		DDMForm ddmForm = new DDMForm();
		DDMFormValues ddmFormValues = new DDMFormValues(ddmForm);
		Locale defaultLocale = LocaleUtil.fromLanguageId(root.attributeValue("default-locale", LocaleUtil.toLanguageId(LocaleUtil.getDefault())));
		ddmForm.setDefaultLocale(defaultLocale);
		ddmFormValues.setDefaultLocale(defaultLocale);
		for (Element element : root.elements("dynamic-element")) {
			if (!ddmForm.getDDMFormFieldsMap(false).containsKey(element.attributeValue("name"))) {
				ddmForm.addDDMFormField(_field(element));
			}
			ddmFormValues.addDDMFormFieldValue(_value(element, defaultLocale));
		}
		return ddmFormValues;
	}

	public long getGroupId() {
		return (Long)Models.convert(_entry.get("groupId"), long.class);
	}

	public String getUrlTitle(Locale locale) throws PortalException {
		return _article == null ? null : _article.getUrlTitle(locale);
	}

	public String getURLViewInContext(LiferayPortletRequest liferayPortletRequest, LiferayPortletResponse liferayPortletResponse, String noSuchEntryRedirect) throws Exception {
		if (_article == null || Validator.isNull((String)Models.convert(_entry.get("layoutUuid"), String.class))) {
			return noSuchEntryRedirect;
		}
		ThemeDisplay themeDisplay = (ThemeDisplay)liferayPortletRequest.getAttribute(WebKeys.THEME_DISPLAY);
		return themeDisplay.getPortalURL() + themeDisplay.getPathFriendlyURLPublic() + GroupLocalServiceUtil.getGroup(getGroupId()).getFriendlyURL() + "/-/" + getUrlTitle(themeDisplay.getLocale());
	}

	private static DDMFormField _field(Element element) {
		DDMFormField field = new DDMFormField(element.attributeValue("name"), element.attributeValue("type"));
		for (Element nested : element.elements("dynamic-element")) {
			if (!field.getNestedDDMFormFieldsMap().containsKey(nested.attributeValue("name"))) {
				field.addNestedDDMFormField(_field(nested));
			}
		}
		return field;
	}

	private static DDMFormFieldValue _value(Element element, Locale defaultLocale) {
		DDMFormFieldValue value = new DDMFormFieldValue();
		value.setName(element.attributeValue("name"));
		value.setInstanceId(element.attributeValue("instance-id"));
		LocalizedValue localizedValue = new LocalizedValue(defaultLocale);
		for (Element content : element.elements("dynamic-content")) {
			localizedValue.addString(LocaleUtil.fromLanguageId(content.attributeValue("language-id", LocaleUtil.toLanguageId(defaultLocale))), content.getText());
		}
		value.setValue(localizedValue);
		for (Element nested : element.elements("dynamic-element")) {
			value.addNestedDDMFormFieldValue(_value(nested, defaultLocale));
		}
		return value;
	}

	private final JournalArticle _article;
	private final AssetRendererFactory<?> _factory;
	private final Map<String, Object> _entry;

}
