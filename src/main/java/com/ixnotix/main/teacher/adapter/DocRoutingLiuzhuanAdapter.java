/*
 * Adapter over a caller-supplied list of routing comments. It inflates a row layout with four text
 * fields and caches those views in a holder stored as the view's tag. The list is kept by
 * reference, so the caller's changes to it appear after notifyDataSetChanged.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjdocRoutingComment;

import java.util.List;

/**
 * 公文流转情况适配器
 *
 */
public class DocRoutingLiuzhuanAdapter extends BaseAdapter {

	private List<MjdocRoutingComment> list;
	private LayoutInflater inflater;
	private Context context;
	
	public DocRoutingLiuzhuanAdapter(List<MjdocRoutingComment> list,Context context){
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjdocRoutingComment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HondView hondView;
		// A new row inflates the layout and looks up its four text views once. A recycled row gets
		// its holder back from the tag without any new lookups.
		if(convertView == null){
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.adapter_docliuzhuan_item, parent, false);
			hondView.upperson = (TextView) convertView.findViewById(R.id.iv_dl_syzxr);
			hondView.nextperson = (TextView) convertView.findViewById(R.id.iv_dl_xyzxr);
			hondView.statue = (TextView) convertView.findViewById(R.id.iv_dl_dqzt);
			hondView.time = (TextView) convertView.findViewById(R.id.iv_dl_zxsj);
			convertView.setTag(hondView);
		}else{
			hondView = (HondView) convertView.getTag();
		}
		
		MjdocRoutingComment comment = list.get(position);
		
		return convertView;
	}

	static class HondView{
		TextView upperson,nextperson,statue,time;
	}
}
