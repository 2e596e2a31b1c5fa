/*
 * Lets a parent pick exams from a school-year list and open an analysis of the chosen ones. Create
 * wires the views and the adapter, then DataLoad(null) asks for the school-year list tagged
 * SYLIST. DisposeMessage stores that list, takes the year whose iscurrent is "1", and calls
 * DataLoad with {1} to fetch that year's exams, tagged EtcSubject, into beans. The dropdown
 * reloads exams for another year by the same path. beans is shared by the adapter, the select-all
 * box, the row clicks and the analyze button, so selection state lives in beans and the checkboxes
 * only mirror it.
 */
package com.ixnotix.main.parent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.EtcBean;
import com.ixnotix.bean.EtcBeans;
import com.ixnotix.bean.MjEtc;
import com.ixnotix.bean.MjSchoolYear;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.Result_Analysis_Adapter;
import com.ixnotix.main.SelectSchoolWindow;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultAnalysisActivity extends MActivity {
	private Result_Analysis_Adapter adapter;
	private ListView lv;
	private TextView tv_title;
	private CheckBox all;
	private EtcBeans beans;
	private RadioButton gkcjfx, kszffx;
	private Button fx;
	private RadioGroup type;
	/**
	 * Analysis type sent to the detail page: "0" when gkcjfx is checked and "1" for kszffx. It
	 * starts at "0" and keeps its last value for any other checked id.
	 */
	private String restype = "0";
	private ImageView iv_selectType;
	/**
	 * Filled from the SYLIST response and handed to SelectSchoolWindow; the same list object is
	 * cleared and refilled, so each new popup sees the latest years.
	 */
	private List<MjSchoolYear> mjSchoolYears = new ArrayList<MjSchoolYear>();
	/**
	 * Year whose exams are listed; DataLoad with {1} reads its syid, so it must be set before that
	 * call.
	 */
	private MjSchoolYear mjSchoolYear;

	@Override
	public void Create(Bundle savedInstanceState) {
		this.setContentView(R.layout.index_cjfx_list);
		lv = (ListView) this.findViewById(R.id.list_view);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		all = (CheckBox) this.findViewById(R.id.all);
		gkcjfx = (RadioButton) this.findViewById(R.id.gkcjfx);
		kszffx = (RadioButton) this.findViewById(R.id.kszffx);
		fx = (Button) this.findViewById(R.id.fx);
		type = (RadioGroup) this.findViewById(R.id.type);
		tv_title.setText(getResources().getString(R.string.cjfx));
		this.findViewById(R.id.backButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ResultAnalysisActivity.this.finish();
					}

				});
		iv_selectType = (ImageView) this.findViewById(R.id.iv_selectType);
		iv_selectType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new SelectSchoolWindow(ResultAnalysisActivity.this,
						mjSchoolYears, new SelectSchoolWindow.Callback() {
							@Override
							public void select(MjSchoolYear ent) {
								mjSchoolYear = ent;
								tv_title.setText(mjSchoolYear.getName());
								// Picking a year reloads exams through the {1} branch, which first
								// empties beans.
								DataLoad(new int[] { 1 });
							}
						}).showAsDropDown(v);
			}
		});
		type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (gkcjfx.getId() == checkedId) {
					restype = "0";
				}
				if (kszffx.getId() == checkedId) {
					restype = "1";
				}
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Select-all marks or unmarks every bean, then redraws, because the adapter reads
				// selection from beans rather than from the row views.
				if (all.isChecked()) {
					beans.allSelect();
				} else {
					beans.cancelAllSelect();
				}
				adapter.notifyDataSetChanged();
			}
		});
		fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<EtcBean> list = beans.getSelected();
				if (list.size() > 0) {
					// Joins the selected exam ids with commas and no trailing comma; for example,
					// ids 12, 15 and 20 give "12,15,20".
					String etcid = "";
					EtcBean ent;
					for (int i = 0; i < list.size(); i++) {
						ent = list.get(i);
						if (i == (list.size() - 1)) {
							etcid += ent.getEtc().getId();
						} else {
							etcid += ent.getEtc().getId() + ",";
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("etcid", etcid);
					bundle.putString("restype", restype);
					intent.putExtras(bundle);
					intent.setClass(ResultAnalysisActivity.this,
							ResultAnalysisDetail.class);
					ResultAnalysisActivity.this.startActivity(intent);
				} else {
					// With nothing selected no screen is opened; a prompt is shown instead.
					loadInfo("请至少选择一场考试");
				}
			}
		});
		// beans and adapter must exist before the DataLoad(null) call at the end, because the
		// responses fill beans and redraw through adapter.
		beans = new EtcBeans();
		adapter = new Result_Analysis_Adapter(beans, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox select = (CheckBox) view.findViewById(R.id.select);
				EtcBean ent = (EtcBean) beans.getAll().get(position);
				// A row click flips its checkbox and keeps the bean flag and the selected list in
				// step. Unchecking any row clears select-all; checking makes select-all true once
				// every row is selected, e.g. the third of 3 exams.
				if (select.isChecked()) {
					ent.setIsselect(false);
					select.setChecked(false);
					beans.getSelected().remove(ent);
					all.setChecked(false);
				} else {
					ent.setIsselect(true);
					select.setChecked(true);
					beans.getSelected().add(ent);
					if (beans.getAll().size() == beans.getSelected().size()) {
						all.setChecked(true);
					}
				}
			}
		});
		DataLoad(null);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		// typs {1} loads the exams of mjSchoolYear; any other value, null included, loads the
		// school-year list.
		if (typs != null && typs[0] == 1) {
			// Emptying beans and select-all before the request keeps the previous year's exams
			// from mixing into the new list.
			beans.clean();
			all.setChecked(false);
			this.LoadData(
					"http://www.school-portal.example/mobile/ScoreAnalysisAction_getetclist.action",
					new String[][] { { "partyid", partyid },
							{ "syid", mjSchoolYear.getSyid() } },
					"EtcSubject");
		} else {
			this.LoadData(
					"http://www.school-portal.example/mobile/ScoreAnalysisAction_getsylist.action",
					new String[][] { { "partyid", partyid } }, "SYLIST");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String json) {
		// Only messages with what equal to 1 are handled, and the tag in msg.obj tells which
		// request answered.
		if (msg.what == 1) {
			if ("SYLIST".equals(msg.obj)) {
				List<MjSchoolYear> lst = (List<MjSchoolYear>) JsonUtil
						.getObjects(json, MjSchoolYear.class);
				// Clearing before adding avoids duplicate years on reload; a null parse leaves the
				// list empty.
				mjSchoolYears.clear();
				if (lst != null) {
					mjSchoolYears.addAll(lst);
					// Takes the first year flagged "1". If none is flagged, mjSchoolYear keeps its
					// earlier value, which is null on the first load, and then no exam request is
					// made.
					for (MjSchoolYear ent : mjSchoolYears) {
						if ("1".equals(ent.getIscurrent())) {
							mjSchoolYear = ent;
							tv_title.setText(mjSchoolYear.getName());
							break;
						}
					}
					if (mjSchoolYear != null) {
						DataLoad(new int[] { 1 });
					}
				}
			} else if ("EtcSubject".equals(msg.obj)) {
				List<MjEtc> lst = JsonUtil.getObjects(json,
						MjEtc.class);
				// An empty or unparsable exam list leaves beans as DataLoad cleared it, so the
				// list shows no exams.
				if (lst != null && lst.size() > 0) {
					beans.addAll(lst);
					adapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
