/*
 * Serializable work-log entry holding an id, a title, content, a creation date kept as a string,
 * and an integer type, all through plain getters and setters.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 工作日志
 */
public class MjDaily implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;
	private String createdate;
	/**
	 * A primitive int, so an entry whose type was never set reads as 0 and cannot be told apart
	 * from a real type 0.
	 */
	private int type;

	public MjDaily() {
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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
