/*
 * Null-safe emptiness and blankness checks for strings.
 */
package com.ixnotix.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 非null且不全是空白
	 */
	public static boolean isNotBlank(String str) {
		// A string of spaces is blank here, though isEmpty calls it non-empty.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 为空时返回"0"
	 */
	public static String backZeroEempty(String str) {
		// Only null or zero length gives "0"; whitespace is returned unchanged.
		return isEmpty(str) ? "0" : str;
	}
}
