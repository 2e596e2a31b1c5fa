/*
 * Shows the work-task lists as three swipeable pages, each a WorkerFragment built from the type
 * string "0", "1" or "2". The tab labels and the pager stay in step in both directions: tapping a
 * label sets the pager's current item, and every page change reaches onPageSelected, which
 * recolours the labels through selectPageItem. The add icon and the create button both open
 * GzrwAddActivity.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作任务
 */
@ContentView(R.layout.index_gzrw)
public class GzrwActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.one)
	private TextView one;
	@ViewInject(R.id.two)
	private TextView two;
	@ViewInject(R.id.three)
	private TextView three;
	@ViewInject(R.id.vp_content)
	private ViewPager vp_content;
	@ViewInject(R.id.iv_add)
	private ImageView addBut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before init, because init dereferences every annotated view field.
		ViewUtils.inject(this);
		init();
	}

	public void init(){
		final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
		vp_content.setAdapter(adapter);
		vp_content.setOnPageChangeListener(this);
		//缓存上限
		vp_content.setOffscreenPageLimit(3);
		
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		addBut.setOnClickListener(this);
		
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.createButton).setOnClickListener(this);
		
		// The pager starts on page 0, so its label is highlighted here to match.
		selectPageItem(R.id.one);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.one:
			vp_content.setCurrentItem(0);
			break;
		case R.id.two:
			vp_content.setCurrentItem(1);
			break;
		case R.id.three:
			vp_content.setCurrentItem(2);
			break;
		case R.id.iv_add:
		// The add icon falls through to the create button, so both open the same task form.
		case R.id.createButton:
			startActivity(new Intent(this,GzrwAddActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		// Any index other than 0 or 1 maps to the third label; with three pages that can only be
		// index 2.
		int selectId = R.id.one;
		switch (arg0) {
		case 0:
			selectId = R.id.one;
			break;
		case 1:
			selectId = R.id.two;
			break;
		default:
			selectId = R.id.three;
			break;
		}
		selectPageItem(selectId);
	}
	/**
	 * Supplies one page per entry of typeArray, so getCount follows the list size, while the label
	 * handling covers exactly three pages.
	 */
	class PagerAdapter extends FragmentStatePagerAdapter{
		
		List<String> typeArray = new ArrayList<>();
		
		public PagerAdapter(FragmentManager fm) {
			super(fm);
			typeArray.add("0");
			typeArray.add("1");
			typeArray.add("2");
		}
		@Override
		public Fragment getItem(int arg0) {
			// Each call builds a new fragment for that index's type string, since the state
			// adapter may destroy pages and ask for them again.
			return WorkerFragment.statUI(typeArray.get(arg0));
		}
		@Override
		public int getCount() {
			return typeArray.size();
		}
	}
	
	/**
	 * Gives the chosen label the selected colour and greys the other two; an id that is none of
	 * the three labels leaves all colours unchanged.
	 */
	private void selectPageItem(int view_id){
		switch (view_id) {
		case R.id.one:
			one.setTextColor(getResources().getColor(R.color.main_menu_select));
			two.setTextColor(getResources().getColor(R.color.news_gray));
			three.setTextColor(getResources().getColor(R.color.news_gray));
			break;
		case R.id.two:
			two.setTextColor(getResources().getColor(R.color.main_menu_select));
			one.setTextColor(getResources().getColor(R.color.news_gray));
			three.setTextColor(getResources().getColor(R.color.news_gray));
			break;
		case R.id.three:
			three.setTextColor(getResources().getColor(R.color.main_menu_select));
			two.setTextColor(getResources().getColor(R.color.news_gray));
			one.setTextColor(getResources().getColor(R.color.news_gray));
			break;
		}
	}
}
