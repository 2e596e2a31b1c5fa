/*
 * Opens a web page below a title bar that shows only its back and title parts.
 */
package com.ixnotix.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;

/**
 * Reading portal page: loads the "url" extra in a web view (JavaScript on) under the "title" extra.
 */
public class ReadBookActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_webview);
		BackTitleFrameLayout bfy = (BackTitleFrameLayout) findViewById(R.id.fy);
		// Only the left back control and the title are made visible on the bar.
		bfy.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		bfy.setTitle(getIntent().getStringExtra("title"));
		WebView content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, links clicked in the page load inside this web view instead
		// of going to a browser app.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}
}
