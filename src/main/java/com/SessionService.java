/*
 * Holds one process-wide session cookie in a single eagerly created instance; setCookie keeps the
 * previous value when given null or empty text.
 */
package com;

import android.content.Context;
import android.text.TextUtils;

import com.ixnotix.WitApp;

/**
 * @description 会话服务，保存服务器返回的cookie
 */
public class SessionService {

	private static final SessionService instance = new SessionService();

	/**
	 * volatile, so a cookie set on a request thread is seen by later reads on other threads.
	 */
	private volatile String cookie;

	private SessionService() {
	}

	public static SessionService getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return WitApp.getApp();
	}

	public String getCookie() {
		return cookie;
	}

	/**
	 * 空cookie不覆盖，保持原会话
	 */
	public void setCookie(String cookie) {
		if (!TextUtils.isEmpty(cookie)) {
			this.cookie = cookie;
		}
	}
}
