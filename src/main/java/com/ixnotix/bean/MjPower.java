/*
 * Carries seven String values named after service, repair, task and document types, filled by the
 * seven-argument constructor or by setters. It is serializable and never interprets or checks the
 * values it stores.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class MjPower implements Serializable {
	private String serviceType;
	/**
	 * Because the field itself is named getRepair, its accessors are getGetRepair and
	 * setGetRepair, and its JavaBeans property name is getRepair.
	 */
	private String getRepair;
	private String alltasktype;
	private String mytasktype;
	private String tasktype;
	/**
	 * alldocType keeps a capital T while the other type fields are all lowercase, so property
	 * names must be spelled exactly as declared.
	 */
	private String alldocType;
	private String excutedoctype;
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getGetRepair() {
		return getRepair;
	}
	public void setGetRepair(String getRepair) {
		this.getRepair = getRepair;
	}

	public String getAlldocType() {
		return alldocType;
	}
	public void setAlldocType(String alldocType) {
		this.alldocType = alldocType;
	}
	public String getAlltasktype() {
		return alltasktype;
	}
	public void setAlltasktype(String alltasktype) {
		this.alltasktype = alltasktype;
	}
	public String getMytasktype() {
		return mytasktype;
	}
	public void setMytasktype(String mytasktype) {
		this.mytasktype = mytasktype;
	}
	public String getTasktype() {
		return tasktype;
	}
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	public MjPower() {
		super();
	}
	public String getExcutedoctype() {
		return excutedoctype;
	}
	public void setExcutedoctype(String excutedoctype) {
		this.excutedoctype = excutedoctype;
	}
	public MjPower(String serviceType, String getRepair, String alltasktype, String mytasktype, String tasktype,
			String alldocType, String excutedoctype) {
		super();
		this.serviceType = serviceType;
		this.getRepair = getRepair;
		this.alltasktype = alltasktype;
		this.mytasktype = mytasktype;
		this.tasktype = tasktype;
		this.alldocType = alldocType;
		this.excutedoctype = excutedoctype;
	}
	
	
	
}
