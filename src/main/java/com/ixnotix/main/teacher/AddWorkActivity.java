/*
 * Lets a teacher write or edit a work log (MjDaily) and send it through TeacherController. startUI
 * passes the log as the "data" extra and waits for a result. onCreate builds the controller with
 * this activity as its callback, then init fills the editors. Saving shows a progress dialog and
 * calls workOption with "add" or "update". The controller answers through workOption or error, and
 * both close the dialog.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjDaily;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.utils.FrameUtil;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_add_work)
public class AddWorkActivity extends BaseActivity implements View.OnClickListener, TeacherController.CallBack {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.et_title)
	private EditText et_title;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.tv_ok)
	private TextView finishTV;

	private TeacherController contriller;
	private MjDaily mjDaily;

	public static void startUI(
			Activity c, MjDaily mjDaily, int requestCode) {
		Intent intent = new Intent(c, AddWorkActivity.class);
		intent.putExtra("data", mjDaily);
		c.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		ViewUtils.inject(this);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		contriller = new TeacherController(this);
		// Without a "data" extra a blank MjDaily is used, and its empty id later makes the save an
		// "add".
		mjDaily = (MjDaily) getIntent().getSerializableExtra("data");
		if (mjDaily == null) {
			mjDaily = new MjDaily();
		}
		init();
	}

	private void init() {
		if (!TextUtils.isEmpty(mjDaily.getTitle())) {
			et_title.setText(mjDaily.getTitle());
		} else {
			// A new log gets the current date, formatted by FrameUtil.fomatTimeD, as its default
			// title.
			et_title.setText(FrameUtil.fomatTimeD(new Date()));
		}
		if (!TextUtils.isEmpty(mjDaily.getContent())) {
			// Stored content is HTML and is shown rendered. On save, getText().toString() reads
			// back the plain text of the editor.
			et_content.setText(Html.fromHtml(mjDaily.getContent()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.tv_ok:
			// The editor text is written into mjDaily before the checks, so the object keeps it
			// even when the save is refused for an empty field.
			mjDaily.setTitle(et_title.getText().toString());
			mjDaily.setContent(et_content.getText().toString());
			if (TextUtils.isEmpty(mjDaily.getTitle())) {
				showToast("请填写标题");
				break;
			}
			if (TextUtils.isEmpty(mjDaily.getContent())) {
				showToast("请填写内容");
				break;
			}
			showDialog();
			// The option string comes back in the workOption callback, which picks its toast
			// messages by it.
			contriller.workOption(mjDaily, TextUtils.isEmpty(mjDaily.getId()) ? "add" : "update");
			break;
		}
	}

	@Override
	public void getWorkList(List<MjDaily> data) {

	}

	@Override
	public void error() {
		dismissDialog();
		showToast("操作失败");
	}

	@Override
	public void workOption(String option, Boolean result) {
		dismissDialog();
		if ("add".equals(option)) {
			// Only an add sets RESULT_OK, and it does so before result is checked; an update
			// leaves the activity result unset.
			setResult(Activity.RESULT_OK, new Intent());
			showToast(result ? "发布成功!" : "工作日志已发布失败!");
		} else if ("update".equals(option)) {
			showToast(result ? "更新成功!" : "更新失败!");
		}
		// On failure the screen stays open with the entered text, so the user can try again.
		if (result) {
			finish();
		}
	}
}
