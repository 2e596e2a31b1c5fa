/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

/**
 * An empty frame in place of the map renderer; its BaiduMap keeps what the app puts on the map.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		if (!SDKInitializer.isInitialized()) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before creating a MapView");
		}
		map = new BaiduMap(options != null ? options.mapStatus : null);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
