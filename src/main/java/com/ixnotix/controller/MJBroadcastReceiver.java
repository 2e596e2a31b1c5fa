/*
 * Starts MJService in response to system broadcasts: when the device is unlocked, or when a
 * connectivity change leaves an available Wi-Fi network active. Other connectivity changes only
 * log.
 */
package com.ixnotix.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.util.LogUtil;

public class MJBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i("---MJBroadcastReceiver----");
		// 监听网络变化
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			changeNet(context);
			LogUtil.i("监听网络变化---MJBroadcastReceiver----");

		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {// 手机解锁
																			// 开启服务
			LogUtil.i("---MJBroadcastReceiver----解锁");
			context.startService(new Intent(context, MJService.class));
		}
	}

	private void changeNet(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when no network is active, so the null check comes
		// first; mobile data connections do not start the service.
		if (netInfo != null && netInfo.isAvailable()) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				/** 当网络变成wifi时开启 */
				context.startService(new Intent(context, MJService.class));
				return;
			}
		}
	}

}
