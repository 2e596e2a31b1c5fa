/*
 * Adapts a list of MjRecord entries into rows showing a name, one line built from goods name,
 * count and the ODDNAME value, and the date. Child views are cached in a HondView kept on each
 * inflated row as its tag, and reused rows are rebound from it.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjRecord;

import java.util.List;

public class GeneralRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MjRecord> list;
	private Context context;

	public GeneralRecordAdapter(List<MjRecord> list, Context context) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjRecord getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HondView hondView = null;

		if (convertView == null) {
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.adapter_general_record,
					parent, false);

			hondView.name = (TextView) convertView
					.findViewById(R.id.tv_general_name);
			hondView.wpinfo = (TextView) convertView
					.findViewById(R.id.tv_general_wp);
			hondView.time = (TextView) convertView
					.findViewById(R.id.tv_general_time);
			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}

		MjRecord record = list.get(position);
		hondView.name.setText(record.getNAME());
		// With GOODSNAME "Pen", COUNT 3 and ODDNAME "box" this shows "Pen 3 (box)". Java string
		// concatenation shows any null part as the text null.
		hondView.wpinfo.setText(record.getGOODSNAME() + " " + record.getCOUNT()
				+ " " + "(" + record.getODDNAME() + ")");
		// The date text is cleared when the date is missing, so a reused row does not keep the
		// previous record's date.
		if (record.getGETDATE() != null) {
			hondView.time.setText(record.getGETDATE());
		} else {
			hondView.time.setText("");
		}

		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	static class HondView {
		TextView name;
		TextView time;
		TextView wpinfo;
	}
}
