/*
 * Turns single-finger gestures from Android's GestureDetector into calls on a GestureAction
 * receiver. onScroll samples only some scroll events. For each sample it measures the drag from
 * the scroll's first down event and sorts the angle into eight 45° sectors. It reports the
 * matching direction with a step count of distance divided by 40. onFling resets the sampling
 * counter and sends STOP. Double taps and confirmed single taps are passed straight to the
 * receiver.
 */
package com.velvimex.xiaoshitongyidong.live.module;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGesture extends GestureDetector.SimpleOnGestureListener {

	private final int MIN_POINT_NUM = 1;
	private final int MAX_POINT_NUM = 15;
	private final String TAG = "SimpleGesture";
	
	private GestureAction mGestureReceiver = null;
	/**
	 * Sampling counter shared by onScroll and onFling.
	 */
	private int mCountPoint = 1;
	private final int DISTANCE_UNIT = 40;
	public interface GestureAction {
		public void onSingleTap();
		public void onDoubleTap();
		public void onGesture(Gesture gesture, int distance);
	}
	
	public SimpleGesture(GestureAction gestureReceiver) {
		mGestureReceiver = gestureReceiver;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		Log.e(TAG, "onSingleTapUp");
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	//每计满若干次滚动事件才判断一次滑动方向
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		// A value outside 1..15 resets to 1. After a sample the counter moves to 16 and then
		// resets. The first sample therefore comes on the 14th scroll event and later samples come
		// every 15th.
		if (mCountPoint < MIN_POINT_NUM || mCountPoint > MAX_POINT_NUM) {
			mCountPoint = MIN_POINT_NUM;
		}
		
		mCountPoint++;
		
		if (mCountPoint != MAX_POINT_NUM) {
			return false;
		}
		// e1 is the down event that began the scroll, so each sample measures the whole drag, not
		// the latest step.
		double deltaX = e2.getX() - e1.getX();
		double deltaY = e2.getY() - e1.getY();
		double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		// Short drags are ignored. Any drag that passes this check has a step count of at least 1.
		if (distance < DISTANCE_UNIT) {
			return false;
		}
		// atan gives [-π/2, π/2]. Adding π when deltaX < 0 moves leftward drags into (π/2, 3π/2).
		// Screen y grows downward, so a positive arc points down. Example: deltaX −90, deltaY 0
		// gives π, so LEFT with step 2.
		double arc =  Math.atan(deltaY / deltaX);
		
		if (deltaX < 0) {
			arc += Math.PI;
		}
		
		// Example: deltaX 60 and deltaY -60 give atan(-1) = -π/4. That falls in this sector, so
		// UPRIGHT is sent with step (int)(84.85/40) = 2.
		if (arc >= -Math.PI * 3 / 8 && arc < -Math.PI * 1 / 8) {
			Log.e(TAG, "arc: [-3π/8 -π/8] "+"right up!");
			mGestureReceiver.onGesture(Gesture.GESTURE_UPRIGHT, (int)(distance / DISTANCE_UNIT));
		}
		// 右
		if (arc >= -Math.PI * 1 / 8 && arc < Math.PI * 1 / 8) {
			Log.e(TAG, "arc: [-π/8 π/8]"+"right");
			mGestureReceiver.onGesture(Gesture.GESTURE_RIGHT, (int)(distance / DISTANCE_UNIT));
		}

		// 右下
		if (arc >= Math.PI * 1 / 8 && arc < Math.PI * 3 / 8) {
			Log.e(TAG, "arc: [π/8  3π/8]"+"right down");
			mGestureReceiver.onGesture(Gesture.GESTURE_DOWNRIGHT, (int)(distance / DISTANCE_UNIT));
		}
		// 下
		if (arc >= Math.PI * 3 / 8 && arc < Math.PI * 5 / 8) {
			Log.e(TAG, "arc: [3π/8 5π/8]"+"down");
			mGestureReceiver.onGesture(Gesture.GESTURE_DOWN, (int)(distance / DISTANCE_UNIT));
		}
		
		// 左下
		if (arc >= Math.PI * 5 / 8 && arc < Math.PI * 7 / 8) {
			Log.e(TAG, "arc: [5π/8 7π/8]"+"left down");
			mGestureReceiver.onGesture(Gesture.GESTURE_DOWNLEFT, (int)(distance / DISTANCE_UNIT));
		}
		// 左
		if (arc >= Math.PI * 7 / 8 && arc < Math.PI * 9 / 8) {
			Log.e(TAG, "arc: [7π/8 9π/8]"+"left");
			mGestureReceiver.onGesture(Gesture.GESTURE_LEFT, (int)(distance / DISTANCE_UNIT));
		}
		// 左上
		if (arc >= Math.PI * 9 / 8 && arc < Math.PI * 11 / 8) {
			Log.e(TAG, "arc: [9π/8 11π/8]"+"left up");
			mGestureReceiver.onGesture(Gesture.GESTURE_UPLEFT, (int)(distance / DISTANCE_UNIT));
		}
		// 上
		if ((arc >= -Math.PI * 2 / 4 && arc < -Math.PI * 3 / 8) || (arc >= Math.PI * 11 / 8 && arc < Math.PI * 3 / 2)) {
			Log.e(TAG, "arc: [11π/8 13π/8]"+"up");
			mGestureReceiver.onGesture(Gesture.GESTURE_UP, (int)(distance / DISTANCE_UNIT));
		}

		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Setting the counter to 0 makes the next onScroll reset it to 1, so sampling restarts
		// with a full interval.
		mCountPoint = 0;
		mGestureReceiver.onGesture(Gesture.GESTURE_STOP, 0);
		Log.e(TAG, "onFling");
		return true;
	}

	public boolean onDoubleTap(MotionEvent e) {
		mGestureReceiver.onDoubleTap();
		return true;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		mGestureReceiver.onSingleTap();
		Log.e(TAG, "onSingleTapConfirmed");
		return false;
	}
}
