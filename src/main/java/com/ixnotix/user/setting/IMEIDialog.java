/*
 * Shows a dialog with a text field and two buttons, built in onCreate from the dialog layout.
 * Cancel closes the dialog. OK passes the typed text, unchecked, to the Callback given to the
 * constructor and leaves the dialog open, so the caller decides when to dismiss it.
 */
package com.ixnotix.user.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnotix.R;

public class IMEIDialog extends Dialog {
    private EditText tvImei;
    /** 回调 */
    private Callback callback;

    /**
     * @param context 上下文对象
     * @param callback 回调
     */
    public IMEIDialog(Context context, Callback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imei_layout);
        // The field is looked up only here, so the click listener can read it only after onCreate
        // has run.
        tvImei = (EditText) findViewById(R.id.et_imei_number);
        findViewById(R.id.bt_imei_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.bt_imei_ok).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_imei_cancel:
                    IMEIDialog.this.dismiss();
                    break;
                case R.id.bt_imei_ok:
                    // The text may be empty, and the dialog is not dismissed on this path.
                    callback.onOk(tvImei.getText().toString());
                    break;
            }
        }
    };

    public interface Callback {
        public void onOk(String imei);
    }
}
