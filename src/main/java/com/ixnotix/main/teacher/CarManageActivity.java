/*
 * Hosts three car-management lists in a ViewPager, with three text tabs that switch pages and are
 * recoloured to mark the selected one. Page indices tie everything together: 0 is CarApplyFragment
 * under tv_receiver, 1 is CarShenpiFragment under tv_send, and 2 is CarAnpaiFragment under
 * tv_notifi. The title bar's create button and iv_add both open CarManagerAddActivity with request
 * code 1000.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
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
import com.ixnotix.widget.BackTitleFrameLayout;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.activity_carmanager)
public class CarManageActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	@ViewInject(R.id.leave_vpContent)
	private ViewPager viewPager;
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.tv_receiver)
	private TextView tv_receiver;
	@ViewInject(R.id.tv_send)
	private TextView tv_send;
	@ViewInject(R.id.tv_notifi)
	private TextView tv_notifi;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;

	/**
	 * Starts this screen with an explicit intent and no extras.
	 */
	public static void startUI(Context context) {
		Intent intent = new Intent(context, CarManageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Injection fills the @ViewInject fields used on the following lines, so it must come
		// first.
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE,
				BackTitleFrameLayout.Type.CREATEBUT);
		backTitleFrameLayout.setTitle("车辆管理");
		viewPager.setAdapter(new LeavePagerAdapter(this.getSupportFragmentManager()));
		backTitleFrameLayout.getCreateBut().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CarManagerAddActivity.startUI(CarManageActivity.this, 1000);
			}
		});
        viewPager.setOnPageChangeListener(this);
		tv_send.setOnClickListener(this);
		tv_receiver.setOnClickListener(this);
		tv_notifi.setOnClickListener(this);
		iv_add.setOnClickListener(this);
	}

	/**
	 * FragmentStatePagerAdapter asks getItem for a page whenever one must be built. This returns a
	 * new fragment each time, so a rebuilt page runs its own init again and reloads from page 1 of
	 * its list.
	 */
	class LeavePagerAdapter extends FragmentStatePagerAdapter {

		public LeavePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			// Indices outside 0 to 2 return null; getCount limits the pager to that range.
			switch (arg0) {
			case 0:
				fragment = new CarApplyFragment();
				break;
			case 1:
				fragment = new CarShenpiFragment();
				break;
			case 2:
				fragment = new CarAnpaiFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Page changes land here to recolour the tabs, whether they come from a swipe or from a tab
     * tap through setCurrentItem.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                setApply();
                break;
            case 1:
                setShenpi();
                break;
            case 2:
                setAnpai();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs map to pages in the same order getItem builds them, so the highlighted tab matches
        // the shown list.
        if (v == tv_receiver)
			viewPager.setCurrentItem(0);
        else if (v == tv_send)
            viewPager.setCurrentItem(1);
        else if (v == tv_notifi)
            viewPager.setCurrentItem(2);
        else if (v == iv_add)
            CarManagerAddActivity.startUI(this, 1000);
    }

	/**
	 * Each set method gives one tab the selected colour and the other two the normal one; setApply
	 * highlights tv_receiver for page 0.
	 */
	private void setApply() {
		tv_receiver.setTextColor(this.getResources().getColor(
				R.color.main_menu_select));
		tv_send.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
		tv_notifi.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
	}

	private void setShenpi() {
		tv_send.setTextColor(this.getResources().getColor(
				R.color.main_menu_select));
		tv_receiver.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
		tv_notifi.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
	}

	private void setAnpai() {
		tv_notifi.setTextColor(this.getResources().getColor(
				R.color.main_menu_select));
		tv_send.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
		tv_receiver.setTextColor(this.getResources().getColor(
				R.color.main_menu_nornal));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
