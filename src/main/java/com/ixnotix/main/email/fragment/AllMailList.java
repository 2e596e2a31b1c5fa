/*
 * Shows received mail in a pull-to-refresh list, loaded page by page with a one-based start
 * counter. init builds the adapter with a delete callback that first asks for confirmation. It
 * then sets the refresh, click and long-click listeners and loads page 1. DataLoad sends partyid
 * and start to the receiver-list URL through MFragment.LoadData. DisposeMessage parses the reply
 * into the adapter and rolls start back when a later page is empty. Deleting goes through
 * EmailController, and the row is removed only when the server reports success.
 */
package com.ixnotix.main.email.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjEmailReceiver;
import com.ixnotix.controller.CallbackFractory;
import com.ixnotix.controller.EmailController;
import com.ixnotix.frame.activity.MFragment;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.frame.adapter.RecevierEmail_Adapter;
import com.ixnotix.main.email.ReceiverDetail;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ViewInject;

import java.util.List;

public class AllMailList extends MFragment {
	
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	private RecevierEmail_Adapter adapter;
	/**
	 * Page number sent as "start". Pull-down resets it to 1, pull-up increments it before the
	 * request, and DisposeMessage undoes that increment when the page comes back empty.
	 */
	private int start = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater.inflate(R.layout.fragment_list, container, false);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	public void init()
	{
		adapter = new RecevierEmail_Adapter(getActivity(), new RecevierEmail_Adapter.DelCallback() {

			@Override
			public void del(final int position) {
				 new ToastDialog(getActivity(), "确定删除邮件", new ToastDialog.Callback() {
					
					@Override
					public void ok() {
						delMjEmailReceiver(position);
					}
					
					@Override
					public void cancel() {
						
					}
				}).show();
			}
		});
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start = 1;
				DataLoad(null);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				start++;
				int typs[] = {1};
				DataLoad(typs);
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of adapter indexes because the refresh header
				// occupies position 0; tapping the first mail gives position 1, which is item 0.
				MjEmailReceiver ent = adapter.getItem(position - 1);
				// The mail is marked read locally before opening. Removing it and re-inserting it
				// at the same index keeps its place while the adapter redraws it.
				ent.setIsread("1");
				adapter.getData().remove(ent);
				adapter.getData().add(position - 1, ent);
				adapter.notifyDataSetChanged();
				//进行点击操作
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ReceiverDetail.class);
				startActivity(intent);
			}
		});
		
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press toggles the adapter's edit mode; returning true consumes the press,
				// so onItemClick does not also fire.
				adapter.changeEdit();
				return true;
			}
		});
		DataLoad(null);
	}
	
	@Override
	public void DataLoad(int[] typs) {
		// Falls back to an empty partyid when none is stored.
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.school-app.example/mobile/EmailAction_receiverList.action", new String[][]{{"partyid", partyId},
											   {"start", start+""}});
	}
	
	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only a what of 1 is parsed; any other value just ends the refresh below.
		if(msg.what == 1)
		{
			List<MjEmailReceiver> emails = JsonUtil.getObjects(data, MjEmailReceiver.class);
			// Page 1 is always applied, even when empty, so an empty inbox clears the list. A
			// later page is applied only if it has rows; for example, an empty page 3 sets start
			// back to 2, so the next pull-up asks for page 3 again.
			if(emails != null && (emails.size() > 0 || start == 1))
			{
				// The flag is false for page 1 and true for later pages.
				adapter.setData(emails, start == 1 ? false : true);
			}
			else if(start > 1)
			{
				start--;
			}
		}
		// Runs for every reply, including failures, so the refresh indicator never stays spinning.
		mPullRefreshListView.onRefreshComplete();
	}
	
	private void delMjEmailReceiver(final int position)
	{
		// position is the adapter index from the row's delete control, and the same index is
		// removed from the adapter's data on success.
		new EmailController().delReceiverEmail(adapter.getItem(position), new CallbackFractory.Callback<Boolean>() {
			@Override
			public void onSuccess(Boolean t) {
				closeLoad();
				// A false result means the server refused, so the row is kept and a failure
				// message is shown.
				if(t)
				{
					adapter.getData().remove(position);
					adapter.notifyDataSetChanged();
				}
				else
				{
					showMessage("删除失败");
				}
			}
			@Override
			public void onFial(String error) {
				// The loading indicator opened in onStart is closed on both outcomes before the
				// message appears.
				closeLoad();
				showMessage("删除失败");
			}
			@Override
			public void onStart() {
				showLoad();
			}
		});
	}
}
