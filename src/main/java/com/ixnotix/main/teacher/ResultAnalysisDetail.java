/*
 * Shows a score-analysis chart page in a zoomable web view for one exam and class, both passed as
 * serializable extras. The page is requested only when the exam entity is present. Its query
 * combines the exam id, the class id and the current user's stored party id.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjEtc;
import com.ixnotix.widget.ProgressWebView;
import com.util.SharedPreferencesUtils;

public class ResultAnalysisDetail extends BaseActivity {

	private ProgressWebView webview;
	private MjEtc ent;
	private MjClass mjClass;
	private TextView title;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.index_result_analysis);
		webview = (ProgressWebView) findViewById(R.id.webview);
		webview.setVerticalScrollbarOverlay(true);
		WebSettings settings = webview.getSettings();
		// Wide viewport and overview mode together make the page fit the screen width when it
		// loads.
		settings.setUseWideViewPort(true);//需要的关键
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);//显示放大缩小 controler
		settings.setSupportZoom(true);//可以缩放
		title = (TextView) findViewById(R.id.textView1);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		Bundle arguments = getIntent().getExtras();
		// Without extras the screen shows only an empty web view and the default title.
		if (arguments != null) {
			ent = (MjEtc) arguments.getSerializable("ent");
			mjClass = (MjClass) arguments.getSerializable("class");
			// The class title is set before the exam check, so a "class" extra is expected
			// whenever extras exist.
			title.setText(mjClass.getClassname());
			if(ent != null){
                final String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
                // JavaScript is enabled only when a page is actually loaded.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.requestFocus();
                webview.loadUrl("http://www.school-portal.example/mobile/ScoreAnalysisAction_gotochart.action?etcid="+ent.getId()+"&classid="+mjClass.getClassid()+"&partyid="+partyId);
            }
		}
	}
}
