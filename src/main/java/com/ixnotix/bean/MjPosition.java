package com.ixnotix.bean;

import android.text.TextUtils;

/**
 * A bound device and its last position. The custom mapper fills only text fields, so the latitude
 * x and longitude y arrive as text and are parsed by their getters (0 when empty).
 */
public class MjPosition {

	private String id;
	private String imei;
	private String descript;
	private String name;
	private String x;
	private String y;

	public String getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getDescript() {
		return descript;
	}

	public String getName() {
		return name;
	}

	public double getX() {
		return TextUtils.isEmpty(x) ? 0 : Double.parseDouble(x);
	}

	public double getY() {
		return TextUtils.isEmpty(y) ? 0 : Double.parseDouble(y);
	}
}
