package as.asac;

import as.asac.stubs.Example;
import as.asac.stubs.StandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.BeforeClass;

/**
 * Loads the shared test seed (every file of src/test/resources/seed, as one content) into the
 * stand-in host, and takes the tools from the map that prepare() fills, as the example does.
 */
public abstract class SeededTestCase {

	@BeforeClass
	public static void seed() throws Exception {
		try (Stream<Path> files = Files.list(Paths.get("src/test/resources/seed"))) {
			StandIn.start(files.sorted().toArray(Path[]::new));
		}
		context = Example.context();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T tool(String key) {
		return (T)context.get(key);
	}

	protected static Map<String, Object> context;

}
