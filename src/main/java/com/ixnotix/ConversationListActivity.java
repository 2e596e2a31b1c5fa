/*
 * Shows the conversation list layout under a bar with only the back button and title shown, the
 * title fixed to the list's name.
 */
package com.ixnotix;

import android.os.Bundle;

import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;

/** Target of RongIM.startConversationList: hosts the IM conversation list. */
public class ConversationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversationlist);
		BackTitleFrameLayout title = (BackTitleFrameLayout) findViewById(R.id.fy_top);
		title.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE);
		title.setTitle("会话列表");
	}
}
