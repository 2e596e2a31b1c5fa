/*
 * Shows one class's scores for one exam and subject, with a pass count, highest, average and
 * lowest bars and a sortable name/score table. The intent supplies the exam ("ent") and class
 * ("class"); DataLoad(null) then fetches the school's subjects, which fill the spinner and the
 * name-to-id map. Selecting a subject stores its id in subid and calls DataLoad(new int[]{1}) for
 * that subject's scores. A score response is sorted, summarised by initPage and drawn by
 * createTable. The sort button redraws the same scoreLst without reloading.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjEtc;
import com.ixnotix.bean.MjScore;
import com.ixnotix.bean.MjEtcSubject;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.ComparatorScore;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultQueryDetail extends MActivity {
	private ImageButton backButton;
	private TextView jsrs, zgf, pjf, zdf, ksmc;
	private View zgfz, pjfz, zdfz;
	private ScrollView scrollView;
	private MjEtc ent;
	private Button paixu;
	private MjClass mjClass;
	/**
	 * Empty until a spinner selection supplies the subject id used in the score request.
	 */
	private String subid = "";
	/**
	 * Maps subject name to subject id; if two subjects share a name, the id put last wins.
	 */
	private Map<String, String> kcmMap = new HashMap<String, String>();
	private Spinner kskm;
	private ArrayAdapter<String> adapter;
	/**
	 * Spinner labels in adapter order, so a selected position indexes straight into this list.
	 */
	private List<String> m = new ArrayList<String>();
	private List<MjScore> scoreLst = new ArrayList<MjScore>();
	/**
	 * When true, the table is drawn from the last sorted element to the first.
	 */
	private boolean pa = true;// 升序、降序
	private ComparatorScore comp = new ComparatorScore();

	private TableLayout table;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_resultquery_detail);
		ksmc = (TextView) findViewById(R.id.ksmc);
		jsrs = (TextView) findViewById(R.id.jsrs);
		kskm = (Spinner) findViewById(R.id.kskm);
		zgfz = findViewById(R.id.zgfz);
		pjfz = findViewById(R.id.pjfz);
		zdfz = findViewById(R.id.zdfz);
		zgf = (TextView) findViewById(R.id.zgf);
		pjf = (TextView) findViewById(R.id.pjf);
		zdf = (TextView) findViewById(R.id.zdf);
		table = (TableLayout) findViewById(R.id.table);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		paixu = (Button) findViewById(R.id.paixu);
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each click flips pa and rebuilds from the current scoreLst, alternating the two
				// orders.
				if (pa) {
					pa = false;
					createTable(scoreLst, false);
				} else {
					pa = true;
					createTable(scoreLst, true);
				}
			}
		});
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ResultQueryDetail.this.finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ent = (MjEtc) bundle.getSerializable("ent");
			mjClass = (MjClass) bundle.getSerializable("class");
			if (ent != null) {
				// Only the subject list is requested here; scores wait for a subject selection.
				DataLoad(null);
			}
		}
	}

	@Override
	public void DataLoad(int[] typs) {

		String schno = SharedPreferencesUtils.getInstance().getString(
				"schoolId", "");
		LoadShow = false;
		// A null array, or a first element other than 1, loads subjects; {1} loads scores for ent,
		// subid and mjClass, which must all be set by then.
		if (typs == null || typs[0] != 1) {
			LoadData(
					"http://www.school-portal.example/mobile/UserAction_getSubjects.action",
					new String[][] { { "schno", schno } }, "SUBJECTS");
		} else {
			// Exam id, subject id and class id are joined with commas into one parameter, e.g.
			// exam 12, subject "3", class "7" gives "12,3,7".
			LoadData(
					"http://www.school-portal.example/mobile/ScoreQueryAction_showallscore.action",
					new String[][] { {
							"allstr",
							new StringBuilder().append(ent.getId()).append(",")
							.append(subid).append(",")
							.append(mjClass.getClassid()).toString() } },
							"SCORE");
		}

	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			if ("SUBJECTS".equals(msg.obj)) {
				List<MjEtcSubject> subjectlst = (List) JsonUtil
						.getObjects(data, MjEtcSubject.class);
				if (subjectlst != null) {
					// A fresh list replaces m, and the new adapter is built over it, so the
					// listener's m.get(position) matches the rows the spinner shows.
					m = new ArrayList<String>();
					for (MjEtcSubject sub : subjectlst) {
						m.add(sub.getSubname());
						kcmMap.put(sub.getSubname(), sub.getSubid());
					}
					adapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_item, m);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					kskm.setAdapter(adapter);
					kskm.setOnItemSelectedListener(new SpinnerSelectedListener());
					kskm.setVisibility(View.VISIBLE);
				}
			} else if ("SCORE".equals(msg.obj)) {
				// Replacing scoreLst here also changes what the sort button redraws.
				scoreLst = JsonUtil.getObjects(data,
						MjScore.class);
				// A null or empty result hides the score area and shows a message instead of
				// drawing bars.
				if (scoreLst != null && scoreLst.size() > 0) {
					initPage();
					scrollView.setVisibility(View.VISIBLE);
				}else{
					scrollView.setVisibility(View.GONE);
					showMessage("该科目没有成绩");
				}
			}
		}
	}

	class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String subname = m.get(position);
			subid = kcmMap.get(subname);
			// Header reads class name and subject in brackets around the exam name.
			ksmc.setText("【" + mjClass.getClassname() + "】" + ent.getName() + "【"
					+ subname + "】");
			DataLoad(new int[] { 1 });
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	private void initPage() {
		// Sorted in place; the loop then takes element 0 as the lowest score and the last element
		// as the highest, so it relies on the comparator ordering ascending.
		Collections.sort(scoreLst, comp);
		int size = scoreLst.size();
		if (size > 0) {
			int jige = 0;
			Double totalS = 0.0;
			Double topS = 0.0;
			Double bottomS = 0.0;
			for (int i = 0; i < size; i++) {
				MjScore score = scoreLst.get(i);
				Double value = score.getScore().doubleValue();
				totalS += value;
				// 60 counts as passing, since the comparison is inclusive.
				if (value >= 60) {
					jige++;
				}
				if (i == 0) {
					bottomS = value;
				}
				if (i == size - 1) {
					topS = value;
				}
			}
			// Bar heights are the scores read as dp, e.g. a top score of 85 gives an 85 dp bar;
			// the RIGHT_OF rules lay the bars out as highest, average, lowest from left to right.
			RelativeLayout.LayoutParams zgfzp = new RelativeLayout.LayoutParams(
					FrameUtil.dip2px(this, 50), FrameUtil.dip2px(this, topS));
			zgfzp.leftMargin = FrameUtil.dip2px(this, 20);
			zgfzp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			zgfz.setLayoutParams(zgfzp);
			RelativeLayout.LayoutParams pjfzp = new RelativeLayout.LayoutParams(
					FrameUtil.dip2px(this, 50), FrameUtil.dip2px(this,
							(totalS / size)));
			pjfzp.leftMargin = FrameUtil.dip2px(this, 20);
			pjfzp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pjfzp.addRule(RelativeLayout.RIGHT_OF, zgfz.getId());
			pjfz.setLayoutParams(pjfzp);
			RelativeLayout.LayoutParams zdfzp = new RelativeLayout.LayoutParams(
					FrameUtil.dip2px(this, 50), FrameUtil.dip2px(this,
							bottomS));
			zdfzp.leftMargin = FrameUtil.dip2px(this, 20);
			zdfzp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			zdfzp.addRule(RelativeLayout.RIGHT_OF, pjfz.getId());
			zdfz.setLayoutParams(zdfzp);
			// Integer division truncates the percentage, e.g. 23 of 30 passing gives 2300 / 30 =
			// 76 and shows "23/30(76%)"; size is above zero here, so there is no division by zero.
			jsrs.setText(jige + "/" + size + "(" + ((jige * 100) / size)
					+ "%)");
			zgf.setText(new StringBuilder().append(topS).toString());
			// The average is printed as the raw double, e.g. 2550.0 / 30 prints "85.0", with no
			// rounding applied.
			pjf.setText(new StringBuilder().append((totalS / size)).toString());
			zdf.setText(new StringBuilder().append(bottomS).toString());
			createTable(scoreLst, true);
		}
	}

	/**
	 * Clears the table, then adds one row per score with name and score cells, each followed by a
	 * 1 dp divider line.
	 */
	private void createTable(List<MjScore> list, boolean pa) {
		MjScore score;
		table.removeAllViews();
		TableLayout.LayoutParams lineP;
		TableRow.LayoutParams params;
		lineP = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				FrameUtil.dip2px(this, 1));
		params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				FrameUtil.dip2px(this, 40));
		// With pa true the walk runs from the end backwards, e.g. size 3 reads indices 2, 1, 0;
		// with false it reads 0, 1, 2.
		int index = pa ? list.size() - 1 : 0;
		for (int i = 0; i < list.size(); i++) {
			score = list.get(index);
			if (pa) {
				index--;
			} else {
				index++;
			}
			TableRow row = new TableRow(this);
			TextView xm = new TextView(this);
			xm.setText(score.getStuname());
			xm.setGravity(Gravity.CENTER);
			xm.setTextSize(16);
			xm.setTextColor(getResources().getColor(R.color.black));
			TextView cj = new TextView(this);
			cj.setText("" + score.getScore());
			cj.setGravity(Gravity.CENTER);
			cj.setTextSize(16);
			cj.setTextColor(getResources().getColor(R.color.black));
			row.addView(xm, params);
			row.addView(cj, params);
			View line = new View(this);
			line.setBackgroundColor(getResources().getColor(R.color.resultscore));
			table.addView(row);
			table.addView(line, lineP);
		}
	}

}
