/*
 * Unchecked wrapper that only carries its cause and adds nothing else.
 */
package com.http.exception;

/**
 * @description 客户端处理异常
 */
public class UtilsClientException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UtilsClientException(Throwable throwable) {
		super(throwable);
	}
}
