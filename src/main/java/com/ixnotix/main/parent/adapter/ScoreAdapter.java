/*
 * Shows subject scores in a list: buildView finds a row's score and subject-name TextViews and
 * keeps them in a ViewHonder, and showView fills them from one MjScore and colours the name label
 * by subject through Utils.getTypeColor.
 */
package com.ixnotix.main.parent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjScore;
import com.ixnotix.main.teacher.adapter.AbstractAdapter;
import com.ixnotix.utils.Utils;
import com.util.LogUtil;

public class ScoreAdapter extends AbstractAdapter<MjScore, ScoreAdapter.ViewHonder> {

	public ScoreAdapter(Context context) {
		super(context, R.layout.adapter_score_item);
	}

	@Override
	public ViewHonder buildView(View convertView) {
		ViewHonder honder = new ViewHonder();
		honder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		honder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		return honder;
	}

	@Override
	public void showView(ViewHonder hond, MjScore t, int position) {
		hond.tv_score.setText(String.valueOf(t.getScore()));
		hond.tv_name.setText(t.getSubname());

		int color = Utils.getTypeColor(t.getSubname());
		LogUtil.i("name:" + t.getSubname() + " color:" + color);
		// getTypeColor returns a colour resource id, which is resolved through the Resources
		// before use. The name text is reset to white on every bind and turns grey only for
		// R.color.score_qt, so a holder that showed such a row before does not stay grey.
		hond.tv_name.setTextColor(Color.WHITE);
		if (R.color.score_qt == color) {
			hond.tv_name.setTextColor(getContext().getResources().getColor(R.color.grey));
		}
		hond.tv_name.setBackgroundColor(getContext().getResources().getColor(color));
	}

	static class ViewHonder {
		TextView tv_score;
		TextView tv_name;
	}
}
