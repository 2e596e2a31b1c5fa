/*
 * Tests the general-affairs repair screens under Robolectric against the stub server, which is
 * reset before each test. Tests that need a user log in with a test account first. They then open
 * the manager or a detail screen, wait with waitFor for the asynchronous loads, and check tabs,
 * list rows, toasts and the rows of the Store's "general" table. Requests are seeded or read
 * through GeneralTestSupport, and detail screens get a request through the MjGeneral row that its
 * row() builds. The tabs and buttons asserted here change with the logged-in account, so each
 * login comes before the screen it affects is opened.
 */
package com.ixnotix.general;

import static com.ixnotix.AppTestSupport.login;
import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.general.GeneralTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.leave.Screens;
import com.ixnotix.main.FunctionType;
import com.ixnotix.main.teacher.GenearlAddActivity;
import com.ixnotix.main.teacher.GenearlApplyDetailActivity;
import com.ixnotix.main.teacher.GenearlBXSLDetailActivity;
import com.ixnotix.main.teacher.GenearlDetailActivity;
import com.ixnotix.main.teacher.GenearlWXDDetailActivity;
import com.ixnotix.main.teacher.GeneralEvaluatActivity;
import com.ixnotix.main.teacher.GeneralManagerActivity;
import com.ixnotix.main.teacher.adapter.GeneralAdapter;
import com.ixnotix.widget.BackTitleFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.google.gson.JsonObject;

import stubserver.Store;

/** The repair manager's tabs and the requester's own repair requests. */
@RunWith(RobolectricTestRunner.class)
public class GeneralRequestTest {

	@Before
	public void setUp() {
		// Runs before every test, so the Store edits a test makes (a changed power, a deleted or
		// withdrawn request) are not what the next test starts from.
		AppTestSupport.resetServer();
	}

	/** The repair manager as the home grid's 总务维修 item opens it. */
	static GeneralManagerActivity manager() {
		return (GeneralManagerActivity) Screens.openFromHome(FunctionType.ZWWX_T);
	}

	/**
	 * Counts the pages the ViewPager's adapter holds, which is how many tabs the current user was
	 * given; it fails if the pager has no adapter yet.
	 */
	static int pages(Activity m) {
		return ((ViewPager) m.findViewById(R.id.leave_vpContent)).getAdapter().getCount();
	}

	@Test
	public void tabsFollowTheUsersPowers() {
		login("teacher2", "123456");
		GeneralManagerActivity m = manager();
		// A plain requester gets no title bar to switch tabs and a single page.
		assertEquals(View.GONE, m.findViewById(R.id.lyTitle).getVisibility());
		assertEquals(1, pages(m));

		// The repair account gets two pages, with the tv_dsp tab hidden and the tv_wxd tab shown.
		login("repair", "123456");
		m = manager();
		assertEquals(2, pages(m));
		assertEquals(View.GONE, m.findViewById(R.id.tv_dsp).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.tv_wxd).getVisibility());

		login("teacher", "123456");
		assertEquals(3, pages(manager()));

		// an administrator who repairs nothing: page 1 is the acceptance tab, and it is highlighted
		Store.find("party", "partyid", "t1").getAsJsonObject("power").addProperty("getRepair", "0");
		login("teacher", "123456");
		m = manager();
		assertEquals(2, pages(m));
		m.findViewById(R.id.tv_dsp).performClick();
		// The condition is true at once and only takes the test through waitFor before the tab
		// colours are read.
		waitFor(() -> true);
		int selected = m.getResources().getColor(R.color.main_menu_select);
		assertEquals(selected, ((TextView) m.findViewById(R.id.tv_dsp)).getCurrentTextColor());
		// The apply tab must not share the selected colour, so only the clicked tab counts as
		// highlighted.
		assertTrue(selected != ((TextView) m.findViewById(R.id.tv_apply)).getCurrentTextColor());
	}

	@Test
	public void myRequestsPageNewestFirstAndOpen() {
		// Adds nine deep copies of request 1 with CREATETIME days 1 to 9. The copies leave the
		// stored request itself unchanged, and the "0" + (i + 1) form gives a valid two-digit day
		// only while i + 1 stays below 10.
		for (int i = 0; i < 9; i++) {
			JsonObject r = GeneralTestSupport.request("1").deepCopy();
			r.addProperty("CREATETIME", "2024-01-0" + (i + 1) + " 08:00:00");
			Store.add("general", r);
		}
		login("teacher2", "123456");
		GeneralManagerActivity m = manager();
		ListView lv = page(m, GeneralAdapter.class);
		// The first page shows 10 rows; the pull-up below loads the next page, bringing the list
		// to 12.
		waitFor(() -> rows(lv) == 10);
		assertEquals("更换灯管", rowText(lv, 0, R.id.tv_general_title).getText().toString());
		assertEquals("后排两根灯管不亮", rowText(lv, 0, R.id.tv_general_reason).getText().toString());
		assertEquals("投影幕上方灯管闪烁", rowText(lv, 1, R.id.tv_general_reason).getText().toString());
		((PullToRefreshListView) ((View) lv.getParent().getParent())).pullUp();
		waitFor(() -> rows(lv) == 12);

		clickRow(lv, 0);
		// Clicking row 0 starts the detail screen; next() builds it from the intent that was just
		// started.
		GenearlApplyDetailActivity d = next(m, GenearlApplyDetailActivity.class);
		// bt2 becomes visible only once the detail has loaded, and for a pending request it offers
		// cancellation.
		waitFor(() -> d.findViewById(R.id.bt2).getVisibility() == View.VISIBLE);
		assertEquals("故障信息:后排两根灯管不亮", text(d, R.id.ge_gzxx));
		assertEquals("报修人:刘强", text(d, R.id.ge_bxr));
		assertEquals("报修状态:待审核", text(d, R.id.ge_bxzt));
		assertEquals("取消申请", text(d, R.id.bt2));
	}

	@Test
	public void submitRequestWithPhoto() throws Exception {
		login("teacher2", "123456");
		// External storage is marked mounted before the activity is set up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GenearlAddActivity a = Robolectric.buildActivity(GenearlAddActivity.class).setup().get();
		BackTitleFrameLayout top = (BackTitleFrameLayout) a.findViewById(R.id.ly_top);
		// The right title button submits; an empty form is refused with the completeness toast.
		top.getTvRight().performClick();
		assertEquals("所有项都请填写完整", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.ge_bmmc).performClick();
		// The department picker fills asynchronously, so offeredOrNull lets waitFor poll until the
		// dialog lists all three entries.
		waitFor(() -> "总务处,教务处,初三年级组".equals(offeredOrNull()));
		pick("总务处");
		a.findViewById(R.id.ge_wxxm).performClick();
		waitFor(() -> "更换灯管,水龙头维修,课桌椅维修".equals(offeredOrNull()));
		pick("水龙头维修");
		// Choosing a repair item fills in its price, here 50.
		assertEquals("50", text(a, R.id.ge_wxjg));
		((EditText) a.findViewById(R.id.ge_bxdd)).setText("三楼教师办公室");
		((EditText) a.findViewById(R.id.ge_bxxx)).setText("洗手池水龙头断了");
		// Choosing another department after the item makes the next submit fail, so the item must
		// be picked again before the form is complete.
		a.findViewById(R.id.ge_bmmc).performClick();
		waitFor(() -> "总务处,教务处,初三年级组".equals(offeredOrNull()));
		pick("教务处");
		top.getTvRight().performClick();
		assertEquals("所有项都请填写完整", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.ge_wxxm).performClick();
		waitFor(() -> "更换灯管,水龙头维修,课桌椅维修".equals(offeredOrNull()));
		pick("水龙头维修");

		// With storage removed, the camera button only shows the SD-card toast; storage is then
		// remounted for the album path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a.findViewById(R.id.bt_paizhao).performClick();
		assertEquals("请安装SD卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.bt_xiance).performClick();
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		while (!Intent.ACTION_GET_CONTENT.equals(album.getAction())) {
			album = shadowOf(a).getNextStartedActivityForResult().intent; // the login's start of MainActivity comes first
		}
		// Writes a real 40x30 PNG so the Uri returned to the activity points at a decodable image;
		// the photo grid then holds one entry.
		File picked = File.createTempFile("picked", ".png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(1, ((android.widget.GridView) a.findViewById(R.id.caremaView)).getAdapter().getCount());

		top.getTvRight().performClick();
		// the upload thread posts its toast, then finishes: wait for both
		waitFor(() -> a.isFinishing() && "成功".equals(ShadowToast.getTextOfLatestToast()));
		// Finds the saved request by its unique info text. It checks that the applicant is t2 and
		// that REVIEWED is "0". It also checks that repairimg is one .jpg name with no comma, so
		// exactly one image was stored even though a PNG was picked.
		JsonObject r = Store.filter("general", o -> "洗手池水龙头断了".equals(Store.str(o, "REPAIRINFO"))).get(0);
		assertEquals("t2", Store.str(r, "APPLYMAN"));
		assertEquals("水龙头维修", Store.str(r, "REPAIRNAME"));
		assertEquals("0", Store.str(r, "REVIEWED"));
		String img = Store.str(r, "repairimg");
		assertTrue(img, img.endsWith(".jpg") && !img.contains(","));
	}

	/**
	 * offered() throws while no SelectDilaog or list exists yet, for example through a failed cast
	 * or null; returning null instead keeps waitFor polling rather than failing.
	 */
	static String offeredOrNull() {
		try {
			return offered();
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Test
	public void editWithoutPhotosClosesTheDetailAndWithdrawAsksTheAdministrator() {
		login("teacher2", "123456");
		// Request 3 is in a state where bt1 offers editing and bt2 offers withdrawal.
		GenearlApplyDetailActivity d = start(GenearlApplyDetailActivity.class, row("3"));
		waitFor(() -> "申请撤销".equals(text(d, R.id.bt2)));
		assertEquals("修改", text(d, R.id.bt1));
		d.findViewById(R.id.bt1).performClick();
		// The edit screen is started for result, so its intent comes from the for-result queue and
		// it is built by hand.
		Intent edit = shadowOf(d).getNextStartedActivityForResult().intent;
		GenearlDetailActivity e = Robolectric.buildActivity(GenearlDetailActivity.class, edit).setup().get();
		assertEquals("行政楼会议室", text(e, R.id.ge_bxdd));
		((EditText) e.findViewById(R.id.ge_bxdd)).setText("行政楼二楼会议室");
		e.findViewById(R.id.bt_ok).performClick();
		waitFor(e::isFinishing);
		assertEquals("行政楼二楼会议室", Store.str(GeneralTestSupport.request("3"), "REPAIRADDRESS"));
		// Saving sets result code 2000, and passing that code back to the detail makes it finish.
		assertEquals(2000, shadowOf(e).getResultCode());
		shadowOf(d).receiveResult(edit, 2000, null);
		assertTrue(d.isFinishing());

		GenearlApplyDetailActivity again = start(GenearlApplyDetailActivity.class, row("3"));
		waitFor(() -> "申请撤销".equals(text(again, R.id.bt2)));
		again.findViewById(R.id.bt2).performClick();
		waitFor(again::isFinishing);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// Withdrawal keeps the row and sets REVIEWED to "-1", unlike cancelling, which deletes it.
		assertEquals("-1", reviewed("3"));
	}

	@Test
	public void detailScreensOpenedWithoutARequestClose() {
		// A bare Activity starts each detail screen through startUI without a DATA extra, and
		// every screen must finish during setup.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		GenearlDetailActivity.startUI(from);
		assertTrue(next(from, GenearlDetailActivity.class).isFinishing());
		GenearlApplyDetailActivity.startUI(from);
		assertTrue(next(from, GenearlApplyDetailActivity.class).isFinishing());
		GenearlWXDDetailActivity.startUI(from);
		assertTrue(next(from, GenearlWXDDetailActivity.class).isFinishing());
		GenearlBXSLDetailActivity.startUI(from);
		assertTrue(next(from, GenearlBXSLDetailActivity.class).isFinishing());
	}

	@Test
	public void cancelAPendingRequestDeletesIt() {
		login("teacher2", "123456");
		GenearlApplyDetailActivity d = start(GenearlApplyDetailActivity.class, row("1"));
		waitFor(() -> "取消申请".equals(text(d, R.id.bt2)));
		d.findViewById(R.id.bt2).performClick();
		waitFor(d::isFinishing);
		// Cancelling a pending request removes it from the Store, so request() finds nothing.
		assertNull(GeneralTestSupport.request("1"));
	}

	@Test
	public void evaluateAFinishedRepairThenSeeTheEvaluation() {
		login("teacher2", "123456");
		GenearlApplyDetailActivity d = start(GenearlApplyDetailActivity.class, row("2"));
		waitFor(() -> "评价".equals(text(d, R.id.bt2)));
		d.findViewById(R.id.bt2).performClick();
		GeneralEvaluatActivity e = next(d, GeneralEvaluatActivity.class);
		((RatingBar) e.findViewById(R.id.clsubar)).setRating(5);
		((RatingBar) e.findViewById(R.id.mycdbar)).setRating(4);
		((RatingBar) e.findViewById(R.id.fwtdbar)).setRating(3);
		((RatingBar) e.findViewById(R.id.pjbar)).setRating(4);
		e.findViewById(R.id.bt_ok).performClick();
		// The ratings alone are not enough; submitting without feedback text is refused.
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.ev_fk)).setText("师傅很负责");
		e.findViewById(R.id.bt_ok).performClick();
		waitFor(e::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		// A successful evaluation sets REVIEWED of request 2 to "3".
		assertEquals("3", reviewed("2"));

		GeneralEvaluatActivity seen = start(GeneralEvaluatActivity.class, row("2"));
		assertEquals("已评价", ((BackTitleFrameLayout) seen.findViewById(R.id.ly_top)).getTvTitle().getText().toString());
		assertEquals(View.GONE, seen.findViewById(R.id.bt_ok).getVisibility());
		// Reopening request 2 shows the read-only view. The saved ratings arrive asynchronously,
		// so the test waits on one bar and reads the others without waiting, relying on them being
		// set by the same load.
		waitFor(() -> ((RatingBar) seen.findViewById(R.id.fwtdbar)).getRating() == 3f);
		assertEquals(5f, ((RatingBar) seen.findViewById(R.id.clsubar)).getRating(), 0f);
	}
}
