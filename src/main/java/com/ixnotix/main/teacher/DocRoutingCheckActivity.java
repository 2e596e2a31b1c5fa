/*
 * Lets a teacher act on a routed document: type an instruction, pick recipients from the school's
 * teacher list, then save, publish or finish it through one of six form POSTs. onCreate reads the
 * MjDocRoutingDetailStatues extra and sets a status label. It then binds the save, publish and
 * finish buttons to endpoint variants, chosen by whether an instruction already exists and by its
 * childtype, and prefills the text and recipients. The fields ids and names are shared state:
 * setData rewrites them from the picker dialog, and click handlers and requests read them at click
 * time. Each request handler gunzips the reply, shows its msg and closes the screen when success
 * is true.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjDocRoutingDetailStatues;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***公文审批界面***/
@ContentView(R.layout.activity_docroutingcheck)
public class DocRoutingCheckActivity extends BaseActivity {
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.checkbox)
	private CheckBox checkbox;
	@ViewInject(R.id.bt_daoru)
	private Button daory;
	/**
	 * Routing state passed in by the caller; its content, childtype, checkdoc, childpartyid and
	 * childname fields drive every branch in onCreate.
	 */
	MjDocRoutingDetailStatues docStatues;
	@ViewInject(R.id.doc_spry)
	private TextView doc_spry;
	@ViewInject(R.id.docstatues)
	private TextView doc_statues;
	@ViewInject(R.id.bt_fabu)
	private Button fabuBut;
	@ViewInject(R.id.bt_finish)
	private Button finishBut;
	/**
	 * Document taken from docStatues; its id is sent as the id parameter of every request.
	 */
	MjdocRouting mjdocRouting;
	@ViewInject(R.id.bt_save)
	private Button saveBut;
	@ViewInject(R.id.tongzhirenshu)
	private TextView tongzhiText;
	@ViewInject(R.id.bt_tongyi)
	private Button tonyi;
	@ViewInject(R.id.bt_yiyue)
	private Button yiyue;
	@ViewInject(R.id.zxrylayout)
	private LinearLayout zxryLayout;
	@ViewInject(R.id.doc_zxyj)
	private EditText zxyjEdit;
	// 通知人列表
	private List<MjTeacher> notifyPersonList = new ArrayList<MjTeacher>();
	/**
	 * Comma-joined party ids and names of the chosen recipients, prefilled from docStatues and
	 * replaced by setData. Save and publish refuse to run while names is empty.
	 */
	private String ids = "",names = "";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);
        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE);
        backTitleFrameLayout.setTitle("审批");
  
        // The extra is read without a null check, so the caller must always supply it under this
        // key.
        docStatues = (MjDocRoutingDetailStatues)getIntent().getSerializableExtra("DocModelStatue");
        mjdocRouting = docStatues.getMjdocRouting();
		daory.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Fills the instruction box with a template built from the document's xzname.
				zxyjEdit.setText("请"+mjdocRouting.getXzname()+"执行公文");
			}
		});
		//同意按钮
		tonyi.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				zxyjEdit.setText("同意");
			}
		});
		//已阅
		yiyue.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				zxyjEdit.setText("已阅");
			}
		});
		//判断是否转化为通知
		if (docStatues.getContent()!=null) {//已有批示意见
			// Integer.valueOf parses the string childtype; the label is only shown when an
			// existing instruction has childtype 1.
			if (docStatues.getChildtype()!=null&&Integer.valueOf(docStatues.getChildtype())==1) {//已转化为通知
				doc_statues.setVisibility(View.VISIBLE);
				// A non-null checkdoc marks the document as finished; otherwise it counts as
				// published.
				if(docStatues.getCheckdoc()!=null){//判断是否完结
					doc_statues.setText("当前状态为已完结"); 
				}else {
					doc_statues.setText("当前批示状态为已发布状态"); 
				}
			}
		}else {
			// With no instruction yet, the label appears only when checkdoc is set; in every other
			// case it keeps its layout default.
			if (docStatues.getCheckdoc()!=null) {//判断是否完结
				doc_statues.setVisibility(View.VISIBLE);
				doc_statues.setText("当前批示状态为已完结"); 
			}
		}
		
		//根据当前状态设置按钮事件
		if(docStatues.getContent()!=null){//已有批示意见
			// Once an instruction exists, save and publish use the docsaveone and docdisplayone
			// endpoints. A childtype other than null, 0 or 1 leaves the three buttons with no
			// listener.
			if (docStatues.getChildtype()!=null) {
				if (Integer.valueOf(docStatues.getChildtype())==0) {
					// The handler reads names and the edit text when clicked, so the values
					// prefilled after this block are the ones checked.
					saveBut.setOnClickListener(new View.OnClickListener() {//保存
						
						@Override
						public void onClick(View arg0) {
							// 判断是否选择审批人 批示意见不为空
							if (StringUtils.isEmpty(names)
									|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见和选择审批人");
								return;
							}
							docsaveone();
						}
					});
					fabuBut.setOnClickListener(new View.OnClickListener() {//发布
						
						@Override
						public void onClick(View arg0) {
							// 判断是否选择审批人 批示意见不为空
							if (StringUtils.isEmpty(names)
									|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见和选择审批人");
								return;
							}
							docdisplayone();
						}
					});
					// Finish needs an instruction and an empty recipient label. If names is empty,
					// the notify box is unchecked so the single-person completedoc path is used.
					// Otherwise the box picks completetouser, which also sends ids.
					finishBut.setOnClickListener(new View.OnClickListener() {//完成
						
						@Override
						public void onClick(View arg0) {
							// 判断是否有审批人
							if(!StringUtils.isEmpty(doc_spry.getText())){
								// Finishing is blocked whenever doc_spry shows any recipients,
								// prefilled or picked.
								showToast("选择人员后不可点击完成");
								return;
							}
							// 判断是否输入审批意见
							if (StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见和选择审批人");
								return;
							}
							// 未选人员时去掉通知勾
							if (StringUtils.isEmpty(names)) {
								checkbox.setChecked(false);
							}
							// 判断是否为多人执行发文 或完成
							if (checkbox.isChecked()) {
								completetouser();
	
							} else {
								completedoc();
							}
						}
					});
				}else if(Integer.valueOf(docStatues.getChildtype())==1){//已转化为通知
					saveBut.setOnClickListener(new View.OnClickListener() {//保存
						
						@Override
						public void onClick(View arg0) {
							// 判断是否选择审批人 批示意见不为空
							if (StringUtils.isEmpty(names)
									|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见和选择审批人");
								return;
							}
							docsaveone();
						}
					});
					fabuBut.setOnClickListener(new View.OnClickListener() {//发布
						
						@Override
						public void onClick(View arg0) {
							// 判断是否选择审批人 批示意见不为空
							if (StringUtils.isEmpty(names)
									|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见和选择审批人");
								return;
							}
							// When checkdoc is set, docdisplayone runs only from the dialog's ok
							// callback. Cancel does nothing and the screen stays open.
							if (docStatues.getCheckdoc()!=null) {//已完结时先弹出确认对话框
								new ToastDialog(DocRoutingCheckActivity.this, "文件已经流转，确定重新发布?",
										new ToastDialog.Callback() {
											@Override
											public void ok() {
												docdisplayone();
											}	
											@Override
											public void cancel() {
											}
										}).show();
							}else{//否则直接发布
								docdisplayone();
					    	}
						}
					});
					finishBut.setOnClickListener(new View.OnClickListener() {//完成
						
						@Override
						public void onClick(View arg0) {
							// 判断是否有收件人
							if(!StringUtils.isEmpty(doc_spry.getText())){
								showToast("选择人员后不可点击完成");
								return;
							}
							// 判断是否输入批示意见
							if (StringUtils.isEmpty(zxyjEdit.getText().toString())) {
								showToast("请填写审批意见");
								return;
							}
							// 未选人员时去掉通知勾
							if (StringUtils.isEmpty(names)) {
								checkbox.setChecked(false);
							}
							// 判断是否为多人执行发文 或完成
							if (checkbox.isChecked()) {
								completetouser();
	
							} else {
								completedoc();
							}
						}
					});
				}
			}else{
				// A null childtype gets the same save, publish and finish wiring as childtype 0.
				saveBut.setOnClickListener(new View.OnClickListener() {//保存
					
					@Override
					public void onClick(View arg0) {
						// 判断是否选择审批人 批示意见不为空
						if (StringUtils.isEmpty(names)
								|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
							showToast("请填写审批意见和选择审批人");
							return;
						}
						docsaveone();
					}
				});
				fabuBut.setOnClickListener(new View.OnClickListener() {//发布
					
					@Override
					public void onClick(View arg0) {
						// 判断是否选择审批人 批示意见不为空
						if (StringUtils.isEmpty(names)
								|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
							showToast("请填写审批意见和选择审批人");
							return;
						}
						docdisplayone();
					}
				});
				finishBut.setOnClickListener(new View.OnClickListener() {//完成
					
					@Override
					public void onClick(View arg0) {
						// 判断是否有审批人
						if(!StringUtils.isEmpty(doc_spry.getText())){
							showToast("选择人员后不可点击完成");
							return;
						}
						// 判断是否输入审批意见
						if (StringUtils.isEmpty(zxyjEdit.getText().toString())) {
							showToast("请填写审批意见和选择审批人");
							return;
						}
						// 未选人员时去掉通知勾
						if (StringUtils.isEmpty(names)) {
							checkbox.setChecked(false);
						}
						// 判断是否为多人执行发文 或完成
						if (checkbox.isChecked()) {
							completetouser();

						} else {
							completedoc();
						}
					}
				});
			}

		}else{//尚无批示意见
			// With no instruction yet, save and publish call the docsave and docdisplay endpoints
			// instead of the one variants.
			saveBut.setOnClickListener(new View.OnClickListener() {//保存
				
				@Override
				public void onClick(View arg0) {
					// 判断是否选择审批人 批示意见不为空
					if (StringUtils.isEmpty(names)
							|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
						showToast("请填写审批意见和选择审批人");
						return;
					}
					docsave();
				}
			});
			fabuBut.setOnClickListener(new View.OnClickListener() {//发布
				
				@Override
				public void onClick(View arg0) {
					// 判断是否选择审批人 批示意见不为空
					if (StringUtils.isEmpty(names)
							|| StringUtils.isEmpty(zxyjEdit.getText().toString())) {
						showToast("请填写审批意见和选择审批人");
						return;
					}
					docdisplay();
				}
			});
			finishBut.setOnClickListener(new View.OnClickListener() {//完成
				
				@Override
				public void onClick(View arg0) {
					// 判断是否有审批人
					if(!StringUtils.isEmpty(doc_spry.getText())){
						showToast("选择人员后不可点击完成");
						return;
					}
					// 判断是否输入审批意见
					if (StringUtils.isEmpty(zxyjEdit.getText().toString())) {
						showToast("请填写审批意见和选择审批人");
						return;
					}
					// 未选人员时去掉通知勾
					if (StringUtils.isEmpty(names)) {
						checkbox.setChecked(false);
					}
					// 判断是否为多人执行发文 或完成
					if (checkbox.isChecked()) {
						completetouser();

					} else {
						completedoc();
					}
				}
			});
		}
		// Prefilling happens after the listeners are bound; this is harmless because the handlers
		// read fields only when clicked.
		if(docStatues.getContent()!=null){//批示意见
			zxyjEdit.setText(docStatues.getContent());
		}
		if(docStatues.getChildpartyid()!=null){//人员
			ids = docStatues.getChildpartyid();
			// The count is the number of comma-separated parts, e.g. "7,9" gives 2.
			tongzhiText.setText("将文件转化为通知 已选人数("+ids.split(",").length+")");	
		}
		if(docStatues.getChildname()!=null){//收件人
			// names is shown in doc_spry; that label blocks the finish button until it is cleared.
			names = docStatues.getChildname();
			doc_spry.setText(names);			
		}
		zxryLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Opens the recipient picker; any selection overwrites ids, names and the count
				// label.
				selectNotifyPerson();
			}
		});
	}
	/**
	 * 选择通知人
	 */
	private void selectNotifyPerson() {
		// The teacher list is fetched only while the cache is empty. A failed fetch leaves it
		// empty, so the next tap retries, and later taps reuse the sorted list.
		if (notifyPersonList.isEmpty()) {
			showDialog();
			new TeacherController()
					.getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {

						@Override
						public void success(List<MjTeacher> t) {
							dismissDialog();
							// Clear before adding so the cache holds only this response.
							notifyPersonList.clear();
							notifyPersonList.addAll(t);
							
							// 按姓名中文排序
							Collections.sort(notifyPersonList, new Comparator<MjTeacher>() {
								@Override
								public int compare(MjTeacher arg0,
										MjTeacher arg1) {
									int flag = 0;
									// The collator for Locale.CHINA orders Chinese names by that
									// locale's collation rules, not by raw char codes.
									Collator ca = Collator.getInstance(Locale.CHINA);
							        // Collapses the collator result to -1, 0 or 1; equal names
							        // return 0 and keep their order.
							        if (ca.compare(arg0.getName(), arg1.getName()) <0) {
										flag = -1;
									}else if (ca.compare(arg0.getName(), arg1.getName()) > 0) {
										flag = 1;
									}
									return flag;
								}
							});
							// The dialog opens only after sorting, so it always lists teachers in
							// name order.
							showNotifyDialog();
						}

						@Override
						public void fail(String error) {
							// On failure the loading dialog is closed and no picker opens.
							dismissDialog();
						}
					});
		} else {
			showNotifyDialog();
		}
	}
	private void showNotifyDialog() {
		// The dialog receives the cached list itself; its callback hands back the chosen teachers
		// keyed in a SparseArray.
		new SelectMultiCheckTeacherDialog(this, notifyPersonList,
				new SelectMultiCheckTeacherDialog.Callback() {
					@Override
					public void select(SparseArray<MjTeacher> select) {
						setData(select);
					}
				}).show();
	}
	/**
	 * 设置选中的通知人
	 */
	private void setData(SparseArray<MjTeacher> select) {
		// Both strings restart empty, so a new selection replaces earlier recipients rather than
		// adding to them.
		int size = select.size();
		ids = "";
		names = "";
		for (int i = 0; i < size; i++) {
			MjTeacher categoryForm = select.valueAt(i);
			// Each id and name gets a trailing comma; e.g. teachers 7 and 9 give ids "7,9," before
			// trimming.
			ids += categoryForm.getPartyid() + ",";
			names += categoryForm.getName() + ",";
			if (!TextUtils.isEmpty(ids)) {
				// The label is refreshed on every pass through FrameUtil.removeEndD(names), so
				// after the loop it shows the full selection. The names field itself keeps its
				// trailing comma.
				doc_spry.setText(FrameUtil.removeEndD(names));
			}
	
		}
		if (ids.length() > 0) {
			// Drops the last comma, so "7,9," becomes "7,9" as sent in dousersids.
			ids = ids.substring(0, ids.length() - 1);
		} else {
			// An empty selection clears the label, which lets finish run again.
			doc_spry.setText("");
		}
		// The count uses the selection size, e.g. 2 for teachers 7 and 9; it is 0 when nothing is
		// chosen.
		tongzhiText.setText("将文件转化为通知 已选人数("+size+")");
	}
	/**
	 * 点击保存按钮
	 */
	private void docsave(){
		// The loading dialog stays up until onSuccess or onFailure dismisses it.
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		// The acting user's partyid comes from shared preferences and defaults to an empty string.
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		// dousersids carries the trimmed id list from setData or the prefilled childpartyid.
		params.add("dousersids",ids);
		// First save, used only when docStatues has no instruction yet.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_docsave.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						// Method.unGZIP decompresses the response bytes into text before it is
						// checked and parsed as JSON.
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								// A reply missing the success or msg key throws JSONException,
								// which ends in the generic failure toast.
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									// Closing the screen happens only after a successful reply; on
									// rejection the user stays to edit and retry.
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							// An empty body after decompression is treated as failure.
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						// Logs the error body under the method name when present, then tells the
						// user to retry.
						Log.e("docsave", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
	
	/**
	 * 点击保存按钮
	 */
	private void docsaveone(){
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		params.add("dousersids",ids);
		// Same request and reply handling as docsave, posted to the endpoint for documents that
		// already have an instruction.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_docsaveone.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						Log.e("docsaveone", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
	/**
	 * 点击发布按钮
	 */
	private void docdisplay(){
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		params.add("dousersids",ids);
		// Publish for documents without an instruction yet; parameters and reply handling match
		// docsave.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_docdisplay.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						Log.e("docdisplay", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
	
	/**
	 * 点击发布按钮
	 */
	private void docdisplayone(){
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		params.add("dousersids",ids);
		// Publish for documents that already have an instruction; the confirmation dialog for
		// finished documents may call it.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_docdisplayone.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						Log.e("docdisplayone", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
	/**
	 *  完成公文（单人）
	 */
	private void completedoc(){
		// Single-person finish: unlike the other requests it sends no dousersids.
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		// Reached from finish when the notify box is unchecked, which is forced whenever names is
		// empty.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_completedoc.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						Log.e("completedoc", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
	/**
	 *  完成公文（多人)
	 */
	private void completetouser(){
		// Finish that passes on to the chosen users; it sends ids as dousersids together with the
		// instruction text.
		this.showDialog();
		RequestParams params = new RequestParams();	
		params.add("id",mjdocRouting.getId());
		params.add("partyid",SharedPreferencesUtils.getInstance().getString("partyid", ""));
		params.add("content",zxyjEdit.getText().toString());
		params.add("dousersids",ids);
		// Reached only when the notify box stays checked, which requires a non-empty names.
		AsyncHttpClientUtils.post("/mobile/MjdocRoutingAction_completetouser.action",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissDialog();
						// 解压由http返回的gzip数据
						InputStream inStream = new ByteArrayInputStream(arg2);
						String str = Method.unGZIP(inStream);
						// 判断不为空
						if (StringUtils.isNotEmpty(str.toString())) {
							// 转换为JSON格式数据
							JSONObject jsobj = new Gson().getJson(str.toString());
							try {
								if (jsobj.getBoolean("success")) {	
									showToast(jsobj.getString("msg"));	
									finish();
								} else {
									showToast(jsobj.getString("msg"));
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("失败");
							}
						} else {
							showToast("失败");
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissDialog();
						Log.e("completetouser", arg2 == null ? "" : new String(arg2));
						showToast("网络异常,请重试");
					}
					
				});
	}
}
