/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served here: only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A real ScrollView in a pull container; the layout's child goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's ScrollView attributes (fillViewport...) apply to the inner view; id,
		// padding and background stay with the container.
		ScrollView scrollView = attrs == null ? new ScrollView(context) : new ScrollView(context, attrs);
		scrollView.setId(NO_ID);
		scrollView.setPadding(0, 0, 0, 0);
		scrollView.setBackgroundDrawable(null);
		return scrollView;
	}
}
