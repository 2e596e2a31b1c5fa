/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

/**
 * A marker icon, given by a drawable resource id.
 */
public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
