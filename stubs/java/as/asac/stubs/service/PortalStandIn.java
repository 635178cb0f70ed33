package as.asac.stubs.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.LayoutSet;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Objects;

/**
 * Stand-in for Liferay's Portal (PortalUtil): page URLs built from the seeded pages, sets and
 * sites and the request's ThemeDisplay.
 */
public class PortalStandIn {

	/** The page URL with the portal URL before it, unless it is already absolute. */
	public String getLayoutFullURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		String layoutURL = getLayoutURL(layout, themeDisplay);
		return layoutURL.contains("://") ? layoutURL : themeDisplay.getPortalURL() + layoutURL;
	}

	/**
	 * A URL page's "url" type setting; else the language path, the set's path (none when the
	 * request came through the set's virtual host) and the page's friendly URL.
	 */
	public String getLayoutURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		if (layout.isTypeURL()) {
			return layout.getTypeSettingsProperty("url");
		}
		LayoutSet layoutSet = layout.getLayoutSet();
		String sitePath = layout.isPrivateLayout() ? themeDisplay.getPathFriendlyURLPrivateGroup() : themeDisplay.getPathFriendlyURLPublic();
		sitePath += layoutSet.getGroup().getFriendlyURL();
		if (Validator.isNotNull(layoutSet.getVirtualHostname()) && Objects.equals(layoutSet.getVirtualHostname(), themeDisplay.getServerName())) {
			sitePath = "";
		}
		return GetterUtil.getString(themeDisplay.getI18nPath()) + sitePath + layout.getFriendlyURL();
	}

}
