/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Where the map looks: centre, zoom level and overlook angle.
 */
public class MapStatus {

	public final LatLng target;
	public final float zoom;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	public static class Builder {

		private LatLng target;
		private float zoom = 12;
		private float overlook;

		public Builder() {
		}

		Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			overlook = status.overlook;
		}

		Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook);
		}
	}
}
