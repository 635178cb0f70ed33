package as.asac.template.tools;

import com.liferay.dynamic.data.mapping.model.DDMFormField;
import com.liferay.dynamic.data.mapping.model.DDMStructure;
import com.liferay.dynamic.data.mapping.service.DDMStructureLocalServiceUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Locale;

/**
 * @see DDMStructureTool
 */
public class DDMStructureToolImpl implements DDMStructureTool {

	private static Log _log = LogFactoryUtil.getLog(DDMStructureToolImpl.class);
	
	/**
	 * Return label of field
	 * 
	 * @param structureId
	 * @param fieldName
	 * @param locale
	 * @return Label of field
	 */
	@Override
	@MethodInfo(params = "long structureId, String fieldName, Locale locale")
	public String getFieldLabel(long structureId, String fieldName, Locale locale) {
		 
		String value = "";

		if (_log.isDebugEnabled()) {
			_log.debug("structureId: " + structureId);
			_log.debug("fieldName: " + fieldName);
			_log.debug("locale: " + locale);
		}
		
		try {
			// An unknown structureId gives null here, leaving the result "".
			DDMStructure ddmStructure = DDMStructureLocalServiceUtil.fetchStructure(structureId);
			
			// hasField is checked first so that getDDMFormField is only called for fields the
			// structure defines. An unknown name returns "" instead of reaching it.
			if (Validator.isNotNull(ddmStructure) && ddmStructure.hasField(fieldName)) {
				DDMFormField ddmFormField = ddmStructure.getDDMFormField(fieldName);
				
				value = ddmFormField.getLabel().getString(locale);
			}
		} catch (Exception e) {
			// Any lookup failure is logged, and the method still returns "" rather than
			// propagating the error.
			_log.error(e);
		}
		
		return value;
	}

	/**
	 * Private constructor for the singleton.
	 */
	private DDMStructureToolImpl() {	}
	
	/** 
	 * Lazy holder has to be used within private static class for the JVM internally synchronization just ensures that when one thread
	 * accesses the inner class, all the previous changes made by other threads are visible.
	 */
	private static class SingletonHelper  {
        private static final DDMStructureToolImpl INSTANCE = new DDMStructureToolImpl();
    }
	
	/**
	 * Return the current instance for this singleton.
	 * 
	 * @return - DDMStructureToolImpl instance.
	 */
	public static DDMStructureToolImpl getInstance() {
		// Unlike the other tools, this returns the implementation type rather than the interface.
		return SingletonHelper.INSTANCE;
	}

}
