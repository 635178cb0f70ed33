/*
 * Passes friendly URL text straight to Liferay's FriendlyURLNormalizerUtil and returns its result,
 * through a single lazily created instance that templates obtain from getInstance.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.util.FriendlyURLNormalizerUtil;

public class FriendlyURLNormalizerToolImpl implements FriendlyURLNormalizerTool {
  private FriendlyURLNormalizerToolImpl() {}
  private static class SingletonHelper {
    private static final FriendlyURLNormalizerToolImpl INSTANCE = new FriendlyURLNormalizerToolImpl();
  }
  public static FriendlyURLNormalizerToolImpl getInstance() {
    return SingletonHelper.INSTANCE;
  }
  @MethodInfo(params = "String friendlyURL")
  public String normalize(String friendlyURL) {
    return FriendlyURLNormalizerUtil.normalize(friendlyURL);
  }
}
