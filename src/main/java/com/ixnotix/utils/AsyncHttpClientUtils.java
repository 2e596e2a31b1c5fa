/*
 * Sends loopj POST requests through one shared static client, joining each path onto a fixed
 * server base.
 */
package com.ixnotix.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * loopj异步请求，路径加上服务器地址
 */
public class AsyncHttpClientUtils {

	/** 与MemClient相同的服务器 */
	private static final String BASE_URL = "http://www.api-server.example";

	/** 每个请求用自己的HttpContext：共用的那个在并发请求间会互换连接 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// The context argument is dropped and a fresh BasicHttpContext is passed in its place.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * The class holds only static members, so no instance is made.
	 */
	private AsyncHttpClientUtils() {
	}

	/**
	 * The path is joined with no separator, so it must begin with "/"; for example, "/a" becomes
	 * BASE_URL + "/a". Results arrive through responseHandler.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(BASE_URL + url, params, responseHandler);
	}
}
