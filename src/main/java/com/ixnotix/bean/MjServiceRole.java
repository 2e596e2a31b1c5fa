package com.ixnotix.bean;

/** A repairman's job kind, 工种 (GeneralAction_jobKindSelect). */
public class MjServiceRole {
	private String id;
	private String jobName;

	public String getId() {
		return id;
	}

	public String getJobName() {
		return jobName;
	}
}
