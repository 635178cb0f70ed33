package as.asac.stubs.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Locale;

import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Stand-in for Liferay's Portal (PortalUtil): the members the module reaches, computed from the
 * request and the seeded content.
 */
public class PortalStandIn {

	/** A stable id per class name, as Liferay's ClassName table gives. */
	public long getClassNameId(String value) {
		return Math.abs((long)value.hashCode());
	}

	/** The request's CURRENT_URL attribute, or its path and query. */
	public String getCurrentURL(PortletRequest portletRequest) {
		HttpServletRequest request = ((LiferayPortletRequest)portletRequest).getHttpServletRequest();
		Object currentURL = request.getAttribute(WebKeys.CURRENT_URL);
		if (currentURL != null) {
			return currentURL.toString();
		}
		return request.getRequestURI() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
	}

	/** The site's public or private path and friendly URL, and the page's, after a language prefix for a locale other than the default. */
	public String getLayoutFriendlyURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		Locale locale = themeDisplay.getLocale();
		String i18nPath = locale.equals(LocaleUtil.getDefault()) ? "" : "/" + locale.getLanguage();
		String path = layout.isPrivateLayout() ? themeDisplay.getPathFriendlyURLPrivateGroup() : themeDisplay.getPathFriendlyURLPublic();
		return i18nPath + path + GroupLocalServiceUtil.getGroup(layout.getGroupId()).getFriendlyURL() + layout.getFriendlyURL(locale);
	}

	/** The page's URL, after the portal URL unless it has its own host. */
	public String getLayoutFullURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		String layoutURL = getLayoutURL(layout, themeDisplay);
		return layoutURL.contains("://") ? layoutURL : themeDisplay.getPortalURL() + layoutURL;
	}

	/** A URL-type page's "url" setting, else its friendly URL. */
	public String getLayoutURL(Layout layout, ThemeDisplay themeDisplay) throws PortalException {
		return layout.isTypeURL() ? layout.getTypeSettingsProperty("url") : getLayoutFriendlyURL(layout, themeDisplay);
	}

	/** The request under any wrappers (SessionMessages keeps its messages in its session). */
	public HttpServletRequest getOriginalServletRequest(HttpServletRequest httpServletRequest) {
		HttpServletRequest request = httpServletRequest;
		while (request instanceof HttpServletRequestWrapper) {
			request = (HttpServletRequest)((HttpServletRequestWrapper)request).getRequest();
		}
		return request;
	}

	/** Liferay's context path: "", at the server's root. */
	public String getPathContext() {
		return "";
	}

	/** The portal URL the request came through. */
	public String getPortalURL(ThemeDisplay themeDisplay) {
		return themeDisplay.getPortalURL();
	}

	/**
	 * The site's own default language (typeSettings languageId) when it doesn't inherit the
	 * portal's locales (typeSettings inheritLocales=false), else the portal's default.
	 */
	public Locale getSiteDefaultLocale(long groupId) throws PortalException {
		Group group = GroupLocalServiceUtil.getGroup(groupId);
		UnicodeProperties typeSettings = group.getTypeSettingsProperties();
		if (!GetterUtil.getBoolean(typeSettings.getProperty("inheritLocales"), true)) {
			return LocaleUtil.fromLanguageId(typeSettings.getProperty("languageId"));
		}
		return LocaleUtil.getDefault();
	}

}
