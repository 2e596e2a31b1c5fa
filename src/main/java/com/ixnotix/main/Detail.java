/*
 * Displays one announcement passed in the launching intent as the serializable extra ent. It fills
 * in the title, a friendly publish time, the publisher, an optional attachment link and the HTML
 * body in a WebView. With no extras or no ent, the views keep their layout defaults.
 */
package com.ixnotix.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjAnnouncement;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.utils.Utils;

/*
 * 通知详情
 */
public class Detail extends Activity {
	private ImageButton backButton;
	private TextView textView1;
	private TextView title, time, name;
	private MjAnnouncement ent;
	private WebView content;
	private TextView attachTx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_news_detail);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		name = (TextView) findViewById(R.id.name);
		content = (WebView) findViewById(R.id.content);
		textView1 = (TextView) findViewById(R.id.textView1);
		backButton = (ImageButton) findViewById(R.id.backButton);
		attachTx = (TextView) findViewById(R.id.attach);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Detail.this.finish();
			}
		});

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			ent = (MjAnnouncement) bundle.getSerializable("ent");
			if (ent != null) {
				textView1.setText("公告详情");
				title.setText(ent.getTitle());
				// Time is left unset when the announcement has no creation date.
				if (ent.getCreatedate() != null)
					time.setText("发布时间:" + Utils.friendly_time(ent.getCreatedate()));
				if(StringUtils.isNotEmpty(ent.getAttach())) {
					attachTx.setVisibility(View.VISIBLE);
					// Commas are stripped from the stored attach path, and the result is prefixed
					// with the site host to form the link text.
					attachTx.setText("http://www.campus.example" + ent.getAttach().replace(",", ""));
				} else {
					attachTx.setVisibility(View.GONE);
				}
				name.setText("发布者:" + ent.getCreateuser());
				if (ent.getContent() != null) {
					// Using the host as base URL lets relative image and link paths inside the
					// HTML resolve against the site.
					content.loadDataWithBaseURL("http://www.campus.example", ent.getContent(), "text/html", "utf-8", null);
				}

			}
		}

	}

}
