package as.asac.stubs.model;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.workflow.WorkflowConstants;

import java.util.Map;

/**
 * Stand-in for Liferay's JournalArticle model: the behaviour that the seeded properties alone don't give.
 */
public class JournalArticleModel {

	public JournalArticleModel(Map<String, Object> entity) {
		_entity = entity;
	}

	public boolean isApproved() {
		return (Integer)Models.convert(_entity.get("status"), int.class) == WorkflowConstants.STATUS_APPROVED;
	}

	private final Map<String, Object> _entity;

}
