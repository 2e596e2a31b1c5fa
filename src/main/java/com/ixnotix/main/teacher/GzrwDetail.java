/*
 * Shows one task passed in through the intent extras and lets the user act on it. Create fills the
 * header from the serialized MjTask in ent, shows one of two button rows according to the "type"
 * extra, and wires each button to a numeric code. DataLoad turns a code into one server call with
 * a string tag. DisposeMessage matches msg.obj against that tag to either build progress rows in
 * the table ta or report a status change. ent is shared by every step and must be set before any
 * DataLoad call, since each request reads its id.
 */
package com.ixnotix.main.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.bean.MjTaskProgress;
import com.ixnotix.bean.RetnMsg;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.frame.activity.ToastDialog;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;

import java.util.List;

public class GzrwDetail extends MActivity {

	private TextView taskName;
	private TextView cjsjText;
	private TextView rwjbText;
	private TextView cjrText;
	private TextView tabrwxqtext;
	private TextView time;
	private TextView rwzt;
	private TextView cjr;
	private TextView qdwcsj;
	private TextView glry;
	private TextView rwjb;

	private TableLayout ta;
	private WebView rwnr;

	private LinearLayout rwxq;
	private TableLayout viewpage;
	//上级下发的，老师的按钮
	private LinearLayout ly_butlayout;
	private Button modifyBut;
	private Button deleteBut;
	private Button fabuBut;
	private Button finishBut;
	private Button endBut;
	
	//别的老师下发的任务
	private LinearLayout ly_dai_butlayout;
	private Button zxqkBut;
	private Button zxrwBut;
	private Button wcjhBut;
    
	/**
	 * Task being displayed, read from the "ent" extra; every request and every button check reads
	 * its id or status.
	 */
	private MjTask ent;

	/**
	 * "XQ" means the task content WebView is shown; "C" means the progress panel rwxq is shown.
	 * Tapping viewpage switches between the two.
	 */
	private String SHOW = "XQ";
	
	private ImageButton backButton;
	/**
	 * "0" shows the creator's button row (modify, delete, publish, finish, end); "1" shows the
	 * assignee row; any other value hides both rows.
	 */
	private String type;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_task_detail);
		taskName = (TextView) findViewById(R.id.taskName);
		cjsjText = (TextView) findViewById(R.id.cjsjtext);
		rwjbText = (TextView) findViewById(R.id.rwjbtext);
		cjrText = (TextView) findViewById(R.id.cjrtext);

		tabrwxqtext = (TextView) findViewById(R.id.tabrwxqtext);

		time = (TextView) findViewById(R.id.time);

		rwzt = (TextView) findViewById(R.id.rwzt);

		cjr = (TextView) findViewById(R.id.cjr);

		qdwcsj = (TextView) findViewById(R.id.qdwcsj);

		glry = (TextView) findViewById(R.id.glry);
		rwjb = (TextView) findViewById(R.id.rwjb);

		rwnr = (WebView) findViewById(R.id.rwnr);
		ta = (TableLayout) findViewById(R.id.ta);
		rwxq = (LinearLayout) findViewById(R.id.rwxq);

		viewpage = (TableLayout) findViewById(R.id.viewpage);
		
		//老师
		ly_butlayout = (LinearLayout) findViewById(R.id.ly_butlayout);
		modifyBut = (Button) findViewById(R.id.bt_modify);
		deleteBut = (Button) findViewById(R.id.bt_delete);
		fabuBut = (Button) findViewById(R.id.bt_fabu);
		finishBut = (Button) findViewById(R.id.bt_finish);
		endBut = (Button) findViewById(R.id.bt_end);

		//他人下发给我的任务
		ly_dai_butlayout = (LinearLayout) findViewById(R.id.ly_dai_butlayout);
		zxqkBut = (Button) findViewById(R.id.bt_dai_zxqk);
		wcjhBut = (Button) findViewById(R.id.bt_dai_wcjh);
		zxrwBut = (Button) findViewById(R.id.bt_dai_zxrw);
		
		// 默认 显示 任务内容
		rwnr.setVisibility(View.VISIBLE);
		rwxq.setVisibility(View.GONE);

		viewpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if ("C".equals(SHOW)) {
					SHOW = "XQ";
					rwnr.setVisibility(View.VISIBLE);
					rwxq.setVisibility(View.GONE);
				} else {
					SHOW = "C";
					rwnr.setVisibility(View.GONE);
					rwxq.setVisibility(View.VISIBLE);
				}
			}
		});
		
        backButton = (ImageButton)findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)  
            {  
            	finish();
            }  
        }  
        );  

		// 初始数据
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			if(type.equals("0"))
			{
				ly_butlayout.setVisibility(View.VISIBLE);
			}else
			{
				ly_butlayout.setVisibility(View.GONE);
			}
			if(type.equals("1"))
			{
				ly_dai_butlayout.setVisibility(View.VISIBLE);
			}else
			{
				ly_dai_butlayout.setVisibility(View.GONE);
			}
			ent = (MjTask) bundle.getSerializable("ent");

			if (ent != null) {

				// 设置
				taskName.setText("任务名称:" + ent.getTitle());

				// A missing creation date shows "无" instead of a formatted date.
				if (ent.getCreatedate() != null)
					time.setText(FrameUtil.getDate(ent.getCreatedate()
							.getTime()));
				else
					time.setText("无");
				rwjb.setText(ent.getCatename());
				cjr.setText(ent.getCreateusername());

				rwnr.setBackgroundColor(Color.TRANSPARENT); 

				rwnr.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
				// Task content is HTML; an about:blank base URL renders it inline as UTF-8.
				rwnr.loadDataWithBaseURL("about:blank", ent.getContent(),
						"text/html", "utf-8", null);

				// Status codes are "0" unpublished, "1" in progress, "2" completed and "3"
				// terminated; any other value leaves rwzt with its layout text.
				String status = ent.getStatus();
				if ("0".equals(status)) {
					rwzt.setText("任务状态:未发布");
					
				} else if ("1".equals(status)) {
					rwzt.setText("任务状态:执行中");
				} else if ("2".equals(status)) {
					rwzt.setText("任务状态:已完成");
				} else if ("3".equals(status)) {
					rwzt.setText("任务状态:已终止");
				}
				if (ent.getFinishdate() != null)
					qdwcsj.setText("结束时间:"+FrameUtil.getDateAndWeekAndTime(ent.getFinishdate()
							.getTime()));
				else
					qdwcsj.setText("结束时间:无");
				glry.setText("执行人员:"+ent.getDousersnames());
			}
			// Requests the progress records once the header is filled; the reply arrives in
			// DisposeMessage under the "detail" tag.
			DataLoad(new int[] { 1 });
		}
		
		// Only an unpublished task (status "0") can be edited.
		if(ent.getStatus().equals("0"))
		{
			modifyBut.setVisibility(View.VISIBLE);
		}else
		{
			modifyBut.setVisibility(View.GONE);
		}
		modifyBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(GzrwDetail.this, GzrwAddActivity.class);
				// The edit screen is started for a result; onActivityResult closes this screen
				// when it returns result code 101.
				startActivityForResult(intent, 1);
			}
		});
		deleteBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Deletion runs only after the user confirms in the dialog; cancel does nothing.
				new ToastDialog(GzrwDetail.this, "确定删除?", new ToastDialog.Callback() {
					@Override
					public void ok() {
						DataLoad(new int[] { 2 });
					}

					@Override
					public void cancel() {

					}
				}).show();
			}
		});
		fabuBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Publishing moves status "0" to "1", so it is refused for any other status before
				// a dialog is shown.
				if (!ent.getStatus().equals("0")) {
					showToast("该任务不可发布");
				} else {
					new ToastDialog(GzrwDetail.this, "确定发布?", new ToastDialog.Callback() {
						@Override
						public void ok() {
							DataLoad(new int[] { 3 });
						}

						@Override
						public void cancel() {

						}
					}).show();
				}
			}
		});
		
		
		//完成
		finishBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing is allowed only while the task is in progress ("1") and sends status
				// "2".
				if (ent.getStatus().equals("1")) {
					new ToastDialog(GzrwDetail.this, "确定完成?", new ToastDialog.Callback() {
						@Override
						public void ok() {
							DataLoad(new int[] { 4 });
						}

						@Override
						public void cancel() {

						}
					}).show();
				} else {
					showToast("该任务不可完成");
				}
			}
		});
		endBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Termination is allowed from "1" or "2" and sends status "3". These checks read
				// the local ent, which is not refreshed; a successful change closes the screen
				// instead.
				if (ent.getStatus().equals("1") || ent.getStatus().equals("2")) {
					new ToastDialog(GzrwDetail.this, "确定终止?", new ToastDialog.Callback() {
						@Override
						public void ok() {
							DataLoad(new int[] { 5 });
						}

						@Override
						public void cancel() {

						}
					}).show();
				} else {
					showToast("该任务不可终止");
				}
			}
		});
		// Opens the execution-status page for this task, passing only its id.
		zxqkBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(GzrwDetail.this, GzrwWebviewActivity.class);
				intent.putExtra("id", ent.getId());
				startActivity(intent);
			}
		});
		
		zxrwBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the task complete for the current assignee at once, with no confirmation
				// dialog.
				DataLoad(new int[] { 6 });
			}
		});
		
		wcjhBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("ent", ent);
				intent.putExtras(bundle);
				intent.setClass(GzrwDetail.this, GzrwProgressActivity.class);
				startActivity(intent);
			}
		});
		
		
	}

	@Override
	public void DataLoad(int[] typs) {
		// Only typs[0] is read. Codes 1 to 6 each map to one endpoint and one tag; a null array or
		// any other code sends nothing.
		if (null != typs && 1 == typs[0]) {
			LoadData("http://campus.example/mobile/TaskAction_progress.action",
					new String[][] { { "id", ent.getId() } }, "detail");
		}else if (null != typs && 2 == typs[0]) {
			LoadData("http://campus.example/mobile/TaskAction_delete.action",
					new String[][] { { "id", ent.getId() } }, "del");
		}else if (null != typs && 3 == typs[0]) {
			// The status values sent for publish, finish and end ("1", "2", "3") match the codes
			// labelled in Create.
			LoadData("http://campus.example/mobile/TaskAction_updateStatus.action",
					new String[][] { { "id", ent.getId() },{"status","1"} }, "fabu");
		}else if (null != typs && 4 == typs[0]) {
			LoadData("http://campus.example/mobile/TaskAction_updateStatus.action",
					new String[][] { { "id", ent.getId() },{"status","2"} }, "finish");
		}else if (null != typs && 5 == typs[0]) {
			LoadData("http://campus.example/mobile/TaskAction_updateStatus.action",
					new String[][] { { "id", ent.getId() },{"status","3"} }, "end");
		} else if (null != typs && 6 == typs[0]) {
			LoadData("http://campus.example/mobile/TaskAction_complete.action",
					new String[][] { { "id", ent.getId() } }, "zxrw");
		}

	}

	@Override
	public void DisposeMessage(Message msg, String map) {
		// Only messages with what == 1 are handled; the tag given to LoadData comes back in
		// msg.obj.
		if (msg.what == 1) {
			if ("detail".equals(msg.obj)) {

				// map is parsed as a JSON array of progress records; a null or empty list leaves
				// the table untouched.
				List<MjTaskProgress> lst = JsonUtil.getObjects(map,
						MjTaskProgress.class);
				if (null!=lst && lst.size() > 0) {

					// 第一行
					TableRow.LayoutParams labelParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
							dpTopx(30));
					labelParams.leftMargin = dpTopx(20);
							
					TableRow.LayoutParams valueParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
							dpTopx(30));

					// 跨四列的文字行
					TableRow.LayoutParams spanTextParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
							dpTopx(30));
					
					// 跨四列的网页行
					TableRow.LayoutParams spanWebParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT);

					// A span of 4 lets a single cell stretch across the label and value columns
					// set up by the first row.
					spanTextParams.span = 4;
					spanTextParams.leftMargin = dpTopx(20);
					spanWebParams.span = 4;
					spanWebParams.leftMargin = dpTopx(20);

					for (int i = 0; i < lst.size(); i++) {
						MjTaskProgress taskImp = lst.get(i);
						// A separator goes between records but not before the first one. Because
						// addView is given lp, it replaces the view's own params, so the separator
						// is 1 pixel high.
						if(i!=0){
							View view = new View(this);
							view.setBackgroundColor(getResources().getColor(R.color.gray_background));
							view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpTopx(2)));
							TableLayout.LayoutParams lp =new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
							ta.addView(view, lp);
						}
						
						// --------------------------------第一行
						TableRow tr1 = new TableRow(this);

						TextView zxjd_t = new TextView(this);
						zxjd_t.setText(getResources().getString(R.string.zxjd));
						zxjd_t.setTextSize(15);
						zxjd_t.setTextColor(getResources().getColor(
								R.color.main_menu_nornal));
						zxjd_t.setGravity(Gravity.CENTER_VERTICAL);
						tr1.addView(zxjd_t, labelParams);

						TextView zxjd_v = new TextView(this);
						// A null progress value shows "0%"; a value of 40 shows "40%".
						zxjd_v.setText(taskImp.getProgress()!=null?(taskImp.getProgress()+"%"):"0%");
						zxjd_v.setTextColor(getResources().getColor(
								R.color.main_menu_nornal));

						zxjd_v.setTextSize(15);
						zxjd_v.setGravity(Gravity.CENTER_VERTICAL);
						tr1.addView(zxjd_v, valueParams);
						ta.addView(tr1);

						// ---------------------------------第二行
						TableRow tr2 = new TableRow(this);
						TextView zxqk_t = new TextView(this);
						zxqk_t.setText(getResources().getString(R.string.zxqk));
						zxqk_t.setTextColor(getResources().getColor(
								R.color.main_menu_nornal));
						zxqk_t.setTextSize(15);
						zxqk_t.setGravity(Gravity.CENTER_VERTICAL);
						tr2.addView(zxqk_t, spanTextParams);
						ta.addView(tr2);
						// ---------------------------------第三行
						TableRow tr3 = new TableRow(this);
						
						// Each record gets its own WebView so its HTML content renders separately
						// from the task content.
						WebView zxqk_v = new WebView(this);
						zxqk_v.setBackgroundColor(Color.TRANSPARENT);
						android.view.ViewGroup.LayoutParams lp_t= new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
						
						zxqk_v.setLayoutParams(lp_t);
						zxqk_v.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
						zxqk_v.loadDataWithBaseURL("about:blank", taskImp.getContent(),
								"text/html", "utf-8", null);
						tr3.addView(zxqk_v, spanWebParams);
						ta.addView(tr3);

						// ----------------------------------第四行
						TableRow tr4 = new TableRow(this);
						TextView pz_t = new TextView(this);
						pz_t.setText(getResources().getString(R.string.pz));
						pz_t.setTextColor(getResources().getColor(
								R.color.main_menu_nornal));
						pz_t.setGravity(Gravity.CENTER_VERTICAL);
						pz_t.setTextSize(15);
						tr4.addView(pz_t, spanTextParams);
						// ----------------------------------第五行
						TableRow tr5 = new TableRow(this);

						TextView pz_v = new TextView(this); 
						pz_v.setTextSize(15);
						// When FrameUtil.isNull flags the comments, "无" is shown instead.
						if(FrameUtil.isNull(taskImp.getComments()))
							pz_v.setText("无");
						else
							pz_v.setText(taskImp.getComments());
						pz_v.setTextColor(getResources().getColor(
								R.color.main_menu_nornal));
						pz_v.setGravity(Gravity.CENTER_VERTICAL);
						tr5.addView(pz_v,spanTextParams);

						// Rows 4 and 5 are added only after both are built, so each record appears
						// as progress, label, content, comment label, then comment.
						ta.addView(tr4);
						ta.addView(tr5);
					}

				}
			} else if ("del".equals(msg.obj)
					|| "finish".equals(msg.obj)
					|| "fabu".equals(msg.obj)
					|| "end".equals(msg.obj)) {
				// Delete, publish, finish and end share one handler: on success the screen closes;
				// a null or failed reply only shows a toast and keeps the screen open.
				RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(map, RetnMsg.class);
				if (null != retnMsg && retnMsg.isSuccess()) {
					showToast("成功!");
					finish();
				} else {
					showToast("失败!");
				}
			} else if ("zxrw".equals(msg.obj)) {
				// Completion by the assignee follows the same rule: close on success, toast on
				// failure.
				RetnMsg retnMsg = (RetnMsg) JsonUtil.getObject(map, RetnMsg.class);
				if (null != retnMsg && retnMsg.isSuccess()) {
					showToast("成功!");
					finish();
				} else {
					showToast("失败!");
				}
			}
		}

	}

	/**
	 * Converts dp to pixels using the display density, with +0.5 rounding to the nearest pixel.
	 * For example, 30 dp at density 2.0 gives 60.5, which truncates to 60.
	 */
	public int dpTopx(int dp) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		return (int) (dp * density + 0.5f);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 101 from any activity started for a result closes this screen, whatever the
		// request code.
		if (resultCode == 101) {
			finish();
		}
	}

}
