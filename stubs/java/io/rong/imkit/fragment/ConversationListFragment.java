/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The list of conversations. No conversations are kept here, so it always shows the empty text.
 */
public class ConversationListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(getActivity());
		empty.setGravity(Gravity.CENTER);
		empty.setText("暂无会话");
		return empty;
	}
}
