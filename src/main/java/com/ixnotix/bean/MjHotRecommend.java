/*
 * Serializable recommendation entry: a title, an image string, content, a contact person with two
 * numbers phone and tel, an address and a creation date. All are strings set and read through
 * plain accessors with no checks, so each stays null until set.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 热门推荐
 */
public class MjHotRecommend implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * img is only a string; the class neither loads nor validates what it refers to.
	 */
	private String img;
	private String content;
	private String linkman;
	private String phone;
	private String tel;
	private String address;
	private String createdate;

	public MjHotRecommend() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
