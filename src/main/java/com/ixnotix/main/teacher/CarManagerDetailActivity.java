/*
 * Shows one vehicle request passed in the launching Intent and, on request, lets the viewer
 * approve or reject it. startUI puts the MjCar under CarModel and the showAudit flag into the
 * Intent. init reads both back, fills the text views and shows the approval row only when the flag
 * is true. The two buttons call TeacherController.carApplyaudit with true or false and the request
 * id, and report the reply's success field as a toast.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjCar;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_carmanager_detail)
public class CarManagerDetailActivity extends BaseActivity {

	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;

	@ViewInject(R.id.car_spzt)
	private TextView car_spzt;
	@ViewInject(R.id.car_sqr)
	private TextView car_sqr;
	@ViewInject(R.id.car_spjy)
	private TextView car_spjy;
	@ViewInject(R.id.car_no)
	private TextView car_no;
	@ViewInject(R.id.car_jhycsj)
	private TextView car_jhycsj;
	@ViewInject(R.id.car_mdd)
	private TextView car_mdd;
	@ViewInject(R.id.car_sqqsy)
	private TextView car_sqsy;
	@ViewInject(R.id.bt_car_ty)
	private Button bt_car_ty;
	@ViewInject(R.id.bt_car_bh)
	private Button bt_car_bh;
	@ViewInject(R.id.ly_shenpi)
	private LinearLayout ly_shenpi;

	private TeacherController teacherController;

	/**
	 * init reads carMode back with getSerializableExtra under the same CarModel key, so the key
	 * strings here and there must match.
	 */
	public static void startUI(Context context, MjCar carMode, boolean showAudit) {
		Intent intent = new Intent(context, CarManagerDetailActivity.class);
		intent.putExtra("CarModel", carMode);
		intent.putExtra("showAudit", showAudit);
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
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		backTitleFrameLayout.setTitle("车辆管理详情");
		// The flag defaults to false, so a launch without this extra hides the approve and reject
		// row.
		boolean showAudit = getIntent().getBooleanExtra("showAudit", false);
		if (showAudit) {
			ly_shenpi.setVisibility(View.VISIBLE);
		} else {
			ly_shenpi.setVisibility(View.GONE);
		}
		final MjCar carModel = (MjCar) getIntent().getSerializableExtra("CarModel");
		if (null != carModel) {
			car_no.setText(carModel.getBusname());
			car_sqr.setText(carModel.getLoginname());

			// The period line is written only when both times exist. It is each time passed
			// through FrameUtil.fomatTime, joined by 至, then 共, getTime() and h.
			if (carModel.getBrrorwtime() != null && carModel.getBacktime() != null) {
				car_jhycsj.setText(new StringBuilder(String.valueOf(FrameUtil.fomatTime(carModel.getBrrorwtime()))).append("至").append(
						FrameUtil.fomatTime(carModel.getBacktime())).append(" 共").append(carModel.getTime()).append("h").toString());

			}

			car_mdd.setText(carModel.getArea());
			car_sqsy.setText(carModel.getRemark());

			// Maps the status code to text. 0 clears the text, 1 to 3 each set a label, and any
			// other value leaves whatever the layout holds.
			switch (carModel.getType()) {
			case 0:
				car_spzt.setText("");
				break;
			case 1:
				car_spzt.setText("审核中");
				break;
			case 2:
				car_spzt.setText("出车申请已同意 ");
				break;
			case 3:
				car_spzt.setText("申请被拒绝 ");
				break;
			}
			car_spjy.setText(carModel.getReason());

		}

		bt_car_ty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener captures the final carModel. The reply is parsed for its success
				// flag, and a parse error only prints a stack trace, with no toast.
				teacherController.carApplyaudit(true, carModel.getId(), new TeacherController.CarManagerCallBack<String>() {

					@Override
					public void success(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getBoolean("success")) {
								showToast("审批成功");
							} else {
								showToast("审批失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(String error) {
						showToast("审批失败");
					}
				});
			}
		});

		bt_car_bh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same call as the approve button, but with false as the first argument.
				teacherController.carApplyaudit(false, carModel.getId(), new TeacherController.CarManagerCallBack<String>() {

					@Override
					public void success(String t) {
						try {
							JSONObject json = new JSONObject(t);
							if (json.getBoolean("success")) {
								showToast("已驳回");
							} else {
								showToast("驳回失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(String error) {
						showToast("驳回失败");
					}
				});
			}
		});

	}

}
