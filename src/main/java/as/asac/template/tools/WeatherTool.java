/*
 * Declares weather lookup for a location code, returning one JSONObject, and per-day readers that
 * pull temperature, minimum, maximum, rain, wind, image and a formatted date out of it. Every
 * method has an overload without service, for which the implementation uses its default.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.json.JSONObject;

import javax.servlet.http.HttpServletRequest;

public interface WeatherTool {
	JSONObject getWeather(HttpServletRequest request, String locationCode);
	JSONObject getWeather(HttpServletRequest request, String locationCode, boolean refreshPreference);
	/**
	 * The day readers parse by service, so pass them the service used to fetch the object.
	 */
	JSONObject getWeather(HttpServletRequest request, String locationCode, boolean refreshPreference, String service);
    String getDayTemperature (int day, JSONObject jsonWeather);
    String getDayTemperature (int day, JSONObject jsonWeather, String service);
    String getDayImage (int day, JSONObject jsonWeather);
    String getDayImage (int day, JSONObject jsonWeather, String service);
    String getDayTemperatureMin (int day, JSONObject jsonWeather);
    String getDayTemperatureMin (int day, JSONObject jsonWeather, String service);
    String getDayTemperatureMax (int day, JSONObject jsonWeather);
    String getDayTemperatureMax (int day, JSONObject jsonWeather, String service);
    String getDayRain (int day, JSONObject jsonWeather);
    String getDayRain (int day, JSONObject jsonWeather, String service);
    String getDayWind (int day, JSONObject jsonWeather);
    String getDayWind (int day, JSONObject jsonWeather, String service);
    /**
     * dateFormat goes to the service's date reader.
     */
    String getDayDate (int day, String dateFormat, JSONObject jsonWeather);
	String getDayDate (int day, String dateFormat, JSONObject jsonWeather, String service);
}
