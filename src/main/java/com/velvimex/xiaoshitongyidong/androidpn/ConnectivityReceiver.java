/*
 * Reacts to network changes for a running NotificationService. If push is enabled, it reconnects
 * the service's XMPP manager when a network is connected and disconnects it when there is no
 * active network. The service passes itself in and registers this receiver, so the manager reached
 * here is the service's own.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

/**
 * 功能：网络状态广播接收者
 * 
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * 日志相关
	 */
	private static final String TAG = "ConnectivityReceiver";

	/**
	 * 推送通知服务
	 */
	private NotificationService mNotificationService = null;

	/**
	 * 构造方法
	 * 
	 * @param notificationService
	 *            通知服务
	 */
	public ConnectivityReceiver(NotificationService notificationService)
	{
		mNotificationService = notificationService;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		CLog.d(TAG, TAG + ".onReceive()...");
		SharedPreferences sharedPre = context.getSharedPreferences(Constants_PN.APP_SHARE_PREFERENCE_NAME, context.MODE_PRIVATE);
		// Unlike AndroidpnReceiver, this receiver treats a missing key as enabled.
		boolean isMessagePush = sharedPre.getBoolean(Constants_PN.IS_MESSAGE_PUSH, true);
		if (isMessagePush) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			// An active network that is not yet connected takes neither branch, so the current
			// link is left as it is.
			if (activeNetInfo != null) {
				if (activeNetInfo.isConnected()) {
					Log.d(TAG, "Network connected");
					mNotificationService.getXmppManager().connect();
				}
			} else {
				Log.e(TAG, "Network unavailable");
				mNotificationService.getXmppManager().disconnect(false);
			}
		}
	}
}
