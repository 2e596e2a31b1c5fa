/*
 * Robolectric tests drive the work-task screens of the teacher app against a stub server, checking
 * the results both on screen and in the server's "task" rows through Store. Each test resets the
 * server, then logs in and opens the hub with hub(). It then clicks views and follows each started
 * intent with next(), which builds the target activity from that intent and waits in settle()
 * until no loading dialog is showing. Each hub page is a pull-to-refresh list inside a ViewPager,
 * and every list has a header at adapter position 0. So item i sits at position i + 1, and an item
 * count is the adapter count minus one. Validation failures are read back as the latest toast
 * after the main looper has been idled.
 */
package com.ixnotix.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.leave.Screens;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.teacher.GzrwActivity;
import com.ixnotix.main.teacher.GzrwAddActivity;
import com.ixnotix.main.teacher.GzrwAddTaskActivity;
import com.ixnotix.main.teacher.GzrwDetail;
import com.ixnotix.main.teacher.GzrwProgressActivity;
import com.ixnotix.main.teacher.GzrwWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Work tasks: the hub, create / modify, detail and status control, execution page, progress and plan entries. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/**
	 * Runs before every test so that rows one test changes, such as a published status or a
	 * deleted task, do not carry over into the next.
	 */
	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/** Logs in and opens 工作任务 from the home grid. */
	private static GzrwActivity hub(String user) {
		// Every fixture user shares this password, so only the user name picks whose tasks and
		// pages the hub shows.
		AppTestSupport.login(user, "123456");
		GzrwActivity a = (GzrwActivity) Screens.openFromHome(FunctionType.GZRW_T);
		// The hub loads its pages behind wait dialogs, so callers get a hub whose lists are
		// already filled.
		settle();
		return a;
	}

	/** Waits until no wait dialog (one per loading screen or page) shows. */
	private static void settle() {
		// Polls through AppTestSupport.waitFor. Dialogs that were shown earlier stay in the shadow
		// list, so the check tests isShowing on each one rather than whether the list is empty.
		AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** The list of hub page i. */
	private static ListView page(GzrwActivity a, int i) {
		// Assumes the pager's child i is page i and that all three pages already exist as
		// children; getRefreshableView yields the inner ListView that holds the rows.
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_content);
		return ((PullToRefreshListView) vp.getChildAt(i).findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static View child(ListView lv, int i) {
		// A ListView creates row views only during layout, so it is measured and laid out at an
		// exact 480 x 4000 first; the tall height lets every row of the small fixtures be
		// attached, and index 0 is the header.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Looks the id up across the whole window, so it also finds views outside the content
		// layout.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Opens item i of hub page p (position i + 1 behind the list header). */
	private static GzrwDetail open(GzrwActivity a, int p, int i) {
		ListView lv = page(a, p);
		// The same value is passed as the clicked view's position and as its id, matching the
		// header offset; for example, i = 0 clicks position 1, the first task.
		lv.performItemClick(child(lv, i + 1), i + 1, i + 1);
		return next(a, GzrwDetail.class);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity hands out each started intent only once, so consecutive calls
		// walk forward through the activities a screen started.
		Intent i = shadowOf(from).getNextStartedActivity();
		// Checking the target class before building the activity makes a navigation to the wrong
		// screen fail with both class names shown.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// setup() runs create, start and resume, so the screen begins its own loading; settle()
		// then waits for that loading to finish.
		T t = Robolectric.buildActivity(cls, i).setup().get();
		settle();
		return t;
	}

	private static String toast() {
		// Toasts raised from callbacks are posted to the main looper, so it is drained before the
		// latest toast text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Confirms the ToastDialog a button opened. */
	private static void confirm() {
		// Presses the OK button of the most recent dialog; it must be called right after the click
		// that opened that dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
	}

	/** Ticks the named teachers in the open teacher picker and presses OK. */
	private static void pickTeachers(String... names) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Each name is compared against every row, and clicking a checkbox toggles it, so naming a
		// teacher twice leaves that teacher unticked. Passing no names presses OK with nothing
		// selected.
		ListView lv = (ListView) d.findViewById(R.id.lv_select_person);
		for (String name : names)
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View row = child(lv, i);
				if (name.equals(text(row, R.id.tv_select_name))) ((CheckBox) row.findViewById(R.id.cb_select)).performClick();
			}
		d.findViewById(R.id.bt_ok).performClick();
	}

	private static JsonObject row(String id) {
		// Returns the stored task row with that id; the deletion tests rely on it returning null
		// once the row is gone.
		return Store.find("task", "id", id);
	}

	private static List<Button> buttons(View v, String label) {
		// Walks the view tree depth first in child order, collecting every Button whose text
		// equals the label exactly, so get(0) is the first match in layout order.
		List<Button> l = new ArrayList<>();
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) l.add((Button) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(buttons(((ViewGroup) v).getChildAt(i), label));
		return l;
	}

	@Test
	public void hubListsMyPendingAndDoneTasks() {
		GzrwActivity a = hub("teacher");
		ListView mine = page(a, 0);
		// The fixture gives user "teacher" two tasks on the first page; the subtraction drops the
		// list header.
		assertEquals(2, mine.getAdapter().getCount() - 1);
		View first = child(mine, 1);
		assertEquals("[教研]", text(first, R.id.title));
		assertEquals("教研活动记录整理", text(first, R.id.subtitle));
		assertTrue(text(first, R.id.time).startsWith("创建时间："));
		// Tapping the second tab must move the pager to index 1. The rows of pages 1 and 2 are
		// read straight after, which works because all pages are already children of the pager.
		a.findViewById(R.id.two).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
		assertEquals("春季运动会筹备", text(child(page(a, 1), 1), R.id.subtitle));
		assertTrue(text(child(page(a, 1), 1), R.id.time).startsWith("结束时间："));
		View done = child(page(a, 2), 1);
		assertEquals("寒假家访", text(done, R.id.subtitle));
		assertEquals("刘强", text(done, R.id.tasktype));
		assertTrue(text(done, R.id.time).startsWith("完成时间："));
		a.findViewById(R.id.iv_add).performClick();
		// Only the started intent is checked; the add screen itself is not built here.
		assertEquals(GzrwAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createTaskWithCategoryTimeAndExecutor() {
		GzrwActivity a = hub("teacher");
		a.findViewById(R.id.createButton).performClick();
		GzrwAddActivity add = next(a, GzrwAddActivity.class);
		((EditText) add.findViewById(R.id.gzrwtitle)).setText("家长会材料准备");
		((EditText) add.findViewById(R.id.gzrwcontent)).setText("准备家长会发言稿");
		// The label is clicked again on every poll until an AlertDialog is showing; clickOnItem(2)
		// then picks the third entry, whose text the label must take.
		AppTestSupport.waitFor(() -> {
			add.findViewById(R.id.gzrw_label_lb).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("行政", text(add, R.id.gzrw_label_lb));
		add.findViewById(R.id.gzrw_label_time).performClick();
		AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) time.findViewById(R.id.date_picker)).updateDate(2030, 4, 6);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time label is updated from the dialog callback, so the looper is drained before the
		// label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(add, R.id.gzrw_label_time), text(add, R.id.gzrw_label_time).startsWith("2030-05-06 "));
		add.findViewById(R.id.gzrwzxr).performClick();
		// The teacher picker opens only after its person list exists, so the test waits for that
		// list before ticking anyone.
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null);
		pickTeachers("刘强");
		assertEquals("刘强", text(add, R.id.gzrwzxr));
		add.findViewById(R.id.bt_ok).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		assertEquals("发布成功!", toast());
		// The new row is found by its title. It must be unpublished (status "0"), carry executor
		// id t2 from the picked teacher, and record the logged-in teacher as its creator.
		JsonObject t = Store.filter("task", o -> "家长会材料准备".equals(Store.str(o, "title"))).get(0);
		assertEquals("0", Store.str(t, "status"));
		assertEquals("t2", Store.str(t, "dousersids"));
		assertEquals("行政", Store.str(t, "catename"));
		assertEquals("王芳", Store.str(t, "createusername"));
		assertTrue(Store.str(t, "finishdate").startsWith("2030-05-06 "));
		// Pausing and resuming the hub makes it reload, after which the first page holds three
		// tasks instead of two.
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
		settle();
		assertEquals(3, page(a, 0).getAdapter().getCount() - 1);
	}

	@Test
	public void createRefusesIncompleteForms() {
		GzrwActivity a = hub("teacher");
		a.findViewById(R.id.createButton).performClick();
		GzrwAddActivity add = next(a, GzrwAddActivity.class);
		// The form checks title, then content, then executor, in that order, showing one toast per
		// refusal.
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入标题", toast());
		((EditText) add.findViewById(R.id.gzrwtitle)).setText("标题");
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入任务内容", toast());
		((EditText) add.findViewById(R.id.gzrwcontent)).setText("内容");
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请选择执行人", toast());
		add.findViewById(R.id.gzrwzxr).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null);
		// Confirming the picker with nothing ticked still leaves no executor, so the same refusal
		// follows and the screen stays open.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请选择执行人", toast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void modifyUnpublishedTask() {
		GzrwActivity a = hub("teacher");
		// The first item of page 0 for this user is task 6, which the later Store checks read.
		GzrwDetail d = open(a, 0, 0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.bt_modify).getVisibility());
		d.findViewById(R.id.bt_modify).performClick();
		GzrwAddActivity add = next(d, GzrwAddActivity.class);
		// The add screen reused for editing shows an edit title in its top bar and comes prefilled
		// with the current executor.
		assertEquals("修改任务", ((TextView) add.findViewById(R.id.ly_top).findViewById(R.id.tv_widget_title)).getText().toString());
		assertEquals("刘强", text(add, R.id.gzrwzxr));
		((EditText) add.findViewById(R.id.gzrwtitle)).setText("教研活动记录归档");
		add.findViewById(R.id.bt_ok).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		assertEquals("教研活动记录归档", Store.str(row("6"), "title"));
		// Only the title was changed, so the stored finish date must keep its earlier value.
		assertEquals("2024-03-30 17:00:00", Store.str(row("6"), "finishdate"));
		// Returns result code 101 from the edit screen to the detail screen, which is expected to
		// finish on that code.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, 101, null);
		assertTrue(d.isFinishing());
	}

	@Test
	public void publishThenExecutorSeesAndCompletesIt() {
		GzrwActivity a = hub("teacher");
		GzrwDetail d = open(a, 0, 0);
		// Before publishing, both the finish and the end buttons are refused with a toast.
		d.findViewById(R.id.bt_finish).performClick();
		assertEquals("该任务不可完成", toast());
		d.findViewById(R.id.bt_end).performClick();
		assertEquals("该任务不可终止", toast());
		// Publishing goes through a confirmation dialog; afterwards the row's status becomes "1"
		// and the detail screen closes.
		d.findViewById(R.id.bt_fabu).performClick();
		confirm();
		AppTestSupport.waitFor(d::isFinishing);
		assertEquals("成功!", toast());
		assertEquals("1", Store.str(row("6"), "status"));

		// The executor logs in on a fresh hub, and the published task joins the second page,
		// giving two items.
		GzrwActivity b = hub("teacher2");
		ListView todo = page(b, 1);
		assertEquals(2, todo.getAdapter().getCount() - 1);
		GzrwDetail e = open(b, 1, 0);
		assertEquals("任务名称:教研活动记录整理", text(e, R.id.taskName));
		assertEquals(View.VISIBLE, e.findViewById(R.id.ly_dai_butlayout).getVisibility());
		// Once the executor completes the task, a reloaded hub shows one item fewer on page 1 and
		// the task first on page 2.
		e.findViewById(R.id.bt_dai_zxrw).performClick();
		AppTestSupport.waitFor(e::isFinishing);
		GzrwActivity c = hub("teacher2");
		assertEquals(1, page(c, 1).getAdapter().getCount() - 1);
		assertEquals("教研活动记录整理", text(child(page(c, 2), 1), R.id.subtitle));
	}

	@Test
	public void detailShowsProgressTableAndCreatorDeletes() {
		GzrwActivity a = hub("teacher");
		// The second item of page 0 is a task in progress; the first row of its progress table
		// shows a percentage in its second cell.
		GzrwDetail d = open(a, 0, 1);
		assertEquals("任务状态:执行中", text(d, R.id.rwzt));
		d.findViewById(R.id.viewpage).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rwxq).getVisibility());
		ViewGroup ta = (ViewGroup) d.findViewById(R.id.ta);
		assertEquals("40%", ((TextView) ((ViewGroup) ta.getChildAt(0)).getChildAt(1)).getText().toString());
		// After confirmation the delete must remove both row 4 and row 5 from the store.
		d.findViewById(R.id.bt_delete).performClick();
		confirm();
		AppTestSupport.waitFor(d::isFinishing);
		assertNull(row("4"));
		assertNull(row("5"));
	}

	@Test
	public void executionPageIsComputedByServer() throws Exception {
		GzrwActivity a = hub("teacher");
		// The first item of page 1 is task 7, so the web page URL ends with that id.
		GzrwDetail d = open(a, 1, 0);
		d.findViewById(R.id.bt_dai_zxqk).performClick();
		GzrwWebviewActivity w = next(d, GzrwWebviewActivity.class);
		String url = shadowOf((WebView) w.findViewById(R.id.content)).getLastLoadedUrl();
		assertTrue(url.endsWith("TaskAction_getcomplete.action?id=7"));
		// The page is fetched over HTTP from the stub server, which shows that the server builds
		// the table and the app only loads the URL.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("<td>王芳</td><td>20%</td><td>执行中</td>"));
		}
	}

	@Test
	public void myProgressAdjustEditAndDeletePlanEntry() {
		GzrwActivity a = hub("teacher");
		GzrwDetail d = open(a, 1, 0);
		d.findViewById(R.id.bt_dai_wcjh).performClick();
		GzrwProgressActivity p = next(d, GzrwProgressActivity.class);
		View ta = p.findViewById(R.id.ta);
		// The progress table fills asynchronously, so the test waits until the adjust button
		// exists before using it.
		AppTestSupport.waitFor(() -> !buttons(ta, "调整进度").isEmpty());
		Button adjust = buttons(ta, "调整进度").get(0);
		// The first click opens the percent field, which is then the first child of the table's
		// fifth row. A click with the field empty is refused, and a click with 60 saves it into
		// row 8.
		adjust.performClick();
		EditText percent = (EditText) ((ViewGroup) ((ViewGroup) ta).getChildAt(4)).getChildAt(0);
		percent.setText("");
		adjust.performClick();
		assertEquals("请输入完成度", toast());
		percent.setText("60");
		adjust.performClick();
		AppTestSupport.waitFor(() -> "60".equals(Store.str(row("8"), "aleaprogress")));
		AppTestSupport.waitFor(() -> "成功!".equals(toast()));

		// Buttons with the same label exist on hidden rows, so only shown ones are considered.
		AppTestSupport.waitFor(() -> buttons(ta, "编辑").stream().anyMatch(View::isShown));
		Button edit = buttons(ta, "编辑").stream().filter(View::isShown).findFirst().get();
		edit.performClick();
		// The editable entry is the row right after the edit button's row, and its first child is
		// the text field. The second click on edit saves the text into row 9.
		ViewGroup entry = (ViewGroup) ((ViewGroup) ta).getChildAt(((ViewGroup) ta).indexOfChild((View) edit.getParent()) + 1);
		((EditText) entry.getChildAt(0)).setText("选定入场式音乐和服装");
		edit.performClick();
		AppTestSupport.waitFor(() -> "选定入场式音乐和服装".equals(Store.str(row("9"), "content")));

		// Deleting the shown entry goes through the confirmation dialog and removes row 9.
		AppTestSupport.waitFor(() -> buttons(ta, "删除").stream().anyMatch(View::isShown));
		buttons(ta, "删除").stream().filter(View::isShown).findFirst().get().performClick();
		confirm();
		AppTestSupport.waitFor(() -> row("9") == null);
	}

	@Test
	public void addPlanEntryWithExecutor() {
		GzrwActivity a = hub("teacher");
		GzrwDetail d = open(a, 1, 0);
		d.findViewById(R.id.bt_dai_wcjh).performClick();
		GzrwProgressActivity p = next(d, GzrwProgressActivity.class);
		p.findViewById(R.id.addtask).performClick();
		GzrwAddTaskActivity add = next(p, GzrwAddTaskActivity.class);
		// The sub-entry form checks content first and then the executor.
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入内容", toast());
		((EditText) add.findViewById(R.id.gzrwtitle)).setText("联系音响设备");
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请选择执行人", toast());
		add.findViewById(R.id.gzrwzxr).performClick();
		AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_person) != null);
		// Confirming the picker with nobody ticked is refused the same way as never opening it.
		pickTeachers();
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("请选择执行人", toast());
		add.findViewById(R.id.gzrwzxr).performClick();
		pickTeachers("刘强");
		assertEquals("刘强", text(add, R.id.gzrw_label_zxr));
		add.findViewById(R.id.bt_ok).performClick();
		AppTestSupport.waitFor(add::isFinishing);
		// The form returns result code 110 to the progress screen. The stored entry links to
		// parent 8 and takes executor t2 from the picked teacher.
		assertEquals(110, shadowOf(add).getResultCode());
		JsonObject e = Store.filter("task", o -> "联系音响设备".equals(Store.str(o, "content"))).get(0);
		assertEquals("t2", Store.str(e, "partyid"));
		assertEquals("8", Store.str(e, "parentid"));
	}
}
