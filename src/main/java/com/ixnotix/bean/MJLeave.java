/*
 * Serializable leave record with text fields for identity, description, type, days, ids, review
 * state, reviewer and creator, plus Date start and end times. The class comment gives reviewed as
 * text codes 0, 1 or 2; nothing here checks that, so any string can be stored.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 请假，reviewed：0待审批 1同意 2拒绝
 */
public class MJLeave implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String reason;
	private String type;
	private String days;
	private String ids;
	/**
	 * Stored as a string code, so compare with "1" rather than a number; null means never set.
	 */
	private String reviewed;
	private String reviewedId;
	private String createUser;
	private String createUserName;
	/**
	 * Date is mutable and the getters return this same object, so changing a returned Date changes
	 * this record.
	 */
	private Date startTime;
	private Date endTime;

	/**
	 * Fields start null until setters run; nothing checks that endTime follows startTime.
	 */
	public MJLeave() {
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getReviewed() {
		return reviewed;
	}

	public void setReviewed(String reviewed) {
		this.reviewed = reviewed;
	}

	public String getReviewedId() {
		return reviewedId;
	}

	public void setReviewedId(String reviewedId) {
		this.reviewedId = reviewedId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
