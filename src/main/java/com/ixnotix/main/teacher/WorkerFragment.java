/*
 * Lists MjTask items of one category, given by the type argument, in a pull-to-refresh list. Pages
 * come from the task list endpoint through MFragment's LoadData, and the reply arrives in
 * DisposeMessage. The shared list is both the adapter's data and the source for item clicks, and
 * start tracks the page to request. Tapping an item opens GzrwDetail with the item and its type,
 * and coming back reloads page 1.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.frame.activity.MFragment;
import com.ixnotix.frame.adapter.Task_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @note 管理任务
 * @see {@link MFragment}
 *
 */
public class WorkerFragment extends MFragment {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	private List<MjTask> list = new ArrayList<MjTask>();
	private Task_Adapter adapter;
	private int start = 1;//起始
	private String type ="0";//状态
	/**
	 * Stays false until the first onResume, so the load from onViewCreated is not repeated; after
	 * that every resume reloads page 1.
	 */
	private Boolean FirstIn = false;
	/**
	 * onViewCreated reads the type back from the arguments without a check, so create instances
	 * through this method.
	 */
	public static Fragment statUI(String type){
		Fragment fragment = new WorkerFragment();
		Bundle b = new Bundle();
		b.putString("type", type);
		fragment.setArguments(b);
		return fragment;
	}
	/**
	 * 初始化界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		ViewUtils.inject(this, view);
		return view;
	}
	
	/**
	 * 数据加载
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		type = getArguments().getString("type");
		adapter = new Task_Adapter(list,getActivity()); 
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				start=1;
				DataLoad(null);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// start is raised before the request, and DisposeMessage lowers it again if that
				// page comes back empty.
				start++;
				DataLoad(null);
			}
		});
		

		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()  
        {  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)  
            {  
            	// Subtracts one from the click position to reach the index in list.
            	MjTask ent = list.get(position-1);
                Intent intent = new Intent();
        		Bundle bundle = new Bundle();
        		bundle.putSerializable("ent", ent);
        		bundle.putString("type", type);
        		intent.putExtras(bundle);
        		intent.setClass(getActivity(), GzrwDetail.class);
        		startActivity(intent);
        		FirstIn=true;
            }  
        });
		DataLoad(null);
	}
	
	@Override
	public void DataLoad(int[] param) {
		String schno = SharedPreferencesUtils.getInstance().getString("schoolId","");
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		// A param of {1} asks for status 1; type "1" sends the type as both id and status; any
		// other type sends it only as id.
		if(param!=null&&param[0]==1){
			LoadData("http://www.mjzhq.com/mobile/TaskAction_tasklist.action", new String[][]
					{{"partyid",partyId},{"schno",schno},{"start",start+""},{"status","1"},{"id",type}});
		}
		else if(type.equals("1")){
			LoadData("http://www.mjzhq.com/mobile/TaskAction_tasklist.action", new String[][]
					{{"partyid",partyId},{"schno",schno},{"start",start+""},{"id",type},{"status",type}});
		}else{
			LoadData("http://www.mjzhq.com/mobile/TaskAction_tasklist.action", new String[][]
					{{"partyid",partyId},{"schno",schno},{"start",start+""},{"id",type}});
		}
	}
	
	@Override
	public void onResume() {
		if(FirstIn){
			start=1;
			DataLoad(null);
		}
		FirstIn=true;//返回时（如新建任务后）重新加载
		super.onResume();
	}

	@Override
	public void DisposeMessage(Message msg, String result) {
		// Only replies with what equal to 1 are handled; other replies leave the list and the
		// refresh indicator as they are.
		if (msg.what == 1) {
			List<MjTask> lst = JsonUtil.getObjects(result, MjTask.class);
			if (lst != null && lst.size() > 0) {
				adapter.setType(type);
				// Page 1 replaces the rows, and later pages are appended.
				if(start==1){
					list.clear();
				}
				list.addAll(lst);
				adapter.notifyDataSetChanged();
			}else{
				// an empty later page keeps the items already shown
				if(start==1){
					// An empty first page empties the list.
					list.clear();
				}else{
					// Steps back so the next pull-up asks for the same page again: if page 3 comes
					// back empty, start returns to 2 and the next pull-up requests 3.
					start--;
				}
				adapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onRefreshComplete();
		}

	}
}
