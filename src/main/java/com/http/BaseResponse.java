/*
 * Plain holder for a response's raw result text and its memType value, set and read only through
 * its accessors.
 */
package com.http;

/**
 * @description 响应基类，保存原始返回内容和memType
 */
public class BaseResponse {

	private String result;
	private String memType;

	public BaseResponse() {
		super();
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMemType() {
		return memType;
	}

	public void setMemType(String memType) {
		this.memType = memType;
	}
}
