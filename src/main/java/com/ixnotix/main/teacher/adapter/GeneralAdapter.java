/*
 * Lists repair requests, each row with a title, a formatted creation time, details, a status image
 * chosen from getREVIEWED, and delete, edit and record icons. Three shared click listeners read
 * the row position from the tapped icon's tag, save it in a field for that action, and pass that
 * row's item to the matching callback; a click is ignored while its callback is null. removeData
 * deletes the row saved by the last delete click, so it has to come after that click and before
 * any other change to the list.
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

public class GeneralAdapter extends BaseAdapter {
    private List<MjGeneral> list;
    private Context context;
    private LayoutInflater inflater;
    private IDelCallback callback;
    private IEditCallback editback;
    private IRecordback recordBack;
    /**
     * Row of the last delete click. It is -1 until such a click, and removeData resets it to -1
     * after removing that row.
     */
    private int delPosition = -1;
    private int editPosition = -1;
    private int recordPosition = -1;// 维修记录
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (editback != null) {
                // The tag is the Integer set in getView; String.valueOf followed by
                // Integer.valueOf turns it back into an index. Example: tag 3 gives editPosition
                // 3, and the callback receives list item 3.
                editPosition = Integer.valueOf(String.valueOf(v.getTag()));
                editback.edit(getItem(editPosition));
            }

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                // The position is saved before the callback runs, so a later removeData call
                // removes this same row.
                delPosition = Integer.valueOf(String.valueOf(v.getTag()));
                callback.del(getItem(delPosition));
            }
        }
    };
    
    private View.OnClickListener recordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		   if (recordBack != null) {
			   recordPosition = Integer.valueOf(String.valueOf(v.getTag()));
			   recordBack.record(getItem(recordPosition));
			   }
		}
	};

    /**
     * The list is kept by reference, not copied, so removeData also removes from the caller's
     * list.
     */
    public GeneralAdapter(List<MjGeneral> list, Context context) {
        super();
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
        // A null creation time clears the field, so a recycled row does not keep the previous
        // item's time.
        if (ent.getCREATETIME() != null) {
            hondView.time.setText(ent.getCREATETIME() != null ? FrameUtil.fomatTime(ent.getCREATETIME()) : "");
        } else {
            hondView.time.setText("");
        }

        hondView.reason.setText(ent.getREPAIRINFO());

        // Tags are rewritten on every bind, so the shared listeners act on the row now shown and
        // not on the row this view showed before.
        hondView.iv_del.setTag(position);
        hondView.iv_del.setOnClickListener(clickListener);
        hondView.iv_edit.setTag(position);
        hondView.iv_edit.setOnClickListener(editClickListener);
        hondView.iv_record.setTag(position);
        hondView.iv_record.setOnClickListener(recordListener);
        // Values -1 to 6 each pick their own image. Any other value sets none, so a recycled row
        // keeps the image of its previous item.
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
     * Removes the row saved by the last delete click, refreshes the list, and resets delPosition
     * to -1, so each delete click allows one removal.
     */
    public void removeData() {
    	if (list != null) {
            this.list.remove(delPosition);
            notifyDataSetChanged();
            delPosition = -1;
        }
    }

    /**
     * Child views looked up once per inflated row and reused for every later bind.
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

    /**
     * Each callback receives the item, not its position; the adapter keeps the position in its own
     * field.
     */
    public interface IEditCallback {
        public void edit(MjGeneral ent);
    }

    public interface IRecordback {
        public void record(MjGeneral ent);
    }

    public interface IDelCallback {
        public void del(MjGeneral ent);
    }

}
