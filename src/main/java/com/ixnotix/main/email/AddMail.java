/*
 * Composes and sends a message to one or more recipients. Create can prefill recipients from a
 * received message (reply to its sender) or from a sent one (same recipients again), then requests
 * the contact tree. DataLoad sends when given {1} and otherwise fetches the tree for a teacher or
 * a parent. Recipient ids, names, subject names and class names live in four parallel
 * comma-separated strings, shared by the prefill, setData and the send request. DisposeMessage
 * stores the parsed tree for the picker dialogs, or closes the screen after a successful send.
 */
package com.ixnotix.main.email;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.MjEmailReceiver;
import com.ixnotix.bean.MjEmailSend;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.List;

public class AddMail extends MActivity {

	private TextView sendTo;
	private EditText content;
	private String nr;
	/**
	 * Parallel to names, subname and classname: entry i of each describes the same recipient, and
	 * each entry ends in a comma.
	 */
	private String ids = "";
	private String names = "";
	private String subname = "";                   //在线老师子查询--信息所属科目
	private String classname = "";				//在线老师子查询--信息所属班级
	private String type = null;
	private List<CategoryForm> contact_list;
	private TextView textView1;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.email_add);
		sendTo = (TextView) findViewById(R.id.sendTo);
		content = (EditText) findViewById(R.id.content);
		sendTo.setTextSize(12);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("写信息");

		// 回复
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			if(type!=null){
				if("receiver".equals(type)){
					MjEmailReceiver ent = (MjEmailReceiver) bundle.getSerializable("ent");
					// A received message has one sender, so each field gets a single entry plus
					// its trailing comma.
					ids = ent.getSenduserid() + ",";
					names = ent.getSendusername() + ",";
					subname = ent.getSubname() + ",";
					classname = ent.getClassname() + ",";
					sendTo.setText(FrameUtil.removeEndD(names));
				}else if("send".equals(type)){
					MjEmailSend ent = (MjEmailSend) bundle.getSerializable("ent");
					// A sent message's fields are copied as stored, with no commas added.
					ids = ent.getReceiverids();
					names = ent.getReceivernames();
					subname = ent.getSubname();
					classname = ent.getClassname();
					sendTo.setText(names);
				}
			}
		}
		
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				nr = content.getText().toString();
				// Recipients are checked before content, so when both are empty only the recipient
				// prompt shows.
				if (ids != null && ids.length() == 0) {
					loadInfo("请选择收件人");
				} else if (nr != null && nr.length() == 0) {
					loadInfo("内容不能为空");
				} else {
					DataLoad(new int[] {1});
				}
			}
		});
		findViewById(R.id.sendTo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showSelectUser(contact_list);
			}
		});
		sendTo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showSelectUser(contact_list);
			}
		});
		DataLoad(null);
	}

	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
		if(typs != null && typs[0] == 1){
			// Every send from this screen goes with issend "0" and an empty attach.
			LoadData("http://www.campus-portal.example/mobile/EmailAction_sendEmail.action", new String[][] { { "partyid", partyid },
				{ "content", nr },
				{ "issend", "0" },
				{ "ids", ids },
				{ "names", names },
				{ "subname", subname },
				{ "classname", classname }, 
				{ "attach", "" } }, "INSERT");
		}else{
			String userType = SharedPreferencesUtils.getInstance().getString("userType", "0");
			// Integer.valueOf throws NumberFormatException if the stored userType is not a number.
			if (Integer.valueOf(userType).intValue() == 1) {  //老师
				LoadData("http://www.campus-portal.example/mobile/TreeAction_teacher.action", new String[][] { { "partyid", partyid } }, "PARENT");
			} else {             //家长
				LoadData("http://www.campus-portal.example/mobile/TreeAction_parent.action", new String[][] { { "partyid", partyid } }, "PARENT");
			}
		}	
	}

	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			if ("PARENT".equals(msg.obj)) {
				// contact_list stays null until this response is parsed, so opening the picker
				// before then passes null to the dialog.
				contact_list = (List<CategoryForm>) JsonUtil.getObjectTree(data, CategoryForm.class);
				if (contact_list != null) {
					contact_list = FrameUtil.toCategoryForm(contact_list);
				}
			} else if ("INSERT".equals(msg.obj)) {
				RetnMsg retn = (RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
				// A null parse result leaves the screen open and shows nothing.
				if (retn != null) {
					if (retn.isSuccess()) {
						finish();
					} else {
						showMessage(retn.getMsg());
					}
				}
			}
		}
	}

	public void showSelectUser(List<CategoryForm> lst) {
		String userType = SharedPreferencesUtils.getInstance().getString("userType", "1");
		if (Integer.valueOf(userType).intValue() == 1) {  //老师
			new SelectEmailTeacherDialog(this, lst, new SelectEmailTeacherDialog.Callback() {
				public void select(SparseArray<CategoryForm> select) {
					setData(select);
				}
			}).show();
		} else {             //家长
			new SelectEmailParentDialog(this, lst, new SelectEmailParentDialog.Callback() {
				public void select(SparseArray<CategoryForm> select) {
					setData(select);
				}
			}).show();
		}
	}

	/**
	 * Appends each picked contact to the existing recipients rather than replacing them: with ids
	 * "3," and picks 5 then 7, ids becomes "3,5,7,", and the other three strings grow the same
	 * way.
	 */
	private void setData(SparseArray<CategoryForm> select) {
		int len = select.size();
		for (int i = 0; i < len; i++) {
			CategoryForm categoryForm = select.valueAt(i);
			ids += categoryForm.getId() + ",";
			names += categoryForm.getName() + ",";
			subname += categoryForm.getExtra() + ",";
			classname += categoryForm.getExtra2() + ",";
			if (!TextUtils.isEmpty(ids)) {
				// Refreshes the displayed names after each appended contact, passing the
				// comma-terminated names through FrameUtil.removeEndD.
				sendTo.setText(FrameUtil.removeEndD(names));
			}
		}
	}

}
