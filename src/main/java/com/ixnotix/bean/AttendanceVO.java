package com.ixnotix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生及其出勤情况
 */
public class AttendanceVO {
	private String name;
	private String partyid;
	private List<AttendanceInfoVO> attendance = new ArrayList<AttendanceInfoVO>();

	public String getName() {
		return name;
	}

	public String getPartyid() {
		return partyid;
	}

	public List<AttendanceInfoVO> getAttendance() {
		return attendance;
	}
}
