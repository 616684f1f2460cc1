/*
 * Callbacks for when a month wheel starts and stops scrolling.
 */
package com.velvimex.xiaoshitongyidong.map.business.ui;

public interface OnMonthWheelScrollListener {
    void onScrollingStarted(MonthWheelView wheel);
    void onScrollingFinished(MonthWheelView wheel);    
}
