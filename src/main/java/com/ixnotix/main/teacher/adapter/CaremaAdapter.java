package com.ixnotix.main.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnotix.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Thumbnails of the photos of a form, four to a row. Entries are local file paths or http URLs of
 * photos already on the server. The list is the caller's own: when deleting is allowed, tapping a
 * photo and confirming removes it from that list.
 */
public class CaremaAdapter extends BaseAdapter {

	private Context context;
	private List<String> paths;
	private boolean candelete;
	private int size;

	/**
	 * A screenWidth of 0 means the width of the display.
	 */
	public CaremaAdapter(Context context, int screenWidth, List<String> paths, boolean candelete) {
		this.context = context;
		this.paths = paths;
		this.candelete = candelete;
		int width = screenWidth > 0 ? screenWidth : context.getResources().getDisplayMetrics().widthPixels;
		this.size = width / 4 - 10;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.media_item_carema, parent, false);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		ImageView image = (ImageView) view.findViewById(R.id.caremaImage);
		String path = paths.get(position);
		ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
		if (candelete) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context).setMessage("确定删除这张图片?")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									paths.remove(position);
									notifyDataSetChanged();
								}
							}).setNegativeButton("取消", null).show();
				}
			});
		}
		return view;
	}
}
