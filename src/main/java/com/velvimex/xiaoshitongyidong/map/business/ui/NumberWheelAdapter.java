package com.velvimex.xiaoshitongyidong.map.business.ui;

import java.util.Locale;

/** Wheel items for the whole numbers first to last, each written with at least two digits. */
public class NumberWheelAdapter implements WheelAdapter {
	private final int mFirst;
	private final int mLast;

	public NumberWheelAdapter(int first, int last) {
		mFirst = first;
		mLast = last;
	}

	@Override
	public int getItemsCount() {
		return mLast - mFirst + 1;
	}

	@Override
	public String getItem(int index) {
		return String.format(Locale.US, "%02d", mFirst + index);
	}

	@Override
	public int getMaximumLength() {
		return String.valueOf(mLast).length();
	}
}
