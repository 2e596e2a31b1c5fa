/*
 * Read-only attendance record with getters only, so deserialization or reflection fills it, and
 * inouttime stays unparsed text.
 */
package com.ixnotix.bean;

/**
 * 考勤进出记录：fx 为 "1" 表示到校，其他为离校；pic1/pic2 为抓拍图片文件名，"" 表示无图片
 */
public class MjKaoqinRecords {
	private String fx;
	private String inouttime;
	private String pic1;
	private String pic2;

	public String getFx() {
		return fx;
	}

	public String getInouttime() {
		return inouttime;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}
}
