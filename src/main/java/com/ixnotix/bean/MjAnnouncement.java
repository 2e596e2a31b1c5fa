package com.ixnotix.bean;

import java.io.Serializable;

/**
 * A school or class announcement. Read by the custom mapper, so every field is text; createdate is
 * "yyyy-MM-dd HH:mm:ss" and attach a path on the campus host.
 */
public class MjAnnouncement implements Serializable {

	private String title;
	private String createdate;
	private String createuser;
	private String content;
	private String attach;

	public String getTitle() {
		return title;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCreateuser() {
		return createuser;
	}

	public String getContent() {
		return content;
	}

	public String getAttach() {
		return attach;
	}
}
