/*
 * Looks up the theme of the layout with a given plid and reads its settings. Lookup failures
 * become a logged null or empty result instead of an exception. A single instance is served
 * through a holder class.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.Theme;
import com.liferay.portal.kernel.model.ThemeSetting;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;

import java.util.Map;

/**
 * @description Public Class Theme Tools Implementation
 * @class ThemeToolImpl
 */
public class ThemeToolImpl implements ThemeTool {
	
	/**
	 * @description: Private attributes and Constructor Theme Tools Implementation
	 */
	private static Log _log = LogFactoryUtil.getLog(ThemeToolImpl.class);
	private ThemeToolImpl() {
	}
	
	/**
	 * @description: Static class SingletonHelper
	 */
	private static class SingletonHelper {
		private static final ThemeToolImpl INSTANCE = new ThemeToolImpl();
	}
	
	/**
	 * @description: Single Instance
	 */	
	public static ThemeToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}

	/**
	 * Although it declares PortalException and SystemException, it catches both and returns null
	 * instead, for example for a plid with no layout.
	 */
	@MethodInfo(params = "long plid")
	@Override
	public Theme getTheme(long plid) throws PortalException, SystemException{
		Theme theme = null;
		try {
			Layout layout = LayoutLocalServiceUtil.getLayout(plid);
			theme = layout.getTheme();				
		} catch (PortalException | SystemException e) {
			_log.error(e);
		}
		return theme;	
	}

	/**
	 * Returns "" when the key is not one of the theme's configurable settings or when the lookup
	 * fails.
	 */
	@MethodInfo(params = "long plid, String key")
	@Override
	public String getSetting(long plid, String key) {
		String setting = "";
		try {
			Layout layout = LayoutLocalServiceUtil.getLayout(plid);
			Theme theme = layout.getTheme();
			Map<String, ThemeSetting> configurableSettings = theme.getConfigurableSettings();	
			// Verify key exists in configurableSettings
			if(!configurableSettings.containsKey(key))return setting;
			ThemeSetting themeSetting = configurableSettings.get(key);			
			// Configurable settings are read from the layout, with "regular" as the second
			// argument, so a value stored on the page can apply; the others come from the theme
			// itself.
			if(themeSetting.isConfigurable()){
				return layout.getThemeSetting(key, "regular");
			} else {
				return theme.getSetting(key);
			}
		} catch (PortalException | SystemException e) {
			_log.error(e);
			return setting;
		}		
	}

	/**
	 * Returns null when the layout lookup fails; otherwise whatever the theme holds for key.
	 */
	@MethodInfo(params = "long plid, String key")
	@Override
	public String[] getSettingOptions(long plid, String key) {
		String[] settingOptions = null;
		try {
			Layout layout = LayoutLocalServiceUtil.getLayout(plid);
			Theme theme = layout.getTheme();
			settingOptions = theme.getSettingOptions(key);			
		} catch (PortalException | SystemException e) {
			_log.error(e);
		}
		return settingOptions;
	}
		
}
