/*
 * Serializable timetable setting for one class: the class id, a course name and two integer
 * counts, daynum and sectionnum, read and written through plain accessors.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 课程表设置
 */
public class MjCourse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classid;
	private String coursename;
	/**
	 * Both counts are primitive ints, so a setting that was never filled reads as 0 rather than
	 * null, and nothing rejects negative values.
	 */
	private int daynum;
	private int sectionnum;

	public MjCourse() {
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public int getDaynum() {
		return daynum;
	}

	public void setDaynum(int daynum) {
		this.daynum = daynum;
	}

	public int getSectionnum() {
		return sectionnum;
	}

	public void setSectionnum(int sectionnum) {
		this.sectionnum = sectionnum;
	}
}
