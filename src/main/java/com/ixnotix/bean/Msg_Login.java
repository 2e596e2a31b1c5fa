/*
 * Groups the parts of a login reply (return message, party, parent, school, teacher, power and a
 * list of parent-student links) behind plain getters and setters that store and return each
 * reference unchanged.
 */
package com.ixnotix.bean;

import java.util.List;

public class Msg_Login {
	private RetnMsg retnMsg;
	private MjParty party;
	private MjParent parent;
	private MjSchool school;
	private MjTeacher teacher;
	private MjPower power;
	/**
	 * Unlike details in the course reply, this list has no initial value, so getPs returns null
	 * until setPs is called.
	 */
	private List<MjParentStudent> ps;

	public RetnMsg getRetnMsg() {
		return retnMsg;
	}

	public void setRetnMsg(RetnMsg retnMsg) {
		this.retnMsg = retnMsg;
	}

	public MjParty getParty() {
		return party;
	}

	public void setParty(MjParty party) {
		this.party = party;
	}

	public MjParent getParent() {
		return parent;
	}

	public void setParent(MjParent parent) {
		this.parent = parent;
	}

	public MjTeacher getTeacher() {
		return teacher;
	}

	public void setTeacher(MjTeacher teacher) {
		this.teacher = teacher;
	}

	public MjSchool getSchool() {
		return school;
	}

	public void setSchool(MjSchool school) {
		this.school = school;
	}

	public MjPower getPower() {
		return power;
	}

	public void setPower(MjPower power) {
		this.power = power;
	}

	public List<MjParentStudent> getPs() {
		return ps;
	}

	public void setPs(List<MjParentStudent> ps) {
		this.ps = ps;
	}

}
