/*
 * Drives a fixed menu of four entries, one of which is highlighted. The entries are built in the
 * constructor and never change; setSelectIndex moves the highlight and redraws, and getView sets
 * the selected state of that row's icon and switches its text between the select and normal
 * colours.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
	private List<MenuItem> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted entry, 0 at start; it is not range-checked, so a value outside 0
	 * to 3 leaves every entry unhighlighted.
	 */
	private int selectIndex =0;

	public SelectAdapter(Context context) {
		this.data = new ArrayList<MenuItem>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The order of these adds fixes the positions used by setSelectIndex: index 0 is the first
		// entry added, index 3 the last.
		data.add(new MenuItem(R.drawable.main_home_selector,R.string.menu_home_index));
		data.add(new MenuItem(R.drawable.main_new_selector,R.string.menu_home_new));
		data.add(new MenuItem(R.drawable.main_contact_selector,R.string.menu_home_contact));
		data.add(new MenuItem(R.drawable.main_my_selector,R.string.menu_home_my));
	}
	
	public void setSelectIndex(int index){
		selectIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonderView honderView = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.adapter_main_select_item, parent, false);
			honderView = new HonderView();
			honderView.ivMainSelect = (ImageView) convertView
					.findViewById(R.id.iv_main_select);
			honderView.tvName = (TextView) convertView
					.findViewById(R.id.tv_main_name);
			convertView.setTag(honderView);
		} else {
			honderView = (HonderView) convertView.getTag();
		}
		
		MenuItem item = getItem(position);
		honderView.ivMainSelect.setImageResource(item.res);
		// setSelected switches the view's selected state, which a state-list drawable can use to
		// show a different icon for the chosen entry.
		honderView.ivMainSelect.setSelected(selectIndex == position);
		honderView.tvName.setText(item.name);
		honderView.tvName.setTextColor(selectIndex == position?context.getResources().getColor(R.color.main_menu_select):context.getResources().getColor(R.color.main_menu_nornal));
		return convertView;
	}

	static class HonderView {
		ImageView ivMainSelect;
		TextView tvName;
	}

	/**
	 * Inner class holding two resource ids: res is passed to setImageResource and name to setText.
	 */
	public class MenuItem {
		public int res, name;

		public MenuItem(int res, int name) {
			super();
			this.res = res;
			this.name = name;
		}

	}
}
