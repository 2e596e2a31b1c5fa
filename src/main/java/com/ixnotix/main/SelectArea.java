/*
 * Lets the user pick the current city from a two-level area tree loaded from the server, or from
 * up to three recently chosen cities. Create starts an async read of the recent list from shared
 * preferences, shows the stored current city and requests the tree. DisposeMessage then hands the
 * reply to setListData, which builds the expandable list. Picking an area stores it as current
 * through setChangeCity and records it in mLastCity, and saveLastCity writes the newest three
 * before the screen closes. mLastCity is shared between the loading task, the child click handler
 * and the saving task.
 */
package com.ixnotix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnotix.R;
import com.ixnotix.bean.MjArea;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.thread.PriorityAsyncTask;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换城市页面
 *
 */
@ContentView(R.layout.index_select_city)
public class SelectArea extends MActivity implements View.OnClickListener {

    @ViewInject(R.id.backButton)
    private TextView backButton;
    @ViewInject(R.id.dqcs)
    private TextView dqcs;
    @ViewInject(R.id.city1)
    private TextView city1;
    @ViewInject(R.id.city2)
    private TextView city2;
    @ViewInject(R.id.city3)
    private TextView city3;
    @ViewInject(R.id.listview)
    private ExpandableListView listView;

    /**
     * Recently chosen cities, keyed by the hashCode of their id. Choosing the same id again
     * replaces the entry and refreshes its time instead of adding a duplicate. The map is assigned
     * when getLastCity's task finishes.
     */
    private SparseArray<City> mLastCity;
    /**
     * Current city as stored when the screen opened; setChangeCity compares against it to decide
     * whether to broadcast.
     */
    private City mCity;
    /**
     * Group rows for the adapter, one map per top-level area with keys "group" and "id".
     */
    private List<Map<String, String>> gruops = new ArrayList<>();
    /**
     * Child rows per group, each map holding "child" and "id"; childs.get(i) holds the rows of
     * gruops.get(i).
     */
    private List<List<Map<String, String>>> childs = new ArrayList<>();

    @Override
    public void Create(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        getLastCity();
        mCity = getCity();
        // The recent-city buttons stay hidden until getLastCity's task reveals those it has data
        // for.
        city1.setVisibility(View.GONE);
        city2.setVisibility(View.GONE);
        city3.setVisibility(View.GONE);
        dqcs.setText(mCity.name);
        city1.setOnClickListener(this);
        city2.setOnClickListener(this);
        city3.setOnClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Both positions index childs directly because childs was built in the same order
                // as gruops.
                Map<String, String> selectMap = childs.get(groupPosition).get(childPosition);
                // Stamped with the current time so saveLastCity can keep the most recently chosen
                // entries.
                City city = new City(selectMap.get("child"), selectMap.get("id"), System.currentTimeMillis());
                mLastCity.put(city.id.hashCode(), city);
                setChangeCity(city);
                saveLastCity();
                // The screen is not closed here; saveLastCity's task closes it once the list is
                // written.
                return false;
            }
        });
        DataLoad(null);
    }

    public void setListData(List<MjArea> lst) {
        for (MjArea ent : lst) {
            // Areas with an empty parent id become groups; the others are matched as children
            // below, so only two levels are shown.
            if (TextUtils.isEmpty(ent.getParentid())) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("group", ent.getName());
                map.put("id", ent.getId());
                gruops.add(map);
            }
        }
        List<Map<String, String>> childList = new ArrayList<>();
        for (Map<String, String> group : gruops) {
            childList = new ArrayList<Map<String, String>>();
            String key = group.get("id");
            for (MjArea ent : lst) {
                // key is on the left, so areas with a null parent id never match. Example: a group
                // with id A collects every area whose parent id is A, in the server's order.
                if (key.equals(ent.getParentid())) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("child", ent.getName());
                    map.put("id", ent.getId());
                    childList.add(map);
                }
            }
            childs.add(childList);
        }
        // The keys "group" and "child" bind each map's name to the row text views.
        SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(this, gruops, R.drawable.groups, new String[]{"group"},
                new int[]{R.id.textGroup}, childs, R.drawable.childs, new String[]{"child"}, new int[]{R.id.textChild});
        listView.setAdapter(sela);
    }

    @Override
    public void DataLoad(int[] typs) {
        this.LoadData("http://www.school-portal.example/mobile/AreaAction_getTree.action", new String[][]{}, "CITY");
    }

    @Override
    public void DisposeMessage(Message msg, String data) {
        // Only successful replies (what == 1) tagged "CITY" by DataLoad are parsed.
        if (msg.what == 1 && "CITY".equals(msg.obj)) {
            List<MjArea> retnList = JsonUtil.getObjects(data, MjArea.class);
            setListData(retnList);
        }
    }

    /**
     * 获取最近使用的城市
     */
    private void getLastCity() {
        new PriorityAsyncTask<Void, Void, SparseArray<City>>() {
            @Override
            protected SparseArray<City> doInBackground(Void... params) throws RuntimeException {
                SparseArray<City> data = new SparseArray<City>();
                // The recent list is stored as a JSON array under "cityarray"; an empty value
                // yields an empty array.
                String lastCity = SharedPreferencesUtils.getInstance().getString("cityarray", "");
                if (!TextUtils.isEmpty(lastCity)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<City>>() {
                    }.getType();
                    List<City> list = gson.fromJson(lastCity, type);
                    for (City city : list) {
                        // Keys match mLastCity's scheme, and SparseArray keeps entries in
                        // ascending key order, not by time.
                        data.append(city.id.hashCode(), city);
                    }
                    return data;
                }
                return data;
            }

            @Override
            protected void handleOnException(Exception e) {

            }

            @Override
            protected void onPostExecute(SparseArray<City> result) {
                mLastCity = result;
                // The cases fall through on purpose: three entries fill city3, city2 and city1,
                // two fill city2 and city1. Each button's tag holds its City for onClick. Any
                // other size, zero included, leaves all three buttons hidden.
                switch (mLastCity.size()) {
                    case 3:
                        city3.setText(mLastCity.valueAt(2).name);
                        city3.setTag(mLastCity.valueAt(2));
                        city3.setVisibility(View.VISIBLE);
                    case 2:
                        city2.setText(mLastCity.valueAt(1).name);
                        city2.setTag(mLastCity.valueAt(1));
                        city2.setVisibility(View.VISIBLE);
                    case 1:
                        city1.setText(mLastCity.valueAt(0).name);
                        city1.setTag(mLastCity.valueAt(0));
                        city1.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }.execute();
    }

    /**
     * 获取当前使用的城市
     */
    private City getCity() {
        City city = new City();
        // These values are the ones setChangeCity saves, with fixed defaults when none are stored.
        city.name = SharedPreferencesUtils.getInstance().getString("cityname", "宿迁市");
        city.id = SharedPreferencesUtils.getInstance().getString("city_id", "0qsCPzEzRFKmu");
        return city;
    }

    @Override
    public void onClick(View v) {
        if (city1 == v || v == city2 || v == city3) {
            // The tag was set in getLastCity's onPostExecute. Picks made here do not update
            // mLastCity or the saved recent list.
            setChangeCity((City) v.getTag());
            finish();
        }
    }

    /**
     * 更改当前城市
     *
     * @param city
     */
    private void setChangeCity(City city) {
        SharedPreferencesUtils.getInstance().putString("cityname", city.name);
        SharedPreferencesUtils.getInstance().putString("city_id", city.id);
        // The values are committed before the broadcast, so they are already stored when the
        // message goes out.
        SharedPreferencesUtils.getInstance().commit();
        // The check compares ids only. Choosing the city that is already current still saves it
        // but sends no broadcast.
        if (!city.id.equals(mCity.id)) {// 城市发生变化，才发送消息通知更新数据
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.mjzhq.changecity"));
        }
    }

    /**
     * 保存使用的城市
     */
    private void saveLastCity() {
        new PriorityAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) throws RuntimeException {
                List<City> lastCity = new ArrayList<City>();
                // Values are copied out in the SparseArray's key order.
                int size = mLastCity.size();
                for (int i = 0; i < size; i++) {
                    lastCity.add(mLastCity.valueAt(i));
                }
                if (size > 0) {
                    // With three or fewer entries nothing is dropped and the key order is kept.
                    // Example: five entries sorted newest first are cut at index 4, then 3,
                    // leaving the newest three.
                    if (size > 3) {
                        // 按使用时间从新到旧排序
                        Collections.sort(lastCity, new Comparator<City>() {
                            @Override
                            public int compare(City lhs, City rhs) {
                                // The comparator never returns 0, so equal times place lhs after
                                // rhs.
                                return lhs.time > rhs.time ? -1 : 1;
                            }
                        });
                        for (int i = size - 1; i > 2; i--) {// 保留使用时间最近的三条数据
                            lastCity.remove(i);
                        }
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(lastCity);
                    // Nothing is written when the list is empty.
                    SharedPreferencesUtils.getInstance().putString("cityarray", json, true);
                }
                return true;
            }

            @Override
            protected void handleOnException(Exception e) {

            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The activity stays open until the recent list has been written.
                finish();
            }
        }.execute();
    }

    /**
     * A city as shown and saved: its display name, its area id, and the time it was chosen in
     * milliseconds. It is serialized with Gson for the recent list.
     */
    class City {
        String name;
        String id;
        long time;

        /**
         * getCity uses this constructor, fills name and id, and leaves time at 0.
         */
        public City() {
            super();
        }

        public City(String name, String id, long time) {
            super();
            this.name = name;
            this.id = id;
            this.time = time;
        }


    }
}
