/*
 * Fills news-style rows from a caller-supplied list of MjHotRecommend, each showing the title
 * passed through FrameUtil.clear_NBSP, a relative creation time from Utils.friendly_time and an
 * image loaded by Universal Image Loader. The list is held by reference and the adapter has no
 * update method, so the caller changes the list and calls notifyDataSetChanged itself.
 * getStringbylength is a separate helper that shortens a string until it fits a pixel width at 16
 * scaled pixels.
 */
package com.ixnotix.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotRecomment_Adapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so rows always reflect the caller's current list.
	 */
	private List<MjHotRecommend> list;
	private LayoutInflater inflater;
	/**
	 * Scaled density from the display metrics; turns the 16 sp text size used in getStringbylength
	 * into pixels.
	 */
	private float scaleD;

	public HotRecomment_Adapter(List<MjHotRecommend> list, Context context) {
		this.list = list;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		scaleD = dm.scaledDensity;
		inflater = LayoutInflater.from(context);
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
		ViewHonder honder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jzxt_item, parent, false);
			honder = new ViewHonder();
			honder.title = (TextView) convertView.findViewById(R.id.title);
			honder.time = (TextView) convertView
					.findViewById(R.id.time);
			honder.imageView = (ImageView) convertView
					.findViewById(R.id.photo);  
			convertView.setTag(honder);
		} else {
			honder = (ViewHonder) convertView.getTag();
		}
		MjHotRecommend ent = list.get(position);

		// A null title or date clears that TextView, so a reused row does not keep the
		// previous item's text.
		if (ent.getTitle() != null) {
			honder.title.setText(FrameUtil.clear_NBSP(ent.getTitle()));
		} else {
			honder.title.setText("");
		}
		
		if (ent.getCreatedate() != null) {
			honder.time.setText(Utils.friendly_time(ent.getCreatedate()));
		} else {
			honder.time.setText("");
		}

		// The image path is appended to a fixed host prefix; displayImage is given the view
		// itself, so the loader sets the bitmap directly using WitApp's picture options.
		ImageLoader.getInstance().displayImage("http://www.school.example" + ent.getImg(),
				honder.imageView, WitApp.getOptionPic());

		return convertView;
	}

	/**
	 * Sets the text size on paint to 16 * scaleD, then drops one trailing character per pass until
	 * measureText fits within length. For example "abcdef" with a width that fits four characters
	 * goes "abcde", then "abcd", which is returned. A string that already fits is returned
	 * unchanged, and the passed Paint keeps the new text size.
	 */
	public String getStringbylength(String str, float length, Paint paint) {
		paint.setTextSize(16 * scaleD);
		int i = str.length() - 1;
		while (paint.measureText(str) > length) {
			str = str.substring(0, i);
			i--;
		}
		return str;
	}

	 static class ViewHonder {
		TextView title;
		ImageView imageView; 
		TextView time;
	}
}
