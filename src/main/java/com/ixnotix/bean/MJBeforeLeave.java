/*
 * Serializable holder of a party's id and name and a days value, all strings with plain getters
 * and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 请假审批人(按请假小时数)
 */
public class MJBeforeLeave implements Serializable {

	private static final long serialVersionUID = 1L;
	private String partyId;
	private String partyName;
	/**
	 * Kept as text; any numeric use needs parsing by the caller, and null means it was never set.
	 */
	private String days;

	public MJBeforeLeave() {
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}
}
