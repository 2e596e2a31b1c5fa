/*
 * Shows one parents-school article passed in through the launching Intent. statUI stores the
 * entity as a Serializable extra under the key "ent" and starts the activity, and onCreate reads
 * it back under that same key to fill the title, relative time, author and HTML body. If the
 * extras or the entity are missing, the views stay empty and only the back button works.
 */
package com.ixnotix.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjParentsSchool;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;

/**
 * Detail page of a parents-school article.
 */
public class InfoDetailActivity extends FragmentActivity {

	/**
	 * Opening the page through this method keeps the extra key in step with what onCreate reads.
	 */
	public static void statUI(Context mContext, MjParentsSchool ent) {
		Intent mIntent = new Intent(mContext, InfoDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ent", ent);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}

	private TextView title;
	private TextView time;
	private TextView name;
	private WebView content;
	private MjParentsSchool ent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		name = (TextView) findViewById(R.id.name);
		content = (WebView) findViewById(R.id.content);

		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			ent = (MjParentsSchool) mBundle.getSerializable("ent");
			if (ent != null) {
				title.setText(ent.getTitle());
				// A null date leaves the time view as the layout set it, rather than passing null
				// to Utils.friendly_time.
				if (ent.getCreatedate() != null) {
					time.setText(Utils.friendly_time(ent.getCreatedate()));
				}
				name.setText(ent.getCreateuser());
				if (ent.getContent() != null) {
					// The body is passed through FrameUtil.IMG_SRC with the site root before
					// loading, and is loaded with an about:blank base URL as UTF-8 HTML.
					content.loadDataWithBaseURL("about:blank",
							FrameUtil.IMG_SRC("http://www.parents-school.example", ent.getContent()), "text/html", "utf-8",
							null);
				}
			}
		}
	}

}
