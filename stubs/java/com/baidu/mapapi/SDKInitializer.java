/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served here: only the members this app calls. */
package com.baidu.mapapi;

import android.content.Context;

/**
 * Must be called before a MapView is made, as with the real SDK.
 */
public class SDKInitializer {

	private static volatile boolean initialized;

	public static void initialize(Context applicationContext) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
