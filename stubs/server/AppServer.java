// Replacement of the app's backend server, which cannot be had. It answers the requests the app sends from what it
// holds, seeded from plain files under its data folder:
//   auyouset.txt          the app settings, key=value lines ({root} stands for this server's address)
//   userad/<member>.txt   each member's counters and flags, key=value lines
//   lists/<table>.txt     the rows of the app's lists: a header line of column names, then one row a line, tab-separated
//   www/...               files and pages served by GET (city/<areano>.html: the area's weather page)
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
			} else if (path.equals("/app/readpubxml.asp")) {
				send(ex, 200, "text/xml", readlist(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), root)
						.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/savepubdata.asp")) {
				send(ex, 200, "text/plain", savelist(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.getBytes(StandardCharsets.UTF_8));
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

	/**
	 * The lists by c_lb: the table, then its filters "parameter=column" (rows whose column equals the parameter),
	 * "parameter?column" (the same, when the parameter is given) and "parameter~column" (contains it, when given).
	 */
	private static final String[][] LISTS = {
			{"61", "baike", "c_in_type?c_lm", "c_in_value~c_title", "c_in_wzsort?c_type"},
			{"62", "huodong"},
			{"63", "huodongbm", "c_id=c_hdid", "c_uid=c_owner"},
			{"64", "feng", "c_fs=c_fs", "c_id=c_linkid", "c_sort=c_sort", "c_uid=c_owner"},
			{"65", "renwu"},
			{"67", "xjls", "c_uid=c_owner", "c_go_lm=c_lm", "c_go_lmid=c_lmid"},
			{"70", "xiangmu", "c_in_type?c_lm", "c_in_sort?c_area", "c_in_where~c_title"},
			{"72", "duanzi"},
			{"75", "dzspbm", "c_uid=c_uid", "c_in_user=c_uid", "c_in_type?c_lm"},
			{"76", "xmbm", "c_id=c_xmid", "c_bmlb?c_bmlb", "c_user?c_uid", "c_uid=c_owner"},
			{"78", "cyq", "c_in_type?c_lm", "c_in_sort?c_area", "c_in_where~c_remark"}};

	/** One page (i_num rows of page) of the list c_lb that the member c_uid may see, signed as the app signs it; {root} is this server. */
	private String readlist(Map<String, String> form, String root) throws IOException {
		String lb = form.getOrDefault("c_lb", ""), uid = form.getOrDefault("c_uid", "");
		check(form, "ixvevio_pubdata_" + form.get("c_acdate"));
		if (!md5("wyx_dltgyglist_" + lb + form.get("c_isdl") + form.get("c_app") + uid).equals(form.get("c_ac2"))) {
			throw new IllegalArgumentException("c_ac2");
		}
		String[] list = null;
		for (String[] l : LISTS) {
			list = l[0].equals(lb) ? l : list;
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : list == null ? new ArrayList<Map<String, String>>() : table(list[1])) {
			boolean keep = true;
			for (int i = 2; i < list.length; i++) {
				String[] f = list[i].split("[=?~]");
				char op = list[i].charAt(f[0].length());
				String value = form.getOrDefault(f[0], ""), cell = row.getOrDefault(f[1], "");
				keep &= op == '=' ? cell.equals(value) : value.isEmpty() || (op == '?' ? cell.equals(value) : cell.contains(value));
			}
			if (keep) {
				rows.add(row);
			}
		}
		int num = Integer.parseInt(form.getOrDefault("i_num", "20")), from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * num;
		rows = rows.subList(Math.min(from, rows.size()), Math.min(from + num, rows.size()));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><date_count>").append(rows.size())
				.append("</date_count>");
		for (Map<String, String> row : rows) {
			xml.append("<lists>");
			for (Map.Entry<String, String> e : row.entrySet()) {
				xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue().replace("{root}", root))).append("</").append(e.getKey()).append('>');
			}
			xml.append("</lists>");
		}
		return xml.append("</root>").toString();
	}

	/**
	 * The list rows' actions, "1" when done: c_lb 14 pins the owner's task on top (once in two hours), 28 puts the
	 * owner's article on paid promotion for 2000 of the owner's points, 29 and 32 count a joke's share and an order's
	 * video download.
	 */
	private synchronized String savelist(Map<String, String> form) throws IOException {
		String lb = form.getOrDefault("c_lb", ""), id = form.getOrDefault("c_id", ""), uid = form.getOrDefault("c_uid", "");
		check(form, "ixvevio_savepuddata_" + lb + form.get("c_acdate"));
		if (!lb.matches("14|28|29|32")) {
			return "0";
		}
		String name = lb.equals("14") ? "renwu" : lb.equals("28") ? "baike" : lb.equals("29") ? "duanzi" : "dzspbm";
		String sign = lb.equals("28") ? "wyx_28" + uid + id + "2000" : lb.equals("29") ? "wyx_dz_29@" + uid + "@" + id
				: "wyx_dzxsp_32@" + uid + "@" + id + "@3";
		if (!lb.equals("14") && !md5(sign).equals(form.get("c_ac2"))) {
			throw new IllegalArgumentException("c_ac2");
		}
		List<Map<String, String>> rows = table(name);
		Map<String, String> row = null;
		for (Map<String, String> r : rows) {
			row = r.get("c_id").equals(id) ? r : row;
		}
		String owner = lb.equals("14") ? form.getOrDefault("c_userno", "") : uid;
		if (row == null || (lb.matches("14|28") && !row.get("c_uid").equals(owner))) {
			return "0";
		}
		long now = System.currentTimeMillis();
		if (lb.equals("14")) {
			if (now - Long.parseLong("0" + row.getOrDefault("c_ztop", "")) < 2 * 3600 * 1000) {
				return "0";
			}
			row.put("c_ztop", String.valueOf(now));
			rows.remove(row);
			rows.add(0, row);
		} else if (lb.equals("28")) {
			File userad = new File(data, "userad/" + uid + ".txt");
			Map<String, String> values = keyvalues(userad, "");
			float jf = Float.parseFloat(values.getOrDefault("c_jf", "0"));
			if (row.get("c_isms").equals("1") || jf < 2000) {
				return "0";
			}
			values.put("c_jf", String.valueOf((long) (jf - 2000)));
			StringBuilder text = new StringBuilder();
			values.forEach((k, v) -> text.append(k).append('=').append(v).append('\n'));
			Files.write(userad.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			row.putAll(Map.of("c_isms", "1", "c_desc", "1", "c_kyjf", "2000", "c_yyjf", "2000"));
		} else {
			row.put("c_count", String.valueOf(Integer.parseInt("0" + row.getOrDefault("c_count", "")) + 1));
		}
		StringBuilder text = new StringBuilder(String.join("\t", row.keySet()));
		for (Map<String, String> r : rows) {
			text.append('\n').append(String.join("\t", r.values()));
		}
		Files.write(new File(data, "lists/" + name + ".txt").toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
		return "1";
	}

	/** The rows of lists/<name>.txt, each with every column of the header (a pinned task gains c_ztop). */
	private List<Map<String, String>> table(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		File file = new File(data, "lists/" + name + ".txt");
		List<String> lines = file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of("c_id");
		String[] header = (lines.get(0) + (name.equals("renwu") && !lines.get(0).contains("c_ztop") ? "\tc_ztop" : "")).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			if (!line.isBlank()) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The request's c_ac must be the MD5 of the key (which holds its c_acdate). */
	private static void check(Map<String, String> form, String key) {
		if (!md5(key).equals(form.get("c_ac"))) {
			throw new IllegalArgumentException("c_ac");
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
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
		if (path.endsWith(".mp4")) return "video/mp4";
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
