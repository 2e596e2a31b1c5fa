/*
 * Holds every wrapped session in all and the chosen ones in selected; the select-all helpers keep
 * each bean's flag and the selected list in step.
 */
package com.ixnotix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试场次列表及其中已选的场次
 */
public class EtcBeans {
	private List<EtcBean> all = new ArrayList<EtcBean>();
	private List<EtcBean> selected = new ArrayList<EtcBean>();

	/**
	 * Appends new wrappers after existing ones; clean resets both lists.
	 */
	public void addAll(List<MjEtc> etcs) {
		for (MjEtc etc : etcs) {
			all.add(new EtcBean(etc));
		}
	}

	public void clean() {
		all.clear();
		selected.clear();
	}

	public void allSelect() {
		selected.clear();
		for (EtcBean bean : all) {
			bean.setIsselect(true);
			selected.add(bean);
		}
	}

	public void cancelAllSelect() {
		for (EtcBean bean : all) {
			bean.setIsselect(false);
		}
		selected.clear();
	}

	public List<EtcBean> getAll() {
		return all;
	}

	public List<EtcBean> getSelected() {
		return selected;
	}
}
