package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One of the full-screen window marks: bright when its window is the selected one, dim otherwise.
 */
public class LiveMarkImageView extends ImageView {

	public LiveMarkImageView(Context context) {
		this(context, null);
	}

	public LiveMarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelectState(false);
	}

	public void setSelectState(boolean selected) {
		setSelected(selected);
		setBackgroundColor(selected ? 0xFF80BBFF : 0xFF7B8288);
	}
}
