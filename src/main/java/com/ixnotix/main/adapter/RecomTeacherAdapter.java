/*
 * Shows recommended teachers in rows with a square photo, a name, a course line with experience,
 * and a recommendation text split over two lines. update replaces the owned list and redraws.
 * getView sizes the photo from the screen width and starts its download through load, which tags
 * the ImageView with the URL so a late result for a row that was reused meanwhile is ignored. The
 * recommendation is parsed as HTML and cut at 25 characters, the head going to the first line and
 * the remainder to the second.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class RecomTeacherAdapter extends BaseAdapter {
	private List<HotTeacher> data;
	private Context context;
	private LayoutInflater inflater;

	
	/**
	 * Photo side in pixels: a third of the screen width minus DensityUtil.dip2px(context, 20). For
	 * example a 1080 px wide screen gives 360 minus that margin; the photo is square, so this is
	 * used for width and height.
	 */
	private int widthItem;
	public RecomTeacherAdapter(Context context) {
		this.data = new ArrayList<HotTeacher>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		widthItem = context.getResources().getDisplayMetrics().widthPixels/3 - DensityUtil.dip2px(context, 20);
	}

	/**
	 * Copies the given elements into the owned list, so later changes to the caller's list are not
	 * shown; a null list makes addAll throw NullPointerException.
	 */
	public void update(List<HotTeacher> data) {

		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();

	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HotTeacher getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonderView honderView = null;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.adapter_main_recommend_teacher_item, parent, false);
			honderView = new HonderView();
			honderView.ivMainSelect = (ImageView) convertView
					.findViewById(R.id.iv_recommend);
			honderView.tvName = (TextView) convertView
					.findViewById(R.id.tv_recommend_name);
			honderView.kemu = (TextView) convertView.findViewById(R.id.kemu);
			honderView.jieshao1 = (TextView) convertView.findViewById(R.id.jieshao1);
			honderView.jieshao2 = (TextView) convertView.findViewById(R.id.jieshao2);
			honderView.moreintrodece = (TextView) convertView.findViewById(R.id.moreintroduce);

			convertView.setTag(honderView);
		} else {
			honderView = (HonderView) convertView.getTag();
		}


		HotTeacher item = getItem(position);
		honderView.tvName.setText(item.getName());
		// Courses and experience are joined as "courses(experience)" and parsed as HTML, so markup
		// in either field is rendered rather than shown as text.
		honderView.kemu.setText(Html.fromHtml(item.getCourses()+"("+item.getExperience()+")"));
		
		// first 25 characters go to the first line, the rest to the second
		String content = item.getRecommend();
		// Plain text of the HTML recommendation. With 40 characters, the first line gets
		// characters 0 to 24 and the second the remaining 15; with 25 or fewer, the first line
		// takes everything and the second is empty.
		String plain = Html.fromHtml(content).toString();
		honderView.jieshao1.setText(plain.subSequence(0, Math.min(25, plain.length())));
		String temp = Html.fromHtml(content).toString();
		// Removes only the leading characters shown on the first line; later text is kept as is.
		temp = temp.substring(honderView.jieshao1.getText().length());
		honderView.jieshao2.setText(Html.fromHtml(temp).toString());
		
		// The existing layout params are resized instead of replaced, which keeps the parent's own
		// params type; new LinearLayout params are built only when the view has none yet.
		ViewGroup.LayoutParams tempParams= honderView.ivMainSelect.getLayoutParams();
		if(null==tempParams){
			tempParams = new LinearLayout.LayoutParams(widthItem, widthItem);
		}
		tempParams.width = widthItem;
		tempParams.height = widthItem;
		honderView.ivMainSelect.setLayoutParams(tempParams);
		load(honderView.ivMainSelect,item.getPhoto());
		return convertView;
	}
	
	/**
	 * The loader is given only the URL, not the view. The bitmap is set on iv when loading
	 * completes, if iv still shows that URL. A failure or cancel leaves the current image in place.
	 */
	private void load(final ImageView iv,String image){
		final String url = "http://www.school.example" + image;
		// The tag is set before the request starts, so a callback from an earlier request for this
		// reused view compares against the newest URL and is dropped.
		iv.setTag(url);
		ImageLoader.getInstance().loadImage(url, WitApp.getOptionPic(),new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if (url.equals(iv.getTag())) {
					iv.setImageBitmap(arg2);
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}

	/**
	 * Caches the row's child views, found once when the row is inflated.
	 */
	static class HonderView {
		ImageView ivMainSelect;
		TextView tvName,kemu,jieshao1,jieshao2,moreintrodece;
	}
}
