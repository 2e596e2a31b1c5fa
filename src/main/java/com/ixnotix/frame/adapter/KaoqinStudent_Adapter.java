/*
 * Renders each AttendanceVO as one row: the person's name plus three text columns built from its
 * list of AttendanceInfoVO records. getView folds the records into status, arrival and leave
 * strings joined by newlines, so the nth line of each column belongs to the nth record. Every call
 * inflates a new kaoqin_student_list_item row.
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
import com.ixnotix.bean.AttendanceInfoVO;
import com.ixnotix.bean.AttendanceVO;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class KaoqinStudent_Adapter extends BaseAdapter {
    
    private List<AttendanceVO> list;
    private String type;
    
    private float scaleD;
    private LayoutInflater inflater;
    
    public KaoqinStudent_Adapter(List<AttendanceVO> list, Context context) {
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
        view = inflater.inflate(R.layout.kaoqin_student_list_item, null);
        AttendanceVO ent = list.get(position);
        TextView name = (TextView) view.findViewById(R.id.tv_address);
        TextView chuqin = (TextView) view.findViewById(R.id.chuqin);
        TextView daoxiao = (TextView) view.findViewById(R.id.daoxiao);
        TextView lixiao = (TextView) view.findViewById(R.id.lixiao);
        // getAttendance must return a non-null list, because the loop iterates it directly. An
        // empty list leaves all three columns blank.
        List<AttendanceInfoVO> info = ent.getAttendance();
        String str_1 = "";// 出勤
        String str_2 = "";// 到校
        String str_3 = "";// 离校
        int i = 0;
        for (AttendanceInfoVO vo : info) {
            // A newline is added before every record after the first. So two records with statuses
            // A and B give "A\nB", with no trailing newline, and the three strings always have the
            // same number of lines.
            if (i > 0) {
                str_1 += "\n";
                str_2 += "\n";
                str_3 += "\n";
            }
            // A null value from a record is appended as the text "null" by string concatenation.
            str_1 += vo.getStatus();
            str_2 += vo.getArriveOnTime();
            str_3 += vo.getLeaveOnTime();
            i++;
        }
        chuqin.setText(str_1);
        daoxiao.setText(str_2);
        lixiao.setText(str_3);
        name.setText(ent.getName());
        return view;
    }
    
    // Shortens str from the end, one character per pass, until the caller's paint measures it
    // within length. The paint's text size is set to 16 sp as a side effect.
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
