/*
 * Changes the current user's password and then sends the user back to the login screen. The button
 * handler validates the three fields into strOld, strNew and strNew2. DataLoad then sends the old
 * and new passwords under the "UPDATE" tag; the confirmation field is checked only on the device.
 * On success, a dialog makes the user log in again by starting Login and finishing this activity.
 */
package com.ixnotix.user.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnotix.R;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.user.login.Login;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

public class EditPassword extends MActivity{
	private EditText oldpas, newpas,newpas2;
	private Button edit;
	private String strOld,strNew,strNew2;
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.my_edit_password);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View arg0) {
				finish();
			}
		});
		oldpas=(EditText) findViewById(R.id.oldpassword);
		newpas=(EditText) findViewById(R.id.newpassword);
		newpas2=(EditText) findViewById(R.id.newpassword2);
		edit=(Button) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				strOld=oldpas.getText().toString();
				strNew=newpas.getText().toString();
				strNew2=newpas2.getText().toString();
				// Empty fields and a mismatch clear isEdit but let the remaining checks run, so
				// one tap can show several messages. A length outside 4 to 20 returns at once.
				boolean isEdit=true;
				if(strOld==null||strOld.length()==0){					
					loadInfo("请输入原密码！");
					isEdit=false;
				}
				if(strNew==null||strNew.length()==0){					
					loadInfo("请输入新密码！");
					isEdit=false;
				}else if(strNew.length()<4||strNew.length()>20){
					loadInfo("请输入4-20位有效密码！");
					return;
				}
				if(strNew2==null||strNew2.length()==0){
					loadInfo("请输入确认密码！");
					isEdit=false;
				}else if(strNew2.length()<4||strNew2.length()>20){
					loadInfo("请输入4-20位有效密码！");
					return;
				}
				// Runs even after earlier checks fail. getText().toString() never returns null, so
				// equals can always be called here.
				if(!strNew2.equals(strNew)){
					loadInfo("两次密码输入不一致！");
					isEdit=false;
				}
				if (isEdit) {
					DataLoad(null);
				}
			}
		});
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.app.example/mobile/UserAction_updatePsw.action",
				new String[][] { { "partyid", partyId },
						{"oldPsw",strOld},{"newPsw",strNew}
						 },
				"UPDATE");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if ("UPDATE".equals(msg.obj)) {
			RetnMsg retnMsg=(RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
			if(retnMsg!=null){
				if(retnMsg.isSuccess()){
					// The user type defaults to "0" when unset and is passed to Login as the
					// "type" extra.
					String type = SharedPreferencesUtils.getInstance().getString("userType", "0");
					AlertDialog.Builder builder=new AlertDialog.Builder(EditPassword.this);
					builder.setIcon(android.R.drawable.btn_star);
					builder.setTitle(getResources().getString(R.string.msg_sys_pro));
					builder.setMessage("修改成功，请重新登录！");
					builder.setPositiveButton(getResources().getString(R.string.yes), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent=new Intent();
									//登出  跳转
									intent.setClass(EditPassword.this, Login.class);
									Bundle bundle=new Bundle();
									bundle.putString("type", type);
									intent.putExtras(bundle);
									startActivity(intent);
									// Finishing closes this form, so Back from Login does not
									// return to it.
									finish();
								}
							}
							);
					builder.create().show();
				}else{
					showMessage(retnMsg.getMsg());
				}
			}
		} 
	}
}
