package as.asac.template.tools;

/**
 * The overloads differ only in which of charset, mime type, transform and timeout the caller
 * supplies.
 */
public interface GetUrlContent {
	public String getContent(String url);
	public String getContent(String url, int timeout);
	public String getContent(String url, String charset);
	public String getContent(String url, String charset, int timeout);
	public String getContent(String url, String charset, String mimeType);
	public String getContent(String url, String charset, String mimeType, int timeout);
	public String getContentTransform(String url, String transform);
	public String getContentTransform(String url, String transform, int timeout);
	public String getContentTransform(String url, String transform, String charset);
	public String getContentTransform(String url, String transform, String charset, int timeout);
}
