/*
 * Serializable homework record: an id, title and content, the class as both id and name, a subject
 * name, a picture string, the creator's name and a creation date. Every field is a string with a
 * plain getter and setter, and none is validated.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 作业
 */
public class MjHomework implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	/**
	 * classid and classname are stored separately, so they can disagree if only one of them is
	 * set.
	 */
	private String classid;
	private String classname;
	private String subname;
	/**
	 * picstr holds any pictures as one string; this class neither parses nor checks its layout.
	 */
	private String picstr;
	private String createusername;
	private String createdate;

	public MjHomework() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getPicstr() {
		return picstr;
	}

	public void setPicstr(String picstr) {
		this.picstr = picstr;
	}

	public String getCreateusername() {
		return createusername;
	}

	public void setCreateusername(String createusername) {
		this.createusername = createusername;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
