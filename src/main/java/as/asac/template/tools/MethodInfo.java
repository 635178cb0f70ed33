/*
 * Package-private annotation, kept at runtime, that tags tool methods with free-text params
 * descriptions.
 */
package as.asac.template.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@interface MethodInfo {

	String[] params();

}
