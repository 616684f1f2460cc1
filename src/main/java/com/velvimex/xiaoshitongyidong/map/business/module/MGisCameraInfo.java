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
	public String deviceName = "";
	public String regionID = "";
	public String addressInfo = "";
	/** monitor type of a camera: 0 box, 1 half ball, 2 ball */
	public int deviceType = 0;
	/** id of the marker drawn for it on the map */
	public int graphicID = -1;
	public float latitude = 0;
	public float lontitude = 0;
	/** point type: 1 camera, 5 phone, 6 car */
	public int cameraType = -1;
	public boolean isOnline = false;
	public boolean isCanLive = false;
	public boolean isCanPlayback = false;
}
