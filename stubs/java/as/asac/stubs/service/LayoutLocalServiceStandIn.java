package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.model.Layout;

import java.util.Comparator;
import java.util.Map;

/**
 * Stand-in for Liferay's LayoutLocalService: pages of the seed's "layouts".
 */
public class LayoutLocalServiceStandIn {

	public Layout fetchLayout(long plid) {
		return Models.first(Layout.class, "layouts", "plid", plid);
	}

	public Layout fetchLayout(long groupId, boolean privateLayout, long layoutId) {
		return Models.first(Layout.class, "layouts", "groupId", groupId, "privateLayout", privateLayout, "layoutId", layoutId);
	}

	public Layout fetchLayout(String uuid, long groupId, boolean privateLayout) {
		return fetchLayoutByUuidAndGroupId(uuid, groupId, privateLayout);
	}

	public Layout fetchLayoutByUuidAndGroupId(String uuid, long groupId, boolean privateLayout) {
		return Models.first(Layout.class, "layouts", "uuid", uuid, "groupId", groupId, "privateLayout", privateLayout);
	}

	/** The first top-level public page by priority, or 0 when the site has none. */
	public long getDefaultPlid(long groupId) {
		return Content.where("layouts", "groupId", groupId, "privateLayout", false, "parentLayoutId", 0).stream().min(
			Comparator.comparing(e -> (Integer)Models.convert(e.get("priority"), int.class))).map(e -> (Long)Models.convert(e.get("plid"), long.class)).orElse(0L);
	}

	/** The page of that friendly URL, in any of its languages. */
	public Layout getFriendlyURLLayout(long groupId, boolean privateLayout, String friendlyURL) throws NoSuchLayoutException {
		// Unlike Liferay, which throws NoSuchLayoutException for a null or empty friendly URL and
		// also reads a URL such as "/12" as layoutId 12, this stub matches only the seeded
		// "friendlyURL" values; a null friendlyURL throws NullPointerException here once a seeded
		// page has the same groupId and privateLayout.
		Layout layout = Models.of(Layout.class, Content.where("layouts", e -> Content.matches(e, "groupId", groupId, "privateLayout", privateLayout) && (friendlyURL.equals(e.get("friendlyURL")) || (e.get("friendlyURL") instanceof Map && ((Map<?, ?>)e.get("friendlyURL")).containsValue(friendlyURL)))).stream().findFirst().orElse(null));
		if (layout == null) {
			throw new NoSuchLayoutException("groupId " + groupId + " privateLayout " + privateLayout + " friendlyURL " + friendlyURL);
		}
		return layout;
	}

	public Layout getLayout(long plid) throws NoSuchLayoutException {
		Layout layout = fetchLayout(plid);
		if (layout == null) {
			throw new NoSuchLayoutException("plid " + plid);
		}
		return layout;
	}

	public Layout getLayout(long groupId, boolean privateLayout, long layoutId) throws NoSuchLayoutException {
		Layout layout = Models.first(Layout.class, "layouts", "groupId", groupId, "privateLayout", privateLayout, "layoutId", layoutId);
		if (layout == null) {
			throw new NoSuchLayoutException("groupId " + groupId + " privateLayout " + privateLayout + " layoutId " + layoutId);
		}
		return layout;
	}

	public Layout getLayoutByUuidAndGroupId(String uuid, long groupId, boolean privateLayout) throws NoSuchLayoutException {
		Layout layout = fetchLayoutByUuidAndGroupId(uuid, groupId, privateLayout);
		if (layout == null) {
			throw new NoSuchLayoutException("uuid " + uuid + " groupId " + groupId);
		}
		return layout;
	}

}
