/*
 * Shows a document-routing screen as a pager of list fragments with a row of text tabs above it,
 * where two stored flags decide whether a finished tab and an executing tab exist. onCreate loads
 * the "alldocType" and "excutedoctype" preferences into type and zxfq_type, hides tabs whose flag
 * is not 1, and installs GongwenManagerAdapter, whose page count and order follow the same flags.
 * Tab taps go through onClick to a pager index, and page changes go through onPageSelected to a
 * set* method that recolors the tabs. getItem, onClick and onPageSelected must keep the same
 * flag-dependent order, so changing one needs the same change in the others.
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
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.activity_gongwenmanager)
public class DocRoutingManagerActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.tv_apply)
	private TextView tv_apply;
	@ViewInject(R.id.tv_dsp)
	private TextView tv_dsp;
	@ViewInject(R.id.tv_my)
	private TextView tv_my;
	@ViewInject(R.id.leave_vpContent)
	private ViewPager viewPager;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;
	@ViewInject(R.id.tv_ywc)
	private TextView tv_ywc;
	@ViewInject(R.id.tv_zxfq)
	private TextView tv_zxfq;
	/**
	 * Holds the raw preference string, default "0"; every branch parses it with Integer.valueOf,
	 * so a stored value that is not an integer string makes those calls throw
	 * NumberFormatException.
	 */
	private String type = "0";
	/**
	 * Same form and parsing rule as type, for the executing-tab flag read from "excutedoctype".
	 */
	private String zxfq_type = "0";

	/**
	 * Starts this screen from any Context with a plain Intent that carries no extras.
	 */
	public static void startUI(Context context) {
		Intent intent = new Intent(context, DocRoutingManagerActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,
				BackTitleFrameLayout.Type.TITLE,
				BackTitleFrameLayout.Type.CREATEBUT);
		backTitleFrameLayout.setTitle("公文管理");
		// The title bar's create button and iv_add both open DocRoutingManagerAddActivity with the
		// same 1000 argument.
		backTitleFrameLayout.getCreateBut().setOnClickListener(
				new View.OnClickListener() { // 新增
					@Override
					public void onClick(View v) {
						DocRoutingManagerAddActivity.startUI(
								DocRoutingManagerActivity.this, 1000);
					}
				});

		// The adapter constructor itself reloads type and zxfq_type, so the pager sees the stored
		// flags even though the reads below come after this line.
		GongwenManagerAdapter adapter = new GongwenManagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		tv_apply.setOnClickListener(this);
		tv_dsp.setOnClickListener(this);
		tv_ywc.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_my.setOnClickListener(this);
		tv_zxfq.setOnClickListener(this);

		// Reads the same keys with the same default as the adapter, so the fields keep the
		// adapter's values unless preferences change in between.
		type = SharedPreferencesUtils.getInstance()
				.getString("alldocType", "0").toString();
		zxfq_type = SharedPreferencesUtils.getInstance().getString(
				"excutedoctype", "0");

		// Only a flag of exactly 1 shows the tab; any other integer, including the default 0, uses
		// GONE so the remaining tabs close up with no gap.
		if (Integer.valueOf(type) == 1) {
			tv_ywc.setVisibility(View.VISIBLE);
		} else {
			tv_ywc.setVisibility(View.GONE);
		}
		
		if (Integer.valueOf(zxfq_type) == 1){
			tv_zxfq.setVisibility(View.VISIBLE);
		} else {
			tv_zxfq.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates a new fragment for each requested position; the order is Apply, shenpi, Finish only
	 * when type is 1, My, then Zxfq only when zxfq_type is 1. Example: type "0" and zxfq_type "1"
	 * give Apply, shenpi, My, Zxfq at positions 0 to 3.
	 */
	class GongwenManagerAdapter extends FragmentStatePagerAdapter {

		public GongwenManagerAdapter(FragmentManager fm) {
			super(fm);
			// Writes into the outer activity's fields, so the adapter and the activity's click and
			// selection handlers read one shared pair of flags.
			type = SharedPreferencesUtils.getInstance()
					.getString("alldocType", "0").toString();
			zxfq_type = SharedPreferencesUtils.getInstance()
					.getString("excutedoctype", "0").toString();
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null only for a position with no case, which the pager does not request
			// because it asks only for positions below getCount.
			Fragment mFragment = null;
			if (Integer.valueOf(type) == 1) {
				if (Integer.valueOf(zxfq_type) == 1) {
					switch (position) {
					case 0:
						mFragment = new DocRoutingApplyFragment();
						break;
					case 1:
						mFragment = new DocRoutingshenpiFragment();
						break;
					case 2:
						mFragment = new DocRoutingFinishFragment();
						break;
					case 3:
						mFragment = new DocRoutingMyFragment();
						break;
					case 4:
						mFragment = new DocRoutingZxfqFragment();
						break;
					default:
						break;
					}
				} else {
					switch (position) {
					case 0:
						mFragment = new DocRoutingApplyFragment();
						break;
					case 1:
						mFragment = new DocRoutingshenpiFragment();
						break;
					case 2:
						mFragment = new DocRoutingFinishFragment();
						break;
					case 3:
						mFragment = new DocRoutingMyFragment();
						break;
					default:
						break;
					}
				}
			} else {
				if (Integer.valueOf(zxfq_type) == 1) {
					switch (position) {
					case 0:
						mFragment = new DocRoutingApplyFragment();
						break;
					case 1:
						mFragment = new DocRoutingshenpiFragment();
						break;
					case 2:
						mFragment = new DocRoutingMyFragment();
						break;
					case 3:
						mFragment = new DocRoutingZxfqFragment();
						break;
					default:
						break;
					}
				} else {
					switch (position) {
					case 0:
						mFragment = new DocRoutingApplyFragment();
						break;
					case 1:
						mFragment = new DocRoutingshenpiFragment();
						break;
					case 2:
						mFragment = new DocRoutingMyFragment();
						break;
					default:
						break;
					}
				}
			}
			return mFragment;
		}

		@Override
		public int getCount() {
			// Three base pages (Apply, shenpi, My) plus one for each flag equal to 1, giving 3, 4
			// or 5.
			int count = 0;
			
			if (Integer.valueOf(type) == 1) {
				if (Integer.valueOf(zxfq_type) == 1) {
					count = 5;
				} else {
					count = 4;
				}
			} else {
				if (Integer.valueOf(zxfq_type) == 1) {
					count = 4;
				} else {
					count = 3;
				}
			}
			return count;
		}
	}

	/**
	 * Required by ViewPager.OnPageChangeListener; only page selection updates the tabs.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Maps the selected page back to its tab highlight in getItem's order. With type "1" and
	 * zxfq_type "0", position 2 is the finished page and calls setAnpai; with type "0", position 2
	 * is My and calls setMy.
	 */
	@Override
	public void onPageSelected(int position) {// 滑动监听
		if (Integer.valueOf(type) == 1) {
			if (Integer.valueOf(zxfq_type) == 1){
				switch (position) {
				case 0:
					setApply();
					break;
				case 1:
					setShenpi();
					break;
				case 2:
					setAnpai();
					break;
				case 3:
					setMy();
					break;
				case 4:
					setZXFQ();
					break;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					setApply();
					break;
				case 1:
					setShenpi();
					break;
				case 2:
					setAnpai();
					break;
				case 3:
					setMy();
					break;
				default:
					break;
				}
			}
		} else {
			if (Integer.valueOf(zxfq_type) == 1){
				switch (position) {
				case 0:
					setApply();
					break;
				case 1:
					setShenpi();
					break;
				case 2:
					setMy();
					break;
				case 3:
					setZXFQ();
					break;
				default:
					break;
				}	
			} else {
				switch (position) {
				case 0:
					setApply();
					break;
				case 1:
					setShenpi();
					break;
				case 2:
					setMy();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Turns a tab tap into its page index. The recoloring happens in onPageSelected, which the
		// pager fires when setCurrentItem changes the page. Branches leave out tv_ywc or tv_zxfq
		// when that tab is hidden, because a GONE tab cannot be tapped.
		if (Integer.valueOf(type) == 1) {
			if (Integer.valueOf(zxfq_type) == 1){
				if (v == tv_apply) {
					viewPager.setCurrentItem(0);
				} else if (v == tv_dsp) {
					viewPager.setCurrentItem(1);
				} else if (v == tv_ywc) {
					viewPager.setCurrentItem(2);
				} else if (v == tv_my) {
					viewPager.setCurrentItem(3);
				} else if (v == tv_zxfq) {
					viewPager.setCurrentItem(4);
				} else if (v == iv_add) {
					// Same launch as the title bar's create button.
					DocRoutingManagerAddActivity.startUI(this, 1000);
				}	
			} else {
				if (v == tv_apply) {
					viewPager.setCurrentItem(0);
				} else if (v == tv_dsp) {
					viewPager.setCurrentItem(1);
				} else if (v == tv_ywc) {
					viewPager.setCurrentItem(2);
				} else if (v == tv_my) {
					viewPager.setCurrentItem(3);
				} else if (v == iv_add) {
					DocRoutingManagerAddActivity.startUI(this, 1000);
				}	
			}
		} else {
			if (Integer.valueOf(zxfq_type) == 1){
				if (v == tv_apply) {
					viewPager.setCurrentItem(0);
				} else if (v == tv_dsp) {
					viewPager.setCurrentItem(1);
				} else if (v == tv_my) {
					viewPager.setCurrentItem(2);
				} else if (v == tv_zxfq) {
					viewPager.setCurrentItem(3);
				} else if (v == iv_add) {
					DocRoutingManagerAddActivity.startUI(this, 1000);
				}
			} else {
				if (v == tv_apply) {
					viewPager.setCurrentItem(0);
				} else if (v == tv_dsp) {
					viewPager.setCurrentItem(1);
				} else if (v == tv_my) {
					viewPager.setCurrentItem(2);
				} else if (v == iv_add) {
					DocRoutingManagerAddActivity.startUI(this, 1000);
				}	
			}
		}

	}

	/**
	 * 公文申请
	 */
	private void setApply() {
		// Each set* method gives its own tab the main_menu_select color, turns the other tabs
		// black, and gives other tabs a transparent background.
		tv_apply.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_dsp.setTextColor(getResources().getColor(R.color.black));
		tv_ywc.setTextColor(getResources().getColor(R.color.black));
		tv_my.setTextColor(getResources().getColor(R.color.black));

		tv_dsp.setBackgroundResource(android.R.color.transparent);
		tv_ywc.setBackgroundResource(android.R.color.transparent);
		tv_my.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 在执行
	 */
	private void setZXFQ() {
		// Used only when zxfq_type is 1, where the executing page is last: index 4 if type is 1,
		// otherwise index 3.
		tv_apply.setTextColor(getResources().getColor(R.color.black));
		tv_dsp.setTextColor(getResources().getColor(R.color.black));
		tv_ywc.setTextColor(getResources().getColor(R.color.black));
		tv_my.setTextColor(getResources().getColor(R.color.black));

		tv_apply.setBackgroundResource(android.R.color.transparent);
		tv_dsp.setBackgroundResource(android.R.color.transparent);
		tv_ywc.setBackgroundResource(android.R.color.transparent);
		tv_my.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setTextColor(getResources().getColor(R.color.main_menu_select));
	}

	/**
	 * 公文审批
	 */
	private void setShenpi() {
		// The shenpi page is index 1 in every flag combination.
		tv_dsp.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_apply.setTextColor(getResources().getColor(R.color.black));
		tv_ywc.setTextColor(getResources().getColor(R.color.black));
		tv_my.setTextColor(getResources().getColor(R.color.black));

		tv_apply.setBackgroundResource(android.R.color.transparent);
		tv_ywc.setBackgroundResource(android.R.color.transparent);
		tv_my.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 公文安排
	 */
	private void setAnpai() {
		// Used only when type is 1, where the finished page sits at index 2 and shifts My to index
		// 3.
		tv_ywc.setTextColor(getResources().getColor(R.color.main_menu_select));
		tv_apply.setTextColor(getResources().getColor(R.color.black));
		tv_dsp.setTextColor(getResources().getColor(R.color.black));
		tv_my.setTextColor(getResources().getColor(R.color.black));

		tv_apply.setBackgroundResource(android.R.color.transparent);
		tv_dsp.setBackgroundResource(android.R.color.transparent);
		tv_my.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 我的公文
	 */
	private void setMy() {
		// Reached from index 3 when type is 1 and from index 2 otherwise.
		tv_ywc.setTextColor(getResources().getColor(R.color.black));
		tv_apply.setTextColor(getResources().getColor(R.color.black));
		tv_dsp.setTextColor(getResources().getColor(R.color.black));
		tv_my.setTextColor(getResources().getColor(R.color.main_menu_select));

		tv_apply.setBackgroundResource(android.R.color.transparent);
		tv_dsp.setBackgroundResource(android.R.color.transparent);
		tv_ywc.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setBackgroundResource(android.R.color.transparent);
		tv_zxfq.setTextColor(getResources().getColor(R.color.black));
	}

}
