/*
 * Shows one student's scores for a single exam in a grid. Create reads etcid and name from the
 * extras, sets the title and requests the scores with the stored partyid, tagged SCORE;
 * DisposeMessage gives the parsed list to ScoreAdapter. The screen width and height are read into
 * fields in Create.
 */
package com.ixnotix.main.parent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjScore;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.parent.adapter.ScoreAdapter;
import com.ixnotix.utils.JsonUtil;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_resultquery_detail)
public class ResultQueryDetail extends MActivity {
	@ViewInject(R.id.textView1)
	private TextView textView1;
	@ViewInject(R.id.backButton)
	private ImageButton backButton;
	@ViewInject(R.id.gv)
	private GridView gv;
	private ScoreAdapter adapter;
	private String etcid;
	int screenWidth = 0;
	int screenHeigh = 0;

	@Override
	public void Create(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_resultquery_detail);
		ViewUtils.inject(this);
		// 获取屏幕的Size
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ResultQueryDetail.this.finish();
			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			etcid = bundle.getString("etcid");
			String name = bundle.getString("name");
			// Without etcid the title is not set, no request is made and the grid stays empty.
			if (etcid != null) {
				textView1.setText(name);
				DataLoad(null);
			}
		}
		// DisposeMessage reads adapter, so the adapter must exist by the time a response is
		// delivered.
		adapter = new ScoreAdapter(this);
		gv.setAdapter(adapter);
	}

	@Override
	public void DataLoad(int[] typs) {
		String partyid = SharedPreferencesUtils.getInstance().getString(
				"partyid", "");
		this.LoadData(
				"http://www.school-portal.example/mobile/ScoreQueryAction_showstuscore.action",
				new String[][] { { "partyid", partyid }, { "etcid", etcid } },
				"SCORE");
	}

	@Override
	public void DisposeMessage(Message msg, String json) {
		if (msg.what == 1) {
			// Only the SCORE response is used; a null parse keeps whatever the grid already shows.
			if ("SCORE".equals(msg.obj)) {
				List<MjScore> lst = JsonUtil.getObjects(json,
						MjScore.class);
				if (lst != null) {
					adapter.setData(lst, false);
				}
			}

		}
	}

	/*
	 * 根据测试分值给成绩单加上文字
	 */
	private Drawable getDrawable(Bitmap bitmap, int valu) {
		// Copies the bitmap into a new ARGB_8888 bitmap of the same size and draws valu in black
		// 50-pixel text, centered horizontally with its baseline 20 pixels below the middle; a
		// 200x100 image gets text anchored at (100, 70). Returns null when bitmap is null.
		Drawable drawable = null;
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Paint p = new Paint();
			p.setTextSize(50);
			p.setColor(Color.BLACK);
			p.setTextAlign(Paint.Align.CENTER);
			Canvas canvas = new Canvas(b);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawText(valu + "", w / 2, h / 2 + 20, p);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			drawable = new BitmapDrawable(b);
		}
		return drawable;
	}

}
