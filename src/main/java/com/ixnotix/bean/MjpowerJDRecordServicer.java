/*
 * Holds one record about a person and a job assignment over a period: name, department, identity
 * number, role, phone, job id and name, reason, state, start and end dates, creator, receiver and
 * creation time. Every field is a String, so dates and ids are neither parsed nor compared here.
 * The upper-case fields use accessors such as getNAME and setNAME, while the others follow normal
 * camel case. Objects are built either empty and then filled through setters, or through the
 * 15-argument constructor.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class MjpowerJDRecordServicer implements Serializable{
	/**
	 * startDate and endDate are plain text; nothing checks their format or that the start comes
	 * before the end.
	 */
	private String startDate;
	/**
	 * Under JavaBeans naming, getNAME yields the property name "NAME" with its case unchanged,
	 * because the first two letters are upper case. Any lookup by property name must therefore use
	 * the upper-case form.
	 */
	private String NAME;//姓名
	private String reason;//原因
	private String MANNAME;//部门
	private String IDENTITY;//身份证
	private String state;
	private String ROLEID;//角色
	private String PHONENUM;//电话
	private String endDate;
	private String creater;//创建人
	private String receiveid;//接收人id
	private String createtime;//创建时间
	private String id;
	private String JOBSKINDID;//岗位id
	private String JOBNAME;//岗位名字
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getNAME() {
		return NAME;
	}
	/**
	 * The parameter nAME differs from the field NAME only in case, so the bare assignment reaches
	 * the field. Renaming the parameter to NAME would make the line assign the parameter to itself
	 * and leave the field unchanged.
	 */
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getMANNAME() {
		return MANNAME;
	}
	public void setMANNAME(String mANNAME) {
		MANNAME = mANNAME;
	}
	public String getIDENTITY() {
		return IDENTITY;
	}
	public void setIDENTITY(String iDENTITY) {
		IDENTITY = iDENTITY;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getROLEID() {
		return ROLEID;
	}
	public void setROLEID(String rOLEID) {
		ROLEID = rOLEID;
	}
	public String getPHONENUM() {
		return PHONENUM;
	}
	public void setPHONENUM(String pHONENUM) {
		PHONENUM = pHONENUM;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getReceiveid() {
		return receiveid;
	}
	public void setReceiveid(String receiveid) {
		this.receiveid = receiveid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getJOBSKINDID() {
		return JOBSKINDID;
	}
	public void setJOBSKINDID(String jOBSKINDID) {
		JOBSKINDID = jOBSKINDID;
	}
	public String getJOBNAME() {
		return JOBNAME;
	}
	public void setJOBNAME(String jOBNAME) {
		JOBNAME = jOBNAME;
	}
	/**
	 * Parameter order here (startDate, nAME, reason, mANNAME and so on) differs from
	 * MjpowerServicer's constructor, even though many field names match. Arguments therefore
	 * cannot be reused positionally between the two classes.
	 */
	public MjpowerJDRecordServicer(String startDate, String nAME, String reason, String mANNAME, String iDENTITY,
			String state, String rOLEID, String pHONENUM, String endDate, String creater, String receiveid,
			String createtime, String id, String jOBSKINDID, String jOBNAME) {
		super();
		this.startDate = startDate;
		NAME = nAME;
		this.reason = reason;
		MANNAME = mANNAME;
		IDENTITY = iDENTITY;
		this.state = state;
		ROLEID = rOLEID;
		PHONENUM = pHONENUM;
		this.endDate = endDate;
		this.creater = creater;
		this.receiveid = receiveid;
		this.createtime = createtime;
		this.id = id;
		JOBSKINDID = jOBSKINDID;
		JOBNAME = jOBNAME;
	}
	/**
	 * Creates an instance with all 15 fields null.
	 */
	public MjpowerJDRecordServicer() {
		super();
	}
	
	
}
