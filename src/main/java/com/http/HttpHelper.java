/*
 * Wraps HttpURLConnection for blocking requests: both post overloads and download funnel into
 * request, which sends a POST only when a body is given and otherwise keeps the default GET. Each
 * failure, whether an I/O error or a status of 400 or more, disconnects and returns null, so
 * callers only null-check. A success returns an HttpResult that owns the open connection and
 * response stream; the caller reads it through getString or getInputStream and then calls close.
 * Because calls block, callers such as OneSelectActivity and downPic run them on their own
 * threads.
 */
package com.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class HttpHelper {

	/**
	 * POST JSON 数据, 失败返回 null
	 */
	public static HttpResult post(String url, JSONObject body) {
		try {
			// getBytes with a named charset declares UnsupportedEncodingException, an IOException,
			// which is why this overload catches it; request itself never throws.
			return request(url, "application/json; charset=UTF-8", body.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * POST 图片数据, 失败返回 null
	 */
	public static HttpResult post(String url, byte[] body) {
		return request(url, "image/jpeg", body);
	}

	/**
	 * GET 请求 url, 失败返回 null
	 */
	public static HttpResult download(String url) {
		return request(url, null, null);
	}

	private static HttpResult request(String url, String type, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 10 seconds with an IOException, which becomes a
			// null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A null body keeps the GET default, which is how download works; an empty but
			// non-null array still sends a POST.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", type);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status below 400 counts as success; from 400 up the error body is not read at
			// all.
			if (conn.getResponseCode() >= 400) {
				conn.disconnect();
				return null;
			}
			return new HttpResult(conn, conn.getInputStream());
		} catch (IOException e) {
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	/**
	 * 请求结果, 持有连接和响应流
	 */
	public static class HttpResult {

		private HttpURLConnection conn;
		private InputStream in;
		private String str;

		HttpResult(HttpURLConnection conn, InputStream in) {
			this.conn = conn;
			this.in = in;
		}

		/**
		 * 读取响应为 UTF-8 字符串
		 */
		public String getString() {
			// The body is read at most once and cached in str, since the stream can be consumed
			// only once; a read error is printed and null is returned.
			if (str == null) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					// Decodes as UTF-8 whatever charset the server declares.
					str = out.toString("UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return str;
		}

		/**
		 * 获取响应输入流
		 */
		public InputStream getInputStream() {
			return in;
		}

		/**
		 * 关闭输入流, 断开连接
		 */
		public void close() {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs even when closing the stream failed, so the connection is always released.
			conn.disconnect();
		}
	}
}
