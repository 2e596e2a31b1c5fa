/*
 * Displays one MjHomework passed in the Intent extras under "ent". The title bar shows its class
 * name in brackets, a text view shows its title, and a WebView shows its HTML content. If the
 * extras or the item are missing, only the empty layout is shown.
 */
package com.ixnotix.main.teacher;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.widget.BackTitleFrameLayout;

public class XszyDetail extends BaseActivity{

	private MjHomework ent;
	private BackTitleFrameLayout  bfy;
	private WebView content;
	private TextView tv_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_xszy_detail);//设置ContentView 
		content = (WebView) findViewById(R.id.content);
		bfy = (BackTitleFrameLayout)findViewById(R.id.fy);
		bfy.showView(BackTitleFrameLayout.Type.LEFT , BackTitleFrameLayout.Type.TITLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			ent = (MjHomework) bundle.getSerializable("ent");
			if(ent!=null){
				bfy.getTvTitle().setText("【"+ent.getClassname()+"】");
				tv_title.setText(ent.getTitle());
				content.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
				// The content is loaded as an HTML string over a transparent background rather
				// than fetched from a URL.
				content.loadDataWithBaseURL("about:blank", ent.getContent(), "text/html", "utf-8", null);
			}
		}
	}
}
