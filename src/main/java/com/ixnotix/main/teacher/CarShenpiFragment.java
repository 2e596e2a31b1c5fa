/*
 * Lists vehicle requests awaiting approval in a pull-to-refresh list, loading ten per page through
 * TeacherController.getCarShenpiList. Both refresh directions share the page counter start:
 * pulling down resets it to 1, and pulling up increments it. getData's callback passes a different
 * setData flag for page 1 than for later pages, and it rolls the counter back when a later page
 * fails. Tapping a row opens CarManagerDetailActivity with the approval row shown.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjCar;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.CarapplayAdapter;
import com.view.annotation.ViewInject;

import java.util.List;

public class CarShenpiFragment extends BaseFragment {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;

	private TeacherController teacherController;

	private CarapplayAdapter adapter;
	/**
	 * 1-based number of the last page requested.
	 */
	private int start = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_carmanager_applylist, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {
		teacherController = new TeacherController();
		adapter = new CarapplayAdapter(getActivity(), delclickListener, false);
		mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				CarShenpiFragment.this.start = 1;
				showDialog();
				getData(CarShenpiFragment.this.start, 10, "","");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				CarShenpiFragment.this.start++;
				showDialog();
				getData(CarShenpiFragment.this.start, 10,"","");

			}
		});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// the list's first row is the pull-to-refresh header
				CarManagerDetailActivity.startUI(getActivity(), adapter.getItem(arg2 - 1), true);
				
			}
		});

		showDialog();
		getData(start, 10,"","");
	}

	/**
	 * The start parameter is the page requested and is captured by the callback. fail compares it
	 * with the field, so a failed load-more steps the counter back only if no later request has
	 * moved it. For example, at page 3 a failed pull-up for page 4 restores start to 3. title and
	 * area are passed through unchanged, and every caller here passes empty strings.
	 */
	private void getData(final int start, int pageSize, String title, String area) {
		teacherController.getCarShenpiList(start, pageSize, title, area,new TeacherController.CarManagerCallBack<List<MjCar>>() {

			@Override
			public void success(List<MjCar> t) {
				dismissDialog();
				// setData's second argument is false for page 1 and true for every later page.
				if (start == 1) {
					adapter.setData(t, false);
				} else {
					adapter.setData(t, true);
				}
				// Called on both success and failure so the pull indicator always stops.
				mPullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void fail(String error) {
				dismissDialog();
				if (start > 1 && CarShenpiFragment.this.start == start) {
					CarShenpiFragment.this.start = start - 1;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private View.OnClickListener delclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view's tag must be an integer row position once turned into a string;
			// any other tag throws NumberFormatException.
			final int position = Integer.valueOf(String.valueOf(v.getTag()));
			new ToastDialog(getActivity(), "确定删除请假申请", new ToastDialog.Callback() {

				@Override
				public void ok() {
					delLeave(adapter.getItem(position).getId());
				}

				@Override
				public void cancel() {

				}
			}).show();

		}
	};

	private void delLeave(String id) {
	}

}
