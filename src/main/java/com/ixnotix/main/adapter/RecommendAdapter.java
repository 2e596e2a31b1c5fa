/*
 * Shows recommended items in rows with a title, a picture sized from half the screen width at a
 * 3:2 ratio, and a hot mark on the first three positions. update replaces the owned list and
 * redraws. getView recycles rows through a tagged holder and calls load, which tags the ImageView
 * with the requested URL so a download finishing after the row was reused does not overwrite the
 * newer picture.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.utils.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	private List<MjHotRecommend> data;
	private LayoutInflater inflater;

	/**
	 * Picture width in pixels: half the screen width minus DensityUtil.dip2px(context, 20); the
	 * height is derived from it in getView.
	 */
	private int widthItem;
	public RecommendAdapter(Context context) {
		this.data = new ArrayList<MjHotRecommend>();
		inflater = LayoutInflater.from(context);
		widthItem = context.getResources().getDisplayMetrics().widthPixels/2 - DensityUtil.dip2px(context, 20);
	}

	/**
	 * Copies the elements into the owned list, so later changes to the caller's list are not
	 * shown; passing null makes addAll throw NullPointerException.
	 */
	public void update(List<MjHotRecommend> data) {

		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();

	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MjHotRecommend getItem(int position) {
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
					R.layout.adapter_main_recommend_item, parent, false);
			honderView = new HonderView();
			honderView.ivMainSelect = (ImageView) convertView
					.findViewById(R.id.iv_recommend);
			honderView.tvName = (TextView) convertView
					.findViewById(R.id.tv_recommend_name);
			honderView.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);

			convertView.setTag(honderView);
		} else {
			honderView = (HonderView) convertView.getTag();
		}


		MjHotRecommend item = getItem(position);
		honderView.tvName.setText(item.getTitle());
		ViewGroup.LayoutParams tempParams= honderView.ivMainSelect.getLayoutParams();
		if(null==tempParams){
			tempParams = new LinearLayout.LayoutParams(widthItem, widthItem/3*2);
		}
		tempParams.width = widthItem;
		// Integer division runs before the multiply: widthItem 500 gives 500 / 3 = 166, times 2 =
		// 332, one pixel under the exact two thirds of 333.
		tempParams.height = widthItem/3*2;
		honderView.ivMainSelect.setLayoutParams(tempParams);
		// the first three items are marked as hot
		honderView.iv_hot.setVisibility(position<3?View.VISIBLE:View.GONE);
		load(honderView.ivMainSelect,item.getImg());

		return convertView;
	}
	
	/**
	 * The bitmap is set on iv when loading completes, if iv still shows the requested image. Failure and
	 * cancel leave the current image.
	 */
	private void load(final ImageView iv,String image){
		final String url = "http://www.school.example" + image;
		// The tag is set before the request so the completion check in the listener compares
		// against the latest URL asked for this view.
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
		ImageView ivMainSelect,iv_hot;
		TextView tvName;
	}
}
