/*
 * Shows MjTeacher entries from mData as the group rows of an expandable list, each with a
 * checkbox. The adapter reports zero children per group, so the list draws group rows only.
 * Selection is a SparseArray keyed by the hash code of each party id; the dialog and the inner
 * adapter share it, and the child-click handlers toggle entries in it. OK dismisses and hands that
 * array to the callback; cancel only dismisses.
 */
package com.ixnotix.main.email;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjTeacher;
import com.ixnotix.utils.FrameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择家长的对话框
 */
public class SelectNotifyParentDialog extends Dialog {
    private Callback callback;
    private ExpandableListView lv_select_person;
    private SelectAdapter adapter;
    private List<MjTeacher> mData;
    /**
     * Keyed by getPartyid().hashCode(): a present key means selected, and two party ids with equal
     * hash codes share one slot. The callback receives this object itself.
     */
    private SparseArray<MjTeacher> select = new SparseArray<MjTeacher>();

    /**
     * Only stores the list; the adapter copies it in onCreate.
     */
    public SelectNotifyParentDialog(Context context, List<MjTeacher> mData, Callback callback) {
        super(context, R.style.dialog_bg);
        this.mData = mData;
        this.callback = callback;
    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bt_ok:
                // Dismisses first, then passes the live select array.
                dismiss();
                if (null != callback) {
                    callback.select(getSelect());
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
        // Uses the same layout resource as SelectEmailParentDialog, so both need bt_ok, bt_cancel
        // and an ExpandableListView with id lv_select_person.
        getWindow().setContentView(R.layout.dialog_email_parent_layout);

        findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
        findViewById(R.id.bt_ok).setOnClickListener(clickListener);

        lv_select_person = (ExpandableListView) findViewById(R.id.lv_select_person);
        adapter = new SelectAdapter(getContext(), mData);
        lv_select_person.setAdapter(adapter);
        lv_select_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MjTeacher value = adapter.getChild(groupPosition, childPosition);
                // An absent key adds the entry and a present key removes it. Returning false
                // leaves the click to the list's default handling.
                if (select.get(value.getPartyid().hashCode()) == null) {
                    select.put(value.getPartyid().hashCode(), value);
                } else {
                    select.remove(value.getPartyid().hashCode());
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    public SparseArray<MjTeacher> getSelect() {
        return select;
    }

    public interface Callback {
        public void select(SparseArray<MjTeacher> select);
    }

    class SelectAdapter extends BaseExpandableListAdapter {
        private List<MjTeacher> data = new ArrayList<MjTeacher>();

        private LayoutInflater inflater;

        private android.view.View.OnClickListener Grouplistener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag is the Integer position stored in getGroupView; the listener only
                // resolves the group from it.
                int groupPosition = Integer.valueOf(String.valueOf(v.getTag()));

                MjTeacher value = getGroup(groupPosition);
            }
        };
        private android.view.View.OnClickListener chindlistener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the MjTeacher stored in getChildView, and toggling matches the list's
                // child-click listener.
                MjTeacher value = (MjTeacher) v.getTag();
                if (select.get(value.getPartyid().hashCode()) == null) {
                    select.put(value.getPartyid().hashCode(), value);
                } else {
                    select.remove(value.getPartyid().hashCode());
                }
                notifyDataSetChanged();
            }
        };

        public SelectAdapter(Context context, List<MjTeacher> mData) {
            super();
            inflater = LayoutInflater.from(context);
            // Copies the list, so rows reflect mData as it was when onCreate ran.
            this.data.addAll(mData);
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group reports zero children, so expanding a group shows nothing.
            return 0;
        }

        @Override
        public MjTeacher getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public MjTeacher getChild(int groupPosition, int childPosition) {

            // Returns null for any position, matching the zero child count.
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions, and data is filled only in the constructor, so the ids stay
            // stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }
            ItemView itemView = getView(convertView);
            // Only name, padding, listener and tag are bound here; the checkbox's checked state is
            // not set from select.
            MjTeacher categoryForm = getGroup(groupPosition);
            itemView.tvName.setText(categoryForm.getName());
            // Leaves room for the expand indicator, which the list draws at the row's left.
            itemView.tvName.setPadding(FrameUtil.dip2px(parent.getContext(), 28), 0, 0, 0);
            itemView.cb.setOnClickListener(Grouplistener);
            // Grouplistener reads this position tag back; it is reset on each bind because rows
            // are recycled.
            itemView.cb.setTag(groupPosition);
            return convertView;

        }

        /**
         * Groups and children inflate the same row layout, so getView's holder works for both.
         */
        public View newView(ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_select_email_item, parent, false);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }
            ItemView itemView = getView(convertView);
            MjTeacher categoryForm = getChild(groupPosition, childPosition);
            itemView.tvName.setText(categoryForm.getName());
            // Checked state comes from select on each bind, keyed by the hash code of the party
            // id.
            if (select.get(categoryForm.getPartyid().hashCode()) == null) {
                itemView.cb.setChecked(false);
            } else {
                itemView.cb.setChecked(true);
            }
            itemView.cb.setTag(categoryForm);
            itemView.cb.setOnClickListener(chindlistener);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the list deliver child clicks to the listener set in onCreate.
            return true;
        }

        /**
         * Stores the holder in the row's tag the first time, then reuses it on later binds.
         */
        private ItemView getView(View convertView) {
            ItemView itemView = null;
            if (convertView.getTag() == null) {
                itemView = new ItemView();
                itemView.tvName = (TextView) convertView.findViewById(R.id.tv_select_name);
                itemView.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            return itemView;
        }

        class ItemView {
            public TextView tvName;
            public CheckBox cb;
        }
    }
}
