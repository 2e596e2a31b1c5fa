/*
 * Lists the order-receiving records of the receiver whose id arrives in the "id" intent extra,
 * filtered by a category and a job kind that the user picks from dialogs. serviceRole fetches the
 * job kinds into mjServiceRoles and gongzhongList. DataLoad converts the picked job name and
 * category text into ids, posts them, un-gzips the response and fills list for the adapter. The
 * adapter's three row buttons send the row's id to the cancel, agree or continue actions. On
 * success each action sets RESULT_OK and finishes the screen. Editing either filter field, or
 * picking from its dialog, starts a reload.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjServiceRole;
import com.ixnotix.bean.MjpowerJDRecordServicer;
import com.ixnotix.main.teacher.adapter.GeneralJDRecordAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.ixnotix.widget.BackTitleFrameLayout.Type;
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
 * 接单记录页面
 * 
 */
@ContentView(R.layout.activity_generalfenpeijiedan)
public class GeneralJDRecordActivity extends BaseActivity {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	/** 数据 */
	private List<MjpowerJDRecordServicer> list = new ArrayList<MjpowerJDRecordServicer>();
	private GeneralJDRecordAdapter adapter;
	@ViewInject(R.id.query_categry)
	private EditText leibieEdit;
	@ViewInject(R.id.query_gongzhong)
	private EditText gongzhongEdit;
	final String[] gwlxs = new String[] {};
	/**
	 * Sent as "receiveid" on every list request.
	 */
	private String receiverid;
	/**
	 * Job names shown in the job-kind dialog, filled in the same order as mjServiceRoles by
	 * serviceRole.
	 */
	List<String> gongzhongList = new ArrayList<String>();
	/**
	 * Until serviceRole's response arrives this list is empty, so DataLoad sends an empty
	 * jobsKindId, as it does for the first load started from init.
	 */
	List<MjServiceRole> mjServiceRoles = new ArrayList<MjServiceRole>();
	/**
	 * Page counter; DataLoad clears list before adding results only while it equals 1.
	 */
	private int start = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(Type.LEFT, Type.TITLE, Type.RIGHT);
		backTitleFrameLayout.setTitle("接单记录");
		receiverid = getIntent().getStringExtra("id");
		// init registers the adapter and starts the first load before serviceRole requests job
		// kinds, so that first load is unfiltered by job kind.
		init();
		serviceRole();
		leibieEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDialog();
				DataLoad();
			}
		});
		gongzhongEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDialog();
				DataLoad();
			}
		});
		final String[] leibie = new String[] { "校内", "校外", "其他" };
		leibieEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(GeneralJDRecordActivity.this)
						.setTitle("选择类别")
						.setItems(leibie, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// setText also fires this field's afterTextChanged, which calls
								// DataLoad as well, so one pick starts two loads.
								leibieEdit.setText(leibie[which]);
								dialog.dismiss();
								DataLoad();
							}
						}).show();
			}
		});
		gongzhongEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The array is sized to gongzhongList so toArray fills it in place; with no job
				// kinds loaded the dialog shows no items.
				String[] arrayList = new String[gongzhongList.size()];
				new AlertDialog.Builder(GeneralJDRecordActivity.this)
						.setTitle("选择工种")
						.setItems(gongzhongList.toArray(arrayList),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										gongzhongEdit.setText(gongzhongList
												.get(which));
										dialog.dismiss();
										DataLoad();
									}
								}).show();
			}
		});

	}

	/** 获取工种数据 */
	private void serviceRole() {
		RequestParams params = new RequestParams();
		// The school id comes from shared preferences and defaults to an empty string when none is
		// stored.
		params.add("schno", SharedPreferencesUtils.getInstance().getString(
				"schoolId", ""));
		AsyncHttpClientUtils.post("/mobile/GeneralAction_jobKindSelect.action",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						showToast("网络异常");
						dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
						// Responses here are parsed as plain JSON text without un-gzipping, unlike
						// the other requests in this activity.
						if (StringUtils.isNotEmpty(new String(responseBody)
								.toString())) {
							mjServiceRoles.clear();
							mjServiceRoles = JsonUtil.getObjects(new String(
									responseBody).toString(),
									MjServiceRole.class);
							// Names are appended without clearing gongzhongList first, so each
							// successful call adds the names again.
							for (int i = 0; i < mjServiceRoles.size(); i++) {
								gongzhongList.add(mjServiceRoles.get(i)
										.getJobName());
							}
						}

					}
				});

	}

	/** 设置Adapter */
	public void init() {
		adapter = new GeneralJDRecordAdapter(list, this,
				new OnClickListener() {// 撤消分配

					@Override
					public void onClick(View v) {
						// The adapter is expected to store the row position as the button's tag;
						// it is parsed from its string form, so a missing or non-numeric tag
						// throws.
						int position = Integer.valueOf(String.valueOf(v
								.getTag()));
						MjpowerJDRecordServicer model = adapter
								.getItem(position);
						cancelFenpei(model);
					}
				}, new OnClickListener() {// 同意分配

					@Override
					public void onClick(View v) {
						int position = Integer.valueOf(String.valueOf(v
								.getTag()));
						MjpowerJDRecordServicer model = adapter
								.getItem(position);
						tongyiFenpei(model);
					}
				}, new OnClickListener() {// 继续分配

					@Override
					public void onClick(View v) {
						int postion = Integer.valueOf(String.valueOf(v.getTag()));
						MjpowerJDRecordServicer model = adapter.getItem(postion);
						jixuFenpei(model);
					}
				});

		DataLoad();

		// 给listView设置adapter
		mPullRefreshListView.setAdapter(adapter);
		// With only pull-from-start enabled, the pull-up handler below never fires, so start is
		// only reset to 1 and never increased.
		mPullRefreshListView.setMode(Mode.PULL_FROM_START);// 禁止上滑
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down empties the list and resets the page before reloading, so the
						// new results replace the old rows.
						list.clear();
						adapter.notifyDataSetChanged();
						start = 1;
						DataLoad();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						start++;
						DataLoad();
					}

				});
		mPullRefreshListView
				.getRefreshableView()
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MjpowerJDRecordServicer model = adapter
								.getItem(position - 1);
					}
				});

	}

	private void jixuFenpei(MjpowerJDRecordServicer model) {
		RequestParams params = new RequestParams();
		params.add("id", model.getId());
		String url = "";
		// The request depends on the record's state: "2" posts to the circulation endpoint, "5" to
		// the redistribution endpoint. Any other state leaves url empty, so no request is sent and
		// only the dialog is closed.
		if (model.getState().equals("2")) {

			url = "/mobile/GeneralAction_noagree_circulation.action";

		} else if (model.getState().equals("5")) {// 重新分配

			url = "/mobile/GeneralAction_noagree_redistribution.action";
		}
		if (StringUtils.isEmpty(url)) {
			dismissDialog();
		} else {
			AsyncHttpClientUtils.post(url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (StringUtils.isNotEmpty(new String(responseBody)
									.toString())) {
								// The body is un-gzipped by Method.unGZIP before JSON parsing; a
								// "success" value of true sets RESULT_OK and closes this screen.
								InputStream inStream = new ByteArrayInputStream(
										responseBody);
								String unGZIP = Method.unGZIP(inStream);
								JSONObject json = new Gson().getJson(unGZIP
										.toString());
								try {
									if (json.getBoolean("success")) {
										setResult(Activity.RESULT_OK,
												new Intent());
										showToast("成功");
										finish();
									} else {
										showToast("操作失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									showToast("解析失败");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							showToast("网络异常");
						}
					});
		}
	}

	/**
	 * 同意分配
	 * 
	 * @param model
	 */
	private void tongyiFenpei(MjpowerJDRecordServicer model) {
		// Posts only the row's id; the same un-gzip, then check "success", then finish pattern
		// follows.
		RequestParams params = new RequestParams();
		params.add("id", model.getId());
		AsyncHttpClientUtils.post(
				"/mobile/GeneralAction_agree_circulation.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (StringUtils.isNotEmpty(new String(responseBody)
								.toString())) {
							InputStream inStream = new ByteArrayInputStream(
									responseBody);
							String unGZIP = Method.unGZIP(inStream);
							JSONObject json = new Gson().getJson(unGZIP
									.toString());
							try {
								if (json.getBoolean("success")) {
									setResult(Activity.RESULT_OK,
											new Intent());
									showToast("成功");
									finish();
								} else {
									showToast("操作失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("解析失败");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						showToast("网络异常");
					}
				});
	}

	/**
	 * 撤销分配
	 * 
	 * @param model
	 */
	private void cancelFenpei(MjpowerJDRecordServicer model) {
		// Sends the row's id to the cancel endpoint and handles the reply the same way as the
		// other two row actions.
		RequestParams params = new RequestParams();
		params.add("id", model.getId());

		AsyncHttpClientUtils.post(
				"/mobile/GeneralAction_dele_circulation.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (StringUtils.isNotEmpty(new String(responseBody)
								.toString())) {
							InputStream inStream = new ByteArrayInputStream(
									responseBody);
							String unGZIP = Method.unGZIP(inStream);
							JSONObject json = new Gson().getJson(unGZIP
									.toString());
							try {
								if (json.getBoolean("success")) {
									setResult(Activity.RESULT_OK,
											new Intent());
									showToast("成功");
									finish();
								} else {
									showToast("操作失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("解析失败");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						showToast("网络异常");
					}
				});
	}

	/** 加载数据 */
	public void DataLoad() {
		showDialog();
		RequestParams params = new RequestParams();
		String jobsId = "";
		// Finds the id of the picked job name; if no name matches, jobsId stays empty, and with
		// duplicate names the last match wins.
		for (int i = 0; i < mjServiceRoles.size(); i++) {
			if (gongzhongEdit.getText().toString()
					.equals(mjServiceRoles.get(i).getJobName())) {
				jobsId = mjServiceRoles.get(i).getId();
			}
		}
		params.add("jobsKindId", jobsId);// 获取工种
		String identityString = "";
		// The three category labels map to "1", "2" and "-1". Any other text, such as an empty
		// field, sends an empty identity.
		if (leibieEdit.getText().toString().equals("校内")) {
			identityString = "1";
		} else if (leibieEdit.getText().toString().equals("校外")) {
			identityString = "2";
		} else if (leibieEdit.getText().toString().equals("其他")) {
			identityString = "-1";
		}
		params.add("identity", identityString);// 获取人员类别
		params.add("schno", SharedPreferencesUtils.getInstance().getString(
				"schoolId", ""));
		params.add("receiveid", receiverid);
		AsyncHttpClientUtils.post(
				"/mobile/GeneralAction_repairmanReceive.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissDialog();
						InputStream inStream = new ByteArrayInputStream(
								responseBody);
						String unGZIP = Method.unGZIP(inStream);
						// The refresh indicator is stopped on both success and failure, so a pull
						// gesture always ends.
						mPullRefreshListView.onRefreshComplete();
						if (StringUtils.isNotEmpty(unGZIP.toString())) {
							List<MjpowerJDRecordServicer> lst = (List) JsonUtil
									.getObjects(unGZIP.toString(),
											MjpowerJDRecordServicer.class);
							// On page 1 the old rows are dropped before the new ones are added,
							// even when the new page is empty.
							if (start == 1) {
								list.clear();
							}
							if (lst != null && lst.size() > 0) {
								list.addAll(lst);
							}
							adapter.notifyDataSetChanged();
						}
					}

				});
	}

}
