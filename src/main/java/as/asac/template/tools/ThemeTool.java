/*
 * Declares per-layout theme access: by plid, get the layout's theme, one setting value, or that
 * setting's options.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.model.Theme;

/**
 * Public Interface
 * @category interface class
 */
public interface ThemeTool {
	Theme getTheme(long plid) throws PortalException, SystemException;
	String getSetting(long plid, String key);
	String[] getSettingOptions(long plid, String key);	
}
