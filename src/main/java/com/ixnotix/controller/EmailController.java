/*
 * Deletes a received or sent email through MemService on a background task and reports the Boolean
 * outcome to a CallbackFractory.Callback. Both methods build an EmailDelRequest that differs only
 * in its type code: "3" for a received email and "2" for a sent one.
 */
package com.ixnotix.controller;

import com.ixnotix.bean.MjEmailReceiver;
import com.ixnotix.bean.MjEmailSend;
import com.ixnotix.controller.base.BaseController;
import com.ixnotix.controller.base.MemService;
import com.ixnotix.controller.request.EmailDelRequest;
import com.thread.PriorityAsyncTask;

/**邮箱删除*/
public class EmailController extends BaseController {

	/***
	 * 删除邮件
	 * @param emailReceiver 邮件对象
	 * @param callback 回调
	 */
	public void delReceiverEmail(final MjEmailReceiver emailReceiver,final CallbackFractory.Callback<Boolean> callback) {

		new PriorityAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				EmailDelRequest request=new EmailDelRequest();
				// Type "3" marks the id as a received email's id, while delSendEmail sends "2" in
				// the same request.
				request.type="3";
				request.id=emailReceiver.getId();
				return MemService.getInstance().delEmail(request);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// callback is used without a null check, so callers must pass one; an exception
				// calls onFial with an empty string instead.
				callback.onSuccess(result);
			}

			@Override
			protected void handleOnException(Exception e) {
				callback.onFial("");
			}

		}.execute();


	}

	/**删除发送的邮件*/
	public void delSendEmail(final MjEmailSend emailSend,final CallbackFractory.Callback<Boolean> callback) {
		new PriorityAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				EmailDelRequest request=new EmailDelRequest();
				request.type="2";
				request.id=emailSend.getId();
				return MemService.getInstance().delEmail(request);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				callback.onSuccess(result);
			}

			@Override
			protected void handleOnException(Exception e) {
				callback.onFial("");
			}

		}.execute();
	}
}
