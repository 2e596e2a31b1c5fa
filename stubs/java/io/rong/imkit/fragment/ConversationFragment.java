/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One conversation, opened through rong://<package>/conversation/private?targetId=..&title=..;
 * it shows whom the conversation is with.
 */
public class ConversationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView target = new TextView(getActivity());
		target.setGravity(Gravity.CENTER);
		Uri uri = getActivity().getIntent().getData();
		String targetId = uri == null ? null : uri.getQueryParameter("targetId");
		target.setText(targetId == null ? "" : targetId);
		return target;
	}
}
