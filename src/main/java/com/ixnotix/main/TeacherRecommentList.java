/*
 * Shows a paged list of recommended teachers for the stored city with pull-to-refresh, and opens a
 * detail screen on tap. start holds the 1-based page number: pulling down resets it to 1 and
 * pulling up advances it. DataLoad requests that page of ten for cityid. DisposeMessage merges the
 * parsed page into list, which the adapter shares, and steps start back when a later page brings
 * nothing.
 */
package com.ixnotix.main;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.adapter.TeacherRecomment_Adapter;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.index_hot_list)
public class TeacherRecommentList extends MActivity {

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView mPullRefreshListView;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.tv_back)
    private TextView tvBack;
    /**
     * The adapter is built on this same list, so clearing or appending to it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<HotTeacher> list;
    private TeacherRecomment_Adapter adapter;
    private String cityid;
    /**
     * Page number sent as pageStr; it starts at 1.
     */
    private int start = 1;

    @Override
    public void Create(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        title.setText(getResources().getString(R.string.mstj));
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once here, so a city changed later is only picked up when the screen is created
        // again.
        cityid = SharedPreferencesUtils.getInstance().getString("city_id", "0qsCPzEzRFKmu");
        list = new ArrayList<>();
        adapter = new TeacherRecomment_Adapter(list, this);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 1;
                DataLoad(null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start++;
                DataLoad(null);
            }

        });
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to turn the ListView position into an adapter index, skipping the
                // leading row the pull-to-refresh list places before the items.
                HotTeacher ent = adapter.getItem(position - 1);
                TeacherRecomtDetailActivity.startUI(TeacherRecommentList.this, ent);
            }
        });
        DataLoad(null);
    }

    @Override
    public void DataLoad(int[] typs) {
        // Sends the current page, the city and a page size of 10, tagged "LST" so DisposeMessage
        // can recognise the reply.
        this.LoadData("http://www.school-portal.example/mobile/TeachAction_list.action",
                new String[][]{{"pageStr", String.valueOf(start)}, {"area", cityid}, {"count", "10"}}, "LST");
    }

    @Override
    public void DisposeMessage(Message msg, String data) {
        if (msg.what == 1 && "LST".equals(msg.obj)) {
            List<HotTeacher> lst = parse(data);
            // A null result, or an empty one after page 1, leaves the shown list unchanged. Page 1
            // replaces the list, and later pages append to it.
            if (lst != null && (lst.size() > 0 || start == 1)) {
                if (start == 1) {
                    list.clear();
                }
                list.addAll(lst);
                adapter.notifyDataSetChanged();
            } else if (start > 1) {
                start--;
            }
        } else if (start > 1) {
            start--;
        }
        // The refresh indicator is stopped whatever the outcome.
        mPullRefreshListView.onRefreshComplete();
    }

    public List<HotTeacher> parse(String json) {
        List<HotTeacher> list;
        // Empty input gives an empty list. Gson returns null for a JSON null, and DisposeMessage
        // checks for that.
        if (TextUtils.isEmpty(json)) {
            list = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<HotTeacher>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(json, type);
        }
        return list;
    }

}
