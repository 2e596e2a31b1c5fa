/*
 * Shows a list of MjHomework entries, each row with a title rendered as HTML, a friendly creation
 * time, the creator's name and a delete icon. Tapping the icon records the row position and hands
 * that item to IDelCallback. The caller then calls removeData() to drop that same position from
 * the list and refresh. The list is held by reference, so the caller's list shrinks too.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;

import java.util.List;

public class Xszy_Adapter extends BaseAdapter {
	
	private List<MjHomework> list;
	private LayoutInflater inflater;
	private IDelCallback callback;
	/**
	 * Position of the row whose delete icon was last tapped, or -1 when none is pending. The click
	 * listener sets it and removeData() consumes it.
	 */
	private int delPosition = -1;
	
	public Xszy_Adapter(List<MjHomework> list, Context context,IDelCallback callback) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.callback = callback;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MjHomework getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HondView hondView;
		if(convertView == null){
			hondView = new HondView();
			convertView = inflater.inflate(R.layout.adapter_homework_item, parent,false);
			hondView.title = (TextView) convertView.findViewById(R.id.tea_name);
			hondView.iv_del =  (ImageView) convertView.findViewById(R.id.iv_del);
			hondView.time = (TextView) convertView.findViewById(R.id.time);
			hondView.teacher = (TextView) convertView.findViewById(R.id.ls);
			convertView.setTag(hondView);
		}else{
			hondView = (HondView) convertView.getTag();
		}
		MjHomework ent = list.get(position);
		// The title is first passed through FrameUtil.IMG_SRC_COMPLETE and then parsed as HTML, so
		// markup in the title is rendered rather than shown as text.
		hondView.title.setText(Html.fromHtml(FrameUtil.IMG_SRC_COMPLETE(ent.getTitle())));
		hondView.time.setText(Utils.friendly_time(ent.getCreatedate()));
		// Rows are recycled, so the position tag is rewritten on every bind; otherwise a reused
		// icon would report the row it first showed.
		hondView.iv_del.setTag(position);
		hondView.iv_del.setOnClickListener(clickListener);
		hondView.teacher.setText(ent.getCreateusername());
		return convertView;
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(callback != null){
				delPosition = Integer.valueOf(String.valueOf(v.getTag()));
				callback.del(getItem(delPosition));
			}
		}
	};
	
	static class HondView{
		TextView title;
		TextView time;
		TextView teacher;
		ImageView iv_del;
	}
	/**
	 * Removes the row recorded by the last delete tap and resets the marker to -1, so call it only
	 * after a tap has set delPosition.
	 */
	public void removeData(){
		if(list != null){
			list.remove(delPosition);
			this.notifyDataSetChanged();
			delPosition = -1;
		}
	}
	public interface IDelCallback{
		public void del(MjHomework entity);
	}
}
