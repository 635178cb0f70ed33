package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.workflow.WorkflowConstants;

import java.io.StringReader;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for Liferay's JournalArticle model: the behaviour that the seeded properties alone don't
 * give, such as the content of one language, read from the seeded "content" (Liferay's journal
 * XML, every language in one document).
 */
public class JournalArticleModel {

	public JournalArticleModel(Map<String, Object> entity) {
		_entity = entity;
	}

	/**
	 * The content with, in each dynamic-element, only the dynamic-content of that language, or of
	 * the document's default language when that one has none; content that is not XML as it is.
	 */
	public String getContentByLocale(String languageId) {
		String content = String.valueOf(_entity.get("content"));
		Document document;
		try {
			document = new SAXReader().read(new StringReader(content));
		}
		catch (DocumentException e) {
			return content;
		}
		String defaultLanguageId = document.getRootElement().attributeValue("default-locale", LocaleUtil.toLanguageId(LocaleUtil.getDefault()));
		for (Element element : document.getRootElement().selectNodes("//dynamic-element").toArray(new Element[0])) {
			List<Element> contents = element.elements("dynamic-content");
			String keep = contents.stream().anyMatch(c -> languageId.equals(c.attributeValue("language-id"))) ? languageId : defaultLanguageId;
			for (Element dynamicContent : contents) {
				if (!keep.equals(dynamicContent.attributeValue("language-id"))) {
					element.remove(dynamicContent);
				}
			}
		}
		return document.asXML();
	}

	public boolean isApproved() {
		return (Integer)Models.convert(_entity.get("status"), int.class) == WorkflowConstants.STATUS_APPROVED;
	}

	private final Map<String, Object> _entity;

}
