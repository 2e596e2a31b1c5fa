/*
 * Browses attendance summaries as a drill-down, starting from the signed-in user's own report and
 * moving through school, grade and class rows to one person's detail screen. `ent` holds the row
 * whose children are shown, and is null for the top level. `st` holds the rows above it: item
 * clicks push onto it and Back pops from it. DataLoad then picks the request from whichever id
 * `ent` carries. Every level is fetched for the shared startdate–enddate range, which the date
 * dialog changes, and DisposeMessage fills the one adapter-backed list from the reply.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.KaoqinSumReport;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.KaoqinClass_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

@ContentView(R.layout.kaoqin_class_list)
public class KaoqinActivity extends MActivity{
	@ViewInject(R.id.pull_refresh_list)private PullToRefreshListView lv;
	/**
	 * Row whose children are on screen; null means the top-level report for the signed-in user.
	 */
	private KaoqinSumReport ent = null;
	private KaoqinClass_Adapter adapter;

	private List<KaoqinSumReport> list;
	/**
	 * Trail of rows above `ent`. It can hold null for the top level, and Back restores that level
	 * by popping it, so a null entry is expected rather than an error.
	 */
	private Stack<KaoqinSumReport>st=new Stack<KaoqinSumReport>();
	@ViewInject(R.id.textView1)private TextView title;
	@ViewInject(R.id.table_title)private TextView tableTitle;
	@ViewInject(R.id.info)private TextView info;
	/**
	 * Both range ends are "yyyy-MM-dd" strings, and the date dialog splits them on "-" to seed its
	 * pickers, so they must keep that shape.
	 */
	private String startdate;
	private String enddate;
	@Override
    public void Create(Bundle savedInstanceState) {
    	ViewUtils.inject(this);
    	title.setText(getResources().getString(R.string.kaoqin_report));
    	findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back climbs one level by restoring the previous row and reloading; only when the
				// trail is empty does it close the screen.
				if (!st.empty()) {
					ent=st.pop();
					DataLoad(null);
				}else {
					finish();
				}
			}
		});
    	Calendar cal=Calendar.getInstance();
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    	// The range starts as today alone, with start and end equal.
    	enddate = sdf.format(cal.getTime());
    	startdate=enddate;
    	info.setText("考勤周期");
    	findViewById(R.id.info).setOnClickListener(dateListener);
    	list = new ArrayList<KaoqinSumReport>();
        adapter = new KaoqinClass_Adapter(list, KaoqinActivity.this);
        lv.setAdapter(adapter);
		lv.setEmptyView(findViewById(R.id.empty));
		lv.setOnItemClickListener(lvListener);
		DataLoad(null);
    }

	@Override
    public void DataLoad(int[] typs) {
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
        String schno=SharedPreferencesUtils.getInstance().getString("schoolId", "");
        // With no row chosen, the user's own report loads and the table heading is hidden because
        // there is no parent name to show.
        if (ent==null) {
			tableTitle.setVisibility(View.GONE);
			LoadData("http://www.campus.example/mobile/UserAction_kaoqinUserReport.action",
					new String[][] { { "partyid", partyId }
							,{"schno",schno}
							,{"startdate",startdate}
							,{"enddate",enddate}
					}, "CLASSLIST");
		}else {
			// A person entry opens the detail screen instead of reloading this list. The level
			// beneath it becomes current again, so Back still climbs from the list shown.
			if (ent.getPartyid()!=null&&!"null".equals(ent.getPartyid())) {
				Intent intent = new Intent();
				intent.putExtra("partyid", ent.getPartyid());
				intent.setClass(this, KaoqinDetailActivity.class);
				startActivity(intent);
				ent = st.pop();
			}else if (ent.getClassid()!=null&&!"null".equals(ent.getClassid())) {
				Log.e("请求：", "UserAction_kaoqinClassReport");
				tableTitle.setText(ent.getClassname());
				tableTitle.setVisibility(View.VISIBLE);
				LoadData("http://www.campus.example/mobile/UserAction_kaoqinClassReport.action",
						new String[][] { { "partyid", partyId }
								,{"classid",ent.getClassid()}
								,{"startdate",startdate}
								,{"enddate",enddate}
						}, "CLASSLIST");
				
			}else if (ent.getGradeid()!=null&&!"null".equals(ent.getGradeid())) {
				Log.e("请求：", "UserAction_kaoqinAllClassinGradeReport");
				tableTitle.setText(ent.getGradename());
				tableTitle.setVisibility(View.VISIBLE);
				LoadData("http://www.campus.example/mobile/UserAction_kaoqinAllClassinGradeReport.action",
						new String[][] { { "partyid", partyId }
								,{"gradeid",ent.getGradeid()}
								,{"startdate",startdate}
								,{"enddate",enddate}
						}, "CLASSLIST");
				
			}else if (ent.getSchoolid()!=null&&!"null".equals(ent.getSchoolid())) {
				Log.e("请求：", "UserAction_kaoqinAllGradeinSchoolReport");
				tableTitle.setText(ent.getSchoolname());
				tableTitle.setVisibility(View.VISIBLE);
				LoadData("http://www.campus.example/mobile/UserAction_kaoqinAllGradeinSchoolReport.action",
						new String[][] { { "partyid", partyId }
								,{"schoolid",ent.getSchoolid()}
								,{"startdate",startdate}
								,{"enddate",enddate}
						}, "CLASSLIST");
			}
		}
	}

    private AdapterView.OnItemClickListener lvListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
			// The current row is saved before moving down, but not when it already sits on top, so
			// one level is never stored twice in a row. At the top level this pushes null, which
			// later brings Back to the user report.
			if (st.empty()) {
				st.push(ent);
			}else if (!ent.equals(st.peek())) {
				st.push(ent);
			}
			// The pull-to-refresh list counts its header row at position 0, hence the -1 to reach
			// the list index.
			ent = list.get(position-1);
			DataLoad(null);
		}
	};
	
	@Override
	public void DisposeMessage(Message msg, String data) {
		Log.d("goes here:", "DisposeMessage in KaoqinActivity");
		// Only what 1 carries a reply to parse; any other message just ends the refresh indicator
		// below.
		if (msg.what == 1) {
			List<KaoqinSumReport> lst = JsonUtil.getObjects(data,KaoqinSumReport.class);
			if (lst != null&&lst.size()>0)
				if (lst.get(0).getSchoolid()!=null&&!"null".equals(lst.get(0).getSchoolid())) {
					list.clear();
					list.addAll(lst);
					adapter.notifyDataSetChanged();
				}else {
					list.clear();
					adapter.notifyDataSetChanged();
					Log.e("结果如下：", data);
				}
			else {
				list.clear();
				adapter.notifyDataSetChanged();
				Log.e("结果如下：", data);
			}
		} 
		// Called for every message, so the refresh indicator stops whatever the outcome.
		lv.onRefreshComplete();
	}
	
	private View.OnClickListener dateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(KaoqinActivity.this);
			View view = View.inflate(KaoqinActivity.this,R.layout.date_dialog, null);
			final DatePicker datePicker = (DatePicker) view
					.findViewById(R.id.date_picker);
			final DatePicker datePicker2 = (DatePicker) view
					.findViewById(R.id.date_picker2);
			builder.setView(view);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// "yyyy-MM-dd" splits into year, month and day in that order; DatePicker takes a
			// zero-based month, hence the -1.
			String[]startParts=startdate.split("-");
			datePicker.init(Integer.parseInt(startParts[0]), Integer.parseInt(startParts[1])-1, Integer.parseInt(startParts[2]), null);
			String[]endParts=enddate.split("-");
			datePicker2.init(Integer.parseInt(endParts[0]), Integer.parseInt(endParts[1])-1, Integer.parseInt(endParts[2]), null);
			 
			builder.setTitle("请选择查询起止日期");
			builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// flag counts how many range ends changed. At zero, the dialog closes without
					// a new request.
					int flag=0;//控制刷新动作
					StringBuffer sb = new StringBuffer();
					// getMonth() is zero-based, so the +1 and %02d turn month index 2 and day 5
					// into "03" and "05", matching the format set in Create.
					sb.append(String.format("%d-%02d-%02d",
							datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
					if (!startdate.equals(sb.toString())) {
						startdate=sb.toString();
						flag++;
					}
					StringBuffer sb2 = new StringBuffer();
					sb2.append(String.format("%d-%02d-%02d",
							datePicker2.getYear(), datePicker2.getMonth() + 1,
							datePicker2.getDayOfMonth()));
					if (!enddate.equals(sb2.toString())) {
						enddate = sb2.toString();
						flag++;
					}
					
					if (flag>0) {
						DataLoad(null);
					}
					dialog.cancel();
				}
			});
			Dialog dialog = builder.create();
			dialog.show();

		}
	};
}
