package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single-camera screen's control bar; it scrolls and reports like MScrollView.
 */
public class SingleMScrollView extends MScrollView {

	public SingleMScrollView(Context context) {
		super(context);
	}

	public SingleMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
