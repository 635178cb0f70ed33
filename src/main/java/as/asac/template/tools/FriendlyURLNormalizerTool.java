/*
 * Declares one call that normalizes friendly URL text for templates.
 */
package as.asac.template.tools;

public interface FriendlyURLNormalizerTool {
  public String normalize(String friendlyURL);
}
