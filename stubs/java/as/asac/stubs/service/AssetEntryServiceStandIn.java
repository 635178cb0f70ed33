package as.asac.stubs.service;

import as.asac.stubs.Content;
import as.asac.stubs.Models;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.service.persistence.AssetEntryQuery;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.PortalUtil;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Liferay's AssetEntryService: the seed's "assetEntries" that an AssetEntryQuery's
 * groups, class names and class types (each when given) select, in seed order, within start/end.
 */
public class AssetEntryServiceStandIn {

	/**
	 * Only the query's group, class name and class type ids filter here, and entries keep seed
	 * order; Liferay's service also applies the query's other filters, its ordering and permission
	 * checks.
	 */
	public List<AssetEntry> getEntries(AssetEntryQuery query) {
		List<AssetEntry> entries = Models.list(AssetEntry.class, Content.where("assetEntries", e -> _selects(query, e)));
		int start = query.getStart() == QueryUtil.ALL_POS ? 0 : Math.min(query.getStart(), entries.size());
		int end = query.getEnd() == QueryUtil.ALL_POS ? entries.size() : Math.min(query.getEnd(), entries.size());
		return entries.subList(start, Math.max(start, end));
	}

	private static boolean _selects(AssetEntryQuery query, Map<String, Object> entry) {
		return _in(query.getGroupIds(), Models.convert(entry.get("groupId"), long.class)) &&
			_in(query.getClassNameIds(), PortalUtil.getClassNameId((String)Models.convert(entry.get("className"), String.class))) &&
			_in(query.getClassTypeIds(), Models.convert(entry.get("classTypeId"), long.class));
	}

	private static boolean _in(long[] ids, Object id) {
		return ArrayUtil.isEmpty(ids) || ArrayUtil.contains(ids, (Long)id);
	}

}
