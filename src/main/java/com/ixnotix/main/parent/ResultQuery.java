/*
 * Lists the exams for the stored partyid and opens the score detail for the one tapped. Create
 * builds a SimpleAdapter over adapterData, turns pull-to-refresh off and calls DataLoad once;
 * DisposeMessage appends one map per parsed exam. A tap passes that exam's etcid and name to
 * ResultQueryDetail.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjEtc;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.list)
public class ResultQuery extends MActivity {
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullRefreshListView;
	@ViewInject(R.id.textView1)
	private TextView title;
	private SimpleAdapter adapter;
	/**
	 * Each map holds name, which is bound to tv_address in list_item, and etcid, which is read
	 * only when a row is clicked.
	 */
	private List<Map<String, Object>> adapterData;

	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.cjcx));
		this.findViewById(R.id.backButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ResultQuery.this.finish();
					}
				});
		adapterData = new ArrayList<Map<String, Object>>();
		adapter = new SimpleAdapter(ResultQuery.this, adapterData,
				R.layout.list_item, new String[] { "name" },
				new int[] { R.id.tv_address });
		// With refresh disabled, the list is requested only once for each Create.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The position is reduced by one before indexing adapterData, so position
						// 1 reads the first exam.
						String etcid = adapterData.get(arg2 - 1).get("etcid")
								.toString();
						String name = adapterData.get(arg2 - 1).get("name")
								.toString();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("etcid", etcid);
						bundle.putString("name", name);
						intent.putExtras(bundle);
						intent.setClass(ResultQuery.this,
								ResultQueryDetail.class);
						ResultQuery.this.startActivity(intent);
					}
				});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		this.LoadData(
				"http://www.school-portal.example/mobile/ScoreQueryAction_getETCByPartyid.action",
				new String[][] { { "partyid", partyid } }, "EtcSubject");
	}

	@Override
	public void DisposeMessage(Message msg, String json) {
		// Rows are appended without clearing because the list is loaded only once; a null or empty
		// parse leaves the list as it was.
		if (msg.what == 1) {
			List<MjEtc> lst = JsonUtil.getObjects(json,
					MjEtc.class);
			if (lst != null && lst.size() > 0) {
				for (MjEtc ent : lst) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", ent.getName());
					// The id is stored as returned by getId and turned into a string only when the
					// row is clicked.
					map.put("etcid", ent.getId());
					adapterData.add(map);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

}
