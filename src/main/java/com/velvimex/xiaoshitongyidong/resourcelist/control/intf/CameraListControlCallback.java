/*
 * Callback that reports camera-list control events as two integers: a message type and a value.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.control.intf;

public interface CameraListControlCallback {
	public void cameraListControlCallbackMessage(int msgType ,int msgValue);
}
