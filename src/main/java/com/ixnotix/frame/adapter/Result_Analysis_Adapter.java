/*
 * Shows the exam sessions held in an EtcBeans container, one row per bean with the session name
 * and a checkbox set from the bean's selected flag.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.EtcBean;
import com.ixnotix.bean.EtcBeans;

/**
 * 成绩分析的考试场次列表（可勾选）
 */
public class Result_Analysis_Adapter extends BaseAdapter {
	private EtcBeans beans;
	private LayoutInflater inflater;

	public Result_Analysis_Adapter(EtcBeans beans, Context context) {
		this.beans = beans;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count and items are read through getAll() on each call, so rows follow whatever list the
		// container holds at that moment.
		return beans.getAll().size();
	}

	@Override
	public Object getItem(int position) {
		return beans.getAll().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_radio, parent, false);
		}
		EtcBean ent = beans.getAll().get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(ent.getEtc().getName());
		((CheckBox) convertView.findViewById(R.id.select)).setChecked(ent.isIsselect());
		return convertView;
	}
}
