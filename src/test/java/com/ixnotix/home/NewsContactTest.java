/*
 * Tests of the news and contacts tabs of MainActivity. tab() switches tabs by tapping the bottom
 * selector grid, and click() taps a view and returns the intent it queued. Each contact test logs
 * in before building the activity, because the contacts tab differs by role. A guest sees only a
 * login prompt. A parent sees a flat list of the child's teachers, and a teacher sees expandable
 * groups. Detail screens are launched with HomeTest.start from the captured intent.
 */
package com.ixnotix.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.AppTestSupport;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.contact.ContactDetail;
import com.ixnotix.info.InfoDetailActivity;
import com.ixnotix.main.email.AddMail;
import com.ixnotix.user.login.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The news tab with its article page, and the contacts tab with chat, call and the teacher's card. */
@RunWith(RobolectricTestRunner.class)
public class NewsContactTest {

	@Before
	public void setUp() {
		AppTestSupport.resetServer();
	}

	/**
	 * Index 1 of the bottom selector is the news tab and index 2 is the contacts tab. The queued
	 * intents are cleared so click() and the tests read only intents started afterwards.
	 */
	static MainActivity tab(int index) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView select = (GridView) main.findViewById(R.id.gv_main_select);
		select.performItemClick(select.getChildAt(index), index, index);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	static Intent click(MainActivity main, View view) {
		view.performClick();
		// Returns null if the tap started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void newsTabShowsBannerAndListAndOpensAnArticle() {
		// Rewrites the stub record's content before the activity loads it. Two identical relative
		// images then let the test check that every occurrence is rewritten, not only the first.
		Store.find("news", "id", "2").addProperty("content", "<img src=\"/a.png\"><img src=\"/a.png\">");
		MainActivity main = tab(1);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits for six rows and for laid-out children, then waits separately for the banner
		// gallery, since the two arrive independently.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 0);
		AppTestSupport.waitFor(() -> main.findViewById(R.id.poster_gallery).isShown());
		// The detail's HTML equals the rewritten content of record 2, so position 3 maps to that
		// record.
		list.performItemClick(null, 3, 3);
		InfoDetailActivity detail = HomeTest.start(InfoDetailActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("春季传染病预防指南", HomeTest.text(detail, R.id.title));
		assertEquals("校医室", HomeTest.text(detail, R.id.name));
		String img = "<img width='100%' src=\"http://www.parents-school.example/a.png\">";
		assertEquals(img + img, shadowOf((WebView) detail.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void guestIsAskedToLogIn() {
		MainActivity main = tab(2);
		TextView bt = (TextView) main.findViewById(R.id.bt);
		assertEquals("请登录", bt.getText().toString());
		assertEquals(Login.class.getName(), click(main, bt).getComponent().getClassName());
	}

	@Test
	public void parentChatsWithAndCallsTheChildsTeachers() {
		AppTestSupport.login("parent", "123456");
		MainActivity main = tab(2);
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The adapter is null until the contacts arrive, so the wait checks for null before
		// reading the count.
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("刘强", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("任教课程：数学老师", ((TextView) row.findViewById(R.id.course)).getText().toString());
		// Uri.decode turns the percent-encoded title back into plain text, so the expected URI can
		// be written as readable characters.
		assertEquals("rong://com.ixnotix/conversation/private?targetId=t2&title=刘强",
				Uri.decode(click(main, row.findViewById(R.id.iv_chat)).getData().toString()));

		// For a parent, the phone icon opens the contact card rather than dialing. The card's name
		// is filled in asynchronously into backButton.
		ContactDetail card = HomeTest.start(ContactDetail.class, click(main, row.findViewById(R.id.iv_phone)));
		AppTestSupport.waitFor(() -> "刘强".equals(HomeTest.text(card, R.id.backButton)));
		card.findViewById(R.id.phone).performClick();
		Intent call = shadowOf(card).getNextStartedActivity();
		// Phone dials with ACTION_CALL, SMS uses a smsto: URI, and email opens the in-app mail
		// composer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
		card.findViewById(R.id.phone_sms).performClick();
		assertEquals("smsto:13900000002", shadowOf(card).getNextStartedActivity().getDataString());
		card.findViewById(R.id.email).performClick();
		assertEquals(AddMail.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void teacherSeesGroupsOfTeachersAndParents() {
		AppTestSupport.login("teacher", "123456");
		MainActivity main = tab(2);
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.el_listview);
		AppTestSupport.waitFor(() -> groups.getExpandableListAdapter() != null);
		// Three groups for a teacher; group 2 holds the school's teachers, and group 0 holds
		// parents, as the chat target p1 below shows.
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("学校老师", ((TextView) groups.getExpandableListAdapter().getGroupView(2, false, null, groups)
				.findViewById(R.id.tv_group_name)).getText().toString());
		View teacher = groups.getExpandableListAdapter().getChildView(2, 0, false, null, groups);
		assertEquals("刘强", ((TextView) teacher.findViewById(R.id.name)).getText().toString());
		// In the teacher's list, the phone icon dials directly instead of opening a card.
		assertEquals("tel:13900000002", click(main, teacher.findViewById(R.id.iv_phone)).getDataString());
		View parent = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
		assertEquals("rong://com.ixnotix/conversation/private?targetId=p1&title=张伟",
				Uri.decode(click(main, parent.findViewById(R.id.iv_chat)).getData().toString()));
	}
}
