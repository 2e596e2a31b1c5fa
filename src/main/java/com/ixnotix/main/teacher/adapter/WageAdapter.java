/*
 * Supplies rows of MjWages to a list through AbstractAdapter, which receives the adapter_wage_item
 * layout. buildView looks up five TextViews of a row once and keeps them in a HondView holder, and
 * showView is the hook that receives that holder with the item and its position.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjWages;

public class WageAdapter extends
		AbstractAdapter<MjWages, WageAdapter.HondView> {


	public WageAdapter(Context context) {
		super(context, R.layout.adapter_wage_item);
	}

	@Override
	public HondView buildView(View convertView) {
		HondView hv = new HondView();
		hv.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		hv.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
		hv.tv_z = (TextView) convertView.findViewById(R.id.tv_z);
		hv.tv_k = (TextView) convertView.findViewById(R.id.tv_k);
		hv.tv_f = (TextView) convertView.findViewById(R.id.tv_f);
		return hv;	
	}


	@Override
	public void showView(HondView hond, MjWages items, int position) {	
	}


	/**
	 * Holds one row's views, filled once per row by buildView.
	 */
	static class HondView {
		 TextView tv_month;
		 TextView tv_year;
		 TextView tv_z;
		 TextView tv_k;
		 TextView tv_f;
		
	}
}
