/*
 * Backs a list or grid of function menu entries, each row showing an icon, a name, an unread
 * indicator and a VIP badge taken from a MenuItem and its FunctionType. The adapter owns its list:
 * updateList replaces the whole contents, update changes the unread count of one type in place,
 * and both request a redraw. getView reuses rows through a holder stored as the row view's tag, so
 * each property it sets has to be set again on every call or a reused row keeps the old value.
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
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FunctionAdapter extends BaseAdapter {
	/**
	 * Owned list; updateList copies elements into it rather than keeping the caller's list, so
	 * later changes to that list are not shown until the next updateList.
	 */
	private List<MenuItem> data;
	private Context context;
	private LayoutInflater inflater;

	public FunctionAdapter(Context context) {
		this.data = new ArrayList<MenuItem>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the first item whose type matches is changed; if none matches, nothing changes and no
	 * redraw is requested. For example update(type, 3) sets that item's unReadSize to 3, which
	 * makes its unread indicator visible.
	 */
	public void update(FunctionType type, int siez) {
		for (MenuItem item : data) {
			if (item.type == type) {
				item.unReadSize = siez;
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void updateList(List<MenuItem> list) {
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list, so any change made through it needs notifyDataSetChanged
	 * before the rows reflect it.
	 */
	public List<MenuItem> getData(){
		return data;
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
		// The id is only the position, so an id does not follow its item across updateList.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonderView honderView = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.adapter_main_function_item, parent, false);
			honderView = new HonderView();
			honderView.ivMainSelect = (ImageView) convertView
					.findViewById(R.id.iv_function);
			honderView.tvName = (TextView) convertView
					.findViewById(R.id.tv_function_name);
			honderView.tv_unread_size = (TextView) convertView
					.findViewById(R.id.tv_unread_size);
			honderView.iv_vip = (ImageView) convertView
					.findViewById(R.id.iv_vip);
			convertView.setTag(honderView);
		} else {

			honderView = (HonderView) convertView.getTag();
		}

		MenuItem item = getItem(position);
		// Only visibility depends on unReadSize: 0 hides the indicator, any other value, negative
		// included, shows it; the count is not written into the view here.
		honderView.tv_unread_size
				.setVisibility(item.unReadSize == 0 ? View.GONE : View.VISIBLE);
		honderView.ivMainSelect.setImageResource(item.type.getIcon());
		honderView.tvName.setText(item.type.getName());
		// the VIP badge is hidden for every function type
		if (item.type==FunctionType.GRBX_P||item.type==FunctionType.KTZJ_P||
				item.type==FunctionType.CJFX_P||item.type==FunctionType.BBAQ_P) {
			honderView.iv_vip.setVisibility(View.GONE);
		} else {
			honderView.iv_vip.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	static class HonderView {
		ImageView ivMainSelect, iv_vip;
		TextView tvName, tv_unread_size;
	}
}
