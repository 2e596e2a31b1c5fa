/*
 * Read-only task record with getters only: id, title, content, category id and name, status,
 * creator name, the executor id and name lists, and three Date fields. With no setters, every
 * field stays null until deserialization or reflection fills it.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 工作任务. status: "0" 未发布, "1" 执行中, "2" 已完成, "3" 已终止. dousersids/dousersnames are comma
 * lists of the executors.
 */
public class MjTask implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String cateid;
	private String catename;
	/**
	 * A string, so compare it with equals; comparing with == would miss equal values held in
	 * different objects.
	 */
	private String status;
	private String createusername;
	/**
	 * dousersids and dousersnames are separate strings, and nothing here keeps their entries in
	 * step.
	 */
	private String dousersids;
	private String dousersnames;
	/**
	 * createdate, finishdate and overdate are Date objects, and any of them may be null.
	 */
	private Date createdate;
	private Date finishdate;
	private Date overdate;

	public MjTask() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCateid() {
		return cateid;
	}

	public String getCatename() {
		return catename;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateusername() {
		return createusername;
	}

	public String getDousersids() {
		return dousersids;
	}

	public String getDousersnames() {
		return dousersnames;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public Date getFinishdate() {
		return finishdate;
	}

	public Date getOverdate() {
		return overdate;
	}
}
