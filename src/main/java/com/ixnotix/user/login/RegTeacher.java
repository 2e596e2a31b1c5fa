/*
 * Registers a teacher account. Create requests the school list at once, DisposeMessage turns the
 * reply into CategoryForm entries, and tapping the school field opens SelectSchoolDialog over them
 * to set schno. Submit checks the fields in order, showing only the first failure, and posts them
 * under REG; a successful reply opens Login with type 2 and finishes. Until the school list
 * arrives, tapping the school field does nothing and submit stops at the school check.
 */
package com.ixnotix.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnotix.R;
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.MjSchool;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;

import java.util.List;

public class RegTeacher extends MActivity{

	private EditText ssxx;
	private EditText xm;
	private EditText sj;
	private EditText username;
	private EditText password;
	private EditText qrmm;
	private Button go_reg;
	/**
	 * Null until a SCHOOLLIST reply parses; a failed parse leaves the previous value in place.
	 */
	private List<CategoryForm> categoryList;
	private String xmStr;
	private String sjStr;
	private String usernameStr;
	private String passwordStr;
	private String qrmmStr;
	/**
	 * Set only from the chosen entry's extra in the dialog and sent as the school number on
	 * registration.
	 */
	private String schno;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.reg_teacher);
		ssxx = (EditText)findViewById(R.id.ssxx);
		xm =  (EditText)findViewById(R.id.xm);
		sj = (EditText) findViewById(R.id.sj);
		username = (EditText)findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
		qrmm = (EditText)findViewById(R.id.qrmm);
		go_reg = (Button) findViewById(R.id.go_reg);
		ssxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no loaded schools the tap is ignored, so no empty dialog is shown.
				if(categoryList != null && categoryList.size() >0){
					SelectSchoolDialog dialog = new SelectSchoolDialog(RegTeacher.this, categoryList, new SelectSchoolDialog.Callback() {
						@Override
						public void select(CategoryForm select) {
							schno = select.getExtra();
							ssxx.setText(select.getName());
						}
					});
					dialog.show();
				}
			}
		});
		// Not focusable, so no keyboard opens and the text changes only through the dialog.
		ssxx.setFocusable(false); 
		ssxx.setFocusableInTouchMode(false);
		go_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				xmStr = xm.getText().toString();
				sjStr = sj.getText().toString();
				usernameStr = username.getText().toString();
				passwordStr = password.getText().toString();
				qrmmStr = qrmm.getText().toString();
				
				boolean canSubmit = true; 
				
				// 只提示第一个校验失败的字段
				if(schno == null || schno.length() == 0){
					loadInfo("请选择一个学校！");
				} else if(xmStr == null || xmStr.length() == 0){
					loadInfo("姓名不能为空！");
				} else if(xmStr.length() > 10){
					loadInfo("姓名不能过长！");
				} else if(sjStr == null || sjStr.length() == 0){
					loadInfo("手机不能为空！");
				} else if(!FrameUtil.isPhone(sjStr)){
					loadInfo("请输入正确的手机号码！");
				} else if(usernameStr == null || usernameStr.length() == 0){
					loadInfo("用户名不能为空！");
				} else if(!FrameUtil.checkUserName(usernameStr)){
					loadInfo("请输入4-10位用户名！");
				} else if(passwordStr == null || passwordStr.length() == 0){
					loadInfo("密码不能为空！");
				} else if(passwordStr.length()  < 4 || passwordStr.length() >20){
					loadInfo("请输入4-20位有效密码！");
				} else if(!qrmmStr.equals(passwordStr)){
					loadInfo("两次密码不正确！");
				} else if(canSubmit){
					DataLoad(new int[]{2});
				}
				
				
			}
			
		});
		// The list is requested as soon as the screen is built, so it can arrive before the user
		// taps the school field.
		DataLoad(new int[]{1});
	}

	@Override
	public void DataLoad(int[] typs){
		// 1 loads the school list with no parameters, 2 submits registration, and null or any
		// other value sends nothing.
		if(typs!= null && typs[0]==1){

			LoadData("http://www.school-portal.example/mobile/RegisterAction_getListSchool.action", new String[0][], "SCHOOLLIST");

		} else if (typs!= null && typs[0]==2){

			// Sends the fields from the last submit tap, with keyword left empty for teachers.
			LoadData("http://www.school-portal.example/mobile/RegisterAction_regTeacher.action", new String[][] { { "loginName", usernameStr }//用户名
				, { "password", passwordStr }//密码
				, { "schno", schno }//学校编号
				, { "iphoneNum", sjStr }//手机
				, { "name", xmStr }//姓名
				, { "keyword", "" }
			}, "REG");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if ("SCHOOLLIST".equals(msg.obj)) {
			// getObjects parses the list, and toCategoryFormOfSchool converts it into the entries
			// the dialog shows.
			List<MjSchool> lst = JsonUtil.getObjects(data, MjSchool.class);
			if (lst != null) {
				categoryList = FrameUtil.toCategoryFormOfSchool(lst);
			}
		}else if ("REG".equals(msg.obj)) {
			// JsonUtil returning null for an unparsable reply shows nothing.
			RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
			if(retnMsg!=null){
				if(retnMsg.isSuccess()){
					showMessage("注册成功！");

					Intent intent = new Intent();
					intent.setClass(this, Login.class);
					Bundle bundle = new Bundle();
					// The type extra passed to Login is 2 for teachers.
					bundle.putInt("type", 2);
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
