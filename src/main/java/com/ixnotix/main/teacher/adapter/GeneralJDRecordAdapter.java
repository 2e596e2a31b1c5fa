/*
 * Lists MjpowerJDRecordServicer assignment records, one row per servicer with name, phone, job
 * with an identity label, a status text and up to three action texts whose visibility follows the
 * state. The caller supplies the three click listeners, which are attached once when a row is
 * inflated. On every bind each action view receives the row position as its tag, so a shared
 * listener can tell from the clicked view which record it belongs to. getItemId returns the
 * position.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjpowerJDRecordServicer;

import java.util.List;

public class GeneralJDRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MjpowerJDRecordServicer> list;
	private Context context;
	/**
	 * The caller supplies one handler each for the cancel, tongyi and jixu texts, and the same
	 * instance serves every row.
	 */
	private View.OnClickListener chClickListener;
	private View.OnClickListener tongyiClickListener;
	private View.OnClickListener jixuClickListener;

	public GeneralJDRecordAdapter(List<MjpowerJDRecordServicer> list,
			Context context, View.OnClickListener chClickListener, View.OnClickListener tongyiClick, View.OnClickListener jixuClick) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.chClickListener = chClickListener;
		this.tongyiClickListener = tongyiClick;
		this.jixuClickListener = jixuClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjpowerJDRecordServicer getItem(int position) {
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
			convertView = inflater.inflate(
					R.layout.adapter_general_jdrecord_item, parent, false);

			hondView.title = (TextView) convertView
					.findViewById(R.id.tv_general_title);
			hondView.time = (TextView) convertView
					.findViewById(R.id.tv_general_time);
			hondView.reason = (TextView) convertView
					.findViewById(R.id.tv_general_reason);
			hondView.cancelText = (TextView) convertView
					.findViewById(R.id.canceltext);
			hondView.statuesText = (TextView) convertView.findViewById(R.id.tv_general_statue);
			hondView.tongyiText = (TextView) convertView.findViewById(R.id.tongyitext);
			hondView.jixuText = (TextView) convertView.findViewById(R.id.jixutext);
			
			// The listeners are attached only at inflation because they are the same for every
			// row; the per-row part is the position tag set after the holder is obtained.
			hondView.tongyiText.setOnClickListener(tongyiClickListener);
			hondView.jixuText.setOnClickListener(jixuClickListener);
			hondView.cancelText.setOnClickListener(chClickListener);
			
			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}

		// recycled rows must carry the current position
		hondView.tongyiText.setTag(position);
		hondView.jixuText.setTag(position);
		hondView.cancelText.setTag(position);

		MjpowerJDRecordServicer ent = list.get(position);
		hondView.title.setText(ent.getNAME());
		hondView.reason.setText(ent.getPHONENUM());
		// getIDENTITY must be integer text for Integer.valueOf. The codes -1, 1 and 2 append 其他,
		// 校内 and 校外 after the job name.
		switch (Integer.valueOf(ent.getIDENTITY())) {

		case -1:
			hondView.time.setText(ent.getJOBNAME() + "  " + "其他");
			break;

		case 1:
			hondView.time.setText(ent.getJOBNAME() + "  " + "校内");
			break;

		case 2:
			hondView.time.setText(ent.getJOBNAME() + "  " + "校外");
			break;

		default:
			break;
		}
		// Maps state codes "0" to "5" to status labels. Every comparison calls equals on getState,
		// so the state must be non-null.
		if (ent.getState().equals("0")) {
			hondView.statuesText.setText("已分配");
		} else if(ent.getState().equals("1")) {
			hondView.statuesText.setText("已接单");
		} else if(ent.getState().equals("2")){
			hondView.statuesText.setText("申请流转");
		} else if(ent.getState().equals("3")){
			hondView.statuesText.setText("已完成");
		} else if(ent.getState().equals("4")){
			hondView.statuesText.setText("已流转");
		} else if(ent.getState().equals("5")){
			hondView.statuesText.setText("申请重新分配");
		}
		
		// Net effect of the three visibility blocks below: state "0" shows only cancel, "2" shows
		// tongyi and jixu, "5" shows cancel and jixu, and every other state hides all three.
		if (ent.getState().equals("2")) {
			hondView.tongyiText.setVisibility(View.VISIBLE);
			hondView.jixuText.setVisibility(View.VISIBLE);
		} else {
			hondView.tongyiText.setVisibility(View.GONE);
			hondView.jixuText.setVisibility(View.GONE);
		}
		
		// Cancel is offered in the states labelled 已分配 ("0") and 申请重新分配 ("5").
		if (ent.getState().equals("5") || ent.getState().equals("0")) {
			hondView.cancelText.setVisibility(View.VISIBLE);
		} else {
			hondView.cancelText.setVisibility(View.GONE);
		}
		
		// This runs after the state "2" block, so it keeps jixuText shown in states "2" and "5".
		if (ent.getState().equals("5") || ent.getState().equals("2")) {
			hondView.jixuText.setVisibility(View.VISIBLE);
		} else {
			hondView.jixuText.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * Caches one row's views, including the three action texts whose tags carry the position.
	 */
	static class HondView {
		TextView title;
		TextView reason;
		TextView time;
		TextView statuesText;
		TextView cancelText;
		TextView tongyiText;
		TextView jixuText;
	}
}
