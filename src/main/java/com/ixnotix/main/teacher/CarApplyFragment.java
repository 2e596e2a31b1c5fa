/*
 * Lists car applications from TeacherController.getCarApplyList, ten rows at a time, filtered by
 * the text of the queryTitle and queryCity fields. Pull-down, every edit of either field and a
 * successful delete reload page 1, while pull-up requests the next page. Each request takes a
 * sequence number from requestSeq, so only the newest reply fills the adapter or rolls back start.
 * Deletion goes from a row button through a confirmation dialog to deleteCarapply, whose JSON
 * reply decides whether to reload.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CarApplyFragment extends BaseFragment {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.query_title)
    private EditText queryTitle;
    @ViewInject(R.id.query_city)
    private EditText queryCity;
    private CarapplayAdapter adapter;
    /**
     * 1-based page last requested. The refresh, filter and delete paths all reset it to 1, and it
     * moves back by one when the newest request for a later page fails.
     */
    private int start = 1;
    /**
     * Counter bumped by every getData call. A callback acts on the list only if its captured
     * number still equals this value.
     */
    private int requestSeq;
    private TeacherController teacherController;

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
        adapter = new CarapplayAdapter(getActivity(), delclickListener, true);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                showDialog();
                // Both filters are read at request time, so paging keeps whatever title and city
                // text is currently entered.
                getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start++;
                showDialog();
                getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
            }
        });

        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CarManagerDetailActivity.startUI(getActivity(), adapter.getItem(arg2 - 1), false);
            }
        });
        showDialog();
        getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
        queryTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // This fires after every single edit, so typing three characters sends three
                // page-1 requests. The sequence check in getData keeps only the last one's result.
                showDialog();
                start = 1;
                getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
            }
        });

        queryCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                showDialog();
                start = 1;
                getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
            }
        });
    }


    /**
     * 车辆申请List
     *
     * @param start
     * @param pageSize
     * @param description
     * @param plostion
     */
    private void getData(final int start, int pageSize, String description, String plostion) {
        final int seq = ++requestSeq;
        // The callback checks the request's own start parameter, not the field, so a slow response
        // is classified by the page it asked for. A reply to an older request than the latest is
        // dropped; the latest one's outcome closes the refresh indicator.
        teacherController.getCarApplyList(start, pageSize, description, plostion, new TeacherController.CarManagerCallBack<List<MjCar>>() {

            @Override
            public void success(List<MjCar> t) {
                dismissDialog();
                // A stale reply still dismisses the dialog but leaves the adapter and the refresh
                // indicator to the newest request. With requests 5 and 6 in flight, a late success
                // for 5 is ignored.
                if (seq != requestSeq)
                    return;
                if (start == 1)
                    adapter.setData(t, false);
                else
                    adapter.setData(t, true);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String error) {
                dismissDialog();
                mPullToRefreshListView.onRefreshComplete();
                // Only the newest request may move the page back, and only to its own start minus
                // one. If page 4 fails, the field becomes 3; a failed page 1 or an outdated reply
                // leaves it alone.
                if (seq == requestSeq && start > 1)
                    CarApplyFragment.this.start = start - 1;
            }
        });
    }

    /**
     * 删除车辆申请
     *
     * @param id
     */
    private void delLeave(String id) {
        teacherController.deleteCarapply(id, new TeacherController.CarManagerCallBack<String>() {

            @Override
            public void success(String t) {
                try {
                    // The reply body is parsed as JSON, and its boolean success key decides the
                    // outcome. A body that is not JSON, or lacks that boolean, throws
                    // JSONException. That exception is only printed, so no toast appears.
                    JSONObject object = new JSONObject(t);
                    if (object.getBoolean("success")) {
                        showToast("删除成功");
                        // After a delete, the list reloads from page 1 with the current filters
                        // rather than keeping the pages already loaded.
                        start = 1;
                        getData(start, 10, queryTitle.getText().toString(), queryCity.getText().toString());
                    } else
                        showToast("删除失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String error) {
                showToast("删除失败");
            }
        });
    }

    private View.OnClickListener delclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag must hold the row's adapter index. It is read when the button is tapped, but
            // the item is looked up only when ok runs.
            final int position = Integer.valueOf(String.valueOf(v.getTag()));
            new ToastDialog(getActivity(), "确定删除申请", new ToastDialog.Callback() {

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
