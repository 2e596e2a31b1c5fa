/*
 * Holds one staff or service-person record as plain data: id, creation time, job id and name,
 * name, department, identity number, role id, state, phone, schno, a choose marker, serviceManId
 * and a boolean falg. All fields except falg are Strings and pass through the accessors unchanged.
 * The upper-case fields use accessors such as getNAME and setNAME, whose parameters differ from
 * the field names only in case. Instances come from the empty constructor plus setters, or from
 * the 14-argument constructor.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class MjpowerServicer implements Serializable{
	private String id;	//id
	private String createtime;//时间
	private String JOBSKINDID;//工作id
	private String NAME;//姓名
	private String MANNAME;//部门
	private String IDENTITY;//身份证
	private String ROLEID;//角色id
	private String state;//状态
	private String JOBNAME;//工作名字
	private String PHONENUM;//电话
	private String schno;
	/**
	 * choose is a String rather than a boolean, and the class defines no accepted values for it.
	 */
	private String choose;//是否注册物品领取
	private String serviceManId;//物品领取人id
	/**
	 * Explicitly starts as false, which matches the default for a boolean field. The no-argument
	 * constructor keeps it false, while the full constructor overwrites it with its last argument.
	 */
	private boolean falg=false;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getJOBSKINDID() {
		return JOBSKINDID;
	}
	public void setJOBSKINDID(String jOBSKINDID) {
		JOBSKINDID = jOBSKINDID;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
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
	public String getROLEID() {
		return ROLEID;
	}
	public void setROLEID(String rOLEID) {
		ROLEID = rOLEID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getJOBNAME() {
		return JOBNAME;
	}
	public void setJOBNAME(String jOBNAME) {
		JOBNAME = jOBNAME;
	}
	public String getPHONENUM() {
		return PHONENUM;
	}
	public void setPHONENUM(String pHONENUM) {
		PHONENUM = pHONENUM;
	}
	public String getSchno() {
		return schno;
	}
	public void setSchno(String schno) {
		this.schno = schno;
	}
	public String getChoose() {
		return choose;
	}
	public void setChoose(String choose) {
		this.choose = choose;
	}
	public String getServiceManId() {
		return serviceManId;
	}
	public void setServiceManId(String serviceManId) {
		this.serviceManId = serviceManId;
	}
	/**
	 * Because the field is a primitive boolean, the getter uses the "is" prefix, which gives the
	 * JavaBeans property name "falg".
	 */
	public boolean isFalg() {
		return falg;
	}
	public void setFalg(boolean falg) {
		this.falg = falg;
	}
	/**
	 * Assigns 14 arguments in the order listed, ending with the boolean falg. The 13 String
	 * parameters before it can be swapped without any compile error.
	 */
	public MjpowerServicer(String id, String createtime, String jOBSKINDID, String nAME, String mANNAME,
			String iDENTITY, String rOLEID, String state, String jOBNAME, String pHONENUM, String schno, String choose,
			String serviceManId, boolean falg) {
		super();
		this.id = id;
		this.createtime = createtime;
		JOBSKINDID = jOBSKINDID;
		NAME = nAME;
		MANNAME = mANNAME;
		IDENTITY = iDENTITY;
		ROLEID = rOLEID;
		this.state = state;
		JOBNAME = jOBNAME;
		PHONENUM = pHONENUM;
		this.schno = schno;
		this.choose = choose;
		this.serviceManId = serviceManId;
		this.falg = falg;
	}
	public MjpowerServicer() {
		super();
	}
	
	
}
