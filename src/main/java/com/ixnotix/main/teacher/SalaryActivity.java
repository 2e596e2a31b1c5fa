/*
 * Shows a teacher's salary records as a pull-to-refresh list, paged ten rows at a time and
 * optionally narrowed to a date range. Every load goes through TeacherController.getSalaryList,
 * whose controller is built with this activity as its SalaryCallBack. getSalaryList and error
 * below close the progress dialog and end the refresh. start, requestedPage, fromDate and toDate
 * are shared by the pull handlers, the date picker and the clear-filter tap, and each reset path
 * sets both page counters back to 1 before reloading.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjSalary;
import com.ixnotix.bean.MjSalaryOthers;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.controller.TeacherController.SalaryCallBack;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.adapter.SalaryListAdapter;
import com.ixnotix.main.teacher.DoubleDatePickerDialog.OnDateSetListener;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.Calendar;
import java.util.List;

/**
 * Paged list of salary records, optionally filtered by a date range. Pages are 1-based and hold 10
 * rows each; start is the last page loaded successfully and requestedPage is the page being requested.
 */
@ContentView(R.layout.activity_salary)
public class SalaryActivity extends BaseActivity implements OnClickListener, SalaryCallBack {
	@ViewInject(R.id.backButton)
	private TextView backButton;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.iv_serche)
	private ImageView searchView;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	private SalaryListAdapter salaryListAdapter;

	private TeacherController teacherContriller;
	/**
	 * Last page confirmed by a successful response; only the getSalaryList callback and the reset
	 * paths write it.
	 */
	private int start = 1;
	/**
	 * Page size sent with every request.
	 */
	private int count = 10;
	private int requestedPage = 1;
	/**
	 * Both dates stay empty until a range is picked, and the clear-filter tap empties them again.
	 */
	private String fromDate = "";
	private String toDate = "";

	/**
	 * Takes no extras because init loads the first page with no date range.
	 */
	public static void startUI(Context context) {
		Intent intent = new Intent(context, SalaryActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Wires the click targets, adapter and controller, then issues the first page request.
	 */
	private void init() {
		backButton.setOnClickListener(this);
		searchView.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		salaryListAdapter = new SalaryListAdapter(this);
		mPullToRefreshListView.setAdapter(salaryListAdapter);
		teacherContriller = new TeacherController(this);
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 but keeps the current date range.
				start = 1;
				requestedPage = 1;
				showDialog();
				teacherContriller.getSalaryList(start, count, fromDate, toDate);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the requested page is advanced here. start moves to requestedPage in getSalaryList,
				// so a failed pull-up leaves start alone and the next pull asks for the same page
				// again.
				requestedPage = start + 1;
				showDialog();
				teacherContriller.getSalaryList(requestedPage, count, fromDate, toDate);

			}
		});
		showDialog();
		teacherContriller.getSalaryList(start, count, fromDate, toDate);
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refresh list counts one row ahead of the adapter, so position - 1 gives the
				// adapter item: tapping the first salary row yields position 1 and item 0. The
				// whole record is passed on so the detail screen can draw it without another
				// fetch.
				SalaryDetailActivity.startUI(SalaryActivity.this, salaryListAdapter.getItem(position - 1).getId(),salaryListAdapter.getItem(position-1));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.iv_serche:

			Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
			// Picks a start and an end date in one dialog, both starting at today.
			new DoubleDatePickerDialog(this, 0, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
					// A new range clears the loaded rows and restarts at page 1, so rows from the
					// old range are not mixed in.
					start = 1;
					requestedPage = 1;
					salaryListAdapter.clear();
					// DatePicker months are 0-based, hence the +1.
					fromDate = String.format("%04d-%02d-%02d", startYear, startMonthOfYear + 1, startDayOfMonth);
					toDate = String.format("%04d-%02d-%02d", endYear, endMonthOfYear + 1, endDayOfMonth);
					showDialog();
					teacherContriller.getSalaryList(start, count, fromDate, toDate);
					// The label shows the active range and is also the tap target that clears it.
					tv_time.setVisibility(View.VISIBLE);
					tv_time.setText(fromDate + "~" + toDate);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true).show();
			break;
		case R.id.tv_time:
			// Tapping the range label drops the filter: empty dates, cleared list, page 1
			// reloaded, label hidden.
			start = 1;
			requestedPage = 1;
			fromDate = "";
			toDate = "";
			salaryListAdapter.clear();
			showDialog();
			teacherContriller.getSalaryList(start, count, fromDate, toDate);
			tv_time.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void getSalaryList(List<MjSalary> data) {
		dismissDialog();
		// Only now does the requested page become current, e.g. a pull-up from page 2 requests 3
		// and start becomes 3 here.
		this.start = requestedPage;
		// The flag is false only for page 1, so the adapter can tell a fresh first page from a
		// later one.
		salaryListAdapter.update(start != 1, data);
		// An empty result on any page shows a toast and also a dialog asking for a different date
		// range; the dialog's callbacks are empty.
		if (data.size() == 0) {
			showToast("未查询到相关内容");
			new ToastDialog(SalaryActivity.this, "未查询到相关内容,请调整日期范围", new ToastDialog.Callback() {

				@Override
				public void ok() {
				}

				@Override
				public void cancel() {
				}
			}).show();
		}
		// Ends the refresh animation, which error also does.
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void error() {
		dismissDialog();
		mPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void getSalaryOther(List<MjSalaryOthers> data) {
	}
}
