/*
 * start wires the host on its first call only, since _framework stays set once _wire has started
 * Felix; every call, first or later, then reloads the seeded content.
 */
package as.asac.stubs;

import com.liferay.document.library.kernel.util.DLUtil;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.BeanPropertiesUtil;
import com.liferay.portal.kernel.bean.BeanProperties;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.json.JSONFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.language.Language;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactory;
import com.liferay.portal.kernel.portlet.PortletPreferencesFactoryUtil;
import com.liferay.portal.kernel.portlet.PortletURLFactory;
import com.liferay.portal.kernel.portlet.PortletURLFactoryUtil;
import com.liferay.portal.kernel.util.CalendarFactoryUtil;
import com.liferay.portal.kernel.util.DateFormatFactoryUtil;
import com.liferay.portal.kernel.util.FastDateFormatFactoryUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.Http;
import com.liferay.portal.kernel.util.HttpUtil;
import com.liferay.portal.kernel.util.Localization;
import com.liferay.portal.kernel.util.LocalizationUtil;
import com.liferay.portal.kernel.util.MimeTypes;
import com.liferay.portal.kernel.util.MimeTypesUtil;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.webcache.WebCachePool;
import com.liferay.portal.kernel.webcache.WebCachePoolUtil;
import com.liferay.portal.kernel.xml.SAXReader;
import com.liferay.portal.kernel.xml.SAXReaderUtil;
import com.liferay.portal.util.CalendarFactoryImpl;
import com.liferay.portal.util.DateFormatFactoryImpl;
import com.liferay.portal.util.FastDateFormatFactoryImpl;
import com.liferay.portal.util.HtmlImpl;
import com.liferay.portlet.documentlibrary.util.DLImpl;
import com.liferay.registry.BasicRegistryImpl;
import com.liferay.registry.RegistryUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

/**
 * Stand-in for the Liferay host: wires Liferay's own util and service classes to the stand-ins
 * in this folder, the way Liferay wires them to its implementations, and loads the portal's
 * content from a JSON seed (see Content). Kernel services are found through the bean locator,
 * module services through a Felix framework started here, and the utils through their setters.
 */
public final class StandIn {

	/** Module services, which Liferay's XxxUtil classes track through OSGi. */
	private static final String[] _MODULE_SERVICES = {
		"com.liferay.journal.service.JournalArticleLocalService",
		"com.liferay.journal.service.JournalArticleService",
		"com.liferay.dynamic.data.mapping.service.DDMStructureLocalService",
		"com.liferay.site.navigation.service.SiteNavigationMenuLocalService",
		"com.liferay.site.navigation.service.SiteNavigationMenuItemLocalService",
		"com.liferay.style.book.service.StyleBookEntryLocalService"
	};

	/** Wires the host once, then replaces its content with the seed files'. */
	public static synchronized void start(Path... seeds) throws IOException {
		if (_framework == null) {
			_wire();
		}
		Content.load(seeds);
	}

	/** The started OSGi framework, for the FrameworkUtilHelper stand-in. */
	public static Felix framework() {
		return _framework;
	}

	private static void _wire() {
		PropsUtil.setProps(Handlers.of(Props.class));
		RegistryUtil.setRegistry(new BasicRegistryImpl());
		PortalBeanLocatorUtil.setBeanLocator(Handlers.of(BeanLocator.class));

		new HtmlUtil().setHtml(new HtmlImpl());
		new JSONFactoryUtil().setJSONFactory(Handlers.of(JSONFactory.class));
		new LanguageUtil().setLanguage(Handlers.of(Language.class));
		new PortalUtil().setPortal(Handlers.of(Portal.class));
		new LocalizationUtil().setLocalization(Handlers.of(Localization.class));
		new WebCachePoolUtil().setWebCachePool(Handlers.of(WebCachePool.class));
		new MimeTypesUtil().setMimeTypes(Handlers.of(MimeTypes.class));
		new DateFormatFactoryUtil().setDateFormatFactory(new DateFormatFactoryImpl());
		new FastDateFormatFactoryUtil().setFastDateFormatFactory(new FastDateFormatFactoryImpl());
		new CalendarFactoryUtil().setCalendarFactory(new CalendarFactoryImpl());
		new BeanPropertiesUtil().setBeanProperties(Handlers.of(BeanProperties.class));
		new PortletPreferencesFactoryUtil().setPortletPreferencesFactory(Handlers.of(PortletPreferencesFactory.class));
		new PortletURLFactoryUtil().setPortletURLFactory(Handlers.of(PortletURLFactory.class));
		new HttpUtil().setHttp(Handlers.of(Http.class));
		new SAXReaderUtil().setSAXReader(Handlers.of(SAXReader.class));
		new DLUtil().setDL(new DLImpl());

		Map<String, String> configuration = new HashMap<>();
		configuration.put(Constants.FRAMEWORK_STORAGE, new File("target/felix-cache").getAbsolutePath());
		configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix framework = new Felix(configuration);
		try {
			framework.start();
		}
		catch (BundleException e) {
			throw new IllegalStateException(e);
		}
		_framework = framework;
		BundleContext context = framework.getBundleContext();
		// Only these six module services are registered, each with no properties; a Liferay util
		// that tracks any other module service finds none here.
		for (String name : _MODULE_SERVICES) {
			try {
				context.registerService(name, Handlers.of(Class.forName(name)), null);
			}
			catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static volatile Felix _framework;

	private StandIn() {
	}

}
