/*
 * Shows the rating screen for one MjGeneral record passed in through the "DATA" intent extra, in
 * either read-only or editable mode depending on its REVIEWED value. In read-only mode it disables
 * the controls and requests the stored ratings ("INFO"), which DisposeMessage copies into the four
 * rating bars. In editable mode each bar's RatingClickImpl listener uses the bar's string tag to
 * write its value into one of four string fields. The OK button then posts those fields with the
 * feedback text ("SAVE"). DataLoad passes a tag with each request, and DisposeMessage uses msg.obj
 * to tell which request a response belongs to.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.ixnotix.widget.BackTitleFrameLayout.Type;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_general_evaluate)
public class GeneralEvaluatActivity extends MActivity {

	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;
	@ViewInject(R.id.bt_ok)
	private Button butOk;
	@ViewInject(R.id.ev_fk)
	private EditText ev_fk;
	@ViewInject(R.id.clsubar)
	private RatingBar clsdbar;
	@ViewInject(R.id.mycdbar)
	private RatingBar mycdbar;
	@ViewInject(R.id.fwtdbar)
	private RatingBar futdbar;
	@ViewInject(R.id.pjbar)
	private RatingBar pjbar;
	/**
	 * Read from the intent in Create; its getID() is the "id" parameter of both requests, so it
	 * must be set before DataLoad runs.
	 */
	private MjGeneral mjGeneral;
	/**
	 * These four hold the latest rating of their bar as an integer string and stay null until that
	 * bar's listener fires; they are sent as-is in the SAVE request.
	 */
	private String speed;// 及时
	private String satisfaction;// 满意度
	private String attitude;// 服务态度
	private String evaluate;// 评价

	/**
	 * The record goes in as a Serializable extra because Create reads it back with
	 * getSerializableExtra under the same "DATA" key.
	 */
	public static void startUI(Context context, MjGeneral mjGeneral) {
		Intent intent = new Intent(context, GeneralEvaluatActivity.class);
		intent.putExtra("DATA", mjGeneral);
		context.startActivity(intent);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(Type.LEFT, Type.TITLE, Type.RIGHT);
		mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");
		// REVIEWED is parsed as an integer, so a non-numeric value throws NumberFormatException
		// here; only 3 selects the read-only path.
		if (Integer.valueOf(mjGeneral.getREVIEWED()) == 3) {
			backTitleFrameLayout.setTitle("已评价");
			initRatingBar(false);
			DataLoad(new int[] { 1 });
		} else {
			backTitleFrameLayout.setTitle("评价");
			initRatingBar(true);
		}
		// Each tag is a numeric string that RatingClickImpl parses to choose a field: "0" speed,
		// "1" satisfaction, "2" attitude, "3" evaluate.
		clsdbar.setTag("0");
		mycdbar.setTag("1");
		futdbar.setTag("2");
		pjbar.setTag("3");
		clsdbar.setOnRatingBarChangeListener(new RatingClickImpl());
		mycdbar.setOnRatingBarChangeListener(new RatingClickImpl());
		futdbar.setOnRatingBarChangeListener(new RatingClickImpl());
		pjbar.setOnRatingBarChangeListener(new RatingClickImpl());
		butOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the feedback text is checked before submitting; the rating fields are not.
				if (StringUtils.isNotEmpty(ev_fk.getText().toString()))
					DataLoad(new int[] { 2 });
				else {
					showToast("请输入反馈信息");
				}
			}
		});
	}

	/**
	 * One flag drives both modes: true enables the feedback box and bars and shows the OK button,
	 * false disables them and hides both the button and the feedback box.
	 */
	private void initRatingBar(boolean falg) {
		ev_fk.setEnabled(falg);
		clsdbar.setEnabled(falg);
		mycdbar.setEnabled(falg);
		futdbar.setEnabled(falg);
		pjbar.setEnabled(falg);
		butOk.setVisibility(falg ? View.VISIBLE : View.GONE);
		ev_fk.setVisibility(!falg ? View.GONE : View.VISIBLE);
	}

	@Override
	public void DataLoad(int[] typs) {
		showDialog();
		// typs[0] chooses the request, and the last LoadData argument ("INFO" or "SAVE") comes
		// back as msg.obj in DisposeMessage.
		if (typs[0] == 1) {
			LoadData("http://www.campus-service.example/mobile/GeneralAction_repairInfoEvaluation.action",
					new String[][] { new String[] { "id", mjGeneral.getID() } },
					"INFO");
		} else if (typs[0] == 2) {
			LoadData("http://www.campus-service.example/mobile/GeneralAction_addEvalue.action",
					new String[][] { { "id", mjGeneral.getID() },
							{ "speed", speed }, { "satisfaction", satisfaction },
							{ "attitude", attitude },
							{ "evaluate", evaluate },
							{ "feedback", ev_fk.getText().toString() } }, "SAVE");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		dismissDialog();
		// Only msg.what == 1 is handled; any other value just closes the progress dialog.
		if (msg.what == 1) {
			if (msg.obj.equals("SAVE")) {// 保存
				JSONObject jsonObject = new Gson().getJson(data);
				try {
					if (jsonObject.getBoolean("success")) {
						// RESULT_OK with an empty intent tells the caller the evaluation was saved
						// before this screen closes.
						setResult(Activity.RESULT_OK, new Intent());
						showToast(jsonObject.getString("msg"));
						finish();
					} else {
						showToast(jsonObject.optString("msg", "操作失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("操作失败");
				}
			} else if (msg.obj.equals("INFO")) {// 评价信息
				try {
					JSONArray jsonArray = new JSONArray(data);
					// Every JSONObject in the array overwrites all four bars, so the last object
					// wins; an empty array leaves the bars unchanged.
					for (int i = 0; i < jsonArray.length(); i++) {
						if (jsonArray.get(i) instanceof JSONObject) {
							JSONObject js = (JSONObject) jsonArray.get(i);
							clsdbar.setRating(Float.valueOf(js
									.getString("speed")));
							mycdbar.setRating(Float.valueOf(js
									.getString("satisfaction")));
							futdbar.setRating(Float.valueOf(js
									.getString("attitude")));
							pjbar.setRating(Float.valueOf(js
									.getString("evaluate")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("操作失败");
				}
			}
		}
	}

	private class RatingClickImpl implements
			RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// The tag set in Create decides the field. The cast to int truncates, so a rating of
			// 3.5 is stored as "3".
			switch (Integer.valueOf((String) ratingBar.getTag())) {
			case 0:
				speed = String.valueOf((int) rating);
				break;
			case 1:
				satisfaction = String.valueOf((int) rating);
				break;
			case 3:
				evaluate = String.valueOf((int) rating);
				break;
			case 2:
				attitude = String.valueOf((int) rating);
				break;
			default:
				speed = "4";
				break;
			}
		}
	}
}
