package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally scrolling control bar. While it moves it asks the screen to hide the arrow
 * backgrounds; once moved it tells which arrows fit: 1 = at the right end (left arrow only),
 * 2 = at the left end (right arrow only), 3 = in between (both).
 */
public class MScrollView extends HorizontalScrollView {

	public interface displayCallback {
		void displayDirectionImageView(int showType);

		void changeBGWhenMoving();
	}

	private displayCallback mCallback;

	public MScrollView(Context context) {
		super(context);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayBack(displayCallback callback) {
		mCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallback == null) {
			return;
		}
		mCallback.changeBGWhenMoving();
		int max = getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0;
		if (l <= 0) {
			mCallback.displayDirectionImageView(2);
		} else if (l >= max) {
			mCallback.displayDirectionImageView(1);
		} else {
			mCallback.displayDirectionImageView(3);
		}
	}
}
