/*
 * Collects form parameters from name/value pairs and renders them URL-encoded; for {{"a","1
 * 2"},{"b"}} toString gives "a=1+2&b=".
 */
package com.ixnotix.frame.internet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单参数，toString()为k1=v1&k2=v2(UTF-8编码)
 */
public class PostData {

	private List<UrlValue> values = new ArrayList<UrlValue>();

	public PostData(String[][] data) {
		if (data != null) {
			for (String[] pair : data) {
				// Null or empty pairs are skipped, and a pair with only a name gets a null value,
				// which is written as empty.
				if (pair != null && pair.length > 0) {
					values.add(new UrlValue(pair[0], pair.length > 1 ? pair[1] : null));
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (UrlValue value : values) {
			// The separator goes before every pair but the first, so there is no trailing '&'.
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(encode(value.name)).append('=').append(encode(value.value));
		}
		return builder.toString();
	}

	private static String encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
