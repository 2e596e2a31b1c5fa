/*
 * Read-only row pairing a student's partyid and name with that student's attendance records; the
 * list starts empty rather than null.
 */
package com.ixnotix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生考勤表的一行：学生和他的考勤记录
 */
public class AttendanceVO {
	private String partyid;
	private String name;
	private List<AttendanceInfoVO> attendance = new ArrayList<AttendanceInfoVO>();

	public String getPartyid() {
		return partyid;
	}

	public String getName() {
		return name;
	}

	public List<AttendanceInfoVO> getAttendance() {
		return attendance;
	}
}
