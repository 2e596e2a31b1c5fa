/*
 * Pairs a name with a partyid as a serializable mutable holder; both stay null unless set through
 * the two-argument constructor or the setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;

public class MjGeneralLqry implements Serializable{
	private String name;
	private String partyid;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPartyid() {
		return partyid;
	}
	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}
	public MjGeneralLqry(String name, String partyid) {
		super();
		this.name = name;
		this.partyid = partyid;
	}
	public MjGeneralLqry() {
		super();
	}
	
	
}
