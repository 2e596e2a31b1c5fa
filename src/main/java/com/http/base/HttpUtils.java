/*
 * Helpers for an HttpURLConnection exchange: classifying status codes, collecting Set-Cookie pairs
 * into one Cookie-style string, turning a request object's public fields into a form body, and
 * reading a response stream into text.
 */
package com.http.base;

import com.http.Wraper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * @description http辅助方法
 */
public class HttpUtils {

	private HttpUtils() {
	}

	/**
	 * 400及以上为http错误
	 */
	public static boolean isHttpError(int code) {
		return code >= 400;
	}

	/**
	 * 取Set-Cookie中的name=value，以"; "连接，没有时返回null
	 */
	public static String getcookie(HttpURLConnection connection) {
		Map<String, List<String>> headers = connection.getHeaderFields();
		if (headers == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// Header names match case-insensitively; HttpURLConnection reports the status line
			// under a null key, which is skipped here.
			if (entry.getKey() == null || !"set-cookie".equalsIgnoreCase(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				if (value == null) {
					continue;
				}
				// 只取第一段name=value，忽略Path、Expires等属性
				String pair = value.split(";")[0].trim();
				if (pair.length() == 0) {
					continue;
				}
				// Example: "a=1; Path=/" and "b=2" give "a=1; b=2".
				if (builder.length() > 0) {
					builder.append("; ");
				}
				builder.append(pair);
			}
		}
		return builder.length() == 0 ? null : builder.toString();
	}

	/**
	 * 请求对象的public字段转为x-www-form-urlencoded参数，跳过static和null
	 */
	public static <Q, S> String getParams(Wraper<Q, S> wraper) throws IllegalAccessException {
		Q request = wraper.getRequest();
		if (request == null) {
			return "";
		}
		// A request is present here, so a null HttpContent throws NullPointerException.
		String encoder = wraper.getHttpContent().getRequestEncoder();
		StringBuilder builder = new StringBuilder();
		// getFields returns public fields including inherited ones, in no order Java specifies;
		// e.g. name="Li Lei" and age=9 give "name=Li+Lei&age=9" or the reverse.
		for (Field field : request.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Object value = field.get(request);
			if (value == null) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append('&');
			}
			try {
				builder.append(URLEncoder.encode(field.getName(), encoder)).append('=')
						.append(URLEncoder.encode(value.toString(), encoder));
			} catch (java.io.UnsupportedEncodingException e) {
				// An unknown encoding name becomes an unchecked IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
		}
		return builder.toString();
	}

	/**
	 * 读取输入流为字符串，不返回null
	 */
	public static String streamToString(InputStream inputStream, String charset) throws IOException {
		if (inputStream == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// A null charset means UTF-8; the stream is read to its end but not closed here.
		return out.toString(charset == null ? "UTF-8" : charset);
	}
}
