/*
 * Lists MjpowerServicer entries so the user can pick whom to assign. Each row shows the name,
 * phone, job with an identity label, and either a fixed assignment text or a selectable check
 * icon. The adapter keeps the caller's chosedList by reference and rebuilds a comma-delimited id
 * string from it at the start of every getView, so the check marks follow the caller's current
 * selection on each redraw. Row views are cached in a HondView kept on each row as its tag.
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
import com.ixnotix.bean.MjpowerServicer;

import java.util.List;

public class GeneralFenpeijiedanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MjpowerServicer> list;
	private Context context;
	/**
	 * Holds the ids of chosedList as one comma-enclosed string. It is rebuilt inside getView, so
	 * its value between calls has no meaning.
	 */
	private String useridString = "";
	/**
	 * This is the caller's own list of chosen servicers, not a copy. It is read again on every
	 * getView.
	 */
	private List<MjpowerServicer> chosedList;

	public GeneralFenpeijiedanAdapter(List<MjpowerServicer> list,
			Context context, List<MjpowerServicer> chosedList) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.chosedList = chosedList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjpowerServicer getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rebuilt from scratch for each row so it always matches chosedList. Each id is enclosed in
		// commas, so matching with contains finds whole ids only.
		useridString = ",";
		// For chosen ids 3 and 12 the loop builds ",3,12,". A row with id 1 then tests for ",1,",
		// which is absent, whereas a bare test for 1 would match inside 12.
		for (int i = 0; i < chosedList.size(); i++) {
			useridString += chosedList.get(i).getId() + ",";
		}

		HondView hondView = null;

		if (convertView == null) {
			hondView = new HondView();
			convertView = inflater.inflate(
					R.layout.adapter_general_fenpeijiedan_item, parent, false);

			hondView.title = (TextView) convertView
					.findViewById(R.id.tv_general_title);
			hondView.time = (TextView) convertView
					.findViewById(R.id.tv_general_time);
			hondView.reason = (TextView) convertView
					.findViewById(R.id.tv_general_reason);
			hondView.choseIV = (ImageView) convertView
					.findViewById(R.id.choseIV);
			hondView.yifenpeiTxt = (TextView) convertView.findViewById(R.id.yifenpeiText);

			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}

		MjpowerServicer ent = list.get(position);
		hondView.title.setText(ent.getNAME());
		hondView.reason.setText(ent.getPHONENUM());

		// getIDENTITY must be integer text, because Integer.valueOf throws NumberFormatException
		// otherwise. The codes -1, 1 and 2 append 其他, 校内 and 校外 after the job name.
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

		// getChoose and getState must be non-null, because equals is called on them. A row whose
		// choose is "1" shows fixed text instead of the check icon: 已接单 when its state is "1",
		// otherwise 已分配.
		if (ent.getChoose().equals("1")) {//已分配
			if (ent.getState().equals("1")) {//已接单
				hondView.choseIV.setVisibility(View.GONE);
				hondView.yifenpeiTxt.setVisibility(View.VISIBLE);
				hondView.yifenpeiTxt.setText("已接单");
			} else {//未接单
				hondView.choseIV.setVisibility(View.GONE);
				hondView.yifenpeiTxt.setVisibility(View.VISIBLE);
				hondView.yifenpeiTxt.setText("已分配");
			}

		} else {
			// Unassigned rows hide the text and show the check icon, filled when the id is in
			// useridString. Both branches set VISIBLE because a reused row may have had the icon
			// hidden.
			hondView.yifenpeiTxt.setVisibility(View.GONE);
			if (useridString.contains("," + ent.getId() + ",")) {
				hondView.choseIV.setVisibility(View.VISIBLE);
				hondView.choseIV.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_confirm_able));
			} else {
				hondView.choseIV.setVisibility(View.VISIBLE);
				hondView.choseIV.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.icon_confirm_unable));
			}
		}

		return convertView;
	}

	/**
	 * Caches one row's child views; one instance is kept on each inflated row as its tag.
	 */
	static class HondView {
		TextView title;
		TextView reason;
		TextView time;
		ImageView choseIV;
		TextView yifenpeiTxt;
	}
}
