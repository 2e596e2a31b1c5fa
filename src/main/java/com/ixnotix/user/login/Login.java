/*
 * Signs a user in: the login button checks that both text fields are non-empty, DataLoad posts
 * them under the LOGIN tag, and DisposeMessage parses the reply with Gson into the login field. On
 * success it writes the account, party, school and power details into SharedPreferencesUtils and
 * starts MainActivity. It may also post device details under the DeviceInfo tag, then schedules
 * push-tag and instant-messaging setup three seconds later and finishes. The delayed setup reads
 * the login field, so that field must already hold the parsed reply. Three text links open parent
 * registration, open teacher registration or show a notice.
 */
package com.ixnotix.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.ixnotix.MainActivity;
import com.ixnotix.R;
import com.ixnotix.bean.MjParentStudent;
import com.ixnotix.bean.Msg_Login;
import com.ixnotix.controller.UserController;
import com.ixnotix.controller.message.CustomizeMessage;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.utils.Utils;
import com.ixnotix.widget.TitleFrameLayout;
import com.util.SharedPreferencesUtils;

import io.rong.imkit.RongIM;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * DisposeMessage tells replies apart by comparing msg.obj with the same tag strings that DataLoad
 * passes to LoadData.
 */
public class Login extends MActivity{

	private EditText username;
	private EditText password;
	private Button go_login;
	private TextView wjmm;
	private TextView mfzc;
	private TextView jszc;
	/**
	 * Captured from the fields on each login tap; DataLoad sends them, and DisposeMessage stores
	 * them after a successful reply.
	 */
	private String uname;
	private String pas;
	private TitleFrameLayout titleFrameLayout;
	/**
	 * Parsed login reply, set in DisposeMessage and read later by initJPush from the delayed
	 * runnable.
	 */
	private Msg_Login login;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
	 * activity.
	 */
	public static void startUI(Context context){
		Intent intent = new Intent(context, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.reg_log_login);
		titleFrameLayout=(TitleFrameLayout)findViewById(R.id.fy_login_title);  
		go_login = (Button)findViewById(R.id.go_login);
		username =  (EditText)findViewById(R.id.username);
		password =  (EditText)findViewById(R.id.password);
		mfzc = (TextView)findViewById(R.id.mfzc);
		wjmm = (TextView)findViewById(R.id.wjmm);
		jszc = (TextView)findViewById(R.id.jszc);
		titleFrameLayout.showView(TitleFrameLayout.Type.TITLE);
		titleFrameLayout.getTvTitle().setText("登录 ");
		titleFrameLayout.getTvTitle().setTextColor(getResources().getColor(R.color.title_black));
		mfzc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Login.this,RegParent.class);
				startActivity(intent);
				
			}
		});
		jszc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(Login.this,RegTeacher.class);
				startActivity(intent);
				
			}
		});
		wjmm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				loadInfo("功能尚未开通！");
			}
		});
		
		//登录
		go_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both checks always run, so two empty fields show two messages; the request is
				// sent only when both fields are non-empty.
				boolean trueth = true;
				uname = username.getText().toString();
				pas = password.getText().toString();
				if(uname == null || uname.length() == 0){
					loadInfo("用户名不能为空！");
					trueth = false;
				}
				if(pas == null || pas.length() == 0){
					loadInfo("密码不能为空！");
					trueth = false;
				}
				if(trueth){
					DataLoad(null);
				}
			}
		});
	}

	@Override
	public void DataLoad(int[] typs) {
		// A first element of 1 selects the device-detail upload, whose values come from
		// preferences written at login; null or any other value sends the login request. A
		// non-null typs must have at least one element.
		if (typs != null && typs[0] == 1) {
			LoadData("http://www.school-portal.example/mobile/UserAction_deviceDetail.action", new String[][] { { "deviceid", SharedPreferencesUtils.getInstance().getString("imei", "") }//手机唯一标识
					, { "partyid", SharedPreferencesUtils.getInstance().getString("partyid", "")}//用户id
					, { "devicename", "Android" + SharedPreferencesUtils.getInstance().getString("account", "")}//设备名称
					, { "devicetype", "3" }//设备类型
					, { "channelid", SharedPreferencesUtils.getInstance().getString("baiduchannel", "") } //百度推送应用标识
			}, "DeviceInfo");
		} else {
			LoadData("http://www.school-portal.example/mobile/UserAction_doLogin.action", new String[][] { { "loginName", uname }//用户名
					, { "password", pas } }, "LOGIN");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only msg.what 1 is handled, DeviceInfo replies are ignored, and only LOGIN replies are
		// processed.
		if (msg.what == 1) {
			if (!"DeviceInfo".equals(msg.obj)) {
				if ("LOGIN".equals(msg.obj)) {
					if(TextUtils.isEmpty(data)){
						loadInfo("登录失败");
					}else{
						// Empty data shows a failure message instead of parsing; a null parse
						// result shows nothing.
						login = new Gson().fromJson(data,Msg_Login.class);
						if(login!=null){
							if(login.getRetnMsg().isSuccess()){
								String name=null,photo=null,nikeName=null;
								// Party type 1 takes name, photo and nickname from the parent
								// record, 2 from the teacher record; any other type leaves all
								// three null.
								if("1".equals(login.getParty().getPartytype())){
									name=login.getParent().getName();
									photo=login.getParent().getPhoto();
									nikeName=login.getParent().getNickname();
								}
								if("2".equals(login.getParty().getPartytype())){
									name=login.getTeacher().getName();
									photo=login.getTeacher().getPhoto();
									nikeName=login.getTeacher().getNickname();
								}
								SharedPreferencesUtils sPfsu = SharedPreferencesUtils.getInstance();
								// The token key is filled from the party's isRegi value.
								sPfsu.putString("token", login.getParty().getIsRegi());
								sPfsu.putString("account", uname);
								sPfsu.putString("password", pas);
								sPfsu.putString("userType", login.getParty().getPartytype()+"");
								Log.e("Login",login.getParty().getPartytype()+"");
								sPfsu.putString("nikeName", nikeName);
								sPfsu.putString("partyid", login.getParty().getPartyid());
								sPfsu.putString("schoolId", login.getParty().getSchno());
								sPfsu.putString("name", name);
								sPfsu.putString("photo", photo);
								// schoolName is written only when the reply has a school, and an
								// empty school name is stored as an empty string.
								if(login.getSchool()!=null){
									if(StringUtils.isEmpty(login.getSchool().getName())){
										sPfsu.putString("schoolName", "");
									}else{
										sPfsu.putString("schoolName",login.getSchool().getName());
									}
								}
								// Power fields are written only when the reply has them, and in
								// that case excutedoctype is reset to 1.
								if(login.getPower()!=null){
									sPfsu.putString("generalpower", login.getPower().getServiceType());
									sPfsu.putString("generalpowerwxd",login.getPower().getGetRepair());
									sPfsu.putString("alldocType",login.getPower().getAlldocType());
									sPfsu.putString("excutedoctype", "1");
								}
								sPfsu.putInt("userDailyType", login.getParty().getType());
								// commit persists the batch before the check below reads partyid
								// back from the same preferences.
								sPfsu.commit();
								MainActivity.statUI(this);
								// Device details are uploaded only when imei, partyid and
								// baiduchannel are all non-empty.
								if (StringUtils.isNotEmpty(SharedPreferencesUtils.getInstance().getString("imei", ""))
										&& StringUtils.isNotEmpty(SharedPreferencesUtils.getInstance().getString("partyid", "")) && StringUtils.isNotEmpty(SharedPreferencesUtils.getInstance().getString("baiduchannel", ""))) {
									DataLoad(new int[]{1});
								}
								// 延迟初始化推送和即时通讯
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										initJPush();
										initIM();
									}
								}, 3000);
								finish();
							}else{
								loadInfo(login.getRetnMsg().getMsg());
							}
						}
					}
				}
			} 
		}
	}

	/**
	 * Only logs the tag-registration result: code 0 and 6002 get fixed messages, and any other
	 * code is logged with its number.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "推送注册成功";
					break;
				case 6002:
					logs = "推送注册失败";
					break;
				default:
					logs = "Failed with errorCode = " + code;
			}
			Log.e("Login", logs);
		}
	};

	/**
	 * Collects student ids from login.getPs() into a set, so repeated ids become one tag, then
	 * registers that set as this device's push tags. The list must be non-null.
	 */
	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		List<MjParentStudent> ps=login.getPs();
		Iterator<MjParentStudent> it = ps.iterator();
		Set<String> students=new HashSet<String>();
		while(it.hasNext()){
			MjParentStudent st=it.next();
			students.add(st.getStudentid());
			Log.e("Login",st.getStudentid());
		}
		Log.e("Login","-------->initJPush  ing");
		JPushInterface.setTags(getApplicationContext(),students,mTagsCallback);
		Log.e("Login",students.toString());
	}

	/**
	 * Initialises RongIM only in the app's main process or the io.rong.push process. It registers
	 * CustomizeMessage so that type can be used, then hands over to UserController.initIM.
	 */
	private void initIM() {
		String process = Utils.getCurProcessName(getApplicationContext());
		if (getApplicationInfo().packageName.equals(process)
				|| "io.rong.push".equals(process)) {
			Log.e("Login", "-------->initIM  ing");
			RongIM.init(this);

			//注册自定义的消息类型
			RongIM.registerMessageType(CustomizeMessage.class);
			UserController.getInstance().initIM();
		}
	}
}
