package as.asac.stubs.model;

import com.liferay.dynamic.data.mapping.exception.StructureFieldException;
import com.liferay.dynamic.data.mapping.model.DDMForm;
import com.liferay.dynamic.data.mapping.model.DDMFormField;
import com.liferay.dynamic.data.mapping.model.LocalizedValue;
import com.liferay.portal.kernel.util.LocaleUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Liferay's DDMStructure model: its DDMForm (Liferay's own DDMForm, DDMFormField and
 * LocalizedValue) built from the seeded "definition", in Liferay's definition shape:
 * {"defaultLanguageId", "fields": [{"name", "label": {languageId: text}, "dataType", "type",
 * "repeatable", "nestedFields": [..]}]}.
 */
public class DDMStructureModel {

	public DDMStructureModel(Map<String, Object> entity) {
		_entity = entity;
	}

	@SuppressWarnings("unchecked")
	public DDMForm getDDMForm() {
		Map<String, Object> definition = (Map<String, Object>)_entity.get("definition");
		DDMForm ddmForm = new DDMForm();
		Locale defaultLocale = LocaleUtil.fromLanguageId(String.valueOf(definition.getOrDefault("defaultLanguageId", "en_US")));
		ddmForm.setDefaultLocale(defaultLocale);
		// Only the default locale is made available here, while Liferay reads the definition's
		// "availableLanguageIds" into the form's available locales.
		ddmForm.addAvailableLocale(defaultLocale);
		for (Map<String, Object> field : (List<Map<String, Object>>)definition.get("fields")) {
			ddmForm.addDDMFormField(_field(field, defaultLocale));
		}
		return ddmForm;
	}

	public DDMFormField getDDMFormField(String fieldName) throws StructureFieldException {
		DDMFormField ddmFormField = getDDMForm().getDDMFormFieldsMap(true).get(fieldName);
		if (ddmFormField == null) {
			throw new StructureFieldException("Unable to find field " + fieldName);
		}
		return ddmFormField;
	}

	public boolean hasField(String fieldName) {
		return getDDMForm().getDDMFormFieldsMap(true).containsKey(fieldName);
	}

	@SuppressWarnings("unchecked")
	private static DDMFormField _field(Map<String, Object> field, Locale defaultLocale) {
		// Only name, type, dataType, repeatable, label and nestedFields are read, while Liferay
		// also reads field keys such as localizable, required and options.
		DDMFormField ddmFormField = new DDMFormField(String.valueOf(field.get("name")), String.valueOf(field.getOrDefault("type", "text")));
		ddmFormField.setDataType(String.valueOf(field.getOrDefault("dataType", "string")));
		ddmFormField.setRepeatable(Boolean.TRUE.equals(field.get("repeatable")));
		LocalizedValue label = new LocalizedValue(defaultLocale);
		((Map<String, Object>)field.getOrDefault("label", Map.of())).forEach((languageId, text) -> label.addString(LocaleUtil.fromLanguageId(languageId), String.valueOf(text)));
		ddmFormField.setLabel(label);
		for (Map<String, Object> nested : (List<Map<String, Object>>)field.getOrDefault("nestedFields", List.of())) {
			ddmFormField.addNestedDDMFormField(_field(nested, defaultLocale));
		}
		return ddmFormField;
	}

	private final Map<String, Object> _entity;

}
