package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.widget.Toast;

import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

/**
 * Small helpers shared by several screens.
 */
public class GlobalUtil {

	/**
	 * Adds the camera to the user's favourites (add) or removes it, on the platform the user is
	 * logged in to. Runs the network call on the calling thread. On failure the SDK's error code
	 * is put in errCode.
	 */
	public static boolean controlGisCamera(CameraListItemData camera, boolean add, StringBuffer errCode,
			Context context) {
		if (camera == null || context == null) {
			return false;
		}
		UserInformation user = ((GlobalApplication) context.getApplicationContext()).getUserInformation();
		VMSNetSDK sdk = VMSNetSDK.getInstance();
		if (user == null || sdk == null) {
			return false;
		}
		boolean ret;
		if (add) {
			ret = sdk.collectCamera(user.getServerAddress(), user.getSessionId(), camera.id, camera.groupID);
		} else {
			ret = sdk.discollectCamera(user.getServerAddress(), user.getSessionId(), camera.id, camera.groupID);
		}
		if (!ret && errCode != null) {
			errCode.setLength(0);
			errCode.append(sdk.getLastErrorCode());
		}
		return ret;
	}

	/** Shows the string with the suffix appended (e.g. an error code), for a short time. */
	public static void showToast(Context context, int resId, String suffix) {
		Toast.makeText(context, context.getString(resId) + (suffix == null ? "" : suffix), Toast.LENGTH_SHORT)
				.show();
	}
}
