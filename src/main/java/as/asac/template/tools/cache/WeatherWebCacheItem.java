package as.asac.template.tools.cache;

import as.asac.template.tools.weather.WeatherService;

import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.webcache.WebCacheException;
import com.liferay.portal.kernel.webcache.WebCacheItem;

import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * Web cache item keyed by a location code, then "#" and more: convert fetches the weather for that
 * code in the time zone given at construction.
 */
public class WeatherWebCacheItem implements WebCacheItem {

	private WeatherService weatherService;
	private TimeZone timeZone;
	/**
	 * 600000 ms is ten minutes, the refresh time this item reports.
	 */
	private static final long CACHE_EXPIRY_IN_MS = 600000L;
	
	public WeatherWebCacheItem(WeatherService weatherService, TimeZone timeZone) {
		this.weatherService = weatherService;
		this.timeZone = timeZone;
	}

	private static final long serialVersionUID = 956413227176173587L;

	@Override
	public Object convert(String key) throws WebCacheException {
		return getWeather(StringUtils.substringBefore(key, "#"));
	}

	@Override
	public long getRefreshTime() {
		return CACHE_EXPIRY_IN_MS;
	}
	
	private JSONObject getWeather(String locationCode)
	{
		return weatherService.getWeather(locationCode, timeZone);
	}

}
