package com.ixnotix.bean;

/**
 * A node of the province/city tree. A province has an empty parentid; a city's parentid is its
 * province's id.
 */
public class MjArea {

	private String id;
	private String name;
	private String parentid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getParentid() {
		return parentid;
	}
}
