/*
 * A Gallery that advances one poster every three seconds while auto-scroll is on, and that turns
 * each fling into a single-step move. The auto-scroll runnable reposts itself, so one
 * stopAutoScroll call ends the cycle.
 */
package com.ixnotix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PosterGalleryView extends Gallery {
    private static final int AUTO_PLAY_TIME = 3000;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int position = getSelectedItemPosition();
            // At the last item it jumps back to the first; with 5 items, position 4 selects 0.
            // Otherwise a right key press moves one item.
            if (position >= getCount() - 1) {
                setSelection(0);
            } else {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            postDelayed(mRunnable, AUTO_PLAY_TIME);
        }
    };

    public PosterGalleryView(Context context) {
        super(context);
    }

    public PosterGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAutoScroll() {
        // Removing first keeps a single pending chain, so repeated starts do not speed up
        // scrolling.
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, AUTO_PLAY_TIME);
    }

    public void stopAutoScroll() {
        removeCallbacks(mRunnable);
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // A finger moving right means the previous item should come into view.
        return (e2.getX() > e1.getX());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A key press replaces the default fling, so each fling moves exactly one item; returning
        // true marks the fling as handled.
        this.onKeyDown(keyCode, null);
        return true;
    }
}
