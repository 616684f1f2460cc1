package com.velvimex.xiaoshitongyidong.resourcelist.module;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the camera tree: a control unit (dataType 1), a region (2) or a camera (3). Cameras
 * carry what live view, playback and the detail page need; it travels between screens as the
 * "camera_data_info" extra.
 */
public class CameraListItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 control unit, 2 region, 3 camera */
	public int dataType = 0;
	public String id = "";
	public String name = "";

	public int cameraType = -1;
	public boolean isPTZControl = false;
	public boolean isOnLine = false;
	public String deviceID = "";
	/** storage media that hold recordings of this camera, as the platform lists them */
	public String recordPos = "";
	/** 1 live, 2 playback, 4-8 other functions */
	public List<Integer> userCapability = null;
	public String acsIP = "";
	public int acsPort = 0;
	public int cascadeFlag = 0;
	/** 1 when the user has this camera among the favourites */
	public int collectedFlag = 0;
	public String groupID = "";
	public int channelNo = 0;
	public int deviceNetId = 0;
	public String latitude = "";
	public String longitude = "";
}
