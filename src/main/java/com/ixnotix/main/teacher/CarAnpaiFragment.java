/*
 * Shows a paged, pull-to-refresh list of cars from TeacherController.getCarAnpaiList, ten rows per
 * page, with empty description and plostion filters. init wires the adapter and listeners once the
 * view is injected, then loads page 1. Pull-down resets start to 1 and pull-up advances it; each
 * request's callback either fills the adapter or steps start back on failure. A row tap opens
 * CarManagerDetailActivity for that item, and the adapter's row buttons go through
 * delclickListener.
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

public class CarAnpaiFragment extends BaseFragment {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullToRefreshListView;
    private CarapplayAdapter adapter;
    /**
     * 1-based number of the last page requested. Pull-down sets it to 1, pull-up increments it
     * before the request, and a failed later page steps it back.
     */
    private int start = 1;
    private TeacherController teacherController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carmanager_anpailist, container, false);
        // Fields marked @ViewInject are only filled by this call, so init must run after it, which
        // onViewCreated ensures.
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
            @SuppressWarnings("unchecked")
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                showDialog();
                getData(start, 10, "", "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start++;
                showDialog();
                getData(start, 10, "", "");
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The refreshable list counts one row ahead of the adapter's items, so list
                // position 1 maps to adapter item 0.
                CarManagerDetailActivity.startUI(getActivity(), adapter.getItem(arg2 - 1), false);
            }
        });
        showDialog();
        getData(start, 10, "", "");
    }


    /**
     * 车辆安排List
     *
     * @param start
     * @param pageSize
     * @param description
     * @param plostion
     */
    private void getData(final int start, int pageSize, String description, String plostion) {
        teacherController.getCarAnpaiList(start, pageSize, description, plostion, new TeacherController.CarManagerCallBack<List<MjCar>>() {

            @Override
            public void success(List<MjCar> t) {
                dismissDialog();
                // Page 1 passes false to setData and later pages pass true, which lets the adapter
                // tell a fresh load from a further page.
                if (start == 1)
                    adapter.setData(t, false);
                else
                    adapter.setData(t, true);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String error) {
                dismissDialog();
                // Steps back only when this was a later page and no newer pull has changed the
                // field. A failed page 3 with start still 3 leaves start at 2, so the next pull-up
                // asks for page 3 again. If a pull-down has set start to 1 meanwhile, it stays 1.
                if (start > 1 && CarAnpaiFragment.this.start == start)
                    CarAnpaiFragment.this.start--;
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void delLeave(String id) {
    }

    private View.OnClickListener delclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button's tag must hold the row index. String.valueOf turns a null tag into
            // "null", which Integer.valueOf rejects with NumberFormatException.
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
}
