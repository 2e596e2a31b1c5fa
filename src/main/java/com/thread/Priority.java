package com.thread;

/**
 * 
 * UI主线程有三种优先级，低、普通、高 后台线程也有三种，低、普通、高
 * 
 */
public enum Priority {

	/**
	 * UI线程优先级最高
	 */
	UI_TOP,
	
	/**
	 * UI普通线程
	 */
	UI_NORMAL,
	
	/**
	 * UI低优先级线程
	 */
	UI_LOW,

	/**
	 * 默认的优先级(普通)
	 */
	DEFAULT,
	
	/**
	 * BG高优先级线程
	 */
	BG_TOP,

	/**
	 * BG普通线程
	 */
	BG_NORMAL,
	
	/**
	 * BG低优先级线程
	 */
	BG_LOW
}
