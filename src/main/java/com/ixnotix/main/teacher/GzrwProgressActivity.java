/*
 * Shows one task's progress as a table built at runtime, and lets the user change its overall
 * completion, edit or delete individual progress entries, and add new ones. Create reads the task
 * from the launching intent and calls DataLoad with code 1. DataLoad maps codes 1 to 4 to a
 * detail, delete, content-save or progress-save request, tagged "detail", "del" or "save".
 * DisposeMessage handles the reply: a detail reply adds the rows, and a successful delete or save
 * issues code 1 again so the table is redrawn. Click handlers pass values to DataLoad through the
 * shared fields ItemId, ItemTaskid and ItemContent.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.bean.MjTaskProgress;
import com.ixnotix.bean.Prentgress;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.StringUtils;
import com.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GzrwProgressActivity extends MActivity {

   
    /**
     * Table that receives every row built in DisposeMessage; rows from earlier loads are hidden in
     * DataLoad rather than removed.
     */
    private TableLayout ta;
    /**
     * Task taken from the launching intent; its id keys the detail request, and it is forwarded to
     * the add page.
     */
    private MjTask ent;
    
    /**
     * Progress entries parsed from the latest detail reply; it is cleared at the start of each
     * detail reply so entries from an earlier load are not drawn twice.
     */
    List<MjTaskProgress> lst=new ArrayList<MjTaskProgress>();
    private TextView addTask;
    private ImageButton backButton;
    /**
     * Request parameters that the click handlers write just before they call DataLoad with code 2,
     * 3 or 4; DataLoad reads them at call time, so a handler must assign them first.
     */
    private String ItemId,ItemTaskid,ItemContent;
	/**
	 * Wires the back and add buttons, then loads the task only when the intent carries a non-null
	 * "ent" extra; without it the table stays empty.
	 */
	@Override
	public void Create(final Bundle savedInstanceState) {
		setContentView(R.layout.activity_task_progressdetail);
		ta=(TableLayout)findViewById(R.id.ta);
		addTask=(TextView)this.findViewById(R.id.addtask);
		backButton=(ImageButton)this.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		// Opens the add page with the current task under request code 10; onActivityResult reloads
		// the table only when that page returns result code 110.
		addTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itent=new Intent();
				Bundle data=new Bundle();  
				data.putSerializable("ent", ent); 
				  itent.putExtras(data);
				//跳转到添加任务页面
				itent.setClass(GzrwProgressActivity.this, GzrwAddTaskActivity.class);
				startActivityForResult(itent, 10);
				
			}
		});
		
		  Bundle data=this.getIntent().getExtras();  
		    

		      if(data!=null) {  
		        ent = (MjTask)data.getSerializable("ent");  
		      if(ent!=null)
		    	  DataLoad(new int[] {1});
		    } 
	}

	/**
	 * Dispatches on the first element only: 1 loads the detail, 2 deletes entry ItemId, 3 saves
	 * ItemContent as the text of entry ItemTaskid, and 4 saves ItemContent as the overall
	 * completion of ItemTaskid. A null array or any other code sends nothing.
	 */
	@Override
	public void DataLoad(int[] typs) {
		if (typs!=null&&typs[0]==1) {
			// Hides every existing row before reloading, because the reply handler appends a fresh
			// set of rows instead of replacing the old ones.
			if(ta.getChildCount()>0)
			{
				for(int i=0;i<ta.getChildCount();i++)
				{
					ta.getChildAt(i).setVisibility(View.GONE);
				}
			}
			// The partyid comes from shared preferences and falls back to an empty string when
			// none is stored.
			LoadData("http://www.school.example/mobile/TaskAction_get.action",
					new String[][]{
				{"id",ent.getId()},
				{"partyid",SharedPreferencesUtils.getInstance().getString("partyid", "")}
	
			}, "detail");	
		}
		
		else if (typs!=null&&typs[0]==2) {
			// For a delete, both parameters carry the same entry id, because the delete handler
			// sets ItemId and ItemTaskid from that one entry.
			LoadData("http://www.school.example/mobile/TaskAction_del.action",
					new String[][]{
				{"taskid",ItemTaskid},
				{"id",ItemId}
				
	
			}, "del");	
		}
		else if (typs!=null&&typs[0]==3) {
			LoadData("http://www.school.example/mobile/TaskAction_updatecontent.action",
					new String[][]{
				{"content",ItemContent},
				{"id",ItemTaskid}
	
			}, "save");	
		}
		else if (typs!=null&&typs[0]==4) {
			// Uses the same target id parameter as code 3, but sends the value as Progressd: the
			// number the user typed, without its percent sign.
			LoadData("http://www.school.example/mobile/TaskAction_updategress.action",
					new String[][]{
				{"Progressd",ItemContent},
				{"id",ItemTaskid}
	
			}, "save");	
		}
	}

	/**
	 * Acts only on messages whose what equals 1, and matches msg.obj against the tags DataLoad
	 * passed to LoadData; any other tag is ignored.
	 */
	@Override
	public void DisposeMessage(Message msg, String data) {
		 if(msg.what==1)
	        {
	        	if("detail".equals(msg.obj))
	        	{
	        		lst.clear();
	        		try
					{
						JSONObject jo=new JSONObject(data.toString());
						// The reply's Prentgress object supplies the owner, creation time, overall
						// completion and content for the header block; the MjTaskProgressList
						// array below supplies the entries.
						JSONObject jrPrentgress=jo.getJSONObject("Prentgress");
						Prentgress regdate = new Gson().fromJson(jrPrentgress.toString(), Prentgress.class);
						
						
						// Labels use a fixed 30 dp height with a 20 dp left inset. margin5 instead
						// wraps its content and spans four columns, so long text and edit boxes
						// can take the full row width. margin3 sizes the small buttons at 25 by 30
						// dp.
						TableRow.LayoutParams margin = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin.leftMargin = dpTopx(20);
						TableRow.LayoutParams margin2 = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin2.rightMargin = dpTopx(10);
						TableRow.LayoutParams margin4 = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin4.span=4;
						margin4.leftMargin = dpTopx(20);
						TableRow.LayoutParams margin3 = new TableRow.LayoutParams(
				                dpTopx(25), dpTopx(30));
						margin3.leftMargin = dpTopx(5);
						
						final TableRow.LayoutParams margin5=new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT,
								TableRow.LayoutParams.WRAP_CONTENT);
						margin5.span=4;
						margin5.leftMargin = dpTopx(20);
						TableRow tr0 = new TableRow(this);
						final TextView zxjd_t = new TextView(this);
						zxjd_t.setText("进度管理");
						zxjd_t.setTextColor(getResources().getColor(
								R.color.main_menu_select));
						zxjd_t.setGravity(Gravity.CENTER_VERTICAL);
						tr0.addView(zxjd_t, margin);
						ta.addView(tr0);
						
						TableRow tr00 = new TableRow(this);
						final TextView zxjd_t1 = new TextView(this);
						zxjd_t1.setText("责任人:");
						zxjd_t1.setTextColor(getResources().getColor(
								R.color.black));
						zxjd_t1.setGravity(Gravity.CENTER_VERTICAL);
						tr00.addView(zxjd_t1, margin);
						
						
						final TextView zxjd_v = new TextView(this);
						zxjd_v.setText(regdate.getPartyid());
						zxjd_v.setTextColor(getResources().getColor(
								R.color.black));
						zxjd_v.setGravity(Gravity.CENTER_VERTICAL);
						tr00.addView(zxjd_v, margin);
						ta.addView(tr00);
						
						
						TableRow trtime = new TableRow(this);
						final TextView zxjd_t2 = new TextView(this);
						zxjd_t2.setText("创建时间:");
						zxjd_t2.setTextColor(getResources().getColor(
								R.color.black));
						zxjd_t2.setGravity(Gravity.CENTER_VERTICAL);
						trtime.addView(zxjd_t2, margin);
						
						
						final TextView zxjd_v1 = new TextView(this);
						zxjd_v1.setText(FrameUtil.fomatAllTime(regdate.getCreatedate()));
						zxjd_v1.setTextColor(getResources().getColor(
								R.color.black));
						
						zxjd_v1.setGravity(Gravity.CENTER_VERTICAL);
						trtime.addView(zxjd_v1, margin);
						ta.addView(trtime);
						
						
						
						
						
						TableRow tr2 = new TableRow(this);
						final TextView zxjd_t3 = new TextView(this);
						zxjd_t3.setText(" 完成度:");
						zxjd_t3.setTextColor(getResources().getColor(
								R.color.black));
						
						zxjd_t3.setGravity(Gravity.CENTER_VERTICAL);
						tr2.addView(zxjd_t3, margin);
						
						TableRow tr4 = new TableRow(this);
						final EditText zxqk_v = new EditText(this);
						// A null completion shows as 0%; otherwise the value gets a percent sign,
						// so 40 becomes "40%".
						zxqk_v.setText(regdate.getAleaprogress()!=null?regdate.getAleaprogress()+"%":"0%");
						zxqk_v.setEnabled(false);
					    // Numeric input only matters once the adjust button enables the field.
					    zxqk_v.setInputType(InputType.TYPE_CLASS_NUMBER);
						tr4.addView(zxqk_v,margin5);
						
						final Button butEdit=new Button(this);
	                  butEdit.setText("调整进度");
	                  
	                  butEdit.setWidth(dpTopx(25));
	                  butEdit.setHeight(dpTopx(25));
	                  // The tag carries the progress record's id so the click handler can send it
	                  // as ItemTaskid.
	                  butEdit.setTag(regdate.getId());
	                  
	                  butEdit.setOnClickListener(new View.OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
                            // The button label doubles as its state: the adjust label unlocks the
                            // field and the done label saves it. The label strings must therefore
                            // match these comparisons exactly.
                            if(butEdit.getText().toString().equals("调整进度")){
                            	butEdit.setText("完成");
                            	// Strips the percent sign before editing, so "40%" becomes "40"
                            	// and the saved value is a bare number.
                            	zxqk_v.setText(zxqk_v.getText().toString().replace("%", ""));
    	                  zxqk_v.setEnabled(true);
    	                  }else if(butEdit.getText().toString().equals("完成")){ 
    	                	  // An empty field stays unlocked and only shows a prompt. A non-empty
    	                	  // value is sent with code 4, and the success reply reloads the whole
    	                	  // table.
    	                	  if(StringUtils.isNotEmpty(zxqk_v.getText().toString())){
    	                		  butEdit.setText("调整进度");
    	                    	  zxqk_v.setEnabled(false);
    	                		  ItemContent=zxqk_v.getText().toString();
    	                		  ItemTaskid=butEdit.getTag().toString();
    	                		  DataLoad(new int[]{4});
    	                	  }else{
    	                		  showMessage("请输入完成度");
    	                	  }
    	                  }
		                    }
	                  });
	                  butEdit.setTextSize(10);
	                  butEdit.setBackgroundColor(getResources().getColor(R.color.main_menu_select));
	                  tr2.addView(butEdit, margin3);
						// The heading row with the button is added before the row holding the edit
						// box, so the field appears under its heading.
						ta.addView(tr2);
						ta.addView(tr4);
						
						
						
						
						TableRow tr1 = new TableRow(this);
						final TextView zxqk_t = new TextView(this);
						zxqk_t.setText("内容:");
						zxqk_t.setTextColor(getResources().getColor(
								R.color.black));
						zxqk_t.setGravity(Gravity.CENTER_VERTICAL);
						tr1.addView(zxqk_t, margin);
						
						TableRow tr3 = new TableRow(this);
						final TextView zxqk_v1 = new TextView(this);
						zxqk_v1.setText(regdate.getContent());
						zxqk_v1.setTextColor(getResources().getColor(
								R.color.black));
						zxqk_v1.setGravity(Gravity.CENTER_VERTICAL);
						tr3.addView(zxqk_v1,margin5);
						
						ta.addView(tr1);
						ta.addView(tr3);
						
						
						TableRow tr5 = new TableRow(this);
						final TextView zxjd_t4 = new TextView(this);
						zxjd_t4.setText("完成计划");
						zxjd_t4.setTextColor(getResources().getColor(
								R.color.main_menu_select));
						zxjd_t4.setGravity(Gravity.CENTER_VERTICAL);
						tr5.addView(zxjd_t4, margin);
						ta.addView(tr5);
						
						
						// Each entry is parsed separately with Gson into lst; entries are drawn
						// after the try block only if the whole reply parsed.
						JSONArray jsonds=jo.getJSONArray("MjTaskProgressList");
						for(int i=0;i<jsonds.length();i++)
						{
							MjTaskProgress rb=new Gson().fromJson(jsonds.get(i).toString(), MjTaskProgress.class);
							lst.add(rb);
						}
					}
					catch (Exception e)
					{
						// Any parse or layout failure ends here with a failure toast; header rows
						// added before the failure stay in the table.
						e.printStackTrace();
						showToast("失败!");
						return;
					}
					// The layout params are built again because the ones above are scoped to the
					// try block.
					if(lst!=null&&lst.size()>0)
					{
						TableRow.LayoutParams margin = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin.leftMargin = dpTopx(20);
						TableRow.LayoutParams margin2 = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin2.rightMargin = dpTopx(10);
						TableRow.LayoutParams margin4 = new TableRow.LayoutParams(
				                TableRow.LayoutParams.WRAP_CONTENT, dpTopx(30));
						margin4.span=4;
						margin4.leftMargin = dpTopx(20);
						TableRow.LayoutParams margin3 = new TableRow.LayoutParams(
				                dpTopx(25), dpTopx(30));
						margin3.leftMargin = dpTopx(5);
						
						final TableRow.LayoutParams margin5=new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT,
								TableRow.LayoutParams.WRAP_CONTENT);
						margin5.span=4;
						margin5.leftMargin = dpTopx(20);
						
						
						
						// Each entry gets a separator, then owner, creation-time, share and
						// completion rows, then a heading with its buttons and the content box.
						// The final locals let the click handlers reach this entry's views.
						for (int i = 0; i < lst.size(); i++) {
							final MjTaskProgress taskImp =lst.get(i);
							// 1px separator line between entries
							View v=new View(this);
							v.setBackgroundColor(getResources().getColor(
									R.color.line));
							// The separator is one pixel high, not one dp, and spans the table
							// width.
							ta.addView(v,new TableLayout.LayoutParams(
				                      android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				                      1));
							TableRow tr0 = new TableRow(this);
							
							final TextView zxjd_t = new TextView(this);
							zxjd_t.setText("责任人:");
							 zxjd_t.setTextColor(getResources().getColor(
										R.color.black));
							
							zxjd_t.setGravity(Gravity.CENTER_VERTICAL);
							tr0.addView(zxjd_t, margin);
							
							
							final TextView zxjd_v = new TextView(this);
							zxjd_v.setText(taskImp.getPartyid());
							zxjd_v.setTextColor(getResources().getColor(
									R.color.black));
							zxjd_v.setGravity(Gravity.CENTER_VERTICAL);
							tr0.addView(zxjd_v, margin);
							ta.addView(tr0);
							
							
							TableRow trtime = new TableRow(this);
							final TextView zxjd_t2 = new TextView(this);
							zxjd_t2.setText("创建时间:");
							zxjd_t2.setTextColor(getResources().getColor(
									R.color.black));
							
							zxjd_t2.setGravity(Gravity.CENTER_VERTICAL);
							trtime.addView(zxjd_t2, margin);
							
							
							final TextView zxjd_v1 = new TextView(this);
							zxjd_v1.setText(FrameUtil.fomatAllTime(taskImp.getCreatedate()));
							zxjd_v1.setTextColor(getResources().getColor(
									R.color.black));
							
							zxjd_v1.setGravity(Gravity.CENTER_VERTICAL);
							trtime.addView(zxjd_v1, margin);
							ta.addView(trtime);
							
							
							TableRow tr1 = new TableRow(this);
							
							final TextView zxjd_t1 = new TextView(this);
							zxjd_t1.setText("所占比:");
							zxjd_t1.setTextColor(getResources().getColor(
									R.color.black));
							
							zxjd_t1.setGravity(Gravity.CENTER_VERTICAL);
							tr1.addView(zxjd_t1, margin);
							
							
							final TextView zxjd_v2 = new TextView(this);
							// Share and completion both show 0% when their value is null.
							zxjd_v2.setText(taskImp.getProgress()!=null?taskImp.getProgress()+"%":"0%");
							zxjd_v2.setTextColor(getResources().getColor(
									R.color.black));
							zxjd_v2.setGravity(Gravity.CENTER_VERTICAL);
							tr1.addView(zxjd_v2, margin);
							ta.addView(tr1);
							
							TableRow tr11 = new TableRow(this);
							
							final TextView zxjd_t3 = new TextView(this);
							zxjd_t3.setText("完成度:");
							zxjd_t3.setTextColor(getResources().getColor(
									R.color.black));
							
							zxjd_t3.setGravity(Gravity.CENTER_VERTICAL);
							tr11.addView(zxjd_t3, margin);
							
							
							final TextView zxjd_v3 = new TextView(this);
							zxjd_v3.setText(taskImp.getAleaprogress()!=null?taskImp.getAleaprogress()+"%":"0%");
							zxjd_v3.setTextColor(getResources().getColor(
									R.color.black));
							zxjd_v3.setGravity(Gravity.CENTER_VERTICAL);
							tr11.addView(zxjd_v3, margin);
							ta.addView(tr11);
							
							
							
							TableRow tr2 = new TableRow(this);
							final TextView zxqk_t = new TextView(this);
							zxqk_t.setText("内容:");
							zxqk_t.setTextColor(getResources().getColor(
									R.color.black));
							zxqk_t.setGravity(Gravity.CENTER_VERTICAL);
							tr2.addView(zxqk_t, margin);
							
							TableRow tr3 = new TableRow(this);
							// The content box stays disabled until its edit button is pressed.
							final EditText zxqk_v = new EditText(this);
							zxqk_v.setText(taskImp.getContent());
							zxqk_v.setEnabled(false);
							tr3.addView(zxqk_v,margin5);
							
							final Button butEdit=new Button(this);
		                  butEdit.setText("编辑");
		                  
		                  butEdit.setWidth(dpTopx(25));
		                  butEdit.setHeight(dpTopx(25));
		                  // Both buttons are tagged with the entry id, which the handlers send
		                  // back as ItemTaskid.
		                  butEdit.setTag(taskImp.getId());
		                  final Button butDel=new Button(this);
		                  butDel.setText("删除");
		                  butDel.setTag(taskImp.getId());
		                  butDel.setWidth(dpTopx(25));
		                  butDel.setHeight(dpTopx(25));
		                  butEdit.setOnClickListener(new View.OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
	                              // Uses the same label-as-state toggle as the progress button:
	                              // the edit label unlocks the box, and the done label saves
	                              // non-empty text with code 3.
	                              if(butEdit.getText().toString().equals("编辑")){
	                            	  butEdit.setText("完成");
		                        	  zxqk_v.setEnabled(true);
	                              }else if(butEdit.getText().toString().equals("完成")){ 
	                            	  if(StringUtils.isNotEmpty(zxqk_v.getText().toString())){
	                            		  butEdit.setText("编辑");
		                            	  zxqk_v.setEnabled(false);
	                            		  ItemContent=zxqk_v.getText().toString();
	                                  	  ItemTaskid=butEdit.getTag().toString();
	                                  	  DataLoad(new int[]{3});
	                            	  }else{
	                            		  showMessage("请输入内容");
	                            	  }
	                        	  }
			                    }
		                  });
		                  butEdit.setTextSize(10);
		                  butEdit.setBackgroundColor(getResources().getColor(R.color.main_menu_select));
		                  tr2.addView(butEdit, margin3);
		                  butDel.setOnClickListener(new View.OnClickListener() {
			                    @Override
			                    public void onClick(View v) {
			                        // Deletion waits for the confirmation dialog; cancel does
			                        // nothing and leaves the entry in place.
			                        new ToastDialog(GzrwProgressActivity.this,"确认删除?",new ToastDialog.Callback(){
											@Override
											public void ok() {
												// Both fields get this entry's id before code 2 is
												// issued.
												ItemId=taskImp.getId();
	                                          	  ItemTaskid=butDel.getTag().toString();
	                                          	  DataLoad(new int[]{2});
												
											}
											@Override
											public void cancel() {
												
											}
			                        	}).show();
			                    }
		                  });
		                  butDel.setTextSize(10);
		                  butDel.setBackgroundColor(getResources().getColor(R.color.main_menu_select));
		                  tr2.addView(butDel, margin3);
							ta.addView(tr2);
							ta.addView(tr3);
							
						}
						
						
					}
	        	}
	        	else if("del".equals(msg.obj)||"save".equals(msg.obj))
	        	{
	        		
	        		// A save or delete reply is read as a RetnMsg; a null result or a false
	        		// success flag shows the failure toast and leaves the table unchanged.
	        		RetnMsg ret=(RetnMsg) JsonUtil.getObject(data, RetnMsg.class);
	        		if(ret!=null&&ret.isSuccess())
	        		{	
	        			showToast("成功!");
	        			// Success reloads the detail, so the table matches the server after the
	        			// edit or deletion.
	        			DataLoad(new int[]{1});
	        		}
	        		else
	        		{
	        			showToast("失败!");
	        			
	        		}
	        			
	        	}
	        }
	}
	  /**
	   * Converts dp to pixels using the display density and rounds to the nearest pixel. For
	   * example, 30 dp at density 2.0 gives 30*2+0.5 = 60.5, truncated to 60; 25 dp at density 1.5
	   * gives 38.
	   */
	  public int dpTopx( int dp) {
		  DisplayMetrics   dm       =   new   DisplayMetrics(); 
		  getWindowManager().getDefaultDisplay().getMetrics( dm);  
		  float scale =  dm.density;
		  return ( int) (dp * scale +  0.5f);
	 }
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Only result code 110 triggers a reload; the request code is not checked, so any child
		  // returning 110 refreshes the table.
		  if(resultCode==110)
		  {
			  DataLoad(new int[]{1});
		  }
		};
}
