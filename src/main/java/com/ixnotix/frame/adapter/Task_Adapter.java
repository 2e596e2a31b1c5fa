/*
 * Lists MjTask entries; each row shows the category in brackets, the task title, a status badge
 * and one labelled time. Which date and label that time uses, and whether the creator's name
 * shows, depend on the type field. setType has to be called before rows are drawn for the choice
 * to apply, and a later change shows only when the list redraws. Every getView call inflates a new
 * index_task_item row.
 */
package com.ixnotix.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjTask;
import com.ixnotix.utils.Utils;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class Task_Adapter extends BaseAdapter {
    
    private List<MjTask> list;
    // Mode read by getView. "2" shows the creator and the completion time, and "1" shows the end
    // time. Any other value, null included, shows the creation time.
    private String type;
    
    private float scaleD;
    private LayoutInflater inflater;
    private Context context;
    
    public Task_Adapter(List<MjTask> list, Context context) {
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.scaleD = dm.scaledDensity;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.index_task_item, null);
        MjTask ent = list.get(position);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView name = (TextView) view.findViewById(R.id.tasktype);
        TextView statusT = (TextView) view.findViewById(R.id.status);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        title.setText("[" + ent.getCatename() + "]");
        subtitle.setText(ent.getTitle());
        String status = ent.getStatus();
        // Status codes 0 to 3 each pick a badge background. Any other value leaves the layout's
        // default background.
        if ("0".equals(status)) {
            statusT.setBackgroundResource(R.drawable.task_wfb);
        } else if ("1".equals(status)) {
            statusT.setBackgroundResource(R.drawable.task_zxz);
        } else if ("2".equals(status)) {
            statusT.setBackgroundResource(R.drawable.task_ywc);
        } else if ("3".equals(status)) {
            statusT.setBackgroundResource(R.drawable.task_yzz);
        }
        name.setText(ent.getCreateusername());
        // Only mode "2" keeps the creator name visible; the other branches hide it.
        if ("2".equals(type)) {
            // In every mode, a null date leaves the time view with its inflated text.
            if (ent.getOverdate() != null)
                time.setText("完成时间：" + Utils.friendly_time(ent.getOverdate()));
        } else if ("1".equals(type)) {
            name.setVisibility(View.GONE);
            if (ent.getFinishdate() != null)
                time.setText("结束时间："
                        + Utils.friendly_time(ent.getFinishdate()));
        } else {
            name.setVisibility(View.GONE);
            if (ent.getCreatedate() != null)
                time.setText("创建时间："
                        + Utils.friendly_time(ent.getCreatedate()));
        }
        return view;
    }
    
    // Drops trailing characters from str until the caller's paint, set to 16 sp here, measures it
    // at no more than length. The paint's text size stays changed after the call.
    public String getStringbylength(String str, float length, Paint paint) {
        paint.setTextSize(16 * scaleD);
        int i = str.length() - 1;
        while (paint.measureText(str) > length) {
            str = str.substring(0, i);
            i--;
        }
        return str;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
