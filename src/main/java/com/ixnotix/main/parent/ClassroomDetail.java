/*
 * Shows one classroom summary handed over by ClassroomActivity as the Serializable extra "ent". It
 * displays the classroom title, a friendly creation time and the HTML comments in a WebView.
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
import com.ixnotix.bean.Msg_ParentSummary;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.Utils;

/**
 * 课堂详情页面
 */
public class ClassroomDetail extends MActivity {

	private TextView title;
	private TextView time;
	private WebView grbx;
	private Msg_ParentSummary ent;
	private ImageButton backButton;
	
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_classroom_detail);
		title=(TextView) this.findViewById(R.id.title);
		time=(TextView) this.findViewById(R.id.time);
		grbx=(WebView) this.findViewById(R.id.grbx);
		backButton =(ImageButton)this.findViewById(R.id.backButton);
		// Transparent, so the layout background shows behind the HTML.
		grbx.setBackgroundColor(Color.TRANSPARENT);//设置背景色  
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ClassroomDetail.this.finish();
			}
		});
		Bundle bundle = this.getIntent().getExtras();
		// Without extras or a record, every view keeps its layout defaults.
		if(bundle!=null){
			ent=(Msg_ParentSummary) bundle.getSerializable("ent");
			if(ent!=null){
				title.setText(ent.getClassroom().getTitle());
				// Without a creation date, the time view keeps its layout text.
				if(ent.getClassroom().getCreatedate()!=null){
					time.setText(Utils.friendly_time(ent.getClassroom().getCreatedate()));
				}
				// The comments string is rendered as UTF-8 HTML against an about:blank base URL.
				grbx.loadDataWithBaseURL("about:blank",ent.getPersonShow().getComments(), "text/html", "utf-8", null);  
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
