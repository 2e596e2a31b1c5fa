package com.ixnotix.bean;

import java.io.Serializable;

/**
 * 绑定的定位设备。x、y（纬度、经度）按文本读入，取值时转成数字，空为 0。
 */
public class MjPosition implements Serializable {

	private String id;
	private String imei;
	private String descript;// 描述
	private String name;
	private String x, y;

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
		return x == null || x.length() == 0 ? 0 : Double.parseDouble(x);
	}

	public double getY() {
		return y == null || y.length() == 0 ? 0 : Double.parseDouble(y);
	}
}
