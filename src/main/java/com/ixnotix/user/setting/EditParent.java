/*
 * Shows and edits a parent's personal profile. Create first requests the profile ("GETINFO"), and
 * DisposeMessage fills the form from the response. The save button copies the form into the str*
 * fields and calls DataLoad with {1}, which sends those fields as an "UPDATE". The fields must be
 * set before that call, because DataLoad reads them and not the views.
 */
package com.ixnotix.user.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjParent;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

public class EditParent extends MActivity {
	/**
	 * Sex is sent as "0" for girl and "1" otherwise. "1" is the default before any save.
	 */
	private String strSex = "1", strUsername, 
			strEmail, strNickName, strDh,strSj;
	private EditText username, email, nickname, dh, sj;
	private TextView tvTitle;
	private RadioButton boy, girl;
	private Button edit;
	public void Create(Bundle savedInstanceState) {
			setContentView(R.layout.my_edit_parent);
			findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tv_Tilte);
		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		nickname = (EditText) findViewById(R.id.nickname);
		dh = (EditText) findViewById(R.id.dh);
		sj = (EditText) findViewById(R.id.sj);
		boy = (RadioButton) findViewById(R.id.boy);
		girl = (RadioButton) findViewById(R.id.girl);
		edit = (Button) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				strUsername = username.getText().toString();
				strEmail = email.getText().toString();
				strNickName = nickname.getText().toString();
				strDh = dh.getText().toString();
				strSj = sj.getText().toString();
				// Any state other than girl checked, including neither button checked, counts as
				// "1".
				if (girl.isChecked()) {
					strSex = "0";
				} else {
					strSex = "1";
				}
				boolean isEdit = true;
				// Name is the only required field. The other fields may be sent empty.
				if (strUsername == null || strUsername.length() == 0) {
					loadInfo("请输入姓名！");
					isEdit = false;
				}
				if (isEdit) {
					DataLoad(new int[] { 1 });
				}
			}
		});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		// typs {1} selects the update request. Null or any other first value selects the profile
		// fetch.
		if (typs != null && typs[0] == 1) {
			LoadData("http://www.app.example/mobile/UserAction_updatePersonalData.action",
					new String[][] { { "partyid", partyId },
							{ "name", strUsername }, { "sex", strSex },
							{ "email", strEmail }, { "nickname", strNickName },
							{ "tel", strDh }, { "phone", strSj } },
					"UPDATE");
		}else {
			LoadData("http://www.app.example/mobile/UserAction_getPersonalData.action", new String[][] { { "partyid",
					partyId } }, "GETINFO");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Responses are told apart by their tag alone; msg.what is not checked here.
		if ("UPDATE".equals(msg.obj)) {
			RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
			if (retnMsg != null) {
				if (retnMsg.isSuccess()) {
					// The saved name is also written to shared preferences under "name", so code
					// that reads that key sees the new value.
					SharedPreferencesUtils.getInstance().putString("name", strUsername, true);
					showMessageAndCLose("修改成功！");
				} else {
					showMessage(retnMsg.getMsg());
				}
			}
		}  else if ("GETINFO".equals(msg.obj)) {
			MjParent ent = (MjParent) JsonUtil.getObject(data, MjParent.class);
			if (ent != null) {
				tvTitle.setText(ent.getName());
				username.setText(ent.getName());
				email.setText(ent.getEmail());
				dh.setText(ent.getTel());
				sj.setText(ent.getPhone());
				nickname.setText(ent.getNickname());
				// Mirrors the save rule: "0" checks girl, and any other value, including null,
				// checks boy.
				if ("0".equals(ent.getSex())) {
					girl.setChecked(true);
				} else {
					boy.setChecked(true);
				}
			}
		}
	}
}
