/*
 * Lists the current user's leave requests in a paged pull-to-refresh list. The `start` page number
 * is shared by the refresh callbacks, the broadcast receiver and getData. Pulling down or
 * receiving the refresh broadcast reloads from page 1; pulling up appends the next page. Tapping a
 * row opens a read-only detail screen. Each row's delete control asks for confirmation, deletes
 * the leave on the server, then removes it locally.
 */
package com.ixnotix.main.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixnotix.bean.MJLeave;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.main.teacher.adapter.LeaveAdapter;
import com.view.annotation.ViewInject;

import java.util.List;

public class LeaveMyFragment extends BaseFragment {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;
    private LeaveAdapter adapter;
    private TeacherController teacherController;
    /**
     * One-based page number. Page 1 replaces the adapter data; any higher page is appended.
     */
    private int start = 1;


    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired so the
     * receiver is neither leaked nor unregistered twice.
     */
    LeaveBroadcastReceiver myReceiver = new LeaveBroadcastReceiver();

    public class LeaveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //消息的通知
            if ("com.mjzhq.leavemanager".equals(action)) {
                // Resetting to page 1 makes getData replace the list instead of appending to it.
                start = 1;
                getData();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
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
        adapter = new LeaveAdapter(getActivity(), delclickListener);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. getData steps it back on failure, so
                // the next pull retries the same page.
                start++;
                getData();
            }
        });
        //列表事件
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List positions are offset by one from adapter indices, so the row at position 1
                // is adapter item 0. Passing false opens the detail screen without review
                // controls.
                LeaveApprovalActivity.startUI(LeaveMyFragment.this.getContext(),adapter.getItem(arg2 -1),false);
            }
        });
        getData();
    }

    private void getData() {
        teacherController.getLeaveList(start, new TeacherController.IReaveCallback<List<MJLeave>>() {
            @Override
            public void success(List<MJLeave> t) {
                // For example, after two pull-ups start is 3, so the result is appended. A
                // pull-down resets start to 1, so the result replaces everything.
                if (start == 1) {
                    adapter.setData(t, false);
                } else {
                    adapter.setData(t, true);
                }
                // Called on both success and failure so the refresh indicator always stops.
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String error) {
                // Page 1 is never decremented, so start stays at 1 or above.
                if (start > 1) {
                    start--;
                }
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private View.OnClickListener delclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // The row's tag must have an integer string form: the adapter index of that row. The
            // index is captured now and read again when the user confirms.
            final int position = Integer.valueOf(String.valueOf(arg0.getTag()));
            new ToastDialog(getActivity(), "确定删除请假申请", new ToastDialog.Callback() {
                @Override
                public void ok() {
                    MJLeave leave = adapter.getItem(position);
                    // Deletion happens only after the user confirms; cancel does nothing.
                    delLeave(leave.getId());
                }

                @Override
                public void cancel() {
                }
            }).show();
        }
    };

    //删除请假
    public void delLeave(final String id) {
        showDialog();
        teacherController.delLeave(id, new TeacherController.IReaveCallback<Boolean>() {
            @Override
            public void success(Boolean t) {
                dismissDialog();
                // On success the row is removed locally by id, with no reload.
                adapter.removeLeave(id);
            }

            @Override
            public void fail(String error) {
                dismissDialog();
                showToast("删除失败");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mjzhq.leavemanager");
        // Registered in onCreate rather than when the view is created, so the receiver stays
        // active from creation until onDestroy.
        getContext().registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            getContext().unregisterReceiver(myReceiver);
        }
    }

}
