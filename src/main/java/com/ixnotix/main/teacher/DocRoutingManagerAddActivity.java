/*
 * Lets a teacher create a routed document, or edit one passed in under the "data" extra, and save
 * it with photo attachments. Create fills the form with defaults, or with the fields of the passed
 * MjdocRouting, and wires the pickers for approver, executors, type, secrecy level, urgency and
 * date. Saving checks the required fields, then uploadFileBackID posts the form to an add or
 * update action chosen by editFlag. The id returned in the response "msg" is kept in picBackId,
 * and uploadFile then sends each new local photo one at a time with it. After the last upload, or
 * when there is nothing to upload, the activity finishes with result 2000.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.MjdocRouting;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.CommonUtil;
import com.ixnotix.utils.FormFile;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.MyGridView;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.utils.SocketHttpRequester;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.LogUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.bither.util.NativeUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增公文
 */
@ContentView(R.layout.activity_docmanager_add)
public class DocRoutingManagerAddActivity extends MActivity implements View.OnClickListener {

	/**
	 * Title bar whose right-hand text is used as the save button; its click listener is attached
	 * at the end of Create.
	 */
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.doc_spry)
	private TextView doc_spry;
	/**
	 * Party id of the chosen approver, which must be non-empty to save. It comes from the picker
	 * or from editRouting.getXzpartyid() and is sent as xzpartyid.
	 */
	private String shr_id;
	@ViewInject(R.id.doc_zxry)
	private TextView doc_zxry;
	@ViewInject(R.id.doc_gwlx)
	private TextView doc_gwlx;
	@ViewInject(R.id.doc_mmdj)
	private TextView doc_mmdj;
	@ViewInject(R.id.doc_jjcd)
	private TextView doc_jjcd;
	@ViewInject(R.id.doc_lwsj)
	private TextView doc_lwsj;
	@ViewInject(R.id.doc_lwjg)
	private TextView doc_lwjg;
	@ViewInject(R.id.doc_gjc)
	private TextView doc_gjc;
	@ViewInject(R.id.doc_nbyj)
	private TextView doc_nbyj;
	@ViewInject(R.id.doc_bt)
	private TextView doc_title;
	@ViewInject(R.id.doc_lwbh)
	private TextView doc_lwbh;
	@ViewInject(R.id.doc_gwzw)
	private TextView doc_gwzw;
	@ViewInject(R.id.bt_ok)
	private Button but_ok;
	/**
	 * Non-null only when started through the three-argument startUI; it turns on editFlag and
	 * supplies the id sent with an update.
	 */
	private MjdocRouting editRouting;
	// 秘密等级
	final String[] mmdj = new String[] { "公开", "机密", "绝密", "秘密", "限定" };
	// 公文类型
	final String[] gwlxs = new String[] { "决定", "命令", "公报", "公告", "通告",
			"意见", "通知", "通报", "报告", "请示", "批复", "议案", "函", "纪要", "其他" };
	// 紧急程度
	final String[] jjcd = new String[] { "特急", "紧急", "一般" };

	/**
	 * Opens an empty form; resultcode is used as the request code, and the caller sees result 2000
	 * after a successful save.
	 */
	public static void startUI(Activity ac, int resultcode) {
		Intent intent = new Intent(ac, DocRoutingManagerAddActivity.class);
		ac.startActivityForResult(intent, resultcode);
	}

	/**
	 * Opens the form for editing; send travels under "data" and is read back with
	 * getSerializableExtra.
	 */
	public static void startUI(Activity ac, int resultcode, MjdocRouting send) {
		Intent intent = new Intent(ac, DocRoutingManagerAddActivity.class);
		intent.putExtra("data", send);
		ac.startActivityForResult(intent, resultcode);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		// Views must be injected before any of the fields below are touched.
		ViewUtils.inject(this);
		// 设置显示view
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,
				BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
		// 设置标题
		backTitleFrameLayout.setTitle("新增公文");

		// 设置右上角按钮文字
		backTitleFrameLayout.setRight("保存" + "  ");
		doc_spry.setOnClickListener(this);
		doc_zxry.setOnClickListener(this);
		doc_gwlx.setOnClickListener(this);
		doc_mmdj.setOnClickListener(this);
		doc_jjcd.setOnClickListener(this);
		doc_lwsj.setOnClickListener(this);
		// Defaults for a new document; in edit mode the branch below overwrites them with the
		// stored values.
		doc_gwlx.setText("通知");
		doc_mmdj.setText("公开");
		doc_jjcd.setText("一般");
		doc_lwsj.setText(FrameUtil.fomatYear(new Date()));
		// 隐藏确定按钮，改用右上角保存
		but_ok.setOnClickListener(this);
		// The bottom button keeps its listener but is hidden, so saving normally goes through the
		// title bar text.
		but_ok.setVisibility(View.GONE);
		bt_xiance.setOnClickListener(this);
		bt_paizhao.setOnClickListener(this);
		editRouting = (MjdocRouting) this.getIntent().getSerializableExtra(
				"data");
		if (editRouting != null) {
			editFlag = true;
			doc_title.setText(editRouting.getTitle());
			doc_lwbh.setText(editRouting.getBianhao());
			doc_gjc.setText(editRouting.getGuanjzi());
			doc_spry.setText(editRouting.getXzname());
			doc_gwlx.setText(editRouting.getGongwentype());
			doc_mmdj.setText(editRouting.getSecrettype());
			doc_jjcd.setText(editRouting.getJinjichengdu());
			doc_lwjg.setText(editRouting.getLwjguan());
			doc_nbyj.setText(editRouting.getNibanyijian());
			// A missing 来文日期 leaves the field empty, and that blocks saving until a date
			// is picked.
			doc_lwsj.setText(editRouting.getLaiwrqi() != null ? FrameUtil
					.fomatYear(editRouting.getLaiwrqi()) : "");
			doc_gwzw.setText(editRouting.getContent());
			shr_id = editRouting.getXzpartyid();
			// picstr is a comma-separated list. Entries without "http" get the upload base address
			// prepended, so "a.jpg,b.jpg" becomes two absolute remote entries. Those remote
			// entries are how uploadFileBackID later tells kept pictures from new local files.
			if (editRouting.getPicstr() != null
					&& editRouting.getPicstr().length() > 0) {
				String[] path = editRouting.getPicstr().split(",");
				for (int k = 0; k < path.length; k++) {
					if (listPhotoNames == null) {
						listPhotoNames = new ArrayList<String>();
					}
					listPhotoNames.add(path[k].contains("http") ? path[k]
							: "http://www.school-docs.example/upload/" + path[k]);
				}
				if (cadapter_fujian == null) {
					// Created with width 0 and deletion allowed, so existing pictures can be
					// removed from the grid before saving.
					cadapter_fujian = new CaremaAdapter(this, 0,
							listPhotoNames, true);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
			}
		}

		backTitleFrameLayout.getTvRight().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Required fields are approver id, title, number, type, secrecy level,
						// urgency, date and sending organ. Keywords, opinion, body and executors
						// may stay empty.
						if (!StringUtils.isEmpty(shr_id)
								&& !StringUtils.isEmpty(doc_title.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_lwbh.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_gwlx.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_mmdj.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_jjcd.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_lwsj.getText()
										.toString())
								&& !StringUtils.isEmpty(doc_lwjg.getText()
										.toString())) {
							// 保存下并返回
							showDialog(false);
							DataLoad(null);
						} else {
							showMessage("请填写相关内容");
						}
					}
				});
		// Camera captures later replace defaultPhotoAddress with a timestamped file;
		// photoFolderAddress receives the copies of gallery images.
		defaultPhotoAddress = CommonUtil.getSDPath() + File.separator;
		photoFolderAddress = CommonUtil.getSDPath() + File.separator + "MJZHQ";
	}

	/**
	 * Reads the current text of every field and hands it to uploadFileBackID in its parameter
	 * order. fenguanpartyid is always passed empty, and the sender's partyid comes from shared
	 * preferences.
	 */
	@Override
	public void DataLoad(int[] typs) {
		showDialog(false);
		uploadFileBackID(shr_id, SharedPreferencesUtils.getInstance()
				.getString("partyid", ""), doc_spry.getText().toString(), "",
				doc_title.getText().toString(), doc_gwlx.getText().toString(),
				doc_mmdj.getText().toString(), doc_jjcd.getText().toString(),
				doc_lwjg.getText().toString(), doc_lwbh.getText().toString(),
				doc_gjc.getText().toString(), doc_nbyj.getText().toString(),
				doc_lwsj.getText().toString(), doc_gwzw.getText().toString());
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		dismissDialog();
		if (msg.what == 1) {
			JSONObject json = new Gson().getJson(data);
			try {
				if (json.getBoolean("success")) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_ok:
			// Same required-field check as the title bar save, with a different prompt.
			if (!StringUtils.isEmpty(shr_id)
					&& !StringUtils.isEmpty(doc_title.getText().toString())
					&& !StringUtils.isEmpty(doc_lwbh.getText().toString())
					&& !StringUtils.isEmpty(doc_gwlx.getText().toString())
					&& !StringUtils.isEmpty(doc_mmdj.getText().toString())
					&& !StringUtils.isEmpty(doc_jjcd.getText().toString())
					&& !StringUtils.isEmpty(doc_lwsj.getText().toString())
					&& !StringUtils.isEmpty(doc_lwjg.getText().toString())) {
				DataLoad(null);
			} else {
				showMessage("所有选项为必填项");
			}
			break;
		case R.id.doc_spry:// 选择审批人员
			selectShenPerson(true);
			break;
		case R.id.doc_zxry:// 选择执行人
			selectNotifyPerson();
			break;
		case R.id.doc_gwlx:// 选择公文类型
			// The tapped index "which" maps straight into gwlxs; the two pickers below work the
			// same way with mmdj and jjcd.
			new AlertDialog.Builder(this).setTitle("选择公文类型")
					.setItems(gwlxs, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doc_gwlx.setText(gwlxs[which]);
							dialog.dismiss();
						}

					}).show();
			break;
		case R.id.doc_mmdj:// 选择秘密等级
			new AlertDialog.Builder(this).setTitle("选择秘密等级")
					.setItems(mmdj, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doc_mmdj.setText(mmdj[which]);
							dialog.dismiss();
						}

					}).show();
			break;
		case R.id.doc_jjcd:// 选择紧急程度
			new AlertDialog.Builder(this).setTitle("选择紧急程度")
					.setItems(jjcd, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doc_jjcd.setText(jjcd[which]);
							dialog.dismiss();
						}

					}).show();
			break;
		case R.id.doc_lwsj:// 选择发文日期
			selectTime();
			break;
		case R.id.bt_xiance:
			// The limit of 30 counts every entry in the grid, including remote pictures kept from
			// an edited document.
			if (listPhotoNames != null && listPhotoNames.size() >= 30) {
				Toast.makeText(this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
			} else {
				// 选择图片
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, ALBUM_REQUEST_CODE);
				break;
			}
			break;
		case R.id.bt_paizhao:
			// A null storage path means there is nowhere to store the capture.
			if (CommonUtil.getSDPath() == null) {
				Toast.makeText(this, "请安装SD卡", Toast.LENGTH_SHORT).show();
			} else if (listPhotoNames != null && listPhotoNames.size() >= 30) {
				Toast.makeText(this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
			} else {
				// Each capture gets a new "<millis>.jpg" file in the storage root for the camera
				// to write into. The path is also kept across recreation by onSaveInstanceState,
				// because onActivityResult adds exactly this path.
				defaultPhotoAddress = CommonUtil.getSDPath() + File.separator
						+ new Date().getTime() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(defaultPhotoAddress)));
				startActivityForResult(intent, CRAEMA_REQUEST_CODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a date-only dialog: the time picker and its label are hidden, so only the date reaches
	 * doc_lwsj.
	 */
	private void selectTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		view.findViewById(R.id.chosetime).setVisibility(View.GONE);
		timePicker.setVisibility(View.GONE);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), null);
		// The time picker is set up but hidden, so these values never reach the stored text.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(Calendar.MINUTE);

		builder.setTitle("选取时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months are zero-based, hence the +1; for example, month index 2 and
				// day 7 give "-03-07" after the year.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				doc_lwsj.setText(sb.toString());
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Fetches the school's teachers on every call. With b true they replace auditPersonList sorted
	 * by name; with false they replace fenguanPersonList in the returned order. The picker opens
	 * only after the list arrives.
	 */
	private void selectShenPerson(final boolean b) {
		showDialog(false);
		new TeacherController()
				.getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {

					@Override
					public void success(List<MjTeacher> t) {
						dismissDialog();
						if (b) {
							auditPersonList.clear();
							auditPersonList.addAll(t);
							Collections.sort(auditPersonList,
									new Comparator<MjTeacher>() {

										@Override
										public int compare(MjTeacher arg0,
												MjTeacher arg1) {
											// Chinese-locale collation orders the names; the
											// comparator returns only the sign of the collator
											// result.
											Collator ca = Collator
													.getInstance(Locale.CHINA);
											if (ca.compare(arg0.getName(),
													arg1.getName()) < 0) {
												return -1;
											} else if (ca.compare(
													arg0.getName(),
													arg1.getName()) > 0) {
												return 1;
											} else {
												return 0;
											}
										}
									});
						} else {
							fenguanPersonList.clear();
							fenguanPersonList.addAll(t);
						}
						showAuditDialog(b);
					}

					@Override
					public void fail(String error) {
						// On failure the progress dialog closes and no picker opens.
						dismissDialog();
					}
				});
	}

	/**
	 * Shows a searchable single-choice list built from one of the two lists according to b.
	 */
	private void showAuditDialog(final boolean b) {
		new SelectDilaog<MjTeacher>(
				this,
				"选择审批人员",
				b ? auditPersonList : fenguanPersonList,
				new SelectDilaog.Callback<MjTeacher>() {

					@Override
					public void select(MjTeacher select) {
						// Picking the signed-in user (same partyid as in shared preferences) is
						// rejected with a toast and leaves the current choice unchanged.
						String partyid = SharedPreferencesUtils.getInstance()
								.getString("partyid", "");
						if ((partyid).equals(select.getPartyid())) {
							showToast("审批不能选择自己!");
							return;
						}
						// Only the approver case writes the visible name and shr_id; choosing with
						// b false changes nothing.
						if (b) {
							doc_spry.setText(select.getName());
							shr_id = select.getPartyid();
						}
					}

					@Override
					public boolean contains(MjTeacher t, String name) {
						LogUtil.d("选择审批人员:" + t.getName());
						return TextUtils.isEmpty(t.getName()) ? false : t
								.getName().contains(name);
					}

					@Override
					public String getViewText(MjTeacher t) {
						return t.getName();
					}
				}).show();
	}

	/**
	 * Request codes for the camera and the gallery; onActivityResult also handles code 1000, which
	 * this screen does not start.
	 */
	private static final int CRAEMA_REQUEST_CODE = 0;
	private static final int ALBUM_REQUEST_CODE = 1;
	private String defaultPhotoAddress = null;
	@ViewInject(R.id.bt_paizhao)
	private Button bt_paizhao;
	@ViewInject(R.id.bt_xiance)
	private Button bt_xiance;
	@ViewInject(R.id.caremaView)
	private MyGridView caremaView;
	private boolean candelete = true;
	private String photoFolderAddress = null;
	/**
	 * Holds remote addresses of kept pictures alongside local paths of new ones; the upload steps
	 * tell them apart by the site address in the string.
	 */
	private List<String> listPhotoNames = new ArrayList<String>();
	private CaremaAdapter cadapter_fujian = null;
	private int screenWidth = 0;

	/**
	 * 提交公文信息，成功后上传新增的图片附件
	 */
	public void uploadFileBackID(String xzpartyid, String partyid,
			String xzname, String fenguanpartyid, String title,
			String gongwentype, String secrettype, String jinjichengdu,
			String lwjguan, String bianhao, String guanjzi,
			String nibanyijian, String laiwrqi, String content) {
		// Builds the form from the arguments plus the school number in shared preferences and
		// posts it. On a successful response it either finishes or starts the photo uploads.
		RequestParams param = new RequestParams();
		param.put("partyid", partyid);
		param.put("xzpartyid", xzpartyid);
		param.put("xzname", xzname);
		param.put("fenguanpartyid", fenguanpartyid);
		param.put("title", title);
		param.put("gongwentype", gongwentype);
		param.put("jinjichengdu", jinjichengdu);
		param.put("secrettype", secrettype);
		param.put("lwjguan", lwjguan);
		param.put("bianhao", bianhao);
		param.put("guanjzi", guanjzi);
		param.put("nibanyijian", nibanyijian);
		param.put("laiwrqi", laiwrqi);
		param.put("content", content);
		param.put("schno", SharedPreferencesUtils.getInstance().getString(
				"schoolId", ""));
		// When editing, undelpicture lists the file names, taken after the last "/", of remote
		// pictures still in the grid. For example, ".../a.jpg" and ".../b.jpg" give "a.jpg,b.jpg".
		// If none remain, the parameter is left out.
		if (editFlag) {
			param.put("id", editRouting.getId());
			String undelPictString = "";
			for (int k = 0; k < listPhotoNames.size(); k++) {
				if (listPhotoNames.get(k).contains("http://www.school-docs.example")) {
					undelPictString = undelPictString
							+ listPhotoNames.get(k).substring(
									listPhotoNames.get(k).lastIndexOf("/") + 1,
									listPhotoNames.get(k).length()) + ",";
				}
			}
			if (undelPictString.length() > 1) {
				param.put("undelpicture",
						undelPictString.substring(0,
								undelPictString.length() - 1));
			}
		}
		// The update action is used when editing and the add action otherwise;
		// AsyncHttpClientUtils receives only the relative path.
		AsyncHttpClientUtils.post(editFlag ? "/mobile/MjdocRoutingAction_updatedoc.action"
				: "/mobile/MjdocRoutingAction_addpic.action"
				, param, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The response body is passed through Method.unGZIP before it is parsed as
						// JSON.
						InputStream inStream = new ByteArrayInputStream(arg2);
						String obj = Method.unGZIP(inStream);
						if (StringUtils.isNotEmpty(obj.toString())) {
							JSONObject jsonObject = new Gson().getJson(obj
									.toString());
							try {
								if (jsonObject.getBoolean("success")) {
									// 上传成功
									picBackId = jsonObject.getString("msg");
									picIndex = 0;
									if (listPhotoNames.size() > 0
											&& StringUtils
													.isNotEmpty(picBackId)) {
										if (editFlag) {
											// When editing, the remote entries are removed so that
											// only new local files stay in the list for
											// uploadFile. If nothing is left, saving is complete.
											List<String> samePhotoList = new ArrayList<String>();
											for (int i = 0; i < listPhotoNames
													.size(); i++) {
												if (listPhotoNames.get(i)
														.contains(
																"http://www.school-docs.example")) {
													samePhotoList
															.add(listPhotoNames
																	.get(i));
												}
											}
											listPhotoNames
													.removeAll(samePhotoList);
											if (listPhotoNames.size() == 0) {
												dismissDialog();
												showMessage("成功");
												setResult(2000);
												finish();
											} else {
												showMessage("图片上传中,请稍后...");
												uploadFile();
											}
										} else {
											showMessage("图片上传中,请稍后...");
											uploadFile();
										}
									} else {
										// No photos, or an empty id, means there is nothing to
										// upload, so the save ends here with result 2000.
										dismissDialog();
										setResult(2000);
										finish();
									}
								} else {
									// With "success" false, the response message is shown to the
									// user.
									dismissDialog();
									showToast(jsonObject.getString("msg"));
								}
							} catch (JSONException e) {
								dismissDialog();
								e.printStackTrace();
								showToast("JSONException");
							}
						} else {
							dismissDialog();
							showToast("失败");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// The failure text joins any response body with the throwable's
						// description.
						dismissDialog();
						showMessage("保存图片数据网络异常"
								+ (arg2 != null ? new String(arg2) : "")
								+ arg3.toString());
					}
				});
	}

	/**
	 * Index in listPhotoNames of the photo currently being uploaded; uploadFileBackID resets it to
	 * 0 on each save.
	 */
	private int picIndex = 0;
	/**
	 * Set in Create when editRouting is present. It selects the update action, the extra id and
	 * undelpicture parameters, and the removal of remote entries before upload.
	 */
	private boolean editFlag = false;

	/**
	 * 逐张上传图片附件，全部上传完成后关闭页面
	 */
	public void uploadFile() {
		// Each AsyncTask sends one file as a multipart post carrying the record id and file name.
		// On success it either finishes, after the last index, or increments picIndex and starts a
		// new task, so uploads run strictly in order. For example, three photos go out as indices
		// 0, 1 and 2, and the page closes after index 2. A failed post stops the chain, and the
		// remaining files are not sent.
		new AsyncTask<String, Integer, Void>() {
			@Override
			protected Void doInBackground(String... arg0) {
				try {
					// The full address is posted with SocketHttpRequester rather than
					// AsyncHttpClientUtils.
					String requestUrl = "http://www.school-docs.example/mobile/MjdocRoutingAction_addpicture.action";
					Map<String, String> param = new HashMap<String, String>();
					param.put("id", picBackId);
					if (listPhotoNames.size() > 0) {
						// Entries here must be local paths. In new mode only onActivityResult adds
						// entries, and in edit mode the remote ones were removed before this call.
						File imageFile = new File(listPhotoNames.get(picIndex));
						param.put("fileName", imageFile.getName());
						FormFile formfile = new FormFile(imageFile.getName(),
								imageFile, "image", "application/octet-stream");
						boolean requestFalg = SocketHttpRequester.post(
								requestUrl, param, formfile);
						if (requestFalg) {
							if (picIndex == listPhotoNames.size() - 1) {
								dismissDialog();
								setResult(2000);
								showMessage("成功");
								finish();
							} else {
								picIndex++;
								uploadFile();
							}
						} else {
							dismissDialog();
							showMessage("失败");
						}
					}
				} catch (Exception e) {
					dismissDialog();
					showMessage("异常：" + e.toString());
					e.printStackTrace();
				}
				return null;
			}

		}.execute("");
	}

	/**
	 * Record id returned by the form post, sent as "id" with every picture.
	 */
	private String picBackId = "";

	/**
	 * Only RESULT_OK results are handled. targetPath is a fresh UUID name inside the photo folder
	 * on every call and is used only for gallery copies.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bitmap b = null;
			String albumFilePath;
			Uri uri2;
			File folderAddr = new File(photoFolderAddress);
			String targetPath = photoFolderAddress + File.separator
					+ CommonUtil.getUUID32() + ".jpg";
			switch (requestCode) {
			// 照相
			case CRAEMA_REQUEST_CODE:
				// The folder is ensured here, but the captured file itself stays at
				// defaultPhotoAddress, which is what gets listed.
				if (!(folderAddr.exists() && folderAddr.isDirectory())) {
					folderAddr.mkdirs();
				}
				if (listPhotoNames == null) {
					listPhotoNames = new ArrayList<String>();
				}
				listPhotoNames.add(defaultPhotoAddress);
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(
							DocRoutingManagerAddActivity.this, screenWidth,
							listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
				break;
			// 相册
			case ALBUM_REQUEST_CODE:
				// A gallery pick is decoded and written to targetPath. If decoding or writing
				// throws, the break skips adding the image.
				uri2 = data.getData();
				ContentResolver cr = getContentResolver();
				try {
					b = CommonUtil.getBitmapFormUri(
							DocRoutingManagerAddActivity.this, uri2);
					if (!(folderAddr.exists() && folderAddr.isDirectory())) {
						folderAddr.mkdirs();
					}
					CommonUtil.dealImage(targetPath, b);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				if (listPhotoNames == null) {
					listPhotoNames = new ArrayList<String>();
				}
				listPhotoNames.add(targetPath);
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(
							DocRoutingManagerAddActivity.this, screenWidth,
							listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
				break;
			case 1000:
				// The image is read from the encoded path of the returned Uri, compressed at
				// quality 90 into a timestamped file in external storage and listed. The bitmap is
				// recycled once written, and the case then falls through to default, which only
				// breaks.
				uri2 = data.getData();
				albumFilePath = uri2.getEncodedPath();
				String jpegName = new Date().getTime() + ".jpg";
				int quality = 90;
				Bitmap bit = BitmapFactory.decodeFile(albumFilePath);
				File dirFile = Environment.getExternalStorageDirectory();
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File jpegTrueFile = new File(dirFile, jpegName);
				NativeUtil.compressBitmap(bit, quality,
						jpegTrueFile.getAbsolutePath(), true);
				if (!bit.isRecycled()) {
					bit.recycle();
				}
				if (listPhotoNames == null) {
					listPhotoNames = new ArrayList<String>();
				}
				listPhotoNames.add(jpegTrueFile.getAbsolutePath());
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(
							DocRoutingManagerAddActivity.this, screenWidth,
							listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
			default:
				break;
			}
		}
	}

	/** *************************************通知人开始******************************** */
	private List<MjTeacher> auditPersonList = new ArrayList<MjTeacher>();
	private List<MjTeacher> fenguanPersonList = new ArrayList<MjTeacher>();
	/**
	 * Fetched once and reused, so later openings of the executor picker skip the network request.
	 */
	private List<MjTeacher> notifyPersonList = new ArrayList<MjTeacher>();

	/**
	 * Opens the multi-select executor dialog, loading and name-sorting the teachers first if the
	 * cache is empty.
	 */
	private void selectNotifyPerson() {
		if (!notifyPersonList.isEmpty()) {
			showNotifyDialog();
		} else {
			showDialog();
			new TeacherController()
					.getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {

						@Override
						public void success(List<MjTeacher> t) {
							dismissDialog();
							notifyPersonList.clear();
							notifyPersonList.addAll(t);
							Collections.sort(notifyPersonList,
									new Comparator<MjTeacher>() {

										@Override
										public int compare(MjTeacher arg0,
												MjTeacher arg1) {
											Collator ca = Collator
													.getInstance(Locale.CHINA);
											if (ca.compare(arg0.getName(),
													arg1.getName()) < 0) {
												return -1;
											} else if (ca.compare(
													arg0.getName(),
													arg1.getName()) > 0) {
												return 1;
											} else {
												return 0;
											}
										}
									});
							showNotifyDialog();
						}

						@Override
						public void fail(String error) {
							dismissDialog();
						}
					});
		}
	}

	private void showNotifyDialog() {
		new SelectMultiCheckTeacherDialog(this, notifyPersonList,
				new SelectMultiCheckTeacherDialog.Callback() {

					@Override
					public void select(SparseArray<MjTeacher> select) {
						setData(select);
					}

				}).show();
	}

	private String zxr_id = "";
	private String zxr_names = "";

	/**
	 * Rebuilds the executor id and name strings from the selection and fills the opinion field
	 * with a request for those people to carry out the document. For example, teachers A (id 11)
	 * and B (id 12) give zxr_id "11,12". zxr_names keeps its trailing comma, so the opinion text
	 * contains "A,B,". An empty selection clears the executor field and leaves the opinion
	 * untouched.
	 */
	private void setData(SparseArray<MjTeacher> select) {
		int size = select.size();
		zxr_id = "";
		zxr_names = "";
		for (int index = 0; index < size; index++) {
			MjTeacher categoryForm = select.valueAt(index);
			zxr_id = zxr_id + categoryForm.getPartyid() + ",";
			zxr_names = zxr_names + categoryForm.getName() + ",";
			// zxr_id always ends with a comma at this point, so both fields are rewritten on every
			// pass and the last pass leaves the full list.
			if (!TextUtils.isEmpty(zxr_id)) {
				doc_zxry.setText(FrameUtil.removeEndD(zxr_names));
				doc_nbyj.setText("请" + zxr_names + "执行公文");// 自动填写内部意见内容
			}
		}
		// 去掉末尾的逗号
		if (zxr_id.length() > 0) {
			zxr_id = zxr_id.substring(0, zxr_id.length() - 1);
		} else {
			doc_zxry.setText("");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the pending camera file path, so a capture that finishes after the activity is
		// recreated still adds the right file.
		super.onSaveInstanceState(outState);
		outState.putString("defaultPhotoAddress", defaultPhotoAddress);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value if the bundle has no saved path.
		defaultPhotoAddress = savedInstanceState.getString("defaultPhotoAddress", defaultPhotoAddress);
	}
}
