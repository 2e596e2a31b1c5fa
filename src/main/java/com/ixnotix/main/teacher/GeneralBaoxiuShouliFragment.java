/*
 * Shows the repair requests of the saved party and school in a paged pull-to-refresh list.
 * onViewCreated runs init, which loads page 1 and wires pull-down (reset to page 1), pull-up (next
 * page), row taps (detail screen) and the add button. onResume resets to page 1 and reloads, so
 * the list is current after returning from other screens. DataLoad sends the page number in start
 * and steps it back when a page request fails. After a successful delete, both DisposeMessage and
 * delete clear the list and reload it.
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
import com.ixnotix.main.teacher.adapter.GeneralBaoxiuAdapter;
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

/**
 * 维修受理列表
 */
@ContentView(R.layout.activity_general)
public class GeneralBaoxiuShouliFragment extends BaseFragment {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	private GeneralBaoxiuAdapter adapter;
	/**
	 * Rows shown by the adapter, which holds this same list; every reload clears and refills it in
	 * place.
	 */
	private List<MjGeneral> list = new ArrayList<MjGeneral>();
	@ViewInject(R.id.iv_add)
	private ImageView iv_add;
	/**
	 * Page number sent as "start": set to 1 by pull-down and onResume, raised by pull-up, and
	 * lowered again when a later page fails.
	 */
	private int start = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_general, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	public void init() {
		// DataLoad only starts an asynchronous request, so the adapter created on the next line is
		// in place when the response is handled.
		DataLoad();
		adapter = new GeneralBaoxiuAdapter(list, getActivity());
		mPullRefreshListView.setAdapter(adapter);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				DataLoad();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				start++;
				DataLoad();
			}
		});
		
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position minus one skips the header row that the pull-to-refresh list adds
				// before the data rows.
				GenearlBXSLDetailActivity.startUI(getActivity(), adapter.getItem(position - 1),false);
			}
		});
		
		iv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GenearlAddActivity.startUI(getActivity(), 1000);
			}
		});

	}
	public void DataLoad() {
		showDialog();
		RequestParams params = new RequestParams();
		// Requests are scoped by the partyid and schoolId saved in shared preferences, each
		// defaulting to "" when absent.
		params.add("partyId", SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
		params.add("start", start + "");
		AsyncHttpClientUtils.post("/mobile/GeneralAction_getRepair.action", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissDialog();
				InputStream inStream = new ByteArrayInputStream(arg2);
				String result = Method.unGZIP(inStream);
				Log.e("AsyncHttpClient返回值", result.toString());
				mPullRefreshListView.onRefreshComplete();
				if (StringUtils.isNotEmpty(result.toString())) {
					List<MjGeneral> docList = JsonUtil.getObjects(result.toString(), MjGeneral.class);
					// Page 1 replaces the rows, and later pages are appended. An empty later page
					// leaves the list as it is.
					if (start == 1)
						list.clear();
					if (docList != null && docList.size() > 0) {
						list.addAll(docList);
					}
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissDialog();
				if (start > 1) {
					// Rolls back a failed page so the next pull-up asks for it again: a failure at
					// page 3 leaves start at 2, and the next pull-up requests 3. Page 1 is never
					// lowered.
					start--;
				}
				mPullRefreshListView.onRefreshComplete();
				
			}
		});

	}
	/**
	 * Only what 1 with obj "DELETE" acts: result is parsed as JSON, and on "success" the list is
	 * emptied, reloaded and the server's "msg" shown; any parse failure shows the delete-failed
	 * toast.
	 */
	public void DisposeMessage(Message msg, String result) {
			switch (msg.what) {
			case 1:
				if (!msg.obj.equals("GENERAYLIST")) {
					if (msg.obj.equals("DELETE")) {
						JSONObject jsonObject = new Gson().getJson(result);
						try {
							if (jsonObject.getBoolean("success")) {
								list.clear();
								adapter.notifyDataSetChanged();
								DataLoad();
								showToast(jsonObject.getString("msg"));
							} else
								showToast("删除失败");
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("删除失败");
						}
					} else if (msg.obj.equals("EDIT")) {
					}

				}
				break;
			}
		
	}
	//删除
	private void delete(final MjGeneral mjGeneral) {
		// The delete is posted only after the user confirms; cancel does nothing.
		new ToastDialog(getActivity(), "确认删除?", new ToastDialog.Callback() {
					@Override
					public void ok() {
						showDialog();
						RequestParams params = new RequestParams();
						params.add("id", mjGeneral.getID());
						AsyncHttpClientUtils.post("/mobile/GeneralAction_repairdeletez.action", params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
										showToast("网络异常,请重试");
									}

									@Override
									public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
										InputStream inStream = new ByteArrayInputStream(arg2);
										String result = Method.unGZIP(inStream);
										if (StringUtils.isNotEmpty(result.toString())) {
											JSONObject jsonObject = new Gson().getJson(result.toString());
											try {
												// On success the list is emptied and reloaded with
												// the current start value, not page 1; a false flag,
												// an empty body or a parse error all show the same
												// failure toast.
												if (jsonObject.getBoolean("success")) {
													list.clear();
													adapter.notifyDataSetChanged();
													DataLoad();
													showToast(jsonObject.getString("msg"));
												} else
													showToast("删除失败");
											} catch (JSONException e) {
												e.printStackTrace();
												showToast("删除失败");
											}
										} else
											showToast("删除失败");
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
		// Resets to page 1 and reloads on every resume, including the first one, which follows
		// init's own DataLoad; it relies on the adapter created by init, since onViewCreated runs
		// before onResume.
		start = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		DataLoad();//网络请求
	
	}
}
