/*
 * Shows the caller's classes in a popup list and reports the tapped one through Callback.
 * SelectAdapter reads the list passed in directly (no copy) and binds each MjClass to a row of a
 * shared layout whose checkbox it hides. Each row view caches its child views in an ItemView tag,
 * so they are looked up only when the row is first inflated. The click handler turns the tapped
 * position back into an MjClass through the same adapter.
 */
package com.ixnotix.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjClass;

import java.util.List;

/**
 * 类说明：班级切换
 */
public class SelectPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Callback callback;
    private ListView lv;
    private SelectAdapter adapter;
    private LayoutInflater inflater;

    public interface Callback {
        public void select(MjClass bean);
    }

    /**
     * Popup listing classes. Tapping one dismisses the popup and hands that item to callback,
     * which may be null.
     */
    public SelectPopupWindow(Context context, List<MjClass> data, Callback callback) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select_layout, null);
        setContentView(view);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);

        // An alpha of 0 draws nothing. A background must still be set so that, together with
        // outside touches, tapping outside the popup dismisses it.
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        lv = (ListView) view.findViewById(R.id.lv_select);
        adapter = new SelectAdapter(context, data);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // Over-scroll modes exist only from API level 9. NEVER removes the edge glow at the list's
        // ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // No header views are added to lv, so position is a direct index into data.
        if (callback != null) {
            callback.select(adapter.getItem(position));
        }
    }

    class SelectAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<MjClass> data;

        public SelectAdapter(Context context, List<MjClass> mData) {
            inflater = LayoutInflater.from(context);
            data = mData;
        }

        public int getCount() {
            return data.size();
        }

        public MjClass getItem(int position) {
            return data.get(position);
        }

        /**
         * Ids are the positions, so they are unique only within the current list.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView = null;
            // Recycled rows already carry their ItemView tag, so the child lookups run once per
            // inflated row.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = inflater.inflate(R.layout.adapter_select_email_item, parent, false);
                itemView.tvName = (TextView) convertView.findViewById(R.id.tv_select_name);
                itemView.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }

            MjClass mjClass = getItem(position);
            itemView.tvName.setText(mjClass.getClassname());
            // Set on every bind, recycled rows included, because the layout is shared with pickers
            // that show the checkbox.
            itemView.cb.setVisibility(View.GONE);
            itemView.cb.setTag(position);
            return convertView;
        }

        class ItemView {
            public TextView tvName;
            public CheckBox cb;
        }
    }

}
