/*
 * Lists daily work entries with a relative creation time, a title and a delete button, and hands
 * deletion to the caller through IDelCallback. A tap on the button stores the row position in
 * delPosition and passes the item to callback.del; removeData then removes that stored row and
 * resets delPosition to -1. update appends or replaces pages of entries, and clear empties the
 * list.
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
import com.ixnotix.bean.MjDaily;
import com.ixnotix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkListAdapter extends BaseAdapter {
	private List<MjDaily> data;
	private LayoutInflater inflater;
	private IDelCallback callback;
	private Context context;

	public WorkListAdapter(Context context, IDelCallback callback) {
		this.data = new ArrayList<MjDaily>();
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Row of the last delete tap; -1 means none is pending. Set by clickListener and reset to -1
	 * by removeData and clear.
	 */
	private int delPosition = -1;

	/**
	 * Needs a preceding delete tap to have set delPosition; since delPosition is an int,
	 * remove(int) removes by index, not by object.
	 */
	public void removeData() {
		if (null != data) {
			data.remove(delPosition);
			notifyDataSetChanged();
			delPosition = -1;
		}
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
		delPosition = -1;
	}

	/**
	 * isAdd true appends after the existing rows, false replaces them; a null list is ignored,
	 * with no clearing and no redraw.
	 */
	public void update(boolean isAdd, List<MjDaily> data) {

		if (null != data) {
			if (!isAdd) {
				this.data.clear();
			}
			this.data.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MjDaily getItem(int position) {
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
			convertView = inflater.inflate(R.layout.adapter_work_item, parent,
					false);
			honderView = new HonderView();
			honderView.iv_del = (ImageView) convertView
					.findViewById(R.id.iv_dele);
			honderView.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			honderView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			honderView.titleTV = (TextView) convertView
					.findViewById(R.id.tv_title_blue);
			honderView.timeTV = (TextView) convertView
					.findViewById(R.id.tv_time_blue);
			convertView.setTag(honderView);
		} else {
			honderView = (HonderView) convertView.getTag();
		}

		MjDaily item = getItem(position);
		
		honderView.tv_time
				.setText(null != item.getCreatedate() ? Utils.friendly_time(item.getCreatedate()) : "");
		honderView.tv_title.setText(item.getTitle());
		// One shared listener serves every row; the tag set below tells it which row was tapped.
		honderView.iv_del.setOnClickListener(clickListener);
		// the delete button carries its row position
		honderView.iv_del.setTag(position);
		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (null != callback) {
				// The tag is the Integer stored in getView; String.valueOf and Integer.valueOf
				// turn it back into an int index. The item is looked up at tap time, so it matches
				// the current list.
				delPosition = Integer.valueOf(String.valueOf(arg0.getTag()));
				callback.del(getItem(delPosition));
			}

		}
	};

	/**
	 * Receives the item to delete; the adapter does not remove it until removeData is called.
	 */
	public interface IDelCallback {
		public void del(MjDaily item);
	}

	static class HonderView {
		ImageView iv_del;
		TextView tv_time, tv_title, titleTV,timeTV;
	}
}
