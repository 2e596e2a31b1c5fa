/*
 * Robolectric tests that drive the mail screens and check the results both in the views and in the
 * "mail" records of the shared Store. Each test starts from a reset server, logs in, and opens the
 * message centre or the compose screen. It then acts on views and follows the started intents into
 * detail and compose activities. The helpers locate a pull list by the class of its adapter, force
 * a layout so that row views exist, and undo the one-row header offset. Some tests change Store
 * records before opening a screen so that the server replies differently.
 */
package com.ixnotix.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MjEmailSend;
import com.ixnotix.frame.adapter.RecevierEmail_Adapter;
import com.ixnotix.frame.adapter.SendEmail_Adapter;
import com.ixnotix.leave.Screens;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.email.AddMail;
import com.ixnotix.main.email.EmailActivity;
import com.ixnotix.main.email.MailDetail;
import com.ixnotix.main.email.ReceiverDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Mail between parents and teachers: the message centre, reading, composing, replying, resending, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * Runs before every test. The assertions below count rows and look up mail by fixed ids such
	 * as "2" and "3", so they depend on the server store starting each test from the same state.
	 */
	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/** Logs in and opens 家校互动 from the home grid. */
	private static EmailActivity centre(String user) {
		// The user string also chooses the home function: "parent" opens JXHD_P, and any other
		// user opens JXHD_T.
		AppTestSupport.login(user, "123456");
		EmailActivity a = (EmailActivity) Screens.openFromHome("parent".equals(user) ? FunctionType.JXHD_P : FunctionType.JXHD_T);
		// Returns only once the received page has at least one row, so callers can read rows at
		// once without their own wait.
		AppTestSupport.waitFor(() -> rows(a, RecevierEmail_Adapter.class) > 0);
		return a;
	}

	/** The pull list of the page whose adapter has the given class. */
	private static PullToRefreshListView list(Activity a, Class<?> adapter) {
		// The whole decor view is searched because both pager pages hold a pull list, and only
		// their adapter classes tell them apart.
		return find(a.getWindow().getDecorView(), adapter);
	}

	/**
	 * Depth-first search that returns the first match. A pull list whose adapter does not match
	 * returns null at once, and its children are not searched.
	 */
	private static PullToRefreshListView find(View v, Class<?> adapter) {
		if (v instanceof PullToRefreshListView) {
			ListAdapter la = ((PullToRefreshListView) v).getRefreshableView().getAdapter();
			// A ListView with a header view wraps its adapter in HeaderViewListAdapter, so the
			// wrapped adapter is the one compared.
			if (la instanceof HeaderViewListAdapter) la = ((HeaderViewListAdapter) la).getWrappedAdapter();
			return adapter.isInstance(la) ? (PullToRefreshListView) v : null;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				PullToRefreshListView l = find(((ViewGroup) v).getChildAt(i), adapter);
				if (l != null) return l;
			}
		return null;
	}

	private static int rows(Activity a, Class<?> adapter) {
		PullToRefreshListView l = list(a, adapter);
		// Subtracts the single header row, so an adapter count of 3 means two mails. It returns 0
		// while the list is not found yet, so waitFor conditions keep polling instead of failing.
		return l == null ? 0 : l.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** Row view of item i of a pull list (its header is position 0). */
	private static View row(ListView lv, int i) {
		// Item 0 is child 1, because child 0 is the header.
		return child(lv, i + 1);
	}

	private static View child(ListView lv, int i) {
		// Measures and lays out the list at a fixed 480x4000 before reading children. Without a
		// layout pass the ListView has created no child views, and getChildAt would return null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(i);
	}

	private static String toast(Dialog d) {
		// Reads the message of the app's own dialog layout, which is used both for the delete
		// confirmation and for the failure notice.
		return ((TextView) d.findViewById(R.id.tv_toast_content)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void click(ListView lv, int i) {
		// Position and id are both shifted by one for the header, so that the listener sees the
		// same values a real tap would give.
		lv.performItemClick(row(lv, i), i + 1, i + 1);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent it returns, so each call moves on to the next
		// started activity. Building the target with that intent carries its extras, such as reply
		// or resend data, into the new screen.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static AddMail compose() {
		// Built without an intent, so the screen opens with no reply or resend data and an empty
		// recipient field.
		AddMail add = Robolectric.buildActivity(AddMail.class).setup().get();
		waitTree(add);
		return add;
	}

	/** The recipient tree loads behind the wait dialog. */
	private static void waitTree(AddMail add) {
		// Relies on the wait dialog being the latest dialog at this point. Opening the recipient
		// picker before the dialog closes would show a tree that has not loaded.
		AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static List<JsonObject> inbox(String partyid) {
		// Each recipient gets its own "in" record keyed by receiverid, which is why a message to
		// two people is checked in two inboxes.
		return Store.filter("mail", o -> "in".equals(Store.str(o, "box")) && partyid.equals(Store.str(o, "receiverid")));
	}

	private static void send(AddMail add, String content) {
		((EditText) add.findViewById(R.id.content)).setText(content);
		add.findViewById(R.id.send).performClick();
		// A successful send finishes AddMail, so waiting for isFinishing is how a test knows the
		// send completed before it reads the Store.
		AppTestSupport.waitFor(add::isFinishing);
	}

	@Test
	public void centreShowsReceivedWithReadStateAndSwitchesTabs() {
		// The parent's inbox starts with two mails. The first shows the wd icon and the second
		// shows the yd icon, so the read state of each mail drives which icon appears.
		EmailActivity a = centre("parent");
		ListView lv = list(a, RecevierEmail_Adapter.class).getRefreshableView();
		assertEquals(2, rows(a, RecevierEmail_Adapter.class));
		View first = row(lv, 0), second = row(lv, 1);
		assertEquals("王芳", text(first, R.id.send_user));
		assertEquals("张小明本周语文作业完成得很好。", text(first, R.id.title).trim());
		assertEquals(R.drawable.wd, shadowOf(((ImageView) first.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
		assertEquals("刘强", text(second, R.id.send_user));
		assertEquals(R.drawable.yd, shadowOf(((ImageView) second.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());

		TextView received = (TextView) a.findViewById(R.id.tv_receiver), sent = (TextView) a.findViewById(R.id.tv_send);
		// Clicking the sent tab must both move the pager to page 1 and swap the selected and
		// normal text colours of the two tabs.
		sent.performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.email_vpContent)).getCurrentItem());
		assertEquals(a.getResources().getColor(R.color.main_menu_select), sent.getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.main_menu_nornal), received.getCurrentTextColor());
	}

	@Test
	public void receivedListPagesByPull() {
		// Adds 12 mails to p1's inbox on top of the two already there, 14 in all. Their times run
		// from 08:10 to 08:21, so i = 11 is the newest.
		for (int i = 0; i < 12; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("box", "in");
			m.addProperty("receiverid", "p1");
			m.addProperty("sendusername", "王芳");
			m.addProperty("receiverdate", "2024-04-01 08:" + (10 + i) + ":00");
			m.addProperty("content", "第" + i + "封");
			m.addProperty("isread", "0");
			Store.add("mail", m);
		}
		EmailActivity a = centre("parent");
		PullToRefreshListView l = list(a, RecevierEmail_Adapter.class);
		// The first page holds 10 rows, newest first, so the mail added with i = 11 is on top.
		assertEquals(10, rows(a, RecevierEmail_Adapter.class));
		assertEquals("第11封", text(row(l.getRefreshableView(), 0), R.id.title).trim());
		l.pullUp();
		// Pulling up loads the next page, giving all 14 rows. The refresh indicator must then
		// stop, and pulling down reloads only the first page, giving 10 again.
		AppTestSupport.waitFor(() -> rows(a, RecevierEmail_Adapter.class) == 14);
		assertFalse(l.isRefreshing());
		l.pullDown();
		AppTestSupport.waitFor(() -> rows(a, RecevierEmail_Adapter.class) == 10);
	}

	@Test
	public void readingMarksReadOnServerAndInList() {
		// The relative link appears twice in the content. The detail screen must turn both copies
		// into absolute links on the portal host, not just the first one.
		String link = "<a href=\"/upload/a.doc\">a</a>";
		Store.find("mail", "id", "2").addProperty("content", link + link);
		EmailActivity a = centre("parent");
		ListView lv = list(a, RecevierEmail_Adapter.class).getRefreshableView();
		click(lv, 0);
		ReceiverDetail d = next(a, ReceiverDetail.class);
		assertEquals("信息详细", text(d, R.id.textView1));
		assertEquals("王芳", text(d, R.id.send_user));
		assertEquals("语文", text(d, R.id.subject));
		assertEquals("三年级(1)班", text(d, R.id.classname));
		String full = "<a href=\"http://www.portal.example/upload/a.doc\">a</a>";
		assertEquals(full + full, shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
		// Opening the detail reports the mail as read. The test waits until the Store holds isread
		// "1", and only then expects the row in the centre to show the yd icon.
		AppTestSupport.waitFor(() -> "1".equals(Store.str(Store.find("mail", "id", "2"), "isread")));
		assertEquals(R.drawable.yd, shadowOf(((ImageView) row(lv, 0).findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sentListAndSentMessage() {
		// The teacher has one sent mail. MailDetail adds one TextView to titleLay for each
		// recipient, so a single child is expected.
		EmailActivity a = centre("teacher");
		a.findViewById(R.id.tv_send).performClick();
		AppTestSupport.waitFor(() -> rows(a, SendEmail_Adapter.class) == 1);
		ListView lv = list(a, SendEmail_Adapter.class).getRefreshableView();
		assertEquals("张伟", text(row(lv, 0), R.id.name));
		click(lv, 0);
		MailDetail d = next(a, MailDetail.class);
		LinearLayout names = (LinearLayout) d.findViewById(R.id.titleLay);
		assertEquals(1, names.getChildCount());
		assertEquals("张伟", ((TextView) names.getChildAt(0)).getText().toString());
	}

	@Test
	public void parentPicksTeacherAndSends() {
		EmailActivity a = centre("parent");
		a.findViewById(R.id.iv_add).performClick();
		AddMail add = next(a, AddMail.class);
		waitTree(add);
		assertEquals("写信息", text(add, R.id.textView1));
		add.findViewById(R.id.sendTo).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) picker.findViewById(R.id.lv_select_person);
		// The parent's picker is a flat ListView whose labels are the subject and the name joined
		// by "_". Only the name goes into the recipient field.
		View wang = child(lv, 0);
		assertEquals("语文_王芳", text(wang, R.id.tv_select_name));
		wang.findViewById(R.id.cb_select).performClick();
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("王芳", text(add, R.id.sendTo));
		send(add, "王老师，请问明天要带什么？");

		List<JsonObject> got = inbox("t1");
		// The newest record in t1's inbox carries the sender's name and the subject and class of
		// the chosen teacher, not only the content.
		JsonObject m = got.get(got.size() - 1);
		assertEquals("张伟", Store.str(m, "sendusername"));
		assertEquals("语文", Store.str(m, "subname"));
		assertEquals("三年级(1)班", Store.str(m, "classname"));
		assertEquals("王老师，请问明天要带什么？", Store.str(m, "content"));
		EmailActivity t = centre("teacher");
		ListView in = list(t, RecevierEmail_Adapter.class).getRefreshableView();
		assertEquals("张伟", text(row(in, 0), R.id.send_user));
		click(in, 0);
		// Opened right after sending, the received time shows as a relative "1分钟前".
		assertEquals("1分钟前", text(next(t, ReceiverDetail.class), R.id.time));
	}

	@Test
	public void teacherPicksWholeClassFromGroupedTree() {
		AppTestSupport.login("teacher", "123456");
		AddMail add = compose();
		add.findViewById(R.id.sendTo).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ExpandableListView lv = (ExpandableListView) picker.findViewById(R.id.lv_select_person);
		// The teacher's picker is grouped: an ExpandableListView with two groups. Child 0 is the
		// first group's own row, standing for a whole class.
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		View c1 = child(lv, 0);
		assertEquals("三年级(1)班", text(c1, R.id.tv_select_name));
		// Ticking the class row and confirming fills in every parent of that class; here only one
		// parent exists.
		c1.findViewById(R.id.cb_select).performClick();
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("张伟", text(add, R.id.sendTo));
		send(add, "明天开家长会。");
		JsonObject m = inbox("p1").get(inbox("p1").size() - 1);
		assertEquals("王芳", Store.str(m, "sendusername"));
		assertEquals("语文", Store.str(m, "subname"));
	}

	@Test
	public void tickingAClassKeepsTheParentPickedBefore() {
		// A copy of p1's party record under a new id and name puts a second parent in the same
		// class.
		JsonObject mother = Store.find("party", "partyid", "p1").deepCopy();
		mother.addProperty("partyid", "p9");
		mother.addProperty("name", "李娜");
		Store.add("party", mother);
		AppTestSupport.login("teacher", "123456");
		AddMail add = compose();
		add.findViewById(R.id.sendTo).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ExpandableListView lv = (ExpandableListView) picker.findViewById(R.id.lv_select_person);
		// Once group 0 is expanded, child 0 is the class row and child 1 is its first parent.
		// Ticking one parent must leave the class box unticked.
		lv.expandGroup(0);
		child(lv, 1).findViewById(R.id.cb_select).performClick();
		assertFalse(((CheckBox) child(lv, 0).findViewById(R.id.cb_select)).isChecked());
		child(lv, 0).findViewById(R.id.cb_select).performClick();
		assertTrue(((CheckBox) child(lv, 0).findViewById(R.id.cb_select)).isChecked());
		picker.findViewById(R.id.bt_ok).performClick();
		// Ticking the whole class afterwards keeps the parent picked before. Each name appears
		// once, joined by commas.
		assertEquals("张伟,李娜", text(add, R.id.sendTo));
	}

	@Test
	public void composeRefusesWithoutRecipientOrContent() {
		AppTestSupport.login("parent", "123456");
		AddMail add = compose();
		add.findViewById(R.id.send).performClick();
		// Idling the main looper lets the posted toast show. The recipient is checked before the
		// content, so the first toast is about the recipient and the second about the empty
		// content.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.sendTo).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		child((ListView) picker.findViewById(R.id.lv_select_person), 0).findViewById(R.id.cb_select).performClick();
		picker.findViewById(R.id.bt_ok).performClick();
		add.findViewById(R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void replyKeepsSenderAndTakesMorePicks() {
		EmailActivity a = centre("parent");
		click(list(a, RecevierEmail_Adapter.class).getRefreshableView(), 0);
		ReceiverDetail d = next(a, ReceiverDetail.class);
		// The reply button finishes the detail and opens AddMail with the original sender already
		// in the recipient field.
		d.findViewById(R.id.huf).performClick();
		assertTrue(d.isFinishing());
		AddMail add = next(d, AddMail.class);
		waitTree(add);
		assertEquals("王芳", text(add, R.id.sendTo));
		add.findViewById(R.id.sendTo).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Picking the picker's second row adds a second teacher after the kept sender.
		child((ListView) picker.findViewById(R.id.lv_select_person), 1).findViewById(R.id.cb_select).performClick();
		picker.findViewById(R.id.bt_ok).performClick();
		assertEquals("王芳,刘强", text(add, R.id.sendTo));
		send(add, "收到，谢谢老师。");
		// t2's inbox is read at index 0, so the test needs t2 to have no earlier mail in the
		// store. Each copy takes the subject of its own recipient.
		JsonObject toWang = inbox("t1").get(inbox("t1").size() - 1), toLiu = inbox("t2").get(0);
		assertEquals("收到，谢谢老师。", Store.str(toWang, "content"));
		assertEquals("语文", Store.str(toWang, "subname"));
		assertEquals("数学", Store.str(toLiu, "subname"));
		assertEquals("三年级(1)班", Store.str(toLiu, "classname"));
	}

	@Test
	public void resendGoesToTheSameRecipients() {
		EmailActivity a = centre("teacher");
		a.findViewById(R.id.tv_send).performClick();
		AppTestSupport.waitFor(() -> rows(a, SendEmail_Adapter.class) == 1);
		click(list(a, SendEmail_Adapter.class).getRefreshableView(), 0);
		MailDetail d = next(a, MailDetail.class);
		d.findViewById(R.id.cf).performClick();
		AddMail add = next(d, AddMail.class);
		waitTree(add);
		// Resend fills the recipient field with the stored receiver names as they are, trailing
		// comma included.
		assertEquals("张伟,", text(add, R.id.sendTo));
		// The count is taken first, so the check proves that exactly one record was added and that
		// it sits at the old size's index.
		int before = inbox("p1").size();
		send(add, "再提醒一次：明天带字典。");
		assertEquals(before + 1, inbox("p1").size());
		assertEquals("再提醒一次：明天带字典。", Store.str(inbox("p1").get(before), "content"));
	}

	@Test
	public void deletesReceivedAndSentAfterConfirm() {
		EmailActivity a = centre("parent");
		ListView in = list(a, RecevierEmail_Adapter.class).getRefreshableView();
		// The long-click listener is called directly with position 1 (item 0 plus the header),
		// which makes that row's delete icon visible.
		in.getOnItemLongClickListener().onItemLongClick(in, row(in, 0), 1, 1);
		View del = row(in, 0).findViewById(R.id.iv_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除邮件", toast(confirm));
		confirm.findViewById(R.id.bt_imei_ok).performClick();
		// After confirming, the row leaves the list and the record leaves the Store. The same
		// steps are then repeated on the sent page.
		AppTestSupport.waitFor(() -> rows(a, RecevierEmail_Adapter.class) == 1);
		assertNull(Store.find("mail", "id", "2"));

		a.findViewById(R.id.tv_send).performClick();
		AppTestSupport.waitFor(() -> rows(a, SendEmail_Adapter.class) == 1);
		ListView out = list(a, SendEmail_Adapter.class).getRefreshableView();
		out.getOnItemLongClickListener().onItemLongClick(out, row(out, 0), 1, 1);
		row(out, 0).findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		AppTestSupport.waitFor(() -> rows(a, SendEmail_Adapter.class) == 0);
		assertNull(Store.find("mail", "id", "3"));
	}

	@Test
	public void deleteOfAMessageGoneFromServerSaysFailed() {
		EmailActivity a = centre("parent");
		// The record is removed after the list has loaded, so the row is still shown but the
		// delete request fails. A failure dialog appears and both rows stay.
		Store.remove("mail", "id", "2");
		ListView in = list(a, RecevierEmail_Adapter.class).getRefreshableView();
		in.getOnItemLongClickListener().onItemLongClick(in, row(in, 0), 1, 1);
		row(in, 0).findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		AppTestSupport.waitFor(() -> "删除失败".equals(toast(ShadowDialog.getLatestDialog())));
		assertEquals(2, rows(a, RecevierEmail_Adapter.class));
	}

	@Test
	public void sentRowWithoutContentOrDateClearsRecycledTexts() {
		EmailActivity a = centre("teacher");
		a.findViewById(R.id.tv_send).performClick();
		AppTestSupport.waitFor(() -> rows(a, SendEmail_Adapter.class) == 1);
		ListView lv = list(a, SendEmail_Adapter.class).getRefreshableView();
		// The adapter is unwrapped from its header wrapper so the test can feed it data and call
		// getView itself.
		SendEmail_Adapter adapter = (SendEmail_Adapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		MjEmailSend bare = new MjEmailSend();
		bare.setReceivernames("刘强,");
		adapter.setData(Arrays.asList(adapter.getItem(0), bare), false);
		// Row 0's view is passed back as the convertView for row 1. The bare item has no content
		// or date, so the adapter must clear the title and time left over from row 0 rather than
		// keep them.
		View recycled = adapter.getView(1, adapter.getView(0, null, lv), lv);
		assertEquals("", text(recycled, R.id.title));
		assertEquals("", text(recycled, R.id.time));
		// The name is shown without the trailing comma of the stored receiver names.
		assertEquals("刘强", text(recycled, R.id.name));
	}
}
