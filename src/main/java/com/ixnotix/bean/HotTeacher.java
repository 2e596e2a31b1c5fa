/*
 * Serializable data holder for a recommended teacher's profile, with ten text fields and one
 * integer star field, each exposed through a plain getter and setter with no checks.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 推荐老师
 */
public class HotTeacher implements Serializable {

	/**
	 * Fixed serialization id, so adding or removing fields does not by itself make stored
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String photo;
	private String courses;
	private String experience;
	private String recommend;
	private String method;
	private String college;
	private String time;
	private String phone;
	private String areaname;
	/**
	 * Plain int with no range check; it is 0 when never set.
	 */
	private int star;

	/**
	 * No-argument constructor leaves every text field null and star at 0 until setters run.
	 */
	public HotTeacher() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCourses() {
		return courses;
	}

	public void setCourses(String courses) {
		this.courses = courses;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
