/*
 * Serializable record of one vehicle request, holding the area, bus name, login name, reason,
 * remark, a text time, two Date fields brrorwtime and backtime, and an int type. Every field has a
 * plain getter and setter with no checks, so strings and dates stay null until set.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 用车申请，type为状态0-3
 */
public class MjCar implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String area;
	private String busname;
	private String loginname;
	private String reason;
	private String remark;
	/**
	 * Plain text, unlike the two Date fields below, so its format is never parsed or checked here.
	 */
	private String time;
	private Date brrorwtime;
	private Date backtime;
	/**
	 * A primitive int, so an unset request reads as 0 rather than null.
	 */
	private int type;

	public MjCar() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBusname() {
		return busname;
	}

	public void setBusname(String busname) {
		this.busname = busname;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Date getBrrorwtime() {
		return brrorwtime;
	}

	public void setBrrorwtime(Date brrorwtime) {
		this.brrorwtime = brrorwtime;
	}

	public Date getBacktime() {
		return backtime;
	}

	public void setBacktime(Date backtime) {
		this.backtime = backtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
