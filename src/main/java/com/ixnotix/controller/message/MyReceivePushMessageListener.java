/*
 * Receives push notification messages from the Rong client and does no processing, returning false
 * for every message.
 */
package com.ixnotix.controller.message;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/**
 * 推送通知的监听类
 */
public class MyReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener{

    /**
     * 推送消息到达时，应用在前台进行的相关处理。
     *
     * @param message   推送消息体。
     */
	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {

	
		return false;
	}
}
