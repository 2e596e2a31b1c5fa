/*
 * Lists repair orders from the server, page by page, in a pull-to-refresh list. start holds the
 * current page number: pull-down and onResume reset it to 1 and clear the list, pull-up increments
 * it, and a failed request steps it back. Each response is gunzipped, parsed into MjGeneral items
 * and appended, and a page-1 reply clears earlier rows first. delete asks for confirmation, posts
 * the item id, and on success clears the list and reloads from the current start.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.GeneralBaoxiuWXDAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_general)
public class GeneralWeixiudanFragment extends BaseFragment {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;

	private List<MjGeneral> list = new ArrayList<MjGeneral>();
	private GeneralBaoxiuWXDAdapter adapter;
	/**
	 * A 1-based page index, sent as the start parameter.
	 */
	private int start = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_general, container,false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	public void init() {
		// The request is asynchronous, so the adapter created just below is assigned before the
		// response callbacks use it.
		DataLoad();
		adapter = new GeneralBaoxiuWXDAdapter(list, getActivity());
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and empties the list immediately, so stale rows
				// vanish before the reply arrives.
				start = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				DataLoad();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page; for example, after pages 1 and 2 have loaded,
				// start becomes 3 and that page's rows are appended.
				start++;
				DataLoad();
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list header shifts positions by one
				GenearlWXDDetailActivity.startUI(getActivity(), adapter.getItem(position-1),false);
			}
		});
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GenearlAddActivity.startUI(getActivity(), 1000);
			}
		});
	}

	public void DataLoad() {
		showDialog();
		RequestParams params = new RequestParams();
		params.add("partyId", SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
		params.add("start", start + "");
		AsyncHttpClientUtils.post("/mobile/GeneralAction_getRepairService.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
						// This undoes the pull-up increment so the next pull-up retries the same
						// page; the guard keeps start from dropping below 1.
						if (start > 1) {
							start--;
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						dismissDialog();
						InputStream inStream = new ByteArrayInputStream(responseBody);
						// The body is treated as gzip data and unpacked before it is logged and
						// parsed.
						String response = Method.unGZIP(inStream);
						Log.e("AsyncHttpClient返回值", response.toString());
						mPullRefreshListView.onRefreshComplete();
						if (StringUtils.isNotEmpty(response.toString())) {
							List<MjGeneral> lst = JsonUtil.getObjects(response.toString(),
									MjGeneral.class);
							// A page-1 reply replaces the list, so a reply arriving after a
							// pull-down or resume does not stack on old rows.
							if (start == 1) {
								list.clear();
								adapter.notifyDataSetChanged();
							}

							if (lst != null && lst.size() > 0) {
								list.addAll(lst);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});

	}

	/**
	 * Only the DELETE tag acts. A reply with success true clears and reloads the list and shows
	 * the server's msg; success false or a missing field shows a failure toast.
	 */
	public void DisposeMessage(Message msg, String err) {
		if (msg.what == 1) {
			if (msg.obj.equals("GENERAYLIST")) {

			} else if (msg.obj.equals("DELETE")) {
				JSONObject jsonObject = new Gson().getJson(err);
				try {
					if (jsonObject.getBoolean("success")) {
						list.clear();
						adapter.notifyDataSetChanged();
						DataLoad();
						showToast(jsonObject.getString("msg"));
					} else {
						showToast("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("删除失败");
				}
			} else if (msg.obj.equals("EDIT")) {
				
			}
		}
	}

	private void delete(final MjGeneral mjGeneral) {
		
		// The request is sent only from ok; cancel does nothing.
		new ToastDialog(getActivity(), "确认删除?", new ToastDialog.Callback() {
			
			@Override
			public void ok() {
				showDialog();
				RequestParams params = new RequestParams();
				params.add("id", mjGeneral.getID());
				AsyncHttpClientUtils.post("/mobile/GeneralAction_repairdeletez.action", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								showToast("网络异常,请重试");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								InputStream inStream = new ByteArrayInputStream(responseBody);
								String response = Method.unGZIP(inStream);
								// The outcome handling matches the DELETE case of DisposeMessage,
								// and an empty reply also counts as a failure.
								if (StringUtils.isNotEmpty(response.toString())) {
									JSONObject jsonObject = new Gson().getJson(response.toString());
									try {
										if (jsonObject.getBoolean("success")) {
											list.clear();
											adapter.notifyDataSetChanged();
											DataLoad();
											showToast(jsonObject.getString("msg"));
										} else {
											showToast("删除失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("删除失败");
									}
								} else {
									showToast("删除失败");
								}
							}
						});
			}
			@Override
			public void cancel() {
			}
		}).show();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from page 1. Because a page-1 reply clears the list
		// before adding, overlapping page-1 replies do not duplicate rows.
		start = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		DataLoad();
	}
}
