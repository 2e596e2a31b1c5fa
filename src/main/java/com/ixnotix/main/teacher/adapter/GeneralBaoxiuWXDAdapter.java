/*
 * Adapts a list of MjGeneral repair requests for a list view, one row per element showing its
 * REPAIRNAME title, its formatted creation time, its REPAIRINFO text and a status icon chosen from
 * its numeric state. getView inflates adapter_general_item only when no row is offered for reuse,
 * caches the child views in a HondView stored as the row's tag, and on reuse reads that holder
 * back instead of searching the layout again. getCount and getItem read the caller's list on every
 * call, so the rows follow whatever that list holds.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.utils.FrameUtil;

import java.util.List;

public class GeneralBaoxiuWXDAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MjGeneral> list;
	private Context context;

	public GeneralBaoxiuWXDAdapter(List<MjGeneral> list, Context context) {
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
	public MjGeneral getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when earlier items are
		// inserted or removed.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HondView hondView = null;

		// A null convertView means the list view has no row to reuse, so a new one is inflated and
		// its views are looked up once.
		if (convertView == null) {
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.adapter_general_item,
					parent, false);

			hondView.title = (TextView) convertView
					.findViewById(R.id.tv_general_title);
			hondView.iv_del = (ImageView) convertView
					.findViewById(R.id.iv_general_del);
			hondView.iv_edit = (ImageView) convertView
					.findViewById(R.id.iv_general_edit);
			hondView.iv_record = (ImageView) convertView
					.findViewById(R.id.iv_general_record);
			hondView.time = (TextView) convertView
					.findViewById(R.id.tv_general_time);
			hondView.statue = (ImageView) convertView
					.findViewById(R.id.iv_general_status);
			hondView.reason = (TextView) convertView
					.findViewById(R.id.tv_general_reason);
			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}

		MjGeneral ent = list.get(position);
		hondView.title.setText(ent.getREPAIRNAME());
		// The time is cleared when it is missing because a reused row would otherwise keep the
		// previous item's time.
		if (ent.getCREATETIME() != null) {
			hondView.time.setText(FrameUtil.fomatTime(ent.getCREATETIME()));
		} else {
			hondView.time.setText("");
		}
		hondView.reason.setText(ent.getREPAIRINFO());
		// getState must hold decimal integer text, because Integer.valueOf throws
		// NumberFormatException for null or non-numeric text. Each of the values 0 to 5 selects
		// one status drawable.
		switch (Integer.valueOf(ent.getState())) {
		case 0:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yfp));
			break;
		case 1:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yjd));
			break;
		case 2:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.sqlz));
			break;
		case 3:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yzx));
			break;
		case 4:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.ylz));
			break;
		case 5:
			hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.sqcxfp));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so that binding a reused row skips findViewById. One instance is
	 * kept on each inflated row as its tag.
	 */
	static class HondView {
		TextView title;
		TextView reason;
		TextView time;
		ImageView iv_record, iv_edit, iv_del, statue;
	}
}
