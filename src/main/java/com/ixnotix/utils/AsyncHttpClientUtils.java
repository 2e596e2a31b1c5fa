package com.ixnotix.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * loopj异步请求，路径加上服务器地址
 */
public class AsyncHttpClientUtils {

	/** 与MemClient相同的服务器 */
	private static final String BASE_URL = "http://www.api-server.example";

	private static final AsyncHttpClient client = new AsyncHttpClient();

	private AsyncHttpClientUtils() {
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(BASE_URL + url, params, responseHandler);
	}
}
