/*
 * Shows leave notifications through AbstractAdapter. buildView caches a row's four text views and
 * showView fills them from one MJLeave: the type label with the title or reason, the formatted
 * start and end times, and the number of days.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.StringUtils;

/**
 * 请假通知专用Adapter
 *
 */
public class LeaveNotifiAdapter extends AbstractAdapter<MJLeave, LeaveNotifiAdapter.HondView> {

    public LeaveNotifiAdapter(Context context) {
        super(context, R.layout.adapter_leave_notifi_item);
    }

    @Override
    public HondView buildView(View convertView) {
        HondView hondView = new HondView();
        hondView.tv_leave_new = (TextView) convertView.findViewById(R.id.tv_leave_new);
        hondView.tv_leave_starttime = (TextView) convertView.findViewById(R.id.tv_leave_starttime);
        hondView.tv_leave_endtime = (TextView) convertView.findViewById(R.id.tv_leave_endtime);
        hondView.tv_leave_day = (TextView) convertView.findViewById(R.id.tv_leave_day);
        return hondView;
    }

    @Override
    public void showView(HondView hond, MJLeave t, int position) {
        String type;
        // Type codes "0", "1" and "2" get their own labels, and any other value, including null,
        // shows 其他.
        if ("0".equals(t.getType())) {
            type = "事假";
        } else if ("1".equals(t.getType())) {
            type = "病假";
        } else if ("2".equals(t.getType())) {
            type = "公假";
        } else {
            type = "其他";
        }
        // The reason is used when the title is empty. Html.fromHtml output concatenated into a
        // String keeps only plain text, so markup is dropped rather than styled.
        hond.tv_leave_new.setText("【" + type + "】" + Html.fromHtml(StringUtils.isNotEmpty(t.getTitle()) ? t.getTitle() : t.getReason()));
        hond.tv_leave_starttime.setText(FrameUtil.fomatTime(t.getStartTime()));
        hond.tv_leave_endtime.setText(FrameUtil.fomatTime(t.getEndTime()));
        // getDays is appended exactly as stored after the duration label, with no unit added.
        hond.tv_leave_day.setText("请假时长:" + t.getDays());
    }

    static class HondView {
        TextView tv_leave_new;
        TextView tv_leave_starttime;
        TextView tv_leave_endtime;
        TextView tv_leave_day;
    }
}
