/*
 * Bundles one request: its HttpContent, the request object whose fields become parameters, and the
 * Class of the expected response. A Builder creates the instance, fills it through setters and
 * returns that same object from create(), so later setter calls still change it. Each instance
 * gets a process-wide sequence number.
 */
package com.http;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 一次请求的包装：请求内容、请求对象和响应类型
 */
public class Wraper<Request, Response> {

	/**
	 * Shared counter; incrementAndGet is atomic, so wrappers built concurrently get distinct ids
	 * starting at 1.
	 */
	private static final AtomicInteger ID = new AtomicInteger();

	private final int msgID;
	private HttpContent httpContent;
	private Request request;
	private Class<Response> responseClass;

	private Wraper(Class<Response> responseClass) {
		this.responseClass = responseClass;
		this.msgID = ID.incrementAndGet();
	}

	public HttpContent getHttpContent() {
		return httpContent;
	}

	public Request getRequest() {
		return request;
	}

	public Class<Response> getResponseClass() {
		return responseClass;
	}

	public int getMsgID() {
		return msgID;
	}

	@Override
	public String toString() {
		// Null-checks each part so a wrapper built without content or request can still be logged.
		return "Wraper [msgID=" + msgID + ", path=" + (httpContent == null ? null : httpContent.getPath())
				+ ", method=" + (httpContent == null ? null : httpContent.getMethod())
				+ ", request=" + (request == null ? null : request.getClass().getName())
				+ ", response=" + (responseClass == null ? null : responseClass.getName()) + "]";
	}

	public static class Builder<Request, Response> {

		private final Wraper<Request, Response> wraper;

		public Builder(Class<Response> responseClass) {
			wraper = new Wraper<Request, Response>(responseClass);
		}

		public void setHttpContent(HttpContent httpContent) {
			wraper.httpContent = httpContent;
		}

		public void setRequest(Request request) {
			wraper.request = request;
		}

		public Wraper<Request, Response> create() {
			return wraper;
		}
	}
}
