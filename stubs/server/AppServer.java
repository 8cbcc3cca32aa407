// Replacement of the app's backend server, which cannot be had. It answers the requests the app sends from what it
// holds, seeded from plain files under its data folder:
//   auyouset.txt          the app settings, key=value lines ({root} stands for this server's address)
//   userad/<member>.txt   each member's counters and flags, key=value lines
//   cj/<cjid>.txt         each card's owner (c_user) and settings, key=value lines, on the card servers
//   pubcj/<cjid>.txt      each card's public record (c_uid its owner), key=value lines
//   lists/<table>.txt     the rows of the app's lists: a header line of column names, then one row a line, tab-separated
//   www/...               files and pages served by GET (city/<areano>.html: the area's weather page;
//                         uploadfile/: the pictures the app uploads; app/fonts.xml the font list, {root} replaced,
//                         app/fonts/ its files; upload/ and oss/: the videos uploaded and put on OSS)
//   mb/<c_lb>.txt         the template material lists (8 GIFs, 6/9 music), title|url lines
//   records/<c_lb>.txt    the records the app saves, one a line of tab-separated key=value
//   dltg.txt, yhq/<member>.txt  the promotion list and each member's coupons, blocks of key=value lines
//   www/ewm/<member>.png  each member's QR picture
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
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppServer {
	private final HttpServer http;
	private final File data;
	private final SecureRandom random = new SecureRandom();
	/** STS access key id to its secret, for each credential handed out. */
	public final Map<String, String> stsKeys = new HashMap<>();
	/** Video decoration orders (c_lb 33) by id: their fields, and c_url once attached (c_lb 41). */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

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
			} else if (path.equals("/app/readmbdata.asp")) {
				send(ex, 200, "text/xml", readmbdata(form(ex).getOrDefault("c_lb", ""), root).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/upload.asp") || ex.getRequestMethod().equals("PUT")) {
				upload(ex, path, root);
			} else if (path.equals("/app/readpubdata.asp")) {
				Map<String, String> form = form(ex);
				String lb = form.getOrDefault("c_lb", "");
				String xml = lb.equals("51") ? readlist(new File(data, "dltg.txt"), DLTG, form, root)
						: lb.equals("53") ? readlist(new File(data, "yhq/" + member(form.get("c_uid")) + ".txt"), YHQ, form, root)
						: masterlist(lb) != null ? readmasterlist(form, root) : readpubdata(form, root);
				send(ex, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/zsewm.asp")) {
				// the URL of the member's QR picture, or nothing when it has none
				String user = member(form(String.valueOf(ex.getRequestURI().getRawQuery())).get("user"));
				String pic = "/ewm/" + user + ".png";
				send(ex, 200, "text/plain", (new File(data, "www" + pic).isFile() ? root + pic : "").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/mpmob/readmbxml.asp") || path.equals("/wcj/readcjxml.php")) {
				send(ex, 200, "text/xml", readcjset(form(ex)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/mpmob/savembedit.asp") || path.equals("/wcj/savecjxml.php")) {
				String code = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><code>" + savecj(form(ex)) + "</code></root>";
				send(ex, 200, "text/xml", code.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/upfile.asp")) {
				String name = upfile(form(String.valueOf(ex.getRequestURI().getRawQuery())), ex.getRequestBody().readAllBytes());
				send(ex, name == null ? 400 : 200, "text/plain", name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/app/savepubdata.asp")) {
				send(ex, 200, "text/plain", savepubdata(form(ex)).getBytes(StandardCharsets.UTF_8));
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
					byte[] body = Files.readAllBytes(file.toPath());
					if (path.endsWith(".xml")) {
						body = new String(body, StandardCharsets.UTF_8).replace("{root}", root).getBytes(StandardCharsets.UTF_8);
					}
					send(ex, 200, type(path), body);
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
				values.put("c_bucket", "dzhk");
				values.put("c_uploadfs", keyvalues(new File(data, "auyouset.txt"), root).getOrDefault("alioss_uploadfs", "0"));
				break;
		}
		return xml(values);
	}

	/** The member's card (form user, cjid) on the card servers, or null where the member has no such card. */
	private File card(Map<String, String> form) throws IOException {
		String cjid = form.getOrDefault("cjid", "");
		File file = new File(data, "cj/" + cjid + ".txt");
		boolean owned = cjid.matches("[A-Za-z0-9_]+") && form.getOrDefault("user", "").equals(keyvalues(file, "").get("c_user"));
		return owned ? file : null;
	}

	/** lb 6: the card's settings (c_sxg, c_swy, c_sbf, c_ssl, c_hnum, c_wxf). */
	private String readcjset(Map<String, String> form) throws IOException {
		File file = card(form);
		Map<String, String> values = file == null ? new LinkedHashMap<>() : keyvalues(file, "");
		values.remove("c_user");
		return xml(values);
	}

	/** lb 9 stores the card's settings, lb 8 deletes the card: "ok", or "no" where the member has no such card. */
	private String savecj(Map<String, String> form) throws IOException {
		File file = card(form);
		String lb = form.getOrDefault("lb", "");
		if (file == null || !(lb.equals("8") || lb.equals("9"))) {
			return "no";
		}
		if (lb.equals("8")) {
			Files.delete(file.toPath());
			return "ok";
		}
		Map<String, String> values = keyvalues(file, "");
		for (String name : new String[] {"swy", "sbf", "sxg", "ssl", "wxf"}) {
			values.put("c_" + name, form.getOrDefault(name, ""));
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return "ok";
	}

	/** Public data, c_lb 44: removes the member's public record of a card; "1", or "0" where it is another member's; c_lb 19: savephoto;
	 *  c_lb 45: savetitle; c_lb 33, 41: saveorder. */
	private String savepubdata(Map<String, String> form) throws IOException {
		if (form.getOrDefault("c_lb", "").equals("19")) {
			return savephoto(form);
		}
		if (form.getOrDefault("c_lb", "").matches("14|28|29|32")) {
			return savelist(form);
		}
		if (form.getOrDefault("c_lb", "").matches("33|41")) {
			return saveorder(form);
		}
		if (form.getOrDefault("c_lb", "").equals("45")) {
			return savetitle(form);
		}
		String cjid = form.getOrDefault("c_cjid", "");
		File file = new File(data, "pubcj/" + cjid + ".txt");
		if (!form.getOrDefault("c_lb", "").equals("44") || !cjid.matches("[A-Za-z0-9_]+")) {
			return "0";
		}
		if (file.isFile()) {
			if (!form.getOrDefault("c_uid", "").equals(keyvalues(file, "").get("c_uid"))) {
				return "0";
			}
			Files.delete(file.toPath());
		}
		return "1";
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

	/** The list c_lb of LISTS, or null. */
	private static String[] masterlist(String lb) {
		for (String[] l : LISTS) {
			if (l[0].equals(lb)) {
				return l;
			}
		}
		return null;
	}

	/** One page (i_num rows of page) of the list c_lb that the member c_uid may see, signed as the app signs it; {root} is this server. */
	private String readmasterlist(Map<String, String> form, String root) throws IOException {
		String lb = form.getOrDefault("c_lb", ""), uid = form.getOrDefault("c_uid", "");
		check(form, "ixvevio_pubdata_" + form.get("c_acdate"));
		if (!md5("wyx_dltgyglist_" + lb + form.get("c_isdl") + form.get("c_app") + uid).equals(form.get("c_ac2"))) {
			throw new IllegalArgumentException("c_ac2");
		}
		String[] list = masterlist(lb);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : table(list[1])) {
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
		rows = page(rows, form);
		for (Map<String, String> row : rows) {
			row.replaceAll((name, value) -> value.replace("{root}", root));
		}
		return xml(rows);
	}

	/**
	 * The list rows' actions, "1" when done: c_lb 14 pins the owner's task on top (once in two hours), 28 puts the
	 * owner's article on paid promotion for 2000 of the owner's points, 29 and 32 count a joke's share and an order's
	 * video download.
	 */
	private synchronized String savelist(Map<String, String> form) throws IOException {
		String lb = form.getOrDefault("c_lb", ""), id = form.getOrDefault("c_id", ""), uid = form.getOrDefault("c_uid", "");
		check(form, "ixvevio_savepuddata_" + lb + form.get("c_acdate"));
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

	/** The shape the app's parsers read: date_count, then one lists element of the values. */
	private static String xml(Map<String, String> values) {
		return xml(values.isEmpty() ? List.of() : List.of(values));
	}

	/** date_count, then a lists element a row. */
	private static String xml(List<Map<String, String>> rows) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><date_count>").append(rows.size())
				.append("</date_count>");
		for (Map<String, String> row : rows) {
			xml.append("<lists>");
			for (Map.Entry<String, String> e : row.entrySet()) {
				xml.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
			}
			xml.append("</lists>");
		}
		return xml.append("</root>").toString();
	}

	/** Page "page" (from 1) of i_num rows (20 unless sent). */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> form) {
		int num = Integer.parseInt(form.getOrDefault("i_num", "20")), from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * num;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + num, rows.size()));
	}

	/** c_lb 33: a new video decoration order, answered with its id; 41: the member's uploaded video attached to it. */
	private String saveorder(Map<String, String> form) {
		synchronized (orders) {
			switch (form.getOrDefault("c_lb", "")) {
				case "33":
					String id = String.valueOf(orders.size() + 1);
					orders.put(id, new LinkedHashMap<>(form));
					return id;
				case "41":
					Map<String, String> order = orders.get(form.getOrDefault("c_bmid", ""));
					if (order == null || !order.get("c_uid").equals(form.get("c_uid")) || form.getOrDefault("c_url", "").isEmpty()) {
						return "0";
					}
					order.put("c_url", form.get("c_url"));
					return "1";
			}
		}
		return "0";
	}

	private String readmbdata(String lb, String root) throws IOException {
		File file = new File(data, "mb/" + lb + ".txt");
		StringBuilder rows = new StringBuilder();
		int n = 0;
		if (lb.matches("[0-9]+") && file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.replace("{root}", root).split("\\|");
				if (f.length == 2) {
					rows.append("<lists><c_id>").append(++n).append("</c_id><c_title>").append(escape(f[0]))
							.append("</c_title><c_pic>").append(escape(f[1])).append("</c_pic></lists>");
				}
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><date_count>" + n + "</date_count>" + rows + "</root>";
	}

	/** Stores an upload (www/upload/<c_uid>/<c_name>) or an OSS put (PUT /<bucket>/<key>) signed with a handed-out STS key
	 *  (www/oss/<bucket>/<key>). */
	private void upload(HttpExchange ex, String path, String root) throws IOException {
		Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
		String name;
		if (ex.getRequestMethod().equals("PUT")) {
			String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
			synchronized (stsKeys) {
				if (!auth.startsWith("OSS ") || !stsKeys.containsKey(auth.substring(4, Math.max(4, auth.indexOf(':'))))) {
					send(ex, 403, "text/plain", new byte[0]);
					return;
				}
			}
			name = "oss" + path;
		} else {
			name = "upload/" + query.getOrDefault("c_uid", "") + "/" + query.getOrDefault("c_name", "");
		}
		File file = new File(data, "www/" + name);
		if (name.contains("..") || name.endsWith("/")) {
			send(ex, 400, "text/plain", new byte[0]);
			return;
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ex.getRequestBody().readAllBytes());
		ex.getResponseHeaders().set("ETag", "\"" + file.length() + "\"");
		send(ex, 200, "text/plain", (root + "/" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** Elements of one row of the promotion list (c_lb 51) and of the coupon list (c_lb 53). */
	private static final String[] DLTG = {"c_id", "c_uid", "c_type", "c_sort", "c_title", "c_vurl", "c_pic1", "c_pic2", "c_pic3",
			"c_pic4", "c_pic5", "c_pic6", "c_pic7", "c_pic8", "c_pic9", "c_tpset1", "c_tpset2", "c_tpset3", "c_tpset4", "c_tpset5",
			"c_tpset6", "c_tpset7", "c_tpset8", "c_tpset9", "c_date"};
	private static final String[] YHQ = {"c_id", "c_type", "c_title", "c_yhm", "c_edate", "c_flag"};

	private static String member(String user) {
		return user != null && user.matches("[A-Za-z0-9_]+") ? user : "_";
	}

	/** Page "page" of i_num rows of the file's blocks (those of sort c_sort when it is sent); a missing element is "0". */
	private static String readlist(File file, String[] names, Map<String, String> form, String root) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		String sort = form.getOrDefault("c_sort", "");
		if (file.isFile()) {
			for (String block : Files.readString(file.toPath(), StandardCharsets.UTF_8).split("\\n\\s*\\n")) {
				Map<String, String> row = new HashMap<>();
				for (String line : block.split("\n")) {
					int eq = line.indexOf('=');
					if (eq > 0 && !line.startsWith("#")) {
						row.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replace("{root}", root));
					}
				}
				if (row.containsKey("c_id") && (sort.isEmpty() || sort.equals(row.get("c_sort")))) {
					rows.add(row);
				}
			}
		}
		List<Map<String, String>> shown = new ArrayList<>();
		for (Map<String, String> row : page(rows, form)) {
			Map<String, String> values = new LinkedHashMap<>();
			for (String name : names) {
				String value = row.getOrDefault(name, "");
				values.put(name, value.isEmpty() ? "0" : value);
			}
			shown.add(values);
		}
		return xml(shown);
	}

	/** Stores an uploaded JPEG picture under www/uploadfile/ and answers its name, or null if it is not one. */
	private String upfile(Map<String, String> query, byte[] body) throws IOException {
		String user = query.getOrDefault("c_uid", "");
		if (!user.matches("[A-Za-z0-9_]+") || body.length < 3 || (body[0] & 0xff) != 0xFF || (body[1] & 0xff) != 0xD8) {
			return null;
		}
		String name = user + "_" + System.currentTimeMillis() + hex(2) + ".jpg";
		File file = new File(data, "www/uploadfile/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
		return name;
	}

	/** c_lb 19, signed c_ac = md5("ixvevio_savepuddata_19" + c_acdate): stores a member's picture record. */
	private String savephoto(Map<String, String> form) throws IOException {
		if (!form.getOrDefault("c_ac", "").equals(md5("ixvevio_savepuddata_19" + form.getOrDefault("c_acdate", "")))
				|| form.getOrDefault("c_uid", "").isEmpty() || form.getOrDefault("c_pic", "").isEmpty()) {
			return "0";
		}
		record("19", form);
		return "1";
	}

	private synchronized void record(String lb, Map<String, String> form) throws IOException {
		StringBuilder line = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
			if (!e.getKey().equals("c_ac") && !e.getKey().equals("c_acdate")) {
				line.append(e.getKey()).append('=').append(e.getValue().replaceAll("[\\t\\r\\n]", " ")).append('\t');
			}
		}
		File file = new File(data, "records/" + lb + ".txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), (line.toString().trim() + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/** c_lb 45: an invitation page's share title and description, signed (c_ac2) for its member: "1" saved, "0" refused. */
	private String savetitle(Map<String, String> form) throws IOException {
		String hlid = form.getOrDefault("c_hlid", ""), uid = form.getOrDefault("c_uid", "");
		if (hlid.matches("\\w+") && form.getOrDefault("c_ac2", "")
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

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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
		if (path.endsWith(".mp4")) return "video/mp4";
		if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
		if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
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
