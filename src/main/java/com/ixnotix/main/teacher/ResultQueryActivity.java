/*
 * Lists the exams of one of the teacher's classes and opens a per-exam detail screen. Create ends
 * with DataLoad(null), which requests the class list. When it arrives, the first class becomes
 * mjClass and DataLoad(new int[]{1}) requests that class's exams into list. The class popup and
 * pull-to-refresh both re-run that exam load. Tapping an exam passes it and mjClass as
 * serializable extras "ent" and "class" to the detail screen chosen by type.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjEtc;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.Result_Exams_Adapter;
import com.ixnotix.main.SelectPopupWindow;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultQueryActivity extends MActivity {

	private PullToRefreshListView mPullRefreshListView;
	private Result_Exams_Adapter adapter;
	/**
	 * Handed to SelectPopupWindow on each click and refilled in place by the CLASSLIST response,
	 * so the popup offers whatever classes were last loaded.
	 */
	private List<MjClass> mClasses = new ArrayList<MjClass>();
	/**
	 * The adapter is built over this exact list, so responses clear and refill it in place rather
	 * than assigning a new list.
	 */
	private List<MjEtc> list = new ArrayList<MjEtc>();
	private MjClass mjClass;// 班级
	private int type = 0;// 0为成绩查询，其他为成绩分析
	private TextView title;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_xszy_list);
		// A missing "Type" extra yields 0, the score-query mode.
		type = getIntent().getIntExtra("Type", 0);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		title = (TextView) findViewById(R.id.textView1);
		findViewById(R.id.backButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		findViewById(R.id.iv_class_select).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						new SelectPopupWindow(ResultQueryActivity.this,
								mClasses,
								new com.ixnotix.main.SelectPopupWindow.Callback() {

									@Override
									public void select(MjClass clss) {
										// mjClass must be set before DataLoad, because the exam
										// request reads its class id.
										mjClass = clss;
										title.setText(clss.getClassname());
										DataLoad(new int[] { 1 });
									}
								}).showAsDropDown(v);
					}
				});
		adapter = new Result_Exams_Adapter(list, this);
		mPullRefreshListView
		.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling reloads only the exams of the current class, not the class list.
				DataLoad(new int[] { 1 });
			}
		});
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (type == 0) {
					// Positions are shifted down by one, so a tap at position 1 reads list index
					// 0; apart from the target activity both branches are identical.
					MjEtc ent = list.get(position - 1);
					Intent intent = new Intent(ResultQueryActivity.this,
							ResultQueryDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ent", ent);
					bundle.putSerializable("class", mjClass);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					MjEtc ent = list.get(position - 1);
					Intent intent = new Intent(ResultQueryActivity.this,
							ResultAnalysisDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ent", ent);
					bundle.putSerializable("class", mjClass);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		// A null array, or any first element other than 1, fetches the class list; exactly {1}
		// fetches exams for mjClass.
		if (typs == null || typs[0] != 1) {
			LoadData(
					"http://www.school-portal.example/mobile/UserAction_getCurrentClass.action",
					new String[][] { { "partyid", partyid } }, "CLASSLIST");
		} else {
			if (mjClass != null) {
				LoadData(
						"http://www.school-portal.example/mobile/ScoreQueryAction_list.action",
						new String[][] { { "partyid", partyid },
						{ "classid", mjClass.getClassid() } },
						"EtcSubject");
			} else {
				// With no class chosen yet there is nothing to request, so the refresh indicator
				// is stopped here instead of in DisposeMessage.
				mPullRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			if ("CLASSLIST".equals(msg.obj)) {
				List<MjClass> clas = JsonUtil.getObjects(data,
						MjClass.class);
				mClasses.clear();
				mClasses.addAll(clas);
				// An empty class list leaves mjClass unset and the title unchanged, and no exam
				// load follows.
				if (clas.size() > 0) {
					mjClass = clas.get(0);
					title.setText(mjClass.getClassname());
					DataLoad(new int[] { 1 });
				}
			} else if ("EtcSubject".equals(msg.obj)) {
				// Cleared before parsing, so a null or empty result leaves the list empty rather
				// than showing the previous class's exams.
				list.clear();
				List<MjEtc> lst = JsonUtil.getObjects(data,
						MjEtc.class);
				if (lst != null && lst.size() > 0) {
					list.addAll(lst);
				}
				adapter.notifyDataSetChanged();
			}
		}
		// Runs for every message, including ones where msg.what is not 1, so the refresh indicator
		// stops after failures too.
		mPullRefreshListView.onRefreshComplete();
	}
}
