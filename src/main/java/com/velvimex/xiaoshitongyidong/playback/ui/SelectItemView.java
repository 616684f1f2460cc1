package com.velvimex.xiaoshitongyidong.playback.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;

/**
 * One row of a single-choice list (a storage medium of playback): its label, and a check mark at
 * the right while it is the one chosen.
 */
public class SelectItemView extends TextView {

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);
        boolean checked = a.getBoolean(R.styleable.SelectItemView_checked, false);
        a.recycle();
        showCheck(checked);
    }

    public void checkOn() {
        showCheck(true);
    }

    public void checkOff() {
        showCheck(false);
    }

    private void showCheck(boolean checked) {
        setSelected(checked);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.playback_medium_checked : 0, 0);
    }
}
