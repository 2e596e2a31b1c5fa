/*
 * Holds one person entry within a showcase: its own id, the showcase id, the student or teacher id
 * and name, a comment and the school number. It is a serializable mutable holder with three
 * constructors and plain accessors, and no logic of its own.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 人员展示实体类
 * @ClassName: MjPersonShow 
 */
public class MjPersonShow implements Serializable {
	
	/**
	 * The explicit value 1 keeps the serialized identity stable across compatible field edits.
	 */
	private static final long serialVersionUID = 1L;
	//主键id
	private String id;
	//展示id
	private String csid;
	//学生/教师id（KEY）
	private String stuid;
	//姓名
	private String stuname;
	//批语/评语
	private String comments;
	//学校id
	private String schno;
	
	public MjPersonShow() {
		super();
	}

	/**
	 * Fills only id; every other field stays null until set.
	 */
	public MjPersonShow(String id) {
		super();
		this.id = id;
	}

	public MjPersonShow(String id, String csid, String stuid, String stuname, String comments, String schno) {
		super();
		this.id = id;
		this.csid = csid;
		this.stuid = stuid;
		this.stuname = stuname;
		this.comments = comments;
		this.schno = schno;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCsid() {
		return csid;
	}

	public void setCsid(String csid) {
		this.csid = csid;
	}

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getSchno() {
		return schno;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}
	
}
