package as.asac.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AEMET's municipal forecast server (www.aemet.es/xml/municipios/): an HTTP server on
 * loopback that answers a path ending in localidad_CODE.xml with the file of that name in the
 * folder it is given, and 404 for a code it has no file for. The module reaches it when the portal
 * property weather.aemet.url names it (http://127.0.0.1:PORT/).
 *
 * Usage: AemetStandIn FOLDER [PORT] [--from-today]. With --from-today every day of a served
 * forecast is moved by the same number of days so that its first day is today (the example's
 * sample files keep working on any date); the files themselves are not changed.
 */
public final class AemetStandIn {

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 && !args[1].startsWith("--") ? Integer.parseInt(args[1]) : 8081;
		HttpServer server = start(Paths.get(args[0]), port, args[args.length - 1].equals("--from-today"));
		System.out.println("AEMET stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + args[0]);
	}

	/** Starts the server on loopback (port 0 takes a free one); stop it with server.stop(0). */
	public static HttpServer start(Path folder, int port, boolean fromToday) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Path file = folder.resolve(name);
			byte[] body = "Not found".getBytes(StandardCharsets.ISO_8859_1);
			int status = 404;
			if (name.matches("localidad_\\w+\\.xml") && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				status = 200;
				if (fromToday) {
					body = _fromToday(new String(body, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
				}
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-15");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String _fromToday(String xml) {
		Matcher matcher = _FECHA.matcher(xml);
		StringBuffer moved = new StringBuffer();
		long shift = 0;
		boolean first = true;
		while (matcher.find()) {
			LocalDate date = LocalDate.parse(matcher.group(1));
			if (first) {
				shift = ChronoUnit.DAYS.between(date, LocalDate.now());
				first = false;
			}
			matcher.appendReplacement(moved, "fecha=\"" + date.plusDays(shift) + "\"");
		}
		matcher.appendTail(moved);
		return moved.toString();
	}

	private static final Pattern _FECHA = Pattern.compile("fecha=\"(\\d{4}-\\d{2}-\\d{2})\"");

	private AemetStandIn() {
	}

}
