package as.asac.template.tools;

/**
 * The overloads differ only in which of charset, user agent, transform and customSleep the caller
 * supplies.
 */
public interface GetUrlContent {
	public String getContent(String url);
	public String getContent(String url, int customSleep);
	public String getContent(String url, String charset);
	public String getContent(String url, String charset, int customSleep);
	public String getContent(String url, String charset, String userAgent);
	public String getContent(String url, String charset, String userAgent, int customSleep);
	public String getContentTransform(String url, String transform);
	public String getContentTransform(String url, String transform, int customSleep);
	public String getContentTransform(String url, String transform, String charset);
	public String getContentTransform(String url, String transform, String charset, int customSleep);
}
