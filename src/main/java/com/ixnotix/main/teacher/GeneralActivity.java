/*
 * Lists repair requests for the stored party and school, page by page, in a pull-to-refresh list.
 * init binds the adapter to the shared list field and installs the pull and click handlers. Every
 * load goes through DataLoad, which posts the page number held in start and then replaces or
 * appends rows when the reply arrives. onResume reloads from page one, so the list is refreshed
 * each time the fragment comes back into view.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnotix.R;
import com.ixnotix.bean.BaseFragment;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.main.teacher.adapter.GeneralAdapter;
import com.ixnotix.utils.AsyncHttpClientUtils;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.Method;
import com.ixnotix.utils.StringUtils;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@ContentView(R.layout.activity_general)
public class GeneralActivity extends BaseFragment {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView; // 下拉刷新

    @ViewInject(R.id.iv_add)
    private ImageView iv_add;// 添加

    private GeneralAdapter adapter; // 适配对象

    /**
     * Page number sent to the server, counted from 1. Pull-up raises it before the request, and a
     * failed request lowers it again.
     */
    private int start = 1;
    private List<MjGeneral> list=new ArrayList<MjGeneral>();  //列表数据源
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_general, container, false);
        // Injection is given the inflated view, because the fields live inside it rather than in
        // an Activity.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * 初始化数据
     */
    public void init() {
        adapter = new GeneralAdapter(list, getActivity());
        mPullRefreshListView.setAdapter(adapter); // 设置adapter
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and clearing first makes stale rows disappear even if the
                // request then fails.
                start = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                DataLoad(); // 数据请求
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = start + 1;
                DataLoad(); // 数据请求
            }
        });

        //列表选择事件
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            
                // Positions from the pull-to-refresh list run one ahead of the data, so arg2 - 1
                // is the adapter index.
                GenearlApplyDetailActivity.startUI(getActivity(), adapter.getItem(arg2 - 1), false);
                
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GenearlAddActivity.startUI(getActivity(), 1000);
            }
        });
    }

    /**
     * 数据请求
     */
    public void DataLoad() {
        showDialog();
        RequestParams requestParams = new RequestParams();
        // Party and school ids come from shared preferences, with empty strings as defaults.
        requestParams.add("partyId", SharedPreferencesUtils.getInstance().getString("partyid", ""));
        requestParams.add("schno", 
                SharedPreferencesUtils.getInstance().getString("schoolId", ""));
        requestParams.add("start", start + "");
        AsyncHttpClientUtils.post("/mobile/GeneralAction_list.action",
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        dismissDialog();
                        if (start > 1) {
                            // Undoes the pull-up increment so the next pull asks for the same
                            // page. For example, a failed request for page 3 sets start back to 2,
                            // and the next pull-up tries page 3 again.
                            start--;
                        }
                        mPullRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                        dismissDialog();
                        InputStream is = new ByteArrayInputStream(arg2);
                        String res = Method.unGZIP(is);
                        mPullRefreshListView.onRefreshComplete();
                        if (StringUtils.isNotEmpty(res.toString())) {
                            List<MjGeneral> lst = JsonUtil.getObjects(res.toString(),MjGeneral.class);
                            // Page 1 replaces the rows and later pages append to them. An empty or
                            // unparsable page leaves the rows unchanged but still refreshes the
                            // adapter.
                            if (start == 1)
                                list.clear();
                            if (lst != null && lst.size() > 0) {
                                list.addAll(lst);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so adapter is already set. This call makes the first
        // load and also reloads after returning from the detail or add screens.
        start = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        DataLoad(); // 数据请求
    }
}
