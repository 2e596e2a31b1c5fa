/*
 * Robolectric tests for the teacher's salary list, salary slip and work log screens, run against a
 * stub server that is reset and logged in as the teacher before each test. Each test builds an
 * activity and waits for its asynchronous loads with `waitFor`. It then follows the `Intent` the
 * activity started into the next screen, and checks the shown text or the rows in `Store`. The
 * static list helpers here are shared with `ScoresTest`, and they all correct for the header row
 * that the pull-to-refresh list adds.
 */
package com.ixnotix.teacher;

import static com.ixnotix.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.main.teacher.AddWorkActivity;
import com.ixnotix.main.teacher.DoubleDatePickerDialog;
import com.ixnotix.main.teacher.SalaryActivity;
import com.ixnotix.main.teacher.SalaryDetailActivity;
import com.ixnotix.main.teacher.WorkListActivity;
import com.ixnotix.utils.FrameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubserver.Store;

/** Salary list and slip, work log list and entry. */
@RunWith(RobolectricTestRunner.class)
public class SalaryWorkTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
		// Each test needs the teacher's session, because the salary and work log requests run as
		// that account.
		loginTeacher();
	}

	/** Logs in as the teacher and forgets the screens the login started. */
	static void loginTeacher() {
		Activity login = AppTestSupport.login("teacher", "123456");
		// The empty loop drains the started-activity queue that the login filled. Later
		// `getNextStartedActivity` calls then return only screens opened by the test itself.
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
	}

	static ListView list(Activity a) {
		// `PullToRefreshListView` wraps a plain `ListView`, and the adapter, headers and item
		// clicks all live on that inner view.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Rows of the list (without the pull header). */
	static int rows(Activity a) {
		ListView lv = list(a);
		// The adapter count includes header views, so they are subtracted. Before the first load
		// there is no adapter, which counts as zero rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	static TextView rowText(Activity a, int row, int id) {
		ListView lv = list(a);
		// Row indexes from callers skip the header, so the header count is added back before
		// asking the adapter for the view.
		return (TextView) lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv).findViewById(id);
	}

	static void clickRow(Activity a, int row) {
		ListView lv = list(a);
		int pos = row + lv.getHeaderViewsCount();
		// Clicking goes through `performItemClick` with the header-adjusted position, so the
		// activity's item listener sees the same position a real tap would give.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	/** Picks a range in the open DoubleDatePickerDialog and confirms it. */
	static void pickRange(int y1, int m1, int d1, int y2, int m2, int d2) {
		// This expects the search icon to have just opened the dialog, so the latest dialog is the
		// range picker.
		DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(y1, m1 - 1, d1);
		((DatePicker) dialog.findViewById(R.id.datePickerEnd)).updateDate(y2, m2 - 1, d2);
		// The positive button is what applies the range, which sets the filter and starts a new
		// query.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void salaryListPagesFiltersAndOpensTheSlip() {
		SalaryActivity a = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		// The first page holds ten slips, and pulling up loads the remaining two, giving twelve.
		waitFor(() -> rows(a) == 10);
		assertEquals("12", rowText(a, 0, R.id.salaryOfmoth).getText().toString());
		assertEquals("2024", rowText(a, 0, R.id.salaryOfyear).getText().toString());
		// 3200+860+300+420+200 earned, 96+10+384+576+45 deducted
		assertEquals("4980", rowText(a, 0, R.id.salarytotal).getText().toString());
		// The deductions sum to 1111, and 4980 minus 1111 gives the net 3869 shown in
		// `salaryshifa`.
		assertEquals("1111", rowText(a, 0, R.id.salarykou).getText().toString());
		assertEquals("3869", rowText(a, 0, R.id.salaryshifa).getText().toString());
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).pullUp();
		waitFor(() -> rows(a) == 12);

		a.findViewById(R.id.iv_serche).performClick();
		pickRange(2024, 2, 1, 2024, 3, 31);
		// A range of February 1 to March 31 keeps two slips, and the newest month, March, comes
		// first.
		waitFor(() -> rows(a) == 2);
		assertEquals("2024-02-01~2024-03-31", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
		// The month column is zero-padded, so March shows as "03".
		assertEquals("03", rowText(a, 0, R.id.salaryOfmoth).getText().toString());
		// the March slip carries two extra items (800) on top of the fixed pay
		assertEquals("5780", rowText(a, 0, R.id.salarytotal).getText().toString());

		clickRow(a, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SalaryDetailActivity.class.getName(), next.getComponent().getClassName());
		// The slip screen is built from the exact `Intent` the row click produced, so it receives
		// whatever extras the list passed.
		Activity slip = Robolectric.buildActivity(SalaryDetailActivity.class, next).setup().get();
		LinearLayout extra = (LinearLayout) slip.findViewById(R.id.sd_qtkx_layout);
		// Extra items are added as child `TextView`s once the slip loads, so the test waits for
		// both to appear.
		waitFor(() -> extra.getChildCount() == 2);
		assertEquals("绩效奖:500", ((TextView) extra.getChildAt(0)).getText().toString());
		// 5780 earned minus the same 1111 deducted gives the 4669 net pay.
		assertEquals("实发工资:4669", ((TextView) slip.findViewById(R.id.sd_sfgz)).getText().toString());
		assertEquals("特岗津贴:0", ((TextView) slip.findViewById(R.id.sd_tgjt)).getText().toString());
		assertEquals("添加时间:2024-03-15", ((TextView) slip.findViewById(R.id.sd_tjsj)).getText().toString());
		assertEquals("含三月绩效", ((TextView) slip.findViewById(R.id.sd_bz)).getText().toString().trim());

		// tapping the range drops the filter
		a.findViewById(R.id.tv_time).performClick();
		// With the filter dropped, the list goes back to its first page of ten rows.
		waitFor(() -> rows(a) == 10);
	}

	@Test
	public void emptySalaryRangeIsToldToTheUser() {
		SalaryActivity a = Robolectric.buildActivity(SalaryActivity.class).setup().get();
		waitFor(() -> rows(a) == 10);
		a.findViewById(R.id.iv_serche).performClick();
		pickRange(2023, 1, 1, 2023, 12, 31);
		// An empty result gives both a toast and a dialog, and the list is left with no rows.
		waitFor(() -> "未查询到相关内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(a));
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content);
		assertEquals("未查询到相关内容,请调整日期范围", msg.getText().toString());
	}

	@Test
	public void workLogIsWrittenEditedAndDeleted() {
		WorkListActivity a = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		// The seeded log has three entries for this teacher, newest first.
		waitFor(() -> rows(a) == 3);
		assertEquals("2024年03月06日", rowText(a, 0, R.id.tv_title).getText().toString());

		// write a new entry: the title defaults to today
		a.findViewById(R.id.iv_add).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		AddWorkActivity w = Robolectric.buildActivity(AddWorkActivity.class, add).setup().get();
		EditText title = (EditText) w.findViewById(R.id.et_title);
		// The title field is filled from `FrameUtil.fomatTimeD` of the current time, so the
		// expected value is built the same way.
		assertEquals(FrameUtil.fomatTimeD(new Date()), title.getText().toString());
		((EditText) w.findViewById(R.id.et_content)).setText("听课两节，写教学反思。");
		w.findViewById(R.id.tv_ok).performClick();
		// Saving finishes the editor once the server answers, and only then is the toast set.
		waitFor(w::isFinishing);
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		// A fresh list activity is built so that its load includes the new entry, which takes the
		// list to four rows.
		WorkListActivity b = Robolectric.buildActivity(WorkListActivity.class).setup().get();
		waitFor(() -> rows(b) == 4);
		// The new row receives id "5" in the stub store, and the edit and delete steps below find
		// it by that id.
		assertEquals("听课两节，写教学反思。", Store.str(Store.find("worklog", "id", "5"), "content"));
		assertEquals(title.getText().toString(), rowText(b, 0, R.id.tv_title).getText().toString());

		// edit it
		clickRow(b, 0);
		// Tapping a row reopens the same editor with the entry's data, and saving it then sends an
		// update, not a new post.
		AddWorkActivity e = Robolectric.buildActivity(AddWorkActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
		assertEquals("听课两节，写教学反思。", ((EditText) e.findViewById(R.id.et_content)).getText().toString());
		((EditText) e.findViewById(R.id.et_title)).setText("教研日");
		e.findViewById(R.id.tv_ok).performClick();
		waitFor(e::isFinishing);
		assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("教研日", Store.str(Store.find("worklog", "id", "5"), "title"));

		// delete it, after the confirmation
		ListView lv = list(b);
		// The delete icon sits inside the row view, so it is clicked directly on the adapter's
		// view for the first data row.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_dele).performClick();
		TextView ask = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content);
		assertEquals("删除之后无法补发,需要编辑可点击直接编辑", ask.getText().toString());
		// Deletion only happens after the confirm button in the dialog is clicked, and the list
		// then drops back to three rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_imei_ok).performClick();
		waitFor(() -> rows(b) == 3);
		assertTrue(Store.find("worklog", "id", "5") == null);
	}

	@Test
	public void workLogNeedsTitleAndContent() {
		// This opens the editor with no `Intent` extras, which is the add-new case.
		AddWorkActivity w = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
		((EditText) w.findViewById(R.id.et_title)).setText("");
		// Validation runs before any request, so the toast is set synchronously and no `waitFor`
		// is needed.
		w.findViewById(R.id.tv_ok).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) w.findViewById(R.id.et_title)).setText("周一");
		w.findViewById(R.id.tv_ok).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// The table size is unchanged from the reset, so neither refused save wrote a row.
		assertEquals(4, Store.rows("worklog").size());
	}
}
