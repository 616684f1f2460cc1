/*
 * Turns touches into a zoom window over the surface while a zoom listener is set; without one,
 * touches go to SurfaceView unchanged. mScale and mCenterX/mCenterY hold the zoom factor and the
 * centre of the shown part in view pixels. onTouchEvent updates them, and report keeps them inside
 * the view before passing both rectangles to the listener.
 */
package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Surface with electronic zoom: while a zoom listener is set, a two-finger pinch enlarges the
 * shown part of the picture around the fingers' centre (never below the whole picture) and a
 * one-finger drag moves it; each change is reported as the original and the current rectangle.
 */
public class CustomSurfaceView extends SurfaceView {

	public interface OnZoomListener {
		void onZoomChange(CustomRect original, CustomRect current);
	}

	private OnZoomListener mZoomListener;
	/**
	 * 1 means the whole picture; pinching keeps it between 1 and 8.
	 */
	private float mScale = 1f;
	private float mCenterX, mCenterY;
	private float mLastSpan, mLastX, mLastY;

	public CustomSurfaceView(Context context) {
		super(context);
	}

	public CustomSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** null switches zoom off and shows the whole picture again. */
	public void setOnZoomListener(OnZoomListener listener) {
		mZoomListener = listener;
		// The centre is reset on the next touch-down, because the scale is 1 again.
		mScale = 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mZoomListener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			// At scale 1 the centre goes back to the view's middle, so each new zoom starts from
			// the whole picture.
			if (mScale == 1f) {
				mCenterX = getWidth() / 2f;
				mCenterY = getHeight() / 2f;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mLastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = span(event);
				if (mLastSpan > 0) {
					// The new scale follows the change in finger distance. From scale 1, a span
					// going from 100 to 200 gives 2. Results are clamped to 1..8.
					float scale = Math.max(1f, Math.min(8f, mScale * span / mLastSpan));
					// This moves the centre so the point under the fingers' midpoint stays in
					// place. Example: width 1000, midpoint x 700, scale 1 to 2 gives
					// (700-500)*(1-0.5)=100, so the centre moves from 500 to 600.
					mCenterX += ((event.getX(0) + event.getX(1)) / 2f - getWidth() / 2f) * (1f / mScale - 1f / scale);
					mCenterY += ((event.getY(0) + event.getY(1)) / 2f - getHeight() / 2f) * (1f / mScale - 1f / scale);
					mScale = scale;
				}
				mLastSpan = span;
			} else if (mScale > 1f) {
				// The drag is divided by the scale so the picture follows the finger. Moving the
				// finger right moves the shown part left.
				mCenterX -= (event.getX() - mLastX) / mScale;
				mCenterY -= (event.getY() - mLastY) / mScale;
			}
			mLastX = event.getX();
			mLastY = event.getY();
			// With one finger at scale 1 nothing is reported, so plain taps do not disturb the
			// player.
			if (event.getPointerCount() > 1 || mScale > 1f) {
				report();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The last position is taken from the finger that stays down, so the following
			// one-finger drag does not jump.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(remaining);
			mLastY = event.getY(remaining);
			break;
		default:
			break;
		}
		super.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private static float span(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1);
		float dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void report() {
		float w = getWidth(), h = getHeight();
		float halfW = w / mScale / 2, halfH = h / mScale / 2;
		// The window is kept inside the view. At width 1000 and scale 2, halfW is 250, so the
		// centre stays within 250..750.
		mCenterX = Math.max(halfW, Math.min(w - halfW, mCenterX));
		mCenterY = Math.max(halfH, Math.min(h - halfH, mCenterY));
		CustomRect original = new CustomRect();
		original.setValue(0, 0, w, h);
		CustomRect current = new CustomRect();
		current.setValue(mCenterX - halfW, mCenterY - halfH, mCenterX + halfW, mCenterY + halfH);
		mZoomListener.onZoomChange(original, current);
	}
}
