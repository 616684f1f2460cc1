package com.velvimex.xiaoshitongyidong.map.business.ui;

/**
 * WheelView adapter interface
 */
public interface WheelAdapter {
	/**
	 * @return the items count of the source
	 */
	int getItemsCount();
	
	/**
	 * @return wheel text item on specified index
	 * @param index the item index in the interval [0-itemsCount]
	 */
	String getItem(int index);
	
	/**
	 * @return maximum length of item text  
	 */
	int getMaximumLength();
}
