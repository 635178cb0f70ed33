package as.asac.stubs.service;

import as.asac.lportal.context.contributor.LportalToolsTemplateContextContributor;
import as.asac.stubs.Content;
import as.asac.stubs.Handlers;
import as.asac.stubs.Models;

import com.liferay.dynamic.data.mapping.exception.NoSuchTemplateException;
import com.liferay.journal.exception.NoSuchArticleException;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.model.JournalArticleDisplay;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.templateparser.TemplateNode;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.workflow.WorkflowConstants;

import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for Liferay's JournalArticleLocalService: versions of web content from the seed's
 * "journalArticles" (articleId, groupId, resourcePrimKey, version, status, content, ...), and
 * their display rendered with the FreeMarker script of the seed's "ddmTemplates" entity whose
 * templateKey is the article's "ddmTemplateKey".
 */
public class JournalArticleLocalServiceStandIn {

	/** The latest approved version, else the latest version of any status. */
	public JournalArticle fetchArticle(long groupId, String articleId) {
		JournalArticle article = fetchLatestArticle(groupId, articleId, WorkflowConstants.STATUS_APPROVED);
		return article != null ? article : fetchLatestArticle(groupId, articleId, WorkflowConstants.STATUS_ANY);
	}

	/** The latest approved version of the resource, else its latest version of any status. */
	public JournalArticle fetchLatestArticle(long resourcePrimKey) {
		JournalArticle article = _latest(e -> Content.matches(e, "resourcePrimKey", resourcePrimKey) && (Integer)Models.convert(e.get("status"), int.class) == WorkflowConstants.STATUS_APPROVED);
		return article != null ? article : _latest(e -> Content.matches(e, "resourcePrimKey", resourcePrimKey));
	}

	public JournalArticle fetchLatestArticle(long groupId, String articleId, int status) {
		return _latest(e -> Content.matches(e, "groupId", groupId, "articleId", articleId) && (status == WorkflowConstants.STATUS_ANY || Content.matches(e, "status", status)));
	}

	public JournalArticle getArticle(long groupId, String articleId) throws NoSuchArticleException {
		JournalArticle article = fetchArticle(groupId, articleId);
		if (article == null) {
			throw new NoSuchArticleException("groupId " + groupId + " articleId " + articleId);
		}
		return article;
	}

	/**
	 * The article's content in the language, through its template: each top-level field is a
	 * TemplateNode under its name (repeated ones as its siblings, nested ones as its children), next
	 * to viewMode, languageId, themeDisplay and what the module's TemplateContextContributor, which
	 * Liferay calls for every template, puts there for the ThemeDisplay's request.
	 */
	public JournalArticleDisplay getArticleDisplay(long groupId, String articleId, String viewMode, String languageId, ThemeDisplay themeDisplay) throws PortalException {
		JournalArticle article = getArticle(groupId, articleId);
		Map<String, Object> template = Content.first("ddmTemplates", "groupId", groupId, "templateKey", Models.entity(article).get("ddmTemplateKey"));
		if (template == null) {
			throw new NoSuchTemplateException("no template for articleId " + articleId);
		}
		try {
			return Handlers.proxy(JournalArticleDisplay.class, new Display(_render(article, languageId, viewMode, themeDisplay, String.valueOf(template.get("script")))));
		}
		catch (DocumentException | IOException | TemplateException e) {
			throw new PortalException(e);
		}
	}

	private static JournalArticle _latest(Predicate<Map<String, Object>> filter) {
		return Content.where("journalArticles", filter).stream().max(Comparator.comparingDouble(e -> (Double)Models.convert(e.get("version"), double.class))).map(e -> Models.of(JournalArticle.class, e)).orElse(null);
	}

	private static String _render(JournalArticle article, String languageId, String viewMode, ThemeDisplay themeDisplay, String script) throws DocumentException, IOException, TemplateException {
		Map<String, Object> variables = new HashMap<>();
		Map<String, TemplateNode> fields = new LinkedHashMap<>();
		for (Element element : new SAXReader().read(new StringReader(article.getContentByLocale(languageId))).getRootElement().elements("dynamic-element")) {
			TemplateNode node = _node(element, themeDisplay);
			fields.computeIfAbsent(node.getName(), name -> node).appendSibling(node);
		}
		new LportalToolsTemplateContextContributor().prepare(variables, themeDisplay.getRequest());
		variables.putAll(fields);
		variables.put("viewMode", viewMode);
		variables.put("languageId", languageId);
		variables.put("themeDisplay", themeDisplay);
		Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
		configuration.setObjectWrapper(new BeansWrapperBuilder(Configuration.VERSION_2_3_32).build());
		StringWriter out = new StringWriter();
		new Template(article.getArticleId(), new StringReader(script), configuration).process(variables, out);
		return out.toString();
	}

	/** The field's node, with its nested fields as its children. */
	private static TemplateNode _node(Element element, ThemeDisplay themeDisplay) {
		TemplateNode node = new TemplateNode(themeDisplay, element.attributeValue("name"), element.elementText("dynamic-content"), element.attributeValue("type"), new HashMap<>());
		for (Element child : element.elements("dynamic-element")) {
			node.appendChild(_node(child, themeDisplay));
		}
		return node;
	}

	/** The display of an article: its rendered content. */
	public static class Display {

		public Display(String content) {
			_content = content;
		}

		public String getContent() {
			return _content;
		}

		private final String _content;

	}

}
