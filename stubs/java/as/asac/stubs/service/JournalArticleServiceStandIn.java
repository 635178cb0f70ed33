package as.asac.stubs.service;

import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;

/**
 * Stand-in for Liferay's JournalArticleService (the remote service): the local service's answers,
 * with no permission checks.
 */
public class JournalArticleServiceStandIn {

	public JournalArticle fetchArticle(long groupId, String articleId) {
		return JournalArticleLocalServiceUtil.fetchArticle(groupId, articleId);
	}

}
