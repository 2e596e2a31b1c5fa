/*
 * Shows one document-routing record and the actions open to the current user. startUI passes the
 * record as "DocModel" and a page type as "type". init shows or hides the approve, withdraw,
 * start-execution and delete buttons by that type and the record's getType(). It wires each button
 * to a confirm dialog or a request, then fills the text fields, the HTML body and the attachment
 * grid. The withdraw, execute and delete actions send the record id through TeacherController,
 * read "success" and "msg" from the JSON reply, and close the screen on success. Approval posts
 * the id and partyid, parses the reply into a status object and opens DocRoutingCheckActivity with
 * it.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjDocRoutingDetailStatues;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.MyGridView;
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

@ContentView(R.layout.activity_docrouting_detail)
public class DocRoutingDetailActivity extends BaseActivity {

	@ViewInject(R.id.gw_lwbh)
	private TextView lwbh;// 来文编号
	@ViewInject(R.id.gw_bt)
	private TextView bt;// 标题

	@ViewInject(R.id.gw_gjz)
	private TextView gjz;// 关键字

	@ViewInject(R.id.gw_xjpsry)
	private TextView xjpsry;

	@ViewInject(R.id.gw_xjfgry)
	private TextView xjfgry;

	@ViewInject(R.id.gw_gwlx)
	private TextView gwlx;// 公文类型

	@ViewInject(R.id.gw_mmdj)
	private TextView mmdj;

	@ViewInject(R.id.gw_jjcd)
	private TextView jjcd;// 紧急程度

	@ViewInject(R.id.gw_lwjg)
	private TextView lwjg;// 来文机关

	@ViewInject(R.id.gw_lwrq)
	private TextView lwrq;// 来文日期

	@ViewInject(R.id.gw_xcnbyj)
	private TextView xcnbyj;

	@ViewInject(R.id.gw_gwzw)
	private WebView gwzw;// 公文正文

	@ViewInject(R.id.caremaView)
	private MyGridView caremaView;// 图片
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.bt_watch)
	private Button but_checkFlow;
	@ViewInject(R.id.bt_shenpi)
	private Button but_shenpi;
	@ViewInject(R.id.bt_zxfq)
	private Button but_zxfq;

	@ViewInject(R.id.bt_delete)
	private Button but_delete;

	@ViewInject(R.id.bt_chehui)
	private Button but_chehui;

	/**
	 * The record shown, read from the "DocModel" extra in init. Every button action uses its id.
	 */
	MjdocRouting mjdocRouting;

	/**
	 * Holds the reply parsed by checkview; it is passed to DocRoutingCheckActivity.
	 */
	private MjDocRoutingDetailStatues routingDetailStatues;
	private TeacherController teacherController;

	/**
	 * The type string must be one of "apply", "finish", "check" or "zxfq" for init to set the
	 * buttons. Any other value leaves them as the layout defines, apart from the flow button,
	 * which is always shown.
	 */
	public static void startUI(final Context context,
			MjdocRouting mjdocRouting, String type) {
		Intent intent = new Intent(context, DocRoutingDetailActivity.class);
		intent.putExtra("DocModel", mjdocRouting);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		teacherController = new TeacherController();
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE,
				BackTitleFrameLayout.Type.RIGHT);
		backTitleFrameLayout.setTitle("公文管理");
		mjdocRouting = (MjdocRouting) getIntent().getSerializableExtra(
				"DocModel");
		String type = getIntent().getStringExtra("type");
		but_checkFlow.setVisibility(View.VISIBLE);
		// Applicant page: the title bar's right text opens the edit screen with request code 2000.
		// When it returns, onActivityResult closes this screen.
		if (type.equals("apply")) {// 申请
			but_shenpi.setVisibility(View.GONE);
			backTitleFrameLayout.setRight("修改  ");
			backTitleFrameLayout.getTvRight().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DocRoutingManagerAddActivity.startUI(
									DocRoutingDetailActivity.this, 2000,
									mjdocRouting);
						}
					});

			// Record type 0 offers delete, type 1 offers withdraw. Other type values keep the
			// layout's own visibility for these buttons.
			if (mjdocRouting.getType() == 0) {
				but_chehui.setVisibility(View.GONE);
				but_delete.setVisibility(View.VISIBLE);
				but_zxfq.setVisibility(View.GONE);
			} else if (mjdocRouting.getType() == 1) {
				but_chehui.setVisibility(View.VISIBLE);
				but_delete.setVisibility(View.GONE);
				but_zxfq.setVisibility(View.GONE);
			}

		} else if (type.equals("finish")) {// 完成页
			but_shenpi.setVisibility(View.GONE);
			but_delete.setVisibility(View.GONE);
			but_zxfq.setVisibility(View.GONE);
			but_chehui.setVisibility(View.GONE);

		} else if (type.equals("check")) {// 审批代办
			but_shenpi.setVisibility(View.VISIBLE);
			but_delete.setVisibility(View.GONE);
			but_zxfq.setVisibility(View.GONE);
			but_chehui.setVisibility(View.GONE);
			if (mjdocRouting.getType() == 0) {
				backTitleFrameLayout.setRight("修改  ");
				backTitleFrameLayout.getTvRight().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DocRoutingManagerAddActivity.startUI(
										DocRoutingDetailActivity.this, 2000,
										mjdocRouting);
							}
						});
				but_shenpi.setVisibility(View.GONE);
			}
		}
		else if (type.equals("zxfq")) {// 执行发起页
			but_shenpi.setVisibility(View.GONE);
			but_delete.setVisibility(View.GONE);
			but_zxfq.setVisibility(View.VISIBLE);
			but_chehui.setVisibility(View.GONE);
			backTitleFrameLayout.setRight("修改  ");
			backTitleFrameLayout.getTvRight().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DocRoutingManagerAddActivity.startUI(
									DocRoutingDetailActivity.this, 2000,
									mjdocRouting);
						}
					});

		}
		but_shenpi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkview();

			}
		});
		but_chehui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Withdraw, execute and delete each ask for confirmation first. Cancel does
				// nothing.
				new ToastDialog(DocRoutingDetailActivity.this, "确定撤回?",
						new ToastDialog.Callback() {

							@Override
							public void ok() {
								chehui(mjdocRouting.getId());

							}

							@Override
							public void cancel() {
							}
						}).show();
			}
		});
		but_zxfq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ToastDialog(DocRoutingDetailActivity.this, "发起执行?",
						new ToastDialog.Callback() {

							@Override
							public void ok() {
								FQZX(mjdocRouting.getId());

							}

							@Override
							public void cancel() {

							}
						}).show();
			}
		});
		but_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ToastDialog(DocRoutingDetailActivity.this, "删除",
						new ToastDialog.Callback() {

							@Override
							public void ok() {
								delLeave(mjdocRouting.getId());
							}

							@Override
							public void cancel() {
							}
						}).show();
			}
		});
		// Opens the web view page with the record id and the "doc" flag set to true.
		but_checkFlow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DocRoutingDetailActivity.this,
						GeneralWebviewActivity.class);
				intent.putExtra("id", mjdocRouting.getId());
				intent.putExtra("doc", true);
				startActivity(intent);
			}
		});
		if (mjdocRouting != null) {
			lwbh.setText(mjdocRouting.getBianhao());
			bt.setText(Html.fromHtml(mjdocRouting.getTitle()));
			gjz.setText(mjdocRouting.getGuanjzi());
			xjpsry.setText(mjdocRouting.getXzname());
			xjfgry.setText(mjdocRouting.getFenguanname());
			gwlx.setText(mjdocRouting.getGongwentype());
			mmdj.setText(mjdocRouting.getSecrettype());
			jjcd.setText(mjdocRouting.getJinjichengdu());
			lwjg.setText(mjdocRouting.getLwjguan());
			lwrq.setText(FrameUtil.fomatTime(mjdocRouting.getLaiwrqi()));
			xcnbyj.setText(mjdocRouting.getNibanyijian());
			// A base URL is given so relative links and images in the HTML body resolve against
			// the school server.
			gwzw.loadDataWithBaseURL("http://www.school.example", mjdocRouting.getContent(), "text/html", "utf-8", null);
			if (mjdocRouting.getPicstr() != null
					&& mjdocRouting.getPicstr().length() > 0) {
				// The picture string is comma-separated. Entries containing "http" are kept as
				// given, others get the server's upload path as a prefix, e.g. "a.jpg" becomes
				// that path followed by a.jpg.
				String picStr[] = mjdocRouting.getPicstr().split(",");
				for (int i = 0; i < picStr.length; i++) {

					if (listPhotoNames == null) {
						listPhotoNames = new ArrayList<String>();
					}
					listPhotoNames.add(picStr[i].contains("http") ? picStr[i]
							: "http://www.school.example/upload/" + picStr[i]);
				}

				// The adapter is created on first fill; later fills only notify it that the list
				// changed.
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(DocRoutingDetailActivity.this,
							0, listPhotoNames, false);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * Withdraws the record. A JSON reply with success true shows the server's msg and finishes.
	 * success false, a missing key or unparsable JSON shows a failure toast.
	 */
	private void chehui(String id) {
		teacherController.docRoutCH(id, "", "", "",
				new TeacherController.DocRoutingCallback<String>() {

					@Override
					public void success(String t) {
						Gson gson = new Gson();
						JSONObject jsonObject = gson.getJson(t);
						try {
							if (jsonObject.getBoolean("success")) {
								showToast(jsonObject.getString("msg"));
								finish();
							} else {
								showToast("撤回失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("撤回失败");
						}

					}

					@Override
					public void fail(String error) {
						showToast("撤回败");
					}
				});
	}

	/**
	 * Starts execution of the record. It follows the same reply handling as chehui, with its own
	 * failure texts.
	 */
	private void FQZX(String id) {
		teacherController.docRoutZX(id, "", "", "",
				new TeacherController.DocRoutingCallback<String>() {

					@Override
					public void success(String t) {
						Gson gson = new Gson();
						JSONObject jsonObject = gson.getJson(t);
						try {
							if (jsonObject.getBoolean("success")) {
								showToast(jsonObject.getString("msg"));
								finish();
							} else {
								showToast("执行发起失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("执行发起失败");
						}

					}

					@Override
					public void fail(String error) {
						showToast("执行失败");
					}
				});
	}

	/**
	 * Deletes the record. On success it shows the server's msg and closes the screen.
	 */
	private void delLeave(String id) {
		teacherController.docRoutDelete(id, "", "", "",
				new TeacherController.DocRoutingCallback<String>() {

					@Override
					public void success(String t) {
						Gson gson = new Gson();
						JSONObject jsonObject = gson.getJson(t);
						try {
							if (jsonObject.getBoolean("success")) {
								showToast(jsonObject.getString("msg"));
								finish();
							} else {
								showToast("删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("删除失败");
						}
					}

					// A failed delete request shows nothing.
					@Override
					public void fail(String error) {
					}
				});
	}

	/**
	 * Posts the record id and the stored partyid. Both callbacks call dismissDialog before
	 * handling the result.
	 */
	private void checkview() {
		RequestParams params = new RequestParams();
		params.add("id", mjdocRouting.getId());
		params.add("partyid", SharedPreferencesUtils.getInstance().getString(
				"partyid", ""));
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_checkview.action", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						dismissDialog();
						Toast.makeText(DocRoutingDetailActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						InputStream inputStream = new ByteArrayInputStream(arg2);
						// The response body is passed through Method.unGZIP before it is parsed.
						String json = Method.unGZIP(inputStream);
						if (StringUtils.isNotEmpty(json.toString())) {
							Gson gson = new Gson();
							gson.getJson(json.toString());

							// The reply is parsed into the status bean with the Gson library. The
							// check screen opens only when that yields an object.
							routingDetailStatues = new com.google.gson.Gson()
									.fromJson(json.toString(),
											MjDocRoutingDetailStatues.class);
							if (routingDetailStatues != null) {

								Intent intent = new Intent(
										DocRoutingDetailActivity.this,
										DocRoutingCheckActivity.class);
								intent.putExtra("DocModelStatue",
										routingDetailStatues);
								startActivity(intent);
							}

						} else {
							showToast("error");
						}
					}
				});

	}

	/**
	 * Photo URLs collected in init, backing cadapter_fujian.
	 */
	private List<String> listPhotoNames = new ArrayList<String>();
	private CaremaAdapter cadapter_fujian = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2000 is the request code used to start the edit screen. When it returns, this
		// screen closes and does not keep showing the data from before the edit.
		if(requestCode==2000||resultCode==2000)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
