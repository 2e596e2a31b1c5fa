/*
 * Holds a repair request together with its department name: request text, type reference, name,
 * address, phone, applicant, reviewer, department id and name, three timestamps and an image
 * reference. Values enter through the fifteen-argument constructor or through setters, and leave
 * only through getters. There is no other logic.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No toString is overridden, so logging an instance prints only the class name and hash code; no
 * serialVersionUID is declared, so field changes alter the derived one.
 */
public class MjGeneralWXSLDetail implements Serializable {
	private String REPAIRINFO;// 维修内容
	private String d;
	private String REPAIRPROTECTID; // 维修方式
	private String REPAIRNAME; // 维修名称
	private Date CREATETIME;// 创建时间
	private String REVIEWED;// 审核人
	private Date STARTREPAIRDATE;// 开始维修日期
	private String PHONE;// 电话
	/**
	 * REPAIRDEPTID and DEPARTNAME are stored independently, and nothing here keeps the name in
	 * step with the id.
	 */
	private String REPAIRDEPTID;// 维修部门
	private String REPAIRADDRESS;
	/**
	 * The key's property name is ID, matching MjGeneral but not MjGeneralDetail's id.
	 */
	private String ID;
	/**
	 * The getters return the stored Date objects themselves, so mutating a returned date changes
	 * this instance.
	 */
	private Date  APPLYTIME;
	private String APPLYMAN;
	private String DEPARTNAME;
	private String repairimg;
	public String getREPAIRINFO() {
		return REPAIRINFO;
	}
	public void setREPAIRINFO(String rEPAIRINFO) {
		REPAIRINFO = rEPAIRINFO;
	}
	public String getD() {
		return d;
	}
	public void setD(String d) {
		this.d = d;
	}
	public String getREPAIRPROTECTID() {
		return REPAIRPROTECTID;
	}
	public void setREPAIRPROTECTID(String rEPAIRPROTECTID) {
		REPAIRPROTECTID = rEPAIRPROTECTID;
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
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public String getREPAIRDEPTID() {
		return REPAIRDEPTID;
	}
	public void setREPAIRDEPTID(String rEPAIRDEPTID) {
		REPAIRDEPTID = rEPAIRDEPTID;
	}
	public String getREPAIRADDRESS() {
		return REPAIRADDRESS;
	}
	public void setREPAIRADDRESS(String rEPAIRADDRESS) {
		REPAIRADDRESS = rEPAIRADDRESS;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	
	public String getDEPARTNAME() {
		return DEPARTNAME;
	}
	public void setDEPARTNAME(String dEPARTNAME) {
		DEPARTNAME = dEPARTNAME;
	}
	
	/**
	 * Parameters follow field declaration order, with Dates at positions 5, 7 and 12; the other
	 * twelve are Strings, so a swapped pair compiles silently.
	 */
	public MjGeneralWXSLDetail(String rEPAIRINFO, String d, String rEPAIRPROTECTID, String rEPAIRNAME,
			Date cREATETIME, String rEVIEWED, Date sTARTREPAIRDATE, String pHONE, String rEPAIRDEPTID,
			String rEPAIRADDRESS, String iD, Date aPPLYTIME, String aPPLYMAN, String dEPARTNAME,String repairimg) {
		super();
		REPAIRINFO = rEPAIRINFO;
		this.d = d;
		REPAIRPROTECTID = rEPAIRPROTECTID;
		REPAIRNAME = rEPAIRNAME;
		CREATETIME = cREATETIME;
		REVIEWED = rEVIEWED;
		STARTREPAIRDATE = sTARTREPAIRDATE;
		PHONE = pHONE;
		REPAIRDEPTID = rEPAIRDEPTID;
		REPAIRADDRESS = rEPAIRADDRESS;
		ID = iD;
		APPLYTIME = aPPLYTIME;
		APPLYMAN = aPPLYMAN;
		DEPARTNAME = dEPARTNAME;
		this.repairimg=repairimg;
	}
	public MjGeneralWXSLDetail() {
		super();
	}
	public String getRepairimg() {
		return repairimg;
	}
	public void setRepairimg(String repairimg) {
		this.repairimg = repairimg;
	}
	
}
