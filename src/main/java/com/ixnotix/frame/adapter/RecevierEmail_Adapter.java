/*
 * Binds MjEmailReceiver entries to email_item rows through the buildView and showView hooks of
 * AbstractAdapter. Each row shows the sender, a read-state icon, a relative receive time and the
 * HTML content. An edit mode, toggled by changeEdit, shows a delete icon on each row. Tapping that
 * icon passes the row position to the DelCallback given at construction; this adapter does not
 * remove anything itself.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjEmailReceiver;
import com.ixnotix.main.teacher.adapter.AbstractAdapter;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;

public class RecevierEmail_Adapter extends
        AbstractAdapter<MjEmailReceiver, RecevierEmail_Adapter.ViewHolder> {
    
    /**
     * Edit mode starts off. changeEdit flips it, and notifyDataSetChanged redraws the rows so
     * showView applies the new icon visibility.
     */
    private boolean isEdit = false;
    
    private DelCallback delCallback;
    
    /**
     * One listener is shared by every row. It reads the row position from the Integer tag set in
     * showView, converting it to a String and parsing it back to an int.
     */
    private View.OnClickListener del = new View.OnClickListener() {
        public void onClick(View v) {
            delCallback.del(Integer.valueOf(String.valueOf(v.getTag())));
        }
    };
    
    public static interface DelCallback {
        abstract void del(int position);
    }
    
    public RecevierEmail_Adapter(Context context, DelCallback delCallback) {
        super(context, R.layout.email_item);
        this.delCallback = delCallback;
    }
    
    public void changeEdit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }
    
    @Override
    public ViewHolder buildView(View view) {
        ViewHolder holder = new ViewHolder();
        holder.send_user = (TextView) view.findViewById(R.id.send_user);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.status = (ImageView) view.findViewById(R.id.status);
        holder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
        return holder;
    }
    
    @Override
    public void showView(ViewHolder hond, MjEmailReceiver ent, int position) {
        // An isread of "1" picks the yd drawable; any other value, null included, picks wd.
        hond.status
                .setImageResource("1".equals(ent.getIsread()) ? R.drawable.yd
                        : R.drawable.wd);
        // The tag is set on every bind so the shared listener reports the position this row
        // currently shows.
        hond.iv_del.setTag(position);
        hond.iv_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        hond.iv_del.setOnClickListener(del);
        hond.send_user.setText(ent.getSendusername());
        hond.time.setText(Utils.friendly_time(ent.getReceiverdate()));
        // Non-empty content goes through FrameUtil.IMG_SRC_COMPLETE and is then parsed as HTML.
        // Empty or null content clears the title.
        if (!TextUtils.isEmpty(ent.getContent()))
            hond.title.setText(Html.fromHtml(FrameUtil.IMG_SRC_COMPLETE(ent
                    .getContent())));
        else
            hond.title.setText("");
    }
    
    static class ViewHolder {
        ImageView iv_del;
        TextView send_user;
        TextView time;
        TextView title;
        ImageView status;
    }
    
}
