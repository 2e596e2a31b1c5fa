/*
 * Serializable approval record for a leave request: when it was created, the option state and the
 * reviewer's name, through plain getters and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 请假审批记录
 */
public class MjLeaveDaily implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A Date, unlike optionstate, which is a free string whose values are not checked here; either
	 * may be null.
	 */
	private Date createTime;
	private String optionstate;
	private String reviewedName;

	public MjLeaveDaily() {
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getOptionstate() {
		return optionstate;
	}

	public void setOptionstate(String optionstate) {
		this.optionstate = optionstate;
	}

	public String getReviewedName() {
		return reviewedName;
	}

	public void setReviewedName(String reviewedName) {
		this.reviewedName = reviewedName;
	}
}
