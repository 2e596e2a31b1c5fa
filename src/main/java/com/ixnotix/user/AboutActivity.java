/*
 * Shows a web page, such as the about or help page, under a title bar with a back button that
 * closes the screen.
 */
package com.ixnotix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.ProgressWebView;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

/**
 * 关于我们 / 使用帮助：以标题显示一个网页
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private ProgressWebView webview;
    @ViewInject(R.id.backButton)
    private TextView backButton;
    @ViewInject(R.id.title)
    private TextView title;

    /**
     * Puts the URL and title into the extras that onCreate reads back, so the two key names must
     * match in both places.
     */
    public static void startUI(Activity context, String url, String title) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the fields marked with ViewInject. They are null until this call, so it must come
        // before any use below.
        ViewUtils.inject(this);
        title.setText(getIntent().getStringExtra("title"));
        webview.loadUrl(getIntent().getStringExtra("url"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the screen that started it.
                finish();
            }
        });
    }
}
