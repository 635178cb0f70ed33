package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.journal.model.JournalArticle;

import java.util.Comparator;
import java.util.Map;

/**
 * Stand-in for Liferay's JournalArticleLocalService: articles of the seed's "journalArticles".
 */
public class JournalArticleLocalServiceStandIn {

	/** The article version with the highest "version" of that resource, or null. */
	public JournalArticle fetchLatestArticle(long resourcePrimKey) {
		Map<String, Object> latest = Content.where("journalArticles", "resourcePrimKey", resourcePrimKey).stream().max(
			Comparator.comparingDouble(article -> (Double)Models.convert(article.get("version"), double.class))).orElse(null);
		return Models.of(JournalArticle.class, latest);
	}

}
