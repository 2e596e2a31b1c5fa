/*
 * A title bar with a back text on the left, a title, a right text and a create button, inflated
 * from widget_title_back_layout. The three text views start hidden, and callers reveal them with
 * showView after setting text or a left drawable. Tapping the left view finishes the hosting
 * activity. Getters expose the inner views for further setup, such as click listeners.
 */
package com.ixnotix.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotix.R;

public class BackTitleFrameLayout extends FrameLayout {
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageButton createBut;

    public BackTitleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BackTitleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackTitleFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates into this view; the lookups below depend on these ids being in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_title_back_layout, this);

        tvLeft = (TextView) findViewById(R.id.tv_widget_left);
        tvTitle = (TextView) findViewById(R.id.tv_widget_title);
        tvRight = (TextView) findViewById(R.id.tv_widget_right);
        createBut = (ImageButton) findViewById(R.id.createButton);

        // Finishes the hosting activity when the context is one; with any other context the tap
        // does nothing.
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof FragmentActivity) {
                    ((FragmentActivity) context).finish();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        // All three text views start gone; the create button's visibility is left as the layout
        // defines it.
        tvRight.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

    public void setRight(String right) {
        tvRight.setText(right);
    }

    /**
     * Each listed part is made visible and nothing is hidden, so repeated calls only add. ALL
     * covers the three text views but not the create button, which needs CREATEBUT.
     */
    public void showView(Type... type) {
        for (Type key : type) {
            switch (key) {
                case LEFT:
                    tvLeft.setVisibility(View.VISIBLE);
                    break;
                case RIGHT:
                    tvRight.setVisibility(View.VISIBLE);
                    break;
                case TITLE:
                    tvTitle.setVisibility(View.VISIBLE);
                    break;
                case ALL:
                    tvRight.setVisibility(View.VISIBLE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    break;
                case CREATEBUT:
                    createBut.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    public void setLeftDrawable(int left) {
        // Places the drawable at the left of the back text at its intrinsic size, clearing any
        // top, right or bottom drawables.
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(left), null, null, null);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageButton getCreateBut() {
        return createBut;
    }

    public void setCreateBut(ImageButton createBut) {
        // Only replaces the reference; showView(CREATEBUT) and getCreateBut then act on the new
        // button, not on the inflated one.
        this.createBut = createBut;
    }

    public enum Type {
        LEFT, RIGHT, ALL, TITLE, CREATEBUT
    }
}
