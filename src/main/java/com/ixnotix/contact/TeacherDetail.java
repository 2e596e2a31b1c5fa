/*
 * Shows a contact passed in as an MjContacts extra. onCreate injects the annotated views and then
 * calls init, which fills name, phone and email and attaches tap handlers; the back-button view
 * also serves as the name label. The call and SMS handlers read the phone text back from the
 * screen, so call and sms must filter out the no-number placeholder.
 */
package com.ixnotix.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjContacts;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

/**
 * 通讯录详情页
 * 
 */
@ContentView(R.layout.contact_detail_t)
@Deprecated
public class TeacherDetail extends BaseActivity {

	private MjContacts contact;
	@ViewInject(R.id.backButton)
	private TextView tvName;
	@ViewInject(R.id.phone)
	private TextView tvPhone;
	@ViewInject(R.id.phone_sms)
	private ImageView phone_sms;
	@ViewInject(R.id.email)
	private TextView email;

	public static void startUI(Context context, MjContacts contact) {
		Intent intent = new Intent(context, TeacherDetail.class);
		intent.putExtra("contact", contact);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before init, which uses tvName, tvPhone and email.
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		phone_sms = (ImageView) findViewById(R.id.phone_sms);
		tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TeacherDetail.this.finish();
			}
		});
		// Without a contact extra, the name keeps its layout default and no phone handlers are
		// set.
		contact = (MjContacts) getIntent().getSerializableExtra("contact");
		if (contact != null) {
			String phoneNo = contact.getTel();
			String telNoS = contact.getPhone();
			String emailS = contact.getEmail();
			tvName.setText(contact.getName());
			// tel is preferred; phone is used only when tel is empty, and the placeholder only
			// when both are.
			if (!TextUtils.isEmpty(phoneNo)) {
				tvPhone.setText(phoneNo);
			} else if (!TextUtils.isEmpty(telNoS)) {
				tvPhone.setText(telNoS);
			} else {
				tvPhone.setText(getResources().getString(R.string.hmbcz));
			}
			if (!TextUtils.isEmpty(emailS)) {
				email.setText(emailS);
			} else {
				// An empty email clears the field instead of leaving the layout default.
				email.setText("");
			}
			tvPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Passes the displayed text, which may be the placeholder rather than a
					// number.
					call(tvPhone.getText().toString());
				}
			});
			phone_sms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					sms(tvPhone.getText().toString());
				}
			});
		}
	}

	private void call(String phone) {
		// the "no number" placeholder text counts as no number
		if (TextUtils.isEmpty(phone) || phone.equals(getResources().getString(R.string.hmbcz))) {
			Toast.makeText(this, getResources().getString(R.string.hmbcz), Toast.LENGTH_SHORT).show();
		} else {
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
			startActivity(phoneIntent);
		}
	}

	/**
	 * Applies the same empty-or-placeholder check as call before opening the SMS composer with an
	 * empty body.
	 */
	private void sms(String phone) {
		if (TextUtils.isEmpty(phone) || phone.equals(getResources().getString(R.string.hmbcz))) {
			Toast.makeText(this, getResources().getString(R.string.hmbcz), Toast.LENGTH_SHORT).show();
		} else {
			Uri smsUri = Uri.parse("smsto:" + phone);
			Intent returnIt = new Intent("android.intent.action.VIEW", smsUri);
			returnIt.putExtra("sms_body", "");
			startActivity(returnIt);
		}
	}
}
