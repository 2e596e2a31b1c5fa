/*
 * Drives the teacher-side document routing screens under Robolectric against a stub server. Each
 * test then checks both the widgets and the doc records kept in the server's Store. Helpers log a
 * user in and open the manager, whose ViewPager holds one list fragment per tab. They wait for a
 * page's adapter to fill and reach row buttons by building row views from the list's own adapter.
 * The dialog helpers act on whatever ShadowDialog reports as latest, so a click that opens a
 * dialog is followed by idle() before confirm or pick. Toasts and finishing activities are polled
 * through AppTestSupport.waitFor because server replies arrive off the test thread.
 */
package com.ixnotix.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.main.teacher.DocRoutingCheckActivity;
import com.ixnotix.main.teacher.DocRoutingDetailActivity;
import com.ixnotix.main.teacher.DocRoutingLiuzhuanActivity;
import com.ixnotix.main.teacher.DocRoutingManagerActivity;
import com.ixnotix.main.teacher.DocRoutingManagerAddActivity;
import com.ixnotix.main.teacher.GeneralWebviewActivity;
import com.ixnotix.main.teacher.adapter.DocRoutingAdapter;
import com.ixnotix.user.login.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import stubserver.Store;

/** Document routing: the tabs, the five lists, new/edit, detail, the row actions, approval and circulation. */
@RunWith(RobolectricTestRunner.class)
public class DocRoutingTest {

	@Before
	public void setUp() {
		// Tests add, edit and delete Store records, so the server is reset before every test; the
		// fixed doc ids 1 to 6 used below depend on this.
		AppTestSupport.resetServer();
	}

	// ---- helpers ----

	private static void idle() {
		// Runs the tasks queued on the main looper, so a click that posts work or shows a dialog
		// has taken effect before the next lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in (dropping the start of the tab shell it queues) and opens the document tabs. */
	private static void login(String user) {
		// Every login uses the same password; the returned Login activity records the screens it
		// started.
		Login login = AppTestSupport.login(user, "123456");
		// The empty loop is intended: each getNextStartedActivity call pops one recorded intent,
		// so the loop stops once Login's queue is empty.
		while (shadowOf(login).getNextStartedActivity() != null) { }
	}

	private static DocRoutingManagerActivity manager(String user) {
		login(user);
		// setup() runs the lifecycle through resume, which is what makes the activity start
		// loading its first tab.
		return Robolectric.buildActivity(DocRoutingManagerActivity.class).setup().get();
	}

	/** Taps the tab, then waits for that page's list to answer; returns the list. */
	private static ListView page(DocRoutingManagerActivity a, int tab, int page) {
		// The click must switch the pager to the expected position; the assertion below fails fast
		// when a tab maps to a different page.
		a.findViewById(tab).performClick();
		idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.leave_vpContent);
		assertEquals(page, pager.getCurrentItem());
		// The pager's adapter is asked for the item at that position to reach the fragment's view
		// and its pull-to-refresh list.
		Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, page);
		ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits until the adapter has data, so page() suits only lists expected to hold at least
		// one doc; on an empty list it keeps polling.
		AppTestSupport.waitFor(() -> docs(lv) != null && !docs(lv).isEmpty());
		return lv;
	}

	/** The filter bar above a list. */
	private static View filters(ListView lv) {
		View v = lv;
		while (v.findViewById(R.id.query_gwlx) == null) v = (View) v.getParent();
		return v;
	}

	/** Pulls the list down and waits until the reloaded list holds the doc (or no longer does). */
	private static void refreshUntil(ListView lv, String id, boolean held) {
		((PullToRefreshListView) lv.getParent().getParent()).pullDown();
		// Compares contains(id) with held, so one helper covers waiting for a doc to appear (true)
		// and to disappear (false).
		AppTestSupport.waitFor(() -> ids(lv).contains(id) == held);
	}

	private static DocRoutingAdapter adapter(ListView lv) {
		// Once headers or footers exist, the ListView wraps its adapter in a
		// HeaderViewListAdapter; unwrapping gives the DocRoutingAdapter that owns the data.
		return (DocRoutingAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static List<MjdocRouting> docs(ListView lv) {
		// May be null before the first load, which is why page() checks for null before isEmpty().
		return adapter(lv).getData();
	}

	private static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<>();
		for (MjdocRouting d : docs(lv)) t.add(d.getTitle());
		return t;
	}

	private static int row(ListView lv, String id) {
		// Linear scan that returns the first row with that id; the error message lists the titles
		// so a failure shows what the list held.
		for (int i = 0; i < docs(lv).size(); i++) if (docs(lv).get(i).getId().equals(id)) return i;
		throw new AssertionError("no doc " + id + " in " + titles(lv));
	}

	/** Taps a button of the row bound to doc id (a row view the list's own adapter builds). */
	private static void rowButton(ListView lv, String id, int button) {
		// Building a fresh row with a null convertView binds it to the same doc, so its button
		// listeners act on that doc even though the view is never attached.
		View v = adapter(lv).getView(row(lv, id), null, lv);
		v.findViewById(button).performClick();
		idle();
	}

	/** Taps OK on the latest ToastDialog, after typing text into its field when given. */
	private static void confirm(String text) {
		// Acts on the latest dialog, so the click that opened it must have been followed by idle()
		// first.
		Dialog d = ShadowDialog.getLatestDialog();
		// A null text leaves the field as it is, while an empty string is typed on purpose to
		// trigger the empty-input checks.
		if (text != null) ((EditText) d.findViewById(R.id.tv_edit_content)).setText(text);
		d.findViewById(R.id.bt_imei_ok).performClick();
		idle();
	}

	/** Picks the named teacher in the latest single-pick list once it has loaded. */
	private static void pick(String name) {
		// The teachers load asynchronously, so this waits until the pick dialog exists, holds its
		// list and has more than one row.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person)).getCount() > 1);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person);
		for (int i = 0; i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// Rows are matched by the shown name, and the first match is clicked; no match fails
			// with the name.
			if (name.equals(((TextView) v.findViewById(R.id.tv_select_name)).getText().toString())) {
				lv.performItemClick(v, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no teacher " + name);
	}

	private static JsonObject doc(String id) {
		// Returns null once the doc has been removed, which the delete test relies on.
		return Store.find("doc", "id", id);
	}

	private static void toast(String text) {
		// Polls because the toast appears only after the server replies.
		AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the oldest intent the activity has started, so calls must follow the order in which
		// screens were launched.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		// Building with the captured intent hands its extras to the new screen, as a real launch
		// would.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static DocRoutingDetailActivity detail(ListView lv, String id) {
		int r = row(lv, id);
		// Item positions count the list's header, so data row r is clicked at position r + 1.
		lv.performItemClick(adapter(lv).getView(r, null, lv), r + 1, r + 1);
		// The detail is started by the activity that owns the list, which is the list's context.
		return next((Activity) lv.getContext(), DocRoutingDetailActivity.class);
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole response and decodes it as UTF-8 so the Chinese page text can be
		// matched.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- jobs ----

	@Test
	public void homeGridOpensTheTabsTheUsersPowersAllow() {
		// Only login is needed here because the test builds MainActivity itself instead of using
		// manager().
		login("teacher");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_home_nemu);
		AppTestSupport.waitFor(() -> grid.getAdapter().getCount() > 2);
		// Drops whatever MainActivity started during setup, so next() sees the intent from the
		// grid tap.
		shadowOf(main).clearNextStartedActivities();
		// Grid position 2 is the item that opens the document tabs.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		idle();
		DocRoutingManagerActivity a = next(main, DocRoutingManagerActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.leave_vpContent);
		// This user gets five pages, and the tab bound to page 2 is visible; below, teacher2 gets
		// four pages with that tab gone.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_ywc).getVisibility());
		a.findViewById(R.id.tv_zxfq).performClick();
		// That tab maps to page 4, the same index page() uses for it in the later tests.
		assertEquals(4, pager.getCurrentItem());

		DocRoutingManagerActivity b = manager("teacher2");
		assertEquals(4, ((ViewPager) b.findViewById(R.id.leave_vpContent)).getAdapter().getCount());
		assertEquals(View.GONE, b.findViewById(R.id.tv_ywc).getVisibility());
		// The add button starts the editor for a result, so it is read from the for-result queue
		// rather than the plain one.
		b.findViewById(R.id.iv_add).performClick();
		assertEquals(DocRoutingManagerAddActivity.class.getName(),
				shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void myApplicationsFilterByTypeAndDate() {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_apply, 0);
		// Both of this user's own documents are listed, in the server's order.
		assertEquals(List.of("关于申请添置多媒体设备的请示", "关于校园绿化改造的报告"), titles(lv));
		View root = filters(lv);
		root.findViewById(R.id.query_gwlx).performClick();
		idle();
		// Picks the tenth entry of the type dialog, which leaves only doc 2.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(9);
		AppTestSupport.waitFor(() -> docs(lv).size() == 1);
		assertEquals("2", docs(lv).get(0).getId());

		// Clearing the filters brings both documents back before the date filter is tried alone.
		root.findViewById(R.id.search_clear).performClick();
		AppTestSupport.waitFor(() -> docs(lv).size() == 2);
		root.findViewById(R.id.query_lwsj).performClick();
		idle();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 0 is January; the label below shows month 1,
		// unpadded, with a trailing dash.
		dp.updateDate(2024, 0, 10);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2024-1-10-", ((TextView) root.findViewById(R.id.query_lwsj)).getText().toString());
		AppTestSupport.waitFor(() -> docs(lv).size() == 1);
		assertEquals("5", docs(lv).get(0).getId());
	}

	@Test
	public void listsPageByTenAndPullUpAppends() {
		// Eleven id-less copies of doc 2 get new ids from the Store; with this user's two docs
		// that makes 13.
		for (int i = 0; i < 11; i++) {
			JsonObject copy = doc("2").deepCopy();
			copy.remove("id");
			Store.add("doc", copy);
		}
		ListView lv = page(manager("teacher"), R.id.tv_apply, 0);
		// The first load is capped at 10 rows, and pulling up fetches the remaining 3 and appends
		// them, giving 13.
		assertEquals(10, docs(lv).size());
		((PullToRefreshListView) lv.getParent().getParent()).pullUp();
		AppTestSupport.waitFor(() -> docs(lv).size() == 13);
	}

	@Test
	public void theOtherListsShowWhatAwaitsOrConcernsTheUser() {
		DocRoutingManagerActivity a = manager("teacher");
		// Each tab is checked with its page index; the id order is the order the server returns.
		assertEquals(List.of("3", "1", "6", "4"), ids(page(a, R.id.tv_dsp, 1)));
		assertEquals(List.of("5"), ids(page(a, R.id.tv_ywc, 2)));
		assertEquals(List.of("3", "2", "5"), ids(page(a, R.id.tv_my, 3)));
		assertEquals(List.of("6", "4"), ids(page(a, R.id.tv_zxfq, 4)));
	}

	private static List<String> ids(ListView lv) {
		List<String> t = new ArrayList<>();
		for (MjdocRouting d : docs(lv)) t.add(d.getId());
		return t;
	}

	@Test
	public void newDocumentWithApproverAndPictureReachesBothLists() throws Exception {
		login("teacher");
		// The picked picture is written to external storage, which must report mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DocRoutingManagerAddActivity add = Robolectric.buildActivity(DocRoutingManagerAddActivity.class).setup().get();
		((TextView) add.findViewById(R.id.doc_bt)).setText("关于运动会的通知");
		((TextView) add.findViewById(R.id.doc_lwbh)).setText("体〔2024〕2号");
		((TextView) add.findViewById(R.id.doc_gjc)).setText("运动会");
		((TextView) add.findViewById(R.id.doc_lwjg)).setText("本校体育组");
		add.findViewById(R.id.doc_spry).performClick();
		pick("王芳");
		// Picking the user's own entry as approver is refused with a toast, so the approver field
		// is set only by the second pick.
		toast("审批不能选择自己!");
		add.findViewById(R.id.doc_spry).performClick();
		pick("刘强");
		assertEquals("刘强", ((TextView) add.findViewById(R.id.doc_spry)).getText().toString());

		add.findViewById(R.id.bt_xiance).performClick();
		Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
		// The album button asks for content through ACTION_GET_CONTENT; the test answers it with a
		// file URI.
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (FileOutputStream o = new FileOutputStream(picked)) {
			// An 8×8 PNG is enough for the editor to accept the image and add it to its picture
			// grid.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Exactly one picture is in the grid after the single result.
		assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.caremaView)).getAdapter().getCount());

		((TextView) add.findViewById(R.id.tv_widget_right)).performClick();
		// Saving is asynchronous; the editor finishes only after the server accepts it.
		AppTestSupport.waitFor(add::isFinishing);
		JsonObject d = Store.find("doc", "title", "关于运动会的通知");
		// The approver picked by name is stored under the party id t2.
		assertEquals("t2", Store.str(d, "xzpartyid"));
		assertEquals("运动会", Store.str(d, "guanjzi"));
		assertEquals("本校体育组", Store.str(d, "lwjguan"));
		// The picture is stored under a name made from the new doc's id and a word suffix ending
		// in .jpg, although a PNG was picked.
		assertTrue(Store.str(d, "picstr"), Store.str(d, "picstr").matches(Store.str(d, "id") + "_\\w+\\.jpg"));
		assertEquals(2000, shadowOf(add).getResultCode());

		// The new doc shows in the author's own list and in teacher2's to-do list, which confirms
		// the approver link.
		assertTrue(titles(page(manager("teacher"), R.id.tv_apply, 0)).contains("关于运动会的通知"));
		assertTrue(titles(page(manager("teacher2"), R.id.tv_dsp, 1)).contains("关于运动会的通知"));
	}

	@Test
	public void newDocumentNeedsItsFields() {
		login("teacher");
		DocRoutingManagerAddActivity add = Robolectric.buildActivity(DocRoutingManagerAddActivity.class).setup().get();
		((TextView) add.findViewById(R.id.doc_bt)).setText("无审批人");
		add.findViewById(R.id.tv_widget_right).performClick();
		toast("请填写相关内容");
		// A refused save keeps the editor open and writes nothing to the Store.
		assertFalse(add.isFinishing());
		assertNull(Store.find("doc", "title", "无审批人"));
	}

	@Test
	public void editFromTheDetailKeepsDateAndPicturesAndUpdatesTheServer() {
		DocRoutingManagerActivity a = manager("teacher");
		DocRoutingDetailActivity detail = detail(page(a, R.id.tv_dsp, 1), "1");
		// The approve button is hidden for doc 1 when this user opens it from the to-do list.
		assertEquals(View.GONE, detail.findViewById(R.id.bt_shenpi).getVisibility());
		detail.findViewById(R.id.tv_widget_right).performClick();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		// The edit is started for a result with request code 2000, the same value the editor
		// returns as its result code after saving.
		assertEquals(2000, started.requestCode);
		// Building the editor from the detail's intent prefills it with the doc, including the
		// date checked next.
		DocRoutingManagerAddActivity edit = Robolectric.buildActivity(DocRoutingManagerAddActivity.class, started.intent).setup().get();
		assertEquals("2024-03-04", ((TextView) edit.findViewById(R.id.doc_lwsj)).getText().toString());
		((TextView) edit.findViewById(R.id.doc_bt)).setText("关于开展春季校园安全检查的通知（修改）");
		edit.findViewById(R.id.tv_widget_right).performClick();
		AppTestSupport.waitFor(edit::isFinishing);
		JsonObject d = doc("1");
		assertEquals("关于开展春季校园安全检查的通知（修改）", Store.str(d, "title"));
		// Only the title changes; the stored date and picture name survive the edit unchanged.
		assertEquals("2024-03-04", Store.str(d, "laiwrqi"));
		assertEquals("doc1.png", Store.str(d, "picstr"));
		// Handing the editor's result code back to the detail makes the detail close, so the list
		// reloads on return.
		shadowOf(detail).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailShowsTheButtonsOfEachMode() {
		DocRoutingManagerActivity a = manager("teacher");
		// Doc 3 opened from the to-do list is in approve mode, with its fields filled from the
		// server.
		DocRoutingDetailActivity check = detail(page(a, R.id.tv_dsp, 1), "3");
		assertEquals("关于做好期中考试工作的通知", ((TextView) check.findViewById(R.id.gw_bt)).getText().toString());
		assertEquals("宿教〔2024〕15号", ((TextView) check.findViewById(R.id.gw_lwbh)).getText().toString());
		assertEquals(View.VISIBLE, check.findViewById(R.id.bt_shenpi).getVisibility());
		DocRoutingDetailActivity fin = detail(page(a, R.id.tv_ywc, 2), "5");
		// A finished doc shows none of the four action buttons.
		for (int b : new int[] {R.id.bt_shenpi, R.id.bt_zxfq, R.id.bt_delete, R.id.bt_chehui})
			assertEquals(View.GONE, fin.findViewById(b).getVisibility());
		DocRoutingDetailActivity zx = detail(page(a, R.id.tv_zxfq, 4), "4");
		assertEquals(View.VISIBLE, zx.findViewById(R.id.bt_zxfq).getVisibility());

		// The flow button opens the web screen on the approval page for the doc and the logged-in
		// user's party id.
		zx.findViewById(R.id.bt_watch).performClick();
		GeneralWebviewActivity flow = next(zx, GeneralWebviewActivity.class);
		String url = shadowOf((WebView) flow.findViewById(R.id.content)).getLastLoadedUrl();
		assertTrue(url, url.contains("MjdocRoutingAction_approval.action?id=4&partyid=t1"));
	}

	@Test
	public void withdrawFromTheDetailSendsTheDocumentBack() {
		// Doc 3 belongs to teacher2, who can withdraw it from their own list.
		DocRoutingManagerActivity a = manager("teacher2");
		DocRoutingDetailActivity detail = detail(page(a, R.id.tv_apply, 0), "3");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_chehui).getVisibility());
		detail.findViewById(R.id.bt_chehui).performClick();
		idle();
		// Withdrawing asks for confirmation with no text; after the reply the detail closes and
		// the doc's type becomes 0.
		confirm(null);
		AppTestSupport.waitFor(detail::isFinishing);
		assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Store.str(doc("3"), "type"));
	}

	@Test
	public void deleteFromTheListRemovesTheRowOrIsRefused() {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_apply, 0);
		// Deleting doc 5 is refused by the server and the row stays; deleting doc 2 succeeds and
		// the list drops to one row.
		rowButton(lv, "5", R.id.iv_doc_del);
		confirm(null);
		toast("删除失败");
		rowButton(lv, "2", R.id.iv_doc_del);
		confirm(null);
		toast("删除成功");
		AppTestSupport.waitFor(() -> docs(lv).size() == 1);
		assertNull(doc("2"));
	}

	@Test
	public void startExecutionFromTheDetail() {
		DocRoutingManagerActivity a = manager("teacher");
		DocRoutingDetailActivity zx = detail(page(a, R.id.tv_zxfq, 4), "4");
		// Starting execution goes through a confirmation dialog and then sets doc 4's type to 4.
		zx.findViewById(R.id.bt_zxfq).performClick();
		idle();
		confirm(null);
		AppTestSupport.waitFor(zx::isFinishing);
		assertEquals("4", Store.str(doc("4"), "type"));
	}

	@Test
	public void instructAndRejectSendTheTypedText() {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_dsp, 1);
		rowButton(lv, "1", R.id.iv_doc_ps);
		// An empty instruction is caught before anything is sent.
		confirm("");
		toast("请填写审批意见");
		rowButton(lv, "1", R.id.iv_doc_ps);
		confirm("同意，请总务处安排");
		toast("批示成功");
		assertEquals("1", Store.str(doc("1"), "type"));
		assertEquals("同意，请总务处安排", Store.str(doc("1"), "xzcomment"));

		// Rejecting removes doc 3 from the to-do list and stores the typed reason.
		rowButton(lv, "3", R.id.iv_doc_jj);
		confirm("材料不全");
		toast("驳回成功");
		AppTestSupport.waitFor(() -> !ids(lv).contains("3"));
		assertEquals("6", Store.str(doc("3"), "type"));
		assertEquals("材料不全", Store.str(doc("3"), "xzcomment"));
		// The server refuses to reject doc 4, and the screen shows a failure toast.
		rowButton(lv, "4", R.id.iv_doc_jj);
		confirm("不同意");
		toast("操作失败");
	}

	@Test
	public void assignExecutorAndSupervisor() {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_dsp, 1);
		rowButton(lv, "3", R.id.iv_doc_zdzxr);
		// Picking the user's own entry as executor is refused.
		pick("王芳");
		toast("不能选择自己!");
		rowButton(lv, "3", R.id.iv_doc_zdbm);
		// Choosing a supervisor needs a pick and then a confirmation; it stores t2 and sets type
		// 2.
		pick("刘强");
		confirm(null);
		toast("指定部门主管人成功");
		assertEquals("t2", Store.str(doc("3"), "departpartyid"));
		assertEquals("2", Store.str(doc("3"), "type"));

		// The second step depends on the first: only after doc 3 has a supervisor does teacher2
		// see it and assign the executor, t1, which moves it to type 3.
		ListView mine = page(manager("teacher2"), R.id.tv_dsp, 1);
		rowButton(mine, "3", R.id.iv_doc_zdzxr);
		pick("王芳");
		confirm(null);
		toast("指定执行人成功");
		assertEquals("t1", Store.str(doc("3"), "expartyid"));
		assertEquals("3", Store.str(doc("3"), "type"));
	}

	@Test
	public void executorReportsTheResult() {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_dsp, 1);
		rowButton(lv, "6", R.id.iv_doc_zx);
		// An empty result is refused before anything is sent.
		confirm("");
		toast("请填写执行结果");
		rowButton(lv, "6", R.id.iv_doc_zx);
		confirm("已组织全校读书月活动");
		toast("执行结果成功");
		assertEquals("5", Store.str(doc("6"), "type"));
		assertEquals("已组织全校读书月活动", Store.str(doc("6"), "result"));
		// The finished page may already hold an older load, so it is pulled down until doc 6
		// appears there.
		refreshUntil(page(a, R.id.tv_ywc, 2), "6", true);
	}

	/** The approve screen of a doc in the to-do list, opened from its detail through checkview. */
	private static DocRoutingCheckActivity approve(DocRoutingDetailActivity detail) {
		// The approve button calls the server before starting the check screen, so this waits for
		// an intent to be queued instead of reading it at once.
		detail.findViewById(R.id.bt_shenpi).performClick();
		AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return next(detail, DocRoutingCheckActivity.class);
	}

	@Test
	public void approveScreenSavesThenPublishesToTheChosenTeachers() {
		DocRoutingDetailActivity detail = detail(page(manager("teacher"), R.id.tv_dsp, 1), "3");
		DocRoutingCheckActivity check = approve(detail);
		// Agreeing fills the opinion, but saving still needs chosen teachers, so the first save is
		// refused.
		check.findViewById(R.id.bt_tongyi).performClick();
		check.findViewById(R.id.bt_save).performClick();
		assertEquals("请填写审批意见和选择审批人", ShadowToast.getTextOfLatestToast());

		// The multi-pick dialog loads its teachers in the background; a checkbox is ticked on each
		// matching row, then OK is tapped.
		check.findViewById(R.id.zxrylayout).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null);
		Dialog multi = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) multi.findViewById(R.id.lv_select_person);
		for (int i = 0; i < lv.getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if ("刘强".equals(((TextView) row.findViewById(R.id.tv_select_name)).getText().toString()))
				row.findViewById(R.id.cb_select).performClick();
		}
		multi.findViewById(R.id.bt_ok).performClick();
		idle();
		// The label counts the chosen teachers: one here.
		assertEquals("将文件转化为通知 已选人数(1)", ((TextView) check.findViewById(R.id.tongzhirenshu)).getText().toString());
		check.findViewById(R.id.bt_save).performClick();
		AppTestSupport.waitFor(check::isFinishing);
		assertEquals("保存意见成功", ShadowToast.getTextOfLatestToast());
		JsonObject o = doc("3").getAsJsonArray("opinions").get(0).getAsJsonObject();
		// A saved opinion is stored with childtype 0; publishing below changes it to 1 and records
		// the chosen teacher as t2.
		assertEquals("0", Store.str(o, "childtype"));

		// Reopening the check screen shows the saved opinion and teacher, so publishing needs no
		// new input.
		DocRoutingCheckActivity again = approve(detail);
		assertEquals("同意", ((TextView) again.findViewById(R.id.doc_zxyj)).getText().toString());
		assertEquals("刘强", ((TextView) again.findViewById(R.id.doc_spry)).getText().toString());
		again.findViewById(R.id.bt_fabu).performClick();
		AppTestSupport.waitFor(again::isFinishing);
		assertEquals("发布通知成功", ShadowToast.getTextOfLatestToast());
		assertEquals("t2", Store.str(o, "childpartyid"));
		assertEquals("1", Store.str(o, "childtype"));
		assertEquals("当前批示状态为已发布状态", ((TextView) approve(detail).findViewById(R.id.docstatues)).getText().toString());
		// After publishing, doc 3 also appears in teacher2's to-do list.
		assertTrue(ids(page(manager("teacher2"), R.id.tv_dsp, 1)).contains("3"));
	}

	@Test
	public void approveScreenCompletesTheDocument() {
		DocRoutingDetailActivity detail = detail(page(manager("teacher"), R.id.tv_dsp, 1), "3");
		DocRoutingCheckActivity check = approve(detail);
		// Finishing without an opinion is refused with the same toast as saving.
		check.findViewById(R.id.bt_finish).performClick();
		assertEquals("请填写审批意见和选择审批人", ShadowToast.getTextOfLatestToast());
		check.findViewById(R.id.bt_yiyue).performClick();
		check.findViewById(R.id.bt_finish).performClick();
		AppTestSupport.waitFor(check::isFinishing);
		assertEquals("完成成功", ShadowToast.getTextOfLatestToast());
		// Completing sets doc 3 to type 5 and moves it to the finished list.
		assertEquals("5", Store.str(doc("3"), "type"));
		assertTrue(ids(page(manager("teacher"), R.id.tv_ywc, 2)).contains("3"));
	}

	@Test
	public void circulationShowsTheServersSteps() throws Exception {
		DocRoutingManagerActivity a = manager("teacher");
		ListView lv = page(a, R.id.tv_dsp, 1);
		// The circulation button asks for confirmation and then starts the circulation screen from
		// the manager activity that owns the row.
		rowButton(lv, "3", R.id.iv_doc_lzck);
		confirm(null);
		DocRoutingLiuzhuanActivity lz = next(a, DocRoutingLiuzhuanActivity.class);
		String url = shadowOf((WebView) lz.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("MjdocRoutingAction_getdoccomment.action?id=3"));
		// The page is fetched from the URL the web view loaded, proving the server serves the
		// doc's instruction step, its comment and the commenter.
		String page = fetch(url);
		assertTrue(page, page.contains("批示") && page.contains("同意，请教务处落实") && page.contains("王芳"));
	}
}
