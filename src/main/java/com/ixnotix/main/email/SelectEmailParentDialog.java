/*
 * Lets the user pick CategoryForm entries from a two-level list, where each group lists its child
 * entries with checkboxes. The picks live in one SparseArray keyed by the hash code of each
 * entry's id. The dialog's child-click listener and the inner adapter share that array, and the
 * adapter redraws every checkbox from it. Clicking a child row or its checkbox toggles that entry,
 * and clicking a group checkbox selects or clears all its children. OK dismisses and hands the
 * array itself to the callback; cancel only dismisses.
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
import com.ixnotix.bean.CategoryForm;
import com.ixnotix.utils.FrameUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectEmailParentDialog extends Dialog {
    private Callback callback;
    private ExpandableListView lv_select_person;
    private SelectAdapter adapter;
    private List<CategoryForm> mData;
    /**
     * Keyed by getId().hashCode(), so two ids with equal hash codes share one slot; a present key
     * means selected. Nothing clears the whole array: entries leave only through the toggles and
     * the group listener.
     */
    private SparseArray<CategoryForm> select = new SparseArray<CategoryForm>();

    /**
     * Only stores the list. onCreate builds the adapter, which copies the list, so changes made to
     * it after onCreate do not reach the rows.
     */
    public SelectEmailParentDialog(Context context, List<CategoryForm> mData, Callback callback) {
        super(context, R.style.dialog_bg);
        this.mData = mData;
        this.callback = callback;
    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bt_ok:
                // Dismisses before the callback runs. The callback receives the live select array,
                // not a copy.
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
        getWindow().setContentView(R.layout.dialog_email_parent_layout);

        findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
        findViewById(R.id.bt_ok).setOnClickListener(clickListener);

        lv_select_person = (ExpandableListView) findViewById(R.id.lv_select_person);
        adapter = new SelectAdapter(getContext(), mData);
        lv_select_person.setAdapter(adapter);
        lv_select_person.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CategoryForm value = adapter.getChild(groupPosition, childPosition);
                // An absent key adds the entry and a present key removes it. Redrawing updates
                // this row and its group's all-selected checkbox. Returning false leaves the click
                // to the list's own processing.
                if (select.get(value.getId().hashCode()) == null) {
                    select.put(value.getId().hashCode(), value);
                } else {
                    select.remove(value.getId().hashCode());
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Returns the field itself, so later toggles change what a caller holds.
     */
    public SparseArray<CategoryForm> getSelect() {
        return select;
    }

    public interface Callback {
        public void select(SparseArray<CategoryForm> select);
    }

    class SelectAdapter extends BaseExpandableListAdapter {
        private List<CategoryForm> data = new ArrayList<CategoryForm>();

        private LayoutInflater inflater;

        private android.view.View.OnClickListener Grouplistener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag is the Integer group position set in getGroupView; converting it through
                // its string gives back the same int.
                int groupPosition = Integer.valueOf(String.valueOf(v.getTag()));

                CategoryForm value = getGroup(groupPosition);
                // Every child is set to the checkbox's new checked state. A group without children
                // does nothing.
                boolean checked = ((CheckBox) v).isChecked();
                if (value.getChild() != null) {
                    for (CategoryForm cf : value.getChild()) {
                        if (checked) {
                            select.put(cf.getId().hashCode(), cf);
                        } else {
                            select.remove(cf.getId().hashCode());
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        };
        /**
         * Bound to child checkboxes, whose tag is the child CategoryForm. It toggles exactly like
         * the list's child-click listener, so the checkbox and the row flip the same entry.
         */
        private android.view.View.OnClickListener chindlistener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CategoryForm value = (CategoryForm) v.getTag();
                if (select.get(value.getId().hashCode()) == null) {
                    select.put(value.getId().hashCode(), value);
                } else {
                    select.remove(value.getId().hashCode());
                }
                notifyDataSetChanged();
            }
        };

        public SelectAdapter(Context context, List<CategoryForm> mData) {
            super();
            inflater = LayoutInflater.from(context);
            // Copies the list, so the adapter keeps the groups it saw at construction.
            this.data.addAll(mData);
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // A group whose child list is null reports zero children, and getChild likewise
            // returns null for it.
            List<CategoryForm> forms = data.get(groupPosition).getChild();
            return forms != null ? forms.size() : 0;
        }

        @Override
        public CategoryForm getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public CategoryForm getChild(int groupPosition, int childPosition) {
            List<CategoryForm> forms = data.get(groupPosition).getChild();

            return forms != null ? forms.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. With stable ids claimed, they stay valid because data is
            // filled only once, in the constructor.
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
            CategoryForm categoryForm = getGroup(groupPosition);
            itemView.tvName.setText(categoryForm.getName());
            // Leaves room for the expand indicator, which the list draws at the row's left.
            itemView.tvName.setPadding(FrameUtil.dip2px(parent.getContext(), 28), 0, 0, 0);
            // The group checkbox is checked when all its children are selected. Its tag carries the
            // position for Grouplistener.
            boolean allSelected = categoryForm.getChild() != null && !categoryForm.getChild().isEmpty();
            // Example: with three children and only the first two selected, the loop sets
            // allSelected to false at the third. A null or empty child list leaves it false
            // without looping.
            if (allSelected) {
                for (CategoryForm cf : categoryForm.getChild()) {
                    if (select.get(cf.getId().hashCode()) == null) {
                        allSelected = false;
                        break;
                    }
                }
            }
            itemView.cb.setChecked(allSelected);
            // Listener and tag are set on every bind because a recycled row may have carried
            // another position.
            itemView.cb.setOnClickListener(Grouplistener);
            itemView.cb.setTag(groupPosition);
            return convertView;

        }

        /**
         * Group and child rows share one layout, so getView's holder lookup works for both kinds.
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
            CategoryForm categoryForm = getChild(groupPosition, childPosition);
            itemView.tvName.setText(categoryForm.getName());
            // Checked state is re-derived from select on each bind, since the row's checkbox may
            // be recycled from another entry.
            if (select.get(categoryForm.getId().hashCode()) == null) {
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
            // Returning true lets the list deliver child clicks to the onChildClick listener set
            // in onCreate.
            return true;
        }

        /**
         * Caches the name view and checkbox in the row's tag on first use, so later binds of the
         * same row reuse them without findViewById.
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
