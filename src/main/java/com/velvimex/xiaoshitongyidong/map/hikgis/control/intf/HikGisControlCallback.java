package com.velvimex.xiaoshitongyidong.map.hikgis.control.intf;

/**
 * This interface is used for implementation of control
 * view listen event to Dialog/Windows
 */
public interface HikGisControlCallback {
	
	void hikGisControlCallback(int eventID, Object data);
}
