package com.velvimex.xiaoshitongyidong.imageManager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves exactly one item per swipe (the swipe is replayed as a left or right key)
 * and reports a single tap with the position tapped.
 */
public class MyGallery extends Gallery {

    private OnClickListener mOnClickListener = null;

    public interface OnClickListener {
        void onClick(android.view.View v, int position);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Finger moving right shows the previous item.
        int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = super.onSingleTapUp(e);
        if (mOnClickListener == null) {
            return handled;
        }
        int position = pointToPosition((int) e.getX(), (int) e.getY());
        if (position == INVALID_POSITION) {
            position = getSelectedItemPosition();
        }
        mOnClickListener.onClick(this, position);
        return true;
    }
}
