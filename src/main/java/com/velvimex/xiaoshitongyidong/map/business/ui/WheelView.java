/*
 * Draws three rows of its adapter: the current item in larger bold text, with the previous and
 * next items in gray. Vertical drags are turned into item steps. setCurrentItem is the only place
 * the index changes; it wraps or clamps the index and fires change listeners only when the index
 * differs. Touch down, up and cancel fire the scroll start and finish hooks, and subclasses
 * override the protected notify methods to reach their own listeners.
 */
package com.velvimex.xiaoshitongyidong.map.business.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel picker: shows the current item of its adapter between its neighbours; dragging
 * up or down moves to the next or previous items, one per item height.
 */
public class WheelView extends View {

	/**
	 * Until an adapter with items is set, the wheel draws nothing and setCurrentItem returns
	 * without change.
	 */
	private WheelAdapter mAdapter = null;
	private int mCurrentItem = 0;
	private boolean mCyclic = false;
	private String mLabel = "";
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Y position the next step is measured from; it moves by whole rows as steps are taken, so the
	 * leftover part of a drag carries over.
	 */
	private float mDownY = 0;
	/**
	 * True between a down and its up or cancel, so scrolling-finished fires once per gesture.
	 */
	private boolean mScrolling = false;
	private final List<OnWheelChangedListener> mChangedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mPaint.setTextSize(16 * density);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setTextSize(20 * density);
		mCurrentPaint.setColor(Color.BLACK);
		mCurrentPaint.setFakeBoldText(true);
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// A shorter adapter pulls the index back to its new last item and notifies listeners; for
		// example, a day wheel at index 30 given a 30-item adapter moves to 29.
		if (mAdapter != null && mCurrentItem >= mAdapter.getItemsCount()) {
			setCurrentItem(mAdapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setLabel(String label) {
		mLabel = label == null ? "" : label;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to the item (wrapped round on a cyclic wheel, else kept in range) and tells the listeners. */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count <= 0) {
			return;
		}
		if (mCyclic) {
			// The double modulo keeps negatives in range: with 12 items, -1 becomes 11 and 12
			// becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			notifyChanged(old, index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangedListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollListeners.add(listener);
	}

	/** Height of one item row, in pixels. */
	public int getItemHeight() {
		// Twice the current text size; at density 2 the 40 px text gives 80 px rows.
		return (int) (mCurrentPaint.getTextSize() * 2);
	}

	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener l : mChangedListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener l : mScrollListeners) {
			l.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener l : mScrollListeners) {
			l.onScrollingFinished(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted size is four current text sizes wide by three rows high, bounded by the
		// parent's spec through resolveSize.
		int w = resolveSize((int) (mCurrentPaint.getTextSize() * 4), widthMeasureSpec);
		int h = resolveSize(getItemHeight() * 3, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mScrolling = true;
			notifyScrollingStarted();
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Moving the finger up makes the difference positive and steps forward. The cast
			// truncates toward zero, so with 80 px rows a 170 px drag is 2 steps and 10 px stays
			// pending.
			int steps = (int) ((mDownY - event.getY()) / getItemHeight());
			if (steps != 0) {
				setCurrentItem(mCurrentItem + steps);
				mDownY -= steps * getItemHeight();
			}
			if (event.getAction() == MotionEvent.ACTION_UP && mScrolling) {
				mScrolling = false;
				notifyScrollingFinished();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				notifyScrollingFinished();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		float cx = getWidth() / 2f;
		// Moving the baseline down a third of the text size roughly centres the current text on
		// the middle of the view.
		float cy = getHeight() / 2f + mCurrentPaint.getTextSize() / 3;
		for (int d = -1; d <= 1; d++) {
			int i = mCurrentItem + d;
			if (mCyclic) {
				i = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			// The label is appended to the current item only.
			String text = mAdapter.getItem(i) + (d == 0 ? mLabel : "");
			canvas.drawText(text, cx, cy + d * getItemHeight(), d == 0 ? mCurrentPaint : mPaint);
		}
	}
}
