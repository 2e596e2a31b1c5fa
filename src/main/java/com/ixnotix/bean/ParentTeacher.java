/*
 * Serializable contact-book group: a name, an int type and two lists, one of MjTeacher and one of
 * MjParent.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录分组，type为1时是老师组
 */
public class ParentTeacher implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int type;
	/**
	 * The setters store the given list references without copying, so later changes to a passed
	 * list show here; either list may be null when unset.
	 */
	private List<MjTeacher> teacherData;
	private List<MjParent> parentData;

	public ParentTeacher() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<MjTeacher> getTeacherData() {
		return teacherData;
	}

	public void setTeacherData(List<MjTeacher> teacherData) {
		this.teacherData = teacherData;
	}

	public List<MjParent> getParentData() {
		return parentData;
	}

	public void setParentData(List<MjParent> parentData) {
		this.parentData = parentData;
	}
}
