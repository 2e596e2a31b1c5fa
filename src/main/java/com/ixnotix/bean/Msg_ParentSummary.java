/*
 * Serializable pair of a classroom summary and a person-show record for the current user, exposed
 * through plain getters and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 当前用户的个人信息实体
 * 
 */
public class Msg_ParentSummary implements Serializable {
	/**
	 * Fixed serial version; change it only when the serialized form should stop matching earlier
	 * data.
	 */
	private static final long serialVersionUID = 1L;
	private MjClassroomSummary classroom;
	private MjPersonShow personShow;

	public MjClassroomSummary getClassroom() {
		return classroom;
	}

	public void setClassroom(MjClassroomSummary classroom) {
		this.classroom = classroom;
	}

	public MjPersonShow getPersonShow() {
		return personShow;
	}

	public void setPersonShow(MjPersonShow personShow) {
		this.personShow = personShow;
	}

}
