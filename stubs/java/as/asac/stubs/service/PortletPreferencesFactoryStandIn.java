package as.asac.stubs.service;

import com.liferay.portal.kernel.util.HtmlUtil;

import java.util.Map;

import javax.portlet.PortletPreferences;

/**
 * Stand-in for Liferay's PortletPreferencesFactory: toXML writes preferences in the stored
 * <portlet-preferences> form.
 */
public class PortletPreferencesFactoryStandIn {

	public String toXML(PortletPreferences portletPreferences) {
		StringBuilder sb = new StringBuilder("<portlet-preferences>");
		for (Map.Entry<String, String[]> entry : portletPreferences.getMap().entrySet()) {
			sb.append("<preference><name>").append(HtmlUtil.escape(entry.getKey())).append("</name>");
			for (String value : entry.getValue()) {
				sb.append("<value>").append(HtmlUtil.escape(value)).append("</value>");
			}
			sb.append("</preference>");
		}
		return sb.append("</portlet-preferences>").toString();
	}

}
