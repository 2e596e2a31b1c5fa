package com.ixnotix.bean;

/** A role of the people who may receive materials (GeneralAction_serviceRole). */
public class MjGeneralServiceRole {
	private String roleid;
	private String name;

	public String getRoleid() {
		return roleid;
	}

	public String getName() {
		return name;
	}
}
