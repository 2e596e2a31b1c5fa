/*
 * Handles incoming Rong IM messages of the app's CustomizeMessage type. onReceived maps the
 * message's data type to a MsgType and sends a local broadcast with that type's action. It then
 * calls showNotifi, which posts a system notification opening SplashActivity, but only while the
 * app is in the background. getNotification builds that notification from the message's title and
 * time, and getType supplies its text with a type label in front.
 */
package com.ixnotix.controller.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnotix.R;
import com.ixnotix.SplashActivity;
import com.ixnotix.WitApp;
import com.ixnotix.utils.Utils;
import com.util.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

	private NotificationManager notificationManager;

	public MyReceiveMessageListener() {
		// The notification service is looked up once from the application context and reused for
		// every message.
		notificationManager = (NotificationManager) WitApp.getApp().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	@Override
	public boolean onReceived(Message msg, int arg1) {
		
		MessageContent messageContent = msg.getContent();
		LogUtil.i("MyReceiveMessageListener:", "MyReceiveMessageListener:" + msg.toString());
		// Other content types are only logged, so nothing is broadcast or shown for them.
		if (messageContent instanceof CustomizeMessage) {
			CustomizeMessage customizeMesssage = (CustomizeMessage) messageContent;
			
			MsgType msgType=MsgType.parseMsgType(customizeMesssage.getDataType());
			
			// An unrecognised data type skips the broadcast but still reaches showNotifi, where
			// the text is shown without a label.
			if(msgType!=null){
				Intent intent=new Intent(msgType.getAction());
				LocalBroadcastManager.getInstance(WitApp.getApp()).sendBroadcast(intent);
			}
			LogUtil.i("MyReceiveMessageListener:", "MyReceiveMessageListener:" + customizeMesssage.getValue() + " extra:" + customizeMesssage.getTitle());
			showNotifi(customizeMesssage,msgType);
		}
		return false;
	}

	private void showNotifi(CustomizeMessage customizeMesssage, MsgType msgType) {
		if (Utils.isBackground(WitApp.getApp())) {
			Intent intent = new Intent(WitApp.getApp(), SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(WitApp.getApp(), 0, intent, 0);
			// The fixed id 100 makes each new notification replace the one still showing, so this
			// listener keeps at most one on screen.
			notificationManager.notify(100, getNotification(customizeMesssage, contentIntent,msgType));
		}
	}

	@SuppressWarnings("deprecation")
	private Notification getNotification(CustomizeMessage customizeMesssage, PendingIntent contentIntent, MsgType msgType) {
		android.app.Notification.Builder builder = new android.app.Notification.Builder(WitApp.getApp());
		builder.setContentTitle(customizeMesssage.getTitle());
		builder.setContentText(getType(customizeMesssage,msgType));
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentIntent(contentIntent);
		builder.setAutoCancel(true);
		builder.setWhen(customizeMesssage.getTime());
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification notification = builder.getNotification();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	/**
	 * Puts the type's label in front of the message value; for example, WORK with the value abc
	 * gives 作业提醒:abc.
	 */
	private String getType(CustomizeMessage customizeMesssage, MsgType msgType) {
		String content=customizeMesssage.getValue();
		// unknown message types get no prefix
		if (msgType == null) {
			return content;
		}
		switch (msgType) {
		case WORK:
			content="作业提醒:"+content;
			break;
		case TASK:
			content=" 任务提醒:"+content;
			break;
		case SYS:
			content=" 系统通知:"+content;
			break;
		case SCHOOL:
			content=" 學校公告:"+content;
			break;
		case LEAVE:
			content="请假提醒:"+content;
		default:
			break;
		}
		return content;
	}
}
