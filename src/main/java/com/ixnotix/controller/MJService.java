package com.ixnotix.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.util.SharedPreferencesUtils;

/**
 * 网络变为wifi或解锁时启动，已登录则确保IM已初始化
 */
public class MJService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String token = SharedPreferencesUtils.getInstance().getString("token", "");
		if (!TextUtils.isEmpty(token)) {
			// 首次创建UserController时连接IM
			UserController.getInstance();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
