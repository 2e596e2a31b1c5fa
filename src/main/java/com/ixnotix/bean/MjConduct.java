/*
 * Read-only record of one conduct entry holding stuname, syname, classname, the creator's name, a
 * creation date and the text. With private fields, getters only and no setters, the values can
 * only be filled by deserialization or reflection.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 在校表现
 */
public class MjConduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String stuname;
	private String syname;
	private String classname;
	private String createusername;
	private String createdate;
	private String content;

	public String getStuname() {
		return stuname;
	}

	public String getSyname() {
		return syname;
	}

	public String getClassname() {
		return classname;
	}

	public String getCreateusername() {
		return createusername;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getContent() {
		return content;
	}
}
