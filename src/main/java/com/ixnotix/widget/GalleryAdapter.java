/*
 * Feeds banner slides to a list-style view, reporting a huge item count when there are two or more
 * so scrolling appears endless, and mapping each position back onto the real slides with a modulo.
 * Rows are inflated from ads_banner_item with a ViewHolder kept in the view's tag, and images load
 * through the shared ImageLoader.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播的适配器，多于一张时无限循环
 */
class GalleryAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<AdsBean> data = new ArrayList<AdsBean>();

	public GalleryAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The slides are copied into the adapter's own list, so later changes to the caller's list are
	 * not seen; null clears all slides.
	 */
	public void setUrlAndNameMap(List<AdsBean> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One slide gives a count of 1, so a single banner does not loop.
		return data.size() > 1 ? Integer.MAX_VALUE : data.size();
	}

	@Override
	public Object getItem(int position) {
		// With three slides, position 7 maps to index 1.
		return data.isEmpty() ? null : data.get(position % data.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ads_banner_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ads_banner_image);
			holder.name = (TextView) convertView.findViewById(R.id.ads_banner_name);
			holder.introduce = (TextView) convertView.findViewById(R.id.ads_banner_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdsBean bean = (AdsBean) getItem(position);
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.image, WitApp.getOptionPic());
			holder.name.setText(bean.getName());
			holder.introduce.setText(bean.getIntroduce());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView introduce;
	}
}
