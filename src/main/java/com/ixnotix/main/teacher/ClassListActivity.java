/*
 * Shows the logged-in user's current classes and opens CurriculumActivity for the class tapped.
 * Create builds the adapter over list and calls DataLoad, which posts the partyid from
 * preferences. DisposeMessage appends the parsed MjClass entries to that same list and tells the
 * adapter to redraw.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
public class ClassListActivity extends MActivity {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView lv;

	@ViewInject(R.id.textView1)
	private TextView title;

	private Class_Adapter adapter;

	/**
	 * The adapter and the click handler share this list, so a row position minus the header offset
	 * indexes straight into it.
	 */
	private List<MjClass> list;

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);

		title.setText(getResources().getString(R.string.classlist));

		this.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		this.list = new ArrayList<MjClass>();
		this.adapter = new Class_Adapter(this.list, this);
		this.lv.setAdapter(this.adapter);
		this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the list's first row is the pull-to-refresh header
				MjClass ent = ClassListActivity.this.list.get(arg2 - 1);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The chosen class reaches CurriculumActivity as a Serializable extra under the
				// key ent.
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(ClassListActivity.this, CurriculumActivity.class);
				startActivity(intent);

			}
		});

		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		this.LoadData("http://www.campus-service.example/mobile/UserAction_getCurrentClass.action", new String[][] { { "partyid", partyId } }, "CLASSLIST");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			// Parsed classes are added to list as they arrive, and nothing clears it first.
			List<MjClass> lst = JsonUtil.getObjects(data, MjClass.class);
			if (lst != null && lst.size() > 0) {
				this.list.addAll(lst);
				this.adapter.notifyDataSetChanged();
			}
		}
		// Runs for every message, success or not, so the refresh indicator always stops.
		lv.onRefreshComplete();
	}
}
