/*
 * Broadcast receiver that, when the push preference is switched on, starts the notification
 * service and takes a wake lock; when the preference is off or missing, it does nothing.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;

/**
 * 功能：广播接收类，开启消息推送时启动推送服务
 * 
 */
public class AndroidpnReceiver extends BroadcastReceiver {

	/**
	 * 日志相关
	 */
	private static final String TAG = "AndroidpnReceiver";
	
	@Override
	public void onReceive(Context context, Intent aIntent)
	{
		CLog.d(TAG, TAG + " onReceive.....");
		SharedPreferences sharedPre = context.getSharedPreferences(Constants_PN.APP_SHARE_PREFERENCE_NAME, context.MODE_PRIVATE);
		// A missing key counts as off, so push starts only after the preference has been written
		// as true.
		boolean isMessagePush = sharedPre.getBoolean(Constants_PN.IS_MESSAGE_PUSH, false);//默认读取到的值是false
        if (isMessagePush) {
    		Intent intent = new Intent(context, NotificationService.class);
    		context.startService(intent);
    		SystemUtils.acquireWakeLock(context);
		}
	
	}
}
