/*
 * Tests city switching, school and class announcements, the child-safety map and the school-year
 * drop-down under Robolectric, with the stub server reset before each test. Home screens and
 * started activities come from HomeTest helpers, and asynchronous server loads are awaited with
 * AppTestSupport.waitFor. The tests then check list counts, the remembered city preference, map
 * markers, map type and the picker callback.
 */
package com.ixnotix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.bean.MjSchoolYear;
import com.ixnotix.main.BBAQ;
import com.ixnotix.main.Detail;
import com.ixnotix.main.SelectArea;
import com.ixnotix.main.SelectSchoolWindow;
import com.ixnotix.main.announce.Announce;
import com.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Switching city, school and class announcements, the child-safety map, the school-year picker. */
@RunWith(RobolectricTestRunner.class)
public class AreaTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/**
	 * The index is the pager child order, so only pages already created can be fetched.
	 */
	static ListView page(Announce announce, int index) {
		ViewPager pager = (ViewPager) announce.findViewById(R.id.vp_content);
		return ((PullToRefreshListView) pager.getChildAt(index).findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static BaiduMap map(Activity bbaq) {
		// Takes the MapView as the first child of the relative layout and returns its BaiduMap.
		return ((MapView) ((RelativeLayout) bbaq.findViewById(R.id.relative)).getChildAt(0)).getMap();
	}

	@Test
	public void pickingACityFromTheServerTreeReloadsHomeAndIsRemembered() {
		MainActivity main = HomeTest.home();
		main.findViewById(R.id.tv_widget_left).performClick();
		// The same intent opens SelectArea again later to check the remembered city.
		Intent open = shadowOf(main).getNextStartedActivity();
		SelectArea area = HomeTest.start(SelectArea.class, open);
		assertEquals("宿迁市", HomeTest.text(area, R.id.dqcs));
		ExpandableListView tree = (ExpandableListView) area.findViewById(R.id.listview);
		AppTestSupport.waitFor(() -> tree.getExpandableListAdapter() != null);
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		tree.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header and 2 is its second child, the city
		// stored as "nj".
		tree.performItemClick(null, 2, 2);
		// The city id is saved at click time, before the screen has finished.
		assertEquals("nj", SharedPreferencesUtils.getInstance().getString("city_id", ""));
		AppTestSupport.waitFor(area::isFinishing);
		// After the switch, home reloads its hot grid, which holds one item for the new city.
		AppTestSupport.waitFor(() -> HomeTest.count(main, R.id.gv_home_hot) == 1);

		SelectArea again = HomeTest.start(SelectArea.class, open);
		assertEquals("南京市", HomeTest.text(again, R.id.dqcs));
		AppTestSupport.waitFor(() -> again.findViewById(R.id.city1).getVisibility() == View.VISIBLE);
		assertEquals("南京市", HomeTest.text(again, R.id.city1));
	}

	@Test
	public void teacherReadsSchoolAndClassPagesPagedFromTheServer() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = HomeTest.home();
		Announce announce = HomeTest.start(Announce.class, HomeTest.tapGrid(main, R.id.gv_home_nemu, 3));
		ListView school = page(announce, 0), classes = page(announce, 1);
		// Counts are raw adapter counts, so any header views are included; the school pull-up
		// grows that count to 12.
		AppTestSupport.waitFor(() -> school.getAdapter().getCount() == 11 && classes.getAdapter().getCount() == 4);
		((PullToRefreshListView) school.getParent().getParent()).pullUp();
		AppTestSupport.waitFor(() -> school.getAdapter().getCount() == 12);
	}

	@Test
	public void parentSeesOnlyTheChildsClassAndOpensAnAnnouncement() {
		AppTestSupport.login("parent", "123456");
		MainActivity main = HomeTest.home();
		Announce announce = HomeTest.start(Announce.class, HomeTest.tapGrid(main, R.id.gv_home_nemu, 3));
		// A parent has no school tab, and the class tab is highlighted, so the class list is page
		// 0.
		assertEquals(View.GONE, announce.findViewById(R.id.tv_title_bar_school).getVisibility());
		assertEquals(announce.getResources().getColor(R.color.main_menu_select),
				((TextView) announce.findViewById(R.id.tv_title_bar_class)).getCurrentTextColor());
		ListView classes = page(announce, 0);
		AppTestSupport.waitFor(() -> classes.getAdapter().getCount() == 3);
		// Position 2 is given as both position and id, and the started Detail shows that
		// announcement.
		classes.performItemClick(null, 2, 2);
		Detail detail = HomeTest.start(Detail.class, shadowOf(announce).getNextStartedActivity());
		assertEquals("三(1)班春游通知", HomeTest.text(detail, R.id.title));
		assertEquals("发布者:王芳", HomeTest.text(detail, R.id.name));
		assertEquals("http://www.campus.example/upload/announce/chunyou.doc", HomeTest.text(detail, R.id.attach));
	}

	@Test
	public void mapShowsAMarkerPerBoundDevice() {
		AppTestSupport.login("parent", "123456");
		BBAQ bbaq = Robolectric.buildActivity(BBAQ.class).setup().get();
		BaiduMap map = map(bbaq);
		// Waits for one marker per bound device; the titles are sorted before comparing so marker
		// order does not matter.
		AppTestSupport.waitFor(() -> map.getMarkers().size() == 2);
		List<String> names = new ArrayList<>();
		for (Marker m : map.getMarkers()) {
			names.add(m.getTitle());
		}
		names.sort(null);
		assertEquals(Arrays.asList("张小明", "张小明的书包"), names);
		// The click goes through the listener the screen registered, which must open an info
		// window; type2 switches to satellite view.
		map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(0));
		assertNotNull(map.getInfoWindow());
		bbaq.findViewById(R.id.type2).performClick();
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
	}

	@Test
	public void teacherOpensTheMapFromTheGrid() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = HomeTest.home();
		// For a teacher, grid item 9 opens the map, which shows one vehicle marker at latitude
		// 33.95.
		BBAQ bbaq = HomeTest.start(BBAQ.class, HomeTest.tapGrid(main, R.id.gv_home_nemu, 9));
		BaiduMap map = map(bbaq);
		AppTestSupport.waitFor(() -> map.getMarkers().size() == 1);
		assertEquals("1号校车", map.getMarkers().get(0).getTitle());
		assertEquals(33.95, map.getMarkers().get(0).getPosition().latitude, 1e-6);
	}

	@Test
	public void schoolYearPickerHandsBackTheTappedYear() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Gson gson = new Gson();
		// Years are built with Gson from name-only JSON, and the callback writes into a
		// one-element array because a lambda cannot assign a local.
		List<MjSchoolYear> years = Arrays.asList(gson.fromJson("{\"name\":\"2022-2023学年\"}", MjSchoolYear.class),
				gson.fromJson("{\"name\":\"2023-2024学年\"}", MjSchoolYear.class));
		MjSchoolYear[] picked = new MjSchoolYear[1];
		SelectSchoolWindow window = new SelectSchoolWindow(activity, years, bean -> picked[0] = bean);
		window.showAsDropDown(activity.getWindow().getDecorView());
		ListView list = (ListView) window.getContentView().findViewById(R.id.lv_select);
		// Runs the queued main-thread work so the popup's list has its adapter before rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2023-2024学年", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_select_name)).getText().toString());
		// Tapping position 1 must hand back that year and dismiss the window.
		list.performItemClick(null, 1, 1);
		assertEquals("2023-2024学年", picked[0].getName());
		assertFalse(window.isShowing());
	}
}
