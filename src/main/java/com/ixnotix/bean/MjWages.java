/*
 * Carries one personal pay slip as text amounts, a remark and user ids, plus Date fields for when
 * it was added and last updated. It declares no constructor, so instances start with every field
 * null and are filled only through setters; getters return the stored values unchanged and nothing
 * is computed or validated.
 */
package com.ixnotix.bean;

import java.util.Date;

/**
 * Not Serializable, unlike MjSalary, which shares most of these fields but has campus and month
 * fields instead of the update time and update user.
 */
public class MjWages {
	/**
	 * 个人工资条实体
	 */
	private String id;// id

	private String name;// 姓名

	/**
	 * Amounts are Strings, so 1200.50 stays as written, and empty text or non-numeric input is
	 * accepted without error.
	 */
	private String basesalary;// 基本工资

	private String xinjisalary;// 薪级

	private String jiaohusalary;// 校护薪级

	private String tegangsalary;// 特岗津贴

	private String gangweisalary;// 岗位津贴

	private String shenghuosalary;// 生活补贴

	private String linshisalary;// 临时性津贴

	private String othersalary;// 其他

	private String yiliaosalary;// 医疗保险

	private String dabingsalary;// 大病保险

	private String yanglaosalary;// 养老保险

	/**
	 * Stored exactly as set; the class does not add up the earnings fields, so the value matches
	 * them only if the caller keeps it so.
	 */
	private String totalsalary;// 应发工资（自动计算）

	private String zhufangsalary;// 住房公积金

	private String shuijinsalary;// 个人所得税

	private String qitasalary;// 其他值

	private String total;// 金额

	/**
	 * Both Date setters keep the caller's object, so mutating that Date afterwards changes what
	 * the getter returns.
	 */
	private Date addtime;// 添加时间

	private String adduserid;// 添加用户id

	/**
	 * Independent of addtime; no setter touches another field, so a caller updating the slip must
	 * set both updatetime and updateuserid itself.
	 */
	private Date updatetime;// 更新时间

	private String updateuserid;// 更新用户id

	/**
	 * Likewise never derived here from totalsalary minus the deductions; an unset value stays
	 * null.
	 */
	private String acttotalsalary;// 实发工资（自动计算）

	private String teacherpartyid;// 用户id

	private String remark;// 备注

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBasesalary() {
		return basesalary;
	}

	public void setBasesalary(String basesalary) {
		this.basesalary = basesalary;
	}

	public String getXinjisalary() {
		return xinjisalary;
	}

	public void setXinjisalary(String xinjisalary) {
		this.xinjisalary = xinjisalary;
	}

	public String getJiaohusalary() {
		return jiaohusalary;
	}

	public void setJiaohusalary(String jiaohusalary) {
		this.jiaohusalary = jiaohusalary;
	}

	public String getTegangsalary() {
		return tegangsalary;
	}

	public void setTegangsalary(String tegangsalary) {
		this.tegangsalary = tegangsalary;
	}

	public String getGangweisalary() {
		return gangweisalary;
	}

	public void setGangweisalary(String gangweisalary) {
		this.gangweisalary = gangweisalary;
	}

	public String getShenghuosalary() {
		return shenghuosalary;
	}

	public void setShenghuosalary(String shenghuosalary) {
		this.shenghuosalary = shenghuosalary;
	}

	public String getLinshisalary() {
		return linshisalary;
	}

	public void setLinshisalary(String linshisalary) {
		this.linshisalary = linshisalary;
	}

	public String getOthersalary() {
		return othersalary;
	}

	public void setOthersalary(String othersalary) {
		this.othersalary = othersalary;
	}

	public String getYiliaosalary() {
		return yiliaosalary;
	}

	public void setYiliaosalary(String yiliaosalary) {
		this.yiliaosalary = yiliaosalary;
	}

	public String getDabingsalary() {
		return dabingsalary;
	}

	public void setDabingsalary(String dabingsalary) {
		this.dabingsalary = dabingsalary;
	}

	public String getYanglaosalary() {
		return yanglaosalary;
	}

	public void setYanglaosalary(String yanglaosalary) {
		this.yanglaosalary = yanglaosalary;
	}

	public String getTotalsalary() {
		return totalsalary;
	}

	public void setTotalsalary(String totalsalary) {
		this.totalsalary = totalsalary;
	}

	public String getZhufangsalary() {
		return zhufangsalary;
	}

	public void setZhufangsalary(String zhufangsalary) {
		this.zhufangsalary = zhufangsalary;
	}

	public String getShuijinsalary() {
		return shuijinsalary;
	}

	public void setShuijinsalary(String shuijinsalary) {
		this.shuijinsalary = shuijinsalary;
	}

	public String getQitasalary() {
		return qitasalary;
	}

	public void setQitasalary(String qitasalary) {
		this.qitasalary = qitasalary;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * total is a separate field from totalsalary and acttotalsalary, with no link kept among the
	 * three.
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	public Date getAddtime() {
		return addtime;
	}

	public void setAddtime(Date addtime) {
		this.addtime = addtime;
	}

	public String getAdduserid() {
		return adduserid;
	}

	public void setAdduserid(String adduserid) {
		this.adduserid = adduserid;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdateuserid() {
		return updateuserid;
	}

	public void setUpdateuserid(String updateuserid) {
		this.updateuserid = updateuserid;
	}

	public String getActtotalsalary() {
		return acttotalsalary;
	}

	public void setActtotalsalary(String acttotalsalary) {
		this.acttotalsalary = acttotalsalary;
	}

	public String getTeacherpartyid() {
		return teacherpartyid;
	}

	/**
	 * Separate from adduserid and updateuserid, which hold the adding and updating users, so all
	 * three are set independently.
	 */
	public void setTeacherpartyid(String teacherpartyid) {
		this.teacherpartyid = teacherpartyid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
