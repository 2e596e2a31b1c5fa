/*
 * Shows a pull-to-refresh list of records for one item passed in the starting intent. startUI
 * stores the item under the DATA key, and Create reads it back and binds the adapter to the shared
 * list. DataLoad then posts the item id and school number through the base class, and
 * DisposeMessage parses the reply tagged INFO into records and appends them.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.bean.MjRecord;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.GeneralRecordAdapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取记录
 */
@ContentView(R.layout.activity_generalrecord)
public class GeneralRecordActivity extends MActivity {
	@ViewInject(R.id.backButton)
	private TextView backText;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	
	private GeneralRecordAdapter adapter;
	
	private List<MjRecord> list= new ArrayList<MjRecord>();
	private MjGeneral mjGeneral;
	
	public static void startUI(Activity activity,MjGeneral mjGeneral){
		Intent intent = new Intent(activity, GeneralRecordActivity.class);
		intent.putExtra("DATA", mjGeneral);
		activity.startActivity(intent);
	}
	
	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This must be read before DataLoad runs, because DataLoad dereferences it for the id
		// parameter; without a DATA extra it is null.
		mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");
		adapter = new GeneralRecordAdapter(list, this);
		mPullRefreshListView.setAdapter(adapter);

		DataLoad(null);
	}
	
	@Override
	public void DataLoad(int[] typs) {
		showDialog();
		LoadData("http://www.school-portal.example/mobile/GeneralAction_record1.action",
				new String[][] { 
					{ "id", mjGeneral.getID() },
					{ "schno", SharedPreferencesUtils.getInstance().getString("schoolId", "") }
				}, "INFO");
	}

	@Override
	public void DisposeMessage(Message msg, String result) {
		dismissDialog();
		// The refresh indicator is stopped before the outcome is checked, so it ends whatever
		// msg.what is.
		mPullRefreshListView.onRefreshComplete();
		if (msg.what == 1) {
			if (msg.obj.equals("INFO")) {
				List<MjRecord> lst = JsonUtil.getObjects(result, MjRecord.class);
				// Each successful INFO reply appends without clearing, so a second load adds its
				// rows after the first; an empty or unparsable reply leaves the list unchanged.
				if (lst!=null&&lst.size()>0) {
					list.addAll(lst);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
