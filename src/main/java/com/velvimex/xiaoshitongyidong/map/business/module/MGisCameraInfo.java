package com.velvimex.xiaoshitongyidong.map.business.module;

import java.io.Serializable;

/**
 * A camera placed on the map: what the alarm detail hands to the map tab (through
 * TabHostActivity.setCameraInfo) and what the map screens show. Coordinates are degrees.
 */
public class MGisCameraInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cameraID = "";
	public String cameraName = "";
	public String deviceID = "";
	public float latitude = 0;
	public float lontitude = 0;
	public int cameraType = -1;
	public boolean isOnline = false;
	public boolean isCanLive = false;
	public boolean isCanPlayback = false;
}
