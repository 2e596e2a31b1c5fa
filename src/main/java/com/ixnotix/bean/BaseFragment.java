/*
 * Fragment counterpart of BaseActivity: toast and wait-dialog helpers posted through the host
 * activity's UI thread. Each helper does nothing when the fragment has no activity, and the dialog
 * is built once with WaitDialog's default constructor and closed in onDestroy.
 */
package com.ixnotix.bean;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ixnotix.frame.activity.WaitDialog;

/**
 * @description Fragment基类：提示和等待框，可在任意线程调用
 */
public class BaseFragment extends Fragment {

	private WaitDialog waitDialog;

	/**
	 * support-v4 r7的Fragment没有getContext()
	 */
	public Context getContext() {
		return getActivity();
	}

	public void showToast(final String msg) {
		// The activity is captured once because getActivity may return null after detach, before
		// the posted runnable runs.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showDialog() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (waitDialog == null) {
					// Built once and reused; unlike BaseActivity there is no cancelable choice.
					waitDialog = new WaitDialog(activity);
				}
				if (!waitDialog.isShowing()) {
					waitDialog.show();
				}
			}
		});
	}

	public void dismissDialog() {
		Activity activity = getActivity();
		Runnable dismiss = new Runnable() {
			@Override
			public void run() {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}
		};
		// When detached the dismissal is dropped; onDestroy still closes a showing dialog.
		if (activity != null) {
			activity.runOnUiThread(dismiss);
		}
	}

	@Override
	public void onDestroy() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		super.onDestroy();
	}
}
