/*
 * Declares conversions from UTM easting and northing to a latitude,longitude string.
 */
package as.asac.template.tools;

public interface GeoTool {
	public String utmNorthToLatLng(String utmCoor, int zone);
	public String utmToLatLng(String utmCoor, int zone, String hemisphere);
	public String utmToLatLng(double easting, double northing, int zone, String hemisphere);	
}
