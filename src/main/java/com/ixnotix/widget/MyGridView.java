/*
 * Same content-tall GridView under the widget package; it inherits everything and adds nothing.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 全部展开的GridView，同com.ixnotix.utils.MyGridView
 */
public class MyGridView extends com.ixnotix.utils.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
