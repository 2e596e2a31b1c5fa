/*
 * Lists the current teacher's classes and opens the roster screen for the tapped class, passing it
 * as the serializable extra "ent". The annotated fields are bound by ViewUtils.inject after the
 * layout is set, and Create then fills the title and list. DataLoad always requests the class list
 * for the stored partyid. DisposeMessage appends each successful result to the adapter's list.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.Class_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.list)
public class RosterActivity extends MActivity {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	private Class_Adapter adapter;
	private List<MjClass> list;
	@ViewInject(R.id.textView1)
	private TextView title;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.list);
		// The title and list fields are read straight after this, so the inject call must stay
		// ahead of them.
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.classlist));
		findViewById(R.id.backButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						RosterActivity.this.finish();
					}
				});
		list = new ArrayList<MjClass>();
		adapter = new Class_Adapter(list, this);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tap positions are shifted by one, so position 1 opens the class at list index 0.
				MjClass ent = list.get(position - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(RosterActivity.this, Roster_List.class);
				startActivity(intent);
			}
		});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		// The typs argument is ignored; every call requests the same class list.
		LoadData("http://www.school-portal.example/mobile/UserAction_getCurrentClass.action",
				new String[][] { { "partyid", partyid } }, "CLASSLIST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			List<MjClass> lst = JsonUtil.getObjects(data,
					MjClass.class);
			if (lst != null && lst.size() > 0) {
				// Results are appended; nothing in this class clears list, so each successful
				// response adds to what is already shown.
				list.addAll(lst);
				adapter.notifyDataSetChanged();
			}
		}
		// Stops the refresh indicator whatever the message outcome.
		mPullRefreshListView.onRefreshComplete();
	}


}
