/*
 * Lists the attendance records of one person, whose partyid arrives as an intent extra, and opens
 * the picture viewer for a record that has a first picture. Records load once in Create through
 * DataLoad, and DisposeMessage swaps them into the adapter-backed list.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjKaoqinRecords;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.KaoqinRecord_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.kaoqin_records_list)
public class KaoqinDetailActivity extends MActivity{
	@ViewInject(R.id.pull_refresh_list)private PullToRefreshListView lv;
	private KaoqinRecord_Adapter adapter;
	private List<MjKaoqinRecords> list;
	private String partyid;
	@ViewInject(R.id.textView1)private TextView title;
	@Override
    public void Create(Bundle savedInstanceState) {
    	ViewUtils.inject(this);
    	title.setText(getResources().getString(R.string.ckkq));
    	findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	// DataLoad sends this id with every request, so it must be read before the first load.
    	partyid = getIntent().getStringExtra("partyid");
    	
    	list = new ArrayList<MjKaoqinRecords>();
        adapter = new KaoqinRecord_Adapter(list, KaoqinDetailActivity.this);
        lv.setAdapter(adapter);
		lv.setEmptyView(findViewById(R.id.empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The -1 undoes the header row that the pull-to-refresh list counts at position 0.
				MjKaoqinRecords ent = list.get(position-1);
				// Only an empty first picture name keeps the viewer closed. pic2 is passed as it
				// is, and the viewer drops whichever picture has an empty name.
				if (!"".equals(ent.getPic1())) {
					Intent intent = new Intent();
					intent.putExtra("pic1",ent.getPic1());
					intent.putExtra("pic2",ent.getPic2());
					intent.setClass(KaoqinDetailActivity.this, KaoqinWebviewActivity.class);
					startActivity(intent);
				}
			}
		});
		DataLoad(null);
    }

	@Override
    public void DataLoad(int[] typs) {
        LoadData("http://www.campus.example/mobile/UserAction_getKaoqinRecordsByStudentId.action",
				new String[][] { { "partyid", partyid } }, "KAOQINDETAILLIST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
				Log.d("goes here:", "DisposeMessage");
				List<MjKaoqinRecords> lst = JsonUtil.getObjects(data,MjKaoqinRecords.class);
				// An empty or unparsable reply leaves the earlier rows on screen rather than
				// clearing them.
				if (lst != null&&lst.size()>0) {
					Log.d("UserAction_getKaoqinRecordsByStudentId.action:", data);
					list.clear();
					list.addAll(lst);
					adapter.notifyDataSetChanged();
				}else {
					Log.d("UserAction_getKaoqinRecordsByStudentId.action error:", data);
				}
				// The refresh indicator is stopped only for what 1; other messages leave it as it
				// is.
				lv.onRefreshComplete();
			}else {
				Log.d("msg.what", " not equals 1");
			}
	}
}
