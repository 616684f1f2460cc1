/*
 * Receives ACTION_NOTIFICATION broadcasts, reads the four notification extras and passes them to a
 * Notifier for display; other actions are ignored.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

/**
 * 功能：推送通知广播接收者
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {

	/**
	 * 日志相关
	 */
	private static final String TAG = "NotificationReceiver";

	/**
	 * Created on the first matching broadcast with that broadcast's context, then reused by this
	 * receiver instance.
	 */
	private Notifier notifier = null;

	/**
	 * 构造方法
	 */
	public NotificationReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CLog.d(TAG, "onReceive()...");
		String action = intent.getAction();
		if (Constants_PN.ACTION_NOTIFICATION.equals(action)) {
			// Missing extras come back as null and are passed to the notifier unchanged.
			String notificationId = intent
					.getStringExtra(Constants_PN.NOTIFICATION_ID);
			String notificationApiKey = intent
					.getStringExtra(Constants_PN.NOTIFICATION_API_KEY);
			String notificationMessage = intent
					.getStringExtra(Constants_PN.NOTIFICATION_MESSAGE);
			String notificationExt = intent
					.getStringExtra(Constants_PN.NOTIFICATION_EXT);
			if (notifier == null) {
				notifier = new Notifier(context);
			}
			notifier.notify(notificationId, notificationApiKey,
					notificationMessage, notificationExt);
		}
	}

}
