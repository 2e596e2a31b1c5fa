/*
 * Creates or edits a class homework entry (MjHomework) with photos attached. Create fills the
 * class and, in edit mode, the title, content and existing picture URLs, then requests the class
 * list for the class picker. Camera and gallery results come back through onActivityResult, which
 * adds local file paths to listPhotoNames, the list shown by CaremaAdapter. Submitting first posts
 * the text fields through uploadFileBackID, which returns an id in "msg". uploadFile then sends
 * the local photos one at a time, from picIndex to the end of the list, and the screen closes
 * after the last one.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.SelectPopupWindow;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.CommonUtil;
import com.ixnotix.utils.FormFile;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.SocketHttpRequester;
import com.ixnotix.utils.StringUtils;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_teacher_add_xszy)
public class AddXszyActivity extends MActivity implements View.OnClickListener {

	// 请求Code
	private static final int CRAEMA_REQUEST_CODE = 0;
	private static final int ALBUM_REQUEST_CODE = 1;

	@ViewInject(R.id.et_title)
	private EditText et_title;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.tv_class)
	private TextView tv_class;
	@ViewInject(R.id.bt_xiance)
	private Button bt_xiance;
	@ViewInject(R.id.bt_paizhao)
	private Button bt_paizhao;
	@ViewInject(R.id.caremaView)
	private GridView caremaView;

	/**
	 * Copied from the editors on submit and sent as the homework's title and content.
	 */
	private String title, content;
	private MjHomework homework;
	/**
	 * The class the homework is posted to: it starts as the homework's own class and is replaced
	 * by a choice in the class popup.
	 */
	private MjClass mjClass;
	private List<MjClass> mjClasses = new ArrayList<MjClass>();

	private boolean candelete = true;

	/**
	 * The file the camera is asked to write to, given a new timestamp name before each shot. It is
	 * saved in onSaveInstanceState because the activity can be recreated while the camera app is
	 * in front, and the path must still be known when the result arrives.
	 */
	private String defaultPhotoAddress = null;
	private String photoFolderAddress = null;
	/**
	 * Holds server picture URLs (edit mode) and local file paths together. Their order decides
	 * which entries uploadFile sends, since uploading starts at picIndex.
	 */
	private List<String> listPhotoNames = new ArrayList<String>();
	private CaremaAdapter cadapter_fujian = null;
	private int screenWidth = 0;

	/**
	 * The homework id returned by the first post; it is sent with every photo so the server
	 * attaches each one to that homework.
	 */
	private String picBackId = "";
	/**
	 * Index in listPhotoNames of the next photo to upload; it advances by one after each
	 * successful upload.
	 */
	private int picIndex = 0;
	/**
	 * True in edit mode: it picks the update endpoint and sends the homework id with the list of
	 * server pictures to keep.
	 */
	private boolean Eidtfalg = false;

	// 0: 关闭进度框, 1: 显示进度框
	Handler handldr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissDialog();
				break;
			case 1:
				showDialog();
				break;
			}
		}
	};

	public static void startUI(Context context, MjHomework homework, boolean falg) {
		Intent intent = new Intent(context, AddXszyActivity.class);
		intent.putExtra("edit", falg);
		intent.putExtra("data", homework);
		context.startActivity(intent);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		bt_xiance.setOnClickListener(this);
		bt_paizhao.setOnClickListener(this);
		tv_class.setOnClickListener(this);

		defaultPhotoAddress = CommonUtil.getSDPath() + File.separator;
		photoFolderAddress = CommonUtil.getSDPath() + File.separator + "MJZHQ";

		Eidtfalg = getIntent().getBooleanExtra("edit", false);
		// The homework is read at once for its class fields, so callers must pass one even when
		// creating a new entry.
		homework = (MjHomework) getIntent().getSerializableExtra("data");
		mjClass = new MjClass();
		mjClass.setClassid(homework.getClassid());
		mjClass.setClassname(homework.getClassname());
		tv_class.setText(homework.getClassname());
		if (Eidtfalg) {
			et_title.setText(homework.getTitle());
			et_content.setText(Html.fromHtml(homework.getContent()));
			if (homework.getPicstr() != null && homework.getPicstr().length() > 0) {
				// picstr is comma-separated. Each entry is added as it is, and uploadFileBackID
				// later treats entries that contain the server host as already uploaded.
				String[] pics = homework.getPicstr().split(",");
				for (int i = 0; i < pics.length; i++) {
					if (listPhotoNames == null) {
						listPhotoNames = new ArrayList<String>();
					}
					listPhotoNames.add(pics[i]);
				}
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(AddXszyActivity.this, screenWidth, listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
			}

		}
		// With no type array, DataLoad requests the class list, which DisposeMessage stores for
		// the class popup.
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		// Only an array whose first element is 1 means submit; null or any other value reloads the
		// class list.
		if (typs != null && typs[0] == 1) {

			showDialog(false);
			uploadFileBackID(partyId, mjClass.getClassid(), title, content, mjClass.getClassname());

		} else {
			LoadData("http://www.school.example/mobile/UserAction_getCurrentClass.action",
					new String[][] { { "partyid", partyId } }, "CLASSLIST");
		}
	}

	private void uploadFileBackID(String partyid, String classid, String title, String content, String classname) {
		RequestParams params = new RequestParams();
		params.put("partyid", partyid);
		params.put("classid", classid);
		params.put("title", title);
		params.put("content", content);
		params.put("classname", classname);
		if (Eidtfalg) {
			params.put("id", homework.getId());

			// Collects the file names of server pictures still in the list. For example, two kept
			// URLs ending in /a.jpg and /b.jpg plus one local path give "a.jpg,b.jpg," before the
			// trailing comma is cut.
			String undelPictString = "";
			for (int i = 0; i < listPhotoNames.size(); i++) {
				if (listPhotoNames.get(i).contains("http://www.school.example")) {
					undelPictString += listPhotoNames.get(i).substring(listPhotoNames.get(i).lastIndexOf("/") + 1,
							listPhotoNames.get(i).length()) + ",";
				}
			}
			// With no server pictures kept the string stays empty and "undelpicture" is not sent.
			if (undelPictString.length() > 1) {
				undelPictString = undelPictString.substring(0, undelPictString.length() - 1);
				params.put("undelpicture", undelPictString);
			}
		}
		AsyncHttpClientUtils.post(Eidtfalg ? "/mobile/HomeworkAction_updatehomework.action"
				: "/mobile/HomeworkAction_addpic.action", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// The response body goes through Method.unGZIP before it is parsed as
						// JSON.
						InputStream inStream = new ByteArrayInputStream(arg2);
						String obj = Method.unGZIP(inStream);
						if (StringUtils.isNotEmpty(obj.toString())) {
							JSONObject jsonObject = new Gson().getJson(obj.toString());
							try {
								// When "success" is true, "msg" carries the homework id used for
								// the photo uploads; otherwise "msg" is shown as the error text.
								if (jsonObject.getBoolean("success")) {
									picBackId = jsonObject.getString("msg");
									picIndex = 0;
									if (listPhotoNames.size() > 0 && StringUtils.isNotEmpty(picBackId)) {
										if (Eidtfalg) {
											// For example, [url1, local1, url2] becomes [url1,
											// url2, local1] with picIndex 2, so only local1 is
											// uploaded.
											List<String> samePhotoList = new ArrayList<String>();
											for (int i = 0; i < listPhotoNames.size(); i++) {
												if (listPhotoNames.get(i).contains("http://www.school.example")) {
													samePhotoList.add(listPhotoNames.get(i));
												}
											}
											// Server photos are moved to the front and picIndex
											// starts after them, so only local files reach
											// uploadFile. If none are left, the edit finishes with
											// no uploads.
											listPhotoNames.removeAll(samePhotoList);
											listPhotoNames.addAll(0, samePhotoList);
											picIndex = samePhotoList.size();
											if (cadapter_fujian != null) {
												cadapter_fujian.notifyDataSetChanged();
											}
											if (picIndex == listPhotoNames.size()) {
												dismissDialog();
												showMessage("成功");
												finish();
											} else {
												showMessage("图片上传中,请稍后...");
												uploadFile();
											}
										} else {
											// A new homework has only local paths, so uploading
											// starts at index 0.
											showMessage("图片上传中,请稍后...");
											uploadFile();
										}
									} else {
										// With no photos, or no id returned, the post is complete
										// and the screen closes without uploading.
										dismissDialog();
										finish();
									}
								} else {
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
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						dismissDialog();
						// The failure message adds the response body, when there is one, and the
						// error text.
						showMessage("上传图片数据网络异常" + (arg2 != null ? new String(arg2) : "") + arg3.toString());
					}
				});
	}

	public void uploadFile() {
		// Each call runs one upload in a new AsyncTask and, after a success, calls uploadFile
		// again for the next index. Photos therefore go strictly one after another, and the first
		// failure stops the chain at that photo. For example, three local photos starting at index
		// 0 take three tasks, and the screen closes after index 2 succeeds.
		new AsyncTask<String, Integer, Void>() {
			@Override
			protected Void doInBackground(String... arg0) {
				try {
					String requestUrl = "http://www.school.example/mobile/HomeworkAction_addpicture.action";
					Map<String, String> param = new HashMap<String, String>();
					// Every photo is posted together with the id returned by the text post and its
					// own file name.
					param.put("id", picBackId);

					if (listPhotoNames.size() > 0) {
						File imageFile = new File(listPhotoNames.get(picIndex));
						param.put("fileName", imageFile.getName());
						FormFile formfile = new FormFile(imageFile.getName(), imageFile, "image", "application/octet-stream");
						boolean requestFalg = SocketHttpRequester.post(requestUrl, param, formfile);
						if (requestFalg) {
							if (picIndex == listPhotoNames.size() - 1) {
								dismissDialog();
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

	@Override
	public void DisposeMessage(Message msg, String data) {
		// The progress dialog is closed for every reply. Only a successful reply (what == 1)
		// tagged "CLASSLIST" replaces mjClasses with the parsed classes.
		dismissDialog();
		if (msg.what == 1) {
			if ("CLASSLIST".equals(msg.obj)) {
				List<MjClass> clas = JsonUtil.getObjects(data, MjClass.class);
				mjClasses.clear();
				mjClasses.addAll(clas);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.tv_ok:
			title = et_title.getText().toString();
			content = et_content.getText().toString();

			// The checks run in order (class label, then title, then content) and stop at the
			// first empty one with a toast. The class is checked through its label text, which
			// Create already fills from the homework.
			if (TextUtils.isEmpty(tv_class.getText().toString())) {
				showToast("请选择班级");
				break;
			}
			if (TextUtils.isEmpty(title)) {
				showToast("请填写标题");
				break;
			}
			if (TextUtils.isEmpty(content)) {
				showToast("请填写作业内容");
				break;
			}
			DataLoad(new int[] { 1 });
			break;
		case R.id.bt_xiance:
			// 从本地选择图片
			if (listPhotoNames != null && listPhotoNames.size() >= 30) {
				Toast.makeText(AddXszyActivity.this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, ALBUM_REQUEST_CODE);
			break;
		case R.id.bt_paizhao:
			// The camera needs the SD path for its output file, and it follows the same 30-photo
			// limit.
			if (CommonUtil.getSDPath() == null) {
				Toast.makeText(AddXszyActivity.this, "请安装SD卡", Toast.LENGTH_SHORT).show();
				return;
			}
			if (listPhotoNames != null && listPhotoNames.size() >= 30) {
				Toast.makeText(AddXszyActivity.this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
				return;
			}
			defaultPhotoAddress = CommonUtil.getSDPath() + File.separator + new Date().getTime() + ".jpg";
			// 拍照
			Intent intent0 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the picture to defaultPhotoAddress. That path is
			// added to the list only when the capture returns RESULT_OK.
			intent0.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(defaultPhotoAddress)));
			startActivityForResult(intent0, CRAEMA_REQUEST_CODE);
			break;
		case R.id.tv_class:
			selectCalss(v);
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("defaultPhotoAddress", defaultPhotoAddress);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value when the bundle has no saved path.
		defaultPhotoAddress = savedInstanceState.getString("defaultPhotoAddress", defaultPhotoAddress);
	}

	private void selectCalss(View v) {
		// The popup is given mjClasses, which stays empty until the CLASSLIST reply has been
		// stored.
		new SelectPopupWindow(this, mjClasses, new SelectPopupWindow.Callback() {
			@Override
			public void select(MjClass cls) {
				mjClass = cls;
				tv_class.setText(mjClass.getClassname());
			}
		}).showAsDropDown(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks add nothing. targetPath gets a fresh random name on each call,
		// inside the folder under the SD path.
		if (resultCode == RESULT_OK) {
			File folderAddr = new File(photoFolderAddress);
			String targetPath = photoFolderAddress + File.separator + CommonUtil.getUUID32() + ".jpg";
			Bitmap b;
			switch (requestCode) {
			case 1000:
				Uri uri = data.getData();
				String path = uri.getEncodedPath();
				Bitmap bit = BitmapFactory.decodeFile(path);
				int quality = 90;
				File dirFile = Environment.getExternalStorageDirectory();
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File jpegTrueFile = new File(dirFile, new Date().getTime() + ".jpg");
				NativeUtil.compressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
				if (!bit.isRecycled()) {
					bit.recycle();
				}
				if (listPhotoNames == null) {
					listPhotoNames = new ArrayList<String>();
				}
				listPhotoNames.add(jpegTrueFile.getAbsolutePath());
				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(AddXszyActivity.this, screenWidth, listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
				break;
			// The camera already wrote the file to defaultPhotoAddress, so only that path is added
			// here; the list is logged before and after the addition.
			case CRAEMA_REQUEST_CODE:
				if (!folderAddr.exists() || !folderAddr.isDirectory()) {// 判断该路径是否存在
					folderAddr.mkdirs();// 创建存放图片的文件
				}
				if (listPhotoNames == null) {
					listPhotoNames = new ArrayList<String>();
				}

				for (int i = 0; i < listPhotoNames.size(); i++) {
					Log.e("AddXszyActivity", listPhotoNames.get(i));
				}

				listPhotoNames.add(defaultPhotoAddress);

				for (int i = 0; i < listPhotoNames.size(); i++) {
					Log.e("AddXszyActivity", listPhotoNames.get(i));
				}

				if (cadapter_fujian == null) {
					cadapter_fujian = new CaremaAdapter(AddXszyActivity.this, screenWidth, listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
				break;
			case ALBUM_REQUEST_CODE:
				Uri uri2 = data.getData();
				this.getContentResolver();
				try {
					// The picked image is decoded from its Uri and written to targetPath through
					// CommonUtil. If either step throws, break skips adding the path, so the list
					// only gets files that were written.
					b = CommonUtil.getBitmapFormUri(AddXszyActivity.this, uri2);
					if (!folderAddr.exists() || !folderAddr.isDirectory()) {// 判断该路径是否存在
						folderAddr.mkdirs();// 创建存放图片的文件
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
					cadapter_fujian = new CaremaAdapter(AddXszyActivity.this, screenWidth, listPhotoNames, candelete);
					caremaView.setAdapter(cadapter_fujian);
				} else {
					cadapter_fujian.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
