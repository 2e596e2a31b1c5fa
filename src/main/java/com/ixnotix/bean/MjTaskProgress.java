/*
 * Holds one progress entry for a task: task and party ids, a progress value, content text, an
 * order number, comments, a parent id, a second progress value and a creation date. It can be
 * built empty, with only an id, or with all ten fields, and each field then has a plain getter and
 * setter.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class MjTaskProgress implements Serializable {

	/**
	 * Fixed value, so serialized copies are not rejected merely because the class changed;
	 * changing this number makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String taskid;
	private String partyid;
	/**
	 * BigDecimal keeps decimals exact, so 0.1 plus 0.2 gives exactly 0.3; compare values with
	 * compareTo, since equals treats 1.0 and 1.00 as different.
	 */
	private BigDecimal progress;
	private String content;
	private BigDecimal orderno;
	private String comments;
	private String parentid;
	private BigDecimal aleaprogress;
	private Date createdate;

	public MjTaskProgress() {
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public MjTaskProgress(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public MjTaskProgress(String id, String taskid, String partyid,
			BigDecimal progress, String content, BigDecimal orderno,
			String comments, String parentid, BigDecimal aleaprogress,
			Date createdate) {
		this.id = id;
		this.taskid = taskid;
		this.partyid = partyid;
		this.progress = progress;
		this.content = content;
		this.orderno = orderno;
		this.comments = comments;
		this.parentid = parentid;
		this.aleaprogress = aleaprogress;
		this.createdate = createdate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskid() {
		return this.taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public BigDecimal getProgress() {
		return this.progress;
	}

	public void setProgress(BigDecimal progress) {
		this.progress = progress;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public BigDecimal getOrderno() {
		return this.orderno;
	}

	public void setOrderno(BigDecimal orderno) {
		this.orderno = orderno;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getParentid() {
		return this.parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public BigDecimal getAleaprogress() {
		return this.aleaprogress;
	}

	public void setAleaprogress(BigDecimal aleaprogress) {
		this.aleaprogress = aleaprogress;
	}

	public Date getCreatedate() {
		return this.createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

}
