/*
 * Thin wrappers over android.util.Log that forward a message only while the static isOpenBug
 * switch is true, so setOpenBug(false) silences every call at once. One-argument forms log under
 * the fixed tag "TAG"; forms taking a tag use the caller's.
 */
package com.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "TAG";
	
	/**是否输出日志*/
	private static boolean isOpenBug=true;

	public static boolean isOpenBug() {
		return isOpenBug;
	}

	/**
	 * The flag is static and starts as true, so a change applies to every later log call in the
	 * process.
	 */
	public static void setOpenBug(boolean isOpenBug) {
		LogUtil.isOpenBug = isOpenBug;
	}
	
	//debug
	public static void d(String msg) {
		if (isOpenBug) {
			Log.d(TAG, msg);
		}
	}
	
	//debug
	public static void d(String tag,String msg) {
		if (isOpenBug) {
			Log.d(tag, msg);
		}
	}
	//debug
	public static void d(String msg, Throwable e) {
		if (isOpenBug) {
			// The Throwable is handed to Log so its stack trace is printed after the message.
			Log.d(TAG, msg, e);
		}
	}
	
	//error
	public static void e(String msg) {
		if (isOpenBug) {
			Log.e(TAG, msg);
		}
	}
	//error
	public static void e(String tag,String msg) {
		if (isOpenBug) {
			Log.e(tag, msg);
		}
	}
	//error
	public static void e(String msg, Throwable e) {
		if (isOpenBug) {
			Log.e(TAG, msg, e);
		}
	}
	
	//info
	public static void i(String msg) {
		if (isOpenBug) {
			Log.i(TAG, msg);
		}
	}
	//info
	public static void i(String tag,String msg) {
		if (isOpenBug) {
			Log.i(tag, msg);
		}
	}
	
	//warn
	public static void w(String msg) {
		if (isOpenBug) {
			Log.w(TAG, msg);
		}
	}
	//warn
	public static void w(String tag,String msg) {
		if (isOpenBug) {
			Log.w(tag, msg);
		}
	}
	
	//verbose
	public static void v(String msg) {
		if (isOpenBug) {
			Log.v(TAG, msg);
		}
	}
	//verbose
	public static void v(String tag,String msg) {
		if (isOpenBug) {
			Log.v(tag, msg);
		}
	}
}
