/*
 * Serializable holder of a single student id, set and read through a plain accessor pair; it stays
 * null until set.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 家长的孩子
 */
public class MjParentStudent implements Serializable {

	private static final long serialVersionUID = 1L;
	private String studentid;

	public MjParentStudent() {
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
}
