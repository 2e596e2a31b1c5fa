/*
 * Describes one request for BaseClient: its path, its method and the two text encodings, plus the
 * request and response formats. Defaults are POST and UTF-8, while the formats and the path start
 * null.
 */
package com.http;

public class HttpContent {
	/**
	 * http 请求的格式
	 */
	private DataType requestFormat ;
	/**
	 * 返回的格式
	 */
	private DataType responseFormat;
	/**
	 * 请求方式，有可能是post 或者是get
	 */
	private HttpMethod method = HttpMethod.POST;
	/**
	 * 客户端请求编码方式
	 */
	private String requestEncoder = "UTF-8";
	/**
	 * 服务器端返回编码
	 */
	private String responseEncoder = "UTF-8";
	/**path
	 * 路径http://xxx/./yyy格式的/./yyy
	 */
	private String path;
	
	public HttpContent() {
		super();
	}
	
	/**
	 * Passing null for any argument replaces its default; a null method would fail when BaseClient
	 * calls name() on it.
	 */
	public HttpContent(String path, String requestEncoder,String responseEncoder, HttpMethod method) {
		super();
		this.path = path;
		this.requestEncoder = requestEncoder;
		this.responseEncoder = responseEncoder;
		this.method = method;
	}	
	public HttpMethod getMethod() {
		return method;
	}
	public void setMethod(HttpMethod method) {
		this.method = method;
	}
	public DataType getRequestFormat() {
		return requestFormat;
	}
	public void setRequestFormat(DataType requestFormat) {
		this.requestFormat = requestFormat;
	}
	public DataType getResponseFormat() {
		return responseFormat;
	}
	public void setResponseFormat(DataType responseFormat) {
		this.responseFormat = responseFormat;
	}
	/**
	 * The path must be set before sending: BaseClient appends it to the base URL and later takes
	 * the part after its last slash as memType.
	 */
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getRequestEncoder() {
		return requestEncoder;
	}
	public void setRequestEncoder(String requestEncoder) {
		this.requestEncoder = requestEncoder;
	}
	public String getResponseEncoder() {
		return responseEncoder;
	}
	public void setResponseEncoder(String responseEncoder) {
		this.responseEncoder = responseEncoder;
	}
	
}
