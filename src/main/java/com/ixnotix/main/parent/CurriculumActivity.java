/*
 * Builds a weekly timetable as a TableLayout from the course data fetched for the stored partyid.
 * DisposeMessage parses the response and calls createCurriculum when a course exists; otherwise
 * createNull shows a single placeholder row. createCurriculum first adds a header row of day
 * buttons. It then adds one row per section, whose first cell is the section number and whose
 * other cells hold a subject view or an empty filler. The screen height read in Create sizes every
 * cell through the shared margin_3 parameters.
 */
package com.ixnotix.main.parent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjCourseDetail;
import com.ixnotix.bean.Msg_Course;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.List;

/**
 * 课程表页面
 */
@ContentView(R.layout.table2)
public class CurriculumActivity extends MActivity {

	@ViewInject(R.id.btf_title)private BackTitleFrameLayout btf_title;
	@ViewInject(R.id.table)private TableLayout table;
	
	/**
	 * Screen height in pixels, divided among the section rows.
	 */
	int height=0;
	/**
	 * Shared layout params: margin_1 is for header buttons, margin_3 for every section label and
	 * grid cell, and textV for the texts inside a subject cell.
	 */
	TableRow.LayoutParams margin_1=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	TableRow.LayoutParams margin_3=new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
	LinearLayout.LayoutParams textV=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	
	@Override
	public void Create(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		btf_title.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE);
		btf_title.getTvTitle().setText(this.getResources().getString(R.string.kcb));
		this.DataLoad(null);
		
		height=this.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 创建为空课程表
	 */
	private void createNull(){
		TableRow row=new TableRow(this);
		TextView textView=new TextView(this);
		textView.setText("     尚未设置课程表");
		textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(26);
		row.addView(textView);
		table.addView(row);
	}
	
	/**
	 * 创建非空课程表
	 */
	private void createCurriculum(Msg_Course course){
		if(course!=null){
			btf_title.getTvTitle().setText(course.getCourse().getCoursename());
			int daynum=course.getCourse().getDaynum();		//天数
			int row=course.getCourse().getSectionnum();		//节次
			List<MjCourseDetail> details=course.getDetails();
			margin_3.setMargins(3, 3, 3, 3);
			// Each row gets an equal share of the screen minus 60 pixels; for example, a height of
			// 1920 with 8 sections gives 1920/8-60=180. sectionnum must be above zero, or the
			// division throws.
			margin_3.height=height/row-60;
			
			/************组装课程表头Start****************/
			Drawable[] imgs=topImg();
			String[] imgs2=topString();
			
			final TableRow top=new TableRow(this);
			top.setId(0);
			final Button button_0=new Button(this);
			button_0.setBackgroundResource(R.drawable.cur_red);
			button_0.setGravity(Gravity.CENTER);
			button_0.setTextColor(this.getResources().getColor(R.color.black));
			button_0.setTextSize(14);
			button_0.setText("");
			// Empty corner cell, so the day buttons sit over the grid columns rather than over the
			// section labels.
			top.addView(button_0, margin_1);
			for(int i=0;i<daynum;i++){
				final Button button=new Button(this);
				// Days beyond seven wrap around the seven images and labels; for example, i=8 uses
				// index 1.
				button.setBackgroundDrawable(imgs[i%7]);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(this.getResources().getColor(R.color.black));
				button.setTextSize(14);
				button.setText(imgs2[i%7]);
				top.addView(button, margin_1);
			}
			table.addView(top);
			/************组装课程表头Ende****************/
			
			/************组装课程表左边行Start****************/
			TableRow[] tableRows = new TableRow[row];
			for(int i=1;i<row+1;i++){
				TableRow row_cur=new TableRow(this);
				TextView jc_name=new TextView(this);
				jc_name.setText(String.valueOf(i));
				jc_name.setBackgroundColor(this.getResources().getColor(R.color.white));
				jc_name.setLayoutParams(margin_3);
				jc_name.setGravity(Gravity.CENTER);
				jc_name.setTextSize(16);
				row_cur.addView(jc_name);
				tableRows[i-1] = row_cur;
			}
			/************组装课程表左边行Ende****************/
			
			/************组装课程Start****************/
			View[][] tables=new View[row][daynum];
			String classID=course.getCourse().getClassid();
			for(int i=1;i<row+1;i++){
				for(int j=1;j<daynum+1;j++){
					// Day is j and section is i here, matching the parameter order of get.
					MjCourseDetail ent=get(details, classID, j, i);
					if(ent!=null){
						tables[i-1][j-1]=createTableRow(ent);
					}
				}
			}
			for(int i=0;i<row;i++){
				TableRow tableRow = tableRows[i];
				for(int j=0;j<daynum;j++){
					if(tableRow!=null){
						// 没有课程的节次用空白格占位
						View cell=tables[i][j]!=null?tables[i][j]:new View(this);
						tableRow.addView(cell, margin_3);
					}
				}
				table.addView(tableRow);
			}
			/************组装课程Ende****************/
			
		}
	}
	
	/**
	 * Linear search that returns the first detail whose class id, day number and section number
	 * all match, or null. Every grid cell calls it, so the cost grows with sections times days
	 * times details.
	 */
	private MjCourseDetail get(List<MjCourseDetail> details,String classID,int daynum,int sectionNum){
		MjCourseDetail retn=null;
		for(MjCourseDetail detail:details){
			if(detail.getClassid().equals(classID)&&daynum==detail.getDayno()&&sectionNum==detail.getSectionno()){
				retn=detail;
				break;
			}
		}
		return retn;
	}
	
	
	/**
	 * Stacks the subject name over an optional teacher name inside a vertical white cell.
	 */
	private View createTableRow(MjCourseDetail ent){
		LinearLayout linearLayout=new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(this.getResources().getColor(R.color.white));
		TextView kcmc=new TextView(this);
		kcmc.setText(ent.getSubname());
		kcmc.setLayoutParams(textV);
		kcmc.setGravity(Gravity.CENTER);
		kcmc.setTextSize(16);
		linearLayout.addView(kcmc,textV);
		
		if(ent.getName()!=null){
			TextView jsmc=new TextView(this);
			jsmc.setGravity(Gravity.CENTER);
			jsmc.setText(ent.getName());
			jsmc.setTextSize(12);
			String partyId=SharedPreferencesUtils.getInstance().getString("partyid", "");
			// Entries whose partyid equals the stored partyid are shown in red; all others are
			// grey.
			if(partyId.equals(ent.getPartyid())){
				jsmc.setTextColor(this.getResources().getColor(R.color.red));
			}else{
				jsmc.setTextColor(this.getResources().getColor(R.color.grey));
			}
			linearLayout.addView(jsmc,textV);
		}
		return linearLayout;
	}
	
	@Override
	public void DataLoad(int[] typs) {
		String partyId= SharedPreferencesUtils.getInstance().getString("partyid", "");
		LoadData("http://www.school-platform.example/mobile/CourseAction_parentCourse.action", 
				new String[][]{{"partyid",partyId}});
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		// Only message code 1 is handled; any other code leaves the table empty.
		if(msg.what==1){
			Msg_Course entity=(Msg_Course) JsonUtil.getObject2(data, Msg_Course.class);
			// A response without a course shows the placeholder row instead of a grid.
			if(entity.getCourse()!=null){
				this.createCurriculum(entity);
			}else{
				this.createNull();
			}
		}
	}
	
	
	/**
	 * Seven header backgrounds in day order, indexed by day modulo 7.
	 */
	private Drawable[] topImg(){
		Drawable[] imgs=new Drawable[7];
		imgs[0]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_1); 
		imgs[1]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_2); 
		imgs[2]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_3); 
		imgs[3]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_4); 
		imgs[4]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_5); 
		imgs[5]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_6); 
		imgs[6]=CurriculumActivity.this.getResources().getDrawable(R.drawable.c_7); 
		return imgs;
	}
	
	
	
	/**
	 * Labels from Monday to Sunday, matching topImg index by index.
	 */
	private String[] topString(){
		String[] imgs=new String[7];
		imgs[0]="星期一";
		imgs[1]="星期二";
		imgs[2]="星期三";
		imgs[3]="星期四";
		imgs[4]="星期五";
		imgs[5]="星期六";
		imgs[6]="星期日";
		return imgs;
	}
}
