/*
 * Carries one salary entry as text amounts, name and user ids, a remark, campus and month, with a
 * single Date for when it was added. Values go in through the 25-argument constructor or through
 * setters after the empty constructor, and come back out unchanged through the matching getters;
 * nothing here parses, sums or checks the amounts.
 */
package com.ixnotix.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的工资实体类
 */
public class MjSalary implements Serializable {

	private String id;// id

	private String name;// 姓名

	/**
	 * Amounts are Strings, so a value such as 3500.00 keeps its exact text, and any arithmetic on
	 * it must first parse it in the calling code.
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
	 * Held as given: the class never derives it from the other amounts, so whoever sets the parts
	 * must also set this value or it stays null.
	 */
	private String totalsalary;// 应发工资（自动计算）

	private String zhufangsalary;// 住房公积金

	private String shuijinsalary;// 个人所得税

	private String qitasalary;// 其他值

	/**
	 * Separate from totalsalary and acttotalsalary; the class keeps no relation between the three.
	 */
	private String total;// 金额

	/**
	 * The only Date field; the setter keeps the caller's Date object itself, so changing that
	 * object later also changes what getAddtime returns.
	 */
	private Date addtime;// 添加时间

	private String adduserid;// 添加用户id

	/**
	 * Like totalsalary, stored as passed in and not computed from totalsalary or the deduction
	 * fields; a bare new MjSalary() leaves it null.
	 */
	private String acttotalsalary;// 实发工资（自动计算）

	/**
	 * Held in its own field with no link to adduserid, so the owner of the entry and the user who
	 * added it are set independently.
	 */
	private String teacherpartyid;// 用户id

	private String remark;// 备注

	private String schno;// 校区

	/**
	 * Kept as free text, so no format is enforced for the month.
	 */
	private String yearmonth;// 月份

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

	/**
	 * Accepts any String, including null or non-numeric text.
	 */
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

	public String getActtotalsalary() {
		return acttotalsalary;
	}

	public void setActtotalsalary(String acttotalsalary) {
		this.acttotalsalary = acttotalsalary;
	}

	public String getTeacherpartyid() {
		return teacherpartyid;
	}

	public void setTeacherpartyid(String teacherpartyid) {
		this.teacherpartyid = teacherpartyid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSchno() {
		return schno;
	}

	public void setSchno(String schno) {
		this.schno = schno;
	}

	public String getYearmonth() {
		return yearmonth;
	}

	public void setYearmonth(String yearmonth) {
		this.yearmonth = yearmonth;
	}

	/**
	 * Leaves every field null, so getters return null until the matching setter runs.
	 */
	public MjSalary() {
		super();
	}

	/**
	 * Parameters follow field declaration order one for one; since all but addtime are Strings,
	 * swapping two neighbouring amounts, for example yiliaosalary and dabingsalary, still compiles
	 * and silently stores each in the other's field.
	 */
	public MjSalary(String id, String name, String basesalary,
			String xinjisalary, String jiaohusalary, String tegangsalary,
			String gangweisalary, String shenghuosalary, String linshisalary,
			String othersalary, String yiliaosalary, String dabingsalary,
			String yanglaosalary, String totalsalary, String zhufangsalary,
			String shuijinsalary, String qitasalary, String total, Date addtime,
			String adduserid, String acttotalsalary, String teacherpartyid,
			String remark, String schno, String yearmonth) {
		super();
		this.id = id;
		this.name = name;
		this.basesalary = basesalary;
		this.xinjisalary = xinjisalary;
		this.jiaohusalary = jiaohusalary;
		this.tegangsalary = tegangsalary;
		this.gangweisalary = gangweisalary;
		this.shenghuosalary = shenghuosalary;
		this.linshisalary = linshisalary;
		this.othersalary = othersalary;
		this.yiliaosalary = yiliaosalary;
		this.dabingsalary = dabingsalary;
		this.yanglaosalary = yanglaosalary;
		this.totalsalary = totalsalary;
		this.zhufangsalary = zhufangsalary;
		this.shuijinsalary = shuijinsalary;
		this.qitasalary = qitasalary;
		this.total = total;
		this.addtime = addtime;
		this.adduserid = adduserid;
		this.acttotalsalary = acttotalsalary;
		this.teacherpartyid = teacherpartyid;
		this.remark = remark;
		this.schno = schno;
		this.yearmonth = yearmonth;
	}

	
}
