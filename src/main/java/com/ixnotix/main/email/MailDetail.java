/*
 * Shows one sent message: its recipients as a column of text rows, a friendly send time and the
 * HTML body in a WebView. The message arrives as the "ent" extra. With type "top", the cf button
 * is hidden and DataLoad({1}) is called instead. The cf button hands the same message to AddMail
 * with type "send", which copies its recipient fields, and then closes this screen.
 */
package com.ixnotix.main.email;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjEmailSend;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;

public class MailDetail extends MActivity{

	private TextView title;
	private TextView time;
	private WebView content;
	private TextView cf;
	private LinearLayout titleLay;
	private ImageButton backButton;
	/**
	 * Set from the extras on the non-top path; the cf listener passes it on to AddMail.
	 */
	MjEmailSend ent;
	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.email_detail2);
		title = (TextView) findViewById(R.id.textView1);
		time = (TextView) findViewById(R.id.time);
		content = (WebView) findViewById(R.id.content);
		cf = (TextView) findViewById(R.id.cf);
		titleLay = (LinearLayout) findViewById(R.id.titleLay);
		title.setText("信息详细");
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			String type = bundle.getString("type");
			if(type!=null&&"top".equals(type)){
				cf.setVisibility(View.GONE);
				int typs[] = new int[]{1};
				DataLoad(typs);
				
			}else {
				ent = (MjEmailSend) bundle.getSerializable("ent");
				
				if (null!=ent) {
					// split drops trailing empty pieces, so "a,b," gives two rows, and it never
					// returns null.
					String _sendusernames[] = ent.getReceivernames().split(",");
					// One params object is shared by every row: full width, a 10 dp left margin
					// and 2 dp top and bottom margins, all converted through dpTopx.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin=dpTopx(10);
					lp.topMargin=dpTopx(2);
					lp.bottomMargin = dpTopx(2);
					if(null!=_sendusernames && _sendusernames.length>0){
						for(String  s:_sendusernames){
							TextView textV = new TextView(MailDetail.this);
							textV.setTextColor(getResources().getColor(R.color.main_menu_nornal));
							textV.setGravity(Gravity.CENTER_VERTICAL);
							textV.setTextSize(14);
							textV.setText(s);
							titleLay.addView(textV, lp);
						}
						
					}
					
					if (ent.getSenddate()!=null) {
						time.setText(Utils.friendly_time(ent.getSenddate()));
					}
					// A transparent WebView background lets the layout's background show behind
					// the body.
					content.setBackgroundColor(Color.TRANSPARENT); 
					content.getSettings().setTextSize(WebSettings.TextSize.NORMAL); 
					String contentview = FrameUtil.IMG_SRC_COMPLETE(ent.getContent());
					// The body goes through FrameUtil.IMG_SRC_COMPLETE first and is then loaded as
					// an HTML string with an about:blank base.
					content.loadDataWithBaseURL("about:blank", contentview, "text/html", "utf-8", null);
				}
			}
		}
		cf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("type", "send");
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(MailDetail.this, AddMail.class);
				startActivity(intent);
				// Closing here means going back from AddMail skips this detail screen.
				finish();
			}
		});
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		
	}

	@Override
	public void DataLoad(int[] typs) {
	}
	
	/**
	 * Uses density, so the user's font scale does not change the result. Adding 0.5f rounds to
	 * the nearest pixel: 10 at 2.75 gives 27.5 + 0.5, which becomes 28.
	 */
	public  int  dpTopx(int value){
		DisplayMetrics dm= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.density;
		return (int)(value*scale+0.5f);
		
	}

}
