/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

/**
 * Something drawn on a map; remove() takes it off again.
 */
public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
			map = null;
		}
	}
}
