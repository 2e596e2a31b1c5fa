/*
 * Shows a class's weekly timetable as a grid built in code. Create reads the serialized class
 * passed as the "ent" extra, puts its name in the title bar and calls DataLoad, which requests
 * that class's courses by class id through LoadData. DisposeMessage parses a reply with what == 1
 * into a Msg_Course. It then either builds the grid with createCurriculum or, when the reply has
 * no course, shows a single placeholder row through createNull. The grid has a header row of
 * weekday buttons and one row per section, whose cells are filled by matching course details on
 * day and section.
 */
package com.ixnotix.main.teacher;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjCourseDetail;
import com.ixnotix.bean.Msg_Course;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.table2) 
public class CurriculumActivity extends MActivity{
	/**
	 * Screen height in pixels, set at the end of Create and read by createCurriculum to size each
	 * section row.
	 */
	int height = 0;
	private MjClass ent;

	@ViewInject(R.id.table)private TableLayout table;
	@ViewInject(R.id.btf_title)private BackTitleFrameLayout btf;
	

	/**
	 * margin_1 is used for the header cells. margin_3 is one shared object used by every row label
	 * and grid cell, so the margins and height set in createCurriculum apply to all of them at
	 * once.
	 */
	TableRow.LayoutParams margin_1 = new TableRow.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	TableRow.LayoutParams margin_3 = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

	LinearLayout.LayoutParams textV = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		table = (TableLayout) this.findViewById(R.id.table);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			ent = (MjClass)bundle.getSerializable("ent");
			if(ent!=null){
				btf.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE);
				btf.getTvTitle().setText(ent.getClassname());
				DataLoad(null);
			}
		}
		height = getResources().getDisplayMetrics().heightPixels;
	}

	private void createNull(){
		TableRow newLine = new TableRow(this);
		TextView tv = new TextView(this);
		tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    tv.setText("     尚未设置课程表");
	    tv.setGravity(Gravity.CENTER);
	    tv.setTextSize(26);
	    newLine.addView(tv);
	    table.addView(newLine);
	}
	/**
	 * Reads the column count (days) and row count (sections) from the course header, then adds the
	 * header row and the section rows to the table in that order.
	 */
	private void createCurriculum(Msg_Course course){
		if(course!=null){
		int daynum = course.getCourse().getDaynum();
		int row = course.getCourse().getSectionnum();
		List<MjCourseDetail> details = course.getDetails();
		margin_3.setMargins(3, 3, 3, 3);
		// Splits the screen height across the sections and leaves room for margins, e.g. height
		// 1920 and 8 sections give 1920 / 8 - 60 = 180 px per row.
		margin_3.height = height / row - 60;
		
		Drawable[] imgs = topImg();
		String[] days = topString();

		// The first header cell is a blank corner above the section-number column, followed by one
		// button per day.
		TableRow newLine = new TableRow(this);
		newLine.setId(0);

		Button tv_1 = new Button(this);
		tv_1.setBackgroundResource(R.drawable.cur_red);
		tv_1.setGravity(Gravity.CENTER);
		tv_1.setTextColor(getResources().getColor(R.color.black));
		tv_1.setTextSize(14);
		tv_1.setText("");
		newLine.addView(tv_1, margin_1);

		// One header column per day. The j % 7 wraps the images and labels past seven days.
		for (int j = 0; j < daynum; j++) {
			Button tv = new Button(this);
			tv.setBackgroundDrawable(imgs[j % 7]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(14);
			tv.setText(days[j % 7]);
			newLine.addView(tv, margin_1);
		}
		table.addView(newLine);
		// Keyed by section number from 1 to row, so the fill loop below reads it back with i + 1.
		SparseArray<TableRow> array =new SparseArray<TableRow>(row);
		for (int i = 1; i < row + 1; i++) {
			 TableRow tableRow = new TableRow(this);
			TextView tv = new TextView(this);
			tv.setText(String.valueOf(i));
			tv.setBackgroundColor(getResources().getColor(R.color.white));
			tv.setLayoutParams(margin_3);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tableRow.addView(tv);
			array.put(i, tableRow);
		}
		// Indexed [section - 1][day - 1]. A slot with no matching detail stays null and is drawn
		// as an empty view.
		View[][] tableRows = new View[row][daynum];
		String classID = course.getCourse().getClassid();
		// Day and section numbers are 1-based here to match the detail records, then shifted to
		// 0-based array indexes.
		for (int i = 1; i <= row; i++) {
			for (int j = 1; j <= daynum; j++) {
				MjCourseDetail ent = get(details,classID,j,i);
				if (ent != null) {
				tableRows[i-1][j-1] =  createTableRow(ent);
				}
			}
		}
		// Every section row gets exactly daynum cells, so its columns stay under the header. A
		// plain View holds the position of a free slot.
		for (int i = 0; i < row; i++) {
			TableRow tableRow = array.get(i+1);
			for (int j = 0; j < daynum; j++) {
			if (tableRow != null){
				tableRow.addView(tableRows[i][j] != null ? tableRows[i][j] : new View(this), margin_3);
			}
			}
			table.addView(tableRow);
		}

	}
	}

	/**
	 * Linear scan that returns the first detail whose class id, day number and section number all
	 * match, or null when none does. It is called once per grid cell, so the work grows with
	 * sections × days × details.
	 */
	private MjCourseDetail get(List<MjCourseDetail> details,String classID, int daynum, int sectionNum) {
		MjCourseDetail retn=null;
		for (MjCourseDetail t : details) {
			if(t.getClassid().equals(classID)){
				if(daynum==t.getDayno()){
					if(sectionNum==t.getSectionno()){
						retn=t;
						break;
					}
				}
			}
		}
		return retn;
	}
	

	/**
	 * Builds one grid cell as a vertical stack: the subject name always, and the person's name
	 * below it only when the detail has one.
	 */
	private View createTableRow(MjCourseDetail ent) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		TextView kcmc = new TextView(this);
		kcmc.setText(ent.getSubname());
		kcmc.setLayoutParams(textV);
		kcmc.setGravity(Gravity.CENTER);
		kcmc.setTextSize(16);
		layout.addView(kcmc, textV);
		if(ent.getName()!=null){
			TextView jsmc = new TextView(this);
			jsmc.setGravity(Gravity.CENTER);
			jsmc.setText(ent.getName());
			jsmc.setTextSize(12);
			// The name is red when the detail's partyid equals the "partyid" stored in
			// SharedPreferences, and grey otherwise.
			String partyId = SharedPreferencesUtils.getInstance().getString("partyid", "");
			if(partyId.equals(ent.getPartyid())){
				jsmc.setTextColor(getResources().getColor(R.color.red));
			}else{
				jsmc.setTextColor(getResources().getColor(R.color.grey));
			}
			layout.addView(jsmc,textV);
		}
		return layout;
	}

	@Override
	public void DataLoad(int[] typs) {
		LoadData("http://www.school.example/mobile/CourseAction_classCourse.action", new String[][]{{"classid",ent.getClassid()}});
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only messages with what == 1 are handled; any other message is ignored.
		if(msg.what==1){
			Msg_Course course = (Msg_Course) JsonUtil.getObject2(data, Msg_Course.class);
			if(course.getCourse()!=null){
				createCurriculum(course);
			}else{
				createNull();
			}
		}
	}
	/**
	 * Seven header backgrounds, one per weekday. Their indexes line up with the Monday-to-Sunday
	 * labels from topString.
	 */
	private Drawable[] topImg(){
		Drawable[] imgs = new Drawable[7];
		imgs[0] = getResources().getDrawable(R.drawable.c_1);
		imgs[1] = getResources().getDrawable(R.drawable.c_2);
		imgs[2] = getResources().getDrawable(R.drawable.c_3);
		imgs[3] = getResources().getDrawable(R.drawable.c_4);
		imgs[4] = getResources().getDrawable(R.drawable.c_5);
		imgs[5] = getResources().getDrawable(R.drawable.c_6);
		imgs[6] = getResources().getDrawable(R.drawable.c_7);
		return imgs;
	}
	private String[] topString(){
		String[] imgs = new String[7];
		imgs[0] = "星期一";
		imgs[1] = "星期二";
		imgs[2] = "星期三";
		imgs[3] = "星期四";
		imgs[4] = "星期五";
		imgs[5] = "星期六";
		imgs[6] = "星期日";
		return imgs;
	}
	


}
