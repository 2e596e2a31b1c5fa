/*
 * Read-only school-year record with getters only; syid, name and iscurrent all arrive as strings.
 */
package com.ixnotix.bean;

/**
 * 学年：iscurrent 为 "1" 表示当前学年
 */
public class MjSchoolYear {
	private String syid;
	private String name;
	private String iscurrent;

	public String getSyid() {
		return syid;
	}

	public String getName() {
		return name;
	}

	public String getIscurrent() {
		return iscurrent;
	}
}
