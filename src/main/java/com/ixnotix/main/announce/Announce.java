/*
 * Hosts the announcement screen: a ViewPager of AnnounceFragment pages with one or two title tabs
 * above it. The pager adapter is built in initViews. It reads the stored userType and decides both
 * the pages (type "2" alone for userType "1", otherwise "1" then "2") and which tabs are visible.
 * So the adapter must exist before the first selectPageItem call reads tab visibility. Tab taps
 * move the pager, and page changes come back through onPageSelected, which recolors the tabs via
 * selectPageItem.
 */
package com.ixnotix.main.announce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.index_layout_news)
public class Announce extends BaseActivity implements ViewPager.OnPageChangeListener{
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.vp_content)
	private ViewPager vp_content;

	@ViewInject(R.id.tv_title_bar_class)
	private TextView tv_bar_cla; // 标题 班级公告
	@ViewInject(R.id.tv_title_bar_school)
	private TextView tv_bar_sch; // 标题 学校公告
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; initViews uses tv_bar_cla and tv_bar_sch, so this must run
		// before it.
		ViewUtils.inject(this);
		
		initViews();
	}

	private void initViews() {
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
		vp_content = (ViewPager) findViewById(R.id.vp_content);
		vp_content.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		vp_content.setOnPageChangeListener(this);
		// A limit of three pages each side covers both pages, so swiping between them does not
		// destroy a fragment and make it reload its list.
		vp_content.setOffscreenPageLimit(3);
		

		tv_bar_cla.setOnClickListener(onClickListener);
		tv_bar_sch.setOnClickListener(onClickListener);

		// Page 0 is the school tab in the two-page layout and the class tab when it is the only one.
		selectPageItem(tv_bar_sch.getVisibility() == View.VISIBLE ? R.id.tv_title_bar_school : R.id.tv_title_bar_class);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_bar_school:
				vp_content.setCurrentItem(0);
				break;
			case R.id.tv_title_bar_class:
				vp_content.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	
	class PagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Holds the announcement type handed to each page, indexed by pager position; its size is
		 * the page count.
		 */
		List<String> typeArray = new ArrayList<String>();
		public PagerAdapter(FragmentManager fm) {
			super(fm);
			String userType = SharedPreferencesUtils.getInstance().getString("userType",
					"");
			
			// A missing userType falls back to the default value and takes the two-page branch.
			if (userType.equals("1")) {
				typeArray.add("2");
				tv_bar_sch.setVisibility(View.GONE);
				tv_bar_cla.setVisibility(View.VISIBLE);

				tv_bar_cla.setTextColor(getResources().getColor(R.color.main_menu_select));

			} else {
				typeArray.add("1");
				typeArray.add("2");

				tv_bar_sch.setVisibility(View.VISIBLE);
				tv_bar_cla.setVisibility(View.VISIBLE);
				tv_bar_cla.setBackgroundColor(getResources().getColor(android.R.color.transparent));

				tv_bar_sch.setTextColor(getResources().getColor(R.color.main_menu_select));
				tv_bar_cla.setTextColor(getResources().getColor(R.color.main_menu_nornal));
			}
		}

		public Fragment getItem(int position) {
			return AnnounceFragment.statUI(typeArray.get(position));
		}

		public int getCount() {
			return typeArray.size();
		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 highlights the school tab and any other position highlights the class tab.
		selectPageItem(position == 0 ? R.id.tv_title_bar_school : R.id.tv_title_bar_class);
	}
	
	/**
	 * Highlights the tab whose id is given and dims the other; an id matching neither tab changes
	 * nothing.
	 */
	private void selectPageItem(int id) {
		switch (id) {
		case R.id.tv_title_bar_school:
			tv_bar_sch.setTextColor(getResources().getColor(R.color.main_menu_select));
			tv_bar_cla.setTextColor(getResources().getColor(R.color.main_menu_nornal));
			tv_bar_cla.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		case R.id.tv_title_bar_class:
			tv_bar_cla.setTextColor(getResources().getColor(R.color.main_menu_select));
			tv_bar_sch.setTextColor(getResources().getColor(R.color.main_menu_nornal));
			tv_bar_sch.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		}
	}
}
