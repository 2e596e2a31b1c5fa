/*
 * Lists repair servicers for one repair order, lets the user tick some of them and saves the
 * assignment to the server. startUI passes the order id as the "DATA" extra; onCreate stores it in
 * receiverid, builds the list through init (which calls DataLoad) and then fetches job kinds
 * through serviceRole. The category and job fields are filled from pick dialogs, and DataLoad
 * turns their text into identity and jobsKindId filters. Row taps add servicers to or remove them
 * from chosedList, which the adapter shares. The right title button posts their MANNAME values
 * comma-joined, sets RESULT_OK on success and finishes.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjServiceRole;
import com.ixnotix.bean.MjpowerServicer;
import com.ixnotix.main.teacher.adapter.GeneralFenpeijiedanAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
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
 * 维修分配接单人员
 */
@ContentView(R.layout.activity_generalfenpeijiedan)
public class GeneralBaoxiuFenpeiActivity extends BaseActivity {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout; //titlebar
	@ViewInject(R.id.query_categry)
	private EditText leibieEdit;//人员类别
	@ViewInject(R.id.query_gongzhong)
	private EditText gongzhongEdit;//工种
	private GeneralFenpeijiedanAdapter adapter;
	/**
	 * Rows currently shown; the adapter holds this same instance, so it is changed in place and
	 * followed by notifyDataSetChanged.
	 */
	private List<MjpowerServicer> list = new ArrayList<MjpowerServicer>();
	/**
	 * Servicers ticked by the user; the same instance is handed to the adapter, and the confirm
	 * button sends the MANNAME of each entry.
	 */
	private List<MjpowerServicer> chosedList = new ArrayList<MjpowerServicer>();//选中的list
	private List<MjpowerServicer> yifenpeiList = new ArrayList<MjpowerServicer>();//已分配人员的list
	final String[] gwlxs = new String[] {};
	List<String> gongzhongList = new ArrayList<String>();// 工种名称list
	/**
	 * Filled by serviceRole; DataLoad looks up the id of the job kind whose name matches the job
	 * field, so until that response arrives the query carries an empty job id.
	 */
	List<MjServiceRole> mjServiceRoles = new ArrayList<MjServiceRole>();//工种对象list
	/**
	 * Page counter: pull-down sets it back to 1 and pull-up raises it; DataLoad clears the rows
	 * only when it is 1.
	 */
	private int start = 1;//分页
	/**
	 * Id of the repair order, read from the "DATA" extra set by startUI; sent both when querying
	 * servicers and when saving the assignment.
	 */
	private String receiverid;//接单id


	@SuppressWarnings("deprecation")
	public static void startUI(Context context, MjGeneral mjGeneral) {
		Intent intent = new Intent(context, GeneralBaoxiuFenpeiActivity.class);
		intent.putExtra("DATA", mjGeneral.getID());
		context.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE,BackTitleFrameLayout.Type.RIGHT);
		backTitleFrameLayout.setTitle("分配接单");
		receiverid = getIntent().getStringExtra("DATA");//获取接单Id
		
		// init runs the first DataLoad before serviceRole has returned job kinds, so the first
		// list is fetched without a job kind id.
		init();
		serviceRole();
		backTitleFrameLayout.setRight("确认分配  ");
		backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent while no servicer is chosen, which also keeps choseid non-empty
				// for the substring below.
				if (chosedList.size() != 0) {
					RequestParams params = new RequestParams();
					String choseid = "";
					for (int i = 0; i < chosedList.size(); i++) {
						choseid = choseid + chosedList.get(i).getMANNAME() + ",";
					}
					// Drops the trailing comma: with names A and B the loop builds "A,B," and this
					// sends "A,B".
					params.add("jsonrepairmans", choseid.substring(0, choseid.length() - 1));
					params.add("partyId", SharedPreferencesUtils.getInstance().getString("partyid", ""));
					params.add("id", receiverid);
					AsyncHttpClientUtils.post("/mobile/GeneralAction_save_assigned_tasks.action", params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
									InputStream inStream = new ByteArrayInputStream(arg2);
									String content = Method.unGZIP(inStream);
									JSONObject jsonObject = new Gson().getJson(content.toString());
									try {
										// Only a true "success" field counts as saved; false
										// leaves the screen open with the choices intact, and a
										// missing field lands in the JSONException branch.
										if (jsonObject.getBoolean("success")) {
											// The caller sees the assignment as saved.
											setResult(Activity.RESULT_OK,new Intent());
											showToast("成功");
											finish();
										} else
											showToast("操作失败");
									} catch (JSONException e) {
										e.printStackTrace();
										showToast("解析失败");
									}
								}
								
								@Override
								public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
									showToast("网络异常");
								}
							});
				}
			}
		});
		
		// 输入框监听事件
		leibieEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change, including one made by the pick dialogs' setText, reloads the
				// list with the current filters.
				showDialog();
				DataLoad();
			}
		});

		// 输入框监听事件
		gongzhongEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showDialog();
				DataLoad();
			}
		});

		// 选择类别
		final String[] leibie = new String[] { "校内", "校外", "其他" };
		leibieEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(GeneralBaoxiuFenpeiActivity.this).setTitle("选择类别")
						.setItems(leibie, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// setText fires the TextWatcher above, which runs DataLoad in
								// addition to the call below.
								leibieEdit.setText(leibie[which]);
								dialog.dismiss();
								DataLoad();
							}
						}).show();
			}
		});

		// 工种
		gongzhongEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The names come from gongzhongList, so until serviceRole answers this dialog
				// lists nothing.
				String[] gongzhongname = new String[gongzhongList.size()];
				new AlertDialog.Builder(GeneralBaoxiuFenpeiActivity.this).setTitle("选择工种")
						.setItems(gongzhongList.toArray(gongzhongname), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								gongzhongEdit.setText(gongzhongList.get(which));
								dialog.dismiss();
								DataLoad();
							}
						}).show();
			}
		});

	}
	/**
	 * 联网请求--获取所有的工种
	 */
	private void serviceRole() {
		RequestParams params = new RequestParams();
		params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
		AsyncHttpClientUtils.post("/mobile/GeneralAction_jobKindSelect.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						showToast("网络异常");
						dismissDialog();
						
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();//隐藏dialog
						mPullRefreshListView.onRefreshComplete();
						// The body is read as plain text here, not gunzipped as in the other
						// handlers; an empty body leaves the job kinds as they were.
						if (StringUtils.isNotEmpty(new String(arg2).toString())) {
							mjServiceRoles.clear();
							mjServiceRoles = JsonUtil.getObjects(new String(arg2).toString(),
									MjServiceRole.class);
							for (int i = 0; i < mjServiceRoles.size(); i++) {
								gongzhongList.add(mjServiceRoles.get(i).getJobName());
							}
						}
						
					}
				});

	}
	public void init() {
		adapter = new GeneralFenpeijiedanAdapter(list, this,chosedList);
		DataLoad();
		mPullRefreshListView.setAdapter(adapter);

		// Only pull-down is enabled in this mode, so the pull-up handler below is not reached.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter.notifyDataSetChanged();
				start = 1;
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
				// Position is shifted by one because the pull-to-refresh list puts a header row
				// before the first data row.
				MjpowerServicer face = adapter.getItem(position - 1);
				for (int i = 0; i < list.size(); i++) {
					// Rows whose getChoose is "1" cannot be toggled; for the others, the row with
					// the tapped id flips between chosen and not chosen.
					if (!"1".equals(list.get(i).getChoose())) {
						if (face.getId().equals(list.get(i).getId())) {
							// Membership in chosedList is tested by id rather than by the falg
							// value, so an entry still counts after the list is reloaded.
							boolean chosen = false;
							for (MjpowerServicer c : chosedList) {
								chosen = chosen || c.getId().equals(face.getId());
							}
							if (chosen) {
								// Unticking clears the row's flag and removes the chosedList
								// entries with the same id.
								list.get(i).setFalg(false);
								// 按id比较,相符则从选中列表中移除
								for (int j = 0; j < chosedList.size(); j++) {
									if (chosedList.get(j).getId().equals(list.get(i).getId())) {
										chosedList.remove(j);
									}
								}

							} else {
								list.get(i).setFalg(true);
								// The row object itself goes into chosedList, so its flag and the
								// adapter's view of it stay in step.
								chosedList.add(list.get(i));
							}
						}
					}
				}
				adapter.notifyDataSetChanged();

			}
		});

	}
/**
 * 根据条件查询 请求网络
 */
	public void DataLoad() {
		showDialog();//显示dialog
		RequestParams params = new RequestParams();
		String jobsId = "";
		// The last job kind whose name equals the field text wins; no match or an empty field
		// sends an empty jobsKindId.
		for (int i = 0; i < mjServiceRoles.size(); i++) {
			if (gongzhongEdit.getText().toString().equals(mjServiceRoles.get(i).getJobName())) {
				jobsId = mjServiceRoles.get(i).getId();
			}
		}
		params.add("jobsKindId", jobsId);

		// Category labels map to identity codes: 校内 to "1", 校外 to "2", 其他 to "-1"; any other text,
		// including an empty field, sends "".
		String identity="";
		if (leibieEdit.getText().toString().equals("校内")) {
			identity="1";
		} else if (leibieEdit.getText().toString().equals("校外")) {
			identity="2";
		} else if (leibieEdit.getText().toString().equals("其他")) {
			identity="-1";
		} 
		
		params.add("identity", identity);
		params.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
		params.add("receiveid", receiverid);
		AsyncHttpClientUtils.post("/mobile/GeneralAction_assigned_tasks.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						// On failure the rows stay as they were; only the progress dialog and the
						// refresh spinner are stopped.
						dismissDialog();
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();//隐藏dialog
						try {
							InputStream inStream = new ByteArrayInputStream(arg2);
							String result = Method.unGZIP(inStream);
							Log.e("维修人员", result.toString());
							mPullRefreshListView.onRefreshComplete();
							if (StringUtils.isNotEmpty(result.toString())) {
								List<MjpowerServicer> docList = JsonUtil.getObjects(result.toString(),
										MjpowerServicer.class);
								// On page 1 a null or empty parsed result still clears the rows,
								// so a filter with no matches shows an empty list; an empty
								// response body skips this block and keeps the old rows.
								if (start == 1)
									list.clear();
								if (docList != null && docList.size() > 0) {
									list.addAll(docList);
								}
								adapter.notifyDataSetChanged();
							}

						} catch (Exception e) {
						}

					}
				});

	}

}
