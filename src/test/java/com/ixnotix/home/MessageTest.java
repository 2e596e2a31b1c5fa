/*
 * Feeds IM events straight into the listeners the app registered and checks what the user sees:
 * menu badges, a notification while the process is in the background, and the chat counter in the
 * title bar. It also covers how broadcasts and a direct service start bring MJService up and
 * reconnect the IM. The tests reuse HomeTest.home and HomeTest.tapGrid to build the home tab and
 * tap it.
 */
package com.ixnotix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.SplashActivity;
import com.ixnotix.controller.MJService;
import com.ixnotix.controller.message.CustomizeMessage;
import com.ixnotix.controller.message.MyReceiveUnreadCountChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** IM pushes: home badges, the background notification, the unread count; the wake-up receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/**
	 * Wraps a CustomizeMessage with a fixed timestamp as a private message from "system". It hands
	 * the message to the receive listener held by RongIM, bypassing the network. It then idles the
	 * main looper so the UI updates posted by the listener are applied before any assertion.
	 */
	static void receive(int dataType, String title, String value) {
		Message message = Message.obtain("system", Conversation.ConversationType.PRIVATE,
				new CustomizeMessage(dataType, title, value, 1700000000000L));
		RongIM.getOnReceiveMessageListener().onReceived(message, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean badge(GridView grid, int position) {
		// Binds a fresh row through getView(position, null, grid) rather than reading a laid-out
		// child. The result therefore reflects the adapter's current data even if the grid has not
		// relaid itself.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_unread_size).getVisibility() == View.VISIBLE;
	}

	@Test
	public void schoolNoticeShowsTheBadgeUntilTapped() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = HomeTest.home();
		GridView grid = (GridView) main.findViewById(R.id.gv_home_nemu);
		// In the teacher grid, data type 3 lights the badge on cell 3 and data type 4 lights the
		// badge on cell 12.
		receive(3, "学校公告", "明天放假");
		assertTrue(badge(grid, 3));
		receive(4, "请假", "王芳请假一天");
		assertTrue(badge(grid, 12));
		// Opening the cell clears its badge.
		HomeTest.tapGrid(main, R.id.gv_home_nemu, 3);
		assertFalse(badge(grid, 3));
	}

	@Test
	public void inTheBackgroundANotificationOpensTheApp() {
		AppTestSupport.login("parent", "123456");
		Application app = RuntimeEnvironment.getApplication();
		// Fakes a process list holding only this app's package at background importance, so the
		// app treats the push as arriving while it is not in the foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		receive(0, "数学作业", "完成练习册第5页");
		// The notification is read back by id 100. Its content text is built from a prefix plus
		// the message value, and tapping it relaunches through SplashActivity.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertEquals("作业提醒:完成练习册第5页", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void unreadChatCountShowsInTheTitleBar() {
		MainActivity main = HomeTest.home();
		// Calls the unread-count listener directly with 3, then idles so the title bar update
		// posted to the main thread runs.
		new MyReceiveUnreadCountChangedListener().onMessageIncreased(3);
		shadowOf(Looper.getMainLooper()).idle();
		TextView right = (TextView) main.findViewById(R.id.tv_widget_right);
		assertEquals("3", right.getText().toString());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void unlockOrWifiStartsTheServiceButMobileDataDoesNot() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService also consumes the queued start. The later null check therefore
		// sees only starts caused by the connectivity broadcast.
		assertEquals(MJService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile-data network must not start the service; only the switch to a
		// connected Wi-Fi network does.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MJService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void wakeUpReconnectsADroppedIm() {
		AppTestSupport.login("parent", "123456");
		RongIM.getInstance().getRongIMClient().logout();
		// Logs the IM client out first, so a non-null current user id after onStartCommand(flags
		// 0, startId 1) shows that the service logged back in.
		Robolectric.buildService(MJService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(RongIM.getInstance().getRongIMClient().getCurrentUserId());
	}
}
