/*
 * Turns two-finger touch events into zoom callbacks based on how far apart the fingers are.
 * handleMotionEvent sends pointer-down, move and pointer-up events to three private handlers.
 * These handlers share the stored begin and end coordinates and the base distance. Pointer-down
 * records the starting positions. Each move compares the current finger spacing with the base
 * spacing. Once the change passes 40 px, the move reports ZOOMIN or ZOOMOUT and moves the base
 * forward. Pointer-up clears the points and reports STOP. One instance is shared, so every caller
 * shares one listener and one set of state.
 */
package com.velvimex.xiaoshitongyidong.live.module;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 多点触控工具类，根据两指间距离的变化通知放大/缩小
 */
public class MultiTouch {
	private final String TAG = "MutilTouch";
	private final int SDK_VERSION_DONUT = 4;
	
	private float beginfirstPointX = 0;
	private float beginsecondPointX = 0;
	private float beginfirstPointY = 0;
	private float beginsecondPointY = 0;

	private float endfirstPointX = 0;
	private float endsecondPointX = 0;
	private float endfirstPointY = 0;
	private float endsecondPointY = 0;

	/**
	 * These hold squared distances. The square root is taken only when they are compared.
	 */
	private float mBeginDistance = 0;
	private float mEndDistance = 0;
	/**
	 * Counts moves from 0 to 9 and then wraps back to 0. At 0 the base distance is rebuilt from
	 * the stored begin points.
	 */
	private int mMoveCount = 0;
	private final int DISTANCE_UNIT = 40;
	
	private OnZoomListener  mOnZoomListener = null;

	private MultiTouch() {

	}
	
	private static class MutilTouchHolder {
		/**
		 * The holder class creates the single instance the first time getInstance runs.
		 */
		private static MultiTouch instance = new MultiTouch();
	}
	
	public static MultiTouch getInstance() {
		return MutilTouchHolder.instance;
	}

	public interface OnZoomListener {
		public void onZoom(Gesture gesture, float zoom);
	}

	public void setOnZoomListener(OnZoomListener onZoomListner) {
		mOnZoomListener = onZoomListner;
	}

	public void handleMotionEvent(MotionEvent event) {

		if (null == event) {
			Log.e(TAG, "MotionEvent is null!");
			return;
		}

		if (Build.VERSION.SDK_INT > SDK_VERSION_DONUT) {
			int action = event.getAction();
			// The mask removes the pointer-index bits, so a pointer-down for any finger still
			// matches the cases below.
			int actionCode = action & MotionEvent.ACTION_MASK;
			
			// Only events with exactly two pointers are handled. A pointer-up leaving one finger
			// still counts two pointers in that event.
			if (2 != event.getPointerCount()) {
				Log.e(TAG, "event Pointer count: " + event.getPointerCount());
				return;
			}
			
			switch (actionCode) {

			case MotionEvent.ACTION_POINTER_DOWN:

				handleActionPointerDown(event);

				break;
			case MotionEvent.ACTION_MOVE:
				handleActionMove(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				handleAcitonPointUp(event);
				break;
			default:
				return;
			}
		}

	}
	
	private void handleActionPointerDown(MotionEvent event) {
		mMoveCount = 0;

		beginfirstPointX = event.getX(0);
		beginfirstPointY = event.getY(0);

		beginsecondPointX = event.getX(1);
		beginsecondPointY = event.getY(1);
	}

	private void handleActionMove(MotionEvent event) {

		if (mMoveCount < 0 || mMoveCount > 9) {
			mMoveCount = 0;
		}

		endfirstPointX = event.getX(0);
		endfirstPointY = event.getY(0);

		endsecondPointX = event.getX(1);
		endsecondPointY = event.getY(1);

		if (mMoveCount == 0) {
			// On the first move after pointer-down, this is the spacing at which both fingers
			// landed.
			mBeginDistance = (beginfirstPointX - beginsecondPointX)
					* (beginfirstPointX - beginsecondPointX)
					+ (beginfirstPointY - beginsecondPointY)
					* (beginfirstPointY - beginsecondPointY);
		}

		mEndDistance = (endfirstPointX - endsecondPointX)
				* (endfirstPointX - endsecondPointX)
				+ (endfirstPointY - endsecondPointY)
				* (endfirstPointY - endsecondPointY);

		double delta = Math.sqrt(mEndDistance) - Math.sqrt(mBeginDistance);

		// Example: fingers start 100 px apart and move to 150 px. Delta is 50, more than 40, so
		// ZOOMIN is sent with 1.25. A later move to 130 px gives a delta of -20 against the new
		// base of 150, and nothing is sent.
		if (Math.abs(delta) > DISTANCE_UNIT) {

			if (delta >= 0) {
				mOnZoomListener.onZoom(Gesture.GESTURE_ZOOMIN,
						(float) Math.abs(delta / DISTANCE_UNIT));
				Log.e(TAG, "ZoomIn: deltaDistance: " + delta);
			} else {
				mOnZoomListener.onZoom(Gesture.GESTURE_ZOOMOUT,
						(float) Math.abs(delta / DISTANCE_UNIT));
				Log.e(TAG, "ZoomOut: deltaDistance: " + delta);
			}

			// The base moves to the current points so the next report measures change from here,
			// not from where the fingers first landed.
			beginfirstPointX = endfirstPointX;
			beginfirstPointY = endfirstPointY;
			beginsecondPointX = endsecondPointX;
			beginsecondPointY = endsecondPointY;
			mBeginDistance = mEndDistance;
		}

		Log.e(TAG, "mMoveCount: " + mMoveCount);
		mMoveCount++;

	}

	private void handleAcitonPointUp(MotionEvent event) {

		// mBeginDistance is not cleared here. The next pointer-down sets the counter to 0, which
		// makes the next move recompute it.
		endsecondPointX = 0;
		endfirstPointX = 0;
		beginsecondPointX = 0;
		beginfirstPointX = 0;

		endsecondPointY = 0;
		endfirstPointY = 0;
		beginsecondPointY = 0;
		beginfirstPointY = 0;
		
		mOnZoomListener.onZoom(Gesture.GESTURE_STOP, 0);
		
	}
	
}
