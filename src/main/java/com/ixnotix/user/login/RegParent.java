/*
 * Registers a parent account. The submit button reads six fields, checks them in a fixed order and
 * shows only the first failure, then DataLoad posts the values under the REG tag. DisposeMessage
 * parses the reply into RetnMsg; on success it opens Login with a type extra of 1 and finishes,
 * otherwise it shows the server's message.
 */
package com.ixnotix.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.ixnotix.R;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.IDCard;
import com.ixnotix.utils.JsonUtil;

import java.text.ParseException;

public class RegParent extends MActivity {

	/**
	 * xssfz takes the number that IDCard validates and that is sent as idCard; qrmm must repeat
	 * password.
	 */
	private EditText xssfz, xm, sj, username, password, qrmm ;
	private String usernameStr, passwordStr, qrmmStr, xmStr, sjStr,
			xssfzStr;
	private Button go_reg;
	
	@Override
	public void Create(Bundle savedInstanceState) {
		
		setContentView(R.layout.reg_parent);
		xssfz = (EditText) findViewById(R.id.xssfz);
		xm = (EditText) findViewById(R.id.xm);
		sj = (EditText) findViewById(R.id.sj);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		qrmm = (EditText) findViewById(R.id.qrmm);
		go_reg = (Button) findViewById(R.id.go_reg);

		// IME_ACTION_NEXT makes the keyboard action on this field move on to the next field.
		xssfz.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		go_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				xmStr = xm.getText().toString();
				sjStr = sj.getText().toString();
				usernameStr = username.getText().toString();
				passwordStr = password.getText().toString();
				qrmmStr = qrmm.getText().toString();
				xssfzStr = xssfz.getText().toString();

				boolean canSubmit = true;

				// 只提示第一个校验失败的字段
				if (xssfzStr == null || xssfzStr.length() == 0) {
					loadInfo("请输入您孩子的身份证号码！");

				} else {
					// The error text is preset so a ParseException from the validator still counts
					// as invalid; an empty string from IDCardValidate means the number passed.
					String id_validate = "身份证验证错误！";
					try {
						id_validate = IDCard.IDCardValidate(xssfzStr);
					} catch (ParseException e) {
					}
					if (id_validate.length() > 0) {
						loadInfo(id_validate);
					} else if (xmStr == null || xmStr.length() == 0) {
						loadInfo("姓名不能为空！");
					} else if (xmStr.length() > 16) {
						loadInfo("姓名不能过长！");
					} else if (sjStr == null || sjStr.length() == 0) {
						loadInfo("手机不能为空！");
					} else if (!FrameUtil.isPhone(sjStr)) {
						loadInfo("请输入正确的手机号码！");
					} else if (usernameStr == null || usernameStr.length() == 0) {
						loadInfo("用户名不能为空！");
					} else if (!FrameUtil.checkUserName(usernameStr)) {
						loadInfo("请输入4-10位用户名！");
					} else if (passwordStr == null || passwordStr.length() == 0) {
						loadInfo("密码不能为空！");
					} else if (passwordStr.length() < 4 || passwordStr.length() > 20) {
						loadInfo("请输入4-20位有效密码！");
					} else if (!qrmmStr.equals(passwordStr)) {
						loadInfo("两次密码不正确！");
					} else if (canSubmit) {
						DataLoad(null);
					}

				}

			}
		});
	}

	@Override
	public void DataLoad(int[] typs) {
			// All values come from the last submit tap, and keyword is always guest for parents.
			LoadData("http://www.school-portal.example/mobile/RegisterAction_regParent.action", new String[][] {{ "loginName", usernameStr }//用户名
					, { "password", passwordStr }//密码
					, { "idCard", xssfzStr }//学生身份证
					, { "iphoneNum", sjStr }//手机
					, { "name", xmStr }//姓名
					, { "keyword", "guest" }
			}, "REG");
	}


	@Override
	public void DisposeMessage(Message msg, String data) {
		// JsonUtil returning null for an unparsable reply shows nothing.
		if ("REG".equals(msg.obj)) {
			RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
			if(retnMsg!=null){
				if(retnMsg.isSuccess()){
					showMessage("注册成功！");

					Intent intent = new Intent();
					intent.setClass(this, Login.class);
					Bundle bundle = new Bundle();
					// The type extra passed to Login is 1 for parents.
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					showMessage(retnMsg.getMsg());
				}
			}
		}
	}
}
