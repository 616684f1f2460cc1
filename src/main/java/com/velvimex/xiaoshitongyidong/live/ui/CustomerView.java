package com.velvimex.xiaoshitongyidong.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Transparent overlay of a window for 3D positioning: the user drags a box over the picture, it
 * is drawn while dragging, and on release the box corners are reported with the window index
 * (the page of the paging view this overlay sits in; 0 outside one).
 */
public class CustomerView extends View {

	public interface Zoom3DListener {
		void onZoom3D(int index, int downX, int downY, int upX, int upY);
	}

	private Zoom3DListener mListener;
	private final Paint mPaint = new Paint();
	private float mDownX, mDownY, mCurX, mCurY;
	private boolean mDragging;

	public CustomerView(Context context) {
		this(context, null);
	}

	public CustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GREEN);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
	}

	public void setOnZoom3DListener(Zoom3DListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mCurX = event.getX();
			mDownY = mCurY = event.getY();
			mDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			mCurX = event.getX();
			mCurY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			mDragging = false;
			if (mListener != null) {
				mListener.onZoom3D(windowIndex(), (int) mDownX, (int) mDownY, (int) event.getX(),
						(int) event.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private int windowIndex() {
		View child = this;
		ViewParent parent = getParent();
		while (parent instanceof View) {
			if (parent instanceof new_LiveView) {
				return ((new_LiveView) parent).indexOfChild(child);
			}
			child = (View) parent;
			parent = parent.getParent();
		}
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDragging) {
			canvas.drawRect(Math.min(mDownX, mCurX), Math.min(mDownY, mCurY), Math.max(mDownX, mCurX),
					Math.max(mDownY, mCurY), mPaint);
		}
	}
}
