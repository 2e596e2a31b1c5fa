/*
 * Shows the MjHomework items of one MjClass, with a popup to switch classes. Loading runs in two
 * steps through MActivity's LoadData. First a request tagged CLASSLIST fetches the classes; then
 * DisposeMessage picks a class and sends a request tagged HOMEWORK for its items, and the tag in
 * msg.obj tells the two replies apart. The chosen class in mjClass persists across reloads. A
 * local broadcast, the class popup and pulls all reload page 1 of that class, and deletion goes
 * through TeacherController.
 */
package com.ixnotix.main.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.frame.adapter.Xszy_Adapter;
import com.ixnotix.main.SelectPopupWindow;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.index_xszy_list)
public class XszyActivity extends MActivity implements View.OnClickListener {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;

	@ViewInject(R.id.textView1)
	private TextView title;

	private List<MjHomework> list;
	private Xszy_Adapter adapter;

	@ViewInject(R.id.addIV)
	private ImageView addIV;

	/**
	 * The class whose items are listed; it is null until the class list first arrives, and the
	 * HOMEWORK request reads it.
	 */
	private MjClass mjClass;
	private TeacherController contriller;

	private int start = 1;
	/**
	 * Class choices offered by the popup, refreshed from each CLASSLIST reply.
	 */
	private List<MjClass> mjClasses = new ArrayList<MjClass>();

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.jtzy));
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(this);
		findViewById(R.id.iv_class_select).setOnClickListener(this);
		title.setOnClickListener(this);

		addIV.setOnClickListener(this);
		// Built without a callback; the delete call passes its own callback instead.
		contriller = new TeacherController();
		list = new ArrayList<MjHomework>();
		adapter = new Xszy_Adapter(list, this, new Xszy_Adapter.IDelCallback() {
			
			@Override
			public void del(MjHomework data) {
				delete(data);
			}
		});
		mPullRefreshListView.setAdapter(adapter);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Without a chosen class there is nothing to page, so the indicator is closed at
				// once.
				if (mjClass != null) {
					start = 1;
					DataLoad(new int[] { 1 });
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				if (mjClass != null) {
					start++;
					DataLoad(new int[] { 1 });
				} else {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the click position to index list; true opens the existing
				// item, while the add buttons pass false with a new MjHomework.
				MjHomework mjHomework = list.get(position - 1);
				AddXszyActivity.startUI(XszyActivity.this, mjHomework, true);
			}
		});

		DataLoad(null);
		// Registered on the application context and removed in onDestroy through that same
		// context.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(broadcastReceiver, new IntentFilter("com.mjzhq.add.work"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts at page 1 and reloads the class list first, which in turn reloads
		// the items of the chosen class.
		start=1;
		DataLoad(null);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.mjzhq.add.work".equals(action)){
            	//广播接收到之后，发起网络请求
            	start=1;
            	DataLoad(new int[] { 1 });
            }
        }
    };
	

	@Override
	public void DataLoad(int[] data) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		// {1} asks for the items of mjClass, so a class must already be chosen; any other value
		// fetches the class list. The last argument comes back as msg.obj in DisposeMessage.
		if (data != null && data[0] == 1) {
			LoadData("http://www.mjzhq.com/mobile/HomeworkAction_tealist.action", new String[][] {
					{ "partyid", partyId },
					{ "classid", mjClass.getClassid() }, { "start", start + "" } }, "HOMEWORK");
		} else {
			LoadData("http://www.mjzhq.com/mobile/UserAction_getCurrentClass.action",
					new String[][] { { "partyid", partyId } }, "CLASSLIST");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String result) {
		if (msg.what == 1) {
			if ("CLASSLIST".equals(msg.obj)) {
				if (!TextUtils.isEmpty(result)) {
					List<MjClass> mjClss = JsonUtil.getObjects(result, MjClass.class);
					// A null parse keeps the previous class choices, while an empty list clears
					// them.
					if (mjClss != null) {
						mjClasses.clear();
						mjClasses.addAll(mjClss);
					}
					if (mjClss != null && mjClss.size() > 0) {
						// Keeps an earlier choice, so only the first load picks the first class.
						if (mjClass == null) mjClass = mjClss.get(0);
						title.setText(mjClass.getClassname());
						DataLoad(new int[] { 1 });
					}
				}
			} else if ("HOMEWORK".equals(msg.obj)) {
				List<MjHomework> lst = JsonUtil.getObjects(result, MjHomework.class);
				if (lst != null) {
					// Page 1 replaces the rows and later pages append; a null parse changes
					// nothing.
					if (start == 1) {
						list.clear();
					}
					list.addAll(lst);
					adapter.notifyDataSetChanged();
				}
			}
		}

		// Runs for every reply, so the indicator also closes after a CLASSLIST reply or a reply
		// with another what.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.iv_add:
			AddXszyActivity.startUI(this, new MjHomework(), false);
			break;
		case R.id.textView1:
			selectCalss(v);
			break;
		case R.id.iv_class_select:
			selectCalss(v);
			break;
		case R.id.addIV:
			AddXszyActivity.startUI(this, new MjHomework(), false);
			break;
		}
	}

	private void selectCalss(View v) {
		SelectPopupWindow window = new SelectPopupWindow(XszyActivity.this, mjClasses, new SelectPopupWindow.Callback() {

			@Override
			public void select(MjClass cls) {
				// Old rows are cleared before the new class loads, so rows of the previous class
				// are not shown while the new ones arrive.
				start = 1;
				list.clear();
				adapter.notifyDataSetChanged();
				mjClass = cls;
				title.setText(mjClass.getClassname());
				DataLoad(new int[] { 1 });
			}
		});
		window.showAsDropDown(v);
	}
	
	private void delete(final MjHomework data) {
		new ToastDialog(this, "确定删除?需要编辑可点击直接编辑", new ToastDialog.Callback() {

			@Override
			public void ok() {
				showDialog();
				// The adapter's removeData runs only when the controller reports a successful
				// CRUD.D; on error the progress dialog is just closed.
				contriller.deleteHomeWork(data.getId(), new TeacherController.IHomeWorkCallback() {

					@Override
					public void error(String clientmsg) {
						dismissDialog();
					}

					@Override
					public void function(TeacherController.CRUD method, boolean isSuccess) {
						dismissDialog();
						if (isSuccess && TeacherController.CRUD.D == method) {
							adapter.removeData();
						}
					}
				});

			}

			@Override
			public void cancel() {
			}
		}).show();
	}

}
