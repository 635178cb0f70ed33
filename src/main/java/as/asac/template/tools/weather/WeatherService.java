/*
 * Declares a weather lookup that builds one JSON object for a location, plus accessors that read
 * one day's values back out of that object as strings.
 */
package as.asac.template.tools.weather;

import com.liferay.portal.kernel.json.JSONObject;

import java.util.TimeZone;

public interface WeatherService {

	public JSONObject getWeather(String location, TimeZone timeZone);
	public String getDayImage(int day, JSONObject jsonWeather);
	public String getDayTemperature(int day, JSONObject jsonWeather);
	public String getDayTemperatureMin(int day, JSONObject jsonWeather);
	public String getDayTemperatureMax(int day, JSONObject jsonWeather);
	public String getDayRain(int day, JSONObject jsonWeather);
	public String getDayWind(int day, JSONObject jsonWeather);
	/**
	 * dateFormat is the output pattern; the AEMET implementation reads stored dates as yyyy-MM-dd.
	 */
	public String getDayDate(int day, String dateFormat, JSONObject jsonWeather);
}
