/*
 * Shows the exam analysis chart as a web page. Create reads the comma-joined etcid and the restype
 * passed by ResultAnalysisActivity, adds the stored partyid, and loads the chart page in a WebView
 * with JavaScript turned on. DataLoad and DisposeMessage are empty because this screen makes no
 * request through the activity's loader.
 */
package com.ixnotix.main.parent;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.frame.activity.MActivity;
import com.util.SharedPreferencesUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ResultAnalysisDetail extends MActivity {
	private ImageButton backButton;
	private TextView title;
	private WebView webview;
	private String etcid = "";
	private String restype = "";

	@Override
	public void Create(Bundle savedInstanceState) {
		this.setContentView(R.layout.index_result_analysis);
		webview = (WebView) this.findViewById(R.id.webview);
		title = (TextView) this.findViewById(R.id.textView1);
		backButton = (ImageButton) this.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResultAnalysisDetail.this.finish();
			}

		});
		Bundle bundle = getIntent().getExtras();
		// The title is set only when extras exist, and the page is loaded only when etcid is
		// present; otherwise only the back button works.
		if (bundle != null) {
			etcid = bundle.getString("etcid");
			restype = bundle.getString("restype");
			title.setText("成绩分析");
			if (etcid != null) {
				String partyid = SharedPreferencesUtils.getInstance()
						.getString("partyid", "");
				webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景颜色 透明
				WebSettings setting = webview.getSettings();
				setting.setTextSize(WebSettings.TextSize.NORMAL);// 设置字体大小
				webview.getSettings().setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
				webview.requestFocus(); // 触摸焦点起作用.如果不设置，则在点击网页文本输入框时，不能弹出软键盘及不响应其他的一些事件。
				// Values are concatenated into the query string as they are, so the commas in
				// etcid are sent unchanged, and a missing restype becomes the text null.
				webview.loadUrl("http://www.school-portal.example/mobile/ScoreAnalysisAction_stuchart.action?analysisStr="
						+ etcid + "&restype=" + restype + "&partyid=" // 加载需要显示的网页
						+ partyid);

			}
		}
	}

	@Override
	public void DataLoad(int[] typs) {

	}

	@Override
	public void DisposeMessage(Message msg, String json) {

	}

}
