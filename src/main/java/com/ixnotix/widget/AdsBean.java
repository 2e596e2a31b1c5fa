/*
 * Holds the data for one banner slide, read by GalleryAdapter to fill the image, title and
 * description views; it has no setters, and the extra object is carried along for callers.
 */
package com.ixnotix.widget;

/**
 * 广告位数据：图片地址(http://或drawable://)、标题、简介和附带对象
 */
public class AdsBean {

	private String imageUrl;
	private String name;
	private String introduce;
	private Object object;

	public AdsBean(String imageUrl, String name, String introduce) {
		// The three-argument form leaves the extra object null.
		this(imageUrl, name, introduce, null);
	}

	public AdsBean(String imageUrl, String name, String introduce, Object object) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.introduce = introduce;
		this.object = object;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getIntroduce() {
		return introduce;
	}

	public Object getObject() {
		return object;
	}
}
