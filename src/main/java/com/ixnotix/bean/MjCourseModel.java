/*
 * Serializable empty placeholder with no fields; only the version id is declared.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 课程表模式
 */
public class MjCourseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public MjCourseModel() {
	}
}
