/*
 * Builds the URL a template links to when showing one asset entry from an asset publisher. The
 * three-argument getAssetViewURL reads the portlet preferences. With the "showFullContent" link
 * behavior it hands off to the five-argument overload. Otherwise it tries, in order, a "detail"
 * layout for journal articles, the renderer's in-context URL, and finally a render URL, which may
 * point at a linked layout's default asset publisher portlet. getBaseAssetViewURL repeats the same
 * layout-linking logic to build the full-content URL. A single shared instance is handed out
 * through getInstance.
 */
package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.model.AssetRendererFactory;
import com.liferay.journal.model.JournalArticle;
import com.liferay.petra.string.StringBundler;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.exception.NoSuchLayoutException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.portlet.LiferayPortletRequest;
import com.liferay.portal.kernel.portlet.LiferayPortletResponse;
import com.liferay.portal.kernel.portlet.LiferayPortletURL;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.ParamUtil;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.UnicodeProperties;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import java.util.Objects;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletURL;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;

public class AssetPublisherToolImpl implements AssetPublisherTool {	
	
	private static Log _log = LogFactoryUtil.getLog(AssetPublisherToolImpl.class);
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain an instance.
	 */
	private AssetPublisherToolImpl(){}
	
	/**
	 * The holder class is initialized on the first getInstance call, and class initialization runs
	 * once, so every caller shares one instance without locking.
	 */
	private static class SingletonHelper{
		private static final AssetPublisherTool INSTANCE = new AssetPublisherToolImpl();
	}
	
	public static AssetPublisherTool getInstance(){
		return SingletonHelper.INSTANCE;
    }
	
	@MethodInfo(params=
		"LiferayPortletRequest liferayPortletRequest,"
		+ "LiferayPortletResponse liferayPortletResponse, AssetEntry assetEntry")
	@Override
	public String getAssetViewURL(
		LiferayPortletRequest liferayPortletRequest,
		LiferayPortletResponse liferayPortletResponse, AssetEntry assetEntry) {

		ThemeDisplay themeDisplay = (ThemeDisplay)liferayPortletRequest.getAttribute(WebKeys.THEME_DISPLAY);

		AssetRendererFactory<?> assetRendererFactory = assetEntry.getAssetRendererFactory();

		AssetRenderer<?> assetRenderer = assetEntry.getAssetRenderer();
		
		LiferayPortletURL viewURL = liferayPortletResponse.createLiferayPortletURL(LiferayPortletRequest.RENDER_PHASE);

		PortletPreferences portletPreferences = liferayPortletRequest.getPreferences();
		
        // The "linkToLayoutUuid" preference wins, then "portletSetupLinkToLayoutUuid", then the
        // empty string, which the later Validator.isNotNull check treats as no linked layout.
        String linkToLayoutUuid = portletPreferences.getValue("linkToLayoutUuid", portletPreferences.getValue("portletSetupLinkToLayoutUuid", ""));
        
        // Anything other than a value GetterUtil reads as true, including a missing preference,
        // leaves the detail view unmaximized.
        boolean showDetailMaximized = GetterUtil.getBoolean(portletPreferences.getValue("showDetailMaximized", StringPool.FALSE));
        String assetLinkBehavior = portletPreferences.getValue("assetLinkBehavior", "");
        
        if(_log.isDebugEnabled()){
	        _log.debug("linkToLayoutUuid: " + linkToLayoutUuid);
	        _log.debug("assetLinkBehavior: " + assetLinkBehavior);
	        _log.debug("showDetailMaximized: " + showDetailMaximized);
	        _log.debug("viewURL: " + viewURL.toString());
        	_log.debug("assetEntry layoutUuid: " + assetEntry.getLayoutUuid());
        }
        
        // The match ignores case, so "SHOWFULLCONTENT" also takes this branch. Passing false skips
        // the in-context lookup and always yields the full-content URL.
        if(assetLinkBehavior.equalsIgnoreCase("showFullContent")){
        	return getAssetViewURL(liferayPortletRequest, liferayPortletResponse, assetRenderer, assetEntry, false);
        } else { 
        	try {
        		// Only entries that carry a layout UUID try the in-context and detail-layout
        		// shortcuts. Any exception thrown in this block is swallowed, and building
        		// continues below.
        		if(Validator.isNotNull(assetEntry.getLayoutUuid())) {
        			String viewURLInContext = assetRenderer.getURLViewInContext(liferayPortletRequest, liferayPortletResponse, viewURL.toString());
        			//Check this for JournalArticles
        			if(Objects.equals(assetEntry.getClassName(), JournalArticle.class.getName())) {
        				// The lookup uses the current scope group and the current page's private
        				// flag, so a layout in the other public/private set is not found. fetch
        				// returns null rather than throwing.
        				Layout layout = LayoutLocalServiceUtil.fetchLayoutByUuidAndGroupId(assetEntry.getLayoutUuid(), themeDisplay.getScopeGroupId(), themeDisplay.getLayout().isPrivateLayout());
	            		// A journal article is sent to its layout's full URL only when that
	            		// layout's "layoutStyle" type setting is exactly "detail". With any other
	            		// value, the in-context check below still applies.
	            		if(Validator.isNotNull(layout) && Objects.deepEquals(layout.getTypeSettingsProperty("layoutStyle"), "detail")) {
	            			return  PortalUtil.getLayoutFullURL(layout,themeDisplay);
	            		}
        			}
        			// If the renderer hands back the URL it was given, or none, there is no
        			// in-context view, so building continues.
        			if(Validator.isNotNull(viewURLInContext) && !viewURL.toString().equals(viewURLInContext)) {
        				return viewURLInContext;
        			}
        		}
        	}catch (Exception ex) {}
        	
			// When a linked layout exists, viewURL is rebuilt to target it. If that layout has no
			// default asset publisher, a plain render URL is built instead. If the lookup fails,
			// the URL created at the start is kept.
			if (Validator.isNotNull(linkToLayoutUuid)) {
				try {
					Layout linkToLayout = LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(linkToLayoutUuid, 
							themeDisplay.getScopeGroupId(), themeDisplay.getLayout().isPrivateLayout());
					long linkLayoutPlid = linkToLayout.getPlid();
					String linkAssetPublisherPortletId = getDefaultAssetPublisherId(linkToLayout);
					
					if(Validator.isNotNull(linkAssetPublisherPortletId)) {
						viewURL = liferayPortletResponse.createLiferayPortletURL(linkLayoutPlid, linkAssetPublisherPortletId, LiferayPortletRequest.RENDER_PHASE, false);
					} else {
						viewURL = liferayPortletResponse.createLiferayPortletURL(LiferayPortletRequest.RENDER_PHASE);
					}
					
				} catch (NoSuchLayoutException e) {
				} catch (Exception e) { }
			}
			
			try {
				PortletURL viewFullContentURL = getBaseAssetViewURL(liferayPortletRequest, liferayPortletResponse,
						assetRenderer, assetEntry);

				String noSuchEntryRedirect = viewFullContentURL.toString();
				assetRenderer.getURLViewInContext(liferayPortletRequest, liferayPortletResponse,
						noSuchEntryRedirect);
			} catch (Exception e) {
				_log.error(e);
			}
			
			// These parameters tell the target portlet which asset to render with
			// view_content.jsp.
			viewURL.setParameter("mvcPath", "/view_content.jsp");
			viewURL.setParameter("type", assetRendererFactory.getType());
			viewURL.setParameter("assetEntryId", String.valueOf(assetEntry.getEntryId()));
			
			if (showDetailMaximized) {
    			viewURL.setParameter("p_p_state", WindowState.MAXIMIZED.toString());
    		}
     		// The maximized state is sent both as the portlet's parameter and, after
     		// serialization, as the portal's p_p_state parameter.
     		String assetViewURL = viewURL.toString();
			if (showDetailMaximized) {
				assetViewURL = HttpUtil.setParameter(assetViewURL, "p_p_state", WindowState.MAXIMIZED.toString());
			}

 			_log.debug("viewURL: " + viewURL.toString());
			return assetViewURL;
		}
	}

	/**
	 * Builds the full-content URL and attaches a redirect that returns to the current page and
	 * pagination. When viewInContext is true, the renderer's in-context URL is preferred if it
	 * exists.
	 */
	public String getAssetViewURL(
		LiferayPortletRequest liferayPortletRequest,
		LiferayPortletResponse liferayPortletResponse,
		AssetRenderer<?> assetRenderer, AssetEntry assetEntry,
		boolean viewInContext) {

		PortletURL viewFullContentURL = getBaseAssetViewURL(
			liferayPortletRequest, liferayPortletResponse, assetRenderer,
			assetEntry);

		PortletURL redirectURL =
			liferayPortletResponse.createRenderURL();

		// Missing parameters read as 0 or false. "cur" is always copied, but "delta" only when
		// positive, so a missing delta (0) is left off the redirect.
		int cur = ParamUtil.getInteger(liferayPortletRequest, "cur");
		int delta = ParamUtil.getInteger(liferayPortletRequest, "delta");
		boolean resetCur = ParamUtil.getBoolean(liferayPortletRequest, "resetCur");
		
		redirectURL.setParameter("cur", String.valueOf(cur));
		
		if(delta > 0) {
			redirectURL.setParameter("delta", String.valueOf(delta));
		}
		
		redirectURL.setParameter("resetCur", String.valueOf(resetCur));
		redirectURL.setParameter("assetEntryId", String.valueOf(assetEntry.getEntryId()));
		
		// The redirect is stored as the serialized string of the whole redirect URL.
		viewFullContentURL.setParameter("redirect", redirectURL.toString());

		String viewURL = null;

		if (viewInContext) {
			try {
				String noSuchEntryRedirect = viewFullContentURL.toString();

				viewURL = assetRenderer.getURLViewInContext(
					liferayPortletRequest, liferayPortletResponse,
					noSuchEntryRedirect);

				// The renderer returning exactly the URL it was given means there is no in-context
				// view, so no redirect is added.
				if (Validator.isNotNull(viewURL) &&
					!Objects.equals(viewURL, noSuchEntryRedirect)) {

					viewURL = HttpUtil.setParameter(
						viewURL, "redirect",
						PortalUtil.getCurrentURL(liferayPortletRequest));
				}
			} catch (Exception e) {
			}
		}

		// A null or empty result, including one left by an exception above, falls back to the
		// full-content URL.
		if (Validator.isNull(viewURL)) {
			viewURL = viewFullContentURL.toString();
		}

		return viewURL;
	}

	/**
	 * Returns a render URL that still accepts parameters, so callers can add a redirect before
	 * serializing it.
	 */
	PortletURL getBaseAssetViewURL(
		LiferayPortletRequest liferayPortletRequest,
		LiferayPortletResponse liferayPortletResponse,
		AssetRenderer<?> assetRenderer, AssetEntry assetEntry) 
	{
		PortletURL viewFullContentURL =
		    liferayPortletResponse.createRenderURL();
		
		PortletPreferences portletPreferences = liferayPortletRequest.getPreferences();
		
		String linkToLayoutUuid = portletPreferences.getValue("linkToLayoutUuid", portletPreferences.getValue("portletSetupLinkToLayoutUuid", ""));
		
		boolean showDetailMaximized = GetterUtil.getBoolean(portletPreferences.getValue("showDetailMaximized", StringPool.FALSE));
		
		
		// The theme display is read only when a linked layout is configured. Lookup failures leave
		// the default render URL in place.
		if (Validator.isNotNull(linkToLayoutUuid)){
			
			ThemeDisplay themeDisplay = (ThemeDisplay)liferayPortletRequest.getAttribute(WebKeys.THEME_DISPLAY);
		
			try { 
				Layout linkToLayout = LayoutLocalServiceUtil.getLayoutByUuidAndGroupId(linkToLayoutUuid, 
						themeDisplay.getScopeGroupId(), themeDisplay.getLayout().isPrivateLayout());
				long linkLayoutPlid = linkToLayout.getPlid();
				String linkAssetPublisherPortletId = getDefaultAssetPublisherId(linkToLayout);
				
				if(Validator.isNotNull(linkAssetPublisherPortletId)) {
					viewFullContentURL = liferayPortletResponse.createLiferayPortletURL(linkLayoutPlid, linkAssetPublisherPortletId, LiferayPortletRequest.RENDER_PHASE, false);
				} else {
					viewFullContentURL = liferayPortletResponse.createLiferayPortletURL(LiferayPortletRequest.RENDER_PHASE);
				}
				
			} catch (NoSuchLayoutException e) {
			} catch (Exception e) { }
		
		}
	    
		try {
			// If the portal rejects the maximized state, the error is logged and the URL keeps its
			// default window state.
			if(showDetailMaximized) {
				viewFullContentURL.setWindowState(WindowState.MAXIMIZED);
			}
		} catch (WindowStateException wse) {
			_log.error(wse);
		}
	    
		viewFullContentURL.setParameter("mvcPath", "/view_content.jsp");
		viewFullContentURL.setParameter("assetEntryId",
		    String.valueOf(assetEntry.getEntryId()));

		AssetRendererFactory<?> assetRendererFactory =
		    assetRenderer.getAssetRendererFactory();

		viewFullContentURL.setParameter("type", assetRendererFactory.getType());

		String urlTitle = assetRenderer.getUrlTitle(
		    liferayPortletRequest.getLocale());

		if (Validator.isNotNull(urlTitle)) {
			ThemeDisplay themeDisplay =
			    (ThemeDisplay) liferayPortletRequest.getAttribute(
			        WebKeys.THEME_DISPLAY);

			// "groupId" is added only when the asset belongs to a group other than the current
			// scope group.
			if (assetRenderer.getGroupId() != themeDisplay.getScopeGroupId()) {
				viewFullContentURL.setParameter(
			        "groupId", String.valueOf(assetRenderer.getGroupId()));
			}

			// replaceAll takes a regular expression. Slashes become dashes, then runs of two or
			// more dashes collapse into one. For example, "a/b//c" becomes "a-b--c" and then
			// "a-b-c".
			urlTitle = urlTitle.replaceAll("/", StringPool.DASH);
			urlTitle = urlTitle.replaceAll(StringBundler.concat(StringPool.DASH,StringPool.DASH,StringPool.PLUS),StringPool.DASH);

			viewFullContentURL.setParameter("urlTitle", urlTitle);
		}

		return viewFullContentURL;
	}
	
	/**
	 * Returns the empty string when the layout has no "default-asset-publisher-portlet-id"
	 * setting, which both callers treat as no portlet.
	 */
	private String getDefaultAssetPublisherId(Layout layout) {
		UnicodeProperties typeSettingsProperties = layout.getTypeSettingsProperties();
		
		return typeSettingsProperties.getProperty("default-asset-publisher-portlet-id", "");
	}
}
