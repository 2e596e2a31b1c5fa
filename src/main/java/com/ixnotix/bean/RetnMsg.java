/*
 * Serializable result of an operation: a success flag, false until set, and a message string read
 * through isSuccess and getMsg.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 返回结果
 */
public class RetnMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean success;
	private String msg;

	public RetnMsg() {
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
