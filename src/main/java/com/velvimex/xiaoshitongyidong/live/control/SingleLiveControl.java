/*
 * Runs live preview of one camera in one play window. It gets a stream URL either from the VMS
 * network SDK or by building a MAG URL, pulls the stream with an RtspClient engine, and feeds it
 * into a PlayM4 Player port; it also handles PTZ commands, snapshots and local recording.
 * startLive does its setup on a background thread and stopLive tears down on another, and the two
 * coordinate through mPlayerStatus and the mIsProcessStop flag. In mPlayerStatus, 2 follows
 * initialize or a failed start, 4 marks a start that follows a stop, 5 means playing, 8 means
 * stopping and 9 means stopped. Stream bytes arrive in onDataCallBack; they go to the player and,
 * while recording, to a file stream whose first write is a saved stream header. Progress and
 * failures of the background work reach callers as integer codes through a MessageListener, and
 * initialize must succeed before startLive can start anything.
 */
package com.velvimex.xiaoshitongyidong.live.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hik.mcrsdk.rtsp.RtspClientCallback;
import com.hikvision.vmsnetsdk.RealPlayURL;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo.PreviewDurationInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.util.AudioPlayUtil;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;
import com.velvimex.xiaoshitongyidong.base.util.SDCardUtil;
import com.velvimex.xiaoshitongyidong.live.module.CameraInfo;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

public class SingleLiveControl implements RtspClientCallback, PlayerCallBack.PlayerDecodeCB, PlayerCallBack.PlayerDisplayCB {
    private final String TAG = getClass().getSimpleName();


    /**
     * Defaults to 2 and is replaced in the constructor by the user's saved stream type.
     * getStreamType(int) maps 3 to 0 and every other value to 1 for URL requests, and a value of 1
     * also makes startLive prefer the second URL.
     */
    private int mStreamType = 2;//主子码流标

    /**
     * Upper bound on inputData attempts for one stream packet in processRealPlayData. With a 50 ms
     * sleep after each failure, ten failures hold the RTSP callback for about half a second before
     * the packet is dropped.
     */
    private final int INPUT_STREAM_TIME = 10;//输入码流重试的次数
    //播放器相关
    private String mRTSPUrl = "";//rtsp重写后的url
    protected Player mPlayerHandle = null;//播放器操作类
    /**
     * -1 means no player port is held. startPlayer takes a port, and stopPlayer and every failed
     * startPlayer step free it and restore -1; checkPlayerHandle treats -1 as not ready.
     */
    protected int mPlayerPort = -1;//播放器端口
    private VMSNetSDK mVMSNetSDK = null;//添加sdk句柄
    private RtspClient mRtspHandle = null;//RtspClient句柄
    /**
     * -1 means no RTSP engine. checkRtspHandle, stopLive and getSessionId rely on it being a live
     * index once startRtspEngine has succeeded.
     */
    private int mRtspEngineIndex = -1;//Rtsp引擎索引
    private SurfaceHolder mMainSurfaceHolder = null;//主播放窗口容器句柄
    /**
     * Starts at -1 until initialize sets 2. release does nothing at -1, 2 or 9, and checkPTZParams
     * and startAudio require 5.
     */
    private int mPlayerStatus = -1;//播放状态
    private Thread mLiveStartThread = null;//启动直播线程
    private Thread mLiveStopThread = null;//停止直播线程
    /**
     * Counts down during the retries for one packet and is restored to INPUT_STREAM_TIME after
     * each packet and at each startLive.
     */
    private int mStreamInputTimes = INPUT_STREAM_TIME;//码流输入重试的次数





    //需要保存到本地的拍照，录像的数据
    private final String THUMBNAILDIR = "thumbnails";
    private File mPicFile = null;//保存照片的文件
    private File mPicThumbnailFile = null;//保存照片缩率图的文件
    private File mRecordFile = null;//保存录像的文件
    private File mRecordThumbnailFile = null;//保存录像的缩率图文件

    //需要保存到本地的参数
    private String mPTZServerAddress = "";//云台控制服务地址
    private int mPTZPort = 0;//云台控制服务端口
    private String mSessionID = "";//云台控制需要的信息
    private String mCameraID = "";//云台控制需要的信息
    private String mCameraName = "";//摄像头的名称
    /**
     * Set only after startRecord has written the thumbnail and the stream header; while it is
     * true, processRecordData appends every data packet to the record file.
     */
    private boolean mRecordMark = false;//正在录像标志
    /**
     * Re-entry guard for capture: while it is set, a second capture call returns true at once
     * without grabbing a frame.
     */
    private boolean mCaptureMark = false;//正在拍照标志
    /**
     * Copy of the last stream-header packet (data type 1). startRecord writes it first, so
     * recording can begin only after the engine has delivered a header.
     */
    private ByteBuffer mStreamHeadDataBuffer = null;//保存码流头数据
    /**
     * Shared by writeStreamHead, writeStreamData and stopWriteStreamData. The last two are
     * synchronized on this object, so a close cannot interleave with an append coming from the
     * RTSP thread.
     */
    private FileOutputStream mRecordFileOutputStream = null;//记录文件

    private MessageListener mMessageObserver = null;//消息监听者

    /**
     * 0 to 7, set by initialize and passed as the view argument of most listener messages.
     */
    private int mPlayViewIndex = -1;//播放窗口索引

    /**
     * Scratch buffer for JPEG grabs. It is reused while it is large enough, and set to null after
     * failures and after each recording thumbnail.
     */
    private byte[] mPicBuffer = null;
    /**
     * Set true when startLive's setup succeeds or a header packet starts play. capture,
     * startRecord, stopRecord and the audio methods check it.
     */
    private boolean mIsOnPlay = false;




    private Context mContext = null;
    //记录码流数据块
    private long mStreamDataBlock = 0;//记录码流包数量
    /**
     * Cleared by resumePlayer once both the player and the RTSP engine have resumed.
     */
    private boolean mPausePlayer = false;//是否暂停播放的标志

    private String mCameraDeviceID = "";//监控点对应的设备编号
    /**
     * Holds the device login passed to startRtspProc. Each start either fills it through
     * getDeviceInfo or sets fixed defaults.
     */
    protected DeviceInfo mDeviceInfo = null;//用户登录rtsp需要的信息

    //停止码流输入的标志,true表示要停止输入码流
    private boolean mIsProcessStop = false;
    /**
     * Read-and-clear text built by createErrorCodeDes and fetched through getErrorCode after a
     * failure message.
     */
    private String mErrorCodeDes = "";

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object. That thread must have a Looper, or construction throws.
     */
    private Handler mMessageHandler = new MyHandler();
    /**
     * Message codes for MyHandler, chosen by onDecode from the area of a decoded frame.
     */
    private static final int LARGE_RESOLUTION = 100;
    private static final int UN_SUPPORT = 101;
    private static final int CANCEL_DECODE = 102;
    /**
     * Lets MyHandler act only once per session on a LARGE_RESOLUTION message. The UN_SUPPORT and
     * CANCEL_DECODE cases also set it, and stopLive clears it.
     */
    private boolean mIsDecodeCallBack = false;
    /**
     * Sent as the third argument of the String-carrying sendMessage overload, which capture and
     * stopRecord use to report file paths.
     */
    private int operateFrameIndex = 0;
    /**
     * Cleared by startLive so that onDisplay reports only the first displayed frame of each start.
     */
    private boolean isFirstDisplay = false;
    /**
     * Within this class only startLive writes it, resetting it to false.
     */
    public boolean isPause = false;

    //流量统计
    private long mFlowLength = 0;

    /**
     * Raised and lowered by MyHandler and overwritten by the static setter; getmBigResolutionNum
     * exposes it.
     */
    private static int mBigResolutionNum = 0;

    private RealPlayURL mRealPlayUrl = null;
    /**
     * Play token from getPlayToken, fetched only when the server requires token verification;
     * generateLiveUrl copies it into LiveInfo.
     */
    private String mToken = "";

    private ServInfo mServInfo;
    private CameraInfo mCameraInfo = null;
    /**
     * Null whenever no preview timer is pending; startPriviewTimer creates it on demand.
     */
    private Timer mPriviewDurationTimer;
    private long mPreviewPeriod = 0;

    public SingleLiveControl(Context context) {
        mContext = context;
        if(context != null){
            // The context's application must be GlobalApplication, or this cast throws. A null
            // context leaves mServInfo null and the stream type at 2.
            GlobalApplication app = (GlobalApplication) context.getApplicationContext();
            if(null != app){
                mServInfo = app.getServiceInfo().getServiceInfo();
                UserInformation user = app.getUserInformation();
                if(user != null){
                    // A saved user stream type replaces the default 2 before any start.
                    mStreamType = user.getStreamType();
                }
            }
        }
    }

    /**
     * 功能描述: 对象初始化
     * @param mainView   主视频播放窗口
     * @param subView    子视频播放窗口
     * @param viewIndex  播放窗口
     */
    public boolean initialize(SurfaceView mainView, SurfaceView subView, int viewIndex) {
        boolean result = false;

        // Only view indexes 0 to 7 are accepted. The Player, VMSNetSDK and RtspClient singletons
        // are then fetched in turn, and the first null one ends the call. Only when all three
        // exist does the status become 2 and the result true; startLive refuses to run without the
        // SDK fetched here.
        if ((viewIndex < 0) || (viewIndex >= 8)) {
            Log.e(TAG, "initialize:RealPlay viewIndex error: " + viewIndex);
        } else {
            mPlayViewIndex = viewIndex;
            mPlayerHandle = Player.getInstance();
            if (null == mPlayerHandle) {
                Log.e(TAG, "initialize:RealPlay mPlayerHandle is null!");
            } else {
                mVMSNetSDK = VMSNetSDK.getInstance();
                if (null == mVMSNetSDK) {
                    Log.e(TAG, "initialize:RealPlay mNetSDKHandle is null!");
                } else {
                    mRtspHandle = RtspClient.getInstance();
                    if (null == mRtspHandle) {
                        Log.e(TAG, "initialize:RealPlay mRtspHandle is null!");
                    } else {
                        mPlayerStatus = 2;
                        result = true;
                    }
                }
            }
        }

        return result;
    }


    /**
     * 功能描述：对象销毁
     */
    public void release() {
        CLog.d(TAG, "release");
        // Nothing is running before a start, after a failed start (2) or after a finished stop
        // (9), so only the other states call stopLive.
        if ((2 == mPlayerStatus) || (-1 == mPlayerStatus)) {
            CLog.e(TAG, "release mPlayerStatus == Constant.PLAYER_INITIALIZE_FINISH");
        } else if (9 == mPlayerStatus) {
            CLog.e(TAG, "release mPlayerStatus == Constant.PLAYER_STOP_FINISH");
        } else {
            stopLive();
            if (mLiveStopThread != null) {
                try {
                    // Blocks the caller until the stop thread has released the RTSP engine and the
                    // player port. If stopLive failed its checks, this joins whatever thread an
                    // earlier stop left, which returns at once if that thread has ended.
                    mLiveStopThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            CLog.d(TAG, "release complete");
        }
    }

    /**
     * 修改描述:根据平台判断是否是老平台
     */
    private String getSessionId(String mSessionID) {
        // The parameter shadows the field, and the call returns null without an SDK. On a new
        // platform the current engine's RTSP session replaces the VMS session, so the engine must
        // be running; checkPTZParams ensures this by requiring status 5, which is set only after
        // startRtspEngine succeeds.
        if(mVMSNetSDK == null){
            return null;
        }
        //是否新老平台
        if(mVMSNetSDK.isPlatformNew()){
            mSessionID = mRtspHandle.getRtspSession(mRtspEngineIndex);
        }

        return mSessionID;
    }


    /**
     * 功能描述:开始playrealplay
     * 参数 ：serverAddress        注册的vms的地址
     * 参数 ：serverSessionId      注册的vms的sessionid
     * 参数 ：cameraInfo         点
     */
    public boolean startLive(final String serverAddress, final String serverSessionId, CameraInfo cameraInfo, long currentMemory) {
        // Returns true once the setup thread has been launched. The outcome of the setup arrives
        // later as listener messages, with 5 sent on success.
        boolean result = false;
        CLog.d(TAG, "startLive");
        isPause = false;

        if (null == mPlayerHandle) {
            mPlayerHandle = Player.getInstance();
        }

        // 52428800 bytes is 50 MiB. Below that, the call sends 28 and returns false without
        // starting anything.
        if ( currentMemory < 52428800 ) { //低于50M
            CLog.e(TAG, "startLive currentMemory < 52428800");
            sendMessage(28);
            return result;
        }

        // initialize must have run first; otherwise mVMSNetSDK is null and the start is refused
        // with false.
        if ((null == cameraInfo) || (null == mVMSNetSDK)) {
            CLog.e(TAG, "startLive() null == cameraInfo || null == mVMSNetSDK");
        } else {

            // The session, camera and PTZ details are stored here for later use by checkPTZParams,
            // getFileName and generateLiveUrl.
            mSessionID = serverSessionId;
            mCameraID = cameraInfo.getmCameraId();
            mCameraName = cameraInfo.getmCameraName();

            mCameraDeviceID = cameraInfo.getDeviceId();

            //获取摄像头的IP地址
            mPTZServerAddress = cameraInfo.getPTZServer();
            mPTZPort = cameraInfo.getPTZPort();

            mCameraInfo = cameraInfo;

            //重新开始，重置码流输入重试次数
            mStreamInputTimes = INPUT_STREAM_TIME;
            // Clearing the stop flag lets data packets reach the recorder again. If a stop raises
            // the flag before the loop below runs, the thread abandons the start.
            mIsProcessStop = false;
            isFirstDisplay = false;

            // All network calls run on this thread. Each failure branch sets status 2 and
            // mIsOnPlay to false, sends a message and returns from run(), so the caller of
            // startLive never sees the error directly.
            mLiveStartThread = new Thread(null, new Runnable() {
                @Override
                public void run() {
                    //预览地址
                    if(null == mRealPlayUrl){
                        mRealPlayUrl = new RealPlayURL();
                    }

                    int streamType = getStreamType(mStreamType);

                    // Codes 162 and 170 each get their own message. Any other code is stored as an
                    // N-prefixed description and reported with message 7.
                    if(mServInfo != null && mServInfo.isTokenVerify()){
                        mToken = mVMSNetSDK.getPlayToken(mSessionID);
                        if(mToken == null || mToken.equalsIgnoreCase("")){
                            CLog.e(TAG, "startLive() getPlayToken failed! and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                            mIsOnPlay = false;
                            mPlayerStatus = 2;
                            //对url控制平台无响应处理
                            if(mVMSNetSDK.getLastErrorCode() == 162){
                                CLog.e(TAG, "startLive() mVMSNetSDK.getLastErrorCode() == 162");
                                sendMessage(29);
                                return;
                            }else if(mVMSNetSDK.getLastErrorCode() == 170){
                                CLog.e(TAG, "startLive() mVMSNetSDK.getLastErrorCode() == 170");
                                sendMessage(170);
                                return;
                            }
                            createErrorCodeDes("N"+ mVMSNetSDK.getLastErrorCode());
                            sendMessage(7);
                            CLog.e(TAG, "startLive() PLAYER_START_FAILED");
                            return;
                        }
                    }
                    //获取设备信息
                    mDeviceInfo = new DeviceInfo();
                    //是否已获取到设备编号
                    if(null == mCameraDeviceID || mCameraDeviceID.equals("")){
                        //设备编号为空，使用默认的用户名和密码
                        mDeviceInfo.setLoginName("admin");
                        mDeviceInfo.setLoginPsw("12345");
                    }else{
                        //获取设备登录信息
                        boolean bRet = mVMSNetSDK.getDeviceInfo(serverAddress, mSessionID, mCameraDeviceID, mDeviceInfo);
                        if (!bRet) {
                            CLog.e(TAG, "startLive() getDeviceInfo failed! and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                            mIsOnPlay = false;
                            mPlayerStatus = 2;
                            //对url控制平台无响应处理
                            if(mVMSNetSDK.getLastErrorCode() == 162){
                                sendMessage(29);
                                CLog.e(TAG, "startLive() getDeviceInfo failed! and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                                return;
                            }
                            createErrorCodeDes("N"+ mVMSNetSDK.getLastErrorCode());
                            sendMessage(7);
                            CLog.e(TAG, "startLive() getDeviceInfo failed! and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                            return;
                        }
                    }
                    // Only an old platform with known server info asks the SDK for the URL. A new
                    // platform, or a null mServInfo, goes to generateLiveUrl, which fails with
                    // message 7 when mServInfo is null.
                    if(mServInfo != null && !mServInfo.isNewPlatform()){
                        boolean ret = mVMSNetSDK.getRealPlayURL(serverAddress, mSessionID, mCameraID, streamType, mRealPlayUrl);
                        if(!ret){
                            mIsOnPlay = false;
                            mPlayerStatus = 2;
                            //对url控制平台无响应处理
                            if(mVMSNetSDK.getLastErrorCode() == 162){
                                sendMessage(29);
                                CLog.e(TAG, "startLive() getRealPlayURL failed, and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                                return;
                            }else if(mVMSNetSDK.getLastErrorCode() == 170){
                                sendMessage(170);
                                CLog.e(TAG, "startLive() getRealPlayURL failed, and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                                return;
                            }
                            createErrorCodeDes("N"+ mVMSNetSDK.getLastErrorCode());
                            sendMessage(7);
                            CLog.e(TAG, "startLive() getRealPlayURL failed, and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                            return;
                        }
                    }else{
                        boolean bRet = generateLiveUrl(mRealPlayUrl, streamType);
                        if(!bRet){
                            CLog.e(TAG, "startLive generateLiveUrl fail");
                            mIsOnPlay = false;
                            mPlayerStatus = 2;
                            sendMessage(7);
                            return;
                        }
                    }
                    CLog.d(TAG, "startLive RealPlayUrl url1:" + mRealPlayUrl.getUrl1());
                    CLog.d(TAG, "startLive RealPlayUrl url2:" + mRealPlayUrl.getUrl2());
                    // url1 is the default. The switch below takes url2 only for stream type 1 and
                    // a non-empty url2, and generateLiveUrl always leaves url2 empty.
                    mRTSPUrl = mRealPlayUrl.getUrl1();

                    //这里进行码流选择，主码流还是子码流
                    if (mStreamType == 1 && mRealPlayUrl.getUrl2() != null && mRealPlayUrl.getUrl2().length() > 0) {
                        mRTSPUrl = mRealPlayUrl.getUrl2();
                    }

                    CLog.d(TAG, "startLive mRTSPUrl" + mRTSPUrl);

                    //发送消息，通知上层更新view的UI
                    sendMessage(150, mPlayViewIndex);

                    // Every path through the first branch ends with break, so the loop repeats
                    // only while the status is 8, that is, while a stop thread is still tearing
                    // down. It polls every 50 ms until that thread sets 9, then turns 9 into 4 and
                    // starts; if the stop flag is raised meanwhile, it sets 9 and abandons the
                    // start.
                    while (true) {
                        if (8 != mPlayerStatus) {
                            // Status 4 tells a concurrent stop thread to wait for this start to
                            // finish. Status 5 means a session is already running, so nothing is
                            // restarted.
                            if (9 == mPlayerStatus) {
                                mPlayerStatus = 4;
                            } else if (5 == mPlayerStatus) {
                                CLog.e(TAG, "startLive mPlayerStatus == Constant.PLAYER_START_FINISH");
                                break;
                            }

                            //启动播放器模块，对应的播放窗口开始获取码流解码
                            boolean ret = startPlayer();
                            if (!ret) {
                                CLog.e(TAG, "startLive startPlayer fail");
                                mIsOnPlay = false;
                                mPlayerStatus = 2;
                                stopPlayer();
                                break;

                            }

                            //获取预览时长
                            if(!getPriviewDurationInfo(serverAddress)){
                            	CLog.e(TAG,"getPriviewDurationInfo no need to startRtspEngine ");
                            	break;
                            }

                            //启动Rtsp取码流模块
                            if (!startRtspEngine()) {
                                mIsOnPlay = false;
                                mPlayerStatus = 2;
                                CLog.e(TAG, "startLive startRtspEngine fail");
                                stopPlayer();
                                break;
                            }
                            // Status 5 is the state that checkPTZParams and startAudio require.
                            mIsOnPlay = true;
                            mPlayerStatus = 5;
                            sendMessage(5);
                            Log.e(TAG, "startLive() finish! ");
                            break;
                        }

                        //正在停止中，等待停止完成
                        try {
                            if (mIsProcessStop) {
                                mPlayerStatus = 9;
                                CLog.e(TAG, "startLive() mIsProcessStop:" + mIsProcessStop);
                                break;
                            }
                            CLog.e(TAG, "startLive() PLAYER_STOP_BEGINING ");
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }, "RealPlayStartThread");


            //启动直播线程
            if (mLiveStartThread != null) {
                mLiveStartThread.start();
            }


            CLog.e(TAG, "startLive success");
            result = true;
        }


        return result;
    }

    /**
     * 修改描述:创建mag直播url
     */
    private boolean generateLiveUrl(RealPlayURL realPlayUrl,int streamType){
    	// Fills realPlayUrl from a LiveInfo built from the server's MAG settings, the camera
    	// fields, the play token and the mapped stream type, and always sets url2 to empty. It
    	// returns false only when the server info, the camera info or the target is null.
    	boolean ret = false;
    	CLog.d(TAG, "generateLiveUrl");
    	if(null == mServInfo){
    		CLog.e(TAG, "generateLiveUrl mServInfo == null");
    	}else if(null == mCameraInfo){
    		CLog.e(TAG, "generateLiveUrl mCameraInfo == null");
    	}else if(null == realPlayUrl){
    		CLog.e(TAG, "generateLiveUrl realPlayUrl == null");
    	}else{
    	    //MAG配置
    		LiveInfo info = new LiveInfo();
    		info.setMagIp(mServInfo.getMagServer().getMagStreamSerAddr());
    		info.setMagPort(mServInfo.getMagServer().getMagStreamSerPort());
    		info.setCameraIndexCode(mCameraInfo.getmCameraId());

    		info.setToken(mToken);
    		info.setStreamType(streamType);
    		info.setMcuNetID(mServInfo.getAppNetId());
    		info.setDeviceNetID(mCameraInfo.getDeviceNetID());

    		info.setiPriority(mServInfo.getUserAuthority());
    		info.setCascadeFlag(mCameraInfo.getCascadeFlag());
    		//若是级联设备，设置默认的用户名和密码
    		if(null != mDeviceInfo && 1 == mCameraInfo.getCascadeFlag()){
                mDeviceInfo.setLoginName("admin");
                mDeviceInfo.setLoginPsw("12345");
    		}

    		if(mServInfo.isInternet()){
    			info.setIsInternet(0);
        		info.setbTranscode(false);

	    	    String url = mRtspHandle.generateLiveUrl(info);
	    	    realPlayUrl.setUrl1(url);
	    	    realPlayUrl.setUrl2("");
    		}else{
    			info.setIsInternet(0);
    			info.setbTranscode(false);

	    	    String url = mRtspHandle.generateLiveUrl(info);
	    	    realPlayUrl.setUrl1(url);
	    	    realPlayUrl.setUrl2("");
    		}
    	    CLog.e(TAG, "generateLiveUrl success");
    	    ret = true;
    	}
    	return ret;
    }

    /**
     * 功能描述：启动播放器模块
     */
    private boolean startPlayer() {
        // An existing port counts as success and is reused. Otherwise each failed step frees the
        // new port and restores -1, so no port stays taken into a later start.
        boolean result = false;
        CLog.d(TAG, "startPlayer");
        if (null == mPlayerHandle) {

        } else if (-1 != mPlayerPort) {
            CLog.d(TAG, "startPlayer mPlayerPort != -1");
            result = true;
        } else {

            //获取播放器的端口
            mPlayerPort = mPlayerHandle.getPort();
            if (-1 == mPlayerPort) {
                CLog.e(TAG, "startPlayer getPort fail");
                sendMessage(7);
            } else {
                //设置实时流播放模式
                boolean bRet = mPlayerHandle.setStreamOpenMode(mPlayerPort, Player.STREAM_REALTIME);
                if (!bRet) {
                    CLog.e(TAG, "startPlayer setStreamOpenMode STREAM_REALTIME fail");
                    createErrorCodeDes("P" + mPlayerHandle.getLastError(mPlayerPort));
                    sendMessage(7);
                    //释放播放库端口
                    mPlayerHandle.freePort(mPlayerPort);
                    mPlayerPort = -1;
                } else {
                    bRet = mPlayerHandle.setDecodeCB(mPlayerPort, this);
                    if (!bRet) {
                        CLog.e(TAG, "startPlayer setDecodeCB fail");
                        sendMessage(7);
                        mPlayerHandle.freePort(mPlayerPort);
                        mPlayerPort = -1;
                        return result;
                    }

                    bRet = mPlayerHandle.setDisplayCB(mPlayerPort, this);
                    if (!bRet) {
                        CLog.e(TAG, "startPlayer setDisplayCB() fail");
                        sendMessage(7);
                        mPlayerHandle.freePort(mPlayerPort);
                        mPlayerPort = -1;
                        return result;
                    }

                    CLog.d(TAG, "startPlayer success");
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 功能描述：启动取码流模块
     */
    private boolean startRtspEngine() {
        boolean result = false;
        CLog.d(TAG, "startRtspEngine");

        if ((null == mRtspHandle) || (null == mDeviceInfo)) {

        } else if (-1 != mRtspEngineIndex) {
            CLog.e(TAG, "startRtspEngine mRtspEngineIndex != -1");
            result = true;
        } else {
            //创建Rtsp引擎
            mRtspEngineIndex = mRtspHandle.createRtspClientEngine(this, 3);
            if (-1 == mRtspEngineIndex) {
                CLog.e(TAG, "startRtspEngine create rtsp engine fail");
                createErrorCodeDes("R" + mRtspHandle.getLastError());
                sendMessage(7);
            } else {
                result = true;
                CLog.d(TAG, "startRtspEngine url:" + mRTSPUrl);
                CLog.d(TAG, "startRtspEngine device login name:" + mDeviceInfo.getLoginName());
                CLog.d(TAG, "startRtspEngine device password:******");
                //启动Rtsp取码流模块
                boolean ret = mRtspHandle.startRtspProc(mRtspEngineIndex, mRTSPUrl, mDeviceInfo.getLoginName(), mDeviceInfo.getLoginPsw());
                if (!ret) {
                    CLog.e(TAG, "startRtspEngine startRtspProc fail");
                    createErrorCodeDes("R" + mRtspHandle.getLastError());
                    sendMessage(7);
                    //释放Rtsp引擎
                    mRtspHandle.releaseRtspClientEngineer(mRtspEngineIndex);
                    mRtspEngineIndex = -1;
                    result = false;
                } else {
                    CLog.d(TAG, "startRtspEngine success");
                }
            }
        }
        return result;
    }

    /**
     * 修改描述:获取预览时长
     */
    public boolean getPriviewDurationInfo(final String serverAddress){
        // Returns true only when the server grants preview authority (1) with a positive duration,
        // after arming the timer. Every other server answer, including an SDK failure, stops the
        // player, sets status 2 and sends 1006, 1007 or 1008 itself.
        boolean flag = false;
    	if(serverAddress == null){
    		CLog.e(TAG,"getPriviewDuration serverAddress is null.");
    	}else{
    		CLog.d(TAG,"getPriviewDuration start.");
			PreviewDurationInfo previewDurationInfo = new PreviewDurationInfo();
			boolean ret = mVMSNetSDK.getPreviewDuration(serverAddress,mSessionID, previewDurationInfo);
			if(!ret){
				CLog.e(TAG, "getPriviewDuration failed! and ErrorCode: " + mVMSNetSDK.getLastErrorCode());
                mIsOnPlay = false;
                mPlayerStatus = 2;
                stopPlayer();
				sendMessage(1006);
			}else{
				CLog.d(TAG,"getPriviewDuration PreviewAuthority: " + previewDurationInfo.getPreviewAuthority());
				CLog.d(TAG,"getPriviewDuration PreviewDuration: " + previewDurationInfo.getPreviewDuration());
				if(previewDurationInfo.getPreviewAuthority() == 1){
					if(previewDurationInfo.getPreviewDuration() > 0){
						CLog.d(TAG,"getPriviewDuration startPriviewTimer.");
						//启动预览时长定时
						startPriviewTimer(previewDurationInfo.getPreviewDuration());
						flag = true;
					}else{
						CLog.d(TAG,"getPriviewDuration no time.");
						//显示错误控件，提示无可用预览时间
        	            mIsOnPlay = false;
        	            mPlayerStatus = 2;
                        stopPlayer();
                        sendMessage(1008);
					}
				}else{
					CLog.d(TAG,"getPriviewDuration no authority.");
					//显示错误控件，提示无权限
	                mIsOnPlay = false;
	                mPlayerStatus = 2;
                    stopPlayer();
                    sendMessage(1007);
				}
			}
		}
    	return flag;
    }

    /**
     * 修改描述:停止预览时间定时
     */
    private void stopPriviewTimer(){
    	CLog.d(TAG, "stopPriviewTimer start.");
    	if(mPriviewDurationTimer != null){
    		CLog.d(TAG, "stopPriviewTimer cancel.");
    		// A cancelled java.util.Timer rejects new tasks, so it is dropped here and
    		// startPriviewTimer builds a new one next time.
    		mPriviewDurationTimer.cancel();
    		mPriviewDurationTimer = null;
    	}
    	CLog.d(TAG, "stopPriviewTimer end.");
    }

    /**
     * 修改描述:启动预览时长定时
     */
    private void startPriviewTimer(int previewDuration){
    	CLog.d(TAG, "startPriviewTimer start.");
    	if(mPriviewDurationTimer == null){
    		CLog.i(TAG, "startPriviewTimer new Timer.");
    		mPriviewDurationTimer = new Timer();
    	}
        CLog.d(TAG, "startPriviewTimer ,previewDuration:" + previewDuration);
        // Treats the duration as seconds: a duration of 300 becomes a one-shot delay of 300000 ms.
        mPreviewPeriod = previewDuration * 1000;
        // The task fires once, sends the same 1008 as a zero duration and cancels its own timer.
        // It runs on the Timer's thread rather than the UI thread, so the listener has to cope
        // with that.
        mPriviewDurationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CLog.d(TAG, "startPriviewTimer ,time out.");
                sendMessage(1008);
                stopPriviewTimer();
            }
        }, mPreviewPeriod);
    	CLog.d(TAG, "startPriviewTimer end.");
    }

    /**
     * 功能描述：停止码流取数据
     */
    public void stopInputData() {
        // Only raises the stop flag: recording data is ignored from then on, but the player and
        // the engine keep running until stopLive.
        mIsProcessStop = true;
    }


    /**
     * Cancels any preview timer first, then needs both a player port and an RTSP engine; without
     * either it returns false and tears nothing down. Teardown runs on a new thread, so a true
     * result only means the stop has begun, and release joins that thread.
     */
    public boolean stopLive() {
        boolean result = false;
        CLog.d(TAG, "stopLive");
        //停止预览时间定时
        stopPriviewTimer();

        boolean ret = checkPlayerHandle();
        if (!ret) {
            CLog.d(TAG, "stopLive checkPlayerHandle fail");
        } else {

            ret = checkRtspHandle();
            if (!ret) {
                CLog.d(TAG, "stopLive checkRtspHandle fail");
            } else {
                mIsProcessStop = true;

                mLiveStopThread = new Thread(null, new Runnable() {
                    @Override
                    public void run() {
                        //等待启动流程结束
                        while (4 == mPlayerStatus) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Status 8 marks the stop in progress; a start thread that sees 8 waits
                        // instead of building a new session.
                        if (5 == mPlayerStatus) {
                            mPlayerStatus = 8;
                        }

                        //停止Rtsp引擎
                        boolean bRet = stopRtspEngine();
                        if (!bRet) {
                            CLog.e(TAG, "stopLive stopRtspEngine fail");
                        } else {
                            CLog.e(TAG, "stopLive stopRtspEngine success");
                        }

                        //关闭播放器
                        bRet = stopPlayer();
                        if (!bRet) {
                            CLog.e(TAG, "stopLive stopPlayer fail");
                        } else {
                            CLog.e(TAG, "stopLive stopPlayer success");
                        }
                        mPlayerStatus = 9;
                        mIsOnPlay = false;

                        cleanStreamDataBlockNum();
                    }
                }, "RealPlayStopThread");

                //开启停止直播线程
                if (mLiveStopThread != null) {
                    mLiveStopThread.start();
                }

                // Lets MyHandler act again on the first decode message of the next session.
                mIsDecodeCallBack = false;

                CLog.d(TAG, "stopLive complete");
                result = true;
            }
        }

        return result;
    }

    /**
     * 功能描述：停止播放器模块
     */
    private boolean stopPlayer() {
        // Stops any recording first so that its file stream is closed, then stops the player,
        // closes the stream and frees the port. Errors in those three calls are only logged and
        // the result is still true; it returns false only when no port is held.
        boolean result = false;
        CLog.d(TAG, "stopPlayer");
        boolean ret = checkPlayerHandle();
        if (!ret) {
            CLog.e(TAG, "stopPlayer checkPlayerHandle fail");
        } else {
            boolean bRet = false;
            //停止录像
            stopRecord();

            if (mMainSurfaceHolder != null) {
                mPlayerHandle.setVideoWindow(mPlayerPort, 0, mMainSurfaceHolder);
            }
            //开始停止播放
            bRet = mPlayerHandle.stop(mPlayerPort);
            if (!bRet) {
                CLog.e(TAG, "stopPlayer stop fail, ErrorCode is " + mPlayerHandle.getLastError(mPlayerPort));
            }

            //关闭文件或流句柄
            bRet = mPlayerHandle.closeStream(mPlayerPort);
            if (!bRet) {
                CLog.e(TAG, "stopPlayer closeStream fail, ErrorCode is " + mPlayerHandle.getLastError(mPlayerPort));
            }
            //释放播放库端口号
            bRet = mPlayerHandle.freePort(mPlayerPort);
            if (!bRet) {
                CLog.e(TAG, "stopPlayer freePort fail, ErrorCode is " + mPlayerHandle.getLastError(mPlayerPort));
            }
            //重置端口号
            mPlayerPort = -1;
            //设置操作成功
            result = true;

            CLog.d(TAG, "stopPlayer complete");
        }
        return result;
    }

    /**
     * 功能描述：停止取码流模块
     */
    private boolean stopRtspEngine() {
        boolean result = false;
        // Neither SDK call is checked. The index is reset so that checkRtspHandle fails and a
        // later startRtspEngine creates a fresh engine.
        CLog.e(TAG, "stopRtspEngine ");
        boolean ret = checkRtspHandle();
        if (!ret) {
            CLog.e(TAG, "stopRtspEngine checkRtspHandle fail");
        } else {

            //停止Rtsp取码流模块
            mRtspHandle.stopRtspProc(mRtspEngineIndex);

            //释放Rtsp引擎
            mRtspHandle.releaseRtspClientEngineer(mRtspEngineIndex);

            result = true;
            mRtspEngineIndex = -1;

            Log.e(TAG, "stopRtspEngine complete, rtspEngineIndex:" + mRtspEngineIndex);
        }
        return result;
    }

    /**
     * 功能描述：继续播放
     */
    public void resumePlayer() {
        CLog.e(TAG, "resumePlayer");


        boolean ret = checkPlayerHandle();
        if (!ret) {
            CLog.e(TAG, "resumePlayer checkPlayerHandle() fail");

        }
        else {
            // pause(port, 0) is the call used here to resume the player; the RTSP engine is
            // resumed next. mPausePlayer is cleared only when both calls succeed.
            boolean bRet = mPlayerHandle.pause(mPlayerPort, 0);
            if (!bRet) {
                CLog.e(TAG, "resumePlayer pause failed!");
            } else {
                ret = checkRtspHandle();
                if (!ret) {
                    CLog.e(TAG, "resumePlayer checkRtspHandle() failed!");

                }
                else {
                    bRet = mRtspHandle.resume(mRtspEngineIndex);
                    if (!bRet) {
                        CLog.e(TAG, "resumePlayer Rtsp resume failed!");

                    } else {
                        CLog.e(TAG, "resumePlayer complete");
                        mPausePlayer = false;
                    }
                }
            }
        }
    }


    /**
     * 功能描述：检测播放器句柄
     */
    private boolean checkPlayerHandle() {
        boolean result = false;
        // Both a Player instance and an open port are required, and most player operations here
        // call this first.
        if ((null == mPlayerHandle) || (-1 == mPlayerPort)) {
            CLog.e(TAG, "checkPlayerHandle() null == mPlayerHandle");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 功能描述：检测Rtsp句柄
     */
    private boolean checkRtspHandle() {
        boolean result = false;
        if ((null == mRtspHandle) || (-1 == mRtspEngineIndex)) {
            CLog.e(TAG, "checkRtspHandle() mRtspHandle  is null or mRtspEngineIndex == -1");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 功能描述：检测播放状态
     */
    private boolean checkIsOnPlay() {
        return mIsOnPlay;
    }


    /**
     * 功能描述: 打开声音
     */
    public boolean startAudio() {
        // Needs mIsOnPlay, an open port and status 5, and returns false whenever a check fails. A
        // failed playSound also sends 16.
        boolean ret = false;
        ret = checkIsOnPlay();
        if (ret) {
            ret = checkPlayerHandle();
            if (!ret) {

            } else if (mPlayerStatus != 5) {
                CLog.e(TAG, "startAudio() RealPlay mPlayerStatus error.");
                ret = false;
            } else {
                ret = mPlayerHandle.playSound(mPlayerPort);
                if (!ret) {

                    sendMessage(16);
                    CLog.e(TAG, "startAudio() playSound failed, Error code: " + mPlayerHandle.getLastError(mPlayerPort));

                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 功能描述: 关闭声音
     */
    public boolean stopAudio() {
        // Returns true when nothing is playing; note that stopSound takes no port argument.
        boolean ret = true;
        if (checkIsOnPlay()) {
            if (!checkPlayerHandle()) {
                ret = false;
            } else {
                mPlayerHandle.stopSound();
            }
        }
        return ret;
    }

    /**
     * 功能描述: 云台控制
     * 参数 ：PTZCommand      云台控制操作
     * 参数 ：speed           云台操作速度
     */
    public boolean ptzControl(Gesture PTZCommand, int speed) {
        // The speed is clamped by correctPTZSpeed. Each directional or zoom gesture sends a start
        // command, GESTURE_STOP sends a stop, and any other gesture sends nothing. Once
        // checkPTZParams passes, the result is set to true whatever the SDK returned, so true only
        // means a command was attempted.
        boolean ret = false;
        int PTZCmd = 0;
        int tempSpeed = 0;
        ret = checkPTZParams();
        if (!ret) {

        } else {
            tempSpeed = correctPTZSpeed(speed);
            switch (PTZCommand) {
                case GESTURE_UP:
                    PTZCmd = 1;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    Log.e(TAG, "GESTURE_UP!" + "PTZServer: " + mPTZServerAddress + "port: " + mPTZPort);
                    break;
                case GESTURE_DOWN:
                    PTZCmd = 2;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_LEFT:
                    PTZCmd = 3;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_RIGHT:
                    PTZCmd = 4;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_UPLEFT:
                    PTZCmd = 11;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_DOWNLEFT:
                    PTZCmd = 13;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_UPRIGHT:
                    PTZCmd = 12;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_DOWNRIGHT:
                    PTZCmd = 14;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_ZOOMIN:
                    PTZCmd = 7;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_ZOOMOUT:
                    PTZCmd = 8;
                    ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, tempSpeed, 600);
                    break;
                case GESTURE_STOP:
                    mVMSNetSDK.sendStopPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID);
                    break;
                default:
                    break;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 功能描述: 三维云台控制
     */
    public boolean ptzControl(String functionName, boolean IsAdd) {
        // Each known function name picks one of two commands by IsAdd, and Stop sends the stop
        // command. A name matching none leaves PTZCmd at -1, which is still sent as a start
        // command, and a null name throws. The result is true whenever the checks pass.
        boolean ret = false;
        int param1 = 1, param2 = 0;
        int PTZCmd = -1;
        ret = checkPTZParams();
        if (!ret) {

        } else {
            if (functionName.equals(PTZFunction.Focuse.toString())) {
                if (IsAdd) {
                    PTZCmd = 10;
                } else {
                    PTZCmd = 9;
                }
            } else if (functionName.equals(PTZFunction.ChangeTargetDistance.toString())) {
                if (IsAdd) {
                    PTZCmd = 7;
                } else {
                    PTZCmd = 8;
                }
            } else if (functionName.equals(PTZFunction.Capture.toString())) {
                if (IsAdd) {
                    PTZCmd = 5;
                } else {
                    PTZCmd = 6;
                }
            } else if (functionName.equals(PTZFunction.Stop.toString())) {
                PTZCmd = 15;
            }

            if (!functionName.equals(PTZFunction.Stop.toString())) {
                mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, param1, param2);
            } else {
                mVMSNetSDK.sendStopPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID);
            }
            Log.e(TAG, functionName + "------" + "----PTZServer: " + mPTZServerAddress + "---port: " + mPTZPort + "---sessionID:" + mSessionID + "---PTZCmd:" + PTZCmd + "--param1:" + param1 + "---param2:" + param2);
            ret = true;
        }
        return ret;
    }

    public boolean ptzControl_Auto(boolean stop) {
        boolean ret = false;
        // stop=true sends the generic stop command; otherwise a start command is sent with the
        // fixed parameters above. The result is true once the checks pass.
        int param1 = 1, param2 = 600;
        int PTZCmd = 16;
        ret = checkPTZParams();
        if (!ret) {

        } else {
            if (stop) {
                mVMSNetSDK.sendStopPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID);
            } else {
                mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, param1, param2);
            }
            ret = true;
        }
        return ret;
    }

    public boolean ptzControl_PresetPoint(String pointIndex, boolean called) {
        boolean ret = false;
        int param2 = 0;
        int PTZCmd = 18;
        ret = checkPTZParams();
        if (!ret) {

        } else {
            // A non-numeric index throws NumberFormatException. called=true keeps 18, false picks
            // 17, and the number is sent as the first parameter.
            int pointNum = Integer.parseInt(pointIndex);
            if (!called) {
                PTZCmd = 17;
            }
            ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), mCameraID, PTZCmd, pointNum, param2);
            Log.e("LiveActivity", "PTZCMD:" + ret + "-----pointnum:" + pointNum + "\r\nserver:" + mPTZServerAddress + "\r\n port:" + mPTZPort + "\r\n  serssionID" + mSessionID + "\r\n CameraID:" + mCameraID);
            ret = true;
        }
        return ret;
    }

    /**
     * @param downX 按下的x坐标
     * @param downY 按下的Y坐标
     * @param upX   抬起的X坐标
     * @param upY   抬起的Y坐标
     * @return
     * @功能描述 三维定位
     */
    public synchronized boolean ptzControl_Zoom3D(String userID, int downX, int downY, int upX, int upY) {
        // Sends the press and release points unchanged, together with the caller's user ID. It is
        // synchronized on this object, like the record writers, and returns true once the checks
        // pass.
        boolean ret = false;

        int param1 = 0, param2 = 0, param3 = 0, param4 = 0;
        int PTZCmd = 99;
        ret = checkPTZParams();
        if (!ret) {

        } else {
            param1 = downX;
            param2 = downY;
            param3 = upX;
            param4 = upY;

            ret = mVMSNetSDK.sendStartPTZCmd(mPTZServerAddress, mPTZPort, getSessionId(mSessionID), userID, mCameraID, PTZCmd, param1, param2, param3, param4);
            Log.e("send3D", "result:" + ret + "-----downX:" + param1 + "----downY:" + param2 + "---- upx:" + param3 + "----  upY" + param4 + "---- CameraID:" + mCameraID + "----userid:" + userID);
            ret = true;
        }
        return ret;
    }

    /**
     * 功能描述：检测云台控制业务必须参数
     */
    private boolean checkPTZParams() {
        // PTZ needs the SDK, a non-empty session and camera ID from startLive, and status 5. The
        // status check also guarantees a live engine index for getSessionId.
        boolean result = false;
        if (null == mVMSNetSDK) {
            Log.i(TAG, "checkPTZParams() mNetSDKHandle is null.");
        } else if ((mSessionID.equals("")) || (mCameraID.equals(""))) {
            Log.i(TAG, "checkPTZParams() RealPlay mSessionID or mCameraID error.");
        } else if (mPlayerStatus != 5) {
            Log.i(TAG, "checkPTZParams() mPlayerStatus error.");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 功能描述：修正云台速度值
     */
    private int correctPTZSpeed(int PTZSpeed) {
        // Values below 0 become 1 and values above 7 become 7, while 0 through 7 pass through: -3
        // gives 1, 9 gives 7 and 4 stays 4.
        int tempSpeed = PTZSpeed;
        if (tempSpeed < 0) {
            tempSpeed = 1;
        }
        if (tempSpeed > 7) {
            tempSpeed = 7;
        }
        return tempSpeed;
    }

    // --------------------------------------------------------------------------------------------
    // -------------------------------------拍照相关------------------------------------------------
    // --------------------------------------------------------------------------------------------

    /**
     * 功能描述：拍照
     */
    public boolean capture() {
        // Returns true without doing anything while a capture is in progress. Otherwise it needs
        // playback and a usable SD card, grabs a JPEG of the current frame, creates the dated
        // picture and thumbnail files, writes both and plays the shutter sound. Failures after the
        // SD check send 12, clear the mark and return false.
        boolean result = true;
        if (!mCaptureMark) {

            mCaptureMark = true;
            boolean ret = checkIsOnPlay();
            if (!ret) {
                result = false;
                mCaptureMark = false;
            } else {
                //检查SD卡是否可写可用
                ret = checkSDCardUsable();
                if (!ret) {
                    result = false;
                    mCaptureMark = false;
                } else {
                    try {
                        int picSize = getPicSizeOnJPEG();
                        if (-1 == picSize) {
                            createErrorCodeDes("P" + mPlayerHandle.getLastError(mPlayerPort));
                            sendMessage(12);
                            mCaptureMark = false;
                            return false;
                        }

                        ret = createPicFile(FilePathUtil.getPictureDirPath().getAbsolutePath());
                        if (!ret) {
                            removePicFiles();
                            sendMessage(12);
                            mCaptureMark = false;
                            return false;
                        }

                        // The thumbnail path is announced before writePicToFile has filled the
                        // file.
                        sendMessage(32, mPicThumbnailFile.getAbsolutePath());
                        ret = writePicToFile(mPicBuffer, picSize);
                        if (!ret) {
                            mPicBuffer = null;
                            removePicFiles();
                            sendMessage(12);
                            mCaptureMark = false;
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage(12);
                        mPicBuffer = null;
                        mCaptureMark = false;
                        return false;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        sendMessage(12);
                        mPicBuffer = null;
                        mCaptureMark = false;
                        return false;
                    }

                    //播放照相声音
                    AudioPlayUtil.playAudioFile(mContext, R.raw.paizhao);
                    mCaptureMark = false;
                }
            }
        }
        return result;
    }

    /**
     * 功能描述：检查SDCard是否可用
     */
    private boolean checkSDCardUsable() {
        boolean result = false;
        boolean ret = SDCardUtil.isSDCardUsable();
        if (!ret) {
            sendMessage(13);
        } else if (SDCardUtil.getSDCardRemainSize() < 268435456L) {
            sendMessage(14);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 功能描述：获取图片的大小
     */
    private int getPicSizeOnJPEG() {
        int result = -1;

        boolean ret = checkPlayerHandle();
        if (!ret) {

        } else {
            Player.MPInteger width = new Player.MPInteger();
            Player.MPInteger height = new Player.MPInteger();

            mPlayerHandle.getPictureSize(mPlayerPort, width, height);
            // Three bytes per pixel bounds the JPEG size: a 1280×720 frame reserves 2764800 bytes.
            // The buffer is reallocated only when a larger frame arrives.
            int picSize = width.value * height.value * 3;
            if (picSize > 0) {
                if ((null == mPicBuffer) || (mPicBuffer.length < picSize)) {
                    mPicBuffer = null;
                    mPicBuffer = new byte[picSize];
                }

                Player.MPInteger jpgSize = new Player.MPInteger();
                // jpgSize receives the encoded length, and the file writes use only that many
                // bytes; anything in the buffer beyond it is left over.
                mPlayerHandle.getJPEG(mPlayerPort, mPicBuffer, picSize, jpgSize);

                if (jpgSize.value <= 0) {

                    mPicBuffer = null;
                } else {
                    result = jpgSize.value;
                }
            }
        }

        return result;
    }

    /**
     * 功能描述：创建图片
     */
    private boolean createPicFile(String path) {
        // Builds dir/yyyyMMdd/thumbnails/name.jpg and dir/yyyyMMdd/name.jpg from one Calendar
        // reading, so the picture and its thumbnail share a name. Files that already exist count
        // as success; on an exception both file fields are nulled and false is returned.
        boolean result = false;
        if ((path == null) || (path.equals(""))) {

        } else {

            Calendar calendar = Calendar.getInstance();
            if (calendar != null) {
                String dirPath = createFileDir(path, calendar);
                if ((dirPath == null) || (dirPath.equals(""))) {

                } else {
                    String fileNameString = getFileName(calendar);
                    if ((fileNameString == null) || (fileNameString.equals(""))) {

                    } else {
                        try {
                            File tempFile = new File(dirPath + File.separator + THUMBNAILDIR);
                            if ((null == tempFile) || (tempFile.exists()) || tempFile.mkdir()) {
                                mPicThumbnailFile = new File(tempFile.getAbsolutePath() + File.separator + fileNameString + ".jpg");
                                if ((null == mPicThumbnailFile) || mPicThumbnailFile.exists() || mPicThumbnailFile.createNewFile()) {
                                    Log.e("onDraw", "picfile:" + dirPath + File.separator + fileNameString + ".jpg");
                                    mPicFile = new File(dirPath + File.separator + fileNameString + ".jpg");
                                    if ((null != mPicFile) && (!mPicFile.exists())) {
                                        result = mPicFile.createNewFile();
                                    } else {
                                        result = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPicThumbnailFile = null;
                            mPicFile = null;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 功能描述：创建录像时和拍照时文件路径
     */
    private String createFileDir(String path, Calendar Time) {
        // resultString为null表示创建文件夹失败，resultString为""表示参数有误或出现异常
        String resultString = "";
        do {
            if ((path == null) || (path.equals(""))) {
                break;
            }
            int year = Time.get(Calendar.YEAR);
            int month = Time.get(Calendar.MONTH) + 1;
            int day = Time.get(Calendar.DATE);
            StringBuffer folderName = new StringBuffer();
            // Month and day are zero-padded to two digits, so month 3 and day 7 add 0307 after the
            // year.
            folderName.append(year).append((month > 9) ? month : ("0" + month)).append((day > 9) ? day : ("0" + day));
            Log.e("onDraw", "folderpath:" + path + File.separator + folderName);
            // 文件夹不存在，则创建
            File tempFile;
            try {
                tempFile = new File(path + File.separator + folderName);

                // mkdir creates only the last level, so the base directory from FilePathUtil must
                // already exist.
                if ((tempFile == null) || (tempFile.exists()) || tempFile.mkdir()) {
                    resultString = tempFile.getAbsolutePath(); //返回新文件夹的路径
                } else {
                    resultString = null;
                }
                break;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } while (false);
        return resultString;
    }

    /**
     * 功能描述：获取文件名称
     */
    private String getFileName(Calendar calendar) {
        // Year, month, day, hour, minute and second in fixed widths, plus three-digit
        // milliseconds, then an underscore and the camera name. Two captures of one camera in the
        // same millisecond get the same name.
        String fileName = String.format("%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND)) + "_" + mCameraName;
        return fileName;
    }

    /**
     * 功能描述：写入图片
     */
    private boolean writePicToFile(byte[] picData, int length) {
        // Writes the full JPEG first, then a watermark-sized thumbnail compressed at quality 100.
        // If the JPEG write or the thumbnail file write fails, both files are deleted, and each
        // field is nulled only when its delete succeeds.
        boolean result = false;
        do {
            if ((null == picData) || (length <= 0) || (null == mPicFile) || (null == mPicThumbnailFile)) {

                break;
            }

            boolean ret = writeDataToFile(mPicFile, picData, length);
            if (!ret) {

                if (mPicFile.delete()) {
                    mPicFile = null;
                }

                if (mPicThumbnailFile.delete()) {
                    mPicThumbnailFile = null;
                }
            } else {

                // The whole buffer length, not the JPEG length, is passed as the size that picks
                // the decode sample size.
                Bitmap bitmap = getPicWatermorkBitmap(picData, length, picData.length);
                if (null == bitmap) {

                    break;
                }

                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(mPicThumbnailFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    result = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();


                    if (mPicFile.delete()) {
                        mPicFile = null;
                    }

                    if (mPicThumbnailFile.delete()) {
                        mPicThumbnailFile = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }

                    if (mPicFile.delete()) {
                        mPicFile = null;
                    }

                    if (mPicThumbnailFile.delete()) {
                        mPicThumbnailFile = null;
                    }
                } finally {
                    if ((bitmap != null) && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                if (!result) {

                    break;
                }

                result = true;
            }
        } while (false);
        return result;
    }


    /**
     * 功能描述：向文件中写入数据
     */
    private boolean writeDataToFile(File dstfile, byte[] picData, int length) {
        boolean result = false;
        do {
            if ((picData == null) || (length <= 0) || (dstfile == null)) {
                break;
            }
            FileOutputStream fOut = null;
            try {
                // An existing file is overwritten. A missing one is created first, and if creating
                // it fails the method returns false.
                if ((dstfile != null) && (!dstfile.exists()) && (!dstfile.createNewFile())) {
                    break;
                } else {
                    fOut = new FileOutputStream(dstfile);
                    fOut.write(picData, 0, length);
                    fOut.flush();
                    fOut.close();
                    fOut = null;
                    // Each successful write blocks the calling thread for a further 50 ms.
                    Thread.sleep(50);
                    result = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        } while (false);
        return result;
    }

    /**
     * 功能描述：获取带水印的图片
     */
    private Bitmap getPicWatermorkBitmap(byte[] bitmapByteArray, int bitmapDataLength, int bitmapSize) {
        Bitmap newbmp = null;
        do {
            if ((bitmapByteArray == null) || (bitmapByteArray.length <= 0)) {
                break;
            }

            final int wbHeight = mContext.getResources().getDimensionPixelSize(R.dimen.live_watermark_height);
            final int wbWidth = mContext.getResources().getDimensionPixelSize(R.dimen.live_watermark_width);

            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // Shrinks the decode toward the watermark size. For a 1280×720 frame (2764800 bytes)
            // and a 320×180 watermark (172800), the ratio is 16, the square root is 4, and 4 − 0.5
            // truncates to a sample size of 3.
            tempOptions.inSampleSize = (int) Math.abs(Math.sqrt(bitmapSize / (wbHeight * wbWidth * 3.0)) - 0.5);
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapDataLength, tempOptions);
            bmp = Bitmap.createScaledBitmap(bmp, wbWidth, wbHeight, true);
            if (bmp == null) {
                break;
            }

            // The scaled frame is drawn onto a new ARGB_4444 bitmap of the watermark size, and the
            // scaled source is recycled, so only the copy is returned.
            newbmp = Bitmap.createBitmap(wbWidth, wbHeight, Bitmap.Config.ARGB_4444);
            if (newbmp == null) {
                if ((bmp != null) && !bmp.isRecycled()) {
                    bmp.recycle();
                }
                newbmp = null;
                break;
            }

            Canvas canvas = new Canvas(newbmp);
            canvas.drawBitmap(bmp, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            if ((bmp != null) && !bmp.isRecycled()) {
                bmp.recycle();
            }
        } while (false);

        return newbmp;
    }

    /**
     * 功能描述：删除文件
     */
    private void removeFile(File file) {
        if ((null != file) && (file.exists())) {
            try {
                // Deletes only a file that exists; errors are logged, and the caller's File field
                // is left unchanged.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------功能开关--------------------------------------------------------

    /**
     * 功能描述：获取播放状态
     */
    public boolean getPlayerState() {
        return mIsOnPlay;
    }

    /**
     * 功能描述：是否暂停播放
     */
    public boolean isPlayerPause() {
        return mPausePlayer;
    }

    /**
     * 功能描述：重置窗口
     */
    public void reSetPlayerView(SurfaceHolder surfaceHolder, int type) {
        // Type 0 stores the holder as the main surface, which play() uses when the header packet
        // arrives and which stopPlayer uses; a negative type is rejected. If a port is open, the
        // window and the display region change at once; otherwise the stored holder takes effect
        // at the next play.
        CLog.d(TAG, "reSetPlayerView type:" + type);
        if (type < 0) {
            CLog.e(TAG, "reSetPlayerView type < 0 type:");
        } else {
            if (type == 0) {
                mMainSurfaceHolder = surfaceHolder;
            }
            if ((null != mPlayerHandle) && (-1 != mPlayerPort)) {
                boolean bRet = false;


                mPlayerHandle.setVideoWindow(mPlayerPort, type, surfaceHolder);
                //设置视频显示窗口
                bRet = mPlayerHandle.setDisplayRegion(mPlayerPort, type, null, surfaceHolder, 1);
                if (bRet) {
                    CLog.d(TAG, "reSetPlayerView");
                }
            }
            CLog.e(TAG, "reSetPlayerView complete");
        }


    }

    /**
     * 功能描述：设置消息监听者
     */
    public void setMessageListener(MessageListener messageObserver) {
        mMessageObserver = messageObserver;
    }

    // --------------------------------消息上报------------------------------------------------------

    /**
     * 功能描述：信息回调接口
     */
    @Override
    public void onMessageCallBack(int msgType, int param1, int param2, int param3, int param4) {
        if (null != mMessageObserver) {
            // Only msgType and param1 are forwarded, together with this object's view index; the
            // engine's other parameters are dropped.
            mMessageObserver.onReceiveMessage(msgType, param1, mPlayViewIndex);
        }
    }

    /**
     * 功能描述：发送消息
     */
    private void sendMessage(int message) {
        if (null != mMessageObserver) {
            // This overload puts the view index in the third argument.
            mMessageObserver.onReceiveMessage(message, 0, mPlayViewIndex);
        }
    }

    /**
     * 功能描述：发送消息
     */
    private void sendMessage(int message, String msgContent) {
        if (null != mMessageObserver) {
            // Puts operateFrameIndex in the third argument, with the text after it.
            mMessageObserver.onReceiveMessage(message, 0, operateFrameIndex, msgContent);
        }
    }

    /**
     * 功能描述：发送消息
     */
    private void sendMessage(int message, int msgContent) {
        if (null != mMessageObserver) {
            // Puts its number in the third argument, with an empty string; startLive uses it to
            // send the view index with 150.
            mMessageObserver.onReceiveMessage(message, 0, msgContent, "");
        }
    }

    // --------------------------------------------------------------------------------------------
    // -------------------------------------录像相关------------------------------------------------
    // --------------------------------------------------------------------------------------------
    /**
     * 功能描述：开始录像
     */
    public boolean startRecord() {
        // The order matters. The dated .mp4 and thumbnail files are created, the thumbnail is
        // written from the current frame, and then the saved stream header opens the output
        // stream; only after that is mRecordMark set, so data packets follow the header. Failures
        // after file creation delete both files and send 15, and not playing sends 18.
        boolean result = false;

        CLog.d(TAG, "startRecord");
        boolean ret = checkIsOnPlay();
        if (!ret) {
            CLog.e(TAG, "startRecord checkIsOnPlay fail");
            sendMessage(18);
        } else {
            ret = checkSDCardUsable();
            if (!ret) {
                CLog.e(TAG, "startRecord checkSDCardUsable fail");
            } else {

                ret = createRecordFile(FilePathUtil.getVideoDirPath().getAbsolutePath());
                if (!ret) {
                    CLog.e(TAG, "startRecord createRecordFile fail");
                    sendMessage(15);
                } else {
                    try {
                        ret = writeRecordPicToFile();
                        if (!ret) {
                            sendMessage(15);
                            //删除创建失败的录像文件
                            removeRecordFiles();
                            CLog.e(TAG, "startRecord writeRecordPicToFile fail");
                            return result;
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        sendMessage(15);
                        removeRecordFiles();
                        return result;
                    }

                    // Fails until a header packet has arrived, because mStreamHeadDataBuffer is
                    // null before then.
                    ret = writeStreamHead(mRecordFile);
                    if (!ret) {
                        sendMessage(15);
                        removeRecordFiles();
                        CLog.e(TAG, "startRecord writeStreamHead fail");
                    } else {
                        mRecordMark = true;
                        CLog.e(TAG, "startRecord success");
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 功能描述：创建录像
     */
    private boolean createRecordFile(String path) {
        // Uses the same dated folder and name scheme as createPicFile, but with .mp4 for the video
        // and .jpeg for the thumbnail. A failed createNewFile is only logged, while a failed
        // thumbnail folder returns false.
        boolean result = false;
        do {
            if ((path == null) || (path.equals(""))) {
                break;
            }

            Calendar calendar = Calendar.getInstance();
            if (calendar == null) {
                break;
            }

            String dirPath = createFileDir(path, calendar);
            if ((dirPath == null) || (dirPath.equals(""))) {
                break;
            }

            String fileNameString = getFileName(calendar);
            if ((fileNameString == null) || (fileNameString.equals(""))) {
                break;
            }
            try {
                String filePath = dirPath + File.separator + fileNameString + ".mp4";
                mRecordFile = new File(filePath);
                if ((null != mRecordFile) && (!mRecordFile.exists())) {
                    if (!mRecordFile.createNewFile()) {
                        CLog.e(TAG, "createRecordFile,failed");
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }


            File tempFile;
            try {
                tempFile = new File(dirPath + File.separator + THUMBNAILDIR);
                if ((null != tempFile) && (!tempFile.exists())) {
                    if (!tempFile.mkdir()) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }


            try {
                String filePath = tempFile.getAbsolutePath() + File.separator + fileNameString + ".jpeg";
                mRecordThumbnailFile = new File(filePath);
                if ((null != mRecordThumbnailFile) && (!mRecordThumbnailFile.exists())) {
                    if (!mRecordThumbnailFile.createNewFile()) {
                        CLog.e(TAG, "createRecordFile,mRecordThumbnailFile.createNewFile failed");
                    }
                }


                result = true;
            } catch (Exception e) {
                e.printStackTrace();

            }
        } while (false);
        return result;
    }

    /**
     * 功能描述：写入录像图片
     */
    private boolean writeRecordPicToFile() {
        boolean result = false;
        boolean ret = checkPlayerHandle();
        if (!ret) {

        } else {
            do {
                // Needs the thumbnail file to exist already. It grabs the frame the same way
                // getPicSizeOnJPEG does, scales it to the watermark size and writes it, and the
                // shared picture buffer is released in every case that reaches the write.
                if (mRecordThumbnailFile == null || !mRecordThumbnailFile.exists()) {
                    break;
                }

                Player.MPInteger width = new Player.MPInteger();
                Player.MPInteger height = new Player.MPInteger();
                mPlayerHandle.getPictureSize(mPlayerPort, width, height);
                int picSize = width.value * height.value * 3;
                if (picSize <= 0) {
                    break;
                }

                if ((null == mPicBuffer) || (mPicBuffer.length < picSize)) {
                    mPicBuffer = null;
                    mPicBuffer = new byte[picSize];
                }

                Player.MPInteger jpegSize = new Player.MPInteger();
                mPlayerHandle.getJPEG(mPlayerPort, mPicBuffer, picSize, jpegSize);

                if (jpegSize.value <= 0) {

                    mPicBuffer = null;
                    break;
                }

                Bitmap bitmap = getRecordWatermarkBitmap(mPicBuffer, jpegSize.value, picSize);
                if (null == bitmap) {
                    mPicBuffer = null;
                    break;
                }
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(mRecordThumbnailFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    result = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                } finally {
                    if ((bitmap != null) && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    mPicBuffer = null;
                }
            } while (false);
        }
        return result;

    }

    /**
     * 功能描述：获取录像水印
     */
    private Bitmap getRecordWatermarkBitmap(byte[] bitmapByteArray, int bitmapDataLength, int bitmapSize) {
        Bitmap newbmp = null;
        do {
            if ((bitmapByteArray == null) || (bitmapByteArray.length <= 0)) {
                break;
            }

            final int wbHeight = mContext.getResources().getDimensionPixelSize(R.dimen.live_watermark_height);
            final int wbWidth = mContext.getResources().getDimensionPixelSize(R.dimen.live_watermark_width);

            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // Same sample-size formula as the capture thumbnail, using the full buffer size.
            tempOptions.inSampleSize = (int) Math.abs(Math.sqrt(bitmapSize / (wbHeight * wbWidth * 3.0)) - 0.5);
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapDataLength, tempOptions);
            // Returns the scaled bitmap itself, while the capture path copies it onto a new
            // bitmap.
            newbmp = Bitmap.createScaledBitmap(bmp, wbWidth, wbHeight, true);
            if ((bmp != null) && !bmp.isRecycled()) {
                bmp.recycle();
            }
            if (newbmp == null) {
                newbmp = null;
                break;
            }
        } while (false);
        return newbmp;
    }

    /**
     * 功能描述：写入文件头
     */
    private boolean writeStreamHead(File file) {
        boolean result = false;

        do {
            if ((file == null) || (mStreamHeadDataBuffer == null)) {
                break;
            }

            // array() returns the whole backing array, which is exactly the header length because
            // the buffer was allocated to that size.
            byte[] buffer = mStreamHeadDataBuffer.array();
            if (buffer == null) {
                break;
            }


            try {
                // The stream opened here stays open; writeStreamData appends each data packet to
                // it until stopWriteStreamData closes it.
                if (null == mRecordFileOutputStream) {
                    mRecordFileOutputStream = new FileOutputStream(file);
                }
                mRecordFileOutputStream.write(buffer, 0, buffer.length);
                result = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                if (mRecordFileOutputStream != null) {
                    try {
                        mRecordFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mRecordFileOutputStream = null;
            }


        } while (false);

        return result;
    }


    /**
     * 功能描述：删除拍照文件
     */
    private void removePicFiles() {

        removeFile(mPicThumbnailFile);
        removeFile(mPicFile);
    }


    /**
     * 功能描述：删除录像文件
     */
    private void removeRecordFiles() {

        removeFile(mRecordThumbnailFile);
        removeFile(mRecordFile);
    }


    /**
     * 功能描述：停止录像
     */
    public boolean stopRecord() {
        CLog.d(TAG, "stopRecord");
        // Always returns true. Clearing the mark first stops processRecordData from appending; the
        // stream is closed and 33 is sent with the thumbnail path only while mIsOnPlay is true.
        if (!mRecordMark) {
            CLog.d(TAG, "stopRecord be recorded");
        } else {
            mRecordMark = false;
            boolean ret = checkIsOnPlay();
            if (!ret) {
                CLog.d(TAG, "stopRecord not playing");
            } else {

                stopWriteStreamData();

                sendMessage(33, mRecordThumbnailFile.getAbsolutePath());
                CLog.d(TAG, "stopRecord success");
            }
        }
        return true;
    }

    /**
     * 功能描述：停止录像写文件操作
     */
    private synchronized void stopWriteStreamData() {
        CLog.d(TAG, "stopWriteStreamData");
        if (null == mRecordFileOutputStream) {
            CLog.e(TAG, "stopWriteStreamData null == mRecordFileOutputStream");
        } else {
            try {
                // mRecordFile is nulled in every outcome, so writeStreamData refuses any packet
                // that arrives late.
                mRecordFileOutputStream.flush();
                mRecordFileOutputStream.close();
                mRecordFileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mRecordFileOutputStream != null) {
                    try {
                        mRecordFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //防止重复释放
                mRecordFileOutputStream = null;
                //结束后，将记录的视频文件路径引用释放
                mRecordFile = null;
            }

            CLog.d(TAG, "stopWriteStreamData complete");
        }

    }

    /**
     * 功能描述：处理录像数据
     */
    private void processRecordData(int dataType, byte[] dataBuffer, int dataLength) {
        //判断是否要停止码流输入
        if (!mIsProcessStop) {
            switch (dataType) {
                // 码流头
                case 1:
                    // Copies exactly dataLength bytes from the packet. A new header replaces the
                    // old one, so a recording always starts with the latest header.
                    mStreamHeadDataBuffer = ByteBuffer.allocate(dataLength);// 进行封装
                    for (int i = 0; i < mStreamHeadDataBuffer.capacity(); i++) {
                        mStreamHeadDataBuffer.put(dataBuffer[i]);
                    }
                    break;
                // 写码流
                case 2:
                    if (mRecordMark) {
                        writeStreamData(dataBuffer, dataLength);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 功能描述：写码流数据
     */
    private synchronized boolean writeStreamData(byte[] recordData, int length) {
        boolean result = false;

        do {
            // Needs mRecordFile, which stopWriteStreamData clears. On a write error the stream is
            // closed and nulled, and the next packet opens a new stream.
            if ((recordData == null) || (length <= 0) || (mRecordFile == null)) {
                break;
            }


            try {
                if (null == mRecordFileOutputStream) {
                    mRecordFileOutputStream = new FileOutputStream(mRecordFile);
                }
                mRecordFileOutputStream.write(recordData, 0, length);
                result = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                if (mRecordFileOutputStream != null) {
                    try {
                        mRecordFileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                mRecordFileOutputStream = null;
            }


        } while (false);

        return result;
    }


    /**
     * 功能描述：rtsp引擎码流回调
     */
    @Override
    public void onDataCallBack(int rtspClient, int dataType, byte[] dataBuffer, int dataLength, int timeStamp, int blocId, int reserved) {
        // Runs on the RTSP engine's callback for every packet. Both counters add byte lengths, and
        // each packet goes to the recorder before the player.
        mStreamDataBlock += dataLength;
        //流量统计
        mFlowLength += dataLength;
        // 处理录像数据
        processRecordData(dataType, dataBuffer, dataLength);
        // 处理实时预览数据
        processRealPlayData(dataType, dataBuffer, dataLength);
    }

    /**
     * 功能描述：实时播放数据处理
     */
    private void processRealPlayData(int dataType, byte[] dataBuffer, int dataLength) {
        do {
            boolean ret = false;
            switch (dataType) {
                // 码流头
                case 1:
                    // A header packet opens the player stream and starts play on the main surface.
                    // Either failure stores a P-prefixed code and sends 7.
                    ret = mPlayerHandle.openStream(mPlayerPort, dataBuffer, dataLength, 2097152);
                    if (!ret) {
                        CLog.d(TAG, "processRealPlayData openStream fail");
                        createErrorCodeDes("P" + mPlayerHandle.getLastError(mPlayerPort));
                        sendMessage(7);
                        break;
                    } else {
                        ret = mPlayerHandle.play(mPlayerPort, mMainSurfaceHolder);
                        if (!ret) {
                            CLog.d(TAG, "processRealPlayData play fail");
                            createErrorCodeDes("P" + mPlayerHandle.getLastError(mPlayerPort));
                            sendMessage(7);
                            break;
                        }
                        mIsOnPlay = true;
                        CLog.e(TAG, "processRealPlayData Play success!");
                    }
                    break;
                // 写码流
                case 2:
                    try {
                        do {
                            // Each failed inputData costs one attempt and a 50 ms sleep. If all
                            // ten attempts fail, the packet is dropped after about 500 ms; a
                            // negative length or a closed port skips the packet at once.
                            if (dataLength < 0 || mPlayerPort == -1) {
                                CLog.e(TAG, "processRealPlayData dataLength < 0 || mPlayerPort == -1");
                                return;
                            } else {
                                ret = mPlayerHandle.inputData(mPlayerPort, dataBuffer, dataLength);
                                if (ret) {
                                    break;
                                }
                                mStreamInputTimes--;
                                sleep(50);
                            }
                        } while (mStreamInputTimes > 0);
                    } catch (Exception ex) {
                        CLog.e(TAG, "processRealPlayData proreplay error:" + ex.getMessage());
                    }
                    // Restores the full retry budget for the next packet, whatever happened to
                    // this one.
                    mStreamInputTimes = INPUT_STREAM_TIME;
                    break;
                default:
                    break;
            }

        } while (false);
    }


    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：获取错误码,获取完后置空
     */
    public String getErrorCode() {
        // Each error string is returned once; a second call returns an empty string.
        String tempErrorString = mErrorCodeDes;
        mErrorCodeDes = "";
        return tempErrorString;
    }

    /**
     * 功能描述: 创建错误码对应的描述
     */
    private void createErrorCodeDes(String errorCode) {
        // Builds a fragment that begins with a comma, holding the localized description and a code
        // whose prefix shows its source: N for the VMS SDK, P for the player, R for the RTSP
        // engine.
        mErrorCodeDes = String.format(",%s(%s)",  mContext.getString(R.string.live_tip_error_description), errorCode);
    }

    public long getStreamDataBlockNum() {
        return mStreamDataBlock;
    }

    /**
     * 功能描述: 获取流量统计
     */
    public long getFlowLength() {
        return mFlowLength;
    }

    /**
     * 功能描述: 清除流量统计状态
     */
    public void clearFlowLength() {
        mFlowLength = 0;
    }

    /**
     * Called by the stop thread; mFlowLength is reset only through clearFlowLength.
     */
    public void cleanStreamDataBlockNum() {
        mStreamDataBlock = 0;
    }

    //处理解码回调发出的消息
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's Looper thread. Every case removes the decode callback, so
            // decode callbacks only serve to check the size of the first frame.
            switch (msg.what) {
                case LARGE_RESOLUTION: {
                    Log.e("RtspEngine", "LARGE_RESOLUTION:");
                    if (!mIsDecodeCallBack) {
                        // For a large frame, the first such message sets display buffering and
                        // counts the session. If another large session is already counted, this
                        // window is finished and the count restored: with one large window playing
                        // the count is 1, and a second raises it to 2, sends 27 and drops it back
                        // to 1.
                        mPlayerHandle.setDisplayBuf(mPlayerPort, 1);
                        mPlayerHandle.setDecodeCB(mPlayerPort, null);
                        mBigResolutionNum++;
                        if (mBigResolutionNum > 1) {
                            finishCurrentWindow();
                            mBigResolutionNum--;
                        }
                        mIsDecodeCallBack = true;
                    }
                    break;
                }
                case UN_SUPPORT: {
                    Log.e("RtspEngine", "UN_SUPPORT:");
                    // An unsupported size finishes this window at once, without touching the
                    // shared counter.
                    mPlayerHandle.setDecodeCB(mPlayerPort, null);
                    mIsDecodeCallBack = true;
                    finishCurrentWindow();
                    break;
                }

                case CANCEL_DECODE: {
                    mPlayerHandle.setDecodeCB(mPlayerPort, null);
                    mIsDecodeCallBack = true;
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void setCaptureOrVideoIndex(int index) {
        operateFrameIndex = index;
    }

    public void finishCurrentWindow() {
        // Sends 27 with the view index; MyHandler calls this when it rejects a resolution.
        sendMessage(27);
    }

    @Override
    public void onDisplay(int arg0, byte[] arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
        CLog.d(TAG, "onDisplay port:" + arg0);
        // Limits 21 to the first frame displayed after each startLive.
        if (isFirstDisplay == false) {
            sendMessage(21);
            isFirstDisplay = true;
        }
    }

    @Override
    public void onDecode(int port, byte[] arg1, int arg2, int width, int height, int arg5, int arg6, int arg7) {
        CLog.d(TAG, "onDecode port:" + port);
        // The cast makes the product a long. 921600 is 1280 × 720, so a 1920×1080 frame (2073600)
        // counts as large, while a 1280×720 frame falls through to CANCEL_DECODE.
        long tempInt = (long) width * height;

        if (tempInt >= 6000000 && tempInt <= 921600) {
            sendDecodeMessage(UN_SUPPORT);
        } else if (tempInt > 921600) {
            // This counter is static, so it is shared by every instance and every view. The
            // handler raises it once per session, when it acts on the first such message.
            sendDecodeMessage(LARGE_RESOLUTION);
        } else {
            sendDecodeMessage(CANCEL_DECODE);
        }
    }

    private void sendDecodeMessage(int message) {
        // Posting moves the callback changes out of the decode callback and onto the handler's
        // thread.
        if (null != mMessageHandler) {
            Message msg = Message.obtain();
            msg.what = message;
            mMessageHandler.sendMessage(msg);
        }
    }

    public static int getmBigResolutionNum() {
        return mBigResolutionNum;
    }

    public static void setmBigResolutionNum(int mBigResolutionNum) {
        // Writes the shared counter used by every instance, for example to reset the
        // large-resolution count.
        SingleLiveControl.mBigResolutionNum = mBigResolutionNum;
    }

    public void setStreamType(int streamtype) {
        mStreamType = streamtype;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public boolean isSurrportMAG() {
        // True only when url2 holds non-blank text; generateLiveUrl always leaves it empty, so on
        // that path this is false.
        return mRealPlayUrl != null && mRealPlayUrl.getUrl2() != null && !mRealPlayUrl.getUrl2().trim().equals("");
    }

    private int getStreamType(int type) {
        // 3 maps to 0, while 2 and every other value map to 1.
        int streamType = 1;
        if (type == 3) {
            streamType = 0;
        } else if (type == 2) {
            streamType = 1;
        }
        return streamType;
    }

    public boolean isShowTalkBackBtn() {
        // Follows the SDK's platform check; false when initialize has not fetched the SDK.
        return mVMSNetSDK != null && mVMSNetSDK.isPlatformNew();
    }
}
