/*
 * Feeds a list view with the caller's classes, one text row per class showing its name.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.bean.MjClass;

import java.util.List;

/**
 * 班级列表的一行：班级名称
 */
public class Class_Adapter extends BaseAdapter {

	/**
	 * This is the caller's list itself, not a copy, so edits to it show after
	 * notifyDataSetChanged.
	 */
	private List<MjClass> list;
	private LayoutInflater inflater;

	public Class_Adapter(List<MjClass> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The platform's single-TextView layout is inflated only when no recycled row arrives.
			// Its root is the TextView that the cast below relies on.
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) view).setText(list.get(position).getClassname());
		return view;
	}
}
