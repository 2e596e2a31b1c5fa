/*
 * Robolectric tests for the "My" tab of `MainActivity` and the VIP and about screens it opens.
 * Tests log in as the seeded parent or teacher, or stay logged out, then build the tab with
 * `UserScreens.myTab`. They wait for the server-filled fields, the points and the membership
 * state, before checking texts, visibilities and drawables. Membership is set by `paid`, which
 * writes a VIP record straight into the parent's row in `Store`. Connectivity is toggled through
 * the shadow `ConnectivityManager` to test the offline panel.
 */
package com.ixnotix.user;

import static com.ixnotix.user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.user.login.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The "My" tab: profile, points, sign-in, VIP panel and VIP centre, about/help. */
@RunWith(RobolectricTestRunner.class)
public class UserPanelTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	private static int background(Activity a, int id) {
		// The shadow records which drawable resource a background was inflated from, so a sign-in
		// state can be compared by resource id.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The parent p1 becomes a member from the seed-free test's own call (billing grants nothing). */
	private static void paid(String begin, String end) {
		JsonObject v = new JsonObject();
		v.addProperty("id", "v1");
		v.addProperty("status", "1");
		v.addProperty("begindate", begin);
		v.addProperty("enddate", end);
		// The record is added under the "vip" key of party p1, which the server then reports as
		// membership. Status "1" and the two dates are the fields the panel reads.
		Store.find("party", "partyid", "p1").add("vip", v);
	}

	@Test
	public void parentPanelShowsProfilePointsAndUnopenedVip() {
		AppTestSupport.login("parent", "123456");
		MainActivity a = myTab();
		// Points and VIP status load separately, so the test waits for both before checking
		// anything.
		AppTestSupport.waitFor(() -> "我的积分: 120".equals(text(a, R.id.tv_jifen)) && text(a, R.id.tv_vip_status).length() > 0);
		assertEquals("张伟", text(a, R.id.tv_user_login));
		// The grey credit icon marks an account without membership.
		assertEquals(R.drawable.ic_credit_gary, shadowOf(((ImageView) a.findViewById(R.id.iv_user_type)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.qd, background(a, R.id.sign_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.lyUser).getVisibility());
		assertEquals("状态:未开通", text(a, R.id.tv_vip_status));
		assertEquals("开通会员", text(a, R.id.tv_vip_open));
		assertEquals("有效期:无", text(a, R.id.tv_vip_date));
	}

	@Test
	public void teacherAndGuestPanels() {
		MainActivity guest = myTab();
		// With no login, the user block and the exit entry are hidden.
		assertEquals(View.GONE, guest.findViewById(R.id.lyUser).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.tv_exit).getVisibility());
		guest.findViewById(R.id.sign_text).performClick();
		// Signing in as a guest sends the user to the login screen.
		assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.login("teacher", "123456");
		MainActivity a = myTab();
		AppTestSupport.waitFor(() -> "我的积分: 0".equals(text(a, R.id.tv_jifen)));
		assertEquals("王芳", text(a, R.id.tv_user_login));
		// The user block stays hidden for teachers even when they are logged in.
		assertEquals(View.GONE, a.findViewById(R.id.lyUser).getVisibility());
		assertEquals(R.drawable.ic_lesson_teacher_n, shadowOf(((ImageView) a.findViewById(R.id.iv_user_type)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void vipPanelPaidExpiredAndOffline() {
		paid("2024-01-01 12:00:00", "2099-12-31 12:00:00");
		AppTestSupport.login("parent", "123456");
		MainActivity a = myTab();
		AppTestSupport.waitFor(() -> "状态:已开通".equals(text(a, R.id.tv_vip_status)));
		assertEquals("会员续期", text(a, R.id.tv_vip_open));
		// The dates are shown as days only, so "2024-01-01 12:00:00" becomes "2024-01-01".
		assertEquals("有效期:2024-01-01至2099-12-31", text(a, R.id.tv_vip_date));
		assertEquals("积分:120", text(a, R.id.tv_vip_jf));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ivVip).getVisibility());
		// offline the panel comes from the saved prefs, whatever the server now holds
		Store.find("party", "partyid", "p1").remove("vip");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = myTab();
		AppTestSupport.waitFor(() -> "状态:已开通".equals(text(offline, R.id.tv_vip_status)));
		// online again with an ended membership
		shadowOf(cm).setActiveNetworkInfo(online);
		// Calling `paid` again replaces the "vip" entry with one that ended in 2024, so the panel
		// shows it as expired and hides the VIP badge.
		paid("2024-01-01 00:00:00", "2024-12-31 23:59:59");
		MainActivity expired = myTab();
		AppTestSupport.waitFor(() -> "状态: 已过期".equals(text(expired, R.id.tv_vip_status)));
		assertEquals(View.GONE, expired.findViewById(R.id.ivVip).getVisibility());
	}

	@Test
	public void dailySignInAddsPointsOnce() {
		AppTestSupport.login("parent", "123456");
		MainActivity a = myTab();
		AppTestSupport.waitFor(() -> "我的积分: 120".equals(text(a, R.id.tv_jifen)));
		a.findViewById(R.id.sign_text).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
		assertEquals("签到成功，获得5积分！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content)).getText().toString());
		// A first sign-in adds 5 points, taking 120 to 125.
		assertEquals("我的积分: 125", text(a, R.id.tv_jifen));
		assertEquals(R.drawable.yqd, background(a, R.id.sign_text));
		ShadowDialog.getLatestDialog().dismiss();
		// Resetting `ShadowDialog` clears the latest dialog, so the next wait only passes on a new
		// `ToastDialog`.
		ShadowDialog.reset();
		a.findViewById(R.id.sign_text).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
		assertEquals("今天已经签到过了，明天再来吧！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content)).getText().toString());
		// A second sign-in on the same day gives no points, and the total stays at 125.
		assertEquals("我的积分: 125", text(a, R.id.tv_jifen));
		MainActivity again = myTab();// the signed state comes back from the server
		AppTestSupport.waitFor(() -> background(again, R.id.sign_text) == R.drawable.yqd);
	}

	@Test
	public void vipCentreBackRefreshesPanel() {
		AppTestSupport.login("parent", "123456");
		MainActivity a = myTab();
		AppTestSupport.waitFor(() -> "开通会员".equals(text(a, R.id.tv_vip_open)));
		a.findViewById(R.id.tv_vip_open).performClick();
		// The VIP centre is started for a result, and that result is what triggers the panel
		// refresh.
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		VipActivity vip = Robolectric.buildActivity(VipActivity.class, i).setup().get();
		assertTrue(!vip.isFinishing());
		vip.findViewById(R.id.backButton).performClick();
		// The back button finishes with `RESULT_OK`.
		assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
		paid("2024-01-01 12:00:00", "2099-12-31 12:00:00");// paid meanwhile
		// Delivering the result makes the panel reload from the server, which now holds the
		// membership added just before.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		AppTestSupport.waitFor(() -> "状态:已开通".equals(text(a, R.id.tv_vip_status)));
	}

	@Test
	public void vipCentreWithoutSavedAccountOpensLogin() {
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		// Without a saved account the VIP centre finishes at once and starts the login screen.
		assertTrue(vip.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutAndHelpPages() {
		MainActivity a = myTab();
		a.findViewById(R.id.tv_about).performClick();
		AboutActivity about = next(a, AboutActivity.class);
		assertEquals("关于我们", text(about, R.id.title));
		assertEquals("http://www.school.example/cn/about_us.htm", shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		a.findViewById(R.id.tv_help).performClick();
		// Both entries open `AboutActivity`, and the page differs only in its title and content.
		AboutActivity help = next(a, AboutActivity.class);
		assertEquals("使用帮助", text(help, R.id.title));
		help.findViewById(R.id.backButton).performClick();
		assertTrue(help.isFinishing());
	}
}
