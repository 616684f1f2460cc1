/*
 * Keeps a push-notification link open for the service, over one of two paths. When the server info
 * says the platform is new and not on the internet, it registers with the MAG and connects a
 * PushClient. Otherwise it registers with a push server to get a device id and XMPP address, opens
 * an XMPP connection and logs in with that id. connect() queues register, connect and, on the XMPP
 * path, login steps through addTask, and each step calls runTask when it succeeds so the next
 * queued step is submitted. Settings come from shared preferences in the constructor, and
 * registration results are written back there.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.hik.mcrsdk.push.PushClient;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.more.module.IXmppListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Task state (mTaskList, bRunning) is guarded by locking mTaskList. The register, connect and
 * login tasks read and replace the connection fields directly from the submitter's threads.
 */
public class XmppManager {

    /**
     * Resource part of the XMPP login; the user name is the device id.
     */
    private static final String XMPP_RESOURCE_NAME = "SYS";

    private static final String TAG = "XmppManager";

    private NotificationService mNotificationService = null;

    private PushConnect mPushConnect = null;

    private TaskSubmitter mTaskSubmitter = null;

    private TaskTracker mTaskTracker = null;

    /**
     * Steps waiting to be submitted, oldest first at index 0. runTask takes from the front.
     */
    private List<Runnable> mTaskList = null;

    /**
     * One thread object for the whole manager. startReconnectionThread only starts it when it
     * reports stopped and is not alive.
     */
    private ReconnectionThread mReconnectThread = null;

    /**
     * XMPP host and port. They are read from preferences, with port 5222 as the default, and
     * replaced after a successful push registration.
     */
    private XappAddr mXappAddr = null;

    private XMPPConnection mXMPPConnection = null;

    private PersistentConnectionListener mConnectionListener = null;

    private NotificationPacketListener mNotificationPacketListener = null;

    private Handler mHandler = null;

    /**
     * Set when a step has been handed to the submitter. runTask clears it before it looks at the
     * queue.
     */
    private boolean bRunning = false;

    private String mAddress = "";

    private String mUseName = "";

    private String mPassword = "";

    private String mPhoneMac = "";

    private String mVersionName = "";

    /**
     * Loaded from preferences and overwritten when push registration returns a non-empty id.
     * LoginXappTask uses it as the XMPP user name.
     */
    private String mDeviceID = null;

    private String mPushSeverIp = "";

    private int mPushSeverPort = 8443;

    private SharedPreferences mSharedPrefs = null;

    private VMSNetSDK mVMSNetSDK = null;

    private int mLineId = -1;

    private String mSssionId = "";

    /**
     * Decides the path in every task: non-null, new platform and not internet means MAG; anything
     * else means XMPP.
     */
    private ServInfo mServInfo = null;

    /**
     * Static, so the flag is shared by every instance. While it is true, addTask does not submit a
     * step directly and queues it instead.
     */
    private static boolean userLogouting = false;

    private IXmppListener xmppListener;

    /**
     * All saved settings are loaded here once. Later preference changes are only seen by a new
     * instance, except mServInfo, which connect() refreshes.
     */
    public XmppManager(NotificationService notificationService) {
        mNotificationService = notificationService;

        mTaskSubmitter = notificationService.getTaskSubmitter();
        mTaskTracker = notificationService.getTaskTracker();
        mXappAddr = new XappAddr();
        mServInfo = notificationService.getServInfo();
        // An empty preference file leaves every field at the defaults in the getString and getInt
        // calls below.
        mSharedPrefs = mNotificationService.getSharedPreferences("sharePreferencesName", Context.MODE_PRIVATE);

        if (mSharedPrefs != null) {
            mPhoneMac = mSharedPrefs.getString("mac_addr", "");
            mAddress = mSharedPrefs.getString("serverip", "");
            mUseName = mSharedPrefs.getString("username", "");
            mPassword = mSharedPrefs.getString("password", "");
            mPushSeverIp = mSharedPrefs.getString("push_server_ip", "");
            mPushSeverPort = mSharedPrefs.getInt("push_server_port", 8443); // 默认端口号8443
            mXappAddr.xappIP = mSharedPrefs.getString("XMPP_HOST", "");
            mXappAddr.xappPort = mSharedPrefs.getInt("XMPP_PORT", 5222); // 默认端口号5222
            mDeviceID = mSharedPrefs.getString("deviceid", "");
            mLineId = mSharedPrefs.getInt("lineId", -1);
            mSssionId = mSharedPrefs.getString("session_id", "");
        }

        // 获取版本号
        mVersionName = SystemUtils.getAppVersionName(notificationService);

        // Both listeners get this manager, so callbacks can reach the connection and queue through
        // it.
        mConnectionListener = new PersistentConnectionListener(this);
        mNotificationPacketListener = new NotificationPacketListener(this);
        mHandler = new Handler();
        mTaskList = new ArrayList<Runnable>();
        mReconnectThread = new ReconnectionThread(this);
        // PushConnect is shared through getInstance and built on the application context rather
        // than the service.
        mPushConnect = PushConnect.getInstance(notificationService.getApplicationContext());
        mVMSNetSDK = VMSNetSDK.getInstance();
    }

    public Context getContext() {
        return mNotificationService;
    }

    /**
     * The server info is read again because it may have changed since construction, and
     * submitLoginTask and every task branch on it.
     */
    public void connect() {
        CLog.d(TAG, "connect()...");
        if (mNotificationService != null) {
            mServInfo = mNotificationService.getServInfo();
        }
        submitLoginTask();
    }

    public void setXmppListener(IXmppListener listener) {
        xmppListener = listener;
    }

    /**
     * Setting the static flag before queuing the teardown blocks direct submission of new steps
     * until the teardown clears it.
     */
    public void disconnect(boolean isUserLogout) {
        CLog.d(TAG, "disconnect()...");
        if (isUserLogout) {
            // 主动注销xmpp
            userLogouting = true;
        }
        terminatePersistentConnection(isUserLogout);
    }

    /**
     * On the new platform the MAG session is logged out first. After that, the internal network
     * tears down the PushClient library, and the internet path closes XMPP. The old platform only
     * closes XMPP.
     */
    public void terminatePersistentConnection(final boolean isUserLogout) {
        CLog.d(TAG, "terminatePersistentConnection()...");
        Runnable runnable = new Runnable() {

            final XmppManager xmppManager = XmppManager.this;

            public void run() {
                if (mVMSNetSDK != null && xmppManager != null) {
                    // 新平台：注销MAG，内网断开MAG推送，外网断开XMPP连接；旧平台：断开XMPP连接
                    if (mVMSNetSDK.isPlatformNew()) {
                        // Without server info there is no session to log out, so the listener is
                        // told and the logout flag is cleared. Later addTask calls can then submit
                        // directly again.
                        if (mServInfo == null) {
                            CLog.e(TAG, "terminatePersistentConnection,param error,mServInfo is null");
                            if (xmppListener != null) {
                                xmppListener.onXmppDisConnected();
                                xmppListener = null;
                            }
                            if (isUserLogout) {
                                userLogouting = false;
                            }
                            return;
                        }

                        if (!mServInfo.isInternet()) {
                            mVMSNetSDK.reLogoutMag(mServInfo.getSessionID());
                            // The PushClient singleton is locked so disconnect and library
                            // shutdown happen as one step against other code locking the same
                            // instance.
                            synchronized (PushClient.getInstance()) {
                                PushClient.getInstance().disConnect();
                                PushClient.finiLib();
                            }
                        } else {
                            mVMSNetSDK.reLogoutMag(mServInfo.getSessionID());
                            if (xmppManager.isConnected()) {
                                CLog.d(TAG, "terminatePersistentConnection()... run()");
                                // The packet listener is removed and the reconnection thread
                                // stopped before disconnect, so no notification handling or
                                // reconnect is left pointing at the closed connection.
                                xmppManager.getConnection().removePacketListener(xmppManager.getNotificationPacketListener());
                                xmppManager.stopReconnectionThread();
                                xmppManager.getConnection().disconnect();
                            }
                        }
                    } else {
                        if (xmppManager.isConnected()) {
                            CLog.d(TAG, "terminatePersistentConnection()... run()");
                            xmppManager.getConnection().removePacketListener(xmppManager.getNotificationPacketListener());
                            xmppManager.stopReconnectionThread();
                            xmppManager.getConnection().disconnect();
                        }
                    }

                    // The listener is notified once and then dropped. A caller must set it again
                    // to hear about the next disconnect.
                    if (xmppListener != null) {
                        xmppListener.onXmppDisConnected();
                        xmppListener = null;
                    }
                    if (isUserLogout) {
                        userLogouting = false;
                        CLog.d(TAG, "terminatePersistentConnection,userlogout,run end");
                    }

                    // A non-logout teardown was queued like any step, so it must call runTask
                    // itself to let the next queued step go.
                    if (!isUserLogout) {
                        xmppManager.runTask();
                    }
                } else {
                    CLog.e(TAG, "terminatePersistentConnection,param error");
                    if (xmppListener != null) {
                        xmppListener.onXmppDisConnected();
                        xmppListener = null;
                    }
                    if (isUserLogout) {
                        userLogouting = false;
                        CLog.d(TAG, "terminatePersistentConnection,userlogout,run end");
                    }
                }
            }
        };

        addTask(runnable, isUserLogout);
    }

    public XMPPConnection getConnection() {
        return mXMPPConnection;
    }

    public void setConnection(XMPPConnection connection) {
        this.mXMPPConnection = connection;
    }

    public PersistentConnectionListener getConnectionListener() {
        return mConnectionListener;
    }

    public NotificationPacketListener getNotificationPacketListener() {
        return mNotificationPacketListener;
    }

    /**
     * Locking the thread object stops two callers from both seeing it idle and calling start at
     * once.
     */
    public void startReconnectionThread() {
        synchronized (mReconnectThread) {
            if (mReconnectThread.isStoped()) {
                if (!mReconnectThread.isAlive()) {
                    mReconnectThread.setName("Xmpp Reconnection Thread");
                    mReconnectThread.start();
                }
            }

        }
    }

    /**
     * The interrupt is only sent to a live thread that does not report stopped. What it does with
     * the interrupt is up to ReconnectionThread.
     */
    public void stopReconnectionThread() {
        synchronized (mReconnectThread) {
            if (!mReconnectThread.isStoped()) {
                if (mReconnectThread.isAlive()) {
                    mReconnectThread.interrupt();
                }
            }
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Logout mode cancels everything: submitted tasks, the queue, bRunning, and the tracker count,
     * which is driven down to zero. It then runs the teardown on a new thread so it does not wait
     * behind the submitter. Normal mode submits the step directly only when the queue is empty,
     * nothing is running and no logout is in progress. Otherwise it appends the step and calls
     * runTask, which submits the queue head right away.
     */
    private void addTask(Runnable runnable, boolean isUserLogout) {
        if (isUserLogout) {
            synchronized (mTaskList) {
                mTaskSubmitter.cancelAllTask();
                mTaskList.clear();
                bRunning = false;
            }
            while (mTaskTracker.getCount() > 0) {
                mTaskTracker.decrease();
            }

            new Thread() {
                @Override
                public void run() {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }.start();
            CLog.d(TAG, "addTask,userlogout,run start");
        } else {
            // The tracker count goes up for the duration of the add and comes back down below. For
            // example, 0 becomes 1 here and 0 again after the decrease, unless runTask already
            // lowered it.
            mTaskTracker.increase();
            synchronized (mTaskList) {
                if (mTaskList.isEmpty() && !bRunning && !userLogouting) {
                    bRunning = true;
                    Future<?> future = mTaskSubmitter.submit(runnable);
                    if (future == null) {
                        CLog.d(TAG, "addTask submit task fail");
                    }
                } else {
                    mTaskList.add(runnable);
                    runTask();
                }
            }

            // The count is never taken below zero, because runTask may already have decreased it
            // during this call.
            if (mTaskTracker.getCount() > 0) {
                mTaskTracker.decrease();
            }

            CLog.d(TAG, "addTask(runnable)... done");
        }
    }

    /**
     * Each step calls this when it finishes. If the queue is empty, bRunning stays false, so the
     * next addTask submits straight away. Otherwise the oldest entry is removed and submitted, and
     * bRunning is set again.
     */
    public void runTask() {
        synchronized (mTaskList) {
            bRunning = false;
            if (!mTaskList.isEmpty()) {
                Runnable runnable = mTaskList.get(0);
                mTaskList.remove(0);
                bRunning = true;
                Future<?> future = mTaskSubmitter.submit(runnable);
                if (future == null) {
                    CLog.d(TAG, "runTask() futureTask == null");
                }

                if (mTaskTracker.getCount() > 0) {
                    mTaskTracker.decrease();
                }
            }
        }
        CLog.d(TAG, "runTask()...done");
    }

    private boolean isConnected() {
        return mXMPPConnection != null && mXMPPConnection.isConnected();
    }

    /**
     * This is called from a login step that failed with a 401. That step does not call runTask
     * itself, so the trailing runTask here releases the queue for the fresh register, connect and
     * login steps.
     */
    public void reregisterAccount() {
        removeRegisterInfo();
        submitLoginTask();
        runTask();
    }

    private void submitConnectTask() {
        CLog.d(TAG, "submitConnectTask()...");
        addTask(new ConnectTask(), false);
    }

    /**
     * Registration is always followed by a connect step, so callers of this method queue both, in
     * that order.
     */
    private void submitRegisterTask() {
        CLog.d(TAG, "submitRegisterTask()...");
        addTask(new RegisterTask(), false);
        submitConnectTask();
    }

    /**
     * The condition matches the one in RegisterTask and ConnectTask. The MAG path gets only
     * register and connect, while a null mServInfo or any other case also gets the XMPP login.
     */
    private void submitLoginTask() {
        CLog.d(TAG, "submitLoginTask()...");
        if (mServInfo != null && mVMSNetSDK.isPlatformNew() && !mServInfo.isInternet()) {
            submitRegisterTask();
        } else {
            submitRegisterTask();
            addTask(new LoginXappTask(), false);
        }
    }

    /**
     * Only the stored copies are removed. mDeviceID and mXappAddr in memory keep their values
     * until RegisterTask replaces them.
     */
    private void removeRegisterInfo() {
        // remove the saved deviceId and Xapp info
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.remove("LEADER_HOST");
        editor.remove("deviceid");
        editor.remove("XMPP_HOST");
        editor.remove("XMPP_PORT");
        // commit writes the changes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * All three checks are needed: a connected but unauthenticated connection still gets a login
     * attempt.
     */
    private boolean isAuthenticated() {
        return mXMPPConnection != null && mXMPPConnection.isConnected()
                && mXMPPConnection.isAuthenticated();
    }

    /**
     * The path is decided when the step runs, not when it is queued, so it sees any mServInfo that
     * RegisterTask set from a fresh login.
     */
    private class ConnectTask implements Runnable {

        final XmppManager xmppManager = XmppManager.this;

        public void run() {
            CLog.d(TAG, "ConnectTask.run()...");
            if (mServInfo != null && mVMSNetSDK.isPlatformNew() && !mServInfo.isInternet()) {
                connectMag();
            } else {
                connectPush();
            }
        }

        /**
         * A return of -1 from connect starts the reconnection thread. runTask is still called
         * afterwards, whatever the result, so queued steps continue.
         */
        private void connectMag() {
            CLog.d(TAG, "connectMag,start");
            PushClient.initLib();
            PushClient pc = PushClient.getInstance();
            // Both listeners are attached only when the connection listener exists. Otherwise
            // PushClient runs with no callbacks.
            if (xmppManager.getConnectionListener() != null) {
                pc.addNotifyPacketLister(xmppManager.getNotificationPacketListener());
                pc.addConnectionListener(xmppManager.getConnectionListener());
                CLog.d(TAG, "connectMag,addConnectionListener");
            }
            int iRet = pc.connect(mServInfo.getMagServer().getMagNotifyAddr(),
                    mServInfo.getMagServer().getMagNotifyPort(), mServInfo.getSessionID());
            if (iRet == -1) {
                xmppManager.startReconnectionThread();
            }
            CLog.d(TAG, "connectMag,connect iRet:" + iRet);
            xmppManager.runTask();
        }

        /**
         * A new connection is created only when none is connected. It requires TLS, with SASL and
         * compression switched off. If connect throws, the unconnected connection is still stored
         * and runTask still runs, so the login step meets it and takes its failure branches.
         */
        private void connectPush() {
            CLog.d(TAG, "connectPush,start");
            if (!xmppManager.isConnected()) {

                // Create the configuration for this new connection
                ConnectionConfiguration connConfig = new ConnectionConfiguration(mXappAddr.xappIP,
                        mXappAddr.xappPort);
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                connConfig.setSASLAuthenticationEnabled(false);
                connConfig.setCompressionEnabled(false);

                XMPPConnection connection = new XMPPConnection(connConfig);
                xmppManager.setConnection(connection);

                try {
                    // Connect to the server
                    connection.connect();
                    CLog.d(TAG, "XMPP connected successfully");

                    // packet provider
                    ProviderManager.getInstance().addIQProvider("notification",
                            "androidpn:iq:notification", new NotificationIQProvider());

                } catch (XMPPException e) {
                    Log.e(TAG, "XMPP connection failed", e);
                }

                xmppManager.runTask();

            } else {
                CLog.d(TAG, "XMPP connected already");
                xmppManager.runTask();
            }
        }
    }

    /**
     * On success it attaches the connection listener and a NotificationIQ-only packet listener,
     * then calls runTask. On failure runTask is not called here, so the queue waits for
     * reregisterAccount or something else to call it.
     */
    private class LoginXappTask implements Runnable {

        final XmppManager xmppManager = XmppManager.this;

        public void run() {
            CLog.d(TAG, "LoginTask.run()...");

            // A null connection here, when no connect step has run, throws and is caught by the
            // general Exception branch below.
            if (!xmppManager.isAuthenticated()) {
                try {
                    // The password is passed as null, so the device id alone identifies the
                    // account.
                    xmppManager.getConnection().login(mDeviceID, null,
                            XMPP_RESOURCE_NAME);
                    CLog.d(TAG, "LoginTask Logg in XAPP successfully");

                    // connection listener
                    if (xmppManager.getConnectionListener() != null) {
                        xmppManager.getConnection().addConnectionListener(xmppManager.getConnectionListener());
                    }

                    PacketFilter packetFilter = new PacketTypeFilter(NotificationIQ.class);
                    PacketListener packetListener = xmppManager
                            .getNotificationPacketListener();
                    mXMPPConnection.addPacketListener(packetListener, packetFilter);

                    xmppManager.runTask();

                } catch (XMPPException e) {
                    Log.e(TAG, "LoginTask.run()... xmpp error");
                    Log.e(TAG, "Failed to login to xmpp server. Caused by: " + e.getMessage());
                    // Any message containing 401 counts as bad credentials and triggers
                    // reregistration; every other XMPP error starts the reconnection thread
                    // instead.
                    String INVALID_CREDENTIALS_ERROR_CODE = "401";
                    String errorMessage = e.getMessage();
                    if (errorMessage != null
                            && errorMessage.contains(INVALID_CREDENTIALS_ERROR_CODE)) {
                        xmppManager.reregisterAccount();
                    } else {
                        xmppManager.startReconnectionThread();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "LoginTask.run()... other error");
                    Log.e(TAG, "Failed to login to xmpp server. Caused by: " + e.getMessage());
                    xmppManager.startReconnectionThread();
                }

            } else {
                CLog.d(TAG, "Logged in already");
                xmppManager.runTask();
            }

        }
    }

    /**
     * The result of each SDK or push call is kept in bRet and overwritten by the next one, so only
     * the latest outcome decides the branch.
     */
    private class RegisterTask implements Runnable {

        final XmppManager xmppManager = XmppManager.this;

        /**
         * Built as ip:port. For example, a stored push_server_ip of A with no stored port gives
         * A:8443.
         */
        private String leaderHost;

        boolean bRet = false;

        public void run() {
            CLog.i(TAG, "ppppp,mServInfo:" + mServInfo + " mVMSNetSDK.isPlatformNew():"
                    + mVMSNetSDK.isPlatformNew() + "mServInfo.isInternet():"
                    + (mServInfo != null ? String.valueOf(mServInfo.isInternet()) : "null"));
            if (mServInfo != null && mVMSNetSDK.isPlatformNew() && !mServInfo.isInternet()) {
                registerMag();
            } else {
                registerPush();
            }
        }

        /**
         * No device id, user or port is sent on this path. Failure starts the reconnection thread
         * without calling runTask, and success releases the queue.
         */
        private void registerMag() {
            bRet = mVMSNetSDK.registerMag(mServInfo.isInternet(), mServInfo.getSessionID(), null, null, null);
            if (!bRet) {
                CLog.e(TAG, "VMSNetSDK registerMag fail");
                xmppManager.startReconnectionThread();
            } else {
                xmppManager.runTask();
            }
        }

        /**
         * The order is: get a device id; if there is no session, log in to get one; then report
         * the id; then fetch the XMPP address. A null or empty id skips everything after it, and
         * runTask is never called.
         */
        private void registerPush() {
            boolean bDeviceIdReg;
            leaderHost = mPushSeverIp + ":" + mPushSeverPort;
            String deviceId = mPushConnect.register(leaderHost, mUseName, mPhoneMac, mVersionName);

            if (deviceId == null || deviceId.equals("")) {
                bDeviceIdReg = false;
            } else {
                bDeviceIdReg = true;
                mDeviceID = deviceId;
            }

            if (bDeviceIdReg) {
                // Logging in here happens only when there is no usable session id. A successful
                // login replaces mServInfo, which changes the path later tasks take.
                if (mServInfo == null || mServInfo.getSessionID() == null
                        || mServInfo.getSessionID().equals("")) {
                    ServInfo servInfo = new ServInfo();
                    bRet = mVMSNetSDK.login(mAddress, mUseName,
                            mPassword, mLineId, mPhoneMac, servInfo);
                    if (bRet) {
                        saveLoginMspInfo(servInfo);
                        mServInfo = servInfo;
                    }
                }
                // Failures of registerMag or sendDeviceId are only logged. The XMPP address is
                // still fetched below. If the login above failed and mServInfo stayed null,
                // neither call is made.
                if (mServInfo != null && mServInfo.isInternet()) {
                    bRet = mVMSNetSDK.registerMag(mServInfo.isInternet(), mServInfo.getSessionID(), deviceId, mUseName, "5060");
                    if (!bRet) {
                        CLog.e(TAG, "VMSNetSDK registerMag fail");
                        mVMSNetSDK.getLastErrorCode();
                    }
                } else if (mServInfo != null) {
                    bRet = mVMSNetSDK.sendDeviceId(mAddress,
                            mServInfo.getSessionID(), deviceId, "5060");
                    if (!bRet) {
                        CLog.e(TAG, "mVMSNetSDK sendDeviceId fail");
                        mVMSNetSDK.getLastErrorCode();
                    }
                }
            }

            if (bDeviceIdReg) {
                // get the Xapp host and port
                XappAddr xappAddr = new XappAddr();
                // The address is taken, saved and the queue released only when the fetch succeeds;
                // otherwise mXappAddr and preferences keep their old values.
                bRet = mPushConnect.getXappAddress(xappAddr);
                if (bRet) {
                    mXappAddr = xappAddr;
                    saveRegisterInfo();
                    xmppManager.runTask();
                }
            }
        }

        /**
         * The fresh server info is copied into the application-wide ServiceInfo. Any null link
         * along the way is logged and the copy is skipped.
         */
        private void saveLoginMspInfo(ServInfo servInfo) {
            if (servInfo == null || mNotificationService == null) {
                CLog.e(TAG, "saveLoginMspInfo,param error.");
                return;
            }

            GlobalApplication globalApplication = (GlobalApplication) mNotificationService
                    .getApplication();
            if (globalApplication == null) {
                CLog.e(TAG, "saveLoginMspInfo,globalApplication is null.");
                return;
            }

            final ServiceInfo mServiceInfo = globalApplication.getServiceInfo();
            if (mServiceInfo == null) {
                CLog.e(TAG, "saveLoginMspInfo,serviceInfo is null.");
                return;
            }

            mServiceInfo.setServiceInfo(servInfo);
        }

        /**
         * The keys match the ones the constructor reads, so a later instance starts with this
         * device id and XMPP address.
         */
        private void saveRegisterInfo() {
            if (mSharedPrefs != null) {
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString("deviceid", mDeviceID);
                editor.putString("XMPP_HOST", mXappAddr.xappIP);
                editor.putInt("XMPP_PORT", mXappAddr.xappPort);
                editor.commit();
            }
        }
    }

}
