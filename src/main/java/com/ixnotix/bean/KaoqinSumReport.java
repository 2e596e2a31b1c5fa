package com.ixnotix.bean;

/**
 * 考勤统计（学校、年级、班级或学生一级）
 */
public class KaoqinSumReport {
	private String name;
	private String quexi;
	private String chidao;
	private String zaotui;
	private String classid;
	private String classname;
	private String gradeid;
	private String gradename;
	private String schoolid;
	private String schoolname;
	private String partyid;

	public String getName() {
		return name;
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

	public String getPartyid() {
		return partyid;
	}
}
