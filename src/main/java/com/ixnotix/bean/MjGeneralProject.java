/*
 * Describes one repair project entry: its name, price, job kind and department references,
 * creation time, school number and a deletion flag, each kept as a String. It is filled through
 * the eight-argument constructor or through setters and has no behaviour of its own.
 */
package com.ixnotix.bean;

/**
 * Unlike the other repair beans, it does not implement Serializable, so Java serialization of an
 * instance throws NotSerializableException.
 */
public class MjGeneralProject {
	private String id;
	private String repairName;
	/**
	 * The price is text, so arithmetic or ordering on it needs parsing by the caller; as strings,
	 * "10" sorts before "9".
	 */
	private String repairPrice;
	private String jobsKindId;
	private String departmentId;
	private String createTime;
	private String schno;
	private String isdelete;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRepairName() {
		return repairName;
	}
	public void setRepairName(String repairName) {
		this.repairName = repairName;
	}
	public String getRepairPrice() {
		return repairPrice;
	}
	public void setRepairPrice(String repairPrice) {
		this.repairPrice = repairPrice;
	}
	public String getJobsKindId() {
		return jobsKindId;
	}
	public void setJobsKindId(String jobsKindId) {
		this.jobsKindId = jobsKindId;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSchno() {
		return schno;
	}
	public void setSchno(String schno) {
		this.schno = schno;
	}
	public String getIsdelete() {
		return isdelete;
	}
	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}
	public MjGeneralProject(String id, String repairName, String repairPrice, String jobsKindId, String departmentId,
			String createTime, String schno, String isdelete) {
		super();
		this.id = id;
		this.repairName = repairName;
		this.repairPrice = repairPrice;
		this.jobsKindId = jobsKindId;
		this.departmentId = departmentId;
		this.createTime = createTime;
		this.schno = schno;
		this.isdelete = isdelete;
	}
	public MjGeneralProject() {
		super();
	}
	
}
