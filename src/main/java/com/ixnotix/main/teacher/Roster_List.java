/*
 * Shows the students of one class as a grid of four per row, each cell with a boy or girl icon and
 * the student's name, plus total, boy and girl counts. The class comes from the "ent" extra;
 * without it nothing loads. DataLoad requests the student list by class id. DisposeMessage builds
 * the grid rows into hmc_list using the screen width measured in Create.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjClass;
import com.ixnotix.bean.MjStudent;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.JsonUtil;

import java.util.List;

public class Roster_List extends MActivity {
	private ImageButton backButton;
	private MjClass ent;
	private LinearLayout hmc_list;
	private TextView bjmcT, zrs, boyNum, girlNum, title;
	/**
	 * Screen width in pixels, measured in Create before any load, so the cell width can be derived
	 * from it.
	 */
	private int WIDTH;

	@Override
	public void Create(Bundle savedInstanceState) {
		setContentView(R.layout.index_hmc_list);
		hmc_list = (LinearLayout) findViewById(R.id.hmc_list);
		title = (TextView) findViewById(R.id.textView1);
		bjmcT = (TextView) findViewById(R.id.bjmc);
		zrs = (TextView) findViewById(R.id.zrs);
		boyNum = (TextView) findViewById(R.id.boyNum);
		girlNum = (TextView) findViewById(R.id.girlNum);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WIDTH = dm.widthPixels;
		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Roster_List.this.finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ent = (MjClass) bundle.getSerializable("ent");
			if (ent != null) {
				bjmcT.setText(ent.getClassname());
				title.setText(ent.getClassname());
				// Loading is started only once ent is known, since DataLoad reads its class id.
				DataLoad(null);
			}
		}
	}

	@Override
	public void DataLoad(int[] typs) {
		// No tag is passed here, and DisposeMessage handles any successful message as the student
		// list.
		LoadData(
				"http://www.school-portal.example/mobile/RosterAction_getStulist.action",
				new String[][] { { "classid", ent.getClassid() } });
	}

	@Override
	public void DisposeMessage(Message msg, String data) {
		if (msg.what == 1) {
			List<MjStudent> lst = JsonUtil.getObjects(data,
					MjStudent.class);
			// An empty list adds no rows but still sets all three counts to 0.
			if (lst != null) {
				int boyCount = 0;
				int grillNum = 0;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(WIDTH - 25) / 4,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not converted from dp.
				params.setMargins(5, 10, 0, 0);
				LinearLayout.LayoutParams ImageP = new LinearLayout.LayoutParams(
						FrameUtil.dip2px(this, 50),
						FrameUtil.dip2px(this, 50));
				ImageP.gravity = Gravity.CENTER;
				LinearLayout.LayoutParams textP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						FrameUtil.dip2px(this, 25));
				LinearLayout layout = null;
				for (int i = 0; i < lst.size(); i++) {
					MjStudent stu = lst.get(i);
					// A full row is attached when the next group of four starts, and the last row
					// is attached on the final student whether or not it is full; e.g. 6 students
					// attach row one at i = 4 and the two-cell row two at i = 5.
					if (i % 4 == 0 && i != 0) {
						hmc_list.addView(layout);
					}
					if (i % 4 == 0) {
						layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.HORIZONTAL);
					}
					LinearLayout child = new LinearLayout(this);
					child.setOrientation(LinearLayout.VERTICAL);
					TextView textV = new TextView(this);
					textV.setText(stu.getName());
					textV.setGravity(Gravity.CENTER);
					textV.setTextSize(16);
					textV.setTextColor(getResources().getColor(R.color.white));
					ImageView headImage = new ImageView(this);
					// Only the string "1" counts as a boy; any other value, null included, gets
					// the girl icon and the girl count.
					if ("1".equals(stu.getSex())) {
						headImage.setImageDrawable(getResources().getDrawable(
								R.drawable.boy));
						boyCount++;
					} else {
						headImage.setImageDrawable(getResources().getDrawable(
								R.drawable.girl));
						grillNum++;
					}
					child.addView(headImage, ImageP);
					child.addView(textV, textP);
					layout.addView(child, params);
					if (i == lst.size() - 1) {
						hmc_list.addView(layout);
					}
				}
				zrs.setText("共" + lst.size() + "人");
				girlNum.setText(grillNum + "人");
				boyNum.setText(boyCount + "人");
			}
		}
	}

}
