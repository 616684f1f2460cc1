/*
 * Watches the mobile data connection state and asks the service's XmppManager to connect whenever
 * the state becomes connected.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

/**
 * 功能：移动数据连接状态监听，数据连接恢复时重新连接推送
 * 
 */
public class PhoneStateChangeListener extends PhoneStateListener {

    private static final String TAG = "PhoneStateChangeListener";

    private final NotificationService mNotificationService;

    public PhoneStateChangeListener(NotificationService notificationService) {
        mNotificationService = notificationService;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        CLog.d(TAG, "onDataConnectionStateChanged()..." + state);
        // The null check skips the reconnect while the service has no XmppManager. Every other
        // state is only logged.
        if (state == TelephonyManager.DATA_CONNECTED && mNotificationService.getXmppManager() != null) {
            mNotificationService.getXmppManager().connect();
        }
    }
}
