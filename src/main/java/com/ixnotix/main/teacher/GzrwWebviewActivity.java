/*
 * Shows one task's completion page in a WebView, loaded by appending the "id" string extra to the
 * page address, with zoom and JavaScript enabled, under a back button and a fixed title.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;

public class GzrwWebviewActivity extends BaseActivity {
	private WebView content;
	private BackTitleFrameLayout bfy;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_webview);
		
	
		content=(WebView) findViewById(R.id.content);
		WebSettings webSettings = content.getSettings();
		// A wide viewport combined with overview mode fits the page to the screen width when it
		// loads, and the zoom settings let the user enlarge it.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		bfy=(BackTitleFrameLayout)findViewById(R.id.fy);
		bfy.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		bfy.setTitle("执行情况");
		id=getIntent().getStringExtra("id");
		content.loadUrl("http://www.school.example/mobile/TaskAction_getcomplete.action"+"?id="+id);
		
		
	}

	

}
