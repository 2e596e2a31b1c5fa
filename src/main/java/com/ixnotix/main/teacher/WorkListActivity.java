/*
 * Shows a paged list of MjDaily entries in a pull-to-refresh list backed by WorkListAdapter. Pages
 * are fetched through TeacherController, which answers through this activity's CallBack methods
 * getWorkList, error and workOption. Paging uses two fields: requestedPage is the page asked for
 * and start is the last page that arrived, so a failed request leaves start alone. An optional
 * date range, fromDate and toDate, goes with every request, and empty strings mean no range.
 * Adding, editing and deleting entries each end in a reload of page 1.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjDaily;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.adapter.WorkListAdapter;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.List;

@ContentView(R.layout.activity_work)
public class WorkListActivity extends BaseActivity implements View.OnClickListener, TeacherController.CallBack {

	public static void startUI(Context context) {
		Intent intent = new Intent(context, WorkListActivity.class);
		context.startActivity(intent);
	}

	@ViewInject(R.id.worktitle)
	private TextView titleTx;

	@ViewInject(R.id.backButton)
	private View backButton;

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;

	@ViewInject(R.id.iv_serche)
	private ImageView iv_serche;
	
	@ViewInject(R.id.iv_create)
	private ImageView iv_create;
	
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.iv_add)
	private View iv_add;

	private TeacherController teacherContriller;

	private WorkListAdapter adapter;
	
	/**
	 * start is the last page shown, requestedPage the page in flight, and count the page size;
	 * pages are numbered from 1.
	 */
	private int start = 1,count=10,requestedPage=1;

	/**
	 * Empty strings request the unfiltered list; the search dialog fills both with zero-padded
	 * year-month-day text, and tapping tv_time clears them again.
	 */
	private String fromDate = "",toDate="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.iv_add).setOnClickListener(this);
		iv_serche.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		iv_create.setOnClickListener(this);
		init();
	}

	private void init() {
		// The range label stays hidden until a date filter is chosen.
		tv_time.setVisibility(View.GONE);
		// The controller is given this activity, and its results come back through the CallBack
		// methods below.
		teacherContriller = new TeacherController(this);
		adapter = new WorkListAdapter(this, new WorkListAdapter.IDelCallback() {
			
			@Override
			public void del(MjDaily data) {
				// Deletion goes through a confirmation dialog before the controller is called.
				delete(data);
			}
		});
		mPullRefreshListView.setAdapter(adapter);
		
		teacherContriller.getWorkList(start, count, fromDate, toDate);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				start = 1;
				requestedPage = 1;
				teacherContriller.getWorkList(start, count, fromDate, toDate);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last one that arrived, because start only advances
				// in getWorkList: with start at 2 this requests 3, and if that request fails the
				// next pull-up asks for 3 again.
				requestedPage = start + 1;
				teacherContriller.getWorkList(requestedPage, count, fromDate, toDate);
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one from the click position to reach the adapter index; request code
				// 2000 marks an edit, so onActivityResult reloads.
				AddWorkActivity.startUI(WorkListActivity.this, adapter.getItem(position - 1),2000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.iv_add:
			// Request code 1000 marks a new entry.
			AddWorkActivity.startUI(this, new MjDaily(),1000);
			break;
		case R.id.iv_serche:
			Calendar c = Calendar.getInstance();
			new DoubleDatePickerDialog(this, 0, new DoubleDatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker,
						int endYear, int endMonthOfYear, int endDayOfMonth) {
					start = 1;
					// 开始选择日期
					requestedPage = 1;
					// DatePicker months are zero-based, hence the +1, so month index 2 is written
					// as 03. Paging restarts at page 1 and the old rows are cleared so that
					// filtered results are not mixed with them.
					fromDate = String.format("%04d-%02d-%02d", startYear, startMonthOfYear+1, startDayOfMonth);
					// 结束选择日期
					toDate = String.format("%04d-%02d-%02d", endYear, endMonthOfYear+1, endDayOfMonth);
					teacherContriller.getWorkList(start, count, fromDate, toDate);
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(fromDate+ "~" + toDate);
					adapter.clear();
					
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true).show();
			break;
		case R.id.tv_time:
			// Tapping the shown range removes the filter and reloads page 1 without a range.
			start = 1;
			requestedPage = 1;
			fromDate = "";
			toDate = "";
			teacherContriller.getWorkList(start, count, fromDate, toDate);
			tv_time.setVisibility(View.GONE);
			adapter.clear();
			break;
		case R.id.iv_create:
			AddWorkActivity.startUI(this, new MjDaily(),1000);
			break;
		}
	}

	@Override
	public void getWorkList(List<MjDaily> data) {
		// Only a successful response commits requestedPage as the current page. The flag tells the
		// adapter whether this result is a follow-on page rather than page 1.
		start = requestedPage;
		adapter.update(start != 1, data);
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void error() {
		// start is not touched, so the next pull-up retries the same page.
		mPullRefreshListView.onRefreshComplete();
		dismissDialog();
	}

	@Override
	public void workOption(String option, Boolean result) {
		dismissDialog();
		// Only a delete triggers a reload of page 1; other options just close the progress dialog.
		if ("delete".equals(option)) {
			start = 1;
			requestedPage = 1;
			teacherContriller.getWorkList(start, count, fromDate, toDate);
		}
	}
	
	private void delete(final MjDaily mjDaily) {
		new ToastDialog(this, "删除之后无法补发,需要编辑可点击直接编辑", new ToastDialog.Callback() {

			@Override
			public void ok() {
				showDialog();
				teacherContriller.workOption(mjDaily, "delete");
			}

			@Override
			public void cancel() {
			}
		}).show();
	}

	@Override
	protected void onResume() {
		// Each return to the screen reloads page 1 with the current date range.
		start = 1;
		requestedPage = 1;
		teacherContriller.getWorkList(start, count, fromDate, toDate);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the new-entry (1000) and edit (2000) results reload page 1 when the child reports
		// RESULT_OK; any other result leaves the list as it is.
		if(resultCode==RESULT_OK){
		switch (requestCode) {
		case 1000:
			start = 1;
			requestedPage = 1;
			teacherContriller.getWorkList(start, count, fromDate, toDate);
			break;
		case 2000:
			start = 1;
			requestedPage = 1;
			teacherContriller.getWorkList(start, count, fromDate, toDate);
			break;

		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
