/*
 * Hosts four tab fragments in a ViewPager driven by a bottom GridView: tapping a grid item moves
 * the pager, and each page change updates the grid's selection and the title text from TITLES. The
 * left title text shows the saved city name on every resume, and a local unread broadcast sets the
 * right title text to the count. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.ixnotix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnotix.bean.BaseActivity;
import com.ixnotix.contact.ContactFragment;
import com.ixnotix.controller.message.MsgType;
import com.ixnotix.info.NewFragment;
import com.ixnotix.main.HomeFragment;
import com.ixnotix.main.adapter.SelectAdapter;
import com.ixnotix.user.UserFragment;
import com.ixnotix.widget.MainTitleFrameLayout;
import com.util.SharedPreferencesUtils;

/** The four main tabs, in SelectAdapter's order. */
public class MainActivity extends BaseActivity {

	/**
	 * Indexed by page position, so it must keep the same length and order as tabs.
	 */
	private static final int[] TITLES = { R.string.menu_home_index, R.string.menu_home_new,
			R.string.menu_home_contact, R.string.menu_home_my };
	private MainTitleFrameLayout title;
	private ViewPager pager;
	private SelectAdapter selectAdapter;

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a new
	 * one; NEW_TASK is added only for non-Activity contexts, which cannot start activities without
	 * it.
	 */
	public static void statUI(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		title = (MainTitleFrameLayout) findViewById(R.id.fy_main_top);
		pager = (ViewPager) findViewById(R.id.main_vpContent);
		final Fragment[] tabs = { new HomeFragment(), new NewFragment(), new ContactFragment(), new UserFragment() };
		// A limit equal to the tab count keeps every tab alive once created, so switching never
		// rebuilds them.
		pager.setOffscreenPageLimit(tabs.length);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return tabs[position];
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectAdapter.setSelectIndex(position);
				title.getTvTitle().setText(TITLES[position]);
			}
		});
		GridView select = (GridView) findViewById(R.id.gv_main_select);
		selectAdapter = new SelectAdapter(this);
		select.setAdapter(selectAdapter);
		select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// false skips the scroll animation; the page change still reaches the listener
				// above, which updates selection and title.
				pager.setCurrentItem(position, false);
			}
		});
		// Set directly because onPageSelected is not called for the initial page.
		title.getTvTitle().setText(TITLES[0]);
		LocalBroadcastManager.getInstance(this).registerReceiver(unread, new IntentFilter(MsgType.UNREAD.getAction()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume so a city changed elsewhere shows on return; a fixed default name is
		// used when none is saved.
		title.getTvLeft().setText(SharedPreferencesUtils.getInstance().getString("cityname", "宿迁市"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(unread);
		super.onDestroy();
	}

	private final BroadcastReceiver unread = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as 0; e.g. count 3 shows "3", count 0 hides the view.
			int count = intent.getIntExtra("count", 0);
			title.getTvRight().setText(String.valueOf(count));
			title.getTvRight().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	};
}
