/*
 * Serializable school bus entry holding an id and a bus name, each read and written through a
 * plain getter and setter with no checks.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 校车
 */
public class MjSchoolBus implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String busname;

	public MjSchoolBus() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusname() {
		return busname;
	}

	public void setBusname(String busname) {
		this.busname = busname;
	}
}
