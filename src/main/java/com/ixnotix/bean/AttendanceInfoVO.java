/*
 * Read-only holder of one day's status, arrival and leave text; it has no setters.
 */
package com.ixnotix.bean;

/**
 * 学生一天的考勤记录
 */
public class AttendanceInfoVO {
	private String status;
	private String arriveOnTime;
	private String leaveOnTime;

	public String getStatus() {
		return status;
	}

	public String getArriveOnTime() {
		return arriveOnTime;
	}

	public String getLeaveOnTime() {
		return leaveOnTime;
	}
}
