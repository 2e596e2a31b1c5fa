/*
 * Read-only report row holding party, class, grade and school ids and names plus the columns
 * quexi, chidao and zaotui, all as strings with no setters.
 */
package com.ixnotix.bean;

/**
 * 考勤报表的一行：学校、年级、班级或学生
 */
public class KaoqinSumReport {
	private String partyid;
	private String name;
	private String classid;
	private String classname;
	private String gradeid;
	private String gradename;
	private String schoolid;
	private String schoolname;
	/**
	 * These three columns are text, so any numeric use needs parsing by the caller.
	 */
	private String quexi;
	private String chidao;
	private String zaotui;

	public String getPartyid() {
		return partyid;
	}

	public String getName() {
		return name;
	}

	public String getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public String getGradeid() {
		return gradeid;
	}

	public String getGradename() {
		return gradename;
	}

	public String getSchoolid() {
		return schoolid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public String getQuexi() {
		return quexi;
	}

	public String getChidao() {
		return chidao;
	}

	public String getZaotui() {
		return zaotui;
	}
}
