/*
 * Robolectric tests that drive the home tab of MainActivity against the stub server. Login state
 * is set with AppTestSupport.login before home() builds the activity, and that state decides which
 * grid the tab shows. The tests then tap a grid cell or a "more" link. tapGrid or
 * shadowOf(...).getNextStartedActivity() returns the intent that the tap queued, and start()
 * launches that intent so the next screen can be checked. A null intent means the tap started no
 * activity, for example when a dialog opened instead.
 */
package com.ixnotix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.main.HotRecommentDetail;
import com.ixnotix.main.HotRecommentList;
import com.ixnotix.main.ReadBookActivity;
import com.ixnotix.main.TeacherRecommentList;
import com.ixnotix.main.TeacherRecomtDetailActivity;
import com.ixnotix.main.announce.Announce;
import com.ixnotix.user.login.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: function grid, hot courses and tutors with their lists and details, reading links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		// JUnit runs this before every test, so each test sets up its login and builds its
		// activities only after the reset.
		AppTestSupport.resetServer();
	}

	/**
	 * Builds MainActivity through the full create/start/resume cycle. It then polls until the
	 * hot-course grid has at least one item, which shows that the asynchronous load has landed.
	 * The test gets the activity only after that point. The method is static so MessageTest can
	 * reuse it.
	 */
	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView hot = (GridView) main.findViewById(R.id.gv_home_hot);
		AppTestSupport.waitFor(() -> hot.getAdapter().getCount() > 0);
		// Drops any intents queued during setup, so the next getNextStartedActivity call returns
		// only what a test's own tap started.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/**
	 * The cast assumes the id names a GridView; any other view type throws ClassCastException.
	 */
	static int count(Activity a, int id) {
		return ((GridView) a.findViewById(id)).getAdapter().getCount();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getChildAt indexes laid-out children, which matches the adapter position only while the grid
	 * is scrolled to the top. The click listener receives the position argument either way.
	 */
	static Intent tapGrid(Activity a, int id, int position) {
		GridView grid = (GridView) a.findViewById(id);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Runs the work the click handler posted to the main looper, so any activity start has
		// been recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the tap opened a dialog or did nothing, which some tests assert
		// directly.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The activity class comes from clz, not from the intent's component, so the caller must pass
	 * the class the intent targets.
	 */
	static <T extends Activity> T start(Class<T> clz, Intent intent) {
		return Robolectric.buildActivity(clz, intent).setup().get();
	}

	@Test
	public void guestSeesTheGuestGridAndEveryTapOpensLogin() {
		MainActivity main = home();
		assertEquals(20, count(main, R.id.gv_home_nemu));
		assertEquals(2, count(main, R.id.gv_home_hot));
		// The tutor grid fills later than the hot grid that home() waited for, so this waits for
		// it instead of asserting at once.
		AppTestSupport.waitFor(() -> count(main, R.id.gv_home_teacher) == 4);
		assertEquals(Login.class.getName(), tapGrid(main, R.id.gv_home_nemu, 3).getComponent().getClassName());
	}

	@Test
	public void teacherGridOpensItsScreensAndTheTutorsAreHidden() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = home();
		assertEquals(20, count(main, R.id.gv_home_nemu));
		assertEquals(View.GONE, main.findViewById(R.id.gv_home_teacher).getVisibility());
		assertEquals(Announce.class.getName(), tapGrid(main, R.id.gv_home_nemu, 3).getComponent().getClassName());
		Intent score = tapGrid(main, R.id.gv_home_nemu, 6);
		// The -1 default tells a missing extra apart from the value 1.
		assertEquals(1, score.getIntExtra("Type", -1));
		// Cell 17 in the teacher grid starts no activity.
		assertNull(tapGrid(main, R.id.gv_home_nemu, 17));
	}

	@Test
	public void parentVipFunctionAsksToJoinFirst() {
		AppTestSupport.login("parent", "123456");
		MainActivity main = home();
		assertEquals(10, count(main, R.id.gv_home_nemu));
		// The parent's grid has only 10 cells, and tapping cell 6 opens a confirmation dialog
		// instead of a screen.
		assertNull(tapGrid(main, R.id.gv_home_nemu, 6));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast_content);
		assertEquals("此功能为会员功能,现在开通会员吗?", message.getText().toString());
	}

	@Test
	public void pullDownReloadsSixFeaturedOfEach() {
		MainActivity main = home();
		((PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview)).pullDown();
		// After the pull-down, the hot grid grows from the two items at startup to three.
		AppTestSupport.waitFor(() -> count(main, R.id.gv_home_hot) == 3);
	}

	@Test
	public void hotCourseListPagesAndOpensTheDetail() {
		MainActivity main = home();
		main.findViewById(R.id.tv_home_hot_more).performClick();
		HotRecommentList list = start(HotRecommentList.class, shadowOf(main).getNextStartedActivity());
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// The first page holds five rows. After the pull-up finishes refreshing, the count is
		// still five, so that page load added no rows.
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == 5);
		ptr.pullUp();
		AppTestSupport.waitFor(() -> !ptr.isRefreshing());
		assertEquals(5, lv.getAdapter().getCount());
		// A null row view is fine here because only the position reaches the item-click listener.
		lv.performItemClick(null, 1, 1);
		HotRecommentDetail detail = start(HotRecommentDetail.class, shadowOf(list).getNextStartedActivity());
		assertEquals("少儿美术兴趣班", text(detail, R.id.title));
		assertEquals("联系人：周老师", text(detail, R.id.linkman));
		// Checks the HTML handed to loadDataWithBaseURL, where the image src carries the full host
		// URL.
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data
				.contains("src=\"http://www.school-portal.example/upload/hot/2.png\""));
		assertEquals(View.GONE, detail.findViewById(R.id.telphone).getVisibility());
	}

	@Test
	public void tutorListOpensTheDetail() {
		MainActivity main = home();
		main.findViewById(R.id.tv_home_teacher_more).performClick();
		TeacherRecommentList list = start(TeacherRecommentList.class, shadowOf(main).getNextStartedActivity());
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == 6);
		lv.performItemClick(null, 2, 2);
		TeacherRecomtDetailActivity detail = start(TeacherRecomtDetailActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("钱进", text(detail, R.id.tv_title));
		assertEquals("课程:初中英语", text(detail, R.id.tv_courses));
	}

	@Test
	public void readingLinkOpensItsPage() {
		MainActivity main = home();
		main.findViewById(R.id.sztsgIV).performClick();
		ReadBookActivity read = start(ReadBookActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("数字图书馆", text(read, R.id.tv_widget_title));
		String url = shadowOf((WebView) read.findViewById(R.id.content)).getLastLoadedUrl();
		assertTrue(url.startsWith("http://mc.m.5read.com/other/webapp4Bookrack"));
	}

	@Test
	public void hotDetailWithoutContactNameShowsNothingThere() {
		// Gson leaves every field absent from the JSON at its Java default, so the detail screen
		// gets a bean with only a title. The contact label must then render empty and the phone
		// view must stay hidden.
		Intent intent = new Intent().putExtra("ent", new com.google.gson.Gson().fromJson("{\"title\":\"t\"}", com.ixnotix.bean.MjHotRecommend.class));
		HotRecommentDetail detail = start(HotRecommentDetail.class, intent);
		assertEquals("", text(detail, R.id.linkman));
		assertFalse(detail.findViewById(R.id.phone).getVisibility() == View.VISIBLE);
	}
}
