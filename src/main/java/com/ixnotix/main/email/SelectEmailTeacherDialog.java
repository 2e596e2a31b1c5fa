/*
 * Lets the user pick CategoryForm entries from a flat checkbox list, each labelled with its extra
 * value, an underscore and its name. The selection lives in the adapter as a SparseArray keyed by
 * the hash code of each entry's id, and only checkbox clicks change it. OK passes that array to
 * the callback and dismisses; cancel only dismisses.
 */
package com.ixnotix.main.email;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.CategoryForm;

import java.util.List;

public class SelectEmailTeacherDialog extends Dialog {
    private Callback callback;
    private ListView lv_select_person;
    private SelectAdapter adapter;
    private List<CategoryForm> mData;

    public SelectEmailTeacherDialog(Context context, List<CategoryForm> mData, Callback callback) {
        super(context, R.style.dialog_bg);
        this.mData = mData;
        this.callback = callback;
    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bt_ok:

                // Dismissal sits inside the null check, so with no callback the OK button leaves
                // the dialog open.
                if (null != callback) {
                    callback.select(adapter.getSelect());
                    dismiss();
                }
                break;

            case R.id.bt_cancel:
                dismiss();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setContentView(R.layout.dialog_select_email_layout);

        findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
        findViewById(R.id.bt_ok).setOnClickListener(clickListener);

        lv_select_person = (ListView) findViewById(R.id.lv_select_person);
        adapter = new SelectAdapter(getContext(), mData);
        lv_select_person.setAdapter(adapter);
    }

    class SelectAdapter extends BaseAdapter {
        private List<CategoryForm> data;
        /**
         * Created with the adapter, which onCreate builds, so each onCreate starts with nothing
         * selected. Ids with equal hash codes share one slot.
         */
        private SparseArray<CategoryForm> select = new SparseArray<CategoryForm>();
        private LayoutInflater inflater;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in getView. The mData seen by this field initializer
                // is the dialog's list, the same object the adapter holds as data.
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                if (select.get(mData.get(position).getId().hashCode()) == null) {
                    select.put(mData.get(position).getId().hashCode(), mData.get(position));
                } else {
                    select.remove(mData.get(position).getId().hashCode());
                }
                notifyDataSetChanged();
            }
        };

        public SparseArray<CategoryForm> getSelect() {
            return select;
        }

        public SelectAdapter(Context context, List<CategoryForm> mData) {
            super();
            inflater = LayoutInflater.from(context);
            // Keeps a reference, not a copy, so positions index the dialog's list directly.
            data = mData;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CategoryForm getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView = null;
            if (convertView == null) {
                itemView = new ItemView();
                convertView = inflater.inflate(R.layout.adapter_select_email_item, parent, false);
                itemView.tvName = (TextView) convertView.findViewById(R.id.tv_select_name);
                itemView.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            CategoryForm categoryForm = getItem(position);
            // Concatenation turns the extra into text: extra 3 and name "A" give "3_A", and a null
            // extra gives "null_A".
            itemView.tvName.setText((categoryForm.getExtra() + "") + "_" + categoryForm.getName());
            // Checked state is recomputed from select on each bind because rows are recycled.
            if (select.get(categoryForm.getId().hashCode()) == null) {
                itemView.cb.setChecked(false);
            } else {
                itemView.cb.setChecked(true);
            }
            // Listener and tag are reset on each bind so a recycled checkbox toggles its current
            // position.
            itemView.cb.setOnClickListener(listener);
            itemView.cb.setTag(position);
            return convertView;
        }

        class ItemView {
            public TextView tvName;
            public CheckBox cb;
        }
    }

    public interface Callback {
        public void select(SparseArray<CategoryForm> arr);
    }
}
