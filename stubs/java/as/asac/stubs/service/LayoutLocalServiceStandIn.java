package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.model.Layout;

import java.util.Comparator;

/**
 * Stand-in for Liferay's LayoutLocalService: pages of the seed's "layouts".
 */
public class LayoutLocalServiceStandIn {

	/** The plid of the group's first public top-level page by "priority", or 0. */
	public long getDefaultPlid(long groupId) {
		return Content.where("layouts", "groupId", groupId, "privateLayout", false, "parentLayoutId", 0).stream().min(
			Comparator.comparingInt(layout -> (Integer)Models.convert(layout.get("priority"), int.class))).map(
				layout -> (Long)Models.convert(layout.get("plid"), long.class)).orElse(0L);
	}

	public Layout fetchLayout(long plid) {
		return Models.first(Layout.class, "layouts", "plid", plid);
	}

	public Layout getLayout(long plid) throws NoSuchLayoutException {
		Layout layout = fetchLayout(plid);
		if (layout == null) {
			throw new NoSuchLayoutException("plid " + plid);
		}
		return layout;
	}

}
