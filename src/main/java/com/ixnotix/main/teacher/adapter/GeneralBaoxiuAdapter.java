/*
 * Binds repair requests into the same row layout as the editable repair list, filling in the
 * title, formatted creation time, details and a status image chosen from getREVIEWED. It sets no
 * tags or click listeners on the delete, edit and record icons. The holder still looks those icons
 * up, but nothing here changes them, so their look comes from the layout alone.
 */
package com.ixnotix.main.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
import com.ixnotix.utils.FrameUtil;

import java.util.List;

public class GeneralBaoxiuAdapter extends BaseAdapter {
    private List<MjGeneral> list;
    private Context context;
    private LayoutInflater inflater;

    public GeneralBaoxiuAdapter(List<MjGeneral> list, Context context) {
        super();
        // The list is kept by reference, so the caller's changes to it appear after
        // notifyDataSetChanged.
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MjGeneral getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HondView hondView;
        // A new row inflates the layout and looks up its child views once; a recycled row reads
        // its holder back from the tag.
        if (convertView == null) {
            hondView = new HondView();
            convertView = inflater.inflate(R.layout.adapter_general_item, parent, false);
            hondView.title = (TextView) convertView.findViewById(R.id.tv_general_title);
            hondView.iv_del = (ImageView) convertView.findViewById(R.id.iv_general_del);
            hondView.iv_edit = (ImageView) convertView.findViewById(R.id.iv_general_edit);
            hondView.iv_record = (ImageView) convertView.findViewById(R.id.iv_general_record);//维修记录
            hondView.time = (TextView) convertView.findViewById(R.id.tv_general_time);
            hondView.statue = (ImageView) convertView.findViewById(R.id.iv_general_status);
            hondView.reason = (TextView) convertView.findViewById(R.id.tv_general_reason);
            convertView.setTag(hondView);
        } else {
            hondView = (HondView) convertView.getTag();
        }

        MjGeneral ent = list.get(position);
        hondView.title.setText(ent.getREPAIRNAME());
        
        // A null creation time clears the field, so a recycled row does not keep an earlier item's
        // time.
        if (ent.getCREATETIME() != null) {
            hondView.time.setText(FrameUtil.fomatTime(ent.getCREATETIME()));
      } else {
          hondView.time.setText("");
      }
        
        hondView.reason.setText(ent.getREPAIRINFO());

        // Values -1 to 6 each pick their own image. Any other value sets nothing, so a recycled
        // row shows the image of whatever item it held before.
        switch (Integer.valueOf(ent.getREVIEWED())) {
        case -1:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.sqcx));
            break;
        case 0:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.dsp));
            break;
        case 1:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.ysl));
            break;
        case 2:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yxl));
            break;
        case 3:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.ypj));
            break;
        case 4:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yfk));
            break;
        case 5:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.shbtg));
            break;
        case 6:
            hondView.statue.setImageDrawable(context.getResources().getDrawable(R.drawable.yfp));
            break;
        default:
            break;

        }

        return convertView;
    }
    
    /**
     * Child views looked up once per inflated row. The three icon fields are filled but not used
     * in getView.
     */
    static class HondView {
        TextView title;
        TextView time;
        ImageView statue;
        TextView reason;
        ImageView iv_del;
        ImageView iv_edit;
        ImageView iv_record;
    }
}
