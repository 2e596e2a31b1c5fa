/*
 * A main-screen title bar inflated from widget_main_title_layout, in which this view is the click
 * listener for the left text and the right container. A left tap opens the SelectArea screen, and
 * a right tap opens the RongIM conversation list. The title and right text views have no handlers
 * of their own and are exposed through getters.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.main.SelectArea;

import io.rong.imkit.RongIM;

public class MainTitleFrameLayout extends FrameLayout implements View.OnClickListener {
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private View fyRight;

    public MainTitleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainTitleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTitleFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_main_title_layout, this);

        tvLeft = (TextView) findViewById(R.id.tv_widget_left);
        tvTitle = (TextView) findViewById(R.id.tv_widget_title);
        tvRight = (TextView) findViewById(R.id.tv_widget_right);
        fyRight = findViewById(R.id.fyRight);
        fyRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public View getFyRight() {
        return fyRight;
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the clicked view instance with the stored fields.
        if (v == tvLeft) {
            Intent intent = new Intent(getContext(), SelectArea.class);
            getContext().startActivity(intent);
        } else if (v == fyRight) {
            // The conversation list opens only when RongIM has an instance; otherwise the tap does
            // nothing.
            if (RongIM.getInstance() != null)
                RongIM.getInstance().startConversationList(getContext());
        }
    }
}
