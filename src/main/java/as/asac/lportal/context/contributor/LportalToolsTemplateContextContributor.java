/*
 * Registers an immediately activated OSGi component, with type GLOBAL, that contributes variables
 * to the template context by putting a fixed set of helper objects into the context map. Each
 * helper comes from a getInstance singleton accessor, so all templates and requests share the same
 * helper instances rather than building new ones. The request argument is never read, so the same
 * entries are added whatever the request.
 */
package as.asac.lportal.context.contributor;

import as.asac.template.tools.AssetCategoryToolImpl;
import as.asac.template.tools.AssetPublisherToolImpl;
import as.asac.template.tools.AssetToolImpl;
import as.asac.template.tools.BreadcrumbToolImpl;
import as.asac.template.tools.DDMStructureToolImpl;
import as.asac.template.tools.DLToolImpl;
import as.asac.template.tools.FriendlyURLNormalizerToolImpl;
import as.asac.template.tools.GeoToolImpl;
import as.asac.template.tools.GetUrlContentImpl;
import as.asac.template.tools.GroupToolImpl;
import as.asac.template.tools.JournalToolImpl;
import as.asac.template.tools.LayoutToolImpl;
import as.asac.template.tools.LocalizationToolImpl;
import as.asac.template.tools.MathUtilToolImpl;
import as.asac.template.tools.PortletToolImpl;
import as.asac.template.tools.ThemeToolImpl;
import as.asac.template.tools.TypeSettingsToolImpl;
import as.asac.template.tools.URLDecoderImpl;
import as.asac.template.tools.WeatherToolImpl;

import com.liferay.portal.kernel.template.TemplateContextContributor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.osgi.service.component.annotations.Component;

/**
 * Utilitário que contem as implementações das instancias das classes de utilitários
 */
@Component(
		immediate = true,
		property = {"type=GLOBAL"},
		service = TemplateContextContributor.class
)
public class LportalToolsTemplateContextContributor implements TemplateContextContributor {

	// The keys written here become the variable names that templates use, so renaming a key breaks
	// any template that refers to it. A key already present in contextObjects is overwritten.
	public void prepare(Map<String, Object> contextObjects, HttpServletRequest request) {
		// Here we add our utility class to the freemarker context
		contextObjects.put("sample_text", "This is some sample text.");
		// The category helper looks up category properties, groups categories by vocabulary, and
		// resolves category ids from vocabulary and category names.
		contextObjects.put("assetCategoryTool", AssetCategoryToolImpl.getInstance());
		contextObjects.put("assetPublisherTool", AssetPublisherToolImpl.getInstance());
		contextObjects.put("assetTool", AssetToolImpl.getInstance());
		contextObjects.put("breadcrumbTool", BreadcrumbToolImpl.getInstance());
		contextObjects.put("ddmStructureTool", DDMStructureToolImpl.getInstance());
		contextObjects.put("dlTool", DLToolImpl.getInstance());
		contextObjects.put("friendlyURLNormalizerTool", FriendlyURLNormalizerToolImpl.getInstance());
		contextObjects.put("getUrlContent", GetUrlContentImpl.getInstance());
		contextObjects.put("groupTool", GroupToolImpl.getInstance());
		contextObjects.put("journalTool", JournalToolImpl.getInstance());
		contextObjects.put("layoutTool", LayoutToolImpl.getInstance());
		contextObjects.put("portletTool", PortletToolImpl.getInstance());
		contextObjects.put("themeTool", ThemeToolImpl.getInstance());
		contextObjects.put("typeSettingsTool", TypeSettingsToolImpl.getInstance());
		contextObjects.put("urlDecoder", URLDecoderImpl.getInstance());
		contextObjects.put("weatherTool", WeatherToolImpl.getInstance());
		contextObjects.put("geoTool", GeoToolImpl.getInstance());
		contextObjects.put("mathUtilTool", MathUtilToolImpl.getInstance());
		// Each entry is independent, so their order here does not matter. Adding a tool needs only
		// another put with a unique key.
		contextObjects.put("localizationTool", LocalizationToolImpl.getInstance());
	}

}
