/*
 * Shows one class's attendance for a single day. The class comes from the "ent" intent extra and
 * the day defaults to today. Tapping the date text or the send icon opens a date picker that
 * reloads only when the day changes. Pulling the list also reloads, and tapping a student opens
 * that student's records on the detail screen. DataLoad sends the user, the class and the day, and
 * DisposeMessage puts the reply into the adapter-backed list.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnotix.R;
import com.ixnotix.bean.AttendanceVO;
import com.ixnotix.bean.MjClass;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.adapter.KaoqinStudent_Adapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.kaoqin_student_list)
public class KaoqinReportActivity extends MActivity{
	@ViewInject(R.id.pull_refresh_list)private PullToRefreshListView lv;
	private KaoqinStudent_Adapter adapter;
	private List<AttendanceVO> list;
	@ViewInject(R.id.textView1)private TextView title;
	@ViewInject(R.id.info)private TextView info;
	/**
	 * Day of the report as "yyyy-MM-dd". The date dialog splits it on "-", so it must keep that
	 * shape.
	 */
	private String date;
	@Override
    public void Create(Bundle savedInstanceState) {
    	ViewUtils.inject(this);
    	title.setText("学生考勤表");
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    	date = sdf.format(new Date());
    	// The trailing spaces pad the label after the date, and the same padding is used wherever
    	// the date is redrawn.
    	info.setText(date+"          ");
    	findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	// One listener serves both the date text and the send icon, so either opens the same
    	// picker.
    	View.OnClickListener clk=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(KaoqinReportActivity.this);
				View view = View.inflate(KaoqinReportActivity.this,R.layout.date_dialog, null);
				final DatePicker datePicker = (DatePicker) view
						.findViewById(R.id.date_picker);
				builder.setView(view);

				Calendar cal = Calendar.getInstance();
				String[]dateParts=date.split("-");
				cal.setTimeInMillis(System.currentTimeMillis());
				// The month is one-based in the string but zero-based in DatePicker, hence the -1.
				datePicker.init(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]), null);
				builder.setTitle("选取日期");
				builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(), datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
						// Picking the same day closes the dialog without a request. A new day
						// updates the label first and then reloads.
						if (!date.equals(sb.toString())) {
							date=sb.toString();
							info.setText(date+"          ");
							DataLoad(null);
						}
						dialog.cancel();
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
				
			}
		};
    	findViewById(R.id.iv_send).setOnClickListener(clk);
    	info.setOnClickListener(clk);
    	list = new ArrayList<AttendanceVO>();
        adapter = new KaoqinStudent_Adapter(list, KaoqinReportActivity.this);
        lv.setAdapter(adapter);
		lv.setEmptyView(findViewById(R.id.empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the pull-to-refresh header row, so the -1 gives the list index.
				AttendanceVO ent = list.get(position-1);
				Intent intent= new Intent();
				intent.putExtra("partyid",ent.getPartyid());
				intent.setClass(KaoqinReportActivity.this, KaoqinDetailActivity.class);
					startActivity(intent);
			}
		});
		PullToRefreshBase.OnRefreshListener<ListView> refl = new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				DataLoad(null);
			}
		};
		lv.setOnRefreshListener(refl);
		DataLoad(null);
    }

	@Override
    public void DataLoad(int[] typs) {
		// The class is read from the intent on every load, so each call needs the "ent" extra to
		// hold an MjClass.
		MjClass mjclass=(MjClass) getIntent().getSerializableExtra("ent");
		String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.campus.example/mobile/UserAction_dailyAttendance.action",
				new String[][] { { "partyid", partyId },
						{ "classid",mjclass.getClassid() },{"date",date}}, "CLASSLIST");
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			List<AttendanceVO> lst = JsonUtil.getObjects(data,AttendanceVO.class);
			// Unlike the summary screen, an empty or unparsable reply keeps the previous rows.
			if (lst != null&&lst.size()>0) {
				list.clear();
				list.addAll(lst);
				adapter.notifyDataSetChanged();
			}
		}
		// Runs for every message, ending a pull refresh whatever the reply.
		lv.onRefreshComplete();
	}
	public String getDate() {
		return date;
	}
	/**
	 * Only stores the value; the label and the list change only when DataLoad runs next.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
}
