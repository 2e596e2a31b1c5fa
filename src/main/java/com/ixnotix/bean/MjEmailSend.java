/*
 * Serializable sent-message record: the message id and content, a class name and subject name, the
 * recipients' ids and names, and a send date, each a string with a plain getter and setter.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 发件
 */
public class MjEmailSend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private String classname;
	private String subname;
	/**
	 * All recipients sit in this one string and their names in receivernames; the separator and
	 * the pairing of ids to names are left to whoever fills them, as nothing here splits or checks
	 * either.
	 */
	private String receiverids;
	private String receivernames;
	private String senddate;

	public MjEmailSend() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getReceiverids() {
		return receiverids;
	}

	public void setReceiverids(String receiverids) {
		this.receiverids = receiverids;
	}

	public String getReceivernames() {
		return receivernames;
	}

	public void setReceivernames(String receivernames) {
		this.receivernames = receivernames;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
}
