/*
 * Read-only id and name pair with getters only, so its fields are filled by deserialization or
 * reflection.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 考试场次
 */
public class MjEtc implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
