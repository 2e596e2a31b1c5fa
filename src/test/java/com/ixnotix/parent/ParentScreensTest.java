/*
 * Robolectric tests of the parent's screens: attendance, conduct notes, classroom summaries, score
 * query and analysis, homework and timetable. Every test starts from a reset server with the
 * parent logged in. It starts an activity, waits for the server data to fill its list, grid or
 * table, and checks texts, extras and WebView content. Some tests first change Store tables so the
 * server returns no rows, fewer rows or a broken row. The helpers build row views straight from
 * the adapter, click items by raw list position, and fetch URLs over HTTP to check that the server
 * serves a page.
 */
package com.ixnotix.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.R;
import com.ixnotix.bean.MjConduct;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.bean.Msg_ParentSummary;
import com.ixnotix.main.parent.ClassroomActivity;
import com.ixnotix.main.parent.ClassroomDetail;
import com.ixnotix.main.parent.CurriculumActivity;
import com.ixnotix.main.parent.KaoqinActivity;
import com.ixnotix.main.parent.PersonShowActivity;
import com.ixnotix.main.parent.PersonShowDetail;
import com.ixnotix.main.parent.ResultAnalysisActivity;
import com.ixnotix.main.parent.ResultAnalysisDetail;
import com.ixnotix.main.parent.ResultQuery;
import com.ixnotix.main.parent.ResultQueryDetail;
import com.ixnotix.main.parent.ZyfdActivity;
import com.ixnotix.main.parent.ZyfdDetail;
import com.ixnotix.main.teacher.KaoqinWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** The parent's screens against the stub server, logged in as the parent (child 张小明, class 三年级(1)班). */
@RunWith(RobolectricTestRunner.class)
public class ParentScreensTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
		AppTestSupport.login("parent", "123456");
		// Clears intents started during login, so that click and getNextStartedActivity return
		// only what the test itself started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	private static <T extends Activity> T start(Class<T> clz) {
		return Robolectric.buildActivity(clz).setup().get();
	}

	private static <T extends Activity> T start(Class<T> clz, Intent intent) {
		return Robolectric.buildActivity(clz, intent).setup().get();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row views of a list (header left out), laid out by the adapter. */
	private static View row(ListView lv, int position) {
		// Builds a fresh view through the adapter with no convertView instead of reading laid-out
		// children, so no measure or layout pass is needed. The position is shifted by the header
		// count.
		return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Intent click(Activity a, AdapterView<?> lv, int position) {
		// The position is the raw list position including headers, so with one header the first
		// item is position 1. No row view is passed. The result is null when the click starts no
		// activity.
		lv.performItemClick(null, position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Fails unless the server answers 200, so a wrong link fails here and not on the body.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void attendanceListsTheChildsRecordsAndOpensPictures() {
		KaoqinActivity a = start(KaoqinActivity.class);
		ListView lv = list(a);
		// The child has four attendance records, newest first. A record without pictures shows an
		// empty pic label, and one with pictures shows "图片".
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() == 4);
		View newest = row(lv, 0);
		assertEquals("离校：", text(newest, R.id.fx));
		assertEquals("2024-03-06 16:31:22", text(newest, R.id.tv_address));
		assertEquals("", text(newest, R.id.pic));
		assertEquals("到校：", text(row(lv, 1), R.id.fx));
		assertEquals("图片", text(row(lv, 1), R.id.pic));

		// Position 1 is the newest record, which has no pictures, so clicking it starts nothing.
		// Position 2 opens the picture screen with both file names as extras.
		assertNull(click(a, lv, 1));
		Intent pics = click(a, lv, 2);
		assertEquals(KaoqinWebviewActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals("stu1-0306-in-1.jpg", pics.getStringExtra("pic1"));
		assertEquals("stu1-0306-in-2.jpg", pics.getStringExtra("pic2"));
	}

	@Test
	public void attendanceWithoutRecordsShowsTheEmptyText() {
		// Dropping the first record and moving the rest to another student leaves this child with
		// none. The empty view must then show and the list hold no items.
		Store.table("attendance").remove(0);
		Store.rows("attendance").forEach(o -> o.addProperty("studentid", "stu2"));
		KaoqinActivity a = start(KaoqinActivity.class);
		AppTestSupport.waitFor(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount());
	}

	@Test
	public void conductPagesAndOpensTheNote() {
		PersonShowActivity a = start(PersonShowActivity.class);
		ListView lv = list(a);
		// The first page holds 10 items. Pulling up adds the single remaining one.
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 10);
		View first = row(lv, 0);
		assertEquals("2023-2024学年>三年级(1)班>张小明", text(first, R.id.tea_name));
		assertEquals("王芳", text(first, R.id.bjmc));

		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).pullUp();
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 11);

		// Position 1 is the first item. Its MjConduct travels as the serializable "ent" extra, and
		// the detail loads its HTML content into the WebView unchanged.
		Intent open = click(a, lv, 1);
		assertEquals(PersonShowDetail.class.getName(), open.getComponent().getClassName());
		MjConduct ent = (MjConduct) open.getSerializableExtra("ent");
		assertEquals("<p>能主动向老师提问。</p>", ent.getContent());
		PersonShowDetail d = start(PersonShowDetail.class, open);
		assertEquals("张小明", text(d.getWindow().getDecorView(), R.id.title));
		assertEquals(ent.getContent(), shadowOf((WebView) d.findViewById(R.id.grbx)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void classroomSummariesPageAndShowTheChildsComment() {
		ClassroomActivity a = start(ClassroomActivity.class);
		ListView lv = list(a);
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 10);
		// Summaries are listed newest first, so lesson 11 is on top. After the pull-up, lesson 1
		// is item 10 and is clicked at position 11.
		assertEquals("第11课 小数的初步认识", text(row(lv, 0), R.id.tea_name));
		assertEquals("三年级(1)班", text(row(lv, 0), R.id.bjmc));

		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).pullUp();
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 11);
		assertEquals("第1课 认识分数", text(row(lv, 10), R.id.tea_name));

		Intent open = click(a, lv, 11);
		Msg_ParentSummary ent = (Msg_ParentSummary) open.getSerializableExtra("ent");
		ClassroomDetail d = start(ClassroomDetail.class, open);
		assertEquals("第1课 认识分数", text(d.getWindow().getDecorView(), R.id.title));
		// The detail shows only this child's comment, and the entity's personShow points at the
		// logged-in child's student id.
		assertEquals("<p>张小明：认识分数掌握得不错。</p>", shadowOf((WebView) d.findViewById(R.id.grbx)).getLastLoadDataWithBaseURL().data);
		assertEquals("stu1", ent.getPersonShow().getStuid());
	}

	@Test
	public void aFailedPullUpStopsTheSpinnerAndTheSamePageIsAskedAgain() {
		ClassroomActivity a = start(ClassroomActivity.class);
		ListView lv = list(a);
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 10);
		// A non-object row in the summary table makes the next page request fail. The spinner must
		// still stop.
		JsonPrimitive broken = new JsonPrimitive(0);
		Store.table("summary").add(broken);
		ptr.pullUp();
		AppTestSupport.waitFor(() -> !ptr.isRefreshing());
		Store.table("summary").remove(broken);
		// Once the broken row is gone, a second pull-up yields the 11th item, so the failed load
		// did not move the page counter past the missing page.
		ptr.pullUp();
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 11);
	}

	@Test
	public void scoreQueryListsTheChildsExamsThenTheScoresOfOne() {
		ResultQuery a = start(ResultQuery.class);
		ListView lv = list(a);
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 4);
		assertEquals("2023-2024学年第一学期期末考试", text(row(lv, 0), R.id.tv_address));

		// Position 1 is the newest exam, whose id travels as "etcid".
		Intent open = click(a, lv, 1);
		assertEquals("e4", open.getStringExtra("etcid"));
		ResultQueryDetail d = start(ResultQueryDetail.class, open);
		GridView gv = (GridView) d.findViewById(R.id.gv);
		AppTestSupport.waitFor(() -> gv.getAdapter().getCount() == 5);
		// Three subjects are followed by two extra tiles: total (93 + 96 + 91 = 280) and rank.
		String[] names = {"语文", "数学", "英语", "总分", "排名"}, scores = {"93", "96", "91", "280", "1"};
		for (int i = 0; i < 5; i++) {
			View tile = gv.getAdapter().getView(i, null, gv);
			assertEquals(names[i], text(tile, R.id.tv_name));
			assertEquals(scores[i], text(tile, R.id.tv_score));
		}
		assertEquals("2023-2024学年第一学期期末考试", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void scoreAnalysisPicksYearAndExamsAndLoadsTheServersChart() throws Exception {
		ResultAnalysisActivity a = start(ResultAnalysisActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		// The screen opens on the current school year with its two exams.
		AppTestSupport.waitFor(() -> lv.getCount() == 2);
		assertEquals("2023-2024学年", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		a.findViewById(R.id.iv_selectType).performClick();
		PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView yl = (ListView) years.getContentView().findViewById(R.id.lv_select);
		assertEquals(2, yl.getCount());
		// Choosing the second year in the popup reloads the exam list and retitles the screen.
		yl.performItemClick(null, 1, 1);
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == 2 && "2022-2023学年第二学期期末考试".equals(text(lv.getAdapter().getView(0, null, lv), R.id.name)));
		assertEquals("2022-2023学年", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Clicking kszffx changes the restype passed on from the default "0" to "1".
		a.findViewById(R.id.kszffx).performClick();
		a.findViewById(R.id.fx).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("e2", open.getStringExtra("etcid"));
		assertEquals("1", open.getStringExtra("restype"));

		ResultAnalysisDetail d = start(ResultAnalysisDetail.class, open);
		String url = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl();
		// The detail loads a server URL that carries the chosen exam, the restype and the
		// logged-in party id. The page fetched from that URL must name the exam and contain the
		// value 272.5.
		assertTrue(url, url.contains("analysisStr=e2&restype=1&partyid=p1"));
		String page = get(url);
		assertTrue(page, page.contains("考试总分分析") && page.contains("2022-2023学年第二学期期末考试") && page.contains("272.5"));
	}

	@Test
	public void scoreAnalysisNeedsAnExamAndSelectAllTakesEveryExam() {
		ResultAnalysisActivity a = start(ResultAnalysisActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		AppTestSupport.waitFor(() -> lv.getCount() == 2);
		// Asking for an analysis with no exam ticked only shows a toast and starts nothing.
		a.findViewById(R.id.fx).performClick();
		AppTestSupport.waitFor(() -> "请至少选择一场考试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.all).performClick();
		a.findViewById(R.id.fx).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		// Select-all takes every exam in list order, joined by commas.
		assertEquals("e4,e3", open.getStringExtra("etcid"));
		assertEquals("0", open.getStringExtra("restype"));

		// Unticking item 0 also clears the select-all box, so only the remaining exam's id is
		// sent.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertFalse(((android.widget.CheckBox) a.findViewById(R.id.all)).isChecked());
		a.findViewById(R.id.fx).performClick();
		assertEquals("e3", shadowOf(a).getNextStartedActivity().getStringExtra("etcid"));
	}

	@Test
	public void homeworkPagesAndTheAttachmentLinkReachesTheServer() throws Exception {
		ZyfdActivity a = start(ZyfdActivity.class);
		ListView lv = list(a);
		// As with the other paged lists, the first page holds 10 items and one pull-up adds the
		// 11th.
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 10);
		View first = row(lv, 0);
		assertEquals("古诗配画", text(first, R.id.title));
		assertEquals("王老师", text(first, R.id.bjmc));
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).pullUp();
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 11);

		// Position 8 is item 7, here the 8th homework from the top.
		Intent open = click(a, lv, 8);
		MjHomework ent = (MjHomework) open.getSerializableExtra("ent");
		assertEquals("长方形的面积练习", ent.getTitle());
		ZyfdDetail d = start(ZyfdDetail.class, open);
		assertEquals("【三年级(1)班】", ((TextView) d.findViewById(R.id.tv_widget_title)).getText().toString());
		WebView content = (WebView) d.findViewById(R.id.content);
		String link = "http://www.portal.example/upload/homework/mianji.doc";
		// The detail rewrites the relative attachment path into an absolute link on the portal
		// host.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("href=\"" + link + "\""));

		// The WebViewClient claims the other page without loading it. An attachment URL, by
		// contrast, is loaded into the WebView, and the server must serve it.
		assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://www.portal.example/about.html"));
		assertNull(shadowOf(content).getLastLoadedUrl());
		shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link);
		assertEquals(link, shadowOf(content).getLastLoadedUrl());
		get(link);

		// After the table is emptied, pulling down must replace the rows with the empty result
		// rather than keep the old ones.
		Store.table("homework").asList().clear();
		((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).pullDown();
		AppTestSupport.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() == 0);
	}

	/**
	 * Row 0 of the table is the header row of weekdays; the rows after it are lesson sections.
	 */
	private static TableRow tableRow(Activity a, int i) {
		return (TableRow) ((TableLayout) a.findViewById(R.id.table)).getChildAt(i);
	}

	@Test
	public void timetableShowsTheClassWeek() {
		CurriculumActivity a = start(CurriculumActivity.class);
		TableLayout table = (TableLayout) a.findViewById(R.id.table);
		// Five rows: the header plus four sections. The header has six cells, an empty corner and
		// Monday through Friday.
		AppTestSupport.waitFor(() -> table.getChildCount() == 5);
		assertEquals("三年级(1)班课程表", ((TextView) a.findViewById(R.id.tv_widget_title)).getText().toString());
		TableRow header = tableRow(a, 0);
		assertEquals(6, header.getChildCount());
		assertEquals("星期一", ((TextView) header.getChildAt(1)).getText().toString());
		assertEquals("星期五", ((TextView) header.getChildAt(5)).getText().toString());
		// Monday, section 2: 语文 by 王芳
		ViewGroup cell = (ViewGroup) tableRow(a, 2).getChildAt(1);
		assertEquals("语文", ((TextView) cell.getChildAt(0)).getText().toString());
		assertEquals("王芳", ((TextView) cell.getChildAt(1)).getText().toString());
	}

	@Test
	public void timetableHeaderHasEveryDayEvenWithFewLessons() {
		// Keeps only the first two lesson entries, yet the header and the first section must still
		// have a cell for every day.
		JsonObject t = Store.rows("timetable").get(0);
		while (t.getAsJsonArray("details").size() > 2) {
			t.getAsJsonArray("details").remove(2);
		}
		CurriculumActivity a = start(CurriculumActivity.class);
		TableLayout table = (TableLayout) a.findViewById(R.id.table);
		AppTestSupport.waitFor(() -> table.getChildCount() == 5);
		assertEquals(6, tableRow(a, 0).getChildCount());
		assertEquals(6, tableRow(a, 1).getChildCount());
	}

	@Test
	public void classWithoutTimetableSaysSo() {
		// With no timetable for the class, the table holds a single row with a notice.
		Store.table("timetable").remove(0);
		CurriculumActivity a = start(CurriculumActivity.class);
		TableLayout table = (TableLayout) a.findViewById(R.id.table);
		AppTestSupport.waitFor(() -> table.getChildCount() == 1);
		assertEquals("尚未设置课程表", ((TextView) tableRow(a, 0).getChildAt(0)).getText().toString().trim());
	}
}
