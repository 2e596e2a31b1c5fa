/*
 * Immutable pair of a type code and its display text, set once in the constructor for use in a
 * picker.
 */
package com.ixnotix.bean;

/**
 * 请假类型（选择用）
 */
public class MJLeaveType {

	private String type;
	private String content;

	public MJLeaveType(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
