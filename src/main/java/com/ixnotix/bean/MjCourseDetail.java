/*
 * Serializable single timetable cell: it ties a class id and a subject name subname to a party id
 * and a name, and places them by the integer pair dayno and sectionno.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 课程表明细
 */
public class MjCourseDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classid;
	private String name;
	private String partyid;
	private String subname;
	/**
	 * With sectionno this locates the cell; both default to 0 when unset, and nothing here checks
	 * them against the daynum and sectionnum counts of MjCourse.
	 */
	private int dayno;
	private int sectionno;

	public MjCourseDetail() {
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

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

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public int getDayno() {
		return dayno;
	}

	public void setDayno(int dayno) {
		this.dayno = dayno;
	}

	public int getSectionno() {
		return sectionno;
	}

	public void setSectionno(int sectionno) {
		this.sectionno = sectionno;
	}
}
