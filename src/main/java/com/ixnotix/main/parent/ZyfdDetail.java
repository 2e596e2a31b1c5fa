/*
 * Displays one homework item passed in as a serializable MjHomework. The class name goes in the
 * header, the title goes in tv_title, and the HTML content passes through
 * FrameUtil.IMG_SRC_COMPLETE before it is rendered in the WebView with a blank base URL. Link
 * clicks inside the page are intercepted, and downloads are handed to the system as a view intent.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.index_xszy_detail)
public class ZyfdDetail extends BaseActivity {
	@ViewInject(R.id.content)
	private WebView content;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.fy)
	private BackTitleFrameLayout title;
	private MjHomework ent;// 作业ent

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		title.showView(BackTitleFrameLayout.Type.LEFT,
				BackTitleFrameLayout.Type.TITLE);
		WebSettings s = content.getSettings();
		s.setBuiltInZoomControls(true);
		s.setLoadWithOverviewMode(true);
		s.setJavaScriptEnabled(true);
		s.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体大小
		Bundle bundle = getIntent().getExtras(); // 得到传过来的bundle
		if (bundle != null) {
			ent = (MjHomework) bundle.getSerializable("ent");
			// Without the ent extra the header and page stay empty, but the link and download
			// handlers are still installed.
			if (ent != null) {
				title.getTvTitle().setText("【" + ent.getClassname() + "】");
				tv_title.setText(ent.getTitle());
				content.setBackgroundColor(Color.TRANSPARENT); // 设置背景颜色 透明
				String lc = FrameUtil
						.IMG_SRC_COMPLETE(ent.getContent());
				content.loadDataWithBaseURL("about:blank", lc, "text/html",
						"utf-8", null);
			}
		}
		content.requestFocus(); // 触摸焦点起作用.如果不设置，则在点击网页文本输入框时，不能弹出软键盘及不响应其他的一些事件。

		content.setWebViewClient(new WebViewClient() { // 页面内的链接由当前WebView处理，只加载附件类文件
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every link means any URL that does not end in .doc, .txt,
				// .pdf or .xls does nothing. endsWith is case-sensitive, so a link such as
				// report.PDF is ignored too.
				if (url.endsWith(".doc") || url.endsWith(".txt")
						|| url.endsWith(".pdf") || url.endsWith(".xls")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		content.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) { // 交由系统打开下载链接
				// The download URL is opened with ACTION_VIEW so another app handles it;
				// startActivity throws if no app can handle the URI.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

}
