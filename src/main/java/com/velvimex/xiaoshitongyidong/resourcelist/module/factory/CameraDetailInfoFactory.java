/*
 * Builds a list-item record from the SDK's extended camera info by copying its fields one for one;
 * a null input is logged and yields null.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.module.factory;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

public class CameraDetailInfoFactory {

	private static final String TAG = "CameraDetailInfoFactory";

	/**
	 * Callers must handle a null return, which comes only from a null argument.
	 */
	public static CameraListItemData creatCameraDetail(CameraInfoEx cameraInfoEx) {

		if (null == cameraInfoEx) {
			CLog.e(TAG, "creatCameraDetail,param error.");
			return null;
		}

		CameraListItemData cameraListItemData = new CameraListItemData();

		// Names differ slightly between the two types: isOnline feeds isOnLine, getDeviceId feeds
		// deviceID and getGroupId feeds groupID.
		cameraListItemData.id = cameraInfoEx.getId();
		cameraListItemData.cameraType = cameraInfoEx.getType();
		cameraListItemData.deviceID = cameraInfoEx.getDeviceId();
		cameraListItemData.name = cameraInfoEx.getName();
		cameraListItemData.isPTZControl = cameraInfoEx.isPTZControl();
		cameraListItemData.isOnLine = cameraInfoEx.isOnline();
		cameraListItemData.recordPos = cameraInfoEx.getRecordPos();
		cameraListItemData.userCapability = cameraInfoEx.getUserCapability();

		// The second block copies the connection and location fields; any field not set here keeps
		// its default from CameraListItemData.
		cameraListItemData.acsIP = cameraInfoEx.getAcsIP();
		cameraListItemData.acsPort = cameraInfoEx.getAcsPort();
		cameraListItemData.channelNo = cameraInfoEx.getChannelNo();
		cameraListItemData.collectedFlag = cameraInfoEx.getCollectedFlag();
		cameraListItemData.groupID = cameraInfoEx.getGroupId();
		cameraListItemData.cascadeFlag = cameraInfoEx.getCascadeFlag();
		cameraListItemData.deviceNetId = cameraInfoEx.getDeviceNetId();
		cameraListItemData.latitude = cameraInfoEx.getLatitude();
		cameraListItemData.longitude = cameraInfoEx.getLongitude();

		return cameraListItemData;
	}
}
