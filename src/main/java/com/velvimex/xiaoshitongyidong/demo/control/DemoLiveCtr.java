/*
 * Plays a demo camera's live stream on a SurfaceHolder. startLive makes sure a demo login exists,
 * obtains a stream URL and device credentials, opens a player port, and then starts an RTSP engine
 * whose data callback feeds that port. The first header block opens the player's stream and starts
 * play on the holder; later data blocks are passed into the player. The port, engine index, holder
 * and play flag are volatile because the callbacks read them outside the object's lock. Every
 * outcome reaches the activity as a code through report.
 */
package com.velvimex.xiaoshitongyidong.demo.control;

import android.content.Context;
import android.view.SurfaceHolder;

import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hik.mcrsdk.rtsp.RtspClientCallback;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.velvimex.xiaoshitongyidong.base.data.Constant;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.DemoLiveActivity;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 演示直播控制：取演示摄像机的码流并在界面上播放
 * <p>
 * Reports through {@link DemoLiveCallback}: {@link #MSG_DISPLAY_SUCCESS} on the first frame shown,
 * {@link #MSG_OPEN_PLAY_FAIL} when the start fails, {@link #MSG_CONNECTION_EXCEPTION} when the
 * stream connection breaks.
 */
public class DemoLiveCtr implements RtspClientCallback, PlayerCallBack.PlayerDisplayCB {
    private static final String TAG = "DemoLiveCtr";

    /** 第一帧显示成功 */
    public static final int MSG_DISPLAY_SUCCESS = Constant.PLAYER_DRAW_FIRST_FRAME;
    /** 打开播放失败 */
    public static final int MSG_OPEN_PLAY_FAIL = Constant.PLAYER_START_FAILED;
    /** 连接异常 */
    public static final int MSG_CONNECTION_EXCEPTION = Constant.PLAYER_CONNECTION_EXCEPTION;

    /** 演示用子码流 */
    private static final int STREAM_TYPE_SUB = 1;
    /** 播放器码流缓冲 2MB */
    private static final int STREAM_BUFFER_SIZE = 2 * 1024 * 1024;
    /** 取码流引擎类型 */
    private static final int RTSP_ENGINE_TYPE = 3;

    /**
     * 直播消息回调
     */
    public interface DemoLiveCallback {
        void onLiveCallback(int code, int arg);
    }

    private final Context mContext;
    private final DemoLiveCallback mCallback;
    private final Player mPlayer;
    private final RtspClient mRtspClient;

    /**
     * -1 means no player port or no engine; a non-negative engine index marks the live view as
     * started.
     */
    private volatile int mPort = -1;
    private volatile int mEngineIndex = -1;
    private volatile SurfaceHolder mHolder;
    /**
     * Cleared on each start, so only the first frame displayed after that start is reported.
     */
    private volatile boolean mFirstDisplay;
    private volatile boolean mOnPlay;

    public DemoLiveCtr(DemoLiveActivity activity) {
        mContext = activity.getApplicationContext();
        mCallback = activity;
        mPlayer = Player.getInstance();
        mRtspClient = RtspClient.getInstance();
    }

    /**
     * 开始直播（阻塞，需在工作线程调用）
     */
    public synchronized boolean startLive(DemoCameraCtrl.DemoCamera camera, SurfaceHolder holder) {
        if ((null == camera) || (null == holder)) {
            CLog.e(TAG, "startLive, camera or holder null");
            report(MSG_OPEN_PLAY_FAIL);
            return false;
        }
        // A second start while an engine exists returns true without touching it; stopLive must
        // run first to switch cameras.
        if (-1 != mEngineIndex) {
            CLog.e(TAG, "startLive, already started");
            return true;
        }
        // The demo session may have ended on the platform (or the platform moved): on failure
        // log in again once and retry.
        DemoCameraCtrl cameraCtrl = DemoCameraCtrl.getInstance(mContext);
        DeviceInfo deviceInfo = new DeviceInfo();
        String url = null;
        // Attempt 0 logs in only when there is no session yet; if no URL results, attempt 1 always
        // logs in again and retries once. A failed login leaves url null and ends the loop.
        for (int attempt = 0; (attempt < 2) && (null == url); attempt++) {
            if (((attempt > 0) || (null == cameraCtrl.getSessionID())) && !cameraCtrl.loginDemoPlatform()) {
                CLog.e(TAG, "startLive, login demo platform fail");
                break;
            }
            url = getPlayParams(cameraCtrl, camera, deviceInfo);
        }
        if (null == url) {
            report(MSG_OPEN_PLAY_FAIL);
            return false;
        }

        // The holder and port must be ready before the engine starts, because its first data
        // callback opens the stream on mPort and plays on mHolder.
        mHolder = holder;
        mFirstDisplay = false;
        if (!openPlayer()) {
            report(MSG_OPEN_PLAY_FAIL);
            return false;
        }
        mEngineIndex = mRtspClient.createRtspClientEngine(this, RTSP_ENGINE_TYPE);
        if (-1 == mEngineIndex) {
            CLog.e(TAG, "startLive, create rtsp engine fail:" + mRtspClient.getLastError());
            closePlayer();
            report(MSG_OPEN_PLAY_FAIL);
            return false;
        }
        // The device login name and password come from deviceInfo, which stays unfilled when the
        // camera has no device id.
        if (!mRtspClient.startRtspProc(mEngineIndex, url, deviceInfo.getLoginName(), deviceInfo.getLoginPsw())) {
            CLog.e(TAG, "startLive, start rtsp fail:" + mRtspClient.getLastError());
            // Undoes the earlier steps in reverse order: the engine is released and marked as
            // none, then the player port is freed, so a later start begins clean.
            mRtspClient.releaseRtspClientEngineer(mEngineIndex);
            mEngineIndex = -1;
            closePlayer();
            report(MSG_OPEN_PLAY_FAIL);
            return false;
        }
        return true;
    }

    /**
     * 停止直播（阻塞，需在工作线程调用）
     */
    public synchronized void stopLive() {
        if (-1 != mEngineIndex) {
            mRtspClient.stopRtspProc(mEngineIndex);
            mRtspClient.releaseRtspClientEngineer(mEngineIndex);
            mEngineIndex = -1;
        }
        // closePlayer runs whether or not an engine existed, and does nothing when no port is
        // held.
        closePlayer();
        mHolder = null;
    }

    /**
     * 取流地址和设备登录信息，失败返回null
     */
    private String getPlayParams(DemoCameraCtrl cameraCtrl, DemoCameraCtrl.DemoCamera camera, DeviceInfo deviceInfo) {
        VMSNetSDK sdk = VMSNetSDK.getInstance();
        String address = cameraCtrl.getServerAddress();
        String session = cameraCtrl.getSessionID();
        String url = getLiveUrl(sdk, address, session, cameraCtrl.getServInfo(), camera);
        // An empty URL counts as a failure, the same as null.
        if ((null == url) || (url.length() == 0)) {
            CLog.e(TAG, "getPlayParams, get url fail:" + sdk.getLastErrorCode());
            return null;
        }
        // Device credentials are fetched only for cameras that have a device id; otherwise only
        // the URL is used.
        if ((null != camera.getDeviceId()) && (camera.getDeviceId().length() > 0)
            && !sdk.getDeviceInfo(address, session, camera.getDeviceId(), deviceInfo)) {
            CLog.e(TAG, "getPlayParams, get device info fail:" + sdk.getLastErrorCode());
            return null;
        }
        return url;
    }

    /**
     * 新平台由MAG生成取流地址，老平台向平台请求取流地址
     */
    private String getLiveUrl(VMSNetSDK sdk, String address, String session, ServInfo servInfo,
        DemoCameraCtrl.DemoCamera camera) {
        // New platforms build the URL locally from the ServInfo's streaming server, the extended
        // camera info and an optional play token; older platforms ask the server for it.
        if (sdk.isPlatformNew()) {
            if ((null == servInfo) || (null == servInfo.getMagServer())) {
                return null;
            }
            CameraInfoEx cameraInfoEx = new CameraInfoEx();
            cameraInfoEx.setId(camera.getId());
            if (!sdk.getCameraInfoEx(address, session, camera.getId(), cameraInfoEx)) {
                return null;
            }
            // The token stays empty when the platform does not require token verification; when it
            // does, an empty token is a failure.
            String token = "";
            if (servInfo.isTokenVerify()) {
                token = sdk.getPlayToken(session);
                if ((null == token) || (token.length() == 0)) {
                    return null;
                }
            }
            LiveInfo info = new LiveInfo();
            info.setMagIp(servInfo.getMagServer().getMagStreamSerAddr());
            info.setMagPort(servInfo.getMagServer().getMagStreamSerPort());
            info.setCameraIndexCode(camera.getId());
            info.setToken(token);
            info.setStreamType(STREAM_TYPE_SUB);
            info.setMcuNetID(servInfo.getAppNetId());
            info.setDeviceNetID(cameraInfoEx.getDeviceNetId());
            info.setiPriority(servInfo.getUserAuthority());
            info.setCascadeFlag(cameraInfoEx.getCascadeFlag());
            info.setIsInternet(0);
            info.setbTranscode(false);
            return mRtspClient.generateLiveUrl(info);
        }
        RealPlayURL realPlayURL = new RealPlayURL();
        if (!sdk.getRealPlayURL(address, session, camera.getId(), STREAM_TYPE_SUB, realPlayURL)) {
            return null;
        }
        // getUrl2 is preferred, and getUrl1 is the fallback when it is empty.
        String url = realPlayURL.getUrl2();
        if ((null == url) || (url.length() == 0)) {
            url = realPlayURL.getUrl1();
        }
        return url;
    }

    private boolean openPlayer() {
        int port = mPlayer.getPort();
        if (-1 == port) {
            CLog.e(TAG, "openPlayer, getPort fail");
            return false;
        }
        if (!mPlayer.setStreamOpenMode(port, Player.STREAM_REALTIME)
            || !mPlayer.setDisplayCB(port, this)) {
            CLog.e(TAG, "openPlayer fail:" + mPlayer.getLastError(port));
            // The port is freed here at once, because mPort is not yet set and closePlayer would
            // not find it.
            mPlayer.freePort(port);
            return false;
        }
        mPort = port;
        return true;
    }

    private void closePlayer() {
        int port = mPort;
        if (-1 == port) {
            return;
        }
        // mPort becomes -1 before the port is stopped and freed, so from then on the data callback
        // reads -1 and returns.
        mPort = -1;
        // stop and closeStream are needed only once the data callback has opened the stream and
        // started play.
        if (mOnPlay) {
            mPlayer.stop(port);
            mPlayer.closeStream(port);
            mOnPlay = false;
        }
        mPlayer.setDisplayCB(port, null);
        mPlayer.freePort(port);
    }

    @Override
    public void onDataCallBack(int engineIndex, int dataType, byte[] data, int length, int timeStamp,
        int blockId, int reserved) {
        // mPort is read once into a local, so one callback works with a single value even if
        // closePlayer clears the field meanwhile.
        int port = mPort;
        if (-1 == port) {
            return;
        }
        // Type 1 is the stream header: it opens the stream with a 2 MB buffer and then starts play
        // on the holder.
        if (1 == dataType) {
            // 码流头：打开码流并在界面上播放
            if (!mPlayer.openStream(port, data, length, STREAM_BUFFER_SIZE)) {
                CLog.e(TAG, "openStream fail:" + mPlayer.getLastError(port));
                report(MSG_OPEN_PLAY_FAIL);
                return;
            }
            if (!mPlayer.play(port, mHolder)) {
                CLog.e(TAG, "play fail:" + mPlayer.getLastError(port));
                mPlayer.closeStream(port);
                report(MSG_OPEN_PLAY_FAIL);
                return;
            }
            mOnPlay = true;
        } else if ((2 == dataType) && mOnPlay) {
            mPlayer.inputData(port, data, length);
        }
    }

    @Override
    public void onMessageCallBack(int msgType, int param1, int param2, int param3, int param4) {
        // Only the connection-exception message is forwarded; all other message types are ignored.
        if (MSG_CONNECTION_EXCEPTION == msgType) {
            report(MSG_CONNECTION_EXCEPTION);
        }
    }

    @Override
    public void onDisplay(int port, byte[] data, int size, int width, int height, int timeStamp,
        int frameType, int reserved) {
        // Only the first frame after startLive is reported.
        if (!mFirstDisplay) {
            mFirstDisplay = true;
            report(MSG_DISPLAY_SUCCESS);
        }
    }

    private void report(int code) {
        if (null != mCallback) {
            mCallback.onLiveCallback(code, 0);
        }
    }
}
