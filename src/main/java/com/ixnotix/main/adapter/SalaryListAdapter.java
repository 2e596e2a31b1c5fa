/*
 * Lists monthly salary records, each row showing a year and a month split from the record's
 * year-month string plus three amounts passed through StringUtils.backZeroEempty. update either
 * replaces or appends to the owned list, which fits page-by-page loading, and clear empties it;
 * each change requests a redraw.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjSalary;
import com.ixnotix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SalaryListAdapter extends BaseAdapter {
	private List<MjSalary> data;
	private LayoutInflater inflater;

	public SalaryListAdapter(Context context) {
		this.data = new ArrayList<MjSalary>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * isAdd true appends after the existing rows, false replaces them. A null list is ignored
	 * entirely, so neither the clearing nor the redraw happens.
	 */
	public void update(boolean isAdd, List<MjSalary> data) {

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
	public MjSalary getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HondView hondView = null;
		if (null == convertView) {
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.adapter_salary_item,parent, false);
			hondView.month = (TextView) convertView.findViewById(R.id.salaryOfmoth);
			hondView.year = (TextView) convertView.findViewById(R.id.salaryOfyear);
			hondView.totalSalary = (TextView) convertView.findViewById(R.id.salarytotal);
			hondView.shifaSalary = (TextView) convertView.findViewById(R.id.salaryshifa);
			hondView.kouSalary = (TextView) convertView.findViewById(R.id.salarykou);
			convertView.setTag(hondView);
		} else {
			hondView = (HondView) convertView.getTag();
		}
		
		MjSalary ent = data.get(position);
		
		// Expects exactly one dash with the year before it: "Y-M" fills year with "Y" and month
		// with "M". No dash or more than one dash gives a part count other than 2, and both fields
		// are blanked so a reused row shows no stale values.
		String[] tempString = ent.getYearmonth().split("-");
		if(tempString.length == 2){
			hondView.month.setText(tempString[1]);
			hondView.year.setText(tempString[0]);
		}else{
			hondView.month.setText("");
			hondView.year.setText("");
		}
		hondView.totalSalary.setText(StringUtils.backZeroEempty(ent.getTotalsalary()));
		hondView.shifaSalary.setText(StringUtils.backZeroEempty(ent.getActtotalsalary()));
		hondView.kouSalary.setText(StringUtils.backZeroEempty(ent.getTotal()));
		
		return convertView;
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();

	}

	/**
	 * Caches the row's five text views, found once when the row is inflated.
	 */
	static class HondView {
		TextView month,year,totalSalary,shifaSalary,kouSalary;
	}
}
