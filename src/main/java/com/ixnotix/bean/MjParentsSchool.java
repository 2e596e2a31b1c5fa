/*
 * Serializable news item: a title, content, a creation date and creator kept as strings, and a top
 * image string, all read and written through plain accessors without checks.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 家校通资讯
 */
public class MjParentsSchool implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String createdate;
	private String createuser;
	/**
	 * Only a string; nothing here loads or validates the image it names.
	 */
	private String topimage;

	public MjParentsSchool() {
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

	public String getCreateuser() {
		return createuser;
	}

	public void setCreateuser(String createuser) {
		this.createuser = createuser;
	}

	public String getTopimage() {
		return topimage;
	}

	public void setTopimage(String topimage) {
		this.topimage = topimage;
	}
}
