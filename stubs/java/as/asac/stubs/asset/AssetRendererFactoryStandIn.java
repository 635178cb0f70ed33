package as.asac.stubs.asset;

import as.asac.stubs.Handlers;

import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.model.AssetRendererFactory;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.journal.model.JournalArticle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Liferay's asset renderer factories (as AssetRendererFactoryRegistryUtil finds them
 * by class name): web content ("content") and documents ("document"); other classes have none.
 */
public class AssetRendererFactoryStandIn {

	private static final Map<String, String> _TYPES = new HashMap<>();

	static {
		_TYPES.put(JournalArticle.class.getName(), "content");
		_TYPES.put(DLFileEntry.class.getName(), "document");
	}

	/** The factory of the class name, or null. */
	public static AssetRendererFactory<?> of(String className) {
		return _TYPES.containsKey(className) ? Handlers.proxy(AssetRendererFactory.class, new AssetRendererFactoryStandIn(className)) : null;
	}

	AssetRendererFactoryStandIn(String className) {
		_className = className;
	}

	public AssetRenderer<?> getAssetRenderer(long classPK) {
		return Handlers.proxy(AssetRenderer.class, new AssetRendererStandIn(of(_className), _className, classPK));
	}

	public String getType() {
		return _TYPES.get(_className);
	}

	private final String _className;

}
