package as.asac.template.tools.weather;

import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.Validator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WeatherServiceAemet implements WeatherService {

	private static Log _log = LogFactoryUtil.getLog(WeatherServiceAemet.class);
	/**
	 * In seconds; multiplied by 1000 for both the connect and read timeouts, so each can wait up
	 * to 5 s.
	 */
	private static final int timeout = 5; 
	
	/**
	 * Devuelve en formato JSON el listado de los proximos dias con todos los datos de tiempo para la localidad facilitada. 
	 * Los datos meteorologicos son obtenidos desde AEMET junto al nombre de localidad facilitado
	 * Ej.:<br/>
	 * {<br/>
	 *  "location":"Caprichoso",<br/>
	 *  "date":132504698123,<br/>
	 *  "day0":{"date":"123",<br/>
	 *  "weather":"123",<br/>
	 *  "rain":"123",<br/>
	 *  "temperature":{"current":"123", "min":123, "max":123},<br/>
	 *  "wind":{"direction":231, "velocity":123}}<br/>
	 * }<br/>
	 * @param location
	 * @param timeZone
	 * @return JSONObject json
	 */
	public JSONObject getWeather(String location, TimeZone timeZone){
		// Stays null only if creating the object fails; the getters treat null as no data and
		// return "".
		JSONObject jsonWeather = null;

		try	{
			// The location is inserted into the URL unchanged, so it must be the code the
			// municipios file name expects. The portal property weather.aemet.url gives the base
			// address (default AEMET's own).
			String url = GetterUtil.getString(PropsUtil.get("weather.aemet.url"), "https://www.aemet.es/xml/municipios/") + "localidad_" + location + ".xml";

			// Taken before the request, so "date" records when the fetch started.
			Date now = new Date();

			// readWeather returns null on failure; getLocation then throws after jsonWeather
			// exists, so an empty object is returned.
			Document doc = readWeather(url);
			jsonWeather = JSONFactoryUtil.createJSONObject();	
			jsonWeather.put("location", getLocation(doc));
			jsonWeather.put("date", now.getTime());

			days(doc, jsonWeather, timeZone);

		}catch(Exception e){
			e.printStackTrace();
		}   
		return jsonWeather;
	}

	/**
	 * Get weather related image value from the aemet json
	 * @param day starts in 0
	 * @param jsonWeather 
	 * @return
	 */
	public String getDayImage(int day, JSONObject jsonWeather){
		String image = "";
		// A day past the stored range, or weather with no days, yields "".
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			image = jsonWeather.getJSONObject("day"+day).getString("weather");
		}
		_log.debug("image: "+ image);
		return image;
	}

	/**
	 * Get weather temperature actual value
	 * @param day starts in 0
	 * @param jsonWeather jsonWeather.
	 * @return
	 */
	public String getDayTemperature(int day, JSONObject jsonWeather){
		String temperature = "";
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			temperature = jsonWeather.getJSONObject("day"+day).getJSONObject("temperature").getString("current");
		}
		_log.debug("temperature: "+temperature);
		return temperature;
	}
	
	/**
	 * Get weather temperature min value
	 * @param day starts in 0
	 * @param jsonWeather jsonWeather.
	 * @return
	 */
	public String getDayTemperatureMin(int day, JSONObject jsonWeather){
		String temperature = "";
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			temperature = jsonWeather.getJSONObject("day"+day).getJSONObject("temperature").getString("min");
		}
		_log.debug("temperatureMin: "+temperature);
		return temperature;
	}
	
	/**
	 * Get weather temperature max value
	 * @param day starts in 0
	 * @param jsonWeather jsonWeather.
	 * @return
	 */
	public String getDayTemperatureMax(int day, JSONObject jsonWeather){
		String temperature = "";
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			temperature = jsonWeather.getJSONObject("day"+day).getJSONObject("temperature").getString("max");
		}
		_log.debug("temperatureMax: "+temperature);
		return temperature;
	}
	
	/**
	 * Get weather rain value
	 * 
	 * @param day starts in 0
	 * @param jsonWeather jsonWeather.
	 * @return
	 */
	public String getDayRain(int day, JSONObject jsonWeather){
		String rain = "";
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			rain = jsonWeather.getJSONObject("day"+day).getString("rain");
		}
		return rain;
	}

	/**
	 * Get weather wind value
	 * 
	 * @param day starts in 0
	 * @param jsonWeather jsonWeather.
	 * @return
	 */
	public String getDayWind(int day, JSONObject jsonWeather){
		String wind = "";
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day)){
			wind = jsonWeather.getJSONObject("day"+day).getJSONObject("wind").getString("velocity");
		}
		return wind;
	}
	/**
	 * Get the formatted date of the day
	 * @param day starts in 0, if the day is not present, returns an empty string
	 * @param dateFormat output date pattern
	 * @param jsonWeather 
	 * @return formatted date
	 */
	public String getDayDate(int day, String dateFormat, JSONObject jsonWeather){
		String date = "";
		// A day past the stored range, or weather with no days, yields "".
		if (Validator.isNotNull(jsonWeather) && jsonWeather.has("day"+day) 
		&& Validator.isNotNull(jsonWeather.getJSONObject("day"+day).getString("date"))){
			String fecha = jsonWeather.getJSONObject("day"+day).getString("date");
			// Reads the "yyyy-MM-dd" value stored by days(); for example, "2019-04-26" with
			// pattern "dd/MM" gives "26/04". A parse error is logged and "" is returned.
			DateFormat fromFormat = DateFormatFactoryUtil.getSimpleDateFormat("yyyy-MM-dd");
			DateFormat toFormat = DateFormatFactoryUtil.getSimpleDateFormat(dateFormat);
			try{
				Date d = fromFormat.parse(fecha);
				date = toFormat.format(d);
			}catch(ParseException e){
				_log.error(e);
			}
		}
		return date;
	}

	/**
	 * Read from url and construct an xml document
	 * @param weatherURL a string with the url
	 * @return the parsed document, or null on error
	 */
	private static  Document readWeather(String weatherURL) {
		HttpURLConnection conn = null;
		InputStream stream = null;
		InputStreamReader streamReader =null;
		BufferedReader br = null;
		Document document = null;
		try	{
			if (_log.isDebugEnabled()){
				_log.debug("readWeather");
				_log.debug("url: " + weatherURL);
			}
			
			URL url = new URL(weatherURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			conn.setRequestMethod("GET");
			stream = conn.getInputStream();
			// The feed is decoded as ISO-8859-15; another charset would garble accented location
			// names.
			streamReader = new InputStreamReader(stream, Charset.forName("ISO-8859-15"));	
			br = new BufferedReader(streamReader);

			String line = "";
			String output = "";
			while ((line = br.readLine()) != null)
			{
				// Lines are joined without their line breaks before parsing.
				output = output + line;
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from the remote document
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(output));

			document = db.parse(inputSource);
			// Merges adjacent text nodes, so getFirstChild().getNodeValue() returns a value's
			// whole text.
			document.getDocumentElement().normalize();
			
			br.close();
			streamReader.close();
			stream.close();
		}
		catch (Exception e) {
			// Any failure is logged and null is returned.
			_log.error(e);
		} finally {
			  // Close errors are ignored, and the connection is disconnected either way.
			  try {
				  if (Validator.isNotNull(br)) {
					  br.close();
					  }
				  if (Validator.isNotNull(streamReader)) {
					  streamReader.close();
					  }
				  if (Validator.isNotNull(stream)) {
					  stream.close();
					  }
			   } catch (IOException e) {
			   }
			  if (Validator.isNotNull(conn)) {
				  conn.disconnect();
			  }
		}
		return document;
	}
	
	/**
	 * Get the location from the xml
	 * @param document xml document
	 * @return location
	 */
	private static String getLocation(Document document)
	{
		// The first "nombre" element supplies the location name.
		NodeList locationsNode = document.getElementsByTagName("nombre");
		Node locationNode = locationsNode.item(0);
		String location = "";
		if (locationNode.getNodeType() == Node.ELEMENT_NODE)
		{
			Element locationElement =(Element)locationNode; 
			try{				
				// An empty element has no child; the NullPointerException is caught and the
				// location stays "".
				location = locationElement.getFirstChild().getNodeValue();
			}catch(NullPointerException e){
				_log.debug("Atributo nombre sin valor");
			}
		}
		return location;
	}
	
	/**
	 * Get the rest of the data from the xml
	 * @param document xml document
	 * @param jsonWeather jsonWeather
	 */
	private static void days(Document document, JSONObject jsonWeather, TimeZone timeZone)
	{
	 _log.debug("days");
		Calendar currentCalendar = null;
		/* Date */
		DateFormat dateFormat = DateFormatFactoryUtil.getSimpleDateFormat("yyyy-MM-dd", timeZone);
		/* Compare format */
		DateFormat compareFormat = DateFormatFactoryUtil.getSimpleDateFormat("yyyyMMdd", timeZone);
		// Today in the requested zone, used to drop forecast days already past.
		currentCalendar = CalendarFactoryUtil.getCalendar(timeZone);
		/* Lista dias del xml */
		NodeList listDays = document.getElementsByTagName("dia");
		// Counts only kept days, so "day0" is always the first day not before today, even when the
		// feed starts earlier.
		int count = 0;
		/* For de cada dia */
		for (int i = 0; i < listDays.getLength()   ; i++)
		{
			try{
				Node node = listDays.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE)
				{
					/* Nodo Dia */
					Element element = (Element)node;
					JSONObject jsonDay = JSONFactoryUtil.createJSONObject();	
					/* Obtiene la  fecha del nodo:  Ej.: dateString = 2019-04-26 */
					String dateString = element.getAttribute("fecha");  //2019-04-26
					/* Fecha del dia como un objeto java.util.Date */
					Date date = dateFormat.parse(dateString);
					Calendar dateCalendar = CalendarFactoryUtil.getCalendar(date.getTime());
					dateCalendar.setTimeZone(timeZone);
					// Days are compared as yyyyMMdd numbers, for example 20190426 >= 20190425,
					// which keeps calendar order.
					long dateCalendarDay = GetterUtil.getLong(compareFormat.format(dateCalendar.getTime()));
					long currentCalendarDay = GetterUtil.getLong(compareFormat.format(currentCalendar.getTime()));

					if (_log.isDebugEnabled()){
						_log.debug("dateCalendar: " + dateCalendar.getTime());
						_log.debug("currentCalendar: " + currentCalendar.getTime());
						_log.debug("dateCalendarDay: " + dateCalendarDay);
						_log.debug("currentCalendarDay: " + currentCalendarDay);
						_log.debug("dateCalendar before currentCalendar: " + (dateCalendarDay < currentCalendarDay));
					}
					/* Si la fecha del dia no es menor a el dia del sistema */
					if (dateCalendarDay >= currentCalendarDay)
					{
						_log.debug("getStatus");
						/* Add fecha */
						jsonDay.put("date", dateString);
						/* Add tiempo del dia */
						jsonDay.put("weather", getStatus(count,element, timeZone));
						/* Add lluvia del dia */
						jsonDay.put("rain", getRain(count,element, timeZone));
						/* Add JSON - Temperaturas */
						_log.debug("getTemperature");
						JSONObject jsonTemperature = getTemperature(element, timeZone);
						jsonDay.put("temperature", jsonTemperature);
						/* Add JSON - Velocidades y direccion del viento */
						_log.debug("getWind");
						// wind[0] is the direction and wind[1] the velocity; either stays null
						// when missing.
						String[] wind = getWind(element);
						JSONObject jsonWind = JSONFactoryUtil.createJSONObject();	
			
						jsonWind.put("direction", wind[0]);
						jsonWind.put("velocity", wind[1]);
						jsonDay.put("wind", jsonWind);
						jsonWeather.put("day"+count, jsonDay);
						/* Se incrementa el contador que indica el numero de dia (relativo al actual) */
						count++;
					}
				}
			}
			catch(ParseException e){
				// A bad "fecha" skips only that day; count is not advanced, so the dayN keys stay
				// contiguous.
				_log.error(e);
			}
		}
	}
	
	/**
	 * Get the wind velocity and direction
	 * @param element
	 * @return a list containing both values
	 */
	private static String[] getWind(Element element)
	{
		// Returns after the first "viento" element read without error; if one throws, values
		// already set are kept and the next element is tried.
		NodeList childList = element.getElementsByTagName("viento");
		String[] wind = new String[2];
		for (int i = 0; i < childList.getLength(); ++i)
		{
			Node windNode = childList.item(i);
			if (windNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element windElement =(Element)windNode;
				try{
					// direccion			
					NodeList childs = windElement.getElementsByTagName("direccion");
					Node valueNode = childs.item(0);
					if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
						Element valueElement =(Element)valueNode;
						wind[0] = valueElement.getFirstChild().getNodeValue();
					}
					//velocidad
					childs = windElement.getElementsByTagName("velocidad");
					valueNode = childs.item(0);
					if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
						Element valueElement =(Element)valueNode;
						wind[1] = valueElement.getFirstChild().getNodeValue();
					}
					return wind;
				}catch(Exception e){
					_log.debug("Atributo viento sin valor");
				}
			}
		}
		return wind;
	} 
	
	/**
	 * Get the status data
	 * @param day
	 * @param element
	 * @return
	 */
	private static String getStatus(int day, Element element, TimeZone timeZone)
	{
		String status = "";
		NodeList childList = element.getElementsByTagName("estado_cielo");
		if (childList.getLength() == 1)
		{
			Node n = childList.item(0);
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				Element e = (Element)n;
				status = e.getTextContent();
			}
		}
		else
		{
			// Takes the first "estado_cielo" whose "periodo" matches and whose text is not empty;
			// for example, at 14:00 on day 0 that is "12-18". If none match, "" is returned.
			String period = getPeriod(day, timeZone);
			for (int i = 0; i < childList.getLength(); ++i)
			{
				Node n = childList.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					Element e = (Element)n;
					if (Objects.equals(e.getAttribute("periodo"), period) && Validator.isNotNull(e.getTextContent()))
					{
						status = e.getTextContent();
						break;
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Get the rain data
	 * @param day
	 * @param element
	 * @return
	 */
	private static String getRain(int day, Element element, TimeZone timeZone)
	{
		String rain = "";
		NodeList childList = element.getElementsByTagName("prob_precipitacion");
		if (childList.getLength() == 1)
		{
			Node n = childList.item(0);
			if (n.getNodeType() == Node.ELEMENT_NODE)
			{
				Element e = (Element)n;
				rain = e.getTextContent();
			}
		}
		else
		{
			// Same period matching as getStatus, applied to "prob_precipitacion".
			String period = getPeriod(day, timeZone);
			for (int i = 0; i < childList.getLength(); ++i)
			{
				Node n = childList.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					Element e = (Element)n;
					if (Objects.equals(e.getAttribute("periodo"), period) && Validator.isNotNull(e.getTextContent()))
					{
						rain = e.getTextContent();
						break;
					}
				}
			}
		}
		return rain;
	}
	
	/**
	 * Calculate the current, min and max temperatures
	 * @param element
	 * @return json
	 */
	private static JSONObject getTemperature(Element element,  TimeZone timeZone)
	{
		JSONObject jsonTemperature = JSONFactoryUtil.createJSONObject();

		// The "dato" whose "hora" equals the end of the current six-hour block supplies the
		// current temperature.
		String hour = getHour(timeZone);
		int min = 0;
		int max = 0;
		_log.debug("hour: " + hour);
		
		NodeList childList = element.getElementsByTagName("temperatura");
		Node temperatureNode = childList.item(0);
		if (temperatureNode.getNodeType() == Node.ELEMENT_NODE)
		{
			Element temperatureElement =(Element)temperatureNode;		
			try{
				// temperatura max		
				NodeList childs = temperatureElement.getElementsByTagName("maxima");
				Node valueNode = childs.item(0);
				if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
					Element valueElement =(Element)valueNode;
					// GetterUtil.getInteger gives 0 for text it cannot parse.
					max = GetterUtil.getInteger(valueElement.getFirstChild().getNodeValue());
					jsonTemperature.put("max", max);
				}
				//temperatura min
				childs = temperatureElement.getElementsByTagName("minima");
				valueNode = childs.item(0);
				if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
					Element valueElement =(Element)valueNode;
					min = GetterUtil.getInteger(valueElement.getFirstChild().getNodeValue());
					jsonTemperature.put("min", min);
				}
				/* Temperatura actual */
				childs = temperatureElement.getElementsByTagName("dato");
				/* Existe etiqueta dato*/
				if (childs.getLength() > 0){
					for (int i = 0; i < childs.getLength(); ++i) {
						valueNode = childs.item(i);
						if (valueNode.getNodeType() == Node.ELEMENT_NODE)
						{
							Element valueElement =(Element)valueNode;
							_log.debug("A: " +  valueElement.getAttribute("hora"));
							// If no "hora" matches, "current" is left unset.
							if (Objects.equals(valueElement.getAttribute("hora"), hour))
							{
								jsonTemperature.put("current", valueElement.getTextContent());
								break;
							}
						}
					}
				}
				/* No existe etiqueta dato, se obtiene la temperatura media*/
				else{
					// With no "dato" elements, the current temperature is the midpoint of min and
					// max.
					jsonTemperature.put("current", middleRange(min, max));
				}
			}catch(Exception e){
				// On failure, keys already put stay in the returned object.
				e.printStackTrace();
			}
		}
		return jsonTemperature;
	}
	
	private static int middleRange(int min, int max){
		// Integer division truncates toward zero: min 3 and max 8 give 5; min -3 and max 0 give
		// -1.
		return (min + max) / 2;
	}
	
	/**
	 * Get the time of the day
	 * @param day
	 * @return
	 */
	private static String getPeriod(int day, TimeZone timeZone)
	{
		// Days after the first use the whole-day period "00-24"; day 0 uses the block holding the
		// current hour, so 14 gives "12-18".
		String period = "00-24";
		if (day == 0)
		{
		    Map<Integer, String> periodMap = new HashMap<Integer, String>();
		    periodMap.put(0, "00-06");
		    periodMap.put(1, "06-12");
		    periodMap.put(2, "12-18");
		    periodMap.put(3, "18-24");
		    /* Hora actual en la zona horaria indicada */
			Calendar calendar = CalendarFactoryUtil.getCalendar(timeZone);
		    int hour = calendar.get(Calendar.HOUR_OF_DAY);
		    _log.debug("hour: " + hour);
		    if (0 <= hour && hour < 6) {
		    	period = periodMap.get(0); 
		    }
		    if (6 <= hour && hour < 12) {
		    	period = periodMap.get(1); 
		    }
		    if (12 <= hour && hour < 18) {
		    	period = periodMap.get(2); 
		    }
		    if (18 <= hour && hour < 24) {
		    	period = periodMap.get(3); 
		    }
		}
		_log.debug("period: " + period);
		return period;
	}
	
	/**
	 * Get the hour of the day
	 * @return
	 */
	private static String getHour(TimeZone timeZone)
	{
		// Maps the current hour to the end of its six-hour block: 0–5 to "06", 6–11 to "12", 12–17
		// to "18", 18–23 to "24". These strings must match the "hora" attribute values.
		String hour = "06";
	    Map<Integer, String> hourMap = new HashMap<Integer, String>();
	    hourMap.put(0, "06");
	    hourMap.put(1, "12");
	    hourMap.put(2, "18");
	    hourMap.put(3, "24");
	    /* Hora actual en la zona horaria indicada */
		Calendar calendar = CalendarFactoryUtil.getCalendar(timeZone);
	    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
	    _log.debug("hour: " + currentHour);
	    if (0 <= currentHour && currentHour < 6) {
	    	hour = hourMap.get(0); 
	    }
	    if (6 <= currentHour && currentHour < 12) {
	    	hour = hourMap.get(1); 
	    }
	    if (12 <= currentHour && currentHour < 18) {
	    	hour = hourMap.get(2); 
	    }
	    if (18 <= currentHour && currentHour < 24) {
	    	hour = hourMap.get(3); 
	    }
		_log.debug("hour: " + hour);
		return hour;
	}

}
