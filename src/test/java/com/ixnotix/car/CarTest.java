/*
 * Exercises the teacher car-request screens against the stub server, logging in as teacher or
 * teacher2 and opening the screen from the home grid. Helpers pick one of three tabs and wait
 * until its list shows an expected row count with header and footer rows excluded; tests then read
 * rows, type into the filter fields, open detail screens, fill the application form through
 * pickers and dialogs, and check toasts and status badges.
 */
package com.ixnotix.car;

import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.leave.Screens.clickRow;
import static com.ixnotix.leave.Screens.pick;
import static com.ixnotix.leave.Screens.row;
import static com.ixnotix.leave.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MjCar;
import com.ixnotix.frame.activity.WaitDialog;
import com.ixnotix.leave.Screens;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.teacher.CarManageActivity;
import com.ixnotix.main.teacher.CarManagerAddActivity;
import com.ixnotix.main.teacher.CarManagerDetailActivity;
import com.ixnotix.main.teacher.adapter.CarapplayAdapter;
import com.ixnotix.widget.BackTitleFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Teacher car requests: tabs, my requests, approvals, arrangements, applying, deciding. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/** The lists load behind a wait dialog; a reply landing in the next test would touch a dead window. */
	@After
	public void tearDown() {
		// Loops until no WaitDialog among the shown dialogs is still showing, running the main
		// looper between checks.
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof WaitDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	private static CarManageActivity openCars(String user) {
		AppTestSupport.login(user, "123456");
		return (CarManageActivity) Screens.openFromHome(FunctionType.CLGL_T);
	}

	/** The loaded list of a tab (0 apply, 1 approve, 2 arrange). */
	private static ListView tab(CarManageActivity cars, int tab, int rows) {
		// The header view is picked by index from the array, so 1 selects tv_send.
		cars.findViewById(new int[]{R.id.tv_receiver, R.id.tv_send, R.id.tv_notifi}[tab]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) cars.findViewById(R.id.leave_vpContent);
		// instantiateItem hands back the fragment for that page so its view can be searched for
		// the list.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
		ListView list = Screens.list(page.getView(), CarapplayAdapter.class);
		// Waiting on the row count rather than idling once lets the server reply arrive from a
		// background thread.
		waitFor(() -> count(list) == rows);
		return list;
	}

	private static int count(ListView list) {
		// Header and footer views sit inside the adapter count; for example 4 items with one
		// header and one footer leave 2 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theTabsSwitchAndTheAddButtonOpensTheForm() {
		CarManageActivity cars = openCars("teacher");
		assertEquals("车辆管理", ((BackTitleFrameLayout) cars.findViewById(R.id.ly_top)).getTvTitle().getText().toString());
		ViewPager pager = (ViewPager) cars.findViewById(R.id.leave_vpContent);
		cars.findViewById(R.id.tv_notifi).performClick();
		// Clicking the third header moves the pager to page 2 and swaps the selected and normal
		// text colours.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(cars.getResources().getColor(R.color.main_menu_select), ((TextView) cars.findViewById(R.id.tv_notifi)).getCurrentTextColor());
		assertEquals(cars.getResources().getColor(R.color.main_menu_nornal), ((TextView) cars.findViewById(R.id.tv_receiver)).getCurrentTextColor());
		cars.findViewById(R.id.iv_add).performClick();
		// The add icon starts the form for a result rather than with a plain start.
		assertEquals(CarManagerAddActivity.class.getName(), shadowOf(cars).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void myRequestsAreFilteredAsTypedAndCanBeDeleted() {
		CarManageActivity cars = openCars("teacher");
		ListView mine = tab(cars, 0, 2);
		View first = row(mine, 0);
		assertEquals("带学生参加运动会", text(first, R.id.tv_leave_reason));
		// 13:00 to 17:00 gives the 4h total in the row's time text.
		assertEquals("2026-12-05 13:00 至 2026-12-05 17:00 共 4h", text(first, R.id.tv_leave_time));
		assertEquals("苏N·B5678", text(first, R.id.tv_leave_carno));
		// The status badge is checked through the drawable resource it was created from.
		assertEquals(R.drawable.yjj, shadowOf(first.findViewById(R.id.iv_leave_status).getBackground()).getCreatedFromResId());

		View page = (View) mine.getParent();
		// The filter fields sit outside the list, so the walk climbs parents until one contains
		// query_title.
		while (page.findViewById(R.id.query_title) == null) {
			page = (View) page.getParent();
		}
		((EditText) page.findViewById(R.id.query_title)).setText("教育局");
		// Filters apply while typing, with no search button: the title text alone leaves one row.
		waitFor(() -> count(mine) == 1);
		((EditText) page.findViewById(R.id.query_city)).setText("体育馆");
		// Both filters combine, and no row matches the two together.
		waitFor(() -> count(mine) == 0);
		((EditText) page.findViewById(R.id.query_title)).setText("");
		// Clearing the title leaves the city filter alone, which matches one row.
		waitFor(() -> count(mine) == 1);
		assertEquals("带学生参加运动会", text(row(mine, 0), R.id.tv_leave_reason));

		row(mine, 0).findViewById(R.id.iv_leave_del).performClick();
		assertEquals("确定删除申请", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_toast_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		// After confirming deletion the toast appears and the one matching row is gone.
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(mine) == 0);
		((EditText) page.findViewById(R.id.query_city)).setText("");
		waitFor(() -> count(mine) == 1);
	}

	@Test
	public void approvalsAndArrangementsListWhatWaitsForMe() {
		CarManageActivity cars = openCars("teacher");
		ListView approvals = tab(cars, 1, 2);
		assertEquals("接送数学竞赛学生", text(row(approvals, 0), R.id.tv_leave_reason));
		// The delete controls are hidden for approvals while still taking their space.
		assertEquals(View.INVISIBLE, row(approvals, 0).findViewById(R.id.iv_leave_del).getVisibility());
		assertEquals(View.INVISIBLE, row(approvals, 0).findViewById(R.id.tv_leave_del).getVisibility());
		ListView arrange = tab(cars, 2, 2);
		assertEquals("参加教研活动", text(row(arrange, 0), R.id.tv_leave_reason));
		clickRow(arrange, 0);
		CarManagerDetailActivity detail = Screens.next(cars);
		// An arrangement detail hides the approval section and shows the already-agreed status.
		assertEquals(View.GONE, detail.findViewById(R.id.ly_shenpi).getVisibility());
		assertEquals("出车申请已同意 ", text(detail, R.id.car_spzt));
		assertEquals("刘强", text(detail, R.id.car_sqr));
	}

	@Test
	public void anApplicationGoesToMyListAndToTheApprover() {
		CarManageActivity cars = openCars("teacher");
		ListView mine = tab(cars, 0, 2);
		((BackTitleFrameLayout) cars.findViewById(R.id.ly_top)).getCreateBut().performClick();
		// The title bar's create button starts the same form for a result, and that intent is
		// replayed into a new activity.
		CarManagerAddActivity add = Robolectric.buildActivity(CarManagerAddActivity.class,
				shadowOf(cars).getNextStartedActivityForResult().intent).setup().get();
		TextView submit = ((BackTitleFrameLayout) add.findViewById(R.id.ly_top)).getTvRight();
		submit.performClick();
		waitFor(() -> "所有选项为必填项".equals(ShadowToast.getTextOfLatestToast()));

		add.findViewById(R.id.car_shr).performClick();
		// Picking the logged-in user as approver is refused with a toast; the second pick chooses
		// the other teacher.
		pick("王芳");
		assertEquals("审批不能选择自己!", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.car_shr).performClick();
		pick("刘强");
		setTime(add, R.id.car_zjsj, 9, 5);
		setTime(add, R.id.car_hcsj, 11, 35);
		// The picked date and time are stored with zero seconds in the field's text.
		assertEquals("2026-12-30 09:05:00", text(add, R.id.car_zjsj));
		add.findViewById(R.id.car_cph).performClick();
		pick("苏N·A1234");
		((EditText) add.findViewById(R.id.car_qwdd)).setText("宿迁市图书馆");
		((EditText) add.findViewById(R.id.car_sqly)).setText("借阅图书");
		submit.performClick();
		waitFor(add::isFinishing);

		// Pulling the list down reloads it, so the new request shows up as a third row at the top.
		Screens.pull(mine).pullDown();
		waitFor(() -> count(mine) == 3);
		assertEquals("借阅图书", text(row(mine, 0), R.id.tv_leave_reason));
		// 09:05 to 11:35 is two and a half hours, shown as 2.5h.
		assertEquals("2026-12-30 09:05 至 2026-12-30 11:35 共 2.5h", text(row(mine, 0), R.id.tv_leave_time));
		assertEquals(R.drawable.shz, shadowOf(row(mine, 0).findViewById(R.id.iv_leave_status).getBackground()).getCreatedFromResId());

		// The chosen approver logs in and finds the new request first among three pending
		// approvals.
		ListView queue = tab(openCars("teacher2"), 1, 3);
		assertEquals("借阅图书", text(row(queue, 0), R.id.tv_leave_reason));
	}

	private static void setTime(CarManagerAddActivity add, int field, int hour, int minute) {
		add.findViewById(field).performClick();
		// The field opens one alert dialog holding both a date picker and a time picker;
		// DatePicker months count from zero, so 11 is December.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2026, 11, 30);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
		time.setHour(hour);
		time.setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theApproverAgreesOrRefusesAndTheStatusMovesOn() {
		CarManageActivity cars = openCars("teacher");
		ListView approvals = tab(cars, 1, 2);
		clickRow(approvals, 0);
		CarManagerDetailActivity detail = Screens.next(cars);
		// The detail shows the pending status and a time range written without the spaces used in
		// list rows.
		assertEquals("审核中", text(detail, R.id.car_spzt));
		assertEquals("2026-12-21 09:00至2026-12-21 11:30 共2.5h", text(detail, R.id.car_jhycsj));
		detail.findViewById(R.id.bt_car_ty).performClick();
		// Agreeing is confirmed by its toast before the second decision is tried.
		waitFor(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
		// the screen is not refreshed, so a second decision reaches the server, which refuses it
		detail.findViewById(R.id.bt_car_bh).performClick();
		waitFor(() -> "驳回失败".equals(ShadowToast.getTextOfLatestToast()));

		// The applicant's own list now shows the request with the agreed badge and, in its detail,
		// the approver's opinion.
		CarManageActivity applicant = openCars("teacher2");
		ListView applied = tab(applicant, 0, 2);
		View row = row(applied, 0);
		assertEquals("接送数学竞赛学生", text(row, R.id.tv_leave_reason));
		assertEquals(R.drawable.yty, shadowOf(row.findViewById(R.id.iv_leave_status).getBackground()).getCreatedFromResId());
		clickRow(applied, 0);
		CarManagerDetailActivity mine = Screens.next(applicant);
		assertEquals("同意", text(mine, R.id.car_spjy));
		assertEquals(View.GONE, mine.findViewById(R.id.ly_shenpi).getVisibility());
	}

	@Test
	public void aRecycledRowLosesTheOldBadge() {
		ListView mine = tab(openCars("teacher"), 0, 2);
		// Screens.unwrap gets at the CarapplayAdapter so data can be set on it directly.
		CarapplayAdapter adapter = (CarapplayAdapter) Screens.unwrap(mine.getAdapter());
		View recycled = row(mine, 0);
		MjCar none = new MjCar();
		none.setRemark("");
		adapter.setData(Arrays.asList(none), false);
		// Reusing a row that showed a badge for an item whose remark is empty must leave no status
		// background, proving the adapter clears it.
		assertNull(adapter.getView(0, recycled, mine).findViewById(R.id.iv_leave_status).getBackground());
	}
}
