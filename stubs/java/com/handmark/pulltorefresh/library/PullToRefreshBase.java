/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served here: only the members this app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A container holding one refreshable view that fills it. There is no gesture here: pullDown()
 * and pullUp() do what a finished pull does (enter the refreshing state and call the listener),
 * as far as the mode allows; onRefreshComplete() ends the refreshing state.
 *
 * The mode comes from setMode or from the layout attribute ptrMode ("disabled", "pullFromStart",
 * "pullFromEnd", "both", or their numbers 0, 1, 2, 3); without either it is PULL_FROM_START.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private final int value;

		Mode(int value) {
			this.value = value;
		}

		boolean permitsPullFromStart() {
			return (value & PULL_FROM_START.value) != 0;
		}

		boolean permitsPullFromEnd() {
			return (value & PULL_FROM_END.value) != 0;
		}

		static Mode parse(String attr) {
			if (attr == null) {
				return PULL_FROM_START;
			}
			for (Mode mode : values()) {
				if (attr.equalsIgnoreCase(mode.name().replace("_", ""))
						|| attr.equalsIgnoreCase(mode.name())) {
					return mode;
				}
			}
			if ("pullDownFromTop".equalsIgnoreCase(attr)) {
				return PULL_FROM_START;
			}
			if ("pullUpFromBottom".equalsIgnoreCase(attr)) {
				return PULL_FROM_END;
			}
			try {
				int value = Integer.decode(attr);
				for (Mode mode : values()) {
					if (mode.value == value) {
						return mode;
					}
				}
			} catch (NumberFormatException e) {
			}
			return PULL_FROM_START;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private Mode mMode;
	private boolean mRefreshing;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mMode = Mode.parse(readAttribute(attrs, "ptrMode"));
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Children given in the layout go into the refreshable view, as in the real library.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode == null ? Mode.PULL_FROM_START : mode;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	/**
	 * What a pull down from the top does: nothing when the mode forbids it or a refresh is running,
	 * else refreshing starts and onPullDownToRefresh / onRefresh is called.
	 */
	public void pullDown() {
		if (!mMode.permitsPullFromStart() || mRefreshing) {
			return;
		}
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/**
	 * What a pull up from the bottom does: nothing when the mode forbids it or a refresh is
	 * running, else refreshing starts and onPullUpToRefresh / onRefresh is called.
	 */
	public void pullUp() {
		if (!mMode.permitsPullFromEnd() || mRefreshing) {
			return;
		}
		mRefreshing = true;
		if (mOnRefreshListener2 != null) {
			mOnRefreshListener2.onPullUpToRefresh(this);
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	private static String readAttribute(AttributeSet attrs, String name) {
		if (attrs == null) {
			return null;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				return attrs.getAttributeValue(i);
			}
		}
		return null;
	}
}
