/*
 * Sends form fields and at most one file as a multipart/form-data POST, writing the body by hand:
 * one part per map entry, then the file part, then the closing boundary. The method opens, writes
 * and disconnects in one call and returns whether the server answered 200; any other status gives
 * false, while connection, file and write errors are thrown to the caller.
 */
package com.ixnotix.utils;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data上传参数和文件
 */
public class SocketHttpRequester {

	private static final String LINE_END = "\r\n";

	private SocketHttpRequester() {
	}

	/**
	 * 返回码为200时返回true
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		// A random boundary makes it unlikely to appear inside field values or file bytes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(60 * 1000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field rather than the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			if (file != null) {
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
						.append("\"; filename=\"").append(file.getFileName()).append("\"").append(LINE_END);
				sb.append("Content-Type: ").append(file.getContentType()).append(LINE_END);
				// The blank line ends the part headers; the file bytes follow directly.
				sb.append(LINE_END);
				out.write(sb.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getFile());
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// A line break must end the file bytes before the next boundary line.
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The final boundary carries two trailing dashes to mark the end of the body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
