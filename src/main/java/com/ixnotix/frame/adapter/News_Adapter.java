/*
 * Binds each announcement in the caller's list to a news_item row. The row's three text views are
 * looked up once and kept in a holder on the row's tag, so recycled rows skip findViewById.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjAnnouncement;
import com.ixnotix.utils.Utils;

import java.util.List;

/**
 * Rows of announcements over the caller's list: title, publisher and friendly time.
 */
public class News_Adapter extends BaseAdapter {
	private List<MjAnnouncement> list;
	private LayoutInflater inflater;

	public News_Adapter(List<MjAnnouncement> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HondleView hondleView;
		// A new row is inflated and its holder stored only when the list view has none to recycle;
		// otherwise the tag holds the holder built earlier.
		if (convertView == null) {
			hondleView = new HondleView();
			convertView = inflater.inflate(R.layout.news_item, parent, false);
			hondleView.title = (TextView) convertView.findViewById(R.id.title);
			hondleView.name = (TextView) convertView.findViewById(R.id.name);
			hondleView.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(hondleView);
		} else {
			hondleView = (HondleView) convertView.getTag();
		}
		MjAnnouncement ent = list.get(position);
		hondleView.title.setText(ent.getTitle());
		hondleView.name.setText(ent.getCreateuser());
		// Every field is rebound on each call because the row may be recycled. A missing date
		// clears the time, so an old row's time never stays visible.
		if (ent.getCreatedate() != null)
			hondleView.time.setText(Utils.friendly_time(ent.getCreatedate()));
		else
			hondleView.time.setText("");
		return convertView;
	}

	static class HondleView {
		TextView title;
		TextView name;
		TextView time;
	}
}
