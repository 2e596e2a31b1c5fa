/*
 * Holds one course-table reply: the current course, its course model and a list of detail entries,
 * each moved in and out through plain getters and setters.
 */
package com.ixnotix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈的课程表
 */
public class Msg_Course{
	/**
	 * 当前课程
	 */
	private MjCourse course;
	/**
	 * 课表，只有哪一联排课
	 */
	private MjCourseModel courseMode;
	/**
	 * 详细信息
	 */
	private List<MjCourseDetail> details=new ArrayList<MjCourseDetail>();
	public MjCourseModel getCourseMode() {
		return courseMode;
	}
	public void setCourseMode(MjCourseModel courseMode) {
		this.courseMode = courseMode;
	}
	public MjCourse getCourse() {
		return course;
	}
	public void setCourse(MjCourse course) {
		this.course = course;
	}
	/**
	 * details starts as an empty list, so this returns non-null unless setDetails was given null.
	 */
	public List<MjCourseDetail> getDetails() {
		return details;
	}
	public void setDetails(List<MjCourseDetail> details) {
		this.details = details;
	}
}
