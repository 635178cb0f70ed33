package as.asac.stubs.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.LocaleUtil;

import java.util.Locale;

/**
 * Stand-in for Liferay's Portal: page URLs built from the seeded pages and sites, as Liferay
 * builds them (a language prefix for a locale other than the default, /web or /group and the
 * site's friendly URL, then the page's; a URL-type page links to its "url" setting).
 */
public class PortalStandIn {

	public String getLayoutFriendlyURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		Locale locale = themeDisplay.getLocale();
		String i18nPath = locale.equals(LocaleUtil.getDefault()) ? "" : "/" + locale.getLanguage();
		String sitePath = layout.isPrivateLayout() ? themeDisplay.getPathFriendlyURLPrivateGroup() : themeDisplay.getPathFriendlyURLPublic();
		return i18nPath + sitePath + layout.getLayoutSet().getGroup().getFriendlyURL() + layout.getFriendlyURL(locale);
	}

	public String getLayoutFullURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		String layoutURL = getLayoutURL(layout, themeDisplay);
		return layoutURL.contains("://") ? layoutURL : themeDisplay.getPortalURL() + layoutURL;
	}

	public String getLayoutURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		return layout.isTypeURL() ? layout.getTypeSettingsProperty("url") : getLayoutFriendlyURL(layout, themeDisplay);
	}

}
