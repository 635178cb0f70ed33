/*
 * Declares a single operation returning a random int from min and max.
 */
package as.asac.template.tools;

public interface MathUtilTool {

	int random(int min, int max);
}
