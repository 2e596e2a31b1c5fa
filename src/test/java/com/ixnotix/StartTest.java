/*
 * Checks the app's entry points against the stub server, which setUp resets before each test:
 * splash and guide, the tab grid switching pages and title, login success and failure, version
 * download and logout. Results are read back through the SharedPreferencesUtils singleton where
 * the app keeps the logged-in user, and small helpers build activities and tap tabs.
 */
package com.ixnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnotix.user.login.Login;
import com.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The start, the tab shell, logging in and out, and the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	private static SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getInstance();
	}

	/**
	 * Returns the splash after four seconds of looper time, so the caller can inspect either the
	 * activity it started or its own guide.
	 */
	private static Activity splashToNext() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return splash;
	}

	private static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An always-true condition just idles the main looper once, letting posted setup work run.
		AppTestSupport.waitFor(() -> true);
		return main;
	}

	private static void tab(MainActivity main, int index) {
		GridView select = (GridView) main.findViewById(R.id.gv_main_select);
		// The child at the same index as the position is passed as the clicked view, which matches
		// while the grid shows its items from the first.
		select.performItemClick(select.getChildAt(index), index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstLaunchShowsTheGuideOnceThenTheTabs() {
		Activity splash = splashToNext();
		// On a first run nothing is started yet; the guide lives in the splash itself.
		assertNull(shadowOf(splash).getNextStartedActivity());
		ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
		// Page index 2 is where the test expects the visible start button; idling lets the pages
		// settle first.
		guide.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < guide.getChildCount(); i++) {
			View start = guide.getChildAt(i).findViewById(R.id.iv_guide_start);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A second splash in the same test goes straight to MainActivity, since the first run's
		// outcome stays stored.
		Activity again = splashToNext();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchPagesAndTitle() {
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_vpContent);
		TextView title = (TextView) main.findViewById(R.id.tv_widget_title);
		// Tab index 3 selects pager page 3 and sets its title.
		tab(main, 3);
		assertEquals(3, pager.getCurrentItem());
		assertEquals("我的", title.getText().toString());
		tab(main, 2);
		assertEquals("通讯录", title.getText().toString());
	}

	@Test
	public void loginStoresTheUserAndOpensTheTabs() {
		Login login = AppTestSupport.login("teacher", "123456");
		// The stub server's teacher account stores partyid t1 and userType 2; the parent login
		// below replaces them with p1 and 1.
		assertEquals("t1", prefs().getString("partyid", ""));
		assertEquals("2", prefs().getString("userType", ""));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		AppTestSupport.login("parent", "123456");
		assertEquals("p1", prefs().getString("partyid", ""));
		assertEquals("1", prefs().getString("userType", ""));
	}

	@Test
	public void loginShowsWhatIsWrong() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("登录", ((TextView) login.findViewById(R.id.go_login)).getText().toString());
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((TextView) login.findViewById(R.id.password)).getInputType());
		// With both fields empty the reported problem is the password.
		login.findViewById(R.id.go_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

		((TextView) login.findViewById(R.id.username)).setText("teacher");
		((TextView) login.findViewById(R.id.password)).setText("wrong");
		login.findViewById(R.id.go_login).performClick();
		AppTestSupport.waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The empty default shows the failed login stored no user.
		assertEquals("", prefs().getString("partyid", ""));
	}

	@Test
	public void versionCheckOffersTheNewerApkAndDownloadsIt() {
		MainActivity main = main();
		tab(main, 3);
		TextView version = (TextView) main.findViewById(R.id.tv_version);
		version.performClick();
		// The version text turning red is the sign that a newer version was offered.
		AppTestSupport.waitFor(() -> version.getCurrentTextColor() == Color.RED);
		assertTrue(version.getText().toString().startsWith("最新版本:["));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "IXNOTIX_Temp/APK/ixnotix.apk");
		// Confirming the dialog starts the download; the test waits until the apk file on external
		// storage has content.
		AppTestSupport.waitFor(() -> apk.length() > 0);
	}

	@Test
	public void logoutClearsTheUserAndReturnsAsGuest() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = main();
		tab(main, 3);
		main.findViewById(R.id.tv_exit).performClick();
		// Confirming logout clears partyid but keeps is_guide true, then finishes and restarts
		// MainActivity as a guest.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		assertEquals("", prefs().getString("partyid", ""));
		assertTrue(prefs().getBoolean("is_guide", false));
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
