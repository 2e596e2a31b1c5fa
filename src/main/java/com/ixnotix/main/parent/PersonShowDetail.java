/*
 * Displays one conduct record passed by PersonShowActivity as the Serializable extra "ent". It
 * shows the student name as the title, a friendly creation time and the HTML content in a WebView.
 * Nothing is fetched, since DataLoad and DisposeMessage are empty.
 */
package com.ixnotix.main.parent;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjConduct;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.Utils;

/**
 * 在校表现详情页面
 */
public class PersonShowDetail extends MActivity {

	private TextView title;
	private TextView time;
	private WebView grbx;
	private MjConduct ent;
	private ImageButton backButton;
	
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_grbx_detail);
		title=(TextView) this.findViewById(R.id.title);
		time=(TextView) this.findViewById(R.id.time);
		grbx=(WebView) this.findViewById(R.id.grbx);
		backButton =(ImageButton)this.findViewById(R.id.backButton);
		// Transparent, so the page background shows behind the HTML.
		grbx.setBackgroundColor(Color.TRANSPARENT);//设置背景色  
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				PersonShowDetail.this.finish();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		// Without extras or a record, the views keep their layout defaults.
		if(bundle!=null){
			ent=(MjConduct) bundle.getSerializable("ent");
			if(ent!=null){
				title.setText(ent.getStuname());
				if(ent.getCreatedate()!=null){
					time.setText(Utils.friendly_time(ent.getCreatedate()));
				}
				// The content is rendered as UTF-8 HTML against an about:blank base URL.
				grbx.loadDataWithBaseURL("about:blank",ent.getContent(), "text/html", "utf-8", null);  
			}
		}
		this.DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
	}

}
