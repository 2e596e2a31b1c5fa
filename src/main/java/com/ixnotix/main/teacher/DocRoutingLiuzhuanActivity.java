/*
 * Displays the circulation comments of one document-routing record in a WebView. The page is built
 * from the id passed in the "DATA" extra. The WebView client keeps link navigation inside the same
 * view and ties the progress dialog to page loads: it shows the dialog when a page starts and
 * dismisses it when the page finishes.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjdocRoutingComment;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.DocRoutingLiuzhuanAdapter;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 流转信息
 * 
 */
@ContentView(R.layout.activity_docroutingliuzhuan)
public class DocRoutingLiuzhuanActivity extends MActivity {
	@ViewInject(R.id.backButton)
	private TextView backText;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.webview)
	private WebView webView;

	private String docRoutingId;
	private List<MjdocRoutingComment> commentList;
	private DocRoutingLiuzhuanAdapter adapter;

	/**
	 * Puts the record id as a String under "DATA", which is the form Create reads.
	 */
	public static void startUI(Activity context, String mjGeneral) {
		Intent intent = new Intent(context, DocRoutingLiuzhuanActivity.class);
		intent.putExtra("DATA", mjGeneral);
		context.startActivity(intent);
	}

	/**
	 * Puts the comment list under the same "DATA" key. Create calls getStringExtra on that key, so
	 * it does not read this list as an id.
	 */
	public static void startUI(Activity context,
			List<MjdocRoutingComment> mjGeneral) {
		Intent intent = new Intent(context, DocRoutingLiuzhuanActivity.class);
		intent.putExtra("DATA", (Serializable) mjGeneral);
		context.startActivity(intent);
	}

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The id is added unencoded as the id query parameter of the comment page.
		docRoutingId = getIntent().getStringExtra("DATA");
		webView.loadUrl("http://www.school-portal.example/mobile/"
				+ "MjdocRoutingAction_getdoccomment.action?id=" + docRoutingId);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// rather than passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows the progress dialog, and onPageFinished closes it.
				showDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissDialog();
			}
		});

	}

	@Override
	public void DataLoad(int[] typs) {

	}

	@Override
	public void DisposeMessage(Message msg, String data) {

	}
}
