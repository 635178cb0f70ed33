package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.journal.model.JournalArticle;

import java.util.Comparator;

/**
 * Stand-in for Liferay's JournalArticleLocalService: versions of web content from the seed's
 * "journalArticles" (articleId, groupId, resourcePrimKey, version, status, content, ...).
 */
public class JournalArticleLocalServiceStandIn {

	/** The latest version of the resource, of any status. */
	public JournalArticle fetchLatestArticle(long resourcePrimKey) {
		return Content.where("journalArticles", "resourcePrimKey", resourcePrimKey).stream().max(Comparator.comparingDouble(e -> (Double)Models.convert(e.get("version"), double.class))).map(e -> Models.of(JournalArticle.class, e)).orElse(null);
	}

}
