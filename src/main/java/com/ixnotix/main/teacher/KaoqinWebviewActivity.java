/*
 * Shows the one or two attendance pictures named by the "pic1" and "pic2" extras as stacked img
 * tags in a WebView page built in memory. Each name is appended to the upload base URL,
 * HTML-escaped into a src attribute, and loaded with zoom enabled and width 100%, so each picture
 * spans the view.
 */
package com.ixnotix.main.teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;

public class KaoqinWebviewActivity extends BaseActivity {
	private WebView content;
	private String pic1;
	private String pic2;
	private BackTitleFrameLayout bfy;
	private TextView btn1;
	private TextView btn2;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_pic_webview);

		content = (WebView) findViewById(R.id.content);
		btn1=(TextView) findViewById(R.id.pic1);
		btn2=(TextView) findViewById(R.id.pic2);
		WebSettings settings = content.getSettings();
		
		settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
		settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		settings.setSupportZoom(true);//设置可以支持缩放
		settings.setBuiltInZoomControls(true);//设置显示缩放按钮
		settings.setJavaScriptEnabled(true);  //设置使用够执行JS脚本
		settings.setDomStorageEnabled(true);//设置可以使用localStorage

		bfy = (BackTitleFrameLayout) findViewById(R.id.fy);
		bfy.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		bfy.setTitle("查看图片");

		// The extras hold bare file names, and this base path turns them into full picture URLs.
		pic1 = "http://www.campus.example/upload/cam/"+getIntent().getStringExtra("pic1");
		pic2 = "http://www.campus.example/upload/cam/"+getIntent().getStringExtra("pic2");
		
		// an empty picture name leaves only the base path, which is skipped
		String img1="";
		String img2="";
		if (!"http://www.campus.example/upload/cam/".equals(pic1)) {
			StringBuilder sb = new StringBuilder();
			sb.append("<img src=");
			sb.append("\"");
			// htmlEncode escapes quotes and angle brackets, so a name cannot close the src
			// attribute early.
			sb.append(TextUtils.htmlEncode(pic1));
			sb.append("\"");
			sb.append(">");
			img1 = sb.toString();
		}
		if (!"http://www.campus.example/upload/cam/".equals(pic2)) {
			StringBuilder sb = new StringBuilder();
			sb.append("<img src=");
			sb.append("\"");
			sb.append(TextUtils.htmlEncode(pic2));
			sb.append("\"");
			sb.append(">");
			img2 = sb.toString();
		}
		// Pictures appear in extra order, pic1 above pic2, each with a 5px top margin; if both are
		// skipped the body is empty.
		String data = "<html><head><style>img {margin-top:5px;width:100%}</style></head><body>"
				+ img1 + img2 + "</body></html>";
		// The page is passed as a string, with its charset named in the MIME type.
		content.loadData(data, "text/html;charset=UTF-8", null);
	}
}
