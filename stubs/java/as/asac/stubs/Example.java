package as.asac.stubs;

import as.asac.lportal.context.contributor.LportalToolsTemplateContextContributor;
import as.asac.stubs.portlet.LiferayPortlets;

import com.liferay.portal.kernel.model.Company;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.service.CompanyLocalServiceUtil;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.service.PortletPreferencesLocalServiceUtil;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.PortletKeys;
import com.liferay.portal.kernel.util.Validator;
import com.liferay.portal.kernel.util.WebKeys;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The example, doing Liferay's part: loads a seed into the stand-in host, builds the request and
 * ThemeDisplay of the page the seed's "request" entity names, lets the module's context
 * contributor prepare the template context, adds the variables Liferay gives every template,
 * and renders a FreeMarker template with it.
 *
 * Usage: Example seed.json template.ftl
 */
public class Example {

	public static void main(String[] args) throws Exception {
		try {
			StandIn.start(Paths.get(args[0]));
			System.out.println(render(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)));
		}
		finally {
			StandIn.framework().stop();
		}
	}

	/** Renders the template text with the context of the seeded request. */
	public static String render(String template) throws Exception {
		Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
		StringWriter out = new StringWriter();
		new Template("template", new StringReader(template), configuration).process(context(), out);
		return out.toString();
	}

	/**
	 * The template context: what prepare() puts, the variables Liferay gives every template and,
	 * when the request names a portlet, its renderRequest and renderResponse.
	 */
	public static Map<String, Object> context() throws Exception {
		MockHttpServletRequest request = request();
		ThemeDisplay themeDisplay = (ThemeDisplay)request.getAttribute(WebKeys.THEME_DISPLAY);
		Map<String, Object> context = new HashMap<>();
		new LportalToolsTemplateContextContributor().prepare(context, request);
		context.put("themeDisplay", themeDisplay);
		context.put("request", request);
		context.put("locale", themeDisplay.getLocale());
		context.put("timeZone", themeDisplay.getTimeZone());
		context.put("layout", themeDisplay.getLayout());
		context.put("scopeGroupId", themeDisplay.getScopeGroupId());
		context.put("plid", themeDisplay.getPlid());
		context.put("companyId", themeDisplay.getCompanyId());
		String portletId = themeDisplay.getPortletDisplay().getId();
		if (Validator.isNotNull(portletId)) {
			// What Liferay gives the display template of that portlet on the page.
			context.put("renderRequest", LiferayPortlets.request(request, PortletPreferencesLocalServiceUtil.getPreferences(themeDisplay.getCompanyId(), PortletKeys.PREFS_OWNER_ID_DEFAULT, PortletKeys.PREFS_OWNER_TYPE_LAYOUT, themeDisplay.getPlid(), portletId)));
			context.put("renderResponse", LiferayPortlets.response(request, portletId));
		}
		return context;
	}

	/** The request of the seed's "request" entity, holding its ThemeDisplay. */
	public static MockHttpServletRequest request() throws Exception {
		Map<String, Object> seeded = Content.all("requests").get(0);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", (String)Models.convert(seeded.get("currentURL"), String.class));
		request.setServerName((String)Models.convert(seeded.get("serverName"), String.class));
		Company company = CompanyLocalServiceUtil.getCompany((Long)Models.convert(seeded.get("companyId"), long.class));
		Layout layout = LayoutLocalServiceUtil.getLayout((Long)Models.convert(seeded.get("plid"), long.class));
		Locale locale = LocaleUtil.fromLanguageId((String)Models.convert(seeded.get("languageId"), String.class));

		ThemeDisplay themeDisplay = new ThemeDisplay();
		themeDisplay.setRequest(request);
		themeDisplay.setCompany(company);
		themeDisplay.setLayout(layout);
		themeDisplay.setPlid(layout.getPlid());
		themeDisplay.setScopeGroupId(layout.getGroupId());
		themeDisplay.setSiteGroupId(layout.getGroupId());
		themeDisplay.setLayoutSet(layout.getLayoutSet());
		themeDisplay.setLocale(locale);
		themeDisplay.setLanguageId(LocaleUtil.toLanguageId(locale));
		themeDisplay.setTimeZone(TimeZone.getTimeZone((String)Models.convert(seeded.get("timeZoneId"), String.class)));
		themeDisplay.setPortalURL((String)Models.convert(seeded.get("portalURL"), String.class));
		themeDisplay.setServerName(request.getServerName());
		themeDisplay.setPathFriendlyURLPublic("/web");
		themeDisplay.setPathFriendlyURLPrivateGroup("/group");
		themeDisplay.setPathFriendlyURLPrivateUser("/user");
		themeDisplay.getPortletDisplay().setId((String)Models.convert(seeded.get("portletId"), String.class));
		request.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay);
		request.setAttribute(WebKeys.LAYOUT, layout);
		return request;
	}

}
