/*
 * Foreground service that keeps the XMPP push connection alive. Its constructor builds the
 * notification and connectivity receivers, a phone state listener, and a single-thread executor
 * with its task submitter and tracker. onCreate creates the XmppManager and registers the
 * receivers, onStartCommand forces a fresh connect, and onDestroy disconnects, unregisters and
 * shuts the executor down. Other components reach the XmppManager, task submitter and tracker
 * through getters, and bound clients get the instance through MsgBinder.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.Manifest;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：推送服务
 * 
 */
public class NotificationService extends Service {

    /**
     * 日志相关
     */
    public static final String SERVICE_NAME = "com.velvimex.xiaoshitongyidong.androidpn.NotificationService";
    private static final String TAG = "NotificationService";

    /**
     * Timer for the platform keep-alive; null means not yet created, and startKeepLive builds and
     * sizes a new one only when this is null.
     */
    private Timer keepLiveTimer = null;
    private long KEEPLIVE_PERIOD = 0L;
    private GlobalApplication mGlobalApplication = null;
    private ServInfo mServInfo = null;

    private TelephonyManager mTelephonyManager = null;
    private BroadcastReceiver mNotificationReceiver = null;
    private BroadcastReceiver mConnectivityReceiver = null;
    private PhoneStateListener mPhoneStateListener = null;
    private ExecutorService mExecutorService = null;
    private TaskSubmitter mTaskSubmitter = null;
    private TaskTracker mTaskTracker = null;

    /**
     * XMPP连接管理类
     */
    private XmppManager mXmppManager = null;

    /**
     * 构造方法
     */
    public NotificationService() {
        // Runs before onCreate, so these objects exist before the register methods run; those
        // methods recreate them only if null.
        CLog.d(TAG, "NotificationService");
        mNotificationReceiver = new NotificationReceiver();
        mConnectivityReceiver = new ConnectivityReceiver(this);
        mPhoneStateListener = new PhoneStateChangeListener(this);
        // A single worker thread, so tasks run on this executor execute one at a time in
        // submission order.
        mExecutorService = Executors.newSingleThreadExecutor();
        mTaskSubmitter = new TaskSubmitter(mExecutorService);
        mTaskTracker = new TaskTracker();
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
            // The application's service info supplies the session data used by the keep-alive
            // code.
            mServInfo = mGlobalApplication.getServiceInfo().getServiceInfo();
        }
        mXmppManager = new XmppManager(this);
        registerNotificationReceiver();
        registerConnectivityReceiver();
        // 服务设置成前台
        Notification notification = new Notification();
        // Runs the service in the foreground under id 1, so the system is less inclined to stop it
        // while the push link is up.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        CLog.d(TAG, "onDestroy()...");
        // Tears down in this order: the XMPP link, then both receivers, then the executor, which
        // stops accepting new tasks.
        mXmppManager.disconnect(true);
        unregisterNotificationReceiver();
        unregisterConnectivityReceiver();
        if (mExecutorService != null) {
        	if (!mExecutorService.isShutdown()) {
        		mExecutorService.shutdown();
        	}
        }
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
        if (mXmppManager == null) {
            mXmppManager = new XmppManager(this);
        }
        // Disconnecting first means every start command drops any current link and opens a new
        // one, instead of relying on the existing connection.
        mXmppManager.disconnect(false);
        mXmppManager.connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        CLog.d(TAG, "onStart()...");
    }

    /**
     * MsgBinder.
     */
    public class MsgBinder extends Binder {
        /**
         * getService.
         * 
         * @return NotificationService
         */

        public NotificationService getService() {
            // Returns the outer service, so a client bound in the same process can call its
            // getters directly.
            return NotificationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        CLog.d(TAG, "onBind()...");
        return new MsgBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        CLog.d(TAG, "onRebind()...");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CLog.d(TAG, "onUnbind()...");
        // Returning true asks the system to call onRebind, not onBind, when clients bind again
        // later.
        return true;
    }

    /**
     * 获取开启任务管理类
     * 
     * @return mTaskSubmitter
     */
    public TaskSubmitter getTaskSubmitter() {
        return mTaskSubmitter;
    }

    /**
     * 获取开启任务追踪类
     * 
     * @return mTaskTracker
     */
    public TaskTracker getTaskTracker() {
        return mTaskTracker;
    }

    /**
     * 获取XMPP连接管理类
     * 
     * @return XmppManager
     */
    public XmppManager getXmppManager() {
        return mXmppManager;
    }

    /**
     * Refreshes the cached info from the application on each call and falls back to the last value
     * when none is available.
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
            // An existing timer is reused and its period stays as first computed; each further
            // call adds another task to the same timer.
            if (keepLiveTimer == null) {

                keepLiveTimer = new Timer();
                // One third of the lifetime in milliseconds; for example, a lifetime of 60 gives
                // 20000 ms.
                KEEPLIVE_PERIOD = mServInfo.getLifeTime() / 3 * 1000;// 毫秒...
            }
            // A zero period schedules nothing, because Timer would reject it.
            if (KEEPLIVE_PERIOD != 0) {
                keepLiveTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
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
        if (keepLiveTimer != null) {
            keepLiveTimer.cancel();
            keepLiveTimer = null;
        }
    }

    /**
     * 注册接收器
     */
    private void registerNotificationReceiver() {
        if (mNotificationReceiver == null) {
            mNotificationReceiver = new NotificationReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants_PN.ACTION_NOTIFICATION);
        // The permission means only broadcasters holding PUSH_NOTIFICATION reach this receiver,
        // which matches the permission the packet listener sends with.
        registerReceiver(mNotificationReceiver, filter, Manifest.permission.PUSH_NOTIFICATION, null);
    }

    /**
     * 注销接收器
     */
    private void unregisterNotificationReceiver() {
        if (mNotificationReceiver != null) {
            unregisterReceiver(mNotificationReceiver);
        }
    }

    /**
     * 注册网络状态接收器
     */
    private void registerConnectivityReceiver() {
        CLog.d(TAG, "registerConnectivityReceiver()...");
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }

        // Data connection state changes go to the phone state listener, alongside the connectivity
        // broadcasts registered below.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new ConnectivityReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION broadcasts drive ConnectivityReceiver's connect and disconnect
        // calls.
        registerReceiver(mConnectivityReceiver, filter);

    }

    /**
     * 注销网络状态接收器
     */
    private void unregisterConnectivityReceiver() {
        CLog.d(TAG, "unregisterConnectivityReceiver()...");
        if (mTelephonyManager != null) {
            // LISTEN_NONE stops the phone state callbacks registered earlier.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mConnectivityReceiver != null) {
            unregisterReceiver(mConnectivityReceiver);
        }
    }
}
