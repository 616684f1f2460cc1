package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The four-window screen's pages (one window each). Adds choosing the first page, laying the
 * pages out again and switching 3D-zoom mode, in which touches go to the window's zoom overlay.
 */
public class LiveView extends new_LiveView {

	public LiveView(Context context) {
		super(context);
	}

	public LiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Selects the shown page without reporting a change. */
	public void setInitScreenNo(int screen) {
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/** Switches 3D-zoom mode on or off. */
	public void open3DZoomMode() {
		mZoomMode = !mZoomMode;
	}
}
