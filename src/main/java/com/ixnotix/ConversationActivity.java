/*
 * Shows the chat layout under a bar with a back button and a title taken from the "title" query
 * parameter of the launching intent's data URI.
 */
package com.ixnotix;

import android.os.Bundle;

import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;

/** Target of RongIM.startPrivateChat: hosts one IM conversation. */
public class ConversationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		BackTitleFrameLayout title = (BackTitleFrameLayout) findViewById(R.id.fy_top);
		title.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		// Throws if the intent has no data URI; a missing parameter gives a null title.
		title.setTitle(getIntent().getData().getQueryParameter("title"));
	}
}
