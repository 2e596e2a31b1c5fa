/*
 * Carries one repair application: what to repair, where and why, who applied, its type reference,
 * state, reviewer, assigned service person and creation time. It is a mutable serializable holder
 * filled by the all-argument constructor or by setters. Its only behaviour is toString, which
 * prints every field.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it.
 */
public class MjGeneral implements Serializable{

	private String REPAIRINFO;//维修内容
	private String reason; //申请理由
	private String REPAIRADDRESS;//维修地点
	private String REPAIRPROTECTID;//维修类型
	private String state;//状态
	/**
	 * The uppercase getID/setID make the JavaBeans property name ID rather than id, whereas
	 * MjGeneralDetail exposes its key as id.
	 */
	private String ID;//id(KEY)
	private String REPAIRNAME;//维修名称
	private String APPLYMAN;//申请人id
	/**
	 * The getter returns the stored Date object itself, so mutating a returned date changes this
	 * record.
	 */
	private Date CREATETIME;//创建时间
	private String serviceManId;
	private String REVIEWED;
	public String getREPAIRINFO() {
		return REPAIRINFO;
	}
	public void setREPAIRINFO(String rEPAIRINFO) {
		REPAIRINFO = rEPAIRINFO;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getREPAIRADDRESS() {
		return REPAIRADDRESS;
	}
	public void setREPAIRADDRESS(String rEPAIRADDRESS) {
		REPAIRADDRESS = rEPAIRADDRESS;
	}
	public String getREPAIRPROTECTID() {
		return REPAIRPROTECTID;
	}
	public void setREPAIRPROTECTID(String rEPAIRPROTECTID) {
		REPAIRPROTECTID = rEPAIRPROTECTID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getREPAIRNAME() {
		return REPAIRNAME;
	}
	public void setREPAIRNAME(String rEPAIRNAME) {
		REPAIRNAME = rEPAIRNAME;
	}
	public String getAPPLYMAN() {
		return APPLYMAN;
	}
	public void setAPPLYMAN(String aPPLYMAN) {
		APPLYMAN = aPPLYMAN;
	}
	public Date getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(Date cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public String getServiceManId() {
		return serviceManId;
	}
	public void setServiceManId(String serviceManId) {
		this.serviceManId = serviceManId;
	}
	public String getREVIEWED() {
		return REVIEWED;
	}
	public void setREVIEWED(String rEVIEWED) {
		REVIEWED = rEVIEWED;
	}
	
	
	/**
	 * Parameters follow field declaration order; ten of the eleven are Strings, so a swapped pair
	 * compiles silently.
	 */
	public MjGeneral(String rEPAIRINFO, String reason, String rEPAIRADDRESS, String rEPAIRPROTECTID, String state,
			String iD, String rEPAIRNAME, String aPPLYMAN, Date cREATETIME, String serviceManId, String rEVIEWED) {
		super();
		REPAIRINFO = rEPAIRINFO;
		this.reason = reason;
		REPAIRADDRESS = rEPAIRADDRESS;
		REPAIRPROTECTID = rEPAIRPROTECTID;
		this.state = state;
		ID = iD;
		REPAIRNAME = rEPAIRNAME;
		APPLYMAN = aPPLYMAN;
		CREATETIME = cREATETIME;
		this.serviceManId = serviceManId;
		REVIEWED = rEVIEWED;
	}
	public MjGeneral() {
		super();
	}
	/**
	 * Null fields print as the text null, and CREATETIME uses Date's own default format.
	 */
	@Override
	public String toString() {
		return "MjGeneral [REPAIRINFO=" + REPAIRINFO + ", reason=" + reason + ", REPAIRADDRESS=" + REPAIRADDRESS
				+ ", REPAIRPROTECTID=" + REPAIRPROTECTID + ", state=" + state + ", ID=" + ID + ", REPAIRNAME="
				+ REPAIRNAME + ", APPLYMAN=" + APPLYMAN + ", CREATETIME=" + CREATETIME + ", serviceManId="
				+ serviceManId + ", REVIEWED=" + REVIEWED + "]";
	}
	
	
}
