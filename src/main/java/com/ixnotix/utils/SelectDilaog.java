/*
 * Shows items in a dialog list with a text box that filters them. The Callback supplies each row's
 * text, decides which items match a query, and receives the tapped item. Data goes from the
 * constructor into mData, then through the filter into SelectAdapter's own copy, which the
 * ListView displays. Filtering runs in a PriorityAsyncTask, and its result is shown only if the
 * query still equals the box's text.
 */
package com.ixnotix.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.R;
import com.thread.PriorityAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SelectDilaog<T> extends Dialog {
	/**
	 * Holds the full, unfiltered copy of the caller's list, made once in the constructor. A null
	 * list leaves it empty.
	 */
	private List<T> mData = new ArrayList<T>();
	
	/**
	 * Only select is guarded against null; getViewText and contains are called on it directly.
	 */
	private Callback<T> callback;
	
	private String title;
	
	private SelectAdapter adapter;
	
	private ListView  lv_select_person;
	private EditText et_school;

	public SelectDilaog(Context context, String title ,List<T> data, Callback<T> callback) {
		super(context, R.style.dialog_bg);
		if(data != null){
			mData.clear();
			mData.addAll(data);
		}
		this.title = title;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_layout);
		setCanceledOnTouchOutside(true);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		lv_select_person = (ListView) findViewById(R.id.lv_select_person);
		tvTitle.setText(title);
		adapter = new SelectAdapter(getContext());
		adapter.update(mData);
		lv_select_person.setAdapter(adapter);
		lv_select_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The dialog is dismissed before the callback runs. position indexes the adapter's
				// current list, which may be filtered.
				dismiss();
				if(callback != null){
					callback.select(adapter.getItem(position));
				}
			}
		});
		et_school = (EditText) findViewById(R.id.et_school);
		et_school.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = et_school.getText().toString();
				// Clearing the box restores the full list at once, without a background task.
				if(TextUtils.isEmpty(name)){
					adapter.update(mData);
				}else{
					secher(name);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Filters mData off the UI thread with callback.contains. Each text change starts its own
	 * task.
	 */
	private void secher(final String name){
		new PriorityAsyncTask<List<T>, Void, List<T>>() {
			@Override
			protected List<T> doInBackground(List<T>... params) throws RuntimeException {
				List<T> list = new ArrayList<T>();
				for(T form : params[0]){
					if(callback.contains(form, name)){
						list.add(form);
					}
				}
				return list;
			}
			@Override
			protected void onPostExecute(List<T> result) {
				// Results of an older query that finish after newer typing are dropped. For
				// example, after typing ab and deleting back to a, a late ab result is ignored.
				if(name.equals(et_school.getText().toString())){
					adapter.update(result);
				}
			}
			@Override
			protected void handleOnException(Exception e) {
			}
		}.execute(mData);
	}
	
	class SelectAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private List<T> data = new ArrayList<T>();

		public SelectAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Copies the given list, so later changes to the caller's list do not affect the rows. A
		 * null list is ignored and the rows stay as they are.
		 */
		public void update(List<T> data) {
			if (data != null) {
				this.data.clear();
				this.data.addAll(data);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public T getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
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
			T data = getItem(position);
			itemView.tvName.setText(callback.getViewText(data));
			// The row layout includes a check box, hidden here; selection happens by tapping the
			// row.
			itemView.cb.setVisibility(View.INVISIBLE);
			return convertView;
		}

		class ItemView {
			TextView tvName;
			CheckBox cb;
		}
	}

	/**
	 * Implemented by the caller: select gets the tapped item, contains decides whether an item
	 * matches the typed text, and getViewText gives the row label.
	 */
	public interface Callback<T>{
		public void select(T t);
		public boolean contains(T t,String keyStr);
		public String getViewText(T data);
	}
}
