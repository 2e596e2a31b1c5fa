/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

/**
 * What to draw on the map; BaiduMap.addOverlay turns it into an Overlay.
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay(BaiduMap map);
}
