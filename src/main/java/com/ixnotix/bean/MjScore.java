/*
 * Serializable score line pairing a student name and a subject name with a BigDecimal score, so
 * decimal marks keep exact precision instead of floating-point rounding.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 成绩
 */
public class MjScore implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An object rather than a primitive, so it is null when no score is set.
	 */
	private BigDecimal score;
	private String stuname;
	private String subname;

	public MjScore() {
	}

	public BigDecimal getScore() {
		return score;
	}

	public void setScore(BigDecimal score) {
		this.score = score;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}
}
