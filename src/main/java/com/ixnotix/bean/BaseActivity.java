/*
 * Base FragmentActivity giving subclasses a toast and one wait dialog, each posted to the UI
 * thread so any thread can call them; a showing dialog is closed in onDestroy.
 */
package com.ixnotix.bean;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixnotix.frame.activity.WaitDialog;

/**
 * @description Activity基类：提示和等待框，可在任意线程调用
 */
public class BaseActivity extends FragmentActivity {

	private WaitDialog waitDialog;
	/**
	 * Cancelable flag the current waitDialog was built with, compared to decide when to rebuild
	 * it.
	 */
	private boolean waitCancelable;

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showDialog() {
		showDialog(true);
	}

	public void showDialog(final boolean cancelable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog shown on a finishing activity can leak its window, so the request is
				// dropped.
				if (isFinishing()) {
					return;
				}
				// WaitDialog只在创建时设置能否取消
				if (waitDialog == null || waitCancelable != cancelable) {
					// The old dialog is closed before replacement so it does not stay on screen
					// unreferenced; e.g. showDialog(true) then showDialog(false) builds a new
					// non-cancelable dialog.
					if (waitDialog != null && waitDialog.isShowing()) {
						waitDialog.dismiss();
					}
					waitDialog = new WaitDialog(BaseActivity.this, cancelable);
					waitCancelable = cancelable;
				}
				if (!waitDialog.isShowing()) {
					waitDialog.show();
				}
			}
		});
	}

	public void dismissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		super.onDestroy();
	}
}
