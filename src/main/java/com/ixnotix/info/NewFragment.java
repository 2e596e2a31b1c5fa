/*
 * Shows a paged pull-to-refresh list of parents-school articles, with a banner of top items added
 * as a list header. onCreateView injects the list view, then onViewCreated calls init, which wires
 * the refresh listeners, attaches the adapter and banner, and starts the first page and banner
 * requests. The start and fallbackPage counters are shared by the refresh handlers and the request
 * callbacks: pull-down resets both to page 1, pull-up advances start, and a failed or empty page
 * restores start to fallbackPage. Tapping a row or a banner item opens InfoDetailActivity with
 * that article.
 */
package com.ixnotix.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjParentsSchool;
import com.ixnotix.controller.CallbackFractory;
import com.ixnotix.controller.NewController;
import com.ixnotix.info.adapter.Jzxt_Adapter;
import com.ixnotix.utils.DensityUtil;
import com.ixnotix.widget.AdsBanner;
import com.ixnotix.widget.AdsBean;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NewFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * ViewUtils.inject sets this in onCreateView, so init must run afterwards, which is why it is
	 * called from onViewCreated.
	 */
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	
	private AdsBanner mAdsBannerBigPoster;
	private Jzxt_Adapter adapter;
	
	/**
	 * start is the 1-based page being requested. fallbackPage holds the page to fall back to if that
	 * request fails.
	 */
	private int start = 1;
	private int fallbackPage = 1;
	/**
	 * Page size sent with every page request.
	 */
	private int pageCount = 10;
	
	/**
	 * Holds the last non-empty banner list, and banner click positions index into it.
	 */
	private List<AdsBean> listTop = new ArrayList<AdsBean>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_new,container,false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting both counters makes load replace the rows, and a failure falls back to
				// page 1.
				fallbackPage = 1;
				start = 1;
				getNewPageData();
				// Pull-down also reloads the banner, while pull-up only fetches the next page.
				updateHot();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Remember the current page before advancing. For example, start 3 becomes fallbackPage 3
				// and start 4, and a failed load puts start back to 3 so the next pull-up asks for
				// page 4 again.
				fallbackPage = start;
				start++;
				getNewPageData();
			}
		});

		mAdsBannerBigPoster = new AdsBanner(getActivity());
		// The banner height is 158 dp, converted to pixels for this screen.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(getActivity(), 158));
		mAdsBannerBigPoster.setLayoutParams(layoutParams);

		adapter = new Jzxt_Adapter(getActivity());
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().addHeaderView(mAdsBannerBigPoster);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		
		// The banner stays hidden until setAdsBanner receives a non-empty list.
		mAdsBannerBigPoster.setVisibility(View.GONE);
		mPullRefreshListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
		
		getNewPageData();
		updateHot();
	}

	private void getNewPageData() {
		// The callbacks read start when they run, not when the request is sent, so load decides
		// between replacing and appending by the counter's value at that moment.
		new NewController().getParentSchoolPageAction(start, pageCount, new CallbackFractory.ACallback2<List<MjParentsSchool>>() {
			@Override
			public void onSuccess(List<MjParentsSchool> t) {
				load(t);
			}

			@Override
			public void onFial(String message) {
				// On failure the rows are left as they are, and only the counter and the refresh
				// indicator are reset.
				start = fallbackPage;
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}
	
	private void updateHot(){
		// Only success is handled, so a failed request leaves the banner in its current state.
		new NewController().getParentSchoolTopAction(new CallbackFractory.ACallback<List<AdsBean>>() {
			@Override
			public void onSuccess(List<AdsBean> t) {
				setAdsBanner(t);
			}
		});
	}

	private void load(List<MjParentsSchool> lst) {
		if (lst != null && (lst.size() > 0 || start == 1)) {
			// Page 1 replaces the adapter rows and later pages append. A null page, or an empty
			// one after page 1, changes nothing but the page counter and still ends the refresh
			// indicator.
			adapter.updata(lst, start == 1 ? true : false);
		} else {
			// After a pull-down, fallbackPage is 1, so a null first page leaves start at 1.
			start = fallbackPage;
		}
		mPullRefreshListView.onRefreshComplete();
	}

	private void setAdsBanner(List<AdsBean> schools) {
		// An empty list hides the banner instead of showing zero posters.
		if (!schools.isEmpty()) {
			mAdsBannerBigPoster.setVisibility(View.VISIBLE);
			// Replacing listTop keeps the banner click positions aligned with the posters now
			// shown.
			listTop.clear();
			listTop.addAll(schools);
			mAdsBannerBigPoster.setPosterSize(schools.size(), new AdsBanner.CallBack() {

				@Override
				public void onItemSelected(int position) {

				}

				@Override
				public void onItemClick(int position) {
					// Each banner bean's object is expected to be an MjParentsSchool.
					InfoDetailActivity.statUI(getActivity(), (MjParentsSchool)listTop.get(position).getObject());
				}
			});
			mAdsBannerBigPoster.updateImageUrl(schools);
			mAdsBannerBigPoster.startAutoScroll();
		} else {
			mAdsBannerBigPoster.setVisibility(View.GONE);
		}
	}
	
	/**
	 * For example, the first article row arrives as position 2 and maps to adapter index 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position includes the pull-to-refresh header and the banner header
		InfoDetailActivity.statUI(getActivity(), adapter.getItem(position - 2));
	}
	
	
}
