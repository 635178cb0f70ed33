/*
 * Fetches text from a URL with an HTTP GET and can run XML through an XSLT stylesheet given as a
 * string. Every fetch ends in the four-argument getContent, which sets the charset, the Accept
 * header and a timeout in seconds, and returns blank on any failure. The transform overloads
 * either fetch the path first or take the path itself as the XML. They then build a fresh
 * secure-processing TransformerFactory per call and collect the output in a string. One shared
 * instance is handed out through a lazily initialised holder class.
 */
package as.asac.template.tools;

import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.util.Validator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class GetUrlContentImpl implements GetUrlContent {

    private Log log = LogFactoryUtil.getLog(GetUrlContentImpl.class.getName());
    private static final String defaultMimeType = "text/html";
    private static final String defaultEncoding = "UTF-8";

    /**
     * Default timeout in seconds, used when a caller passes zero or less; getContent multiplies it
     * by 1000, so it becomes 5000 ms.
     */
    private static final int timeout = 5;

    private GetUrlContentImpl() {
	super();
    }

    /**
     * The holder is initialised only on the first getInstance call, and JVM class initialisation
     * builds exactly one instance even under concurrent calls.
     */
    private static class SingletonHelper {

	private static final GetUrlContentImpl INSTANCE = new GetUrlContentImpl();
    }

    public static GetUrlContentImpl getInstance() {

	return SingletonHelper.INSTANCE;
    }

    /**
     * Secure processing limits what stylesheets may do, and a blank ACCESS_EXTERNAL_DTD allows no
     * protocol for external DTDs. A factory that does not know that attribute throws
     * IllegalArgumentException, which is only logged at debug level, so the factory is still
     * returned.
     */
    private TransformerFactory newTransformerFactory() throws TransformerConfigurationException {

	TransformerFactory factory = TransformerFactory.newInstance();
	factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	try {
	    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, StringPool.BLANK);
	} catch (IllegalArgumentException e) {
	    log.debug(e);
	}
	return factory;
    }

    @Override
    @MethodInfo(params = "String path, String xsl, String encoding")
    public String getContentTransform(String path, String xsl, String encoding) {

	// Stays blank when there is no XML or the transformation fails, so callers get blank rather
	// than null from this path.
	String transform = StringPool.BLANK;
	// Only a string that validates as a URL is fetched, with the given encoding, text/html and the
	// default timeout; anything else is taken to be the XML text itself.
	String xml = Validator.isUrl(path) ? getContent(path, encoding) : path;
	log.debug("path: " + path);
	log.debug("xml: " + xml);
	log.debug("xsl: " + xsl);

	if (Validator.isNotNull(xml)) {
	    StreamSource xslSource = new StreamSource(new StringReader(xsl));
	    StreamSource xmlInSource = new StreamSource(new StringReader(xml));
	    log.debug("Strems OK");

	    try {
		// The xsl string is parsed here; a malformed stylesheet raises
		// TransformerConfigurationException, a subclass of TransformerException, and ends in the
		// catch below.
		Transformer tf = newTransformerFactory().newTransformer(xslSource);

		log.debug("Transformer");
		StringWriter xmlOutWriter = new StringWriter();
		log.debug("StringWritter");
		tf.transform(xmlInSource, new StreamResult(xmlOutWriter));
		log.debug("Transofmr");
		transform = xmlOutWriter.toString();
		log.debug("Writter");

	    } catch (TransformerException e) {
		log.error(e);
	    }

	}

	return transform;
    }

    @Override
    @MethodInfo(params = "String path, String xsl")
    public String getContentTransform(String path, String xsl) {

	String transform = StringPool.BLANK;
	// Unlike the encoding overload, this one always fetches, so path must be a URL; otherwise
	// getContent fails and the result is blank.
	String xml = getContent(path);

	if (Validator.isNotNull(xml)) {
	    StreamSource xslSource = new StreamSource(new StringReader(xsl));
	    StreamSource xmlInSource = new StreamSource(new StringReader(xml));
	    log.debug("Strems OK");

	    try {
		Transformer tf = newTransformerFactory().newTransformer(xslSource);

		log.debug("Transformer");
		StringWriter xmlOutWriter = new StringWriter();
		log.debug("StringWritter");
		tf.transform(xmlInSource, new StreamResult(xmlOutWriter));
		log.debug("Transofmr");
		transform = xmlOutWriter.toString();
		log.debug("Writter");

	    } catch (TransformerException e) {
		log.error(e);
	    }

	}

	return transform;
    }

    @Override
    @MethodInfo(params = "String path, String xslt, int timeout")
    public String getContentTransform(String path, String xslt, int timeout) {

	return getContentTransform(path, xslt, defaultEncoding, timeout);
    }

    @Override
    @MethodInfo(params = "String path, String xslt, String encoding, int timeout")
    public String getContentTransform(String path, String xslt, String encoding, int timeout) {

	// Only a URL is fetched here, and the text then goes to the three-argument overload, which
	// runs Validator.isUrl again, so fetched text that itself validated as a URL would be fetched
	// a second time.
	return getContentTransform(Validator.isUrl(path) ? getContent(path, encoding, timeout) : path, xslt, encoding);
    }

    @Override
    @MethodInfo(params = "String path, String encoding, String mimeType, int timeOut")
    public String getContent(String path, String encoding, String mimeType, int timeOut) {

	String content = StringPool.BLANK;
	HttpURLConnection conn = null;
	BufferedReader br = null;
	try {

	    // A path that is not a well-formed URL throws MalformedURLException, which the general
	    // handler below catches, giving blank.
	    URL url = new URL(path);

	    conn = (HttpURLConnection) url.openConnection();
	    log.debug("path: " + path);
	    // These log the connection's own values before the ones below are applied.
	    log.debug("Connection timeOut: " + conn.getConnectTimeout());
	    log.debug("Read timeOut: " + conn.getReadTimeout());

	    // timeOut is given in seconds; non-positive values fall back to the default
	    conn.setConnectTimeout((timeOut > 0 ? timeOut : timeout) * 1000);
	    // For example timeOut 12 gives 12000 ms for both connect and read, while 0 or -3 gives
	    // 5000 ms.
	    conn.setReadTimeout((timeOut > 0 ? timeOut : timeout) * 1000);

	    conn.setRequestMethod("GET");
	    // The mime type only sets the Accept header; the content type of the response is not
	    // checked.
	    conn.setRequestProperty("Accept", mimeType);

	    // An unknown encoding name makes Charset.forName throw, which the general handler catches,
	    // so the result is blank.
	    br = new BufferedReader(new InputStreamReader((conn.getInputStream()), Charset.forName(encoding)));
	    log.debug("Content length: " + conn.getContentLength());
	    String line = StringPool.BLANK;
	    String output = StringPool.BLANK;

	    // readLine drops line terminators and the lines are joined with nothing between them, so a
	    // body "a\nb" comes back as "ab".
	    while ((line = br.readLine()) != null) {

		output += line;

	    }

	    // content is set only after the whole body is read, so a timeout or error midway yields
	    // blank rather than partial text.
	    content = output;

	    br.close();

	} catch (SocketTimeoutException e) {

	    log.error(e);
	} catch (Exception e) {

	    log.error(e);
	}

	// Runs after both success and caught failures, releasing the connection whenever one was
	// opened.
	if (Validator.isNotNull(conn)) {
	    conn.disconnect();
	}

	return content;
    }

    @Override
    @MethodInfo(params = "String path")
    public String getContent(String path) {

	// Defaults are UTF-8, text/html and 5 seconds.
	return getContent(path, defaultEncoding, defaultMimeType, timeout);
    }

    @Override
    @MethodInfo(params = "String path, String encoding")
    public String getContent(String path, String encoding) {

	return getContent(path, encoding, defaultMimeType, timeout);
    }

    /**
     * The timeout parameter here shadows the field of the same name, so the caller's value is
     * passed on.
     */
    @Override
    @MethodInfo(params = "String path, int timeout")
    public String getContent(String path, int timeout) {

	return getContent(path, defaultEncoding, defaultMimeType, timeout);
    }

    @Override
    @MethodInfo(params = "String path, String encoding, int timeout")
    public String getContent(String path, String encoding, int timeout) {

	return getContent(path, encoding, defaultMimeType, timeout);
    }

    @Override
    @MethodInfo(params = "String path, String encoding, String mimeType")
    public String getContent(String path, String encoding, String mimeType) {

	return getContent(path, encoding, mimeType, timeout);
    }

}
