/*
 * Shows a list of MjKaoqinRecords as rows, each with a direction label, the in/out time and a
 * picture marker. Every getView call inflates a new kaoqin_records_list_item row and fills it
 * straight from the record at that position.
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
import com.ixnotix.bean.MjKaoqinRecords;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class KaoqinRecord_Adapter extends BaseAdapter {
    
    private List<MjKaoqinRecords> list;
    private String type;
    
    private float scaleD;
    private LayoutInflater inflater;
    
    public KaoqinRecord_Adapter(List<MjKaoqinRecords> list, Context context) {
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
        view = inflater.inflate(R.layout.kaoqin_records_list_item, null);
        MjKaoqinRecords ent = list.get(position);
        TextView name = (TextView) view.findViewById(R.id.tv_address);
        TextView fx = (TextView) view.findViewById(R.id.fx);
        
        // An fx of "1" labels the row as arrival at school ("到校："). Any other value, null
        // included, labels it as leaving ("离校：").
        if ("1".equals(ent.getFx())) {
            fx.setText("到校：");
        } else {
            fx.setText("离校：");
        }
        name.setText(ent.getInouttime());
        TextView pic = (TextView) view.findViewById(R.id.pic);
        // Any pic1 other than the exact empty string shows the picture label, and that includes
        // null. Only "" clears the field.
        if (!"".equals(ent.getPic1())) {
            pic.setText("图片");
        } else {
            pic.setText("");
        }
        
        return view;
    }
    
    // Removes trailing characters from str until the given paint, set here to 16 sp, measures it
    // within length. The caller's paint keeps that text size afterwards.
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
