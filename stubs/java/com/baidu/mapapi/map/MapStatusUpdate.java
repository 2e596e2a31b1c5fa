/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status; here only a new centre.
 */
public class MapStatusUpdate {

	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus.Builder(status).target(target).build();
	}
}
