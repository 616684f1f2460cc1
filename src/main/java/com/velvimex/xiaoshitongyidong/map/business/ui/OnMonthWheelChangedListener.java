package com.velvimex.xiaoshitongyidong.map.business.ui;

/**
 * Notified when a month wheel's current item changes, with old and new values.
 */
public interface OnMonthWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(MonthWheelView wheel, int oldValue, int newValue);
}
