/*
 * Converts a dip value to pixels for a context by delegating to FrameUtil.dip2px.
 */
package com.ixnotix.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dipValue) {
		return FrameUtil.dip2px(context, dipValue);
	}
}
