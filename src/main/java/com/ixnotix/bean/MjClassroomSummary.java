/*
 * Serializable record of one classroom summary: the class name, a title and a creation date, each
 * held as a string through plain getters and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 课堂总结
 */
public class MjClassroomSummary implements Serializable {

	private static final long serialVersionUID = 1L;
	private String classname;
	private String title;
	/**
	 * A string rather than a Date, so no format is enforced and any sorting on it compares text.
	 */
	private String createdate;

	public MjClassroomSummary() {
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
