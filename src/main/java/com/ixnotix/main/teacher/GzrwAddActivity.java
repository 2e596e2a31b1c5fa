/*
 * Form for creating a work task, or editing one passed in the intent extras. Create wires the
 * views, asks the server for task categories (DataLoad type 1) to fill the category dialog, and
 * prefills the form in edit mode. Picking assignees loads the school's teachers once, sorts them
 * by Chinese collation and hands them to a multi-select dialog, whose choice setData turns into
 * comma-joined ids and names. saveMethod validates the form, then DataLoad type 2 posts it to the
 * update or add action tagged "save"; DisposeMessage reads the reply and, on success, returns
 * result 101 and closes.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.bean.MjTaskCategory;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 
 * 创建工作任务
 */
@ContentView(R.layout.activity_gzrw_add)
public class GzrwAddActivity extends MActivity{

	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.gzrw_label_lb)
	private TextView lbLabel;
	@ViewInject(R.id.gzrwcontent)
	private EditText gzrwcontent;
	/**
	 * This and gzrwendtime inject the same view id, so both names refer to one text view, which
	 * opens the time picker and shows its result.
	 */
	@ViewInject(R.id.gzrw_label_time)
	private TextView timeLabel;
	@ViewInject(R.id.gzrw_label_time)
	private TextView gzrwendtime;
	/**
	 * Shares its view id with lbLabel, so the category label is also the view that opens the
	 * category dialog.
	 */
	@ViewInject(R.id.gzrw_label_lb)
	private TextView gzrwleibie;
	@ViewInject(R.id.gzrwzxr)
	private TextView gzrwzxr;
	@ViewInject(R.id.gzrwtitle)
	private EditText gzrwtitle;
	@ViewInject(R.id.bt_ok) 
	private Button saveBut;
	/**
	 * Teacher list fetched on the first assignee pick and reused for later picks.
	 */
	private List<MjTeacher> zxrList=new ArrayList<>();
	/**
	 * Assignee party ids and names, comma-joined by setData or prefilled from the task, and sent
	 * as dousersids and dousersnames.
	 */
	String zxrids="";
	String zxrnames="";
	/**
	 * Chosen category id and name; the id stays empty until a category is chosen or prefilled, and
	 * an empty id blocks saving.
	 */
	String lebieId="";
	String lebieName="";
	/**
	 * Null until the category request succeeds; until then the category dialog does not open.
	 */
	String[] lebieArray;
	private List<MjTaskCategory> lebieList = new ArrayList<MjTaskCategory>();
	/**
	 * True when the intent carries any extras; it selects the update action, which sends ent's id.
	 */
	private Boolean modfiyFlag = false;
	private MjTask ent;
	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE,BackTitleFrameLayout.Type.RIGHT);
		backTitleFrameLayout.setTitle("创建任务");
		backTitleFrameLayout.setRight("保存  ");
		backTitleFrameLayout.getTvRight().setTextColor(getResources().getColor(R.color.main_menu_select));
		// The title bar's right text and saveBut both run the same validation and save.
		backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMethod();
			}
		});
		
		// The category request is asynchronous, so the category dialog stays unavailable until its
		// reply arrives.
		DataLoad(new int[]{1});
		
		gzrwzxr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPerson();
			}
		});
		gzrwendtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GzrwAddActivity.this);
				View view = View.inflate(GzrwAddActivity.this, R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
				builder.setView(view);

				// The picker dialog opens preset to the current date and time.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH), null);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
				
				builder.setTitle("选取时间");
				builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer(); 
						// DatePicker months are zero-based, hence the +1; month index 2, hour 9
						// and minute 7 give "...-03-..." and "09:07:00", with seconds always 00.
						sb.append(String.format("%d-%02d-%02d",
				             datePicker.getYear(),
				             datePicker.getMonth() + 1,
				             datePicker.getDayOfMonth()));
						sb.append(" ");  
		                sb.append(String.format("%02d:%02d:00",
		                     timePicker.getCurrentHour(),
		                     timePicker.getCurrentMinute()));
		                timeLabel.setText(sb.toString());
						dialog.cancel();
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		});
		gzrwleibie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(lebieArray!=null && lebieArray.length>0){
					new AlertDialog.Builder(GzrwAddActivity.this)
					.setTitle("选择类别")
					.setItems(lebieArray, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							lbLabel.setText(lebieArray[which]);
							lebieName = lebieArray[which];
							// Finds the id by matching the name. The loop does not break, so with
							// duplicate names the last match wins, and if nothing matches lebieId
							// keeps its previous value.
							for (int i = 0; i < lebieList.size(); i++) {
								MjTaskCategory ent = lebieList.get(i);
								if(ent.getName().equals(lebieName)){
									lebieId = ent.getId();
								}
							}
							dialog.dismiss();
						}
					}).show();
				}
			}
		});
		saveBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveMethod();
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		// Any extras switch the screen to edit mode; fields are prefilled only when an "ent" task
		// is present.
		if(bundle != null){
			backTitleFrameLayout.setTitle("修改任务");
			modfiyFlag = true;
			ent = (MjTask) bundle.getSerializable("ent");
			if(ent!=null){
				gzrwtitle.setText(ent.getTitle());
				gzrwzxr.setText(ent.getDousersnames());
				zxrnames=ent.getDousersnames();
				zxrids=ent.getDousersids();
				lebieId = ent.getCateid();
				lbLabel.setText(ent.getCatename());
				lebieName=ent.getCatename();
				// The stored finish date is shown through FrameUtil.fomatAllTime, and that
				// displayed text is what a later save sends back as finishdate.
				timeLabel.setText(FrameUtil.fomatAllTime(ent.getFinishdate()));
				gzrwcontent.setText(ent.getContent());
			}
		}
		
	}
	/**
	 * Checks title, content, assignees, category and time in that order and toasts only the first
	 * one missing. Assignees and category are checked through zxrids and lebieId rather than their
	 * labels, and only a complete form triggers the submit.
	 */
	private void saveMethod() {
		String title = gzrwtitle.getText().toString();
		String content = gzrwcontent.getText().toString();
		String fbtime = timeLabel.getText().toString();
		if (StringUtils.isEmpty(title)) {
			showToast("请输入标题");
		}else if (StringUtils.isEmpty(content)) {
			showToast("请输入任务内容");
		}else if (StringUtils.isEmpty(zxrids)) {
			showToast("请选择执行人");
		}else if (StringUtils.isEmpty(lebieId)) {
			showToast("请选择类别");
		}else if (StringUtils.isEmpty(fbtime)) {
			showToast("请设置时间");
		}else{
			DataLoad(new int[]{2});
		}
	}
	
	@Override
	public void DataLoad(int[] typs) {
		if(typs != null &&typs[0]==1){
			RequestParams params1 = new RequestParams();
			// The school id comes from shared preferences and defaults to an empty string.
			params1.add("schno", SharedPreferencesUtils.getInstance().getString("schoolId", ""));
			AsyncHttpClientUtils.post("/mobile/TaskAction_getallcatelist.action", params1,new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Decodes the body with the platform's default charset.
					String result = new String(responseBody);
					// Replaces the category list wholesale and rebuilds lebieArray from its names
					// in the same order, which the category dialog then lists.
					lebieList = JsonUtil.getObjects(result,MjTaskCategory.class);  
					List<String> names = new ArrayList<String>();
					for (int i = 0; i < lebieList.size(); i++) {
						names.add(lebieList.get(i).getName());
					}
					lebieArray = new String[names.size()];
					for (int i = 0; i < names.size(); i++)
						lebieArray[i] = names.get(i);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
					showToast("网络异常");
				}
			});
		}else if(typs != null &&typs[0]==2){
			String url;
			// Both branches send the same fields; they differ only in the action path and the id,
			// which is ent's id for an update and empty for an add.
			if(modfiyFlag){//修改
				url ="/mobile/TaskAction_updatetask.action";
				LoadData("http://www.campus-portal.example"+url,new String[][]{
						{"schno",SharedPreferencesUtils.getInstance().getString("schoolId", "")},
						{"partyid",SharedPreferencesUtils.getInstance().getString("partyid", "")},
						{"title",gzrwtitle.getText().toString()},
						{"content",gzrwcontent.getText().toString()},
						{"cateid",lebieId},
						{"catename",lebieName},
						{"finishdate",timeLabel.getText().toString()},
						{"dousersnames",zxrnames},
						{"dousersids",zxrids},
						{"id",ent.getId()}
				},"save");
			}else{//添加
				url ="/mobile/TaskAction_add.action";
				LoadData("http://www.campus-portal.example"+url,new String[][]{
						{"schno",SharedPreferencesUtils.getInstance().getString("schoolId", "")},
						{"partyid",SharedPreferencesUtils.getInstance().getString("partyid", "")},
						{"title",gzrwtitle.getText().toString()},
						{"content",gzrwcontent.getText().toString()},
						{"cateid",lebieId},
						{"catename",lebieName},
						{"finishdate",timeLabel.getText().toString()},
						{"dousersnames",zxrnames},
						{"dousersids",zxrids},
						{"id",""}
				},"save");
			}
		}
	}

	@Override
	public void DisposeMessage(Message msg, String result) {
		// Only a what of 1 tagged "save", the reply to the submit, is handled; every other message
		// is ignored.
		if (msg.what == 1) {
			// 保存
			if ("save".equals(msg.obj)) {
				RetnMsg ent = (RetnMsg) JsonUtil.getObject(result, RetnMsg.class);
				if (ent != null && ent.isSuccess()){
					showToast("发布成功!");
					// Result code 101 tells the caller that the save succeeded.
					setResult(101);
					finish();
				}else{
					showToast("发布失败!");
				}
			}

		}
	}

	private void selectPerson() {
		// The first pick fetches the teachers behind a progress dialog; on failure the list stays
		// empty, so the next tap fetches again.
		if(zxrList.isEmpty()){
			showDialog();
			TeacherController controller = new TeacherController();
			controller.getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
				@Override
				public void success(List<MjTeacher> data) {
					dismissDialog();
					zxrList.clear();
					zxrList.addAll(data);
					Collections.sort(zxrList, new Comparator<MjTeacher>() {
						@Override
						public int compare(MjTeacher lhs, MjTeacher rhs) {
							// Orders names with a Chinese-locale collator and folds its result
							// into -1, 0 or 1.
							Collator ca = Collator.getInstance(Locale.CHINA);
							return (ca.compare(lhs.getName(), rhs.getName()) < 0 ? -1 : (ca
									.compare(lhs.getName(), rhs.getName()) > 0 ? 1 : 0));
						}
					});
					showNotifyDialog();
				}

				@Override
				public void fail(String errorMessage) {
					dismissDialog();
				}
			});
		}else{
			showNotifyDialog();
		}
	}

	private void showNotifyDialog() {
		new SelectMultiCheckTeacherDialog(this, zxrList, new SelectMultiCheckTeacherDialog.Callback() {
			@Override
			public void select(SparseArray<MjTeacher> selectData) {
				setData(selectData);
			}
		}).show();
	}
	/**
	 * Rebuilds ids and names from scratch on each selection; teachers with party ids 7 and 9 give
	 * "7,9," and then "7,9" once the trailing comma is cut.
	 */
	private void setData(SparseArray<MjTeacher> selectData) {
		int size = selectData.size();
		zxrids = "";
		zxrnames = "";
		for (int i = 0; i < size; i++) {
			MjTeacher categoryForm = selectData.valueAt(i);
			zxrids = zxrids + categoryForm.getPartyid()+",";
			zxrnames = zxrnames + categoryForm.getName()+",";
			if(!TextUtils.isEmpty(zxrids)){
				gzrwzxr.setText(FrameUtil.removeEndD(zxrnames));
			}
		}
		// 去掉末尾的逗号
		if (!zxrids.isEmpty()) {
			zxrids = zxrids.substring(0, zxrids.length()-1);
			// The ids are trimmed by substring, while the names go through FrameUtil.removeEndD.
			zxrnames= FrameUtil.removeEndD(zxrnames);
		}else{
			gzrwzxr.setText("");
		}
	}
}
