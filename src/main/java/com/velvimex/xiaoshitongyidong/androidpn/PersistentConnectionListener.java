/*
 * Logs each event of the push connection. Only when the connection closes on an error does it ask
 * the XmppManager it was built with to start its reconnection thread.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 功能：推送连接（XMPP连接或MAG推送连接）的状态监听，连接异常断开时启动重连线程
 * 
 */
public class PersistentConnectionListener implements ConnectionListener {

    private static final String TAG = "PersistentConnectionListener";

    private final XmppManager mXmppManager;

    public PersistentConnectionListener(XmppManager xmppManager) {
        mXmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        // A close without error only logs, so no reconnection follows it.
        CLog.d(TAG, "connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        CLog.d(TAG, "connectionClosedOnError()..." + e);
        // This is the only callback that acts; the reconnection callbacks below only log.
        mXmppManager.startReconnectionThread();
    }

    @Override
    public void reconnectingIn(int seconds) {
        CLog.d(TAG, "reconnectingIn()..." + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        CLog.d(TAG, "reconnectionFailed()..." + e);
    }

    @Override
    public void reconnectionSuccessful() {
        CLog.d(TAG, "reconnectionSuccessful()...");
    }
}
