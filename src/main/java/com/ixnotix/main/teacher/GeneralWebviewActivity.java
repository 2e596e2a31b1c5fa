/*
 * Displays a server page in a WebView with zoom and JavaScript enabled, choosing the page and
 * title from intent extras. When doc is true or absent, the id extra selects a passed image URL, a
 * repair receipt page or an approval page. When doc is false, the jiedanrecord flag picks between
 * a receipt record page and a record page keyed by id.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;

public class GeneralWebviewActivity extends BaseActivity{

	private WebView content;
	private String id;
	private BackTitleFrameLayout bfy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_webview);
		content = (WebView) findViewById(R.id.content);
		WebSettings settings = content.getSettings();
		// Wide viewport plus overview mode fit the page to the screen width, and the zoom settings
		// let the user enlarge it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		bfy = (BackTitleFrameLayout) findViewById(R.id.fy);
		bfy.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE);
		bfy.setTitle("单据详情");
		// doc defaults to true, so a caller passing no extras takes this branch; id must then be
		// present, or equals throws NullPointerException.
		if (getIntent().getBooleanExtra("doc", true)){
			id = getIntent().getStringExtra("id");
			if (id.equals("picwebview")) {
				content.loadUrl(getIntent().getStringExtra("ImageUrl"));
			}else if(id.equals("generaljd")){
				// For the generaljd case the page is keyed by the jdid extra rather than by id.
				content.loadUrl("http://www.school-portal.example/mobile/GeneralAction_repairmanReceive.action?" +
						"receiveid="+getIntent().getStringExtra("jdid")+"&schno="+SharedPreferencesUtils.getInstance().getString("schoolId", ""));
			}else{
				content.loadUrl("http://www.school-portal.example/mobile/MjdocRoutingAction_approval.action?id=" + id
						+ "&partyid=" + SharedPreferencesUtils.getInstance().getString("partyid", ""));
			}
		}else{
			if(getIntent().getBooleanExtra("jiedanrecord",false)){//接单记录
				bfy.setTitle("接单记录");
				id = getIntent().getStringExtra("id");
				content.loadUrl("http://www.school-portal.example/mobile/GeneralAction_repairmanReceive.action?receiveid=" + id+"&schno="+SharedPreferencesUtils.getInstance().getString("schoolId", ""));
			}else{
				bfy.setTitle("领取记录");
				id = getIntent().getStringExtra("id");
				content.loadUrl("http://www.school-portal.example/mobile/GeneralAction_record1.action?id=" + id+"&schno="+SharedPreferencesUtils.getInstance().getString("schoolId", ""));
			}
		}
		
		
	}
	
}
