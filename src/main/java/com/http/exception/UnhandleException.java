/*
 * Unchecked wrapper that only carries a cause, with no code or message of its own.
 */
package com.http.exception;

/**
 * @description 未处理的异常(如响应类无法实例化)
 */
public class UnhandleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnhandleException(Throwable throwable) {
		super(throwable);
	}
}
