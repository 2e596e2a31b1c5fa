/*
 * Toast-styled dialog that shows either a message or an edit box, with cancel and OK buttons. The
 * three-argument constructor selects message mode and the four-argument one selects edit mode.
 * onCreate makes the matching view visible and wires both buttons to one listener, which dismisses
 * the dialog and then reports the choice.
 */
package com.ixnotix.frame.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnotix.R;

/**
 * Toast的对话框
 */
public class ToastDialog extends Dialog {
    private String toast;
    private Callback callback;
    /**
     * Set only by which constructor ran, and fixed for the dialog's life.
     */
    private boolean showEdit;
    EditText contentEdit;
    private BackContentCallBack contentCallback;

    public ToastDialog(Context context, String toast, Callback callback) {
        super(context, R.style.dialog_bg);
        this.toast = toast;
        this.callback = callback;
        this.showEdit = false;
    }

    public ToastDialog(Context context, String toast, Callback callback,BackContentCallBack cotentBack) {
        super(context, R.style.dialog_bg);
        this.toast = toast;
        this.callback = callback;
        this.contentCallback=cotentBack;
        this.showEdit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches close the dialog without reaching Callback, since only the
        // buttons call it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        setContentView(R.layout.dialog_toast_layout);
        contentEdit= (EditText) findViewById(R.id.tv_edit_content);
        TextView tvToast = (TextView) findViewById(R.id.tv_toast_content);
        // The text is set even in edit mode, where its view is then hidden.
        tvToast.setText(toast);

        if(showEdit){
            contentEdit.setVisibility(View.VISIBLE);
            tvToast.setVisibility(View.GONE);
        }else{
            contentEdit.setVisibility(View.GONE);
            tvToast.setVisibility(View.VISIBLE);
        }


        findViewById(R.id.bt_imei_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.bt_imei_ok).setOnClickListener(onClickListener);
    }


    public interface Callback{
        void ok();
        void cancel();
    }

    public interface BackContentCallBack{
        void content(String content);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before the callback, so the dialog is gone by the time ok or cancel runs.
            dismiss();
            if (callback != null) {
                switch (v.getId()) {
                    case R.id.bt_imei_cancel:
                        callback.cancel();
                        break;
                    case R.id.bt_imei_ok:
                        callback.ok();
                        // The typed text is delivered after ok, and only when a Callback was
                        // given; with a null Callback the content callback is not called.
                        if(showEdit){
                            contentCallback.content(contentEdit.getText().toString());
                        }
                        break;
                }
            }
        }
    };
}
