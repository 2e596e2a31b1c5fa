package com.http;

/**
 * @description 请求方式
 */
public enum HttpMethod {
	GET, POST, DELETE
}
