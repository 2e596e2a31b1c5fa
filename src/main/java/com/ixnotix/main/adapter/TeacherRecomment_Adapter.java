/*
 * Shows teachers from a caller-supplied list, each row with the name, the courses after a fixed
 * label, the experience parsed as HTML, and a photo that Universal Image Loader puts into the
 * row's ImageView. The list is held by reference and the adapter has no update method, so the
 * caller changes the list and calls notifyDataSetChanged itself.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.HotTeacher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//老师推荐adapter
public class TeacherRecomment_Adapter extends BaseAdapter {
	private List<HotTeacher> list;
	private LayoutInflater inflater;

	public TeacherRecomment_Adapter(List<HotTeacher> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HotTeacher getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHonder honder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_teacher_item, parent, false);
			honder = new ViewHonder();
			honder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			honder.tv_gc = (TextView) convertView
					.findViewById(R.id.tv_gc);
			honder.tv_xw = (TextView) convertView
					.findViewById(R.id.tv_xw);
			honder.iv_xj = (ImageView) convertView
			        .findViewById(R.id.iv_xj);
			honder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);  
			convertView.setTag(honder);
		} else {
			honder = (ViewHonder) convertView.getTag();
		}
		HotTeacher teacher = list.get(position);
		honder.tv_name.setText(teacher.getName());
		// The course label is a string literal in code rather than a resource, so it does not
		// change with the device language.
		honder.tv_gc.setText("课程:"+teacher.getCourses());
		// Experience is parsed as HTML, so tags and entities in it are rendered instead of shown
		// as text.
		honder.tv_xw.setText(Html.fromHtml(teacher.getExperience()));
		  
		// The photo path is appended to a fixed host prefix; displayImage is given the view
		// itself, so the loader sets the bitmap directly using WitApp's picture options.
		ImageLoader.getInstance().displayImage("http://www.school.example"+teacher.getPhoto(),
				honder.iv_photo, WitApp.getOptionPic());

		return convertView;
	}
 

	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	static class ViewHonder {
		TextView tv_name;
		TextView tv_gc;
		TextView tv_xw;
		ImageView iv_xj;
		ImageView iv_photo;
	}
}
