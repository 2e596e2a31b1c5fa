/*
 * Serializable parent entry: party id, name, nickname, photo, two numbers phone and tel, email and
 * sex, each a string with a plain getter and setter. No field is validated, and the same eight
 * fields appear by name in MjTeacher.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 家长
 */
public class MjParent implements Serializable {

	private static final long serialVersionUID = 1L;
	private String partyid;
	private String name;
	private String nickname;
	private String photo;
	private String phone;
	private String tel;
	private String email;
	/**
	 * Free text rather than an enum, so any value is accepted.
	 */
	private String sex;

	public MjParent() {
	}

	public String getPartyid() {
		return partyid;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
