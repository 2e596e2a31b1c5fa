/*
 * Holds one routed document record as plain data: the title, summary, attachment, requirements and
 * opinions, drafter and department, creator and updater audit fields, the document's
 * classification fields, and a picture string and status string. Each field is private and has a
 * getter and setter that store or return the value unchanged. A record can be built empty and
 * filled through setters, or built at once with the full constructor. No method validates or
 * converts anything: nulls pass through as given, and the int type field starts at 0.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class structure; adding, removing or retyping any field changes that value and makes previously
 * serialized instances fail to deserialize.
 */
public class MjdocRouting implements Serializable{
	private String id; // id
	private String title; // 标题
	private String content; // 内容摘要
	private String fujian; // 附件
	private String yaoqiu; // 院领导要求
	private String fenguanpartyid; // 分管校领导id
	private String fenguanname; // 分管校领导
	private String departpartyid; // 部门id
	private String departname; // 部门名称
	private String expartyid; // 拟稿人
	private String exname; // 拟稿人姓名
	private String nibanyijian;//拟办意见
	private String xzcomment; //校长批示
	private String result;  //处理结果
	/**
	 * Primitive int, so a record created with the no-argument constructor reports 0 rather than
	 * null; nothing in the class assigns a meaning to particular values.
	 */
	private int type ;//表示类型
	/**
	 * Date fields keep the caller's Date object by reference; the getter hands back that same
	 * instance, so mutating it afterwards also changes this record.
	 */
	private Date createdate; // 创建时间
	private String createpartyid; // 创建者id
	private String createname; // 创建者姓名
	private Date updatedate; // 修改时间
	private String updatepartyid; // 修改者id
	private String updatename; // 修改者
	private String schno;
	
	private String gongwentype; //公文种类
	private String secrettype; //秘密级别
	private String jinjichengdu; //紧急程度
	private String xzpartyid; //校长id
	private String xzname; //原校领导姓名 
	private String lwjguan; //来文机关
	private String bianhao; //编号
	private Date laiwrqi; //来文日期
	private String guanjzi; //关键字
	
	/**
	 * Stored as a single String; this class applies no format or size check to it.
	 */
	private String picstr; //图片
	
	/**
	 * A free-form String rather than an enum, so any value, including null or empty, is accepted.
	 */
	private String allstatus;//出校状态
	
	
	

	public String getGuanjzi() {
		return guanjzi;
	}

	public void setGuanjzi(String guanjzi) {
		this.guanjzi = guanjzi;
	}

	public String getGongwentype() {
		return gongwentype;
	}

	public String getSecrettype() {
		return secrettype;
	}

	public String getJinjichengdu() {
		return jinjichengdu;
	}

	public String getXzpartyid() {
		return xzpartyid;
	}

	public String getXzname() {
		return xzname;
	}

	public String getLwjguan() {
		return lwjguan;
	}

	public String getBianhao() {
		return bianhao;
	}

	public Date getLaiwrqi() {
		return laiwrqi;
	}

	public void setGongwentype(String gongwentype) {
		this.gongwentype = gongwentype;
	}

	public void setSecrettype(String secrettype) {
		this.secrettype = secrettype;
	}

	public void setJinjichengdu(String jinjichengdu) {
		this.jinjichengdu = jinjichengdu;
	}

	public void setXzpartyid(String xzpartyid) {
		this.xzpartyid = xzpartyid;
	}

	public void setXzname(String xzname) {
		this.xzname = xzname;
	}

	public void setLwjguan(String lwjguan) {
		this.lwjguan = lwjguan;
	}

	public void setBianhao(String bianhao) {
		this.bianhao = bianhao;
	}

	public void setLaiwrqi(Date laiwrqi) {
		this.laiwrqi = laiwrqi;
	}

	public String getNibanyijian() {
		return nibanyijian;
	}

	public void setNibanyijian(String nibanyijian) {
		this.nibanyijian = nibanyijian;
	}

	public Date getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getFujian() {
		return fujian;
	}

	public String getYaoqiu() {
		return yaoqiu;
	}

	public String getFenguanpartyid() {
		return fenguanpartyid;
	}

	public String getFenguanname() {
		return fenguanname;
	}

	public String getDepartpartyid() {
		return departpartyid;
	}

	public String getDepartname() {
		return departname;
	}

	public String getExpartyid() {
		return expartyid;
	}

	public String getExname() {
		return exname;
	}


	public String getXzcomment() {
		return xzcomment;
	}

	public String getResult() {
		return result;
	}

	

	public int getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFujian(String fujian) {
		this.fujian = fujian;
	}

	public void setYaoqiu(String yaoqiu) {
		this.yaoqiu = yaoqiu;
	}

	public void setFenguanpartyid(String fenguanpartyid) {
		this.fenguanpartyid = fenguanpartyid;
	}

	public void setFenguanname(String fenguanname) {
		this.fenguanname = fenguanname;
	}

	public void setDepartpartyid(String departpartyid) {
		this.departpartyid = departpartyid;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public void setExpartyid(String expartyid) {
		this.expartyid = expartyid;
	}

	public void setExname(String exname) {
		this.exname = exname;
	}

	public void setXzcomment(String xzcomment) {
		this.xzcomment = xzcomment;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreatepartyid() {
		return createpartyid;
	}

	public String getCreatename() {
		return createname;
	}

	public Date getUpdatedate() {
		return updatedate;
	}

	public String getUpdatepartyid() {
		return updatepartyid;
	}

	public String getUpdatename() {
		return updatename;
	}

	public String getSchno() {
		return schno;
	}

	public void setCreatepartyid(String createpartyid) {
		this.createpartyid = createpartyid;
	}

	public void setCreatename(String createname) {
		this.createname = createname;
	}

	public void setUpdatedate(Date updatedate) {
		this.updatedate = updatedate;
	}

	public void setUpdatepartyid(String updatepartyid) {
		this.updatepartyid = updatepartyid;
	}

	public void setUpdatename(String updatename) {
		this.updatename = updatename;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Assigns all 33 parameters to the field of the same name, with type as the fifteenth
	 * argument. Most neighbouring parameters are Strings, so swapping two of them (for example
	 * xzpartyid and xzname) still compiles and silently stores each value in the wrong field.
	 * Callers must follow this exact order.
	 */
	public MjdocRouting(String id, String title, String content, String fujian, String yaoqiu, String fenguanpartyid,
			String fenguanname, String departpartyid, String departname, String expartyid, String exname,
			String nibanyijian, String xzcomment, String result, int type, Date createdate, String createpartyid,
			String createname, Date updatedate, String updatepartyid, String updatename, String schno,
			String gongwentype, String secrettype, String jinjichengdu, String xzpartyid, String xzname, String lwjguan,
			String bianhao, Date laiwrqi, String guanjzi, String picstr, String allstatus) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.fujian = fujian;
		this.yaoqiu = yaoqiu;
		this.fenguanpartyid = fenguanpartyid;
		this.fenguanname = fenguanname;
		this.departpartyid = departpartyid;
		this.departname = departname;
		this.expartyid = expartyid;
		this.exname = exname;
		this.nibanyijian = nibanyijian;
		this.xzcomment = xzcomment;
		this.result = result;
		this.type = type;
		this.createdate = createdate;
		this.createpartyid = createpartyid;
		this.createname = createname;
		this.updatedate = updatedate;
		this.updatepartyid = updatepartyid;
		this.updatename = updatename;
		this.schno = schno;
		this.gongwentype = gongwentype;
		this.secrettype = secrettype;
		this.jinjichengdu = jinjichengdu;
		this.xzpartyid = xzpartyid;
		this.xzname = xzname;
		this.lwjguan = lwjguan;
		this.bianhao = bianhao;
		this.laiwrqi = laiwrqi;
		this.guanjzi = guanjzi;
		this.picstr = picstr;
		this.allstatus = allstatus;
	}

	/**
	 * Leaves every reference field null and type at 0, for callers that fill the record through
	 * setters.
	 */
	public MjdocRouting() {
		super();
	}

	/**
	 * Prints only title and the classification fields, from gongwentype through guanjzi. Unset
	 * fields appear as "null", and laiwrqi uses Date.toString. Because id, content and the audit
	 * fields are left out, two records with the same title and classification produce identical
	 * output.
	 */
	@Override
	public String toString() {
		return "MjdocRouting [title=" + title + ", gongwentype=" + gongwentype + ", secrettype=" + secrettype
				+ ", jinjichengdu=" + jinjichengdu + ", xzpartyid=" + xzpartyid + ", xzname=" + xzname + ", lwjguan="
				+ lwjguan + ", bianhao=" + bianhao + ", laiwrqi=" + laiwrqi + ", guanjzi=" + guanjzi + "]";
	}

	public String getPicstr() {
		return picstr;
	}

	public void setPicstr(String picstr) {
		this.picstr = picstr;
	}

	public String getAllstatus() {
		return allstatus;
	}

	public void setAllstatus(String allstatus) {
		this.allstatus = allstatus;
	}

}
