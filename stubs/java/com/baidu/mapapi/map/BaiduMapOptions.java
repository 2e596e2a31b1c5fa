/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus;
	boolean zoomControlsEnabled = true;
	boolean scaleControlEnabled = true;
	boolean compassEnabled = true;

	public BaiduMapOptions mapStatus(MapStatus status) {
		mapStatus = status;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		scaleControlEnabled = enabled;
		return this;
	}

	public BaiduMapOptions compassEnabled(boolean enabled) {
		compassEnabled = enabled;
		return this;
	}
}
