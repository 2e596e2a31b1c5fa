/*
 * Loads the contact list for the logged-in user on a background task and hands it to a Callback.
 * getContact reads the stored partyid and userType. Type "1" fetches grouped categories through
 * getContactList, and type "2" fetches a flat ParentTeacher list through getParentTeacherList.
 * Results and failures go to the single callback passed to the constructor, from the post-execute
 * and exception hooks of PriorityAsyncTask.
 */
package com.ixnotix.controller;

import android.text.TextUtils;

import com.ixnotix.bean.CategoryForm;
import com.ixnotix.bean.ParentTeacher;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.request.ContactRequest;
import com.ixnotix.controller.request.ParentTeacherlRequest;
import com.thread.PriorityAsyncTask;
import com.util.SharedPreferencesUtils;

import java.util.List;

public class ContactController extends BaseController {
	
	private Callback callback;

	public ContactController(Callback callback) {
		this.callback = callback;
	}
	
	public void init(){
		getContact();
	}

	public interface Callback {
		void resultCategoryForm(List<CategoryForm> categories);

		void resultContact(List<ParentTeacher> contacts);
		
		void onFial(String error);
	}
	
	public void getContact() {
		String partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
		// With no stored partyid nothing is requested and the callback is never called; a userType
		// other than "1" or "2" (the default is "0") is also ignored in the same way.
		if (!TextUtils.isEmpty(partyid)) {
			String type = SharedPreferencesUtils.getInstance().getString("userType", "0");
			if ("1".equals(type)) {
				getContactList();
			}else if ("2".equals(type)) {
				getParentTeacherList();
			}
		}
	}
	
	/**家长 获取教师列表*/
	private void getContactList() {
		new PriorityAsyncTask<Void, Void, List<CategoryForm>>() {

			@Override
			protected List<CategoryForm> doInBackground(Void... arg0) {
				ContactRequest request = new ContactRequest();
				// partyid is read again here instead of being passed in from getContact, so
				// whatever value is stored when the task runs is the one sent.
				request.partyid = SharedPreferencesUtils.getInstance().getString("partyid", "");
				return  MemService.getInstance().getTeacherList(request);
			}

			@Override
			protected void onPostExecute(List<CategoryForm> result) {
				if (callback!=null) {
					callback.resultCategoryForm(result);
				}
			}

			@Override
			protected void handleOnException(Exception e) {
				if (callback!=null) {
					// Failures report an empty error string, so callers cannot tell the cause from
					// the message.
					callback.onFial("");
				}
			}
		}.execute();
	}
	
	/**获取联系列表(家长,老师)*/
	private void getParentTeacherList() {
		new PriorityAsyncTask<Void, Void, List<ParentTeacher>>() {

			@Override
			protected List<ParentTeacher> doInBackground(Void... params) {
				ParentTeacherlRequest request = new ParentTeacherlRequest();
				request.partyid = SharedPreferencesUtils.getInstance().getString(
						"partyid", "");
				return MemService.getInstance().getTeacherContactList(request);
			}

			@Override
			protected void onPostExecute(List<ParentTeacher> result) {
				if (callback!=null) {
					callback.resultContact(result);
				}
			}

			@Override
			protected void handleOnException(Exception e) {
				if (callback!=null) {
					callback.onFial("");
				}
			}
		}.execute();
	}
}
