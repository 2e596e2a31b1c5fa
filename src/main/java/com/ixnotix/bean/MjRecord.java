/*
 * Holds one record as seven String fields, filled either all at once through the seven-argument
 * constructor or one by one through setters after the empty constructor; every value, count and
 * time included, is kept as plain text with no parsing or checking.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class MjRecord implements Serializable {

	private String ODDNAME;// 报修点
	private String GOODSNAME;// 维修物品
	private String NAME;// 报修内容
	private String COUNT;// 数量
	private String GETDATE;// 时间
	private String ID;// id
	private String REPAIRRECORD;// 维修过程
	
	
	public String getODDNAME() {
		return ODDNAME;
	}


	public void setODDNAME(String oDDNAME) {
		ODDNAME = oDDNAME;
	}


	public String getGOODSNAME() {
		return GOODSNAME;
	}


	public void setGOODSNAME(String gOODSNAME) {
		GOODSNAME = gOODSNAME;
	}


	public String getNAME() {
		return NAME;
	}


	public void setNAME(String nAME) {
		NAME = nAME;
	}


	public String getCOUNT() {
		return COUNT;
	}


	public void setCOUNT(String cOUNT) {
		COUNT = cOUNT;
	}


	public String getGETDATE() {
		return GETDATE;
	}


	public void setGETDATE(String gETDATE) {
		GETDATE = gETDATE;
	}


	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public String getREPAIRRECORD() {
		return REPAIRRECORD;
	}


	public void setREPAIRRECORD(String rEPAIRRECORD) {
		REPAIRRECORD = rEPAIRRECORD;
	}


	/**
	 * Arguments follow field order, so the id comes sixth, after the time and before the repair
	 * process, not first.
	 */
	public MjRecord(String oDDNAME, String gOODSNAME, String nAME,
			String cOUNT, String gETDATE, String iD, String rEPAIRRECORD) {
		super();
		ODDNAME = oDDNAME;
		GOODSNAME = gOODSNAME;
		NAME = nAME;
		COUNT = cOUNT;
		GETDATE = gETDATE;
		ID = iD;
		REPAIRRECORD = rEPAIRRECORD;
	}

	public MjRecord() {
		super();
	}


	/**
	 * A field that was never set shows up as the word null in this text.
	 */
	@Override
	public String toString() {
		return "MjRecord [ODDNAME=" + ODDNAME + ", GOODSNAME=" + GOODSNAME
				+ ", NAME=" + NAME + ", COUNT=" + COUNT + ", GETDATE="
				+ GETDATE + ", ID=" + ID + ", REPAIRRECORD=" + REPAIRRECORD
				+ "]";
	}


}
