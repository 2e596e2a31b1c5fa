/*
 * Shows the user's own leave requests through AbstractAdapter, which is given the row layout in
 * the constructor. buildView collects a row's views into a HondView, and showView fills them from
 * one MJLeave. Each row has a leave-type label with the title or reason, the start time, a
 * review-status icon and a delete control. The caller's delete handler is attached to the icon,
 * which carries the row position as its tag. removeLeave lets the caller drop an item by id.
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
 * 假条列表 adapter
 *
 */
public class LeaveAdapter extends AbstractAdapter<MJLeave, LeaveAdapter.HondView> {

    private View.OnClickListener delLeave;

    public LeaveAdapter(Context context, View.OnClickListener delLeave) {
        super(context, R.layout.adapter_leave_my_item);
        this.delLeave = delLeave;
    }

    /**
     * Removes only the first item whose id equals the argument, then refreshes. The break right
     * after removal matters because size was read before the loop and later items have shifted
     * down by one. If nothing matches, the data is unchanged. Every item's getId must be non-null.
     */
    public void removeLeave(String id) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            MJLeave leave = getItem(i);
            if (leave.getId().equals(id)) {
                getData().remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public HondView buildView(View convertView) {
        HondView hondView = new HondView();
        hondView.tv_leave_new = (TextView) convertView.findViewById(R.id.tv_leave_new);
        hondView.tv_leave_time = (TextView) convertView.findViewById(R.id.tv_leave_time);
        hondView.iv_leave_status = (ImageView) convertView.findViewById(R.id.iv_leave_status);
        hondView.iv_leave_del = (ImageView) convertView.findViewById(R.id.iv_leave_del);
        hondView.tv_leave_del = (TextView) convertView.findViewById(R.id.tv_leave_del);
        return hondView;
    }

    @Override
    public void showView(HondView hond, MJLeave t, int position) {
        // A null item leaves the row's views as they were.
        if (t != null) {
            String type;
            // Type codes "0", "1" and "2" get their own labels. Anything else, including null,
            // becomes 其他, because the literal is the receiver of equals.
            if ("0".equals(t.getType())) {
                type = "事假";
            } else if ("1".equals(t.getType())) {
                type = "病假";
            } else if ("2".equals(t.getType())) {
                type = "公假";
            } else {
                type = "其他";
            }
            // Html.fromHtml parses markup in the title, or in the reason when the title is empty.
            // Concatenating the result into a String keeps only its plain characters, so tags are
            // dropped and entities decoded, with no styling kept.
            hond.tv_leave_new.setText("【" + type + "】" + Html.fromHtml(StringUtils.isNotEmpty(t.getTitle()) ? t.getTitle() : t.getReason()));

            if (t.getStartTime() != null) {
                hond.tv_leave_time.setText("请假时间:" + FrameUtil.fomatTime(t.getStartTime()));
            } else {
                hond.tv_leave_time.setText("");
            }

            int status;
            if ("0".equals(t.getReviewed())) {
                status = R.drawable.dsp;
            } else if ("1".equals(t.getReviewed())) {
                status = R.drawable.ytg;
            } else {
                status = R.drawable.ybo;
            }
            hond.iv_leave_status.setImageResource(status);

            // INVISIBLE hides the icon but keeps its space, so approved rows keep the same layout.
            // The text label on the next line copies whatever visibility the icon received.
            hond.iv_leave_del.setVisibility("1".equals(t.getReviewed()) ? View.INVISIBLE : View.VISIBLE); //已审核通过的不能删除
            hond.tv_leave_del.setVisibility(hond.iv_leave_del.getVisibility());
            // The tag is set on every bind, so a reused row gives delLeave its current position.
            hond.iv_leave_del.setTag(position);
            hond.iv_leave_del.setOnClickListener(delLeave);
        }
    }

    static class HondView {
        TextView tv_leave_new;
        TextView tv_leave_time, tv_leave_del;
        ImageView iv_leave_status;
        ImageView iv_leave_del;
    }
}
