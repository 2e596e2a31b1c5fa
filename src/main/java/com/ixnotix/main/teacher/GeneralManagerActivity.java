/*
 * Hosts a pager of repair-related fragments whose page count depends on two permission flags read
 * from shared preferences. The adapter constructor loads both flags into the activity's fields.
 * onCreate then uses those flags to show or hide the tab strip and its two optional tabs. Tapping
 * a tab moves the pager, and each page change recolors the tabs so only the selected one uses the
 * highlight color. Both the title bar's create button and the add icon open the add screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.activity_generalmanager)
public class GeneralManagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	@ViewInject(R.id.leave_vpContent)
	private ViewPager viewPager;
	@ViewInject(R.id.tv_apply)
	private TextView tv_apply;
	@ViewInject(R.id.tv_dsp)
	private TextView tv_dsp;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;
	@ViewInject(R.id.lyTitle)
	private LinearLayout titleLayout;
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.tv_wxd)
	private TextView tv_wxd;
	/**
	 * Permission flags are kept as strings and parsed with Integer.valueOf wherever they are
	 * tested, so a stored value that is not a number throws NumberFormatException.
	 */
	private String type_bxsl = "0";
	private String type_wxd = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE,BackTitleFrameLayout.Type.CREATEBUT);
		backTitleFrameLayout.setTitle("总务维修");
		backTitleFrameLayout.getCreateBut().setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GeneralManagerActivity.this,GenearlAddActivity.class));
			}
		});
		// Creating the adapter also reads both flags from preferences, so the visibility checks
		// below see the stored type_wxd; moving this line after them would leave type_wxd at its
		// initial "0".
		viewPager.setAdapter(new GeneralAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		tv_apply.setOnClickListener(this);
		tv_dsp.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_wxd.setOnClickListener(this);
		type_bxsl = SharedPreferencesUtils.getInstance().getString("generalpower", "0").toString();
		// The strip appears when either flag equals 1; for example, flags 1 and 0 show the strip
		// with the acceptance tab visible and the repair-order tab gone.
		if(Integer.valueOf(type_bxsl)==1||Integer.valueOf(type_wxd)==1){
			titleLayout.setVisibility(View.VISIBLE);
			if(Integer.valueOf(type_bxsl)==1){
				tv_dsp.setText("报修受理");
				tv_dsp.setVisibility(View.VISIBLE);
			}else{
				tv_dsp.setVisibility(View.GONE);
			}
			if(Integer.valueOf(type_wxd)==1){
				tv_wxd.setText("维修单");
				tv_wxd.setVisibility(View.VISIBLE);
			}else{
				tv_wxd.setVisibility(View.GONE);
			}
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}
	class GeneralAdapter extends FragmentStatePagerAdapter {

		public GeneralAdapter(FragmentManager fm) {
			super(fm);
			type_bxsl = SharedPreferencesUtils.getInstance().getString("generalpower", "0").toString();
			type_wxd = SharedPreferencesUtils.getInstance().getString("generalpowerwxd", "0").toString();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment=null;
			// Page order when both flags are 1 is list, acceptance, repair order at positions 0 to
			// 2; when only one flag is 1 it is the list plus that flag's fragment at position 1. A
			// position outside a branch's cases returns null.
			if(Integer.valueOf(type_bxsl)!=1&&Integer.valueOf(type_wxd)!=1){
				fragment = new GeneralActivity();
			}else if(Integer.valueOf(type_bxsl)==1&&Integer.valueOf(type_wxd)==1){
				switch (position) {
				case 0:
					fragment = new GeneralActivity();
					break;
				case 1:
					fragment = new GeneralBaoxiuShouliFragment();
					break;
				case 2:
					fragment = new GeneralWeixiudanFragment();
					break;
				default:
					break;
				}
			}else if(Integer.valueOf(type_bxsl)==0&&Integer.valueOf(type_wxd)==1){
				switch (position) {
				case 0:
					fragment = new GeneralActivity();
					break;
				case 1:
					fragment = new GeneralWeixiudanFragment();
					break;
				default:
					break;
				}
			}else if(Integer.valueOf(type_bxsl)==1&&Integer.valueOf(type_wxd)==0){
				switch (position) {
				case 0:
					fragment = new GeneralActivity();
					break;
				case 1:
					fragment = new GeneralBaoxiuShouliFragment();
					break;
				default:
					break;
				}
			}else if(Integer.valueOf(type_bxsl)==0&&Integer.valueOf(type_wxd)==1){
				switch (position) {
				case 0:
					fragment = new GeneralActivity();
					break;
				case 1:
					fragment = new GeneralWeixiudanFragment();
					break;
				default:
					break;
				}
			}else{
				switch (position) {
				case 0:
					fragment = new GeneralActivity();
					break;
				default:
					break;
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Gives 3 pages when both flags are 1, 2 when exactly one is, otherwise 1; for
			// example, flags 0 and 1 give 2 pages: the list and the repair-order fragment.
			return (Integer.valueOf(type_bxsl)==1||Integer.valueOf(type_wxd)==1)?(Integer.valueOf(type_bxsl)==1&&Integer.valueOf(type_wxd)==1?3:2):1;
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
		// Position 1 is highlighted as the acceptance tab when bxsl is 1 and as the repair-order
		// tab when only wxd is 1, matching the adapter's page order.
		switch (arg0) {
		case 0:
			setApply();
			break;
		case 1:
			//判断是 报修受理 还是 维修单 选中
			if(Integer.valueOf(type_bxsl)==1){
				setBaoxiu();
			}else if(Integer.valueOf(type_bxsl)==0&&Integer.valueOf(type_wxd)==1){
				setWeixiudan();
			}
			break;
		case 2:
			setWeixiudan();
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Tab clicks only jump to fixed pager positions; the resulting onPageSelected call does
		// the recoloring.
		switch (v.getId()) {
		case R.id.iv_add:
			startActivity(new Intent(this,GenearlAddActivity.class));
			break;
		case R.id.tv_apply:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_dsp:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_wxd:
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
	/**
	 * Each of these three helpers gives one tab the selected color and resets the other two to the
	 * normal color.
	 */
	private void setApply() {
		tv_apply.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_dsp.setTextColor(getResources().getColor(R.color.main_menu_nornal));
		tv_wxd.setTextColor(getResources().getColor(R.color.main_menu_nornal));
	}

	private void setBaoxiu() {
		tv_dsp.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_apply.setTextColor(getResources().getColor(R.color.main_menu_nornal));
		tv_wxd.setTextColor(getResources().getColor(R.color.main_menu_nornal));
	}
	private void setWeixiudan() {
		tv_dsp.setTextColor(getResources().getColor(R.color.main_menu_nornal));
		tv_apply.setTextColor(getResources().getColor(R.color.main_menu_nornal));
		tv_wxd.setTextColor(getResources().getColor(R.color.main_menu_select));
	}
}
