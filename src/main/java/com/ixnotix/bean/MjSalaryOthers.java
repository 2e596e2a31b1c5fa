/*
 * Holds one extra salary item that points back to a salary entry through salaryid, with the item's
 * name, amount, time, the receiving and granting user ids and a remark; fields are filled through
 * the eight-argument constructor or the setters and read back unchanged.
 */
package com.ixnotix.bean;

import java.util.Date;

/**
 * Does not implement Serializable, unlike MjSalary, so it cannot go through Java serialization as
 * is.
 */
public class MjSalaryOthers {

	/**
	 * Own key of this item, distinct from salaryid, which names the parent entry.
	 */
	private String id;

	/** 表mj_salary的id **/
	private String salaryid;

	/** 其他工资项的名称 **/
	private String salaryname;

	/** 其他工资 **/
	private String extralsalary;

	/** 插入时间 **/
	private Date addtime;

	/** 接收的用户的id **/
	private String touserpartyid;

	/** 发金额的用户的id **/
	private String adduserpartyid;

	/** 备注信息 **/
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSalaryid() {
		return salaryid;
	}

	public void setSalaryid(String salaryid) {
		this.salaryid = salaryid;
	}

	public String getSalaryname() {
		return salaryname;
	}

	public void setSalaryname(String salaryname) {
		this.salaryname = salaryname;
	}

	public String getExtralsalary() {
		return extralsalary;
	}

	public void setExtralsalary(String extralsalary) {
		this.extralsalary = extralsalary;
	}

	public Date getAddtime() {
		return addtime;
	}

	public void setAddtime(Date addtime) {
		this.addtime = addtime;
	}

	public String getTouserpartyid() {
		return touserpartyid;
	}

	public void setTouserpartyid(String touserpartyid) {
		this.touserpartyid = touserpartyid;
	}

	public String getAdduserpartyid() {
		return adduserpartyid;
	}

	public void setAdduserpartyid(String adduserpartyid) {
		this.adduserpartyid = adduserpartyid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Arguments follow field order; the receiver id comes before the granting user id, and both
	 * are Strings, so swapping them compiles unnoticed.
	 */
	public MjSalaryOthers(String id, String salaryid, String salaryname,
			String extralsalary, Date addtime, String touserpartyid,
			String adduserpartyid, String remark) {
		super();
		this.id = id;
		this.salaryid = salaryid;
		this.salaryname = salaryname;
		this.extralsalary = extralsalary;
		this.addtime = addtime;
		this.touserpartyid = touserpartyid;
		this.adduserpartyid = adduserpartyid;
		this.remark = remark;
	}

	public MjSalaryOthers() {
		super();
	}

}
