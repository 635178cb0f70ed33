package as.asac.template.tools;

import com.liferay.portal.kernel.util.UnicodeProperties;

/**
 * @description Public Class TypeSettings Tools Implementation
 * @class TypeSettingsToolImpl
 */
public class TypeSettingsToolImpl implements TypeSettingsTool {
 
																					 // Private attributes and Constructor TypeSettings Implementation
	private TypeSettingsToolImpl() {
	}
																					 // Static class SingletonHelper
	private static class SingletonHelper {
		private static final TypeSettingsToolImpl INSTANCE = new TypeSettingsToolImpl();
	}
																					 // Instance, Constructor and getInstance Method
	public static TypeSettingsToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	/**
	 * Get the UnicodeProperties class into your layout
	 * @param typeSettings
	 * @return UnicodeProperties object
	 */
	@MethodInfo(params = "String typeSettings")
	@Override
	public UnicodeProperties getUnicodeProperties(String typeSettings) {
		// A new instance is built on each call, so changes to it never touch the source string.
		UnicodeProperties unicodeProperties = new UnicodeProperties();
		// fastLoad reads newline-separated key=value lines; for example, "a=1\nb=2" gives get("b")
		// = "2".
		unicodeProperties.fastLoad(typeSettings);
		return unicodeProperties;
	}
	
 /**
	 * Get the value of a key from a type settings string.
	 * @param typeSettings type settings string, e.g. layout.getTypeSettings()
	 * @param key the key to look up
	 * @return String-> Value 
	 */ 
	@MethodInfo(params = "String typeSettings, String key")
	@Override
	public String getTypeSettingsKey(String typeSettings, String key) {
		String value = "";
		UnicodeProperties unicodeProperties = new UnicodeProperties();
		unicodeProperties.fastLoad(typeSettings);
		// UnicodeProperties is a HashMap, so a missing key returns null, not the "" set above.
		value = unicodeProperties.get(key);
		return value;
	}  
	
	/**
	 * Get the value of a key from already loaded UnicodeProperties.
	 * @category UNICODEPROPERTIES
	 * @param unicodeProperties the loaded type settings
	 * @param key the key to look up
	 * @return String-> Value 
	 */
	@MethodInfo(params = "UnicodeProperties unicodeProperties, String key")
	@Override
	public String getTypeSettingsKey(UnicodeProperties unicodeProperties, String key) {
		String value = "";
		// A missing key also returns null here, and a null map throws NullPointerException.
		value = unicodeProperties.get(key);
		return value;
	} 
    
}
