/*
 * Serializable login-user record with a party id, a party type string, an isRegi flag, a school
 * number and an int type, each through a plain getter and setter with no checks.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 登录用户，partytype：1家长 2老师
 */
public class MjParty implements Serializable {

	private static final long serialVersionUID = 1L;
	private String partyid;
	/**
	 * partytype is a string while type is a separate int; the two are independent fields and
	 * nothing here keeps them consistent.
	 */
	private String partytype;
	private String isRegi;
	private String schno;
	private int type;

	public MjParty() {
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getPartytype() {
		return partytype;
	}

	public void setPartytype(String partytype) {
		this.partytype = partytype;
	}

	public String getIsRegi() {
		return isRegi;
	}

	public void setIsRegi(String isRegi) {
		this.isRegi = isRegi;
	}

	public String getSchno() {
		return schno;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
