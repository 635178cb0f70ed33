package as.asac.stubs.model;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Organization;
import com.liferay.portal.kernel.theme.ThemeDisplay;

import java.util.Map;

/**
 * Stand-in for Liferay's Group model: the behaviour that the seeded properties alone don't give.
 * An organization's site names the organization by "className" and "classPK".
 */
public class GroupModel {

	public GroupModel(Map<String, Object> entity) {
		_entity = entity;
	}

	/** The portal URL and public path of the site, or "" when its public set has no pages. */
	public String getDisplayURL(ThemeDisplay themeDisplay) {
		if (Content.first("layouts", "groupId", _entity.get("groupId"), "privateLayout", false) == null) {
			return "";
		}
		return themeDisplay.getPortalURL() + themeDisplay.getPathFriendlyURLPublic() + Models.convert(_entity.get("friendlyURL"), String.class);
	}

	public long getOrganizationId() {
		return isOrganization() ? (Long)Models.convert(_entity.get("classPK"), long.class) : 0;
	}

	public boolean isOrganization() {
		return Organization.class.getName().equals(_entity.get("className"));
	}

	private final Map<String, Object> _entity;

}
