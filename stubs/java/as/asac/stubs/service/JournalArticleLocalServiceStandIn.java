package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.journal.exception.NoSuchArticleException;
import com.liferay.journal.model.JournalArticle;
import com.liferay.portal.kernel.workflow.WorkflowConstants;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Liferay's JournalArticleLocalService: versions of web content from the seed's
 * "journalArticles" (articleId, groupId, resourcePrimKey, version, status, content, ...).
 */
public class JournalArticleLocalServiceStandIn {

	/** The latest approved version, else the latest version of any status. */
	public JournalArticle fetchArticle(long groupId, String articleId) {
		JournalArticle article = fetchLatestArticle(groupId, articleId, WorkflowConstants.STATUS_APPROVED);
		return article != null ? article : fetchLatestArticle(groupId, articleId, WorkflowConstants.STATUS_ANY);
	}

	/** The latest version of the resource, of any status. */
	public JournalArticle fetchLatestArticle(long resourcePrimKey) {
		return _latest(e -> Content.matches(e, "resourcePrimKey", resourcePrimKey));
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

	private static JournalArticle _latest(Predicate<Map<String, Object>> filter) {
		return Content.where("journalArticles", filter).stream().max(Comparator.comparingDouble(e -> (Double)Models.convert(e.get("version"), double.class))).map(e -> Models.of(JournalArticle.class, e)).orElse(null);
	}

}
