/*
 * Unchecked network failure carrying an optional code string; a given code is also the message,
 * and the code stays null when only a cause is passed.
 */
package com.http.exception;

/**
 * @description 网络异常，code为H900-H903或H+http状态码
 */
public class NetworkException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private String code;

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

	public NetworkException(Throwable throwable, String code) {
		super(code, throwable);
		this.code = code;
	}

	public NetworkException(String code) {
		super(code);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
