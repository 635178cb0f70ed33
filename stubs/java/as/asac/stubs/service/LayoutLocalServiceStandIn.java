package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.model.Layout;

/**
 * Stand-in for Liferay's LayoutLocalService: pages of the seed's "layouts".
 */
public class LayoutLocalServiceStandIn {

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
