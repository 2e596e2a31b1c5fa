/*
 * Serializable empty placeholder; only the version id is declared.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 任务进度列表
 */
public class MjTaskProgressList implements Serializable {

	private static final long serialVersionUID = 1L;

	public MjTaskProgressList() {
	}
}
