/*
 * Declares portlet helpers for templates. They read preferences from a nested map or a request and
 * create portlet URLs with a lifecycle, an optional window state and parameters. They also store a
 * preference under explicit company, owner and layout ids, find the current portlet id, and check
 * session messages for a key.
 */
package as.asac.template.tools;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface PortletTool {

	String getPreference(
			HashMap<String, HashMap<String, String>> arrayMap, String key);

	String getPreference(HttpServletRequest request, String key);

	String createURL(HttpServletRequest request, String portletId, long plid,
			String lifecycle, Map<String, String> params);

	String createURL(HttpServletRequest request, String portletId, long plid,
			String lifecycle, String liferayWindowState, Map<String, String> params);

	void storePreference(HttpServletRequest request, String key, String value,
			long companyId, long ownerId, int ownerType, long plid,
			String portletId);

	String getPortletId(HttpServletRequest request);

	boolean sessionMessagesContainsKey(HttpServletRequest request, String key);
}
