/*
 * Serializable contact entry with an id, a name, two number fields phone and tel, and an email,
 * each a plain string with a getter and a setter. No value is validated or normalised, so an empty
 * or malformed number passes through unchanged.
 */
package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 联系人
 */
public class MjContacts implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String phone;
	private String tel;
	private String email;

	public MjContacts() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
