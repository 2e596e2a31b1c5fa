/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served here: only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A real ListView in a pull container. As in the real library the ListView carries one header
 * (here of zero height, where the pull indicator would be), so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's ListView attributes (divider, selector...) apply to the inner list; id,
		// padding and background stay with the container.
		ListView listView = attrs == null ? new ListView(context) : new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.setPadding(0, 0, 0, 0);
		listView.setBackgroundDrawable(null);
		FrameLayout header = new FrameLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(header, null, false);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Shows the view over the list while the list is empty; it is moved from its old parent into
	 * this container.
	 */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
	}
}
