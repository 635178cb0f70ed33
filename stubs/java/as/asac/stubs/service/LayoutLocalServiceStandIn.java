package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.model.Layout;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's LayoutLocalService: pages of the seed's "layouts".
 */
public class LayoutLocalServiceStandIn {

	public Layout fetchLayout(long plid) {
		return Models.first(Layout.class, "layouts", "plid", plid);
	}

	public Layout fetchLayout(String uuid, long groupId, boolean privateLayout) {
		return Models.first(Layout.class, "layouts", "uuid", uuid, "groupId", groupId, "privateLayout", privateLayout);
	}

	/** The first top-level public page by priority, or 0 when the site has none. */
	public long getDefaultPlid(long groupId) {
		List<Map<String, Object>> layouts = Content.where("layouts", "groupId", groupId, "privateLayout", false, "parentLayoutId", 0);
		return layouts.stream().min(Comparator.comparing(e -> (Integer)Models.convert(e.get("priority"), int.class))).map(e -> (Long)Models.convert(e.get("plid"), long.class)).orElse(0L);
	}

	/** The page of that friendly URL, in any of its languages. */
	public Layout getFriendlyURLLayout(long groupId, boolean privateLayout, String friendlyURL) throws NoSuchLayoutException {
		return found(Models.of(Layout.class, Content.where("layouts", e -> Content.matches(e, "groupId", groupId, "privateLayout", privateLayout) && (friendlyURL.equals(e.get("friendlyURL")) || (e.get("friendlyURL") instanceof Map && ((Map<?, ?>)e.get("friendlyURL")).containsValue(friendlyURL)))).stream().findFirst().orElse(null)), friendlyURL);
	}

	public Layout getLayout(long plid) throws NoSuchLayoutException {
		return found(fetchLayout(plid), "plid " + plid);
	}

	public Layout getLayout(long groupId, boolean privateLayout, long layoutId) throws NoSuchLayoutException {
		return found(Models.first(Layout.class, "layouts", "groupId", groupId, "privateLayout", privateLayout, "layoutId", layoutId), "layoutId " + layoutId);
	}

	public Layout getLayoutByUuidAndGroupId(String uuid, long groupId, boolean privateLayout) throws NoSuchLayoutException {
		return found(fetchLayout(uuid, groupId, privateLayout), "uuid " + uuid);
	}

	private static Layout found(Layout layout, String key) throws NoSuchLayoutException {
		if (layout == null) {
			throw new NoSuchLayoutException(key);
		}
		return layout;
	}

}
