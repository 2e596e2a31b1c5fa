/*
 * Dialog that shows a progress spinner from its own layout. The flag passed to the second
 * constructor decides whether back and outside touches can close it, and the first constructor
 * leaves it closable.
 */
package com.ixnotix.frame.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.ixnotix.R;

public class WaitDialog extends Dialog{
	private ProgressBar bar;
	private Boolean cancel = true;

	public WaitDialog(Context context) {
		super(context, R.style.dialog);
	}
	
	
	public WaitDialog(Context context,Boolean cancel){
		super(context, R.style.dialog);
		this.cancel = cancel;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(cancel);
		this.setCancelable(cancel);
		setContentView(R.layout.dialog_wait_layout);
		bar=(ProgressBar) findViewById(R.id.pb_wait);
		bar.setVisibility(View.VISIBLE);
		
	}
	
}
