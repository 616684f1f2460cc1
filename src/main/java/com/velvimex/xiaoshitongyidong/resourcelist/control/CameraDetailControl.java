/*
 * Runs the camera SDK requests for one camera: detail fetch, collect and discollect. Each call
 * reports its outcome through the callback as a what code and an object. The constructor reads the
 * server address and session ID once from the application's user information. getCameraInfo should
 * run first, since it stores the camera ID and fills mCameraInfoEx, whose group ID the favourite
 * calls reuse. Each call blocks in the SDK and invokes the callback on the caller's thread.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.control;

import android.content.Context;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.intf.IVMSNetSDKResource;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.control.BaseNetControl;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.resourcelist.control.intf.CameraDetailCallback;

public class CameraDetailControl extends BaseNetControl {
	/** 获取摄像头详细信息成功 */
	public static final int GET_CAMERA_DETAILS_SUCCESS = 0;
	/** 获取摄像头详细信息失败 */
	public static final int GET_CAMERA_DETAILS_FAIL = 1;

	/**
	 * Defaults to the SDK singleton; setVMSNetSDK can replace it.
	 */
	private IVMSNetSDKResource mVmsNetSDK = null;
	private GlobalApplication mGlobalApplication = null;
	private UserInformation mUserInformation = null;
	/**
	 * Address and session stay empty if no user information is available.
	 */
	private String mAddress = "";
	private String mSessionID = "";
	private String mCameraID = "";
	private CameraInfoEx mCameraInfoEx = null;
	private CameraDetailCallback mCallback = null;

	public CameraDetailControl(Context context) {
		mVmsNetSDK = VMSNetSDK.getInstance();
		mGlobalApplication = (GlobalApplication) context
				.getApplicationContext();
		if (mGlobalApplication != null) {
			mUserInformation = mGlobalApplication.getUserInformation();
		}

		if (mUserInformation != null) {
			mAddress = mUserInformation.getServerAddress();
			mSessionID = mUserInformation.getSessionId();
		}
		// The same object is reused and filled in place by every getCameraInfoEx call.
		mCameraInfoEx = new CameraInfoEx();
	}

	public void setVMSNetSDK(IVMSNetSDKResource ivmsNetSDK) {
		this.mVmsNetSDK = ivmsNetSDK;
	}

	public void setCallback(CameraDetailCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * 获取摄像头详细信息
	 * 
	 * @param cameraId
	 *            摄像头编号
	 */
	public void getCameraInfo(String cameraId) {
		mCameraID = cameraId;
		// With no SDK or no address, nothing is requested and no callback is sent.
		if (mVmsNetSDK != null && mAddress != null) {
			boolean ret = mVmsNetSDK.getCameraInfoEx(mAddress,
					mSessionID, mCameraID, mCameraInfoEx);
			if (mCallback != null) {
				if (ret) {
					// On success the callback gets the same object the SDK just filled.
					mCallback.detailCallback(GET_CAMERA_DETAILS_SUCCESS,
							mCameraInfoEx);
				} else {
					mCallback.detailCallback(GET_CAMERA_DETAILS_FAIL,
							mVmsNetSDK.getLastErrorCode());
				}
			}
		}
	}

	public void collectCamera() {
		if (mVmsNetSDK != null && mCameraInfoEx != null) {
			// Uses the camera ID from the last getCameraInfo; before that it is an empty string.
			boolean ret = mVmsNetSDK.collectCamera(mAddress,
					mSessionID, mCameraID, mCameraInfoEx.getGroupId());
			if (mCallback != null) {
				if (ret) {
					// 102 means success; 103 carries the SDK's last error code.
					mCallback.detailCallback(102, null);
				} else {
					mCallback.detailCallback(103,
							mVmsNetSDK.getLastErrorCode());
				}
			}

		}
	}

	public void discollectCamera() {
		if (mVmsNetSDK != null && mCameraInfoEx != null) {
			boolean ret = mVmsNetSDK.discollectCamera(mAddress,
					mSessionID, mCameraID, mCameraInfoEx.getGroupId());
			if (mCallback != null) {
				if (ret) {
					// 100 means success; 101 carries the SDK's last error code.
					mCallback.detailCallback(100, null);
				} else {
					mCallback.detailCallback(101,
							mVmsNetSDK.getLastErrorCode());
				}
			}
		}
	}
}
