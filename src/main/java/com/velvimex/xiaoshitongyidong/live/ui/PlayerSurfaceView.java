package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * A window's video surface. It knows its place (index) in the screen's surface list and passes
 * its surface's created / changed / destroyed events on with that index, so the screen can
 * (re)start the window's video each time the surface is created.
 */
public class PlayerSurfaceView extends CustomSurfaceView implements SurfaceHolder.Callback {

	public interface surfaceStateChange {
		void surfaceCreated(SurfaceHolder holder, int index);

		void surfaceChanged(SurfaceHolder holder, int format, int width, int height, int index);

		void surfaceDestroyed(SurfaceHolder holder, int index);
	}

	private int mIndex;
	private surfaceStateChange mCallback;
	private LiveView.LongClickListener mLongClickListener;

	public PlayerSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public PlayerSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setSurfaceChangeCallback(surfaceStateChange callback) {
		mCallback = callback;
	}

	/** The window's long-press listener; the paging view reports a long press on this surface to it. */
	public void setLongClickListener(LiveView.LongClickListener listener) {
		mLongClickListener = listener;
	}

	LiveView.LongClickListener getLongClickListener() {
		return mLongClickListener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCallback != null) {
			mCallback.surfaceCreated(holder, mIndex);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCallback != null) {
			mCallback.surfaceChanged(holder, format, width, height, mIndex);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCallback != null) {
			mCallback.surfaceDestroyed(holder, mIndex);
		}
	}
}
