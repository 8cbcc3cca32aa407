/*
 * Small blocking HTTP helpers that return the response body as a string, or the fixed marker
 * "http_error_400" on any exception or non-200 status, so callers check the result instead of
 * catching errors. The form and file entry points build a request body and hand it to post. post
 * opens the connection through openconn, writes the body and reads the reply through readresponse;
 * getContent skips the write. Timeouts are given in seconds and apply to both connect and read.
 */
package com.ixvevio.dzhk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求公共函数：失败时返回"http_error_400"。
 */
public class pubfunc {

	//表单POST，i_timeout为秒
	public static String sendPostRequest(String i_url, Map<String, String> i_params, String i_encoding, int i_timeout) {
		// Values are URL-encoded in i_encoding and joined as key=value pairs, with '&' before
		// every pair but the first. Keys are appended as given, and an empty map gives an empty
		// body.
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : i_params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), i_encoding));
			}
			return post(i_url, body.toString().getBytes(i_encoding), "application/x-www-form-urlencoded; charset=" + i_encoding,
					i_encoding, i_timeout);
		} catch (Exception e) {
			return "http_error_400";
		}
	}

	//POST文件内容(i_type)
	public static String sendPostFile(String i_url, byte[] i_data, String i_type, int i_timeout) {
		try {
			// The bytes are sent unchanged; utf-8 is used only to decode the reply.
			return post(i_url, i_data, i_type, "utf-8", i_timeout);
		} catch (Exception e) {
			return "http_error_400";
		}
	}

	private static String post(String i_url, byte[] i_data, String i_type, String i_encoding, int i_timeout) throws Exception {
		HttpURLConnection conn = openconn(i_url, i_timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", i_type);
		OutputStream out = conn.getOutputStream();
		out.write(i_data);
		out.close();
		return readresponse(conn, i_encoding);
	}

	//GET
	public static String getContent(String i_url, String i_encoding, int i_timeout) {
		try {
			return readresponse(openconn(i_url, i_timeout), i_encoding);
		} catch (Exception e) {
			return "http_error_400";
		}
	}

	private static HttpURLConnection openconn(String i_url, int i_timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(i_url).openConnection();
		// Seconds become milliseconds, so 15 gives 15000; for HttpURLConnection a value of 0 means
		// no timeout.
		conn.setConnectTimeout(i_timeout * 1000);
		conn.setReadTimeout(i_timeout * 1000);
		return conn;
	}

	private static String readresponse(HttpURLConnection conn, String i_encoding) throws Exception {
		// Any status other than 200, including other 2xx codes, yields the same marker as a
		// failure.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return "http_error_400";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads 4 KB chunks until the end of the stream and decodes the whole buffer at once, so
		// multi-byte characters split across chunks still decode correctly.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString(i_encoding);
	}
}
