/*
 * Callback for passing camera-detail results as an integer message type and an untyped value.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.control.intf;

public interface CameraDetailCallback {
	public void detailCallback(int msgType, Object msgValue);
}
