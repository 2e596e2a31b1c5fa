/*
 * Holds one course entry tied to a class shift and a school as a mutable serializable value: ids,
 * names, a status, an ordering number, a score total and a duration. Callers fill it through one
 * of the three constructors or through the setters, and read it back through the getters. Nothing
 * here validates, derives or computes a value, and any field may stay null.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 课程实体类
 * @ClassName: MjEtcSubject 
 */
public class MjEtcSubject implements Serializable {
	/**
	 * The explicit value 1 keeps the serialized identity stable when fields change in a compatible
	 * way.
	 */
	private static final long serialVersionUID = 1L;
	//主键id
	private String id;
	//班次id
	private String etcid;
	//班次名称
	private String etcname;
	//状态
	private String status;
	//时间顺序
	private BigDecimal orderno;
	//课程id（KEY）
	private String subid;
	//课程名称
	private String subname;
	//总积分
	private BigDecimal totalscore;
	//总时长
	private String totaltime;
	//学校id
	private String schno;
	
	public MjEtcSubject() {
		super();
	}

	/**
	 * Sets only the key and leaves every other field null.
	 */
	public MjEtcSubject(String id) {
		super();
		this.id = id;
	}

	/**
	 * Assigns each argument to the field of the same name, with no checks; subid and subname are
	 * adjacent Strings, so swapping them still compiles.
	 */
	public MjEtcSubject(String id, String etcid, String etcname, String status, BigDecimal orderno, String subid,
			String subname, BigDecimal totalscore, String totaltime, String schno) {
		super();
		this.id = id;
		this.etcid = etcid;
		this.etcname = etcname;
		this.status = status;
		this.orderno = orderno;
		this.subid = subid;
		this.subname = subname;
		this.totalscore = totalscore;
		this.totaltime = totaltime;
		this.schno = schno;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEtcid() {
		return etcid;
	}

	public void setEtcid(String etcid) {
		this.etcid = etcid;
	}

	public String getEtcname() {
		return etcname;
	}

	public void setEtcname(String etcname) {
		this.etcname = etcname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getOrderno() {
		return orderno;
	}

	/**
	 * When sorting by orderno, compareTo ranks 1.0 and 1.00 as equal, while BigDecimal.equals
	 * treats them as different.
	 */
	public void setOrderno(BigDecimal orderno) {
		this.orderno = orderno;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public BigDecimal getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(BigDecimal totalscore) {
		this.totalscore = totalscore;
	}

	/**
	 * Unlike totalscore, the duration is kept as raw text and is never parsed here.
	 */
	public String getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(String totaltime) {
		this.totaltime = totaltime;
	}

	public String getSchno() {
		return schno;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}
}
