/*
 * Lists MjLeaveDaily entries for one leave. Each row shows the reviewer name joined to the option
 * state and the formatted creation time. buildView caches the two text views and showView fills
 * them.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjLeaveDaily;
import com.ixnotix.utils.FrameUtil;

/**
 * 假条详情adapter
 *
 */
public class LeaveDailyAdapter extends AbstractAdapter<MjLeaveDaily, LeaveDailyAdapter.HondView> {

    public LeaveDailyAdapter(Context context) {
        super(context, R.layout.adapter_leave_item);
    }

    @Override
    public HondView buildView(View convertView) {
        HondView hondView = new HondView();
        hondView.tv_leave = (TextView) convertView.findViewById(R.id.tv_leave);
        hondView.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
        return hondView;
    }

    @Override
    public void showView(HondView hond, MjLeaveDaily t, int position) {
        // The two strings are joined with no separator, so any spacing must already be in the
        // data. A null part shows as the text null.
        hond.tv_leave.setText(t.getReviewedName() + t.getOptionstate());
        hond.tv_leave_time.setText(FrameUtil.fomatTime(t.getCreateTime()));
    }

    static class HondView {

        TextView tv_leave;
        TextView tv_leave_time;
    }
}
