/*
 * Holds the detailed view of one repair request: the request text, address, applicant, phone and
 * department, plus workflow data such as state, receiver, reviewer, service person, four
 * timestamps and an image reference. Values arrive through the seventeen-argument constructor or
 * through setters, and leave through getters or toString. Nothing is computed, checked or linked
 * between fields.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the one Java derives changes whenever a field is added,
 * removed or retyped.
 */
public class MjGeneralDetail implements Serializable{
	
	private String REPAIRINFO;//维修内容
	/**
	 * startDate and STARTREPAIRDATE are separate Date fields, and nothing here copies one into the
	 * other, so each must be set on its own.
	 */
	private Date startDate;//开始时间
	private String state;//维修状态
	private String REPAIRNAME; // 维修名称
	/**
	 * CREATETIME and APPLYTIME are likewise independent; setting one leaves the other null.
	 */
	private Date CREATETIME;// 创建时间
	private String receiveid; // 接收人
	private String REVIEWED;// 审核人
	private Date STARTREPAIRDATE;// 开始维修日期
	/**
	 * The key's property name is id here, while MjGeneral and MjGeneralWXSLDetail use ID, so
	 * matching these beans by property name will not pair their keys.
	 */
	private String id;// 维修id
	private String PHONE;// 电话
	private String REPAIRADDRESS;//维修地点
	private Date  APPLYTIME;//申请时间
	private String APPLYMAN;//申请人
	private String REPAIRPROTECTID;//维修保养ID
	private String serviceManId;//管理员id
	private String REPAIRDEPTID;//报修部门
	/**
	 * Stored exactly as given; nothing here checks its form, and it is passed last to the full
	 * constructor.
	 */
	private String repairimg;
	public String getREPAIRINFO() {
		return REPAIRINFO;
	}
	public void setREPAIRINFO(String rEPAIRINFO) {
		REPAIRINFO = rEPAIRINFO;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getREPAIRNAME() {
		return REPAIRNAME;
	}
	public void setREPAIRNAME(String rEPAIRNAME) {
		REPAIRNAME = rEPAIRNAME;
	}
	public Date getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(Date cREATETIME) {
		CREATETIME = cREATETIME;
	}
	
	
	public String getReceiveid() {
		return receiveid;
	}
	public void setReceiveid(String receiveid) {
		this.receiveid = receiveid;
	}
	public String getREVIEWED() {
		return REVIEWED;
	}
	public void setREVIEWED(String rEVIEWED) {
		REVIEWED = rEVIEWED;
	}
	public Date getSTARTREPAIRDATE() {
		return STARTREPAIRDATE;
	}
	public void setSTARTREPAIRDATE(Date sTARTREPAIRDATE) {
		STARTREPAIRDATE = sTARTREPAIRDATE;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getREPAIRADDRESS() {
		return REPAIRADDRESS;
	}
	public void setREPAIRADDRESS(String rEPAIRADDRESS) {
		REPAIRADDRESS = rEPAIRADDRESS;
	}
	public Date getAPPLYTIME() {
		return APPLYTIME;
	}
	public void setAPPLYTIME(Date aPPLYTIME) {
		APPLYTIME = aPPLYTIME;
	}
	public String getAPPLYMAN() {
		return APPLYMAN;
	}
	public void setAPPLYMAN(String aPPLYMAN) {
		APPLYMAN = aPPLYMAN;
	}
	public String getREPAIRPROTECTID() {
		return REPAIRPROTECTID;
	}
	public void setREPAIRPROTECTID(String rEPAIRPROTECTID) {
		REPAIRPROTECTID = rEPAIRPROTECTID;
	}
	public String getServiceManId() {
		return serviceManId;
	}
	public void setServiceManId(String serviceManId) {
		this.serviceManId = serviceManId;
	}
	public String getREPAIRDEPTID() {
		return REPAIRDEPTID;
	}
	public void setREPAIRDEPTID(String rEPAIRDEPTID) {
		REPAIRDEPTID = rEPAIRDEPTID;
	}
	/**
	 * Arguments map one to one onto fields in declaration order. The four Dates sit at positions
	 * 2, 5, 8 and 12 (startDate, CREATETIME, STARTREPAIRDATE, APPLYTIME), so passing them in
	 * another order compiles but stores the wrong times.
	 */
	public MjGeneralDetail(String rEPAIRINFO, Date startDate, String state, String rEPAIRNAME, Date cREATETIME,
			String receiveid, String rEVIEWED, Date sTARTREPAIRDATE, String id, String pHONE, String rEPAIRADDRESS,
			Date aPPLYTIME, String aPPLYMAN, String rEPAIRPROTECTID, String serviceManId, String rEPAIRDEPTID,String repairimg) {
		super();
		REPAIRINFO = rEPAIRINFO;
		this.startDate = startDate;
		this.state = state;
		REPAIRNAME = rEPAIRNAME;
		CREATETIME = cREATETIME;
		this.receiveid = receiveid;
		REVIEWED = rEVIEWED;
		STARTREPAIRDATE = sTARTREPAIRDATE;
		this.id = id;
		PHONE = pHONE;
		REPAIRADDRESS = rEPAIRADDRESS;
		APPLYTIME = aPPLYTIME;
		APPLYMAN = aPPLYMAN;
		REPAIRPROTECTID = rEPAIRPROTECTID;
		this.serviceManId = serviceManId;
		REPAIRDEPTID = rEPAIRDEPTID;
		this.repairimg=repairimg;
	}
	public MjGeneralDetail() {
		super();
	}
	public String getRepairimg() {
		return repairimg;
	}
	public void setRepairimg(String repairimg) {
		this.repairimg = repairimg;
	}
	/**
	 * Lists all seventeen fields in declaration order, and null values print as null.
	 */
	@Override
	public String toString() {
		return "MjGeneralDetail [REPAIRINFO=" + REPAIRINFO + ", startDate=" + startDate + ", state=" + state
				+ ", REPAIRNAME=" + REPAIRNAME + ", CREATETIME=" + CREATETIME + ", receiveid=" + receiveid
				+ ", REVIEWED=" + REVIEWED + ", STARTREPAIRDATE=" + STARTREPAIRDATE + ", id=" + id + ", PHONE=" + PHONE
				+ ", REPAIRADDRESS=" + REPAIRADDRESS + ", APPLYTIME=" + APPLYTIME + ", APPLYMAN=" + APPLYMAN
				+ ", REPAIRPROTECTID=" + REPAIRPROTECTID + ", serviceManId=" + serviceManId + ", REPAIRDEPTID="
				+ REPAIRDEPTID + ", repairimg=" + repairimg + "]";
	}
	
	
}
