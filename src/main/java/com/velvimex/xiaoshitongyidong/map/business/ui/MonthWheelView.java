/*
 * Month picker built on WheelView: a cyclic wheel over the numbers 1 to 12, so scrolling past
 * month 12 wraps round to month 1. Each notify hook first runs the base class listeners, then
 * passes the same event to the month-typed listeners added here.
 */
package com.velvimex.xiaoshitongyidong.map.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of the twelve months; item i is month i + 1.
 */
public class MonthWheelView extends WheelView {

	private final List<OnMonthWheelChangedListener> mMonthChangedListeners = new ArrayList<OnMonthWheelChangedListener>();
	private final List<OnMonthWheelScrollListener> mMonthScrollListeners = new ArrayList<OnMonthWheelScrollListener>();

	public MonthWheelView(Context context) {
		this(context, null);
	}

	public MonthWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Items are written with two digits, "01" to "12".
		setAdapter(new NumberWheelAdapter(1, 12));
		setCyclic(true);
	}

	/** Month shown, 1 to 12. */
	public int getMonth() {
		return getCurrentItem() + 1;
	}

	public void addChangingListener(OnMonthWheelChangedListener listener) {
		mMonthChangedListeners.add(listener);
	}

	public void addScrollingListener(OnMonthWheelScrollListener listener) {
		mMonthScrollListeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		super.notifyChanged(oldValue, newValue);
		// oldValue and newValue are item indices, not months; index 11 is month 12.
		for (OnMonthWheelChangedListener l : mMonthChangedListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingStarted() {
		super.notifyScrollingStarted();
		for (OnMonthWheelScrollListener l : mMonthScrollListeners) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		super.notifyScrollingFinished();
		for (OnMonthWheelScrollListener l : mMonthScrollListeners) {
			l.onScrollingFinished(this);
		}
	}
}
