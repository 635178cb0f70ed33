package as.asac.stubs;

import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Stand-in for Liferay's OSGi container: answers FrameworkUtil.getBundle(..) with the Felix
 * framework that StandIn started, so Liferay's module service utils can open their trackers.
 */
public class FrameworkUtilHelperStandIn implements FrameworkUtilHelper {

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		return Optional.ofNullable(StandIn.framework());
	}

}
