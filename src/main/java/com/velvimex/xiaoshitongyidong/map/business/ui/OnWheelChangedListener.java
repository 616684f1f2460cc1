package com.velvimex.xiaoshitongyidong.map.business.ui;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <ul>
 * <li>New Wheel position is set</li>
 * <li>Wheel view is scrolled</li>
 * </ul>
 */
public interface OnWheelChangedListener {
	/**
	 * oldValue and newValue are the previous and new current item values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
