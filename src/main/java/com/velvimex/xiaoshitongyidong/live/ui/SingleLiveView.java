package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single-camera screen's pages. Adds the 3D-zoom switch and the restart mark: while a window
 * restarts the pages are laid out again so the window's surface is built anew.
 */
public class SingleLiveView extends new_LiveView {
	private boolean mIsRefresh;

	public SingleLiveView(Context context) {
		super(context);
	}

	public SingleLiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Switches 3D-zoom mode on or off. */
	public void setZoomMode() {
		mZoomMode = !mZoomMode;
	}

	public void setIsRefresh(boolean isRefresh) {
		mIsRefresh = isRefresh;
		if (mIsRefresh) {
			requestLayout();
		}
	}
}
