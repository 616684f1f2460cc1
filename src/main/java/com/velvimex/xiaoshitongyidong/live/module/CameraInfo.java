package com.velvimex.xiaoshitongyidong.live.module;

/**
 * Play parameters of one camera handed to the live controls: camera id and name, the device it
 * belongs to, the PTZ server, the cascade flag and the device net id.
 */
public class CameraInfo {
	private String mCameraId;
	private String mCameraName;
	private String deviceId;
	private String PTZServer;
	private int PTZPort;
	private int cascadeFlag;
	private int deviceNetID;

	public String getmCameraId() {
		return mCameraId;
	}

	public void setmCameraId(String cameraId) {
		this.mCameraId = cameraId;
	}

	public String getmCameraName() {
		return mCameraName;
	}

	public void setmCameraName(String cameraName) {
		this.mCameraName = cameraName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPTZServer() {
		return PTZServer;
	}

	public void setPTZServer(String ptzServer) {
		this.PTZServer = ptzServer;
	}

	public int getPTZPort() {
		return PTZPort;
	}

	public void setPTZPort(int ptzPort) {
		this.PTZPort = ptzPort;
	}

	public int getCascadeFlag() {
		return cascadeFlag;
	}

	public void setCascadeFlag(int cascadeFlag) {
		this.cascadeFlag = cascadeFlag;
	}

	public int getDeviceNetID() {
		return deviceNetID;
	}

	public void setDeviceNetID(int deviceNetID) {
		this.deviceNetID = deviceNetID;
	}
}
