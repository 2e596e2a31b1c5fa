/*
 * Shows a paged, pull-to-refresh list of classroom summaries for the parent whose id is stored
 * under "partyid" in shared preferences. Create sets up the list and loads page 1. Each pull
 * changes the shared page counter start and calls DataLoad, and the response comes back through
 * DisposeMessage. DisposeMessage replaces the list on page 1, appends on later pages, and steps
 * start back when a later page brings nothing. Tapping a row passes that summary to
 * ClassroomDetail.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.Msg_ParentSummary;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.ClassRoom_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂列表页面
 */
@ContentView(R.layout.list)
public class ClassroomActivity extends MActivity {

	@ViewInject(R.id.textView1)
	private TextView title;

	@ViewInject(R.id.pull_refresh_list) 
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Backing list shared with the adapter; it is changed only in DisposeMessage, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private List<Msg_ParentSummary> list;
	private ClassRoom_Adapter adapter;
	
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		title.setText(this.getResources().getString(R.string.ktzj));
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClassroomActivity.this.finish();
			}
		});
		list = new ArrayList<Msg_ParentSummary>();
		adapter = new ClassRoom_Adapter(list,this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				start=1;
				DataLoad(null);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				start++;
				DataLoad(null);
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The click position is one ahead of the list index here, so position 1 reads
				// element 0.
				Msg_ParentSummary ent=list.get(arg2-1);
				Intent intent=new Intent();	
				Bundle bundle = new Bundle();  						
				bundle.putSerializable("ent", ent);  			
				intent.putExtras(bundle);  		
				intent.setClass(ClassroomActivity.this, ClassroomDetail.class);
				startActivity(intent);
			}
			
		});
		DataLoad(null);
	}
	
	/**
	 * Page number sent as "start", counted from 1; pull-down resets it, pull-up advances it, and
	 * DisposeMessage undoes an advance that brought no rows.
	 */
	private int start=1;		//开始行数
	
	@Override
	public void DataLoad(int[] typs) {
		// A missing preference gives an empty partyid, which is still sent with the request.
		String partyId= SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.school-platform.example/mobile/ClassroomSummaryAction_plist.action", 
				new String[][]{{"partyid",partyId},{"start",start+""}}, 
				"PLIST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if(msg.what==1){
			List<Msg_ParentSummary> lst=JsonUtil.getObjects(data, Msg_ParentSummary.class);
			// An empty result is accepted only on page 1, where it empties the list; for example,
			// if start is 3 and the page returns no rows, start goes back to 2 so the next pull-up
			// asks for page 3 again.
			if(lst!=null&&(lst.size()>0||start==1)){
				if(start==1){
					list.clear();
				}
				list.addAll(lst);
				adapter.notifyDataSetChanged();
			}else if(start>1){
				start--;
			}
		}else if(start>1){
			start--;
		}
		// Runs on every outcome, so the refresh indicator always closes.
		mPullRefreshListView.onRefreshComplete();
	}

}
