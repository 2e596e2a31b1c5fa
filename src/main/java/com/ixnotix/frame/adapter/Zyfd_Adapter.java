/*
 * Shows a list of MjHomework entries with a subject icon, the title, the creator's first character
 * followed by 老师, and a friendly creation time. getView reuses rows through the HondleView holder
 * and getTypeImage maps the subject name to a drawable.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.utils.Utils;

import java.util.List;

public class Zyfd_Adapter extends BaseAdapter {
	private List<MjHomework> list;
	private LayoutInflater inflater;

	public Zyfd_Adapter(List<MjHomework> list,Context context) {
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
		if(convertView == null){
			hondleView = new HondleView();
			convertView = inflater.inflate(R.layout.index_grbx_item2, parent, false);
			hondleView.title =(TextView) convertView.findViewById(R.id.title);
			hondleView.bjmc =(TextView) convertView.findViewById(R.id.bjmc);
			hondleView.time =(TextView) convertView.findViewById(R.id.time);
			hondleView.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(hondleView);
		}else{
			hondleView = (HondleView) convertView.getTag();
		}
		MjHomework ent = list.get(position);
		hondleView.ivType.setImageResource(getTypeImage(ent.getSubname()));
		hondleView.title.setText(ent.getTitle());
		// Only the first character of the creator's name is kept, so a three-character name shows
		// as that one character plus 老师.
		hondleView.bjmc.setText(ent.getCreateusername().substring(0, 1)+"老师");
		// A null creation date clears the text rather than leaving a recycled row's old time in
		// place.
		if(ent.getCreatedate()!=null)
			hondleView.time.setText(Utils.friendly_time(ent.getCreatedate()));
		else
			hondleView.time.setText("");
		return convertView;
	}
	static class HondleView{
		ImageView ivType;
		TextView title;
		TextView bjmc;
		TextView time;
	}
	/**
	 * 获取科目类型图片
	 */
	private int getTypeImage(String subname) {
		// Containment is tested the other way round: a subject matches when it is a substring of
		// the listed name. So both 数学 and 数 pick the maths icon, and an empty name matches this
		// first branch. A longer name such as 英语口语 matches nothing and falls through to the
		// default icon.
		if("语文".contains(subname)){
			return R.drawable.yu;
		}else if("数学".contains(subname)){
			return R.drawable.shu;
		}else if("英语".contains(subname)){
			return R.drawable.ying;
		}else if("政治思品".contains(subname)){
			return R.drawable.zheng;
		}else if("历史".contains(subname)){
			return R.drawable.li;
		}else if("地理".contains(subname)){
			return R.drawable.di;
		}else if("物理".contains(subname)){
			return R.drawable.wu;
		}else if("化学".contains(subname)){
			return R.drawable.hua;
		}else if("生物".contains(subname)){
			return R.drawable.sheng;
		}else if("信息".contains(subname)){
			return R.drawable.xin;
		}else if("美术".contains(subname)){
			return R.drawable.mei;
		}else if("音乐".contains(subname)){
			return R.drawable.yinye;
		}else if("体育".contains(subname)){
			return R.drawable.ti;
		}else{
			return R.drawable.icon_subject_default;
		}
	}
}
