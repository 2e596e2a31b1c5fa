/*
 * Task category id and name pair, readable through getters only.
 */
package com.ixnotix.bean;

/**
 * 任务类别
 */
public class MjTaskCategory {

	private String id;
	private String name;

	public MjTaskCategory() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
