/*
 * Relays unread-count increases as a local broadcast with MsgType.UNREAD's action, with the new
 * count in the "count" extra, for in-process receivers registered on that action.
 */
package com.ixnotix.controller.message;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnotix.WitApp;
import com.util.LogUtil;

import io.rong.imkit.RongIM;

public class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {

	@Override
	public void onMessageIncreased(int count) {
		Intent intent = new Intent(MsgType.UNREAD.getAction());
		intent.putExtra("count", count);
		LocalBroadcastManager.getInstance(WitApp.getApp()).sendBroadcast(intent);
		LogUtil.i("onMessageIncreased :" + count);
	}

}
