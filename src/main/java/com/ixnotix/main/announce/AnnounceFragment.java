/*
 * Shows one paged list of announcements of a given type, fetched from the server, and opens a
 * tapped item in Detail. statUI stores the type in the fragment arguments, and init reads it back
 * once the view exists, binds the adapter to the shared list and requests the first page.
 * Pull-down and pull-up only adjust start and refreshType before calling DataLoad. DisposeMessage
 * later reads those same two fields to decide whether the response replaces or extends the list.
 */
package com.ixnotix.main.announce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjAnnouncement;
import com.ixnotix.frame.activity.MFragment;
import com.ixnotix.frame.adapter.News_Adapter;
import com.ixnotix.main.Detail;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AnnounceFragment extends MFragment {
	
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	private News_Adapter adapter;
	/**
	 * 1-based page number sent as start; pull-down resets it to 1, pull-up advances it, and an
	 * empty appended page steps it back.
	 */
	private int start = 1;
	private int refreshType = 0; // 1下拉刷新
	private List<MjAnnouncement> list;
	private String type = "";
	
	/**
	 * The fragment manager keeps the arguments Bundle when it recreates the fragment, so the type
	 * survives where a constructor field would not.
	 */
	public static Fragment statUI(String type) {
		Fragment fragment = new AnnounceFragment();
		Bundle arguments = new Bundle();
		arguments.putString("type", type);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	private void init() {
		type = getArguments().getString("type");
		list = new ArrayList<MjAnnouncement>();
		adapter = new News_Adapter(list, getActivity());
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// on Pulling down event
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start = 1;
						refreshType = 1;
						DataLoad(null);
					}

					// on Pullling up event
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start++;
						refreshType = 0;
						DataLoad(null);

					}
				});
		// 当用户点击ListView中的项时调用
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Item positions run one ahead of the data list, so position 1 opens
						// list.get(0).
						MjAnnouncement ent = list.get(position - 1);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ent", ent);
						intent.putExtras(bundle);
						intent.setClass(getActivity(), Detail.class);
						startActivity(intent);
					}
					
				});
		DataLoad(null);
	}

	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.campus-portal.example/mobile/AnnounceAction_viewList.action", new String[][] {
				{ "partyid", partyid }, { "type", type },
				{ "start", start + "" } }, "INFO");
	}

	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			if ("INFO".equals(msg.obj)) { 
				List<MjAnnouncement> retnList = JsonUtil.getObjects(data, MjAnnouncement.class);
				// A pull-down refresh replaces the list even when the parse returns null, which
				// leaves the list empty.
				if (refreshType == 1) {
					list.clear();
					if (null != retnList) {
						list.addAll(retnList);
					}
					adapter.notifyDataSetChanged();
				} else {
					if (null != retnList && retnList.size() > 0) {
						list.addAll(retnList);
						adapter.notifyDataSetChanged();
					} else if (start > 1) {
						start--;
					}
				}
				// The pull indicator is ended only for responses with what equal to 1 and obj
				// equal to "INFO", the tag DataLoad passes.
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}
}
