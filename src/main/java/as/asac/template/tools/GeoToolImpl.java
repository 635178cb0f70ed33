/*
 * Converts UTM coordinates to latitude,longitude text in decimal degrees with WorldWind's
 * UTMCoord. The string overload splits easting and northing on a space and feeds the numeric
 * overload, and utmNorthToLatLng fixes the hemisphere to AVKey.NORTH. One instance comes from
 * getInstance.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.StringUtil;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.coords.UTMCoord;

public class GeoToolImpl implements GeoTool {

	@Override
	public String utmNorthToLatLng(String utmCoor, int zone) {
		return utmToLatLng(utmCoor, zone, AVKey.NORTH);
	}
	
	@Override
	public String utmToLatLng(String utmCoor, int zone, String hemisphere) {
		// utmCoor must hold at least two space-separated values; any extra values are ignored.
		double[] eastingNorthingArray = GetterUtil.getDoubleValues(StringUtil.split(utmCoor, " "));
		return utmToLatLng(eastingNorthingArray[0], eastingNorthingArray[1], zone, hemisphere);
	}
	
	@Override
	public String utmToLatLng(double easting, double northing, int zone, String hemisphere) {
		_log.debug("easting: "+easting+", northing: "+northing+", zone: "+zone+", hemisphere: "+hemisphere);
		// hemisphere must be an AVKey hemisphere value. Zone 30 north with easting 500000 and
		// northing 0 lies on that zone's central meridian at the equator, giving about 0.0,-3.0.
		LatLon latLng = UTMCoord.locationFromUTMCoord(zone, hemisphere, easting, northing, null);
		_log.debug(latLng);
		return latLng.getLatitude().getDegrees() + "," + latLng.getLongitude().getDegrees();
	}
	
	private GeoToolImpl() {}
	private static class SingletonHelper {
		private static final GeoToolImpl INSTANCE = new GeoToolImpl();
	}
	public static GeoToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	private static final Log _log = LogFactoryUtil.getLog(GeoToolImpl.class);
}
