/*
 * Robolectric tests of the teacher leave screens, reached from the home grid through
 * Screens.openFromHome. Two accounts share the stub server's data. "teacher" appears on screens as
 * 王芳 and files requests, while "teacher2" reviews them. Calling openLeave again inside a test
 * switches users and opens a fresh LeaveActivity, so one test can follow a request from applicant
 * to reviewer. Each tab's list is found by its adapter class, and rows are counted without headers
 * and footers, since the pull-to-refresh list adds its own header views.
 */
package com.ixnotix.leave;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.leave.Screens.clickRow;
import static com.ixnotix.leave.Screens.pick;
import static com.ixnotix.leave.Screens.row;
import static com.ixnotix.leave.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.teacher.LeaveActivity;
import com.ixnotix.main.teacher.LeaveAddActivity;
import com.ixnotix.main.teacher.LeaveApprovalActivity;
import com.ixnotix.main.teacher.LeaveContentActivity;
import com.ixnotix.main.teacher.adapter.LeaveAdapter;
import com.ixnotix.main.teacher.adapter.LeaveAuditAdapter;
import com.ixnotix.main.teacher.adapter.LeaveNotifiAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Teacher leave requests: my list, new request, detail, review, CC'd list, edit. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/**
	 * The cast assumes the QJ_T grid entry opens LeaveActivity; if it opened another screen, this
	 * would throw ClassCastException.
	 */
	private static LeaveActivity openLeave(String user) {
		AppTestSupport.login(user, "123456");
		return (LeaveActivity) Screens.openFromHome(FunctionType.QJ_T);
	}

	/** The loaded list of a tab (0 mine, 1 to review, 2 CC'd). */
	private static ListView tab(LeaveActivity leave, int tab, int rows) {
		// The tab index selects both the button to tap and the adapter class to look for. Only
		// indexes 0 to 2 are valid; any other throws ArrayIndexOutOfBoundsException.
		leave.findViewById(new int[]{R.id.tv_receiver, R.id.tv_send, R.id.tv_notifi}[tab]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Class<?> type = new Class<?>[]{LeaveAdapter.class, LeaveAuditAdapter.class, LeaveNotifiAdapter.class}[tab];
		// Searches the pager content for the ListView whose unwrapped adapter has the tab's type,
		// since several lists can sit under the same root.
		ListView list = Screens.list(leave.findViewById(R.id.leave_vpContent), type);
		// Counts only data rows. For example, 10 data rows plus header and footer views still
		// satisfy rows == 10.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	private static int status(View row) {
		// Returns the resource id the status drawable was created from, so rows can be compared
		// with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_leave_status)).getDrawable()).getCreatedFromResId();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myLeavesArePagedWithTheirStatusAndCanBeDeleted() {
		LeaveActivity leave = openLeave("teacher");
		ListView my = tab(leave, 0, 10);
		View newest = row(my, 0);
		assertEquals("【公假】外出听课学习", text(newest, R.id.tv_leave_new));
		assertEquals("请假时间:2026-11-11 08:00", text(newest, R.id.tv_leave_time));
		// The newest row and row 4 carry different status drawables.
		assertEquals(R.drawable.dsp, status(newest));
		assertEquals(R.drawable.ybo, status(row(my, 4)));
		// Row 1 hides both delete controls with INVISIBLE, unlike the newest row, whose delete
		// icon is tapped further on.
		assertEquals(View.INVISIBLE, row(my, 1).findViewById(R.id.iv_leave_del).getVisibility());
		assertEquals(View.INVISIBLE, row(my, 1).findViewById(R.id.tv_leave_del).getVisibility());

		// The pull-up loads the next page, taking the data rows from 10 to 11.
		Screens.pull(my).pullUp();
		waitFor(() -> my.getAdapter().getCount() - my.getHeaderViewsCount() - my.getFooterViewsCount() == 11);
		assertEquals("【事假】孩子发烧去医院", text(row(my, 10), R.id.tv_leave_new));

		// Deleting asks for confirmation first. The OK button in that dialog removes the row,
		// taking the count from 11 back to 10.
		newest.findViewById(R.id.iv_leave_del).performClick();
		assertEquals("确定删除请假申请", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_toast_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		waitFor(() -> my.getAdapter().getCount() - my.getHeaderViewsCount() - my.getFooterViewsCount() == 10);
		Screens.pull(my).pullDown();
		// After the delete and a pull-down reload, the row that used to be second becomes the
		// newest.
		waitFor(() -> text(row(my, 0), R.id.tv_leave_new).equals("【病假】参加亲戚婚礼"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aNewRequestGoesToMyListAndToTheReviewer() throws Exception {
		LeaveActivity leave = openLeave("teacher");
		ListView my = tab(leave, 0, 10);
		leave.findViewById(R.id.iv_add).performClick();
		LeaveAddActivity add = Screens.next(leave);
		// The private preset list is read by reflection. The wait ensures the presets have loaded
		// before the time is picked, since the reviewer shown after the time pick is filled in
		// from them.
		Field presets = LeaveAddActivity.class.getDeclaredField("beforeLeaveList");
		presets.setAccessible(true);
		waitFor(() -> {
			try {
				return !((List<Object>) presets.get(add)).isEmpty();
			} catch (IllegalAccessException e) {
				// The lambda cannot throw a checked exception, so the reflection failure is
				// rethrown as AssertionError.
				throw new AssertionError(e);
			}
		});

		add.findViewById(R.id.tv_leave_type).performClick();
		pick("病假");
		add.findViewById(R.id.tv_leave_time).performClick();
		idle();
		Dialog times = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) times.findViewById(R.id.date_picker);
		TimePicker time = (TimePicker) times.findViewById(R.id.time_picker);
		// DatePicker months are zero-based, so 11 means December; the field then reads 2026-12-28.
		date.updateDate(2026, 11, 28);
		time.setHour(8);
		time.setMinute(0);
		// rd_end switches the same date and time pickers over to editing the end of the range.
		times.findViewById(R.id.rd_end).performClick();
		date.updateDate(2026, 11, 28);
		time.setHour(16);
		time.setMinute(30);
		times.findViewById(R.id.bt_ok).performClick();
		assertEquals("2026-12-28 08:00~2026-12-28 16:30", text(add, R.id.tv_leave_time));
		// The span from 08:00 to 16:30 is 8 hours 30 minutes, and the length field shows it as 8
		// hours.
		assertEquals("8小时", text(add, R.id.tv_leave_day));
		assertEquals("刘强", text(add, R.id.tv_leave_to));

		// a second pick replaces the first
		add.findViewById(R.id.tv_leave_notifi).performClick();
		ListView first = Screens.picker();
		// Checks row 0 in the first picker and confirms; the second picker then checks rows 0 and
		// 1.
		first.getAdapter().getView(0, null, first).findViewById(R.id.cb_select).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		add.findViewById(R.id.tv_leave_notifi).performClick();
		ListView people = Screens.picker();
		for (int i = 0; i < 2; i++) {
			people.getAdapter().getView(i, null, people).findViewById(R.id.cb_select).performClick();
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		// The names are joined with commas in row order, and the earlier single pick does not
		// remain.
		assertEquals("王芳,刘强", text(add, R.id.tv_leave_notifi));
		((android.widget.EditText) add.findViewById(R.id.et_leave_cotent)).setText("带孩子看牙医");
		add.findViewById(R.id.bt_ok).performClick();
		// A successful save finishes the add screen.
		waitFor(add::isFinishing);

		// the save broadcast reloads my list
		waitFor(() -> text(row(my, 0), R.id.tv_leave_new).equals("【病假】带孩子看牙医"));
		// The detail of the new request shows both the notified people and the reviewer once its
		// data has loaded.
		clickRow(my, 0);
		LeaveApprovalActivity detail = Screens.next(leave);
		waitFor(() -> text(detail, R.id.tv_leave_notifi).equals("通知人员:王芳,刘强")
				&& text(detail, R.id.tv_leave_to).equals("审核人员:刘强"));

		LeaveActivity reviewer = openLeave("teacher2");
		// As the reviewer, the new request heads the review tab, and the row's content line shows
		// the applicant's name.
		ListView queue = tab(reviewer, 1, 10);
		assertEquals("【病假】带孩子看牙医", text(row(queue, 0), R.id.tv_leave_new));
		assertEquals("王芳", text(row(queue, 0), R.id.tv_leave_content));
	}

	@Test
	public void aRequestIsCheckedBeforeItIsSent() {
		LeaveActivity leave = openLeave("teacher");
		((com.ixnotix.widget.BackTitleFrameLayout) leave.findViewById(R.id.ly_top)).getCreateBut().performClick();
		LeaveAddActivity add = Screens.next(leave);
		// Checks run in the order reason, type, then reviewer. Each failure shows a toast and
		// leaves the screen open.
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("选填写请假理由", ShadowToast.getTextOfLatestToast());
		((android.widget.EditText) add.findViewById(R.id.et_leave_cotent)).setText("事假");
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("选择请假类型", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.tv_leave_type).performClick();
		pick("事假");
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("选择审核人员", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.tv_leave_to).performClick();
		// Choosing the applicant as reviewer is refused, and the field stays empty.
		pick("王芳");
		assertEquals("审批不能选择自己!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.tv_leave_to));
		add.findViewById(R.id.tv_leave_to).performClick();
		pick("刘强");
		assertEquals("刘强", text(add, R.id.tv_leave_to));

		// a length with no preset reviewer clears the one picked by hand
		add.findViewById(R.id.tv_leave_time).performClick();
		idle();
		Dialog times = ShadowDialog.getLatestDialog();
		times.findViewById(R.id.rd_end).performClick();
		TimePicker time = (TimePicker) times.findViewById(R.id.time_picker);
		// The mod keeps the hour between 0 and 23; for example, hour 22 becomes 1. Together with
		// the date 2030-01-01 (month 0 is January), this produces a length that has no preset
		// reviewer.
		time.setHour((time.getHour() + 3) % 24);
		((DatePicker) times.findViewById(R.id.date_picker)).updateDate(2030, 0, 1);
		times.findViewById(R.id.bt_ok).performClick();
		assertEquals("", text(add, R.id.tv_leave_to));
		add.findViewById(R.id.bt_ok).performClick();
		assertEquals("选择审核人员", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
	}

	@Test
	public void theDetailShowsTheLeaveItsReviewerAndItsStepsNewestFirst() {
		LeaveActivity leave = openLeave("teacher");
		ListView my = tab(leave, 0, 10);
		clickRow(my, 1);
		LeaveApprovalActivity detail = Screens.next(leave);
		assertEquals("请假人:王芳", text(detail, R.id.tv_aduit_person));
		assertEquals("类别:病假", text(detail, R.id.tv_leave_type));
		assertEquals("开始时间:2026-11-10 08:00", text(detail, R.id.tv_leave_start_time));
		assertEquals("结束时间:2026-11-10 16:00", text(detail, R.id.tv_leave_end_time));
		assertEquals("申请原因:参加亲戚婚礼", text(detail, R.id.tv_leave_reason));
		assertEquals(View.GONE, detail.findViewById(R.id.ly_age).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_select).getVisibility());
		ListView steps = (ListView) detail.findViewById(R.id.lv_leave);
		// The steps load asynchronously, with the reviewer's decision listed above the submission.
		waitFor(() -> steps.getAdapter().getCount() == 2 && text(detail, R.id.tv_leave_to).equals("审核人员:刘强"));
		assertEquals("刘强 同意", text(steps.getAdapter().getView(0, null, steps), R.id.tv_leave));
		assertEquals("王芳 提交请假申请", text(steps.getAdapter().getView(1, null, steps), R.id.tv_leave));
	}

	@Test
	public void theReviewerApprovesOrForwardsAndTheStatusMovesOn() {
		LeaveActivity leave = openLeave("teacher");
		// Teacher's review tab holds three requests.
		ListView queue = tab(leave, 1, 3);
		assertEquals("【公假】外出进修", text(row(queue, 0), R.id.tv_leave_new));
		assertEquals("审批期限:2026-12-22 13:00", text(row(queue, 1), R.id.tv_leave_time));
		assertEquals(R.drawable.ybo, status(row(queue, 2)));

		clickRow(queue, 1);
		LeaveApprovalActivity detail = Screens.next(leave);
		// The approve controls appear only for a request waiting on this user, unlike the
		// applicant's own detail and the CC'd detail.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_age).getVisibility());
		detail.findViewById(R.id.bt_age).performClick();
		waitFor(detail::isFinishing);
		assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
		// The queue row takes the new status without a manual reload.
		waitFor(() -> status(row(queue, 1)) == R.drawable.ytg);

		// forwarding: first the guard, then the reviewer is picked by tapping the name
		clickRow(queue, 0);
		LeaveApprovalActivity fwd = Screens.next(leave);
		clickRow(queue, 0);
		// Opening the same row twice before any action leaves stale holding the request as it was
		// before the forward.
		LeaveApprovalActivity stale = Screens.next(leave);
		// Forwarding without picking someone else is refused, because the reviewer on the screen
		// is still the current user.
		fwd.findViewById(R.id.bt_leave_next).performClick();
		assertEquals("不能流转自己,点击审核人员,选择流转人员", ShadowToast.getTextOfLatestToast());
		fwd.findViewById(R.id.tv_leave_to).performClick();
		pick("刘强");
		// The reviewer label changes its wording once a forward target has been picked.
		assertEquals("审批人员：刘强", text(fwd, R.id.tv_leave_to));
		fwd.findViewById(R.id.bt_leave_next).performClick();
		waitFor(fwd::isFinishing);
		assertEquals("转交成功", ShadowToast.getTextOfLatestToast());

		// the server refuses a second forward from a screen opened before the first
		stale.findViewById(R.id.iv_select).performClick();
		// The stale screen opens its picker through iv_select rather than the name field.
		pick("刘强");
		stale.findViewById(R.id.bt_leave_next).performClick();
		waitFor(() -> "转交失败".equals(ShadowToast.getTextOfLatestToast()));

		LeaveActivity applicant = openLeave("teacher2");
		ListView mine = tab(applicant, 0, 2);
		// The request teacher2 approved earlier now shows the approved drawable in teacher2's own
		// list.
		assertEquals(R.drawable.ytg, status(row(mine, 0)));
		ListView next = tab(applicant, 1, 10);
		assertEquals("【公假】外出进修", text(row(next, 0), R.id.tv_leave_new));
		clickRow(next, 0);
		LeaveApprovalActivity refuse = Screens.next(applicant);
		// Rejecting finishes the screen, and the queue row turns to the rejected drawable.
		refuse.findViewById(R.id.bt_no_age).performClick();
		waitFor(refuse::isFinishing);
		waitFor(() -> status(row(next, 0)) == R.drawable.ybo);
	}

	@Test
	public void leavesICcOnAreListedAndOpenReadOnly() {
		LeaveActivity leave = openLeave("teacher");
		ListView cc = tab(leave, 2, 2);
		View first = row(cc, 0);
		assertEquals("【公假】外出进修", text(first, R.id.tv_leave_new));
		assertEquals("2026-12-24 08:00", text(first, R.id.tv_leave_starttime));
		assertEquals("2026-12-25 08:00", text(first, R.id.tv_leave_endtime));
		// The length shows as a bare hour count: 2026-12-24 08:00 to 2026-12-25 08:00 is 24.
		assertEquals("请假时长:24", text(first, R.id.tv_leave_day));
		clickRow(cc, 0);
		LeaveApprovalActivity detail = Screens.next(leave);
		assertEquals(View.GONE, detail.findViewById(R.id.ly_age).getVisibility());
		assertEquals("请假人:赵刚", text(detail, R.id.tv_aduit_person));
	}

	@Test
	public void aNullReloadEmptiesTheShownList() {
		// The adapter is used on its own, without an activity, to check that a null reload drops
		// the rows already shown.
		LeaveAuditAdapter adapter = new LeaveAuditAdapter(RuntimeEnvironment.getApplication());
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		lv.setAdapter(adapter);
		adapter.setData(Arrays.asList(new MJLeave()), false);
		assertEquals(1, lv.getCount());
		adapter.setData(null, false);
		assertEquals(0, lv.getCount());
	}

	@Test
	public void theUnreachedEditAndFlowScreensWorkWithTheirExtras() {
		LeaveActivity leave = openLeave("teacher");
		ListView my = tab(leave, 0, 10);
		// The header wrapper is unwrapped so getItem(0) returns the first leave record itself.
		MJLeave pending = (MJLeave) Screens.unwrap(my.getAdapter()).getItem(0);
		LeaveAddActivity.startUI(leave, pending);
		LeaveAddActivity edit = Screens.next(leave);
		assertEquals("编辑申请", text(edit, R.id.tv_widget_title));
		assertEquals("公假", text(edit, R.id.tv_leave_type));
		assertEquals("外出听课学习", text(edit, R.id.et_leave_cotent));
		// Type and reason come straight from the passed record, while the reviewer fills in only
		// after the presets load.
		waitFor(() -> text(edit, R.id.tv_leave_to).equals("刘强"));
		((android.widget.EditText) edit.findViewById(R.id.et_leave_cotent)).setText("外出听课学习（改期）");
		edit.findViewById(R.id.bt_ok).performClick();
		waitFor(edit::isFinishing);
		// Saving an edit reloads the list, and the changed reason appears on the top row.
		waitFor(() -> text(row(my, 0), R.id.tv_leave_new).equals("【公假】外出听课学习（改期）"));

		// Starting LeaveContentActivity with only the calling activity is enough to open it.
		LeaveContentActivity.startUI(leave);
		assertTrue(Screens.next(leave) instanceof LeaveContentActivity);
	}
}
