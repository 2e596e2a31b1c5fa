/*
 * Binds MjEmailSend entries to email_item2 rows through the buildView and showView hooks of
 * AbstractAdapter. Each row shows the content, the send time, the receiver names and a delete
 * icon. changeEdit toggles edit mode, and after notifyDataSetChanged every row shows or hides that
 * icon. Tapping the icon passes the row position to the DelCallback supplied at construction.
 */
package com.ixnotix.frame.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjEmailSend;
import com.ixnotix.main.teacher.adapter.AbstractAdapter;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.utils.Utils;

public class SendEmail_Adapter extends
        AbstractAdapter<MjEmailSend, SendEmail_Adapter.HondView> {
    /**
     * Flipped by changeEdit; showView reads it on each bind to set the delete icon's visibility.
     */
    private boolean isEdit = false;
    
    private DelCallback delCallback;
    
    /**
     * Shared by all rows. It gets the position from the Integer tag that showView stores on the
     * icon.
     */
    private View.OnClickListener del = new View.OnClickListener() {
        public void onClick(View v) {
            delCallback.del(Integer.valueOf(String.valueOf(v.getTag())));
        };
    };
    
    public static interface DelCallback {
        abstract void del(int position);
    }
    
    public SendEmail_Adapter(Context context, DelCallback delCallback) {
        super(context, R.layout.email_item2);
        this.delCallback = delCallback;
    }
    
    public void changeEdit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }
    
    @Override
    public HondView buildView(View view) {
        HondView hondView = new HondView();
        hondView.title = (TextView) view.findViewById(R.id.title);
        hondView.time = (TextView) view.findViewById(R.id.time);
        hondView.iv_del = (ImageView) view.findViewById(R.id.iv_del);
        hondView.name = (TextView) view.findViewById(R.id.name);
        return hondView;
    }
    
    @Override
    public void showView(HondView hond, MjEmailSend ent, int position) {
        // Null or empty content clears the title, and a missing date clears the time.
        if (!TextUtils.isEmpty(ent.getContent()))
            hond.title.setText(Html.fromHtml(FrameUtil.IMG_SRC_COMPLETE(ent
                    .getContent())));
        else
            hond.title.setText("");
        if (ent.getSenddate() != null)
            hond.time.setText(Utils.friendly_time(ent.getSenddate()));
        else
            hond.time.setText("");
        // The last character of the receiver names is dropped, so "A,B," shows as "A,B". A null or
        // empty value clears the field.
        if (StringUtils.isNotEmpty(ent.getReceivernames()))
            hond.name.setText(ent.getReceivernames().substring(0,
                    ent.getReceivernames().length() - 1));
        else
            hond.name.setText("");
        
        // The tag is refreshed on each bind so a click reports the position this row currently
        // holds.
        hond.iv_del.setTag(position);
        hond.iv_del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        hond.iv_del.setOnClickListener(del);
    }
    
    static class HondView {
        TextView title;
        TextView time;
        ImageView iv_del;
        TextView name;
    }
}
