/*
 * Mutable per-window state for playback, audio, talk and stream type, plus the camera shown in the
 * window. Each field is read and written on its own, with no checks between fields and no
 * synchronization. A window starts closed, not played and not starting, with audio and talk off
 * and stream type -1.
 */
package com.velvimex.xiaoshitongyidong.live.module;

import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

public class WindowInfo {
	private boolean mIsWindowClose = true;
	private boolean mIsOnAudio = false;
	private CameraListItemData mCameraInfo = null;
	private int streamType = -1;
	private boolean isPlayed = false;
	private boolean isStarting = false;
	private boolean isTalking = false;
	private boolean isVideoOnBeforeStreamChanged;

	public void setWindowClose(boolean isWindowClose) {
		this.mIsWindowClose = isWindowClose;
	}

	public boolean getWindowState() {
		return mIsWindowClose;
	}

	public void setAudioState(boolean audioState) {
		this.mIsOnAudio = audioState;
	}

	public boolean getAudioState() {
		return mIsOnAudio;
	}
	
	public void setCameraInfo(CameraListItemData cameraInfo) {
		this.mCameraInfo = cameraInfo;
	}
	
	public CameraListItemData getCameraInfo() {
		return mCameraInfo;
	}
	
	/**
	 * Reports PTZ as usable when no camera is set. Otherwise it returns the camera's isPTZControl
	 * flag.
	 */
	public boolean getPTZUseable() {
		return null == mCameraInfo ? true : (mCameraInfo.isPTZControl);
	}
	
	public int getStreamType() {
		return this.streamType;
	}
	
	public void setStreamType(int streamtype) {
		this.streamType = streamtype;
	}
	
	public boolean isPlayed() {
		return this.isPlayed;
	}
	
	public void setPlayed(boolean isplayed) {
		this.isPlayed = isplayed;
	}
	
	public boolean isStarting() {
		return this.isStarting;
	}
	
	public void setStarting(boolean isStarting) {
		this.isStarting = isStarting;
	}
	
	public boolean getTalkState() {
		return isTalking;
	}
	
	public void setTalking(boolean talkState) {
		this.isTalking = talkState;
	}
	
	/**
	 * This field has no initializer, so it reads false until set.
	 */
	public boolean isVideoOnBeforeStreamChanged() {  
	    return this.isVideoOnBeforeStreamChanged;  
	}  
	  
	public void setVideoOnBeforeStreamChanged(boolean isVideoOnBeforeStreamChanged) {  
	    this.isVideoOnBeforeStreamChanged = isVideoOnBeforeStreamChanged;  
	} 
}
