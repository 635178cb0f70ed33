package as.asac.stubs.service;

import com.liferay.portal.kernel.webcache.WebCacheException;
import com.liferay.portal.kernel.webcache.WebCacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Liferay's WebCachePool: values by key in memory. get converts with the item on a
 * miss and keeps the value for the item's refresh time (milliseconds); remove drops it.
 */
public class WebCachePoolStandIn {

	public Object get(String key, WebCacheItem webCacheItem) {
		Object[] entry = _entries.get(key);
		if (entry == null || (Long)entry[1] < System.currentTimeMillis()) {
			try {
				entry = new Object[] {webCacheItem.convert(key), System.currentTimeMillis() + webCacheItem.getRefreshTime()};
			}
			catch (WebCacheException e) {
				throw new IllegalStateException(e);
			}
			_entries.put(key, entry);
		}
		return entry[0];
	}

	public void remove(String key) {
		_entries.remove(key);
	}

	private final Map<String, Object[]> _entries = new ConcurrentHashMap<>();

}
