/*
 * Read-only name and sex pair with getters only.
 */
package com.ixnotix.bean;

/**
 * 学生（花名册）
 */
public class MjStudent {
	private String name;
	private String sex;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}
}
