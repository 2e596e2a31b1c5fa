/*
 * Maps each app function to an id, an icon drawable, a label string and the Activity class that
 * opens it. Constants ending in _T make up the teacher set and those ending in _P the parent set.
 * getTeacher and getParent return each set as a new array in its own order, so callers may change
 * it freely. getYouke is the teacher set plus GRBX_P and KTZJ_P, with XSKQ_T moved last. NULL is a
 * placeholder with no target class.
 */
package com.ixnotix.main;

import com.ixnotix.R;
import com.ixnotix.main.announce.Announce;
import com.ixnotix.main.email.EmailActivity;
import com.ixnotix.main.parent.ClassroomActivity;
import com.ixnotix.main.parent.CurriculumActivity;
import com.ixnotix.main.parent.PersonShowActivity;
import com.ixnotix.main.parent.ResultAnalysisActivity;
import com.ixnotix.main.parent.ResultQuery;
import com.ixnotix.main.parent.ZyfdActivity;
import com.ixnotix.main.teacher.CarManageActivity;
import com.ixnotix.main.teacher.ClassListActivity;
import com.ixnotix.main.teacher.DocRoutingManagerActivity;
import com.ixnotix.main.teacher.GeneralManagerActivity;
import com.ixnotix.main.teacher.GzrwActivity;
import com.ixnotix.main.teacher.KaoqinActivity;
import com.ixnotix.main.teacher.LeaveActivity;
import com.ixnotix.main.teacher.ResultQueryActivity;
import com.ixnotix.main.teacher.RosterActivity;
import com.ixnotix.main.teacher.SalaryActivity;
import com.ixnotix.main.teacher.WorkListActivity;
import com.ixnotix.main.teacher.XszyActivity;

public enum FunctionType {

	/**
	 * Ids are unique but not contiguous: teacher entries use 1-11 and 21-25, parent entries 12-20
	 * and 30, and NULL uses -1.
	 */
	JXHD_T(1, R.drawable.jxhd, R.string.jxhd, EmailActivity.class),
	JTZY_T(2, R.drawable.jtzy, R.string.jtzy, XszyActivity.class),
	KCB_T(3, R.drawable.kcb, R.string.kcb, ClassListActivity.class),
	CJCX_T(4, R.drawable.cjcx, R.string.cjcx, ResultQueryActivity.class),
	/**
	 * Score query and score analysis for teachers open the same activity; only the icon and label
	 * differ.
	 */
	CJFX_T(5, R.drawable.cjfx, R.string.cjfx, ResultQueryActivity.class),
	HMC_T(6, R.drawable.hmc, R.string.hmc, RosterActivity.class),
	GZRW_T(7, R.drawable.gzrw, R.string.gzrw, GzrwActivity.class),
	GZRZ_T(8, R.drawable.gzrz, R.string.gzrz, WorkListActivity.class),
	QJ_T(9, R.drawable.qj, R.string.qj, LeaveActivity.class),
	XXGG_T(10, R.drawable.xxgg, R.string.xxgg, Announce.class),
	BBAQ_T(11, R.drawable.bbaq, R.string.bbaq, BBAQ.class),
	GZ_T(21, R.drawable.gzck, R.string.gz, SalaryActivity.class),
	CLGL_T(22, R.drawable.clgl, R.string.clgl, CarManageActivity.class),
	GWGL_T(23, R.drawable.gwlz, R.string.gwgl, DocRoutingManagerActivity.class),
	ZWWX_T(24, R.drawable.zwwx, R.string.zwwx, GeneralManagerActivity.class),
	XSKQ_T(25, R.drawable.xskq, R.string.xskq, KaoqinActivity.class),
	/**
	 * Some parent entries share a target with a teacher entry (EmailActivity, Announce, BBAQ) yet
	 * keep a separate id.
	 */
	JXHD_P(12, R.drawable.jxhd, R.string.jxhd, EmailActivity.class),
	JTZY_P(13, R.drawable.jtzy, R.string.jtzy, ZyfdActivity.class),
	KCB_P(14, R.drawable.kcb, R.string.kcb, CurriculumActivity.class),
	XXGG_P(15, R.drawable.xxgg, R.string.xxgg, Announce.class),
	CJCX_P(16, R.drawable.cjcx, R.string.cjcx, ResultQuery.class),
	CJFX_P(17, R.drawable.cjfx, R.string.cjfx, ResultAnalysisActivity.class),
	BBAQ_P(18, R.drawable.bbaq, R.string.bbaq, BBAQ.class),
	KTZJ_P(19, R.drawable.ktzj, R.string.ktzj, ClassroomActivity.class),
	GRBX_P(20, R.drawable.grbx, R.string.grbx, PersonShowActivity.class),
	/**
	 * Fully qualified because the simple name KaoqinActivity is already imported from the teacher
	 * package.
	 */
	XSKQ_P(30, R.drawable.xskq, R.string.ckkq, com.ixnotix.main.parent.KaoqinActivity.class),
	/**
	 * The class is null, so any code launching getClz must check for null first.
	 */
	NULL(-1, android.R.color.transparent, R.string.function_null, null); // 添加功能需要在这里添加常量对应

	/**
	 * Read only by toString; no getter exposes it.
	 */
	private int value;
	private int icon; // 图标
	private int name; // 名称
	private Class<?> clz;

	public Class<?> getClz() {
		return clz;
	}

	public int getIcon() {
		return icon;
	}

	public int getName() {
		return name;
	}

	private FunctionType(int value, int icon, int name, Class<?> clz) {
		this.value = value;
		this.icon = icon;
		this.name = name;
		this.clz = clz;
	}

	public static FunctionType[] getTeacher() {
		return new FunctionType[] { GZRW_T, GZRZ_T, GWGL_T, XXGG_T, KCB_T, CJCX_T, CJFX_T, JTZY_T, HMC_T, BBAQ_T, JXHD_T, GZ_T, QJ_T, CLGL_T, ZWWX_T, XSKQ_T };
	}

	public static FunctionType[] getParent() {
		return new FunctionType[] { JXHD_P, JTZY_P, KCB_P, XXGG_P, CJCX_P, CJFX_P, BBAQ_P, KTZJ_P, GRBX_P, XSKQ_P };
	}

	public static FunctionType[] getYouke() {
		return new FunctionType[] { GZRW_T, GZRZ_T, GWGL_T, XXGG_T, KCB_T, CJCX_T, CJFX_T, JTZY_T, HMC_T, BBAQ_T, JXHD_T, GZ_T, QJ_T, CLGL_T, ZWWX_T, GRBX_P, KTZJ_P, XSKQ_T };
	}

	/**
	 * Since the first operand is a String, each int is appended as decimal digits with no
	 * separator, so value 3, icon 12 and name 45 would give [31245].
	 */
	@Override
	public String toString() {
		return "[" + value + icon + name + "]";
	}
}
