/*
 * Lists leave requests awaiting this teacher's approval in a pull-to-refresh list, loaded page by
 * page. The page number in start is shared by the pulls, the reload broadcast and the load
 * callbacks. Pulling down or a broadcast resets it to 1, pulling up advances it, and a failed load
 * steps it back. The protected hooks choose the adapter, broadcast action, review rights, paging
 * and data source, so a subclass can reuse the whole screen.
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
import com.ixnotix.main.teacher.adapter.AbstractAdapter;
import com.ixnotix.main.teacher.adapter.LeaveAuditAdapter;
import com.view.annotation.ViewInject;

import java.util.List;

/**
 * 待我审批的请假
 */
public class LeaveAuditFragment extends BaseFragment {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;
    private AbstractAdapter<MJLeave, ?> adapter;
    /**
     * Page number of the next load; it starts at 1.
     */
    private int start = 1;

    /**
     * Any broadcast of reloadAction() reloads from the first page, so the list picks up changes
     * made elsewhere.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            start = 1;
            getData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start++;
                getData();
            }
        });
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list counts its header row in position, so one is subtracted to
                // reach the adapter index.
                LeaveApprovalActivity.startUI(getActivity(), adapter.getItem(position - 1), canReview());
            }
        });
        // The receiver is registered here and unregistered in onDestroyView, so each created view
        // holds one registration.
        getActivity().registerReceiver(myReceiver, new IntentFilter(reloadAction()));
        getData();
    }

    private void getData() {
        load(start, new TeacherController.IReaveCallback<List<MJLeave>>() {
            @Override
            public void success(List<MJLeave> t) {
                // Rows are appended only for a later page of a paged list; page 1, or any load
                // when paged() is false, replaces them. For example, pulling up from page 1 sets
                // start to 2 and appends.
                adapter.setData(t, paged() && start != 1);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String error) {
                // Undoes the pull-up increment so the next pull asks for the same page again; page
                // 1 stays 1.
                if (start > 1) start--;
                // Called on the failure path as well, so the refresh indicator stops either way.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    protected AbstractAdapter<MJLeave, ?> createAdapter() {
        return new LeaveAuditAdapter(getActivity());
    }

    protected String reloadAction() {
        return "com.mjzhq.leaveauditmanager";
    }

    /** Whether the detail offers approve, reject and forward. */
    protected boolean canReview() {
        return true;
    }

    /** Whether a load adds a page to the rows or brings the whole list. */
    protected boolean paged() {
        return true;
    }

    protected void load(int start, TeacherController.IReaveCallback<List<MJLeave>> callback) {
        new TeacherController().getReviewList(start, callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(myReceiver);
    }
}
