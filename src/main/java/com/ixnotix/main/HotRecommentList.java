/*
 * Shows a paged list of hot recommendations for the stored city. A pull-down resets the page to 1
 * and a pull-up advances it; both then call DataLoad, which has LoadData fetch the page under the
 * tag "LST". DisposeMessage parses the JSON into the list backing the adapter, replacing it on
 * page 1 and appending otherwise. When a later page fails or comes back empty, the page counter is
 * stepped back.
 */
package com.ixnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjHotRecommend;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.adapter.HotRecomment_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐列表
 */
@ContentView(R.layout.index_hot_list)
public class HotRecommentList extends MActivity {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.tv_title)
	private TextView title;
	@ViewInject(R.id.tv_back)
	private TextView tvBack;
	private List<MjHotRecommend> list;
	private HotRecomment_Adapter adapter;
	private String cityid;// 城市编号
	/**
	 * Page number sent as "start", 1-based.
	 */
	private int start = 1;// 分页每一页数

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.rmtj));// 设置标题名字

		// 返回键的监听
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Falls back to a fixed id when no "city_id" is stored.
		cityid = SharedPreferencesUtils.getInstance().getString("city_id",
				"0qsCPzEzRFKmu");

		list = new ArrayList<MjHotRecommend>();
		// The adapter wraps this same list instance, so DisposeMessage mutates it in place and
		// then notifies the adapter.
		adapter = new HotRecomment_Adapter(list, this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start = 1;
						DataLoad(null);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start++;
						DataLoad(null);
					}
				});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list's first row is its header, so position 1 maps
						// to list index 0.
						MjHotRecommend ent = list.get(position - 1);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("ent", ent);
						intent.putExtras(bundle);
						intent.setClass(HotRecommentList.this, HotRecommentDetail.class);
						HotRecommentList.this.startActivity(intent);
					}

				});
		// Loads page 1 on creation.
		DataLoad(null);
	}

	/**
	 * 异步数据连接加载
	 */
	@Override
	public void DataLoad(int[] typs) {
		// The typs argument is ignored; the current page and city id are sent.
		LoadData("http://www.school-portal.example/mobile/HotRecommendAction_list.action",
				new String[][] { { "start", start + "" },
						{ "areaid", cityid } }, "LST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only a message with what 1 and tag "LST" is parsed; any other message counts as a failed
		// load.
		if (msg.what == 1 && "LST".equals(msg.obj)) {
			List<MjHotRecommend> lst = JsonUtil.getObjects(data,
					MjHotRecommend.class);
			// If page 1 comes back empty, the list is cleared to empty. If page 3 comes back empty
			// or unparsable, start returns to 2, so the next pull-up asks for page 3 again. A null
			// result on page 1 changes nothing.
			if (lst != null && (lst.size() > 0 || start == 1)) {
				if (start == 1) {
					list.clear();
				}
				list.addAll(lst);

				adapter.notifyDataSetChanged();
			} else if (start > 1) {
				start--;
			}
		} else if (start > 1) {
			start--;
		}
		// Runs on every path, so the spinner always stops.
		mPullRefreshListView.onRefreshComplete();
	}

}
