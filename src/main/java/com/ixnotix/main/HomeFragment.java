/*
 * Builds the home screen: it binds the layout's views, puts three adapters behind the menu, hot
 * and teacher grids, and creates a HomeController. The controller reports ads, menu items,
 * recommendations, teachers and failures back through the CallBack methods, which fill the
 * adapters and end the pull-to-refresh spinner. A pull-down calls homeController.updata(). Each
 * resume after the first one destroys the controller and builds a new one. Whether the teacher
 * section shows depends on the stored "userType". Taps lead to login, a VIP prompt, detail or list
 * screens, or ReadBookActivity with a title and url.
 */
package com.ixnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixnotix.R;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.bean.MjVip;
import com.ixnotix.controller.HomeController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.adapter.FunctionAdapter;
import com.ixnotix.main.adapter.RecomTeacherAdapter;
import com.ixnotix.main.adapter.RecommendAdapter;
import com.ixnotix.user.VipActivity;
import com.ixnotix.user.login.Login;
import com.ixnotix.widget.AdsBanner;
import com.ixnotix.widget.AdsBean;
import com.ixnotix.widget.MyGridView;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.util.List;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, HomeController.CallBack {
	@ViewInject(R.id.ads_banner_for_big_poster)
	private AdsBanner mAdsBannerBigPoster;
	@ViewInject(R.id.pull_refresh_scrollview)
	private PullToRefreshScrollView mPullRefreshScrollView;
	@ViewInject(R.id.gv_home_nemu)
	private MyGridView gvNemu;// 功能Grid
	@ViewInject(R.id.gv_home_hot)
	private MyGridView gvHot;// 热门
	@ViewInject(R.id.gv_home_teacher)
	private MyGridView gvTeacher;// 老师

	@ViewInject(R.id.tv_home_hot_more)
	private TextView tvHotMore;// 热门更多
	@ViewInject(R.id.tv_home_teacher_more)
	private TextView tvTeacherMore;
	@ViewInject(R.id.iv_top)
	private ImageView iv_top;
	@ViewInject(R.id.mslabel)
	private TextView tvTeacher;
	@ViewInject(R.id.mslabel)
	private TextView mslabel;
	@ViewInject(R.id.mslabeliv)
	private RelativeLayout msIV;
	@ViewInject(R.id.rmtj)
	private TextView rmtjLabel;

	@ViewInject(R.id.xxttIV)
	private ImageView xxttIV;
	@ViewInject(R.id.sztsgIV)
	private ImageView sztsgIV;
	@ViewInject(R.id.gkkIV)
	private ImageView gkkIV;

	private RecomTeacherAdapter teacherAdapter;
	private RecommendAdapter recommendAdapter;
	private FunctionAdapter functionAdapter;

	/**
	 * Created in init and replaced on every resume after the first; the old instance always gets
	 * onDestroy before it is dropped.
	 */
	private HomeController homeController;

	public HomeFragment() {
		   super();		 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_main_home, container,
				false);
		// Fills the @ViewInject fields from this view; onViewCreated runs after this returns and
		// dereferences them in init and hidegvTeacher.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		// Set after init has already created a controller, so the onResume that follows first
		// creation does not build a second one.
		this.FlagFrist = true;
		hidegvTeacher();
	}

	private boolean FlagFrist = false;

	@Override
	public void onResume() {
		hidegvTeacher();
		// On the first resume the flag is only cleared; on any later resume the controller is torn
		// down and a fresh one is initialised.
		if (FlagFrist) {
			FlagFrist = false;
		} else {
			homeController.onDestroy();
			homeController = new HomeController(this);
			homeController.init();
		}
		super.onResume();
	}

	/**
	 * Shows the teacher "more" link, grid, label and image block for userType "1" or "3", and
	 * hides them for "2"; any other value, including the default "0", leaves their visibility
	 * unchanged.
	 */
	private void hidegvTeacher() {
		String type = SharedPreferencesUtils.getInstance().getString(
				"userType", "0");
		if ("1".equals(type)) {
			tvTeacherMore.setVisibility(View.VISIBLE);
			gvTeacher.setVisibility(View.VISIBLE);
			tvTeacher.setVisibility(View.VISIBLE);
			msIV.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {
			tvTeacherMore.setVisibility(View.GONE);
			gvTeacher.setVisibility(View.GONE);
			tvTeacher.setVisibility(View.GONE);
			msIV.setVisibility(View.GONE);
		} else if ("3".equals(type)) {
			tvTeacherMore.setVisibility(View.VISIBLE);
			gvTeacher.setVisibility(View.VISIBLE);
			tvTeacher.setVisibility(View.VISIBLE);
			msIV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The controller is created last because the CallBack methods it reaches call update on the
	 * three adapters, which must already exist.
	 */
	private void init() {
		tvHotMore.setOnClickListener(this);
		tvTeacherMore.setOnClickListener(this);
		gvNemu.setOnItemClickListener(this);
		gvHot.setOnItemClickListener(this);
		gvTeacher.setOnItemClickListener(this);

		iv_top.setOnClickListener(this);
		xxttIV.setOnClickListener(this);
		sztsgIV.setOnClickListener(this);
		gkkIV.setOnClickListener(this);

		functionAdapter = new FunctionAdapter(getActivity());
		gvNemu.setAdapter(functionAdapter);

		recommendAdapter = new RecommendAdapter(getActivity());
		gvHot.setAdapter(recommendAdapter);

		teacherAdapter = new RecomTeacherAdapter(getActivity());
		gvTeacher.setAdapter(teacherAdapter);

		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Asks the controller for fresh data; the spinner is stopped later in
						// recommend, recommendTeacher or onFial.
						homeController.updata();
					}
				});
		homeController = new HomeController(this);
		homeController.init();
	}

	/**
	 * One listener serves all three grids and tells them apart by adapter type. Menu items of type
	 * NULL do nothing. An empty "partyid" means no login, so Login opens instead. vip may consume
	 * the tap; otherwise the item's count is updated with 0 before the controller navigates.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getAdapter() instanceof FunctionAdapter) {
			MenuItem menuItem = functionAdapter.getItem(position);
			if (menuItem.type != FunctionType.NULL) {
				String userID = SharedPreferencesUtils.getInstance().getString(
						"partyid", "");
				if (TextUtils.isEmpty(userID)) {
					Login.startUI(getActivity());
				} else {
					if (vip(menuItem.type))
						return;
					// Passes 0 for the tapped type, where UpdateNum passes 1 for a type the
					// controller reports.
					functionAdapter.update(menuItem.type, 0);
					homeController.gotoFunction(getActivity(), menuItem);
				}
			}
		} else if (parent.getAdapter() instanceof RecommendAdapter) {
			MjHotRecommend ent = recommendAdapter.getItem(position);
			Intent intent = new Intent(getActivity(), HotRecommentDetail.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ent", ent);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		} else if (parent.getAdapter() instanceof RecomTeacherAdapter) {
			HotTeacher ent = teacherAdapter.getItem(position);
			TeacherRecomtDetailActivity.startUI(this.getActivity(), ent);
		}
	}

	@Override
	public void onClick(View v) {
		// The views are compared by identity against the injected fields; each of the three image
		// views opens ReadBookActivity with its own title and url extras.
		if (v == tvTeacherMore) {
			Intent intent = new Intent(getActivity(), TeacherRecommentList.class);
			getActivity().startActivity(intent);
		} else if (v == tvHotMore) {
			Intent intent = new Intent(getActivity(), HotRecommentList.class);
			getActivity().startActivity(intent);
		} else if (v == iv_top) {
			// Scrolls the inner ScrollView back to its top.
			mPullRefreshScrollView.getRefreshableView().fullScroll(
					ScrollView.FOCUS_UP);
		} else if (v == sztsgIV) {
			Intent intent = new Intent();
			intent.putExtra("title", "数字图书馆");
			intent.putExtra(
					"url",
					"http://mc.m.5read.com/other/webapp4Bookrack_webApp4Bookrack_index.jspx?openid=YOUR_OPENID");

			intent.setClass(getActivity(), ReadBookActivity.class);
			startActivity(intent);
		} else if (v == xxttIV) {
			Intent intent = new Intent();
			intent.putExtra("title", "今日学习");
			intent.putExtra("url",
					"http://mc.m.5read.com/other/webapp4Rss_webApp4Rss_rssCataList2.jspx");

			intent.setClass(getActivity(), ReadBookActivity.class);
			startActivity(intent);
		} else if (v == gkkIV) {
			Intent intent = new Intent();
			intent.putExtra("title", "公开课");
			intent.putExtra("url",
					"http://mc.m.5read.com/other/webapp4OpenClass_webApp4OpenClass_recommend.jspx");
			intent.setClass(getActivity(), ReadBookActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the controller before the fragment itself is destroyed.
		homeController.onDestroy();
		super.onDestroy();
	}

	@Override
	public void adsBean(List<AdsBean> result) {
		// Sizes the banner to the ad count and auto-scrolls only when there is more than one ad: 3
		// ads start scrolling, while 1 or 0 stop it.
		mAdsBannerBigPoster.setPosterSize(result.size(), null);
		mAdsBannerBigPoster.updateImageUrl(result);
		if (result.size() > 1) {
			mAdsBannerBigPoster.startAutoScroll();
		} else {
			mAdsBannerBigPoster.stopAutoScroll();
		}
	}

	@Override
	public void recommend(List<MjHotRecommend> result) {
		recommendAdapter.update(result);
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void UpdateNum(FunctionType result) {
		// A null type is ignored.
		if (result != null)
			functionAdapter.update(result, 1);
	}

	@Override
	public void function(List<MenuItem> result) {
		// Replaces the menu list; unlike recommend, this does not end the refresh.
		functionAdapter.updateList(result);
	}

	@Override
	public void onFial(String error) {
		// A failure only stops the spinner; the data already shown stays.
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void recommendTeacher(List<HotTeacher> result) {
		teacherAdapter.update(result);
		mPullRefreshScrollView.onRefreshComplete();
	}

	/**
	 * Returns true when the tap is consumed. That happens only for the four paid types, when
	 * isNowVip is false: a dialog is shown whose ok button opens VipActivity for result with
	 * request code 1000, and whose cancel button does nothing. Any other type, or a current VIP,
	 * returns false.
	 */
	private boolean vip(FunctionType type) {
		if (type == FunctionType.GRBX_P || type == FunctionType.KTZJ_P
				|| type == FunctionType.CJFX_P || type == FunctionType.BBAQ_P) {
			MjVip mjVip = new MjVip().getData();
			if (!mjVip.isNowVip()) {
				ToastDialog toastDialog = new ToastDialog(getActivity(),
						"此功能为会员功能,现在开通会员吗?", new ToastDialog.Callback() {
							@Override
							public void ok() {
								Intent intent = new Intent(HomeFragment.this
										.getActivity(), VipActivity.class);
								startActivityForResult(intent, 1000);
							}

							@Override
							public void cancel() {
							}
						});
				toastDialog.show();
				return true;
			}
		}
		return false;
	}
}
