/*
 * Collects a vehicle request (an approver, a start and return time, a bus name, a destination and
 * a reason) and posts it to the server, closing the screen when the reply reports success. Create
 * wires the title bar's right text and the bt_ok button to the same all-fields check, and both
 * lead to DataLoad; the other fields open pickers. The approver and bus pickers fetch their lists
 * through TeacherController into auditPersonList and cphList, then show a SelectDilaog over them.
 * DataLoad's reply comes back in DisposeMessage, which closes the progress dialog and parses the
 * JSON.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjSchoolBus;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.LogUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_carmanager_add)
public class CarManagerAddActivity extends MActivity implements View.OnClickListener {

	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;

	@ViewInject(R.id.car_shr)
	private TextView car_shr;
	@ViewInject(R.id.car_zjsj)
	private TextView car_zjsj;
	@ViewInject(R.id.car_hcsj)
	private TextView car_hcsj;
	@ViewInject(R.id.car_cph)
	private TextView car_cph;
	@ViewInject(R.id.car_qwdd)
	private EditText car_qwdd;
	@ViewInject(R.id.car_sqly)
	private EditText car_sqly;
	@ViewInject(R.id.bt_ok)
	private Button but_ok;

	/**
	 * Party id of the chosen approver. Only showAuditDialog's select callback sets it, and while
	 * it is null or empty every submission is refused.
	 */
	private String shr_id;

	/**
	 * The activity is started for a result, so the caller's onActivityResult runs with this
	 * request code once the screen finishes.
	 */
	public static void startUI(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, CarManagerAddActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE,
				BackTitleFrameLayout.Type.RIGHT);
		backTitleFrameLayout.setTitle("车辆申请");
		backTitleFrameLayout.setRight("申请  ");
		backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Submission requires the approver id and all five text fields to be non-empty. If
				// any is empty, the message is shown and nothing is sent.
				if (StringUtils.isEmpty(shr_id) || StringUtils.isEmpty(car_zjsj.getText().toString())
						|| StringUtils.isEmpty(car_hcsj.getText().toString())
						|| StringUtils.isEmpty(car_cph.getText().toString())
						|| StringUtils.isEmpty(car_qwdd.getText().toString())
						|| StringUtils.isEmpty(car_sqly.getText().toString())) {
					showMessage("所有选项为必填项");
					return;
				}
				DataLoad(null);
			}
		});

		car_shr.setOnClickListener(this);
		car_zjsj.setOnClickListener(this);
		car_hcsj.setOnClickListener(this);
		but_ok.setOnClickListener(this);
		this.car_cph.setOnClickListener(this);

	}

	@Override
	public void DataLoad(int[] typs) {
		// The progress dialog opened here is closed in DisposeMessage.
		showDialog();
		LoadData("http://www.campus-service.example/mobile/BikebrrowAction_add.action", new String[][] {
				{ "partyid", SharedPreferencesUtils.getInstance().getString("partyid", "") }, { "auditing", shr_id },
				{ "remark", car_sqly.getText().toString() },
				{ "area", car_qwdd.getText().toString() },
				{ "busname", car_cph.getText().toString() },
				{ "backtime", car_hcsj.getText().toString() },
				{ "date", car_zjsj.getText().toString() }
		}, "");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		dismissDialog();
		if (msg.what == 1) {
			Gson gson = new Gson();
			JSONObject json = gson.getJson(data);
			try {
				if (json != null && json.getBoolean("success")) {
					finish();
				} else {
					showMessage("申请失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showMessage("申请失败");
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.car_shr:
			selectShenPerson();
			break;
		case R.id.car_zjsj:
			selectTime(true);
			break;
		case R.id.car_hcsj:
			selectTime(false);
			break;
		case R.id.car_cph:
			selectCPH();
			break;

		case R.id.bt_ok:

			// Same required-field check as the title bar's right text, so both ways of submitting
			// enforce the same rule.
			if (StringUtils.isEmpty(shr_id) || StringUtils.isEmpty(car_zjsj.getText().toString())
					|| StringUtils.isEmpty(car_hcsj.getText().toString())
					|| StringUtils.isEmpty(car_cph.getText().toString())
					|| StringUtils.isEmpty(car_qwdd.getText().toString())
					|| StringUtils.isEmpty(car_sqly.getText().toString())) {
				showMessage("所有选项为必填项");
				return;
			}
			DataLoad(null);
			break;
		}

	}

	/**
	 * Opens a date picker and a 24-hour time picker, both set to the current moment. On confirm
	 * the text goes into car_zjsj when isbeginTime is true and into car_hcsj otherwise. Closing
	 * the dialog without confirming leaves the field unchanged.
	 */
	private void selectTime(final boolean isbeginTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		builder.setTitle("选取时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months are zero-based, hence the +1: month index 0 with day 5 is
				// written as -01-05.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
						datePicker.getDayOfMonth()));
				sb.append(" ");
				// Hour and minute are zero-padded as well, so 9 and 5 give "09:05:00". Seconds are
				// always "00".
				sb.append(String.format("%02d:%02d:00", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
				if (isbeginTime) {
					car_zjsj.setText(sb.toString());
				} else {
					car_hcsj.setText(sb.toString());
				}
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Bus list behind the bus picker. selectCPH clears and refills it on every open.
	 */
	private List<MjSchoolBus> cphList = new ArrayList<MjSchoolBus>();

	/**
	 * Fetches the bus list every time, replaces cphList and then opens the picker. On failure only
	 * the progress dialog closes and no picker appears.
	 */
	private void selectCPH() {
		showDialog();
		new TeacherController().getCph(new TeacherController.CarManagerCallBack<List<MjSchoolBus>>() {

			@Override
			public void success(List<MjSchoolBus> t) {
				dismissDialog();
				cphList.clear();
				cphList.addAll(t);
				showCPHDialog();

			}

			@Override
			public void fail(String error) {
				dismissDialog();
			}
		});

	}

	/**
	 * Teacher list behind the approver picker. It is loaded once and reused for as long as it
	 * stays non-empty.
	 */
	private List<MjTeacher> auditPersonList = new ArrayList<MjTeacher>();

	private void selectShenPerson() {
		// The network fetch happens only while the cache is empty. An empty reply leaves it empty,
		// so the next tap fetches again.
		if (auditPersonList.isEmpty()) {
			showDialog();
			new TeacherController().getSchoolTeacher(new TeacherController.IReaveCallback<List<MjTeacher>>() {
				@Override
				public void success(List<MjTeacher> t) {
					dismissDialog();
					auditPersonList.clear();
					auditPersonList.addAll(t);

					// Sorts by name with a Collator for Locale.CHINA, so the order follows that
					// locale's collation rules rather than raw char values. The nested ternary
					// folds the collator result to -1, 0 or 1.
					Collections.sort(auditPersonList, new Comparator<MjTeacher>() {
						@Override
						public int compare(MjTeacher arg0, MjTeacher arg1) {
							Collator ca = Collator.getInstance(Locale.CHINA);
							return ca.compare(arg0.getName(), arg1.getName()) < 0 ? -1 : ca.compare(arg0.getName(),
									arg1.getName()) > 0 ? 1 : 0;

						}
					});

					showAuditDialog();
				}

				@Override
				public void fail(String error) {
					dismissDialog();
				}
			});
		} else {
			showAuditDialog();
		}
	}

	private void showAuditDialog() {
		// contains drives the picker's name filtering, and getViewText supplies each row's label.
		new SelectDilaog<MjTeacher>(CarManagerAddActivity.this, "选择审批人员", auditPersonList, new SelectDilaog.Callback<MjTeacher>() {

			@Override
			public void select(MjTeacher select) {
				String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
				// Choosing the logged-in user (the same partyid as in preferences) shows a toast
				// and keeps the previous approver.
				if (partyid.equals(select.getPartyid())) {
					showToast("审批不能选择自己!");
				} else {
					car_shr.setText(select.getName());
					shr_id = select.getPartyid();
				}
			}

			@Override
			public boolean contains(MjTeacher t, String name) {
				LogUtil.d("选择审批人员:" + t.getName());
				// A teacher with a null or empty name never matches the filter text.
				return !TextUtils.isEmpty(t.getName())?t.getName().contains(name):false;
			}

			@Override
			public String getViewText(MjTeacher t) {
				return t.getName();
			}

		}).show();
	}

	/**
	 * Picking a bus copies only its busname into car_cph, and that text is what DataLoad sends as
	 * busname.
	 */
	private void showCPHDialog() {

		new SelectDilaog<MjSchoolBus>(CarManagerAddActivity.this, "选择车牌号", cphList, new SelectDilaog.Callback<MjSchoolBus>() {

			@Override
			public void select(MjSchoolBus select) {
				car_cph.setText(select.getBusname());
			}

			@Override
			public boolean contains(MjSchoolBus t, String name) {
				return t.getBusname().contains(name);
			}

			@Override
			public String getViewText(MjSchoolBus t) {
				return t.getBusname();
			}

		}).show();
	}

}
