/*
 * Inflates a three-text title bar into this FrameLayout and gives helpers to set the middle title,
 * choose which side texts show, and put an icon on the left text. Every constructor runs init(),
 * so the three TextView fields are filled as soon as the view exists and every other method can
 * rely on them. showView only toggles the two side texts; the title keeps whatever visibility the
 * layout gives it.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnotix.R;

/**************************************************************
 *	标题栏布局，包含左边、中间标题和右边的text
 *************************************************************/
public class TitleFrameLayout extends FrameLayout {
	private TextView		tvLeft;
	private TextView		tvTitle;
	private TextView		tvRight;
	/**
	 * 左边和右边text的显示方式
	 */
	public static enum Type {
		LEFT, RIGHT, ALL,TITLE
	}
	
	public TitleFrameLayout(Context context) {
		super(context);
		init();
	}
	
	public TitleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TitleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	private void init() {
		// Inflating with this as the root attaches the layout's children to this frame, which is
		// why the findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_title_layout, this);
		tvLeft=(TextView) findViewById(R.id.tv_widget_left);
		tvTitle=(TextView) findViewById(R.id.tv_widget_title);
		tvRight=(TextView) findViewById(R.id.tv_widget_right);
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	/**
	 * This overload goes to TextView.setText(int), which treats the value as a string resource id,
	 * not as a number to print.
	 */
	public void setTitle(int title) {
		tvTitle.setText(title);
	}
	
	/**
	 * A null type throws NullPointerException at the switch; the default branch is never reached
	 * because all four constants have their own case.
	 */
	public void showView(Type type) {
		switch (type) {
		case LEFT: {
			tvLeft.setVisibility(View.VISIBLE);
			tvRight.setVisibility(View.GONE);
		}
			break;
		case RIGHT: {
			tvRight.setVisibility(View.VISIBLE);
			tvLeft.setVisibility(View.GONE);
		}
			break;
		case ALL: {
			tvRight.setVisibility(View.VISIBLE);
			tvLeft.setVisibility(View.VISIBLE);
		}
			break;
		case TITLE: {
			tvRight.setVisibility(View.GONE);
			tvLeft.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
		
	}
	
	public void setLeftDrawable(int left){
		Drawable img_off = getResources().getDrawable(left);
		// setCompoundDrawables只绘制已设置边界的drawable
		img_off.setBounds(0, 0, img_off.getIntrinsicWidth(), img_off.getIntrinsicHeight());
		// Passing null for top, right and bottom removes any drawable already on those sides of
		// the left text.
		tvLeft.setCompoundDrawables(img_off, null, null, null);
	}

	/**==================getter and setter====================*/
	public TextView getTvLeft() {
		return tvLeft;
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public TextView getTvRight() {
		return tvRight;
	}
	
}
