/*
 * Shows leave requests waiting for the user's review through AbstractAdapter. buildView caches a
 * row's views and showView fills them from one MJLeave. Each row shows the leave-type label with
 * the title or reason, the requester's name, the start time under an approval-deadline label, and
 * a review-status icon.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MJLeave;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.StringUtils;

/**
 * 假条审阅adapter
 *
 */
public class LeaveAuditAdapter extends AbstractAdapter<MJLeave, LeaveAuditAdapter.HondView> {

    public LeaveAuditAdapter(Context context) {
        super(context, R.layout.adapter_leave_audit_item);
    }

    @Override
    public HondView buildView(View convertView) {
        HondView hondView = new HondView();
        hondView.tv_leave_new = (TextView) convertView.findViewById(R.id.tv_leave_new);
        hondView.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
        hondView.tv_leave_content = (TextView) convertView.findViewById(R.id.tv_leave_content);
        hondView.iv_leave_status = (ImageView) convertView.findViewById(R.id.iv_leave_status);
        return hondView;
    }

    @Override
    public void showView(HondView hond, MJLeave t, int position) {
        String type;
        // Type codes "0", "1" and "2" get their own labels. Any other value, including null, falls
        // to 其他.
        if ("0".equals(t.getType())) {
            type = "事假";
        } else if ("1".equals(t.getType())) {
            type = "病假";
        } else if ("2".equals(t.getType())) {
            type = "公假";
        } else {
            type = "其他";
        }
        hond.tv_leave_new.setText("【" + type + "】" + Html.fromHtml(StringUtils.isNotEmpty(t.getTitle()) ? t.getTitle() : t.getReason()));

        hond.tv_leave_content.setText(t.getCreateUserName());
        // The start time is shown here under the 审批期限 label.
        hond.tv_leave_time.setText("审批期限:" + FrameUtil.fomatTime(t.getStartTime()));

        int status;
        // A pending leave ("0") shows task_dzx. "1" shows ytg, and every other value, including
        // null, shows ybo.
        if ("0".equals(t.getReviewed())) {
            status = R.drawable.task_dzx;
        } else if ("1".equals(t.getReviewed())) {
            status = R.drawable.ytg;
        } else {
            status = R.drawable.ybo;
        }
        hond.iv_leave_status.setImageResource(status);
    }

    /**
     * Caches the four views of one review row.
     */
    static class HondView {
        TextView tv_leave_new;
        TextView tv_leave_time;
        TextView tv_leave_content;
        ImageView iv_leave_status;
    }
}
