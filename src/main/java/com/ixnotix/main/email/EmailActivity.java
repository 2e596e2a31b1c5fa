/*
 * Shows received and sent messages as two pager pages, with a button that opens AddMail to write a
 * new one. Tapping a title moves the pager, and onPageSelected recolors the titles, so the
 * highlight follows swipes as well as taps.
 */
package com.ixnotix.main.email;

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
import com.ixnotix.main.email.fragment.AllMailList;
import com.ixnotix.main.email.fragment.AllSendMailList;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.jshd) 
public class EmailActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;  //发信息	
	@ViewInject(R.id.tv_receiver)
	private TextView tv_receiver; //收到的信息
	@ViewInject(R.id.tv_send)
	private TextView tv_send;  //发送的信息
	@ViewInject(R.id.email_vpContent)
	private ViewPager viewPager;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields that the listeners below are attached to.
		ViewUtils.inject(this);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(EmailActivity.this, AddMail.class);
				startActivity(intent);
			}
		});
		viewPager.setAdapter(new EmailPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		tv_send.setOnClickListener(this);
		tv_receiver.setOnClickListener(this);
	}
	
	class EmailPagerAdapter extends FragmentStatePagerAdapter {
		public EmailPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * Page 0 is the received list and page 1 the sent list; with getCount at 2 only these
		 * positions are requested, and any other position would return null.
		 */
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new AllMailList();
				break;
			case 1:
				fragment = new AllSendMailList();
				break;
			}
			return fragment;
		}

		public int getCount() {
			return 2;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 highlights the received title through setRead, and position 1 highlights the
		// sent title through setReceiver.
		switch (position) {
		case 0:
			setRead();
			break;
		case 1:
			setReceiver();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Compares view references, so only the two injected title views react: tv_receiver goes
		// to page 0 and tv_send to page 1.
		if (v == tv_receiver ) {
			viewPager.setCurrentItem(0);
		} else if (v == tv_send) {
			viewPager.setCurrentItem(1);
		}
	}
	
	private void setRead() {

		tv_receiver.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_send.setTextColor(getResources().getColor(R.color.main_menu_nornal));
	}

	private void setReceiver() {
		tv_send.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_receiver.setTextColor(getResources().getColor(R.color.main_menu_nornal));
	}
	
}
