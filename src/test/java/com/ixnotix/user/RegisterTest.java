/*
 * Robolectric tests for parent and teacher registration started from the login screen. Each test
 * fills the form through the `UserScreens` helpers, clicks register and checks the toast. It then
 * logs in with the new account to check the saved profile. Parent registration links the account
 * to the pupil whose ID number was entered. Teacher registration needs a school picked from a
 * server list that filters as the user types.
 */
package com.ixnotix.user;

import static com.ixnotix.user.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.user.login.Login;
import com.ixnotix.user.login.RegParent;
import com.ixnotix.user.login.RegTeacher;
import com.ixnotix.user.login.SelectSchoolDialog;
import com.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * This is a valid ID number of a seeded pupil. Registration uses it to attach the parent to
	 * that pupil's id.
	 */
	private static final String CHILD_ID = "32130220140815224X";// 李小红 (stu2)

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	private RegParent openRegParent() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.mfzc).performClick();
		return next(login, RegParent.class);
	}

	private void fillParent(RegParent a, String id, String name, String phone, String user, String pwd, String pwd2) {
		type(a, R.id.xssfz, id);
		type(a, R.id.xm, name);
		type(a, R.id.sj, phone);
		type(a, R.id.username, user);
		type(a, R.id.password, pwd);
		type(a, R.id.qrmm, pwd2);
	}

	@Test
	public void parentRegistersAndLogsIn() {
		RegParent a = openRegParent();
		fillParent(a, CHILD_ID, "李强", "13812345678", "lidad", "abcd12", "abcd12");
		clickForToast(a, R.id.go_reg, "注册成功！");
		next(a, Login.class);
		// Logging in with the new account proves the server stored the password and filled the
		// saved preferences.
		AppTestSupport.login("lidad", "abcd12");
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		// A `userType` of "1" marks a parent account.
		assertEquals("1", prefs.getString("userType", ""));
		assertEquals("李强", prefs.getString("name", ""));
		assertEquals("[\"stu2\"]", Store.find("party", "loginName", "lidad").get("studentids").toString());
	}

	@Test
	public void parentChecksAndRefusals() {
		RegParent a = openRegParent();
		fillParent(a, "", "李强", "13812345678", "lidad", "abcd12", "abcd12");
		clickForToast(a, R.id.go_reg, "请输入您孩子的身份证号码！");
		type(a, R.id.xssfz, "321302201408152241");
		// This number differs from `CHILD_ID` only in its last character, and it is refused with
		// the invalid-ID message.
		clickForToast(a, R.id.go_reg, "身份证无效，不是合法的身份证号码。");
		// Each step fixes the field that was just refused and breaks the next one, so every toast
		// tests one rule in the order the screen checks them.
		type(a, R.id.xssfz, CHILD_ID);
		type(a, R.id.xm, "");
		clickForToast(a, R.id.go_reg, "姓名不能为空！");
		type(a, R.id.xm, "李强");
		type(a, R.id.sj, "1381234");
		clickForToast(a, R.id.go_reg, "请输入正确的手机号码！");
		type(a, R.id.sj, "13812345678");
		type(a, R.id.username, "li_dad_12345");
		// "li_dad_12345" has twelve characters, more than the ten allowed.
		clickForToast(a, R.id.go_reg, "请输入4-10位用户名！");
		type(a, R.id.username, "lidad");
		type(a, R.id.password, "abc");
		clickForToast(a, R.id.go_reg, "请输入4-20位有效密码！");
		type(a, R.id.password, "abcd12");
		type(a, R.id.qrmm, "abcd13");
		clickForToast(a, R.id.go_reg, "两次密码不正确！");
		type(a, R.id.qrmm, "abcd12");
		type(a, R.id.username, "parent");
		// "parent" is a seeded login name, so the server refuses it after all local checks pass.
		clickForToast(a, R.id.go_reg, "用户名已存在！");
		type(a, R.id.username, "lidad");
		type(a, R.id.xssfz, "321302201001010012");// valid number, no such pupil
		clickForToast(a, R.id.go_reg, "未找到该身份证号码对应的学生！");
	}

	@Test
	public void teacherPicksFilteredSchoolRegistersAndLogsIn() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.jszc).performClick();
		RegTeacher a = next(login, RegTeacher.class);
		type(a, R.id.xm, "陈静");
		type(a, R.id.sj, "15912345678");
		type(a, R.id.username, "chenjing");
		type(a, R.id.password, "abcd12");
		type(a, R.id.qrmm, "abcd12");
		// Without a school the form is refused before any request is sent.
		clickForToast(a, R.id.go_reg, "请选择一个学校！");
		AppTestSupport.waitFor(() -> {// the school list arrives from the server
			// The school list loads asynchronously, so the click is repeated on each poll until
			// the picker dialog really opens.
			if (!(ShadowDialog.getLatestDialog() instanceof SelectSchoolDialog)) a.findViewById(R.id.ssxx).performClick();
			return ShadowDialog.getLatestDialog() instanceof SelectSchoolDialog;
		});
		SelectSchoolDialog d = (SelectSchoolDialog) ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.lv_select_person);
		assertEquals(3, list.getAdapter().getCount());
		((android.widget.EditText) d.findViewById(R.id.et_school)).setText("实验小学");
		// Each edit to the search text refilters the three schools: two match the first text and
		// one matches the second.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		((android.widget.EditText) d.findViewById(R.id.et_school)).setText("第一中学");
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Picking a school closes the dialog and writes the school name into the form.
		assertTrue(!d.isShowing());
		assertEquals("宿迁市第一中学", text(a, R.id.ssxx));
		clickForToast(a, R.id.go_reg, "注册成功！");
		AppTestSupport.login("chenjing", "abcd12");
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		// A `userType` of "2" marks a teacher account.
		assertEquals("2", prefs.getString("userType", ""));
		assertEquals("宿迁市第一中学", prefs.getString("schoolName", ""));
	}
}
