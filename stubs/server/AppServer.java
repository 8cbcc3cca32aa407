// Replacement of the app's backend server, which cannot be had. It answers the requests the app sends from what it
// holds, seeded from plain files under its data folder:
//   auyouset.txt          the app settings, key=value lines ({root} stands for this server's address)
//   userad/<member>.txt   each member's counters and flags, key=value lines
//   www/...               files and pages served by GET (city/<areano>.html: the area's weather page)
//   hlqj/<hlid>.txt       each invitation page's share title and description (c_title, c_desc), saved by c_lb=45
//                         and shown by GET /hlqj/<hlid>.html
// Run: java stubs/server/AppServer.java <port> <datadir>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {
	private final HttpServer http;
	private final File data;
	private final SecureRandom random = new SecureRandom();
	/** STS access key id to its secret, for each credential handed out. */
	public final Map<String, String> stsKeys = new HashMap<>();

	public AppServer(int port, File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(Integer.parseInt(args[0]), new File(args[1]));
		server.start();
		System.out.println("AppServer on " + server.url());
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String root = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.equals("/app/ping.asp")) {
				send(ex, 200, "text/plain", root.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/readpubdata.asp")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				send(ex, 200, "text/xml", readpubdata(form, root).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/savepubdata.asp")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				send(ex, 200, "text/plain", savepubdata(form).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("/hlqj/\\w+\\.html")) {
				Map<String, String> page = keyvalues(new File(data, path.substring(1).replace(".html", ".txt")), root);
				String html = "<html><head><title>" + escape(page.getOrDefault("c_title", "")) + "</title></head><body><h1>"
						+ escape(page.getOrDefault("c_title", "")) + "</h1><p>" + escape(page.getOrDefault("c_desc", "")) + "</p></body></html>";
				send(ex, page.isEmpty() ? 404 : 200, "text/html; charset=utf-8", page.isEmpty() ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
			} else {
				if (path.equals("/city/weather.asp")) {
					// the area's weather page: www/city/<areano>.html
					path = "/city/" + form(String.valueOf(ex.getRequestURI().getRawQuery())).getOrDefault("areano", "") + ".html";
				}
				File file = new File(data, "www" + path);
				if (path.contains("..") || !file.isFile()) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, type(path), Files.readAllBytes(file.toPath()));
				}
			}
		} catch (RuntimeException e) {
			send(ex, 400, "text/plain", new byte[0]);
		}
	}

	/** c_lb: 20 = app settings, 18 = the member's ad data, 21 = OSS STS credentials. */
	private String readpubdata(Map<String, String> form, String root) throws IOException {
		Map<String, String> values = new LinkedHashMap<>();
		switch (form.getOrDefault("c_lb", "")) {
			case "20":
				values = keyvalues(new File(data, "auyouset.txt"), root);
				break;
			case "18":
				String user = form.getOrDefault("c_uid", "");
				if (user.matches("[A-Za-z0-9_]+")) {
					values = keyvalues(new File(data, "userad/" + user + ".txt"), root);
				}
				break;
			case "21":
				String keyId = "STS." + hex(8), secret = hex(16);
				synchronized (stsKeys) {
					stsKeys.put(keyId, secret);
				}
				values.put("c_keyid", keyId);
				values.put("c_keysecret", secret);
				values.put("c_token", hex(32));
				values.put("c_expir", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
				values.put("c_endpoint", root + "/oss");
				break;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><date_count>")
				.append(values.isEmpty() ? 0 : 1).append("</date_count>");
		if (!values.isEmpty()) {
			xml.append("<lists>");
			for (Map.Entry<String, String> e : values.entrySet()) {
				xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
			}
			xml.append("</lists>");
		}
		return xml.append("</root>").toString();
	}

	/** c_lb: 45 = an invitation page's share title and description, signed (c_ac2) for its member: "1" saved, "0" refused. */
	private String savepubdata(Map<String, String> form) throws IOException {
		String hlid = form.getOrDefault("c_hlid", ""), uid = form.getOrDefault("c_uid", "");
		if (form.getOrDefault("c_lb", "").equals("45") && hlid.matches("\\w+") && form.getOrDefault("c_ac2", "")
				.equals(md5("wyx_eqy_cjpic_45" + hlid + form.get("c_cjid") + uid + form.get("c_app")))) {
			new File(data, "hlqj").mkdirs();
			Files.write(new File(data, "hlqj/" + hlid + ".txt").toPath(), ("c_uid=" + uid + "\nc_title="
					+ form.get("c_title").replace('\n', ' ') + "\nc_desc=" + form.get("c_desc").replace('\n', ' ') + "\n")
					.getBytes(StandardCharsets.UTF_8));
			return "1";
		}
		return "0";
	}

	private static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> keyvalues(File file, String root) throws IOException {
		Map<String, String> values = new LinkedHashMap<>();
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#")) {
					values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("{root}", root));
				}
			}
		}
		return values;
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String type(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".jpg")) return "image/jpeg";
		if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "text/html; charset=utf-8";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
