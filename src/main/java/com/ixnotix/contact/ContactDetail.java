/*
 * Shows one teacher's contact details. startUI passes a party id; Create binds views, reads the id
 * and, if non-empty, calls DataLoad to request the teacher record with that id. DisposeMessage
 * parses the reply into an MjTeacher, fills name, photo and phone, and wires call, SMS and mail
 * handlers that share the phone value captured at parse time.
 */
package com.ixnotix.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.email.AddMail;
import com.ixnotix.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通讯录详情页
 * 
 */
public class ContactDetail extends MActivity {

	private TextView tea_name;
	private TextView telNo;
	private ImageView sms;
	private TextView talk;
	private ImageView userPhoto;

	private String partyid;

	/**
	 * The extra key partyid must match the key read back in Create.
	 */
	public static void startUI(Context context, String partyid) {
		Intent intent = new Intent(context, ContactDetail.class);
		intent.putExtra("partyid", partyid);
		context.startActivity(intent);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.contact_detail);
		// The name is shown in the back-button view, which the listener below also uses to close
		// the screen.
		tea_name = (TextView) findViewById(R.id.backButton);
		telNo = (TextView) findViewById(R.id.phone);
		sms = (ImageView) findViewById(R.id.phone_sms);
		talk = (TextView) findViewById(R.id.email);
		userPhoto = (ImageView) findViewById(R.id.userPhoto);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ContactDetail.this.finish();
			}
		});
		partyid = getIntent().getStringExtra("partyid");
		// With an empty or missing id no request is made and the views keep their layout defaults.
		if (!TextUtils.isEmpty(partyid)) {
			DataLoad(null);
		}
	}

	@Override
	public void DataLoad(int[] typs) {
		LoadData("http://www.school.example/mobile/UserAction_getTeacherInfo.action", new String[][] { { "partyid", partyid } });
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only what equal to 1 is handled; any other message leaves the views unchanged.
		if (msg.what == 1) {
			MjTeacher tea = (MjTeacher) JsonUtil.getObject(data, MjTeacher.class);

			if (tea != null) {
				final String phone = tea.getPhone();
				tea_name.setText(tea.getName());
				if (!TextUtils.isEmpty(tea.getPhoto())) {
					// The photo field holds a path that is appended to the server host to form the
					// image address.
					ImageLoader.getInstance().displayImage("http://www.school.example" + tea.getPhoto(), userPhoto, WitApp.getOptionPic());
				}
				// A null or empty phone shows the no-number string and hides the SMS icon; the
				// call handler repeats the check and shows a toast instead of dialing.
				if (phone != null && phone.length() > 0) {
					telNo.setText(phone);
				} else {
					telNo.setText(getResources().getString(R.string.hmbcz));
					sms.setVisibility(View.GONE);
				}
				telNo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (phone != null && phone.length() > 0) {
							Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
							startActivity(phoneIntent);
						} else {
							Toast.makeText(ContactDetail.this, getResources().getString(R.string.hmbcz), Toast.LENGTH_SHORT).show();
						}

					}
				});

				sms.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (phone != null && phone.length() > 0) {
							Uri smsUri = Uri.parse("smsto:" + phone);
							Intent returnIt = new Intent("android.intent.action.VIEW", smsUri);
							returnIt.putExtra("sms_body", "");
							startActivity(returnIt);
						} else {
							Toast.makeText(ContactDetail.this, getResources().getString(R.string.hmbcz), Toast.LENGTH_SHORT).show();
						}
					}
				});

				talk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ContactDetail.this, AddMail.class);
						startActivity(intent);

					}
				});
			}
		}
	}
}
