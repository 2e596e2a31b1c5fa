/*
 * Turns a list of KaoqinSumReport entries into report rows, one row per entry. An entry with a
 * name becomes one aligned line: its padded name, then status words chosen from its quexi, chidao
 * and zaotui flags. An entry without a name is labelled by the first of class, grade or school
 * that has an id, and its second text view shows the three counts. sameLength pads names with
 * full-width spaces so the status words start in the same column.
 */
package com.ixnotix.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.KaoqinSumReport;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class KaoqinClass_Adapter extends BaseAdapter {
    
    private List<KaoqinSumReport> list;
    private String type;
    private String kqdate;
    
    private float scaleD;
    private LayoutInflater inflater;
    
    public KaoqinClass_Adapter(List<KaoqinSumReport> list, Context context) {
        // Logs the incoming list size; the list must be non-null, since size() is called before it
        // is stored.
        Log.e("listsize", list.size() + "");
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
        view = inflater.inflate(R.layout.kaoqin_list_report_item, null);
        KaoqinSumReport ent = list.get(position);
        TextView name = (TextView) view.findViewById(R.id.objinfo);
        TextView info = (TextView) view.findViewById(R.id.suminfo);
        StringBuffer sb = new StringBuffer();
        // A name counts as present only when it is neither null nor the literal text "null". The
        // same test chooses the row kind again below, where the counts line is filled.
        if (ent.getName() != null && !"null".equals(ent.getName())) {
            info.setVisibility(View.GONE);
            sb.append(sameLength(ent.getName()));
            // A row with quexi "1" shows only the absent word. Otherwise four full-width spaces
            // fill the width of that word, so the late and early-leave words line up in every row.
            if ("1".equals(ent.getQuexi())) {
                sb.append("缺席　　");
            } else {
                sb.append("　　　　");
                if ("1".equals(ent.getChidao())) {
                    sb.append("迟到　　");
                } else {
                    sb.append("正常　　");
                }
                if ("1".equals(ent.getZaotui())) {
                    sb.append("早退　");
                } else {
                    sb.append("正常　");
                }
            }
        } else if (ent.getClassid() != null && !"null".equals(ent.getClassid())) {
            sb.append(ent.getClassname());
        } else if (ent.getGradeid() != null && !"null".equals(ent.getGradeid())) {
            sb.append(ent.getGradename());
        } else if (ent.getSchoolid() != null
                && !"null".equals(ent.getSchoolid())) {
            sb.append(ent.getSchoolname());
        }
        name.setText(sb.toString());
        // Rows without a name show the raw quexi, chidao and zaotui values as counts. For example,
        // 2, 0 and 1 give "缺席2人次,迟到0人次,早退1人次".
        if (ent.getName() == null || "null".equals(ent.getName())) {
            info.setText("缺席" + ent.getQuexi() + "人次,迟到" + ent.getChidao()
                    + "人次,早退" + ent.getZaotui() + "人次");
        }
        return view;
    }
    
    // 后面补充全角的空格
    private String sameLength(String str1) {
        // Strips ASCII spaces, then adds 6 minus the length in full-width spaces, so shorter names
        // come out six characters long. A two-character name gets four spaces, a five-character
        // name gets one, and names of six or more get none.
        String str = str1.trim().replace(" ", "");
        int strlength = str.length();
        for (int i = 5 - strlength; i >= 0; i--) {
            str += "　";
        }
        return str;
    }
    
    // Cuts characters from the end of str, one per pass, until the caller's paint measures it at
    // no more than length. The paint's text size is set to 16 sp here and stays changed after the
    // call.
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
    
    public String getKqdate() {
        return kqdate;
    }
    
    public void setKqdate(String kqdate) {
        this.kqdate = kqdate;
    }
}
