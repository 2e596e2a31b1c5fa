/*
 * Exercises the repair workflow against the stub server, which is reset before each test. It
 * covers an administrator's acceptance detail, dispatch to repairmen and decisions on receive
 * records, and a repairman's work-order detail with material registration. List tests open the
 * repair manager from the home grid, while most detail tests start a screen straight from a stored
 * request using the GeneralTestSupport helpers. Each action waits for the screen to finish or for
 * a toast, then reads the request's review state or an assignment's state back from the Store.
 * Some tests edit REVIEWED in the Store directly to put a request into a state the screen must
 * react to.
 */
package com.ixnotix.general;

import static com.ixnotix.AppTestSupport.login;
import static com.ixnotix.AppTestSupport.waitFor;
import static com.ixnotix.general.GeneralTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.leave.Screens;
import com.ixnotix.main.FunctionType;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.GenearlBXSLDetailActivity;
import com.ixnotix.main.teacher.GenearlGetGoodsActivity;
import com.ixnotix.main.teacher.GenearlWXDDetailActivity;
import com.ixnotix.main.teacher.GeneralBaoxiuFenpeiActivity;
import com.ixnotix.main.teacher.GeneralJDRecordActivity;
import com.ixnotix.main.teacher.GeneralManagerActivity;
import com.ixnotix.main.teacher.GeneralRecordActivity;
import com.ixnotix.main.teacher.GeneralWebviewActivity;
import com.ixnotix.main.teacher.adapter.GeneralBaoxiuAdapter;
import com.ixnotix.main.teacher.adapter.GeneralBaoxiuWXDAdapter;
import com.ixnotix.widget.BackTitleFrameLayout;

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

import stubserver.Store;

/** The administrator's acceptance and dispatch, the repairman's work orders and materials. */
@RunWith(RobolectricTestRunner.class)
public class GeneralHandlingTest {

	@Before
	public void setUp() {
		// Tests change and delete requests and assignments, so the server is restored before each
		// one.
		AppTestSupport.resetServer();
	}

	/** The repair manager as the home grid's 总务维修 item opens it. */
	static GeneralManagerActivity manager() {
		// The cast relies on the repair item opening GeneralManagerActivity.
		return (GeneralManagerActivity) Screens.openFromHome(FunctionType.ZWWX_T);
	}

	static BackTitleFrameLayout top(android.app.Activity a) {
		// The title bar's right-hand text is the submit control on the dispatch and materials
		// screens.
		return (BackTitleFrameLayout) a.findViewById(R.id.ly_top);
	}

	/** Types a reason into the open ToastDialog and confirms it. */
	static void confirm(String reason) {
		// Unlike a plain helper, this always types the given reason, so an empty string tests the
		// empty check.
		ToastDialog d = (ToastDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.tv_edit_content)).setText(reason);
		// No idle follows, so callers wait for a toast or for the screen to finish.
		d.findViewById(R.id.bt_imei_ok).performClick();
	}

	@Test
	public void acceptanceQueueShowsTheSchoolsRequestsToTheAdministratorOnly() {
		login("teacher", "123456");
		GeneralManagerActivity m = manager();
		ListView lv = page(m, GeneralBaoxiuAdapter.class);
		// The administrator sees all five requests.
		waitFor(() -> rows(lv) == 5);
		assertEquals("后排两根灯管不亮", rowText(lv, 0, R.id.tv_general_reason).getText().toString());
		clickRow(lv, 0);
		GenearlBXSLDetailActivity d = next(m, GenearlBXSLDetailActivity.class);
		// The detail's button labels are set only after its data loads, so every detail test first
		// waits for a label.
		waitFor(() -> "审核不通过".equals(text(d, R.id.bt2)));
		assertEquals("分配接单", text(d, R.id.bt1));
		assertEquals("刘强", text(d, R.id.ge_bxr));
		assertEquals("后排两根灯管不亮", text(d, R.id.ge_gzxx));

	}

	@Test
	public void refuseAPendingRequestAndDecideOnWithdrawals() {
		login("teacher", "123456");
		GenearlBXSLDetailActivity d = start(GenearlBXSLDetailActivity.class, row("1"));
		waitFor(() -> "审核不通过".equals(text(d, R.id.bt2)));
		d.findViewById(R.id.bt2).performClick();
		waitFor(d::isFinishing);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		// Refusing the pending request sets REVIEWED to 5, after which the detail offers deletion
		// instead.
		assertEquals("5", reviewed("1"));

		GenearlBXSLDetailActivity refused = start(GenearlBXSLDetailActivity.class, row("1"));
		waitFor(() -> "删除".equals(text(refused, R.id.bt1)));
		refused.findViewById(R.id.bt1).performClick();
		waitFor(refused::isFinishing);
		// Deleting removes request 1 from the Store.
		assertNull(GeneralTestSupport.request("1"));

		GeneralTestSupport.request("3").addProperty("REVIEWED", "-1"); // the requester asked to withdraw it
		GenearlBXSLDetailActivity w = start(GenearlBXSLDetailActivity.class, row("3"));
		waitFor(() -> "不同意撤销".equals(text(w, R.id.bt2)));
		w.findViewById(R.id.bt2).performClick();
		waitFor(w::isFinishing);
		// Refusing the withdrawal sets REVIEWED to 6.
		assertEquals("6", reviewed("3"));
		// a decision the request's state no longer allows is refused by the server, and the screen stays
		GeneralTestSupport.request("3").addProperty("REVIEWED", "-1");
		GenearlBXSLDetailActivity late = start(GenearlBXSLDetailActivity.class, row("3"));
		waitFor(() -> "同意撤销".equals(text(late, R.id.bt1)));
		// The state is changed behind the open screen, so the click sends a decision the server no
		// longer allows.
		GeneralTestSupport.request("3").addProperty("REVIEWED", "6");
		late.findViewById(R.id.bt1).performClick();
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		// On a refused decision the screen stays open and the stored state is unchanged.
		assertTrue(!late.isFinishing());
		assertEquals("6", reviewed("3"));
	}

	@Test
	public void assignRepairmenThenTheDetailCloses() {
		login("teacher", "123456");
		GenearlBXSLDetailActivity d = start(GenearlBXSLDetailActivity.class, row("1"));
		waitFor(() -> "分配接单".equals(text(d, R.id.bt1)));
		d.findViewById(R.id.bt1).performClick();
		Intent assign = shadowOf(d).getNextStartedActivityForResult().intent;
		// The dispatch screen receives the request id in the DATA extra.
		assertEquals("1", assign.getStringExtra("DATA"));
		GeneralBaoxiuFenpeiActivity f = Robolectric.buildActivity(GeneralBaoxiuFenpeiActivity.class, assign).setup().get();
		ListView lv = list(f);
		waitFor(() -> rows(lv) == 3);
		// With no repairman chosen, the submit tap sends nothing and the screen stays.
		top(f).getTvRight().performClick(); // nothing chosen: nothing sent
		clickRow(lv, 2); // 王芳, id sv12
		// Adapter positions include one leading row, so getView(3) is the row clickRow(lv, 2)
		// chose and getView(1) is the first repairman.
		ImageView first = (ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.choseIV);
		ImageView third = (ImageView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.choseIV);
		assertEquals(R.drawable.icon_confirm_able, shadowOf(third.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_confirm_unable, shadowOf(first.getDrawable()).getCreatedFromResId()); // not taken for sv12

		f.findViewById(R.id.query_categry).performClick();
		// Switching the category to item 1 reloads the list with the single outside repairman; the
		// earlier choice is kept.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 校外
		waitFor(() -> rows(lv) == 1 && "孙师傅".equals(rowText(lv, 0, R.id.tv_general_title).getText().toString()));
		assertEquals("水暖工  校外", rowText(lv, 0, R.id.tv_general_time).getText().toString());
		clickRow(lv, 0);
		top(f).getTvRight().performClick();
		waitFor(f::isFinishing);
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6", reviewed("1"));
		// Both choices are sent, so request 1 gets two assignment records and REVIEWED becomes 6.
		assertEquals(2, Store.filter("general", o -> "assign".equals(Store.str(o, "kind")) && "1".equals(Store.str(o, "receiveid"))).size());
		// Passing the dispatch result back closes the acceptance detail.
		shadowOf(d).receiveResult(assign, shadowOf(f).getResultCode(), null);
		assertTrue(d.isFinishing());
	}

	@Test
	public void receiveRecordsOfferTheDecisionsEachStateAllows() {
		login("teacher", "123456");
		GenearlBXSLDetailActivity d = start(GenearlBXSLDetailActivity.class, row("5"));
		waitFor(() -> "接单记录".equals(text(d, R.id.bt2)));
		d.findViewById(R.id.bt2).performClick();
		GeneralJDRecordActivity r = next(d, GeneralJDRecordActivity.class);
		ListView lv = list(r);
		waitFor(() -> rows(lv) == 3);
		// rows: 赵刚 已接单, 孙师傅 申请重新分配, 王芳 申请流转
		View accepted = lv.getAdapter().getView(1, null, lv), redo = lv.getAdapter().getView(2, null, lv), transfer = lv.getAdapter().getView(3, null, lv);
		// Each record state shows its own buttons: none to cancel on an accepted one, cancel and
		// continue on a reassign request, agree and continue on a transfer request.
		assertEquals(View.GONE, accepted.findViewById(R.id.canceltext).getVisibility());
		assertEquals(View.VISIBLE, redo.findViewById(R.id.canceltext).getVisibility());
		assertEquals(View.VISIBLE, redo.findViewById(R.id.jixutext).getVisibility());
		assertEquals(View.VISIBLE, transfer.findViewById(R.id.tongyitext).getVisibility());
		assertEquals(View.VISIBLE, transfer.findViewById(R.id.jixutext).getVisibility());
		assertEquals("申请流转", ((android.widget.TextView) transfer.findViewById(R.id.tv_general_statue)).getText().toString());

		transfer.findViewById(R.id.tongyitext).performClick();
		waitFor(r::isFinishing);
		// Agreeing to the transfer sets assignment 16 to state 4 and closes the screen.
		assertEquals("4", assignState("16"));

		// Each decision closes the records screen, so a fresh one is built for request 5 before
		// the next decision.
		GeneralJDRecordActivity r2 = Robolectric.buildActivity(GeneralJDRecordActivity.class, new Intent().putExtra("id", "5")).setup().get();
		ListView lv2 = list(r2);
		waitFor(() -> rows(lv2) == 3);
		lv2.getAdapter().getView(2, null, lv2).findViewById(R.id.jixutext).performClick();
		waitFor(r2::isFinishing);
		// Continuing the reassign request puts assignment 15 back to state 0.
		assertEquals("0", assignState("15"));

		GeneralJDRecordActivity r3 = Robolectric.buildActivity(GeneralJDRecordActivity.class, new Intent().putExtra("id", "5")).setup().get();
		ListView lv3 = list(r3);
		waitFor(() -> rows(lv3) == 3);
		lv3.getAdapter().getView(2, null, lv3).findViewById(R.id.canceltext).performClick();
		waitFor(r3::isFinishing);
		// Cancelling deletes assignment 15.
		assertNull(assignState("15"));
	}

	@Test
	public void repairmanReceivesAndFinishesAWorkOrder() {
		login("repair", "123456");
		GeneralManagerActivity m = manager();
		ListView lv = page(m, GeneralBaoxiuWXDAdapter.class);
		waitFor(() -> rows(lv) == 3);
		assertEquals("投影幕上方灯管闪烁", rowText(lv, 0, R.id.tv_general_reason).getText().toString());
		clickRow(lv, 0);
		GenearlWXDDetailActivity w = next(m, GenearlWXDDetailActivity.class);
		waitFor(() -> "接单".equals(text(w, R.id.bt1)));
		assertEquals("投影幕上方灯管闪烁", text(w, R.id.ge_gzxx));
		w.findViewById(R.id.bt1).performClick();
		waitFor(w::isFinishing);
		// Receiving sets the assignment to 1 and the request's REVIEWED to 1; finishing with a
		// text sets them to 3 and 2.
		assertEquals("1", assignState("12"));
		assertEquals("1", reviewed("3"));

		GenearlWXDDetailActivity w2 = start(GenearlWXDDetailActivity.class, row("3"));
		waitFor(() -> "完成".equals(text(w2, R.id.bt1)));
		w2.findViewById(R.id.bt1).performClick();
		confirm("已更换灯管");
		waitFor(w2::isFinishing);
		assertEquals("3", assignState("12"));
		assertEquals("2", reviewed("3"));
	}

	@Test
	public void reassignRequestCanStillBeReceived() {
		login("repair", "123456");
		GenearlWXDDetailActivity w = start(GenearlWXDDetailActivity.class, row("3"));
		waitFor(() -> "申请重分配".equals(text(w, R.id.bt2)));
		w.findViewById(R.id.bt2).performClick();
		confirm("");
		// The empty check is local, so the toast is read at once without waiting.
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
		w.findViewById(R.id.bt2).performClick();
		confirm("人在外校");
		waitFor(w::isFinishing);
		// A reasoned reassign request sets the assignment to 5.
		assertEquals("5", assignState("12"));

		GenearlWXDDetailActivity again = start(GenearlWXDDetailActivity.class, row("3"));
		// The request can still be received, but the reassign button is hidden.
		waitFor(() -> "接单".equals(text(again, R.id.bt1)) && again.findViewById(R.id.bt2).getVisibility() == View.GONE);
		again.findViewById(R.id.bt1).performClick();
		waitFor(again::isFinishing);
		assertEquals("1", assignState("12"));
	}

	@Test
	public void registerMaterialsAndSeeTheRecords() throws Exception {
		login("repair", "123456");
		GenearlWXDDetailActivity w = start(GenearlWXDDetailActivity.class, row("5"));
		waitFor(() -> "领取物品".equals(text(w, R.id.bt3)));
		w.findViewById(R.id.bt3).performClick();
		GenearlGetGoodsActivity g = next(w, GenearlGetGoodsActivity.class);
		g.findViewById(R.id.layout_lqry).performClick();
		// The person picker needs a role first and only shows a toast until then.
		waitFor(() -> "请先选择角色".equals(ShadowToast.getTextOfLatestToast()));
		open(g.findViewById(R.id.layout_wpmc), "LED灯管,水龙头");
		pick("LED灯管");
		// Picking an item shows its stock: 20.
		assertEquals("剩余数量: 20", text(g, R.id.ed_sysl));
		open(g.findViewById(R.id.layout_ryjs), "维修工,后勤管理员");
		pick("维修工");
		open(g.findViewById(R.id.layout_lqry), "赵刚,孙师傅");
		pick("赵刚");
		g.findViewById(R.id.layout_lqsj).performClick();
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.DatePicker) date.findViewById(R.id.date_picker)).updateDate(2024, 4, 8);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2024-05-08".equals(text(g, R.id.bt_lqsj)));
		((EditText) g.findViewById(R.id.ed_lqsl)).setText("99999999999");
		top(g).getTvRight().performClick();
		waitFor(() -> "领取数量格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) g.findViewById(R.id.ed_lqsl)).setText("25");
		top(g).getTvRight().performClick();
		waitFor(() -> "超出库存了".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) g.findViewById(R.id.ed_lqsl)).setText("2");
		top(g).getTvRight().performClick();
		waitFor(g::isFinishing);
		assertEquals("登记成功", ShadowToast.getTextOfLatestToast());

		GenearlWXDDetailActivity w2 = start(GenearlWXDDetailActivity.class, row("5"));
		waitFor(() -> "领取记录".equals(text(w2, R.id.bt4)));
		w2.findViewById(R.id.bt4).performClick();
		GeneralWebviewActivity web = next(w2, GeneralWebviewActivity.class);
		assertEquals("领取记录", ((BackTitleFrameLayout) web.findViewById(R.id.fy)).getTvTitle().getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl();
		// The web view loads the records page for request 5; its served HTML holds the new
		// registration row.
		assertTrue(url, url.contains("GeneralAction_record1.action?id=5&"));
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html, html.contains("<td>赵刚</td><td>LED灯管</td><td>2根</td><td>2024-05-08</td>"));
		}

		// the same records as a list (nothing in the app starts this screen)
		GeneralRecordActivity list = start(GeneralRecordActivity.class, row("5"));
		ListView lv = list(list);
		waitFor(() -> rows(lv) == 1);
		assertEquals("LED灯管 2 (根)", rowText(lv, 0, R.id.tv_general_wp).getText().toString());
		assertEquals("赵刚", rowText(lv, 0, R.id.tv_general_name).getText().toString());
		// Stock item m1 drops from 20 to 18 after taking 2.
		assertEquals("18", Store.str(Store.filter("general", o -> "m1".equals(Store.str(o, "id"))).get(0), "count"));
	}

	@Test
	public void documentModeShowsTheApprovalFlowPage() {
		login("teacher", "123456");
		// With the doc extra set, the web screen shows the document approval page for id 7 and the
		// logged-in user's party id.
		GeneralWebviewActivity web = Robolectric.buildActivity(GeneralWebviewActivity.class,
				new Intent().putExtra("id", "7").putExtra("doc", true)).setup().get();
		assertEquals("单据详情", ((BackTitleFrameLayout) web.findViewById(R.id.fy)).getTvTitle().getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/mobile/MjdocRoutingAction_approval.action?id=7&partyid=t1"));
	}

	/** Opens a picker whose entries load in the background, again while it is still empty (as a user would). */
	static void open(View trigger, String entries) {
		// Each poll clicks the trigger again only while the offered entries differ, which reopens
		// a picker that showed up before its entries loaded.
		waitFor(() -> {
			if (!entries.equals(offeredOrNull())) {
				trigger.performClick();
			}
			// The entries are compared as one comma-joined string, the form the calls here pass.
			return entries.equals(offeredOrNull());
		});
	}

	static String offeredOrNull() {
		try {
			// Any RuntimeException from offered() counts as nothing offered yet, so the poll
			// retries instead of failing.
			return offered();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
