/*
 * Reads and writes portlet preferences, builds portlet URLs and reports the current portlet id for
 * template code. The portlet, page (plid) and company come from one of two places. One is
 * positional key=value pieces parsed out of a map of request attribute strings. The other is the
 * ThemeDisplay request attribute, a path that ends in the eight-argument getPreference.
 * storePreference updates an existing row or creates one from the portlet's default preferences.
 * Most service failures are caught and reported, so callers get a null or empty string.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Portlet;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.portlet.LiferayWindowState;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.service.PortletLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.PortletKeys;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.portlet.PortletPreferences;
import javax.servlet.http.HttpServletRequest;

/**
 * @description Public Class Portlet Tools Implementation
 * @class PortletToolImpl
 */
public class PortletToolImpl implements PortletTool {
	
	
	/**
	 * @description Private attributes declaration
	 */
	private Log _log = LogFactoryUtil.getLog(PortletToolImpl.class);
	
	/**
	 * @description Private Constructor PortletToolImpl
	 */
	private PortletToolImpl() {
	}
	
	/**
	 * @description Static class SingletonHelper
	 */
	private static class SingletonHelper {
		/**
		 * Holder idiom: the JVM initialises SingletonHelper, and so builds the one instance, only
		 * when getInstance first touches it. Class initialisation is serialised, so concurrent
		 * first calls still share one object.
		 */
		private static final PortletToolImpl INSTANCE = new PortletToolImpl();
	}
	
	/**
	 * @description Single Instance
	 */
	public static PortletToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	/**
	 * Expects request.get("attributes") to hold RENDER_PORTLET and LAYOUT as comma-separated
	 * key=value strings, and picks values by position, not by key. Returns the stored value for
	 * param, "" when the row lacks that key, or null when the lookup throws SystemException.
	 */
	@MethodInfo(params = "HashMap<String, HashMap<String, String>> request, String param")
	@Override
	public String getPreference(HashMap<String, HashMap<String, String>> request, String param) {
		String result = null;
		// Portlet ID
		String renderPortlet = request.get("attributes").get("RENDER_PORTLET");
		// The portlet id is the value after '=' in the third comma-separated piece: for
		// "a=1,b=2,portletId=p_1", arrayCompleto[2] is "portletId=p_1" and portletId is "p_1". A
		// value that itself contains '=' is cut at its first '='.
		String[] arrayCompleto = StringUtil.split(renderPortlet,",");
		String portletIdString = arrayCompleto[2];
		String[] portletIdArray = StringUtil.split(portletIdString,"=");
		String portletId = portletIdArray[1];
		// Layout PLID
		String layout = request.get("attributes").get("LAYOUT");
		// The same LAYOUT split yields two values: piece 1 gives the plid and piece 3 the company
		// id, so "u=x,plid=20,g=10,companyId=5" gives plid 20 and companyId 5.
		String[] layoutArray = StringUtil.split(layout,",");
		String plidString = layoutArray[1];
		String[] plidArray = StringUtil.split(plidString,"=");
		// A missing "attributes" map, too few pieces or a non-numeric value throws
		// NullPointerException, ArrayIndexOutOfBoundsException or NumberFormatException here; none
		// is a SystemException, so they reach the caller.
		long plid = Long.parseLong(plidArray[1]);
		// COMPANY ID
		String companyIdString = layoutArray[3];
		String[] companyIdArray = StringUtil.split(companyIdString,"=");
		long companyId = Long.parseLong(companyIdArray[1]);
		PortletPreferences portletPreference = null;
        if (_log.isDebugEnabled()) {	
        	_log.debug("renderPortlet " + renderPortlet);
        	_log.debug("layout " + layout);
        	_log.debug("portletIdString " + portletIdString);
        	_log.debug("portletId " + portletId);
        	_log.debug("plidString " + plidString);
        	_log.debug("plid " + plid);
        	_log.debug("companyIdString " + companyIdString);
        	_log.debug("companyIdArray " + companyIdArray);
        	_log.debug("companyId " + companyId);
        }                 
        try {
			// The default owner id with the layout owner type is the same layout-scoped pair that
			// the HttpServletRequest overload uses.
			portletPreference = PortletPreferencesLocalServiceUtil.getPreferences(companyId, PortletKeys.PREFS_OWNER_ID_DEFAULT, PortletKeys.PREFS_OWNER_TYPE_LAYOUT, plid, portletId);
			// The empty default makes an absent key read as "", so result stays null only when the
			// lookup above throws.
			result = portletPreference.getValue(param, "");
		} catch (SystemException e) {
			_log.error(e);
		}
		return result;
	}


	/**
	 * Writes one preference value into the row named by ownerId, ownerType, plid and portletId;
	 * companyId serves the lookup and, when no row exists, the portlet's defaults. Any failure is
	 * only logged.
	 */
	@MethodInfo(params = "HttpServletRequest request, String preference, String value, long companyId, long ownerId, int ownerType, long plid, String portletId")
	@Override
	public void storePreference(HttpServletRequest request, String preference, String value, long companyId, long ownerId, int ownerType, long plid, String portletId) {
		try {
			_log.debug("storePreference");				
			// fetchPreferences gives null when no row exists yet, and that null picks the create
			// branch.
			PortletPreferences portletPreferences = PortletPreferencesLocalServiceUtil.fetchPreferences(companyId, ownerId, ownerType, plid, portletId);
			// Set Settings next to portletPreferences
            if (Validator.isNotNull(portletPreferences)) {
                // setValue replaces any earlier value for this key, then the whole preferences
                // object, other keys included, is written back.
                portletPreferences.setValue(preference, value);
                // Store to database
                PortletPreferencesLocalServiceUtil.updatePreferences(ownerId, ownerType, plid, portletId, portletPreferences);
            } else {
            	// Get Default Preferences
                portletPreferences = PortletPreferencesLocalServiceUtil.getDefaultPreferences(companyId, portletId);
                // Set Settings next to portletPreferences
                portletPreferences.setValue(preference, value);
                // Setting Preferences
                String xml = PortletPreferencesFactoryUtil.toXML(portletPreferences);
                // The new row is stored as the XML of the portlet's default preferences with this
                // one value changed, so the other defaults are copied into it; the Portlet looked
                // up by id is passed along.
                Portlet portlet = PortletLocalServiceUtil.fetchPortletById(companyId, portletId);
                // Store to database
                PortletPreferencesLocalServiceUtil.addPortletPreferences(companyId, ownerId, ownerType, plid, portletId, portlet, xml);
            }		
		} catch (Exception e) {
			// Errors from either branch stop here, so a caller cannot tell a failed store from a
			// successful one.
			_log.error(e);
		}
	}
	
	/**
	 * Returns "" when the request is null or carries no ThemeDisplay; otherwise it returns the
	 * eight-argument overload's result, which can be null.
	 */
	@MethodInfo(params = "HttpServletRequest request, String param")
	@Override
	public String getPreference(HttpServletRequest request, String param) {
		String value = "";
		if(Validator.isNotNull(request)) {
			ThemeDisplay themeDisplay = (ThemeDisplay) getField(request, WebKeys.THEME_DISPLAY);
			if(Validator.isNotNull(themeDisplay)) {
				// The current page's plid and the displayed portlet's id select this portlet's
				// layout-scoped row on this page.
				long plid = themeDisplay.getPlid();			
				long groupId = themeDisplay.getScopeGroupId(); 
				long companyId = themeDisplay.getCompanyId(); 
				String portletId = themeDisplay.getPortletDisplay().getId();
		        if (_log.isDebugEnabled()) {	
		            _log.debug("plid: " + plid);
		            _log.debug("groupId: " + groupId);
		            _log.debug("companyId: " + companyId);
		            _log.debug("portletId: " + portletId);
		        }
	              // Get layout-scoped preferences
				value = getPreference(request, param, companyId, groupId, PortletKeys.PREFS_OWNER_ID_DEFAULT, PortletKeys.PREFS_OWNER_TYPE_LAYOUT, plid, portletId);
			}
		}
		return value;
	}
	
	/**
	 * Returns null unless the request carries a ThemeDisplay, even though every id arrives as an
	 * argument. With a non-blank param it returns that preference's value; with a null or blank
	 * param it returns the row's whole stored preferences string.
	 */
	@MethodInfo(params = "HttpServletRequest request, String param")
	public String getPreference(HttpServletRequest request, String param, long companyId, long groupId, long ownerId, int ownerType, long plid, String portletId) {
		String result = null;
        try {        	
			ThemeDisplay themeDisplay = (ThemeDisplay) getField(request, WebKeys.THEME_DISPLAY);
			if(Validator.isNotNull(themeDisplay)) {	
				if(_log.isDebugEnabled()) {
					_log.debug("DEBUG");
					_log.debug("portletId: " + portletId);
					_log.debug("plid: " + plid);
					_log.debug("companyId: " + companyId);
					_log.debug("groupId: " + groupId);
					_log.debug("param: " + param);
				}
				if (Validator.isNotNull(param)){
					PortletPreferences portletPreference = PortletPreferencesLocalServiceUtil.fetchPreferences(companyId, ownerId, ownerType, plid,portletId);
					_log.debug("PREFS");
					// No row gives null; a row without the key gives "".
					if(Validator.isNotNull(portletPreference)) {
						result = portletPreference.getValue(param, "");
					}
				} else {
		            // This branch reads the model entity, not javax.portlet.PortletPreferences, so
		            // the result is the raw stored string; when no row exists the call on null
		            // throws and result stays null.
		            com.liferay.portal.kernel.model.PortletPreferences portletPreferences = PortletPreferencesLocalServiceUtil.fetchPortletPreferences(ownerId, ownerType, plid, portletId);
		            result = portletPreferences.getPreferences();
				}
                _log.debug("result: " + result);			
			}
		} catch (Exception e) {
			// Failures here are printed to standard error, not the logger, and the method returns
			// whatever result held, normally null.
			e.printStackTrace();
		}  
        return result;
	}
	
	/**
	 * Create a URL to a portlet, without setting a window state.
	 * @category URL
	 * @param httpServletRequest
	 * @param portletId
	 * @param plid The plid of the layout containing the portlet.
	 * @param lifecycle
	 * @param params
	 * @return the portlet URL as a string
	 */
	@Override
	@MethodInfo(params = "HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle, Map<String, String> params")
	public String createURL(HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle, Map<String, String> params) {
		// A null window state matches none of the five checks in the six-argument overload, so the
		// URL keeps the state the factory gave it.
		return createURL(httpServletRequest, portletId, plid, lifecycle, null, params);
	}
	
	/**
	 * Create a URL to a portlet.
	 * @category URL
	 * @param httpServletRequest
	 * @param portletId
	 * @param plid The plid of the layout containing the portlet.
	 * @param lifecycle
	 * @param liferayWindowState possible values: pop_up, normal, maximized, minimized and exclusive
	 * @param params
	 * @return the portlet URL as a string
	 */
	@Override
	@MethodInfo(params = "HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle, String liferayWindowState, Map<String, String> params")
	public String createURL(HttpServletRequest httpServletRequest, String portletId, long plid, String lifecycle, String liferayWindowState, Map<String, String> params){
        String url = "";
        String key;
        String value;
        if (_log.isDebugEnabled()) {	
            _log.debug("portletId: " + portletId);
            _log.debug("plid: " + plid);
            _log.debug("lifecycle: " + lifecycle);
        }  
		try {			
			LiferayPortletURL portletURL = PortletURLFactoryUtil.create(httpServletRequest, portletId, plid, lifecycle);
			// Matching is exact and case-sensitive against five names; null, "POP_UP" or any other
			// value sets no window state.
			if(Objects.equals(liferayWindowState, "pop_up")){portletURL.setWindowState(LiferayWindowState.POP_UP);}
			if(Objects.equals(liferayWindowState, "normal")){portletURL.setWindowState(LiferayWindowState.NORMAL);}
			if(Objects.equals(liferayWindowState, "maximized")){portletURL.setWindowState(LiferayWindowState.MAXIMIZED);}
			if(Objects.equals(liferayWindowState, "minimized")){portletURL.setWindowState(LiferayWindowState.MINIMIZED);}
			if(Objects.equals(liferayWindowState, "exclusive")){portletURL.setWindowState(LiferayWindowState.EXCLUSIVE);}
			// A null map adds no parameters; otherwise each entry becomes one URL parameter.
			if(Validator.isNotNull(params)){
				for (Map.Entry<String,String> entry : params.entrySet()){				
					key = entry.getKey();
					value = entry.getValue();
					portletURL.setParameter(key, value);
		            if (_log.isDebugEnabled()) {	
		            	_log.debug("key: " + key);
		                _log.debug("value: " + value);
		            }                			
				}				
			}
			url = portletURL.toString(); 
		} catch (Exception e) {
			_log.error(e);
		}
        _log.debug("url: " + url);
		return url;		
	}	
	
	/**
	 * Returns "" when the request has no ThemeDisplay; a null request also yields "", because
	 * getField turns that failure into null.
	 */
	@Override
	@MethodInfo(params = "HttpServletRequest request")
	public String getPortletId(HttpServletRequest request) {
		String value = "";
		ThemeDisplay themeDisplay = (ThemeDisplay) getField(request, WebKeys.THEME_DISPLAY);
		if(Validator.isNotNull(themeDisplay)) {
			value = themeDisplay.getPortletDisplay().getId();
		}
		return value;
	}
	
	/**
	 * This method evaluates (boolean) if a session messages contains key.
	 * 
	 * @param httpServletRequest
	 * @param key
	 * @return true if the session messages contain the key
	 */
	@Override
	public boolean sessionMessagesContainsKey(HttpServletRequest httpServletRequest, String key){
		// SessionMessages is session-scoped, so a key added there earlier in the same session is
		// found here.
		return SessionMessages.contains(httpServletRequest, key);					
	}
	
	/**
	 * Private method get Field from request
	 * @param request
	 * @param field
	 * @return the request attribute, or null
	 */
	private Object getField(HttpServletRequest request, String field) {
		// Any exception from getAttribute, including the NullPointerException of a null request,
		// is logged and turned into null, so callers only need a null check.
		Object object = null;
		try {
			object = request.getAttribute(field);
		} catch (Exception e) {
			_log.error(e);
		}		
		return object;
	}

}
