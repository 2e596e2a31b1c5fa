/*
 * Serializable received-message record: the message id and content, a class name and subject name,
 * the sender's id and name, a receive date and a read flag. Each is a string with a plain getter
 * and setter and no validation, so any of them may be null until set.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 收件，isread为1时已读
 */
public class MjEmailReceiver implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private String classname;
	private String subname;
	private String senduserid;
	private String sendusername;
	/**
	 * A date held as text; its format is whatever the caller stores, and it is never parsed here.
	 */
	private String receiverdate;
	/**
	 * A string rather than a boolean, so callers must compare text with equals; an unset flag is
	 * null.
	 */
	private String isread;

	public MjEmailReceiver() {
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

	public String getSenduserid() {
		return senduserid;
	}

	public void setSenduserid(String senduserid) {
		this.senduserid = senduserid;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getReceiverdate() {
		return receiverdate;
	}

	public void setReceiverdate(String receiverdate) {
		this.receiverdate = receiverdate;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
