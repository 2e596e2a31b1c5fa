/*
 * Robolectric tests for the settings screens reached from the "My" tab: editing parent and teacher
 * data, changing the password and binding a device. Each test logs in a seeded account with
 * password "123456", then opens the tab through `UserScreens`. It clicks through to the settings
 * screen and checks both the toasts and the rows the stub server wrote to `Store`. The stub server
 * is reset before each test, so edits from one test do not reach another.
 */
package com.ixnotix.user;

import static com.ixnotix.user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.user.login.Login;
import com.ixnotix.user.setting.BindIMEI;
import com.ixnotix.user.setting.EditParent;
import com.ixnotix.user.setting.EditPassword;
import com.ixnotix.user.setting.EditTeacher;
import com.ixnotix.user.setting.IMEIDialog;
import com.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Personal data, password and device binding, reached from the "My" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	private static MainActivity myTab(String user) {
		AppTestSupport.login(user, "123456");
		// Login must come first, because the tab shows account data from the saved session.
		return UserScreens.myTab();
	}

	@Test
	public void parentEditsPersonalData() {
		MainActivity main = myTab("parent");
		main.findViewById(R.id.tv_user_login).performClick();
		EditParent a = next(main, EditParent.class);
		// The form is filled from a server load, so the test waits for the name before reading the
		// other fields.
		AppTestSupport.waitFor(() -> "张伟".equals(text(a, R.id.username)));
		assertEquals("13800000001", text(a, R.id.sj));
		assertTrue(((RadioButton) a.findViewById(R.id.boy)).isChecked());
		type(a, R.id.username, "");
		clickForToast(a, R.id.edit, "请输入姓名！");
		type(a, R.id.username, "张大伟");
		type(a, R.id.nickname, "明明爸爸");
		((RadioButton) a.findViewById(R.id.girl)).setChecked(true);
		clickForToast(a, R.id.edit, "修改成功！");
		assertEquals("张大伟", Store.str(Store.find("party", "partyid", "p1"), "name"));
		// Checking the girl button makes the saved sex "女".
		assertEquals("女", Store.str(Store.find("party", "partyid", "p1"), "sex"));
		MainActivity again = UserScreens.myTab();
		// Reopening the tab shows the edited name, so the new name reached the session data the
		// tab reads.
		assertEquals("张大伟", text(again, R.id.tv_user_login));
	}

	@Test
	public void teacherEditsPersonalData() {
		MainActivity main = myTab("teacher");
		main.findViewById(R.id.iv_user_headimage).performClick();
		EditTeacher a = next(main, EditTeacher.class);
		// The teacher form loads asynchronously like the parent's, and the major field arrives
		// last in this check.
		AppTestSupport.waitFor(() -> "汉语言文学".equals(text(a, R.id.zy)));
		assertEquals("宿迁市宿城区东大街8号", text(a, R.id.address));
		assertTrue(((RadioButton) a.findViewById(R.id.girl)).isChecked());
		type(a, R.id.zy, "小学教育");
		clickForToast(a, R.id.edit, "修改成功！");
		assertEquals("小学教育", Store.str(Store.find("party", "partyid", "t1"), "major"));
	}

	@Test
	public void changePasswordThenLogInWithNewOne() {
		MainActivity main = myTab("parent");
		main.findViewById(R.id.tv_xgmm).performClick();
		EditPassword a = next(main, EditPassword.class);
		type(a, R.id.oldpassword, "123456");
		type(a, R.id.newpassword, "654321");
		type(a, R.id.newpassword2, "654322");
		clickForToast(a, R.id.edit, "两次密码输入不一致！");
		type(a, R.id.newpassword2, "654");
		// With the retyped password at three characters and also mismatched, the length message
		// wins, so length is checked before the match.
		clickForToast(a, R.id.edit, "请输入4-20位有效密码！");
		type(a, R.id.newpassword2, "654321");
		type(a, R.id.oldpassword, "111111");
		// The old password is checked only after both local checks pass.
		clickForToast(a, R.id.edit, "原密码不正确！");
		type(a, R.id.oldpassword, "123456");
		a.findViewById(R.id.edit).performClick();
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修改成功，请重新登录！", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button click posted, which starts the login
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		next(a, Login.class);
		// Clearing the preferences drops the old session, so the next login really uses the new
		// password.
		SharedPreferencesUtils.getInstance().clearPreference();
		AppTestSupport.login("parent", "654321");
		assertEquals("p1", SharedPreferencesUtils.getInstance().getString("partyid", ""));
	}

	@Test
	public void bindDevice() {
		MainActivity main = myTab("parent");
		main.findViewById(R.id.tv_bdhz).performClick();
		BindIMEI a = next(main, BindIMEI.class);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// The parent starts with two bound devices loaded from the server.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("绑定设备", text(a, R.id.textView1));
		a.findViewById(R.id.bind).performClick();
		IMEIDialog d = (IMEIDialog) ShadowDialog.getLatestDialog();
		clickForToast(d.findViewById(R.id.bt_imei_ok), "IMEI不能为空！");
		// An empty IMEI is refused inside the dialog, and the dialog stays open for another try.
		assertTrue(d.isShowing());
		((android.widget.EditText) d.findViewById(R.id.et_imei_number)).setText("869999999999999");
		clickForToast(d.findViewById(R.id.bt_imei_ok), "设备不存在，请检查IMEI！");
		// A fresh dialog is opened because the unknown-IMEI refusal is followed by reopening the
		// bind dialog.
		a.findViewById(R.id.bind).performClick();
		IMEIDialog d2 = (IMEIDialog) ShadowDialog.getLatestDialog();
		((android.widget.EditText) d2.findViewById(R.id.et_imei_number)).setText("860000000000022");
		d2.findViewById(R.id.bt_imei_ok).performClick();
		// A known IMEI closes the dialog at once, and the list reloads to three devices in the
		// background.
		assertFalse(d2.isShowing());
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		// The new device appears at index one, not at the end of the list.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("李小红的定位卡", ((android.widget.TextView) row.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("860000000000022", ((android.widget.TextView) row.findViewById(R.id.tv_IMEI)).getText().toString());
	}
}
