/*
 * Backs the article list with its own list of MjParentsSchool rows. updata either replaces or
 * appends a batch and then notifies the list view. getView binds each row's title, relative time
 * and top image, reusing row views through a tag holder.
 */
package com.ixnotix.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.MjParentsSchool;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Jzxt_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<MjParentsSchool> list = new ArrayList<MjParentsSchool>();

	public Jzxt_Adapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With isClear true the current rows are dropped first. The given list's elements are copied
	 * in, so later changes to that list do not alter the rows.
	 */
	public void updata(List<MjParentsSchool> list, boolean isClear) {
		if (isClear) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjParentsSchool getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HondView hondView;
		// A new row is inflated and its child views cached in the tag, while recycled rows take
		// their views back from the tag.
		if (convertView == null) {
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.jzxt_item, null);
			hondView.title = (TextView) convertView.findViewById(R.id.title);
			hondView.time = (TextView) convertView.findViewById(R.id.time);
			hondView.imageView = (ImageView) convertView.findViewById(R.id.photo);
			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}
		MjParentsSchool ent = list.get(position);
		hondView.title.setText(FrameUtil.clear_NBSP(ent.getTitle()));
		if (ent.getCreatedate() != null) {
			hondView.time.setText(Utils.friendly_time(ent.getCreatedate()));
		} else {
			// Cleared explicitly so a recycled row does not keep the previous item's time.
			hondView.time.setText("");
		}
		// The image URL is the site root followed by the entity's topimage path.
		ImageLoader.getInstance().displayImage("http://www.parents-school.example" + ent.getTopimage(), hondView.imageView,
				WitApp.getOptionPic());
		return convertView;
	}

	/**
	 * Holder for one row's child views, kept in the row's tag.
	 */
	static class HondView {
		TextView title;
		ImageView imageView;
		TextView time;
	}

}
