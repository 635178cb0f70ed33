/*
 * Fetches a weather forecast as a JSONObject through a cache pool and reads per-day values out of
 * it. A service name picks, through WeatherServiceFactory, the WeatherService that both builds the
 * cached data and knows its layout, so getWeather and the day readers should get the same name.
 * Overloads without a service fall back to the static default, and the two-argument getWeather
 * also falls back to the refreshPreference field. One shared instance comes from getInstance.
 */
package as.asac.template.tools;

import as.asac.template.tools.cache.WeatherWebCacheItem;
import as.asac.template.tools.weather.WeatherService;
import as.asac.template.tools.weather.WeatherServiceFactory;

import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.kernel.webcache.WebCacheItem;
import com.liferay.portal.kernel.webcache.WebCachePoolUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class WeatherToolImpl implements WeatherTool {
	
	// ATRIBUTOS PRIVADOS
	private static Log _log = LogFactoryUtil
			.getLog(WeatherToolImpl.class);
	private static int refresh = 6;
    /**
     * Default flag used only by the two-argument getWeather; it is false, and nothing in this
     * class changes it.
     */
    private boolean refreshPreference = false; // preference
    /**
     * Default service name for every overload that takes none; being static, it is the same for
     * all callers.
     */
    private static String service = "aemet"; // service
    
    /**
	 * Constructor privado
	 */
	private WeatherToolImpl() {
	}
	
	/**
	 * Clase SingletonHelper
	 */
	private static class SingletonHelper {
		/**
		 * Holder idiom: this instance is built when getInstance first loads SingletonHelper, and
		 * the JVM's class initialisation makes that happen once.
		 */
		private static final WeatherToolImpl INSTANCE = new WeatherToolImpl();
	}
    
	/**
	 * Metodo publico para obtencion de la instancia
	 * 
	 * @return Instancia de WeatherToolImpl
	 */
	public static WeatherToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}

	@Override
	@MethodInfo(params = "HttpServletRequest request, String locationCode")
	public JSONObject getWeather(HttpServletRequest request, String locationCode){
		return getWeather(request, locationCode, refreshPreference, service);
	}	
	
	/**
	 * Keeps the caller's flag but uses the default service.
	 */
	@Override
	@MethodInfo(params = "HttpServletRequest request, String locationCode, boolean refreshPreference")
	public JSONObject getWeather(HttpServletRequest request, String locationCode, boolean refreshPreference){
		return getWeather(request, locationCode, refreshPreference, service);
	}

	/**
	 * This method get JSONObject Weather for one city given a LocationCode
	 * @param request
	 * @param locationCode
	 * @param refreshPreference
	 * @param service
	 * @return JSONObject
	 */
	@Override
	@MethodInfo(params = "HttpServletRequest request, String locationCode, boolean refreshPreference, String service")
	public JSONObject getWeather(HttpServletRequest request, String locationCode, boolean refreshPreference, String service){
		// Returns null when the request carries no ThemeDisplay, including a null request, since
		// getField turns that failure into null. Otherwise it returns the cached forecast for this
		// location, service and the user's time zone.
		_log.debug("getWeather");
		JSONObject jsonWeather = null; 
		ThemeDisplay themeDisplay = (ThemeDisplay) getField(request, WebKeys.THEME_DISPLAY);
		if(Validator.isNotNull(themeDisplay)) {
			WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
			// The cache is keyed by locationCode, service and time zone, so each entry holds the
			// data that service built for that zone's days.
			WebCacheItem wci = new WeatherWebCacheItem(weatherService, themeDisplay.getTimeZone());		
			// For location "123", service "aemet" and time zone UTC the key is "123#aemet#UTC", so
			// users in different zones get separate entries.
			String key = locationCode + "#" + service + "#" + themeDisplay.getTimeZone().getID();
            try {
            	// The pool returns the entry stored under key or, when none exists, builds it
            	// through wci.
            	jsonWeather = (JSONObject) WebCachePoolUtil.get(key, wci);
            } catch (Exception e) {
            	  // On any failure the entry is dropped and fetched once more; an exception from
            	  // this second call is not caught and reaches the caller.
            	  WebCachePoolUtil.remove(key);
                  jsonWeather = (JSONObject) WebCachePoolUtil.get(key, wci);
  			}  			
            if(_log.isDebugEnabled()){
            	_log.debug(jsonWeather);
            }	
		}		
		return jsonWeather;
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayImage(int day, JSONObject jsonWeather) {	
		// Short readers pass the static default service; the day numbering and fields are whatever
		// that service's reader expects.
		return getDayImage(day, jsonWeather, service);
	}	
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayImage(int day, JSONObject jsonWeather, String service) {
		// The service is resolved again on each call, so this class keeps no per-service state
		// between getWeather and the readers.
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayImage(day, jsonWeather);				
	}	

	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayTemperature(int day, JSONObject jsonWeather) {
		return getDayTemperature(day, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayTemperature(int day, JSONObject jsonWeather, String service) {
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		// Each long-form reader only forwards to the matching WeatherService method; how null or
		// malformed JSON is handled is up to that service.
		return weatherService.getDayTemperature(day, jsonWeather);			
	}

	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayTemperatureMin(int day, JSONObject jsonWeather) {
		return getDayTemperatureMin(day, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayTemperatureMin(int day, JSONObject jsonWeather, String service) {		
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayTemperatureMin(day, jsonWeather);
	}

	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayTemperatureMax(int day, JSONObject jsonWeather) {
		return getDayTemperatureMax(day, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayTemperatureMax(int day, JSONObject jsonWeather, String service) {		
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayTemperatureMax(day, jsonWeather);
	}

	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayRain(int day, JSONObject jsonWeather) {
		return getDayRain(day, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayRain(int day, JSONObject jsonWeather, String service) {		
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayRain(day, jsonWeather);
	}		

	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather")
	public String getDayWind(int day, JSONObject jsonWeather) {
		return getDayWind(day, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, JSONObject jsonWeather, String service")
	public String getDayWind(int day, JSONObject jsonWeather, String service) {		
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayWind(day, jsonWeather);
	}	
	
	@Override
	@MethodInfo(params = "int day, String dateFormat, JSONObject jsonWeather")
	public String getDayDate(int day, String dateFormat, JSONObject jsonWeather) {
		return getDayDate(day, dateFormat, jsonWeather, service);
	}
	
	@Override
	@MethodInfo(params = "int day, String dateFormat, JSONObject jsonWeather, String service")
	public String getDayDate(int day, String dateFormat, JSONObject jsonWeather, String service) {
		// dateFormat is handed to the service unchanged, together with the day index.
		WeatherService weatherService = WeatherServiceFactory.getWeatherService(service);
		return weatherService.getDayDate(day, dateFormat, jsonWeather);
	}	
	
	@SuppressWarnings("unused")
	private static int hoursDifference(Date date1, Date date2) {
	    final int MILLI_TO_HOUR = 1000 * 60 * 60;
	    return (int) (date1.getTime() - date2.getTime()) / MILLI_TO_HOUR;
	}
	
	/**
	 * Private method get Field from request
	 * @param request
	 * @param field
	 * @return the request attribute, or null
	 */
	private Object getField(HttpServletRequest request, String field) {
		// Any exception from getAttribute, such as from a null request, is printed to standard
		// error and null is returned, which getWeather treats as no ThemeDisplay.
		Object object = null;
		try {
			object = request.getAttribute(field);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return object;
	}

}
