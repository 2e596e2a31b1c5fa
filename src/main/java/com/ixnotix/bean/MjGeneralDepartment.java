package com.ixnotix.bean;

/** A school department a repair request belongs to (GeneralAction_departmentTree). */
public class MjGeneralDepartment {
	private String departid;
	private String departname;
	private String orderno;

	public String getDepartid() {
		return departid;
	}

	public String getDepartname() {
		return departname;
	}

	public String getOrderno() {
		return orderno;
	}
}
