/*
 * Adapts a list of Msg_ParentSummary entries into list rows, each showing the classroom's title,
 * class name and a relative creation time. The constructor reads the screen width and scaled
 * density once, and getView passes the title through getStringbylength, which uses both to shorten
 * it to fit. Every getView call inflates a new index_grbx_item row; the view passed in is not
 * reused.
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
import com.ixnotix.bean.Msg_ParentSummary;
import com.ixnotix.utils.Utils;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class ClassRoom_Adapter extends BaseAdapter {
    
    private List<Msg_ParentSummary> list;
    // Screen width in pixels, read once at construction; getStringbylength checks titles against
    // this width minus 80 pixels.
    private float length;
    private float scaleD;
    private LayoutInflater inflater;
    
    public ClassRoom_Adapter(List<Msg_ParentSummary> list, Context context) {
        this.list = list;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.length = dm.widthPixels;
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
        Msg_ParentSummary classroom = list.get(position);
        TextView tea_name = (TextView) view.findViewById(R.id.tea_name);
        TextView bjmc = (TextView) view.findViewById(R.id.bjmc);
        TextView time = (TextView) view.findViewById(R.id.time);
        
        tea_name.setText(this.getStringbylength(classroom.getClassroom()
                .getTitle()));
        bjmc.setText(classroom.getClassroom().getClassname());
        // A classroom without a creation date leaves the time view with its inflated text.
        if (classroom.getClassroom().getCreatedate() != null)
            time.setText(Utils.friendly_time(classroom.getClassroom()
                    .getCreatedate()));
        return view;
    }
    
    // Drops one character at a time from the end of str until its width, measured at 16 sp, is no
    // more than the screen width minus 80 pixels. For example, on a 1080-pixel screen with scaled
    // density 3, text is measured at 48 px and cut until it is at most 1000 px wide. A string that
    // already fits comes back unchanged.
    public String getStringbylength(String str) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setTextSize(16 * scaleD);
        int i = str.length() - 1;
        while (paint.measureText(str) > length - 80) {
            // i holds the next end index, so each pass removes exactly one more trailing
            // character.
            str = str.substring(0, i);
            i--;
        }
        return str;
    }
}
