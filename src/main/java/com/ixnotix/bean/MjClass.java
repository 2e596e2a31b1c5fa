/*
 * Serializable pair of a class id and a class name with plain getters and setters; both stay null
 * until set and nothing checks them.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 班级
 */
public class MjClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String classid;
	private String classname;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
