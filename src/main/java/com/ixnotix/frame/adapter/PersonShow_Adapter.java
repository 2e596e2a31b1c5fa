/*
 * Displays MjConduct entries in the same index_grbx_item row layout that the classroom list uses.
 * Each row shows a path built from syname, class name and student name, then the creator's name,
 * then a relative creation time. Every getView call inflates a new row.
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
import com.ixnotix.bean.MjConduct;
import com.ixnotix.utils.Utils;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class PersonShow_Adapter extends BaseAdapter {
    
    private List<MjConduct> list;
    
    private float scaleD;
    private LayoutInflater inflater;
    
    public PersonShow_Adapter(List<MjConduct> list, Context context) {
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.scaleD = dm.scaledDensity;
        this.inflater = LayoutInflater.from(context);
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
        view = inflater.inflate(R.layout.index_grbx_item, null);
        MjConduct ent = list.get(position);
        TextView tea_name = (TextView) view.findViewById(R.id.tea_name);
        TextView bjmc = (TextView) view.findViewById(R.id.bjmc);
        TextView time = (TextView) view.findViewById(R.id.time);
        
        // The three parts are joined with ">", for example "S>C>N". A null part shows up as the
        // word "null" in the path.
        tea_name.setText(ent.getSyname() + ">" + ent.getClassname() + ">"
                + ent.getStuname());
        bjmc.setText(ent.getCreateusername());
        // Without a creation date, the time view keeps its inflated text.
        if (ent.getCreatedate() != null)
            time.setText(Utils.friendly_time(ent.getCreatedate()));
        return view;
    }
    
    // Trims characters from the end of str until the given paint, set to 16 sp here, measures it
    // at no more than length. The caller's paint keeps the changed size.
    public String getStringbylength(String str, float length, Paint paint) {
        paint.setTextSize(16 * scaleD);
        int i = str.length() - 1;
        while (paint.measureText(str) > length) {
            str = str.substring(0, i);
            i--;
        }
        return str;
    }
    
}
