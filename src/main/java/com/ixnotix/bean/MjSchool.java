/*
 * Serializable school record: a party id, a name and a school number schno, stored through plain
 * getters and setters with no validation.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 学校
 */
public class MjSchool implements Serializable {

	private static final long serialVersionUID = 1L;
	private String partyid;
	private String name;
	/**
	 * Kept as text, so leading zeros survive.
	 */
	private String schno;

	public MjSchool() {
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchno() {
		return schno;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}
}
