package com.velvimex.xiaoshitongyidong.map.business.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel of the days of one month; item i is day i + 1. The number of days follows the month set
 * with setMonth.
 */
public class DayWheelView extends WheelView {

	private final List<OnDayWheelChangedListener> mDayChangedListeners = new ArrayList<OnDayWheelChangedListener>();
	private final List<OnDayWheelScrollListener> mDayScrollListeners = new ArrayList<OnDayWheelScrollListener>();

	public DayWheelView(Context context) {
		this(context, null);
	}

	public DayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new NumberWheelAdapter(1, 31));
		setCyclic(true);
	}

	/** Sets the month (1 to 12) of the year whose days are shown; a day past its end moves to the last day. */
	public void setMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		setAdapter(new NumberWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/** Day shown, from 1. */
	public int getDay() {
		return getCurrentItem() + 1;
	}

	public void addChangingListener(OnDayWheelChangedListener listener) {
		mDayChangedListeners.add(listener);
	}

	public void addScrollingListener(OnDayWheelScrollListener listener) {
		mDayScrollListeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		super.notifyChanged(oldValue, newValue);
		for (OnDayWheelChangedListener l : mDayChangedListeners) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void notifyScrollingStarted() {
		super.notifyScrollingStarted();
		for (OnDayWheelScrollListener l : mDayScrollListeners) {
			l.onScrollingStarted(this);
		}
	}

	@Override
	protected void notifyScrollingFinished() {
		super.notifyScrollingFinished();
		for (OnDayWheelScrollListener l : mDayScrollListeners) {
			l.onScrollingFinished(this);
		}
	}
}
