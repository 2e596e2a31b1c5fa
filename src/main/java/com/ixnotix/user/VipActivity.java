/*
 * Hosts the VIP recharge web page. onCreate reads the stored account and password and, if both are
 * present, posts them form-encoded to the recharge action in a ProgressWebView with JavaScript
 * enabled. Otherwise it opens Login and finishes. Leaving by the back button or the hardware back
 * key always sets RESULT_OK for the caller.
 */
package com.ixnotix.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.user.login.Login;
import com.ixnotix.widget.ProgressWebView;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.nio.charset.Charset;

@ContentView(R.layout.activity_vip)
public class VipActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private ProgressWebView webview;
    @ViewInject(R.id.backButton)
    private TextView backButton;

    /**
     * Starts this activity for a result with the caller's request code.
     */
    public static void startUI(Activity context, int requestCode) {
        Intent intent = new Intent(context, VipActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        String name = SharedPreferencesUtils.getInstance().getString("account", "");
        String pwd = SharedPreferencesUtils.getInstance().getString("password", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
            webview.getSettings().setJavaScriptEnabled(true); // 启用JavaScript
            webview.requestFocus();
            // Uri.encode escapes each value so that characters such as & or = in the credentials
            // cannot split the form body.
            String body = "loginName=" + Uri.encode(name) + "&password=" + Uri.encode(pwd);
            webview.postUrl("http://www.school.example/mobile/vipRecharge.action", body.getBytes(Charset.forName("UTF-8")));
        } else {
            Login.startUI(this);
            finish();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(Activity.RESULT_OK);
            finish();
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
