/*
 * Carries update information as five strings: the version number and its description, their
 * English counterparts, and the download address. Getters and setters store them, and toString
 * prints them.
 */
package com.ixnotix.bean;

/**
 * 更新信息实体
 * 
 */
public class Msg_Version {
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 版本说明
	 */
	private String description;
	/**
	 * 英文版本号
	 */
	private String exversion;
	/**
	 * 英文版本说明
	 */
	private String exdescription;
	/**
	 * 更新下载地址
	 */
	private String apkurl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getExversion() {
		return exversion;
	}

	public void setExversion(String exversion) {
		this.exversion = exversion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExdescription() {
		return exdescription;
	}

	public void setExdescription(String exdescription) {
		this.exdescription = exdescription;
	}

	public String getApkurl() {
		return apkurl;
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	/**
	 * Prints fields in the order version, exversion, description, exdescription, apkurl rather
	 * than declaration order; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "Msg_Version [version=" + version + ", exversion=" + exversion + ", description=" + description
				+ ", exdescription=" + exdescription + ", apkurl=" + apkurl + "]";
	}

}
