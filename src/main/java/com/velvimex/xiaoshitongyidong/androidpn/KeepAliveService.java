/*
 * Background service that periodically sends a keep-alive for the current platform session through
 * VMSNetSDK. It reads the session info from the application object on create and on each start,
 * then runs a Timer whose period is one third of the session lifetime. Only sessions flagged as
 * new platform get a timer, and destroying the service cancels it.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：（手动）心跳timer
 * 
 */
public class KeepAliveService extends Service {

    /**
     * 日志相关
     */
    public static final String SERVICE_NAME = "com.velvimex.xiaoshitongyidong.androidpn.KeepAliveService";
    private static final String TAG = "KeepAliveService";

    /**
     * Timer that runs the keep-alive task; null means no task is scheduled, and onStartCommand
     * uses that to decide whether to start one.
     */
    private Timer keepLiveTimer = null;
    private long KEEPLIVE_PERIOD = 0L;
    private GlobalApplication mGlobalApplication = null;
    private ServInfo mServInfo = null;

    public KeepAliveService() {

    }

    /**
     * 重新启动
     * 
     * @return intent
     */
    public static Intent getIntent() {
        Intent intent = new Intent(SERVICE_NAME);
        return intent;
    }

    @Override
    public void onCreate() {
        CLog.d(TAG, "onCreate()...");
        mGlobalApplication = (GlobalApplication) getApplication();
        if (mGlobalApplication != null) {
            // mServInfo may stay null here, in which case startKeepLive only logs and returns.
            mServInfo = mGlobalApplication.getServiceInfo().getServiceInfo();
        }
        startKeepLive();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.d(TAG, "onStartCommand()...");
        if (mGlobalApplication == null) {
            mGlobalApplication = (GlobalApplication) getApplication();
        }
        if (mGlobalApplication.getServiceInfo() != null) {
            mServInfo = mGlobalApplication.getServiceInfo().getServiceInfo();
        }
        // Prevents a second timer when the service is started again; a timer already made in
        // onCreate is kept.
        if (keepLiveTimer == null) {
            startKeepLive();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        CLog.d(TAG, "onStart()...");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        CLog.d(TAG, "onDestroy()...");
        stopKeepLive();
    }

    /**
     * Refreshes the cached info from the application before returning it, so callers see the
     * latest session; the previous value is returned when no fresh one is available.
     */
    public ServInfo getServInfo() {
        if (mGlobalApplication != null) {
            if (mGlobalApplication.getServiceInfo() != null) {
                mServInfo = mGlobalApplication.getServiceInfo().getServiceInfo();
            }
        }
        return mServInfo;
    }

    private void startKeepLive() {
        if (mServInfo == null) {
            CLog.e(TAG, "startKeepLive,param error.mServInfo is null.");
            return;
        }
        if (mServInfo.isNewPlatform()) {
            // Any existing timer is cancelled first, so at most one keep-alive task runs.
            if (keepLiveTimer != null) {
                keepLiveTimer.cancel();
                keepLiveTimer = null;
            }
            if (keepLiveTimer == null) {
                keepLiveTimer = new Timer();
                // Sends a keep-alive three times per lifetime: a lifetime of 90 gives 90 / 3 *
                // 1000 = 30000 ms between calls.
                KEEPLIVE_PERIOD = mServInfo.getLifeTime() / 3 * 1000;// 毫秒...
            }
            CLog.d(TAG, "startKeepLive keepLive KEEPLIVE_PERIOD:" + KEEPLIVE_PERIOD);
            // A zero period schedules nothing, because Timer rejects a period of zero; the timer
            // object then exists with no task.
            if (KEEPLIVE_PERIOD != 0) {
                keepLiveTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The task reads the server address and session id on each run, so it
                        // picks up a replaced mServInfo or changed user information.
                        CLog.d(TAG, "keepLive..." + mServInfo.getLifeTime());
                        VMSNetSDK mVMSNetSDK = VMSNetSDK.getInstance();
                        String mspServerAddr = mGlobalApplication.getUserInformation().getServerAddress();
                        String sessionId = mServInfo.getSessionID();
                        mVMSNetSDK.keepLive(mspServerAddr, sessionId);
                    }
                }, KEEPLIVE_PERIOD, KEEPLIVE_PERIOD);
            }
        }
    }

    private void stopKeepLive() {
        CLog.d(TAG, "stopKeepLive ");
        if (keepLiveTimer != null) {
            keepLiveTimer.cancel();
            keepLiveTimer = null;
        }
    }

}
