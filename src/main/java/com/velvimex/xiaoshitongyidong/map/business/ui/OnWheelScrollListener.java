package com.velvimex.xiaoshitongyidong.map.business.ui;

/**
 * Wheel scrolled listener interface. 
 * <p>
 * The onScrollingStarted() method is called when wheel view is scrolled 
 * The onScrollingFinished() method is called when wheel view is stopped scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when a wheel view scrolling started
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when a wheel view scrolling ended
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);	
}
