/*
 * Maps a service name to a WeatherService; only "aemet" is recognised.
 */
package as.asac.template.tools.weather;

public class WeatherServiceFactory {

	public static WeatherService getWeatherService(String service)
    {
		WeatherService weatherService = null;
    	// Unknown names yield null; a null name throws.
    	switch (service) {
			case "aemet":	
				weatherService = new WeatherServiceAemet();
				break;
		}
    	return weatherService;
    }
}
