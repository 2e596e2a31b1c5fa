/*
 * Shows one salary record in detail. The fixed pay and deduction fields come from the MjSalary
 * passed in the intent, and the extra items are fetched by id and added as rows underneath.
 * onCreate first sends the TeacherController request for the extras, then fills the fixed fields
 * at once from the intent copy, so neither part waits for the other. The progress dialog opens
 * only when an id was supplied, and getSalaryOther or error closes it.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjSalary;
import com.ixnotix.bean.MjSalaryOthers;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.controller.TeacherController.SalaryCallBack;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.StringUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_salarydetail)
public class SalaryDetailActivity extends BaseActivity implements SalaryCallBack {

	@ViewInject(R.id.backButton)
	private TextView backButton;

	@ViewInject(R.id.sd_gwgz)
	private TextView gwgz;
	@ViewInject(R.id.sd_sfgz)
	private TextView sfgz;
	@ViewInject(R.id.sd_xjgz)
	private TextView xjgz;
	@ViewInject(R.id.sd_jhjt)
	private TextView jhjt;
	@ViewInject(R.id.sd_tgjt)
	private TextView tgjt;
	@ViewInject(R.id.sd_gwjt)
	private TextView gwjt;
	@ViewInject(R.id.sd_shbt)
	private TextView shbt;
	@ViewInject(R.id.sd_lsxbt)
	private TextView lsxbt;
	@ViewInject(R.id.sd_qt)
	private TextView qt;
	@ViewInject(R.id.sd_yfze)
	private TextView yfze;

	@ViewInject(R.id.sd_yb)
	private TextView yb;
	@ViewInject(R.id.sd_db)
	private TextView db;
	@ViewInject(R.id.sd_ylbx)
	private TextView ylbx;
	@ViewInject(R.id.sd_zfgjj)
	private TextView zfgjj;
	@ViewInject(R.id.sd_sj)
	private TextView sj;
	@ViewInject(R.id.sd_ykkx_qt)
	private TextView ykkx_gt;
	@ViewInject(R.id.sd_tjsj)
	private TextView tjsj;

	@ViewInject(R.id.sd_ykze)
	private TextView ykze;
	@ViewInject(R.id.sd_bz)
	private TextView bz;
	private TeacherController teacherContriller;
	@ViewInject(R.id.sd_qtkx_layout)
	private LinearLayout sd_qtkx_layout;

	/**
	 * The extra keys must match the reads in onCreate. mjSalary travels as a Serializable extra,
	 * because onCreate reads it back with getSerializableExtra and casts it.
	 */
	public static void startUI(Context context, String id,MjSalary mjSalary) {
		Intent intent = new Intent(context, SalaryDetailActivity.class);
		intent.putExtra("salaryId", id);
		intent.putExtra("salaryModel", mjSalary);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		teacherContriller=new TeacherController(this);
		String id=getIntent().getStringExtra("salaryId");
		// Without an id, no extra items are requested and no dialog is shown, so that section
		// stays empty.
		if(!TextUtils.isEmpty(id)){
			showDialog();
			teacherContriller.getSalaryOther(id);
		}
		MjSalary model=(MjSalary)getIntent().getSerializableExtra("salaryModel");
		// The intent copy is drawn only if it carries an id; otherwise every field keeps its
		// layout default.
		if (!TextUtils.isEmpty(model.getId())) {
			initView(model);
		}
	}

	/**
	 * Each amount goes through StringUtils.backZeroEempty and Html.fromHtml and is then joined to
	 * a Chinese label. Joining the Spanned to a String keeps only its text, so any styling from
	 * the markup is lost.
	 */
	private void initView(MjSalary model) {
		gwgz.setText("岗位工资:" + Html.fromHtml(StringUtils.backZeroEempty(model.getBasesalary())));
		xjgz.setText("薪级工资:" + Html.fromHtml(StringUtils.backZeroEempty(model.getXinjisalary())));
		jhjt.setText("教护津贴:" + Html.fromHtml(StringUtils.backZeroEempty(model.getJiaohusalary())));

		tgjt.setText("特岗津贴:" + Html.fromHtml(StringUtils.backZeroEempty(model.getTegangsalary())));
		gwjt.setText("岗位津贴:" + Html.fromHtml(StringUtils.backZeroEempty(model.getGangweisalary())));
		shbt.setText("生活补贴:" + Html.fromHtml(StringUtils.backZeroEempty(model.getShenghuosalary())));
		lsxbt.setText("临时性补贴:" + Html.fromHtml(StringUtils.backZeroEempty(model.getLinshisalary())));
		qt.setText("其他:" + Html.fromHtml(StringUtils.backZeroEempty(model.getOthersalary())));
		yfze.setText("应发总额:" + Html.fromHtml(StringUtils.backZeroEempty(model.getTotalsalary())));

		yb.setText("医保:" + Html.fromHtml(StringUtils.backZeroEempty(model.getYiliaosalary())));
		db.setText("大病:" + Html.fromHtml(StringUtils.backZeroEempty(model.getDabingsalary())));
		ylbx.setText("养老保险:" + Html.fromHtml(StringUtils.backZeroEempty(model.getYanglaosalary())));
		zfgjj.setText("住房公积金:" + Html.fromHtml(StringUtils.backZeroEempty(model.getZhufangsalary())));
		sj.setText("税金:" + Html.fromHtml(StringUtils.backZeroEempty(model.getShuijinsalary())));
		ykkx_gt.setText("其他:" + Html.fromHtml(StringUtils.backZeroEempty(model.getQitasalary())));
		// The add time is formatted by FrameUtil.fomatYear rather than by the amount helpers.
		tjsj.setText("添加时间:" + FrameUtil.fomatYear(model.getAddtime()));
		ykze.setText("应扣总额:" + Html.fromHtml(StringUtils.backZeroEempty(model.getTotal())));

		sfgz.setText( "实发工资:"+ Html.fromHtml(StringUtils.backZeroEempty(model.getActtotalsalary())));
		// An empty remark is replaced by a note that this month has no payslip. A non-empty remark
		// is set as a Spanned directly, so its HTML styling is kept.
		if(StringUtils.isEmpty(model.getRemark())){
			bz.setText("没有此月工资条");
		}else{
			bz.setText(Html.fromHtml(model.getRemark()));
		}
	}

	@Override
	public void getSalaryList(List<MjSalary> data) {
	}

	@Override
	public void error() {
		dismissDialog();
	}

	@Override
	public void getSalaryOther(List<MjSalaryOthers> list) {
		// One shared params object is applied to every row added below.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				TextView textView = new TextView(this);
				textView.setTextSize(15);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(getResources().getColor(R.color.gray));
				// Each extra item becomes one row made of its name, a colon, then its amount.
				textView.setText(list.get(i).getSalaryname() +":"+list.get(i).getExtralsalary());
				textView.setLayoutParams(layoutParams);
				textView.setPadding(5, 5, 5, 5);
				sd_qtkx_layout.addView(textView);
			}
		}else{
			// With no items, a single blank row with the same styling is still added.
			TextView textView = new TextView(this);
			textView.setTextSize(15);
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(getResources().getColor(R.color.gray));
			textView.setText("");
			textView.setPadding(5, 5, 5, 5);
			textView.setLayoutParams(layoutParams);
			sd_qtkx_layout.addView(textView);
		}
		// Closes the dialog opened in onCreate once the rows are in place.
		dismissDialog();
	}
}
