/*
 * Returns a random int between two bounds, both included and in either order, computing the upper
 * limit as a long so that Integer.MAX_VALUE + 1 cannot overflow. One instance is shared through a
 * holder class, which the JVM initializes on the first getInstance call.
 */
package as.asac.template.tools;

import java.util.concurrent.ThreadLocalRandom;

public class MathUtilToolImpl implements MathUtilTool {

	@Override
	@MethodInfo(params = "int min, int max")
	public int random(int min, int max) {
		// Both bounds are included, in whichever order they come.
		return (int)ThreadLocalRandom.current().nextLong(Math.min(min, max), Math.max(min, max) + 1L);
	}

	private MathUtilToolImpl() {}
	private static class SingletonHelper {
		private static final MathUtilToolImpl INSTANCE = new MathUtilToolImpl();
	}
	public static MathUtilToolImpl getInstance() {
		return SingletonHelper.INSTANCE;
	}
}
