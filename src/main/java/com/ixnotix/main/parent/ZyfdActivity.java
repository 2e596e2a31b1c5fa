/*
 * Shows a paged homework list for the stored partyid, with pull-down to reload and pull-up to
 * fetch more. start is the page number shared by both gestures, DataLoad and DisposeMessage:
 * pull-down resets it to 1, pull-up increments it, and DisposeMessage clears the list only when
 * start is 1, then appends the page. Tapping a row sends the whole MjHomework to ZyfdDetail as a
 * serializable extra.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.Zyfd_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.index_zyfd_list)
public class ZyfdActivity extends MActivity {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.fy)
	private BackTitleFrameLayout title;
	private Zyfd_Adapter adapter;
	private List<MjHomework> list;
	/**
	 * Page number sent with each request; after the first load, two pull-ups request pages 2 and
	 * then 3.
	 */
	private int start = 1;// 记录下拉刷新读取列表

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);

		title.showView(BackTitleFrameLayout.Type.LEFT,
				BackTitleFrameLayout.Type.TITLE);
		title.getTvTitle().setText(getResources().getString(R.string.zyfd));
		list = new ArrayList<MjHomework>();
		adapter = new Zyfd_Adapter(list, this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> arg0) {
						start = 1;
						DataLoad(null);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> arg0) {
						// DataLoad does not read the typs array passed here; the page number comes
						// from start.
						start = start + 1;
						int[] typ = { 1 };
						DataLoad(typ);
					}
				});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The position runs one past the list index, so position 1 maps to entry
						// 0.
						MjHomework ent = list.get(arg2 - 1);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ent", ent);
						intent.putExtras(bundle);
						intent.setClass(ZyfdActivity.this, ZyfdDetail.class);
						ZyfdActivity.this.startActivity(intent);
					}
				});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		this.LoadData(
				"http://www.school-portal.example/mobile/HomeworkAction_parentlist.action",
				new String[][] { { "partyid", partyid },
						{ "start", String.valueOf(start) } });
	}

	@Override
	public void DisposeMessage(Message msg, String json) {
		if (msg.what == 1) {
			List<MjHomework> lst = JsonUtil.getObjects(json,
					MjHomework.class);
			// Clearing only for page 1 with a non-null parse keeps the old rows when a refresh
			// fails to parse and lets later pages append.
			if (start == 1 && lst != null) {
				list.clear();
			}
			if (lst != null && lst.size() > 0) {
				list.addAll(lst);
			}
			adapter.notifyDataSetChanged();
		}
		// The refresh indicator is stopped for every message, not only successful ones.
		mPullRefreshListView.onRefreshComplete();
	}

}
