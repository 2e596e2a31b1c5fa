/*
 * Shows a dialog that lists teachers, each with a checkbox, and hands the checked ones back
 * through a Callback when OK is pressed. The constructor only stores the list and the callback.
 * onCreate inflates the layout, wires both buttons to one click listener and builds a
 * SelectAdapter over the same list. The adapter keeps the selection in a SparseArray keyed by each
 * teacher's partyid hash code. Row checkboxes toggle that array, and getView reads it back, so
 * checkbox state always comes from the array and not from recycled views.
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
import com.ixnotix.bean.MjTeacher;

import java.util.List;

public class SelectNotifyTeacherDialog extends Dialog {
	private SelectAdapter adapter;
	private ListView lv_select_person;
	private List<MjTeacher>	 mData;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_ok:
				// With a null callback the OK button leaves the dialog open, and only cancel
				// dismisses it.
				if(callback != null)
				{
					// The callback receives the adapter's live SparseArray itself, not a copy; it
					// is empty if nothing was checked.
					callback.select(adapter.getSelect());
					dismiss();
				}
				break;
			case R.id.bt_cancel:
				dismiss();
				break;
			}
		}
	};
	
	private Callback callback;
	
	public SelectNotifyTeacherDialog(Context context, List<MjTeacher> mData, Callback callback) {
		super(context, R.style.dialog_bg);
		this.mData = mData;
		this.callback = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_email_layout);
		findViewById(R.id.bt_cancel).setOnClickListener(clickListener);
		findViewById(R.id.bt_ok).setOnClickListener(clickListener);
		lv_select_person = (ListView) findViewById(R.id.lv_select_person);
		
		// The adapter and the dialog share mData, and the checkbox listener indexes mData
		// directly, so the two must stay the same list.
		adapter = new SelectAdapter(getContext(), mData);
		lv_select_person.setAdapter(adapter);
	}
	
	public static interface Callback
	{
		public void select(SparseArray<MjTeacher> select);
	}
	
	class SelectAdapter extends BaseAdapter
	{
		private List<MjTeacher> data;
		private LayoutInflater inflater;
		/**
		 * Keys are partyid hash codes, so teachers with equal partyids share one slot and are
		 * checked or unchecked together.
		 */
		private SparseArray<MjTeacher>	select = new SparseArray<MjTeacher>();
		
		public SelectAdapter(Context context, List<MjTeacher> mData) {
			this.inflater = LayoutInflater.from(context);
			this.data = mData;
		}
		
		
		
		public SparseArray<MjTeacher> getSelect() {
			return select;
		}



		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MjTeacher getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder caches the row's two views in the row's tag, so a recycled row skips the
			// findViewById lookups.
			ItemView itemView = null;
			if(convertView == null)
			{
				itemView = new ItemView();
				convertView = inflater.inflate(R.layout.adapter_select_email_item, parent, false);
				itemView.tvName = (TextView) convertView.findViewById(R.id.tv_select_name);
				itemView.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(itemView);
			}
			else
			{
				itemView = (ItemView) convertView.getTag();
			}
			
			MjTeacher categoryForm = getItem(position);
			itemView.tvName.setText(categoryForm.getName());
			// Checked state is reset on every bind because convertView may be a recycled row that
			// still shows another teacher's state.
			if(select.get(categoryForm.getPartyid().hashCode()) == null)
			{
				itemView.cb.setChecked(false);
			}
			else
			{
				itemView.cb.setChecked(true);
			}
			// The position tag is rewritten on each bind so that a recycled checkbox toggles its
			// current row, not the row it was first created for.
			itemView.cb.setOnClickListener(listener);
			itemView.cb.setTag(position);
			return convertView;
		}
		
		// Toggles the teacher at the clicked row in the selection, keyed by partyid hash
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds an Integer set in getView; it is turned back into an int through
				// its string form.
				int pos = Integer.valueOf(String.valueOf(v.getTag()));
				if(select.get(mData.get(pos).getPartyid().hashCode()) == null)
				{
					select.put(mData.get(pos).getPartyid().hashCode(), mData.get(pos));
				}
				else
				{
					select.remove(mData.get(pos).getPartyid().hashCode());
				}
				// Redrawing makes getView re-read the selection, so the clicked box and any row
				// sharing its key show the new state.
				SelectAdapter.this.notifyDataSetChanged();
			}
		};
		
		class ItemView
		{
			public TextView tvName;
			public CheckBox cb;
		}
	}
}
