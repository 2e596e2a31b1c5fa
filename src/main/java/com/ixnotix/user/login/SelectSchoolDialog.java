/*
 * Shows a pickable list of CategoryForm entries in a dialog and narrows the list as the user types
 * into a search box. The constructor copies the given entries into mData, which stays the full
 * unfiltered source, while SelectAdapter holds whatever subset is currently shown. Each text
 * change either restores the full list (for an empty query) or starts a background substring
 * filter, and that filter's result is applied only if the query is still current. Tapping a row
 * dismisses the dialog and hands that row's entry to the Callback.
 */
package com.ixnotix.user.login;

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
import com.ixnotix.bean.CategoryForm;
import com.thread.PriorityAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolDialog extends Dialog{
	/**
	 * Full list, copied once in the constructor so later changes to the caller's list don't alter
	 * it. Searches always filter this list, not the subset currently shown.
	 */
	private List<CategoryForm> mData=new ArrayList<CategoryForm>();
	private ListView lv_select_person;
	private SelectAdapter adapter;
	private Callback callback;
	private EditText et_school;
	public SelectSchoolDialog(Context context,List<CategoryForm> data,Callback callback){
		super(context,R.style.dialog_bg);
		if(data!=null){
			mData.clear();
			mData.addAll(data);
		}
		this.callback=callback;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_school_layout);
		setCanceledOnTouchOutside(true);
		lv_select_person=(ListView) findViewById(R.id.lv_select_person);
		adapter=new SelectAdapter(getContext());
		adapter.update(mData);
		lv_select_person.setAdapter(adapter);
		// arg2 is a position in the adapter's current, possibly filtered, list, so the entry
		// passed to the callback is the one the user tapped.
		lv_select_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dismiss();
				if(callback!=null){
					callback.select(adapter.getItem(arg2));
				}
			}
		});
		et_school=(EditText) findViewById(R.id.et_school);
		et_school.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty query shows every entry again without starting a background task.
				String name=et_school.getText().toString();
				if(TextUtils.isEmpty(name)){
					adapter.update(mData);
					return;
				}
				secher(name);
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
	 * Filtering runs off the UI thread over mData. contains is case-sensitive, so typing "ab"
	 * matches "Lab" but not "AB".
	 */
	private void secher(final String name){
		new PriorityAsyncTask<List<CategoryForm>, Void, List<CategoryForm>>() {
			@Override
			protected List<com.ixnotix.bean.CategoryForm> doInBackground(List<CategoryForm>... params) throws RuntimeException {
				List<CategoryForm> list=new ArrayList<CategoryForm>();
				for(CategoryForm cf:params[0]){
					if(cf.getName().contains(name)){
						list.add(cf);
					}
				}
				return list;
			};
			@Override
			protected void handleOnException(
					Exception e) {
			};
			@Override
			protected void onPostExecute(List<CategoryForm> result) {
				// Results can arrive out of order when the user types quickly. A result for "ab"
				// that arrives after the box reads "abc" is dropped, so only the newest query's
				// list is shown.
				if(!name.equals(et_school.getText().toString())){
					return;
				}
				adapter.update(result);
			}
		}.execute(mData);
	}
	public interface Callback{
		public void select(CategoryForm categoryForm);
	}
	class SelectAdapter extends BaseAdapter {
		private List<CategoryForm> data = new ArrayList<CategoryForm>();
		private LayoutInflater inflater;
		public SelectAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		/**
		 * A null list is ignored and the current rows stay. Otherwise the rows are replaced by a
		 * copy of the given list.
		 */
		public void update(List<CategoryForm> data) {
			if (data != null) {
				this.data.clear();
				this.data.addAll(data);
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public CategoryForm getItem(int arg0) {
			return data.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// Uses the position as the id, since no entry id is used here.
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView itemView;
			// Reuses recycled rows and their cached ItemView holder, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				itemView = new ItemView();
				convertView = inflater.inflate(
						R.layout.adapter_select_email_item, parent, false);
				itemView.tvName = (TextView) convertView
						.findViewById(R.id.tv_select_name);
				itemView.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			CategoryForm form=getItem(position);
			itemView.tvName.setText(form.getName());
			// The shared row layout has a checkbox. INVISIBLE hides it but keeps its space, so the
			// names stay aligned.
			itemView.cb.setVisibility(View.INVISIBLE);
			return convertView;
		}
		class ItemView {
			public TextView tvName;
			public CheckBox cb;
		}
	}
}
