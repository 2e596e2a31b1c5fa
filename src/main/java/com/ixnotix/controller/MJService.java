/*
 * Short-lived service that on each start reads the saved token; if one is stored and the IM client
 * reports no current user id, it asks UserController to initialise IM again, then stops itself.
 */
package com.ixnotix.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.util.SharedPreferencesUtils;

import io.rong.imkit.RongIM;

/**
 * 网络变为wifi或解锁时启动，已登录而IM已断开则重新连接
 */
public class MJService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only through start requests.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String token = SharedPreferencesUtils.getInstance().getString("token", "");
		if (!TextUtils.isEmpty(token) && RongIM.getInstance().getRongIMClient().getCurrentUserId() == null) {
			// IM已断开则重新连接
			UserController.getInstance().initIM();
		}
		// stopSelf(startId) stops only if no newer start request arrived meanwhile, and
		// START_NOT_STICKY keeps the system from recreating it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
