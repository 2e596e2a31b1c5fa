/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
