/*
 * Lists the attendance records for the stored partyid in a pull-to-refresh list, with an empty
 * view when there are none. Records load once in Create and are appended in DisposeMessage; no
 * refresh listener is set here. Tapping a record that has a first picture opens
 * KaoqinWebviewActivity with both picture extras.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjKaoqinRecords;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.KaoqinRecord_Adapter;
import com.ixnotix.main.teacher.KaoqinWebviewActivity;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录页面
 */
@ContentView(R.layout.kaoqin_records_list)
public class KaoqinActivity extends MActivity {
	@ViewInject(R.id.textView1)
	private TextView title;
	@ViewInject(R.id.pull_refresh_list) 
	private PullToRefreshListView lv;
	
	private List<MjKaoqinRecords> list;
	private KaoqinRecord_Adapter adapter;
	
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		title.setText(this.getResources().getString(R.string.ckkq));
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				KaoqinActivity.this.finish();
			}
		});
		list = new ArrayList<MjKaoqinRecords>();
		adapter = new KaoqinRecord_Adapter(list,this);
		lv.setAdapter(adapter);
		// The empty view shows while the adapter has no rows.
		lv.setEmptyView(this.findViewById(R.id.empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The position is shifted down by one to index the list, so position 1 reads
				// element 0.
				MjKaoqinRecords ent=list.get(arg2-1);
				// Records whose pic1 equals "" do not open the picture screen.
				if(!"".equals(ent.getPic1())){
					Intent intent=new Intent();	
					intent.putExtra("pic1", ent.getPic1());
					intent.putExtra("pic2", ent.getPic2());
					intent.setClass(KaoqinActivity.this, KaoqinWebviewActivity.class);
					startActivity(intent);
				}
			}
		});
		
		DataLoad(null);
	}
	@Override
	public void DataLoad(int[] typs) {
		// A missing preference gives an empty partyid, which is still sent with the request.
		String partyId= SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.school-platform.example/mobile/UserAction_getKaoqinRecords.action", 
				new String[][]{{"partyid",partyId}}, "KAOQINLIST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if(msg.what==1){
			List<MjKaoqinRecords> lst=JsonUtil.getObjects(data, MjKaoqinRecords.class);
			// Rows are appended without clearing; an empty or failed result leaves the list as it
			// was.
			if(lst!=null&&lst.size()>0){
				list.addAll(lst);
				adapter.notifyDataSetChanged();
			}
		}
		// Called after every response, so any refresh indicator closes.
		lv.onRefreshComplete();
	}
}
