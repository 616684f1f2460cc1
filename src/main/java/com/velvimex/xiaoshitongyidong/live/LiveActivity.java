/*
 * Runs the live camera preview screen, which plays up to four streams. Each stream has a
 * LiveControl that draws into up to three SurfaceViews: a swipeable single-window pager, a
 * portrait strip of small previews, and a 2x2 grid that isSmall switches to. Per-window state
 * lives in WindowInfo objects held by GlobalApplication, so it outlasts this activity, while
 * selectViewIndex names the window that every toolbar action targets. Player events come in
 * through onReceiveMessage, are re-posted to mMessageHandler and are dispatched by handleMessage:
 * a created surface sends message 24, which starts playback, and message 25 stops a window.
 * Orientation changes re-size every surface and cover through the adjust methods.
 */
package com.velvimex.xiaoshitongyidong.live;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveMarkImageView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PTZDialog;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.PresetPointDialog;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideRealplayMainActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideRealplayToolbarMoreFucActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideStopRealplayActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import android.graphics.Color;
import android.view.MotionEvent;
import java.util.HashMap;
import android.os.SystemClock;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.module.TalkCallInfo;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import java.io.Serializable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import com.velvimex.xiaoshitongyidong.live.module.CameraInfo;
import android.app.Dialog;
import android.view.KeyEvent;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import java.util.Calendar;
import android.graphics.BitmapFactory;
import com.velvimex.xiaoshitongyidong.base.util.ImageAPI;
import android.view.SurfaceHolder;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;
import android.os.AsyncTask;
import android.os.Looper;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.live.ui.CustomRect;
import com.velvimex.xiaoshitongyidong.live.ui.CustomSurfaceView;
import com.velvimex.xiaoshitongyidong.live.module.MsgType;

/**
 * 实时预览Activity
 */
/**
 * 视频播放界面，可播放多个视频流
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener,
        View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,
        new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    /**
     * Lives on handlerTH's looper. changeLive sends it a surface index, and it posts the show and
     * hide of the matching pager and grid surface pair back onto those views.
     */
    private HandleVisible handleVisible;
    /**
     * Background thread started in setuplocalSet whose looper backs handleVisible; onDestroy quits
     * it.
     */
    private HandlerThread handlerTH;
    /**
     * Obtained in cancelLockScreen, which disables the keyguard while the preview is open;
     * onDestroy re-enables it through this same lock.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;
    /**
     * Message code that doubleClick posts to LiveHander; its handler calls changeLive to flip
     * between single-window and grid mode.
     */
    private static final int CHANGE_LIVE_FRAME = -999999;
    /**
     * Built in onCreate over a SimpleGesture for this activity and handed to layTouchListener,
     * whose constructor stores it into mGestureDetector.
     */
    private GestureDetector layGestureDector;
    /**
     * Attached to each grid window by setSingleLayParamForLayView. It selects the window on touch,
     * lets a long press drag the window off the top to remove it, and detects taps on the window's
     * add button.
     */
    private layTouchListener layListener;
    /**
     * Grid container holding the four window layouts firstLay to fourthLay; the surfaces found
     * inside it take positions 8 and up in mPlayerViews.
     */
    private RelativeLayout layView;
    private View totalView;
    private View liveLay;
    /**
     * Portrait stream-quality panel; setQualityUI colours its options and displayMAGHandler shows
     * or hides its normal-quality option.
     */
    private View mPortriatStreamSwitchBar;

    /**
     * Static, so the main smart guide is launched at most once per process even when this activity
     * is created again.
     */
    private static boolean isShowned = false;

    private final String TAG = getClass().getSimpleName();

    /**
     * Holds the same text as the Bundle key that the sendMessage overloads write and handleMessage
     * reads, although those methods spell the literal out.
     */
    private final String LIVE_PLAYER_INDEX = "PlayerIndex";

    /** 初始化实时播放数据 */
    private final int INIT_LIVE = 0;

    /** 退出实时播放提示消息 */
    private final int QUIT_LIVE = 1;

    /**
     * Window (0 to 3) that toolbar actions act on; it changes through onViewChange, the grid touch
     * listener's getCurrentIndex and the refresh handler.
     */
    private int selectViewIndex = 0;
    /**
     * Captured once by getScreenParam during creation. Layout code uses these as portrait values
     * and swaps them for landscape, for example new LayoutParams(mScreenHeight, mScreenWidth).
     */
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private VMSNetSDK mVMSNetSDK;
    private LiveHander mLiveHandle;
    private PTZHandler mPTZHandler;
    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable; messages that arrive after it has been collected are dropped.
     */
    static class LiveHander extends Handler {
        WeakReference<LiveActivity> mActivity;

        /**
         * A null activity leaves mActivity null, and then every message is ignored.
         */
        public LiveHander(LiveActivity liveActivity) {
            if (liveActivity != null)
                mActivity = new WeakReference<LiveActivity>(liveActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                LiveActivity liveActivity = mActivity.get();
                if (liveActivity != null) {
                    // Only CHANGE_LIVE_FRAME is acted on. changeLive runs on the looper this
                    // handler was created on, which is the UI thread because init builds it from
                    // onCreate.
                    switch (msg.what) {
                        case CHANGE_LIVE_FRAME://更改直播窗口
                            liveActivity.changeLive();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        }
    }
    /**
     * Set by onRemove while a grid window is dragged past the removal line. onLongPressEnd stops
     * that window when the flag is still true, and the cover animation's end clears it.
     */
    private boolean mRemoveMark = false;
    /** 是否云台控制解锁标识 */
    private boolean mPTZMark = false;
    /** 是否3D变焦 */
    private boolean m3DZoom = false;
    /**
     * Window whose audio is on, or -1. audioBtnClick stops this window before starting the
     * selected one, so that path leaves at most one window with sound.
     */
    private int mScreenIndexOnAudio = -1;
    /**
     * When true the portrait control bar counts as hidden. The fade-in end of an animation on any
     * view other than ControlBar sets it; result code 18 and the fade-in end on ControlBar clear
     * it.
     */
    private boolean mIsMainMenuOn = false;
    /**
     * Blocks menuBtnClick while the slide-out and slide-in animations run; the fade-in end resets
     * it.
     */
    private boolean mIsAnimationEnd = false;

    /** 横竖屏切换 */
    private boolean mIsLandscape = false;
    /** 是否显示退出视频提示框 */
    private boolean mIsShowQuitLiveDialog = false;
    /** 屏幕是否横竖屏切换-标志 */
    private boolean mScreenOrientation = false;
    /**
     * True between onPause and onResume, so showMessagePrompt stays silent while the screen is not
     * in front.
     */
    private boolean mIsToastExit = false;
    /**
     * Set by onPause when it suspended a window's audio with stopAudio2; onStop then stops audio
     * on every window instead of skipping unStopIndex.
     */
    private boolean IsPause = false;
    /**
     * Window whose audio onPause suspended; onResume restarts it and then resets this field to -1.
     */
    private int unStopIndex = -1;
    /**
     * One recording flag per window 0 to 3; startRecord sets it, and stopRecord or stopRecordUI
     * clears it.
     */
    private List<Boolean> mRecordMarks = null;
    private boolean mAutoMarks = false;
    private boolean mFocalMarks = false;
    private boolean mFocuseMarks = false;
    private boolean mCaptureMarks = false;
    private boolean mPresetPointMarks = false;

    /**
     * Per-window flag that controlBarOnViewChange inverts on each call in landscape to toggle the
     * full-screen control bar.
     */
    private List<Boolean> mFullscreenControlBarMarks = null;
    /**
     * Per-window flag telling whether the camera accepts PTZ; savePTZState fills it and
     * ptzBtnClick and Landscape_PTZBtnClick check it before entering PTZ mode.
     */
    private List<Boolean> mCurrentPTZControlMarks = null;
    /**
     * Per-window counters that pace CheckStreamState's no-stream check; handlePlayerStartFinish
     * zeroes a window's counter.
     */
    private List<Integer> mLiveViewTimes = null;
    /**
     * The swipeable single-window pager; child i holds window i's frame and cover, and its
     * surfaces fill positions 0 to 3 of mPlayerViews.
     */
    private LiveView mLiveView = null;
    /** 小布局： */
    private LinearLayout mSmallLiveView = null;
    private RelativeLayout mLiveRemoveBar = null;
    private Animation mAlphaInAnimation = null, mAlphaInAnimation2 = null;
    private GestureDetector mGestureDetector = null;
    private MultiTouch mMultiTouch = null;
    private View mPtzPortraitLayout = null;
    /** 控制栏 */
    private RelativeLayout mControlBar = null;
    private MScrollView scrollViewLay = null; // 滚动栏根布局
    private ImageView control_left_img = null;
    private ImageView control_right_img = null;
    private SwitchButton swt_favorite = null;
    private SwitchButton swt_fullscreen_favorite = null;
    private ImageView leftImageView = null;
    private ImageView rightImageView = null;
    private TextView mLiveTitleTxt = null;
    private SwitchButton mRecordBtn = null, mAudioBtn = null, mPTZBtn = null, mSwitchStreamBtn = null;
    private SwitchButton mExitBtnButton = null;
    private RelativeLayout mLiveTileBar = null;
    private LinearLayout mFullScreenControlBar = null;
    private RelativeLayout mFullScreenMarkBar = null;
    private SwitchButton mFullScreenRecordBtn = null, mFullScreenPTZBtn = null, mFullScreenAudioBtn = null;
    private ViewGroup mPtzSmallLiveViewCover = null;
    private ViewGroup mSmallLiveViewParentLayout = null;
    /**
     * Handler whose Callback is this activity. Every player, talk and internal message goes
     * through it into handleMessage(Message) on the UI thread.
     */
    private Handler mMessageHandler = null;
    private Toast mMessagePrompt = null;
    /**
     * Drives CheckStreamState, started with a 10000 ms argument in initLiveStreamTimer and stopped
     * in onDestroy.
     */
    private Timer mCheckStreamTimer = null;

    private Animation mFadeOutAnimation = null;
    private Animation mFadeInAnimation = null;
    /** SurfaceView界面 */
    private List<SurfaceView> mPlayerViews = null;
    /**
     * Progress spinners in the same group order as mPlayerViews: 0 to 3 pager, 4 to 7 strip, 8 to
     * 11 grid, so index, index+4 and index+8 are one window's three spinners.
     */
    private List<ProgressBar> mProcessbars = null;

    /**
     * Inner backgrounds of the strip previews; onViewChange and changeLive paint the selected one
     * blue and the rest grey.
     */
    private List<View> mPlayerViewBgs = null;
    /**
     * Outer containers of the strip previews; only the selected one carries the
     * liveview_smallview_sel drawable.
     */
    private List<View> mPlayerViewParentBgs = null;
    /** 覆盖在SurfaceView界面上的小控制栏 */
    private List<View> mSmallPlayerViewCovers = null;
    private List<View> mRecordStateBars = null;
    private List<TextView> mCameraNameBars = null;
    private List<View> mFullScreenRecordStateBars = null;
    /**
     * Recording-time bars: positions 0 to 3 come from the pager frames and 4 to 7 from the grid
     * frames, so index+4 addresses the grid copy of a window.
     */
    private List<View> mRecorderStateLayList = null;
    /**
     * Four page markers; screenMarkOnViewChange leaves only the selected one marked.
     */
    private List<LiveMarkImageView> mFullScreenViewChangeMarks = null;
    private List<View> mFullScreenCameraNameTxts = null;

    /**
     * One LiveControl per grid surface, built in initLivePlayers; its position equals the window
     * index 0 to 3.
     */
    private List<LiveControl> mRealPlayList = null;
    /**
     * Per-window flag that initWindowInfos sets once a camera is loaded and that stop paths clear.
     * addCameraBtnClick acts only on a window whose flag is false.
     */
    private SparseBooleanArray mIsRemoveViewMark = null;
    /**
     * Per-window auto-scan state shown by the two auto toggle buttons.
     */
    private SparseBooleanArray mIsAutoMarkList = null;
    /**
     * One Timer per window that drives RecordTime once a second while the window records.
     */
    private List<Timer> mRecordTimers = null;
    private List<CameraListItemData> mCameraInfoList = null;
    /**
     * Cover layouts with add and refresh buttons: 0 to 3 on the pager and 4 to 7 on the grid; the
     * adjust cover methods resize them by those ranges.
     */
    private List<RelativeLayout> mLiveViewCoverLayouts = null;
    /**
     * Refresh icons tagged 0 to 7 in creation order; handleClickRefreshEvent reduces the tag
     * modulo 4 to get a window.
     */
    private List<ImageView> refreshImages = null;

    /** 小布局手势layout */
    private List<RelativeLayout> mGestureLayList = null;
    /**
     * Pager cover params saved at setup so that adjustPortraintViewCover can restore them after
     * landscape.
     */
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams = null;

    /**
     * The PTZ arrow animation playing now; processPTZAnimation stops it before starting another
     * and quitPTZControl stops it when control ends.
     */
    private AnimationDrawable mCurrentAnimationDrawable = null;
    /**
     * Arrow image shown now; it is hidden before a different direction's arrow is shown.
     */
    private ImageView mCurrentImageView = null;
    /**
     * One map per pager window, built by fillGestureImages, from each direction to its arrow's
     * AnimationDrawable; mPTZViewsList holds the matching ImageViews in the same order.
     */
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList = null;
    private List<Map<Gesture, ImageView>> mPTZViewsList = null;
    private ImageView mLiveRemoveMarkImg = null;
    /** 获取剩余内存 */
    private ActivityManager mActivityManager = null;
    /**
     * Available memory sampled in livePlay and handed to LiveControl.startLive.
     */
    private long mCurrentMemmory = 0;
    private Timer mCheckMemoryTimer;

    /**
     * Returns ActivityManager.MemoryInfo.availMem in bytes. mActivityManager is assigned late in
     * onCreate, so this must not run before that point.
     */
    public long getSystemAvaialbeMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        long tempSize = memoryInfo.availMem;
        return tempSize;
    }

    /**
     * True while the 2x2 grid is shown and false for the single-window pager. changeLive flips it,
     * onStop saves it to the application and onStart reads it back.
     */
    boolean isSmall = false;

    /**
     * The order here matters. requestWindowFeature must come before setContentView, screen size is
     * captured before setupView computes layouts from it, setupView fills mPlayerViews before
     * initLivePlayers pairs surfaces with players, and showButtonWithCapability reads window infos
     * that initLivePlayers prepared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live);
        layGestureDector = new GestureDetector(new SimpleGesture(this));
        layListener = new layTouchListener(layGestureDector);
        init();
        setuplocalSet();
        setupView();
        initLivePlayers();
        initLiveStreamTimer();
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        showButtonWithCapability();
        showMainSmartGuide();
    }

    /**
     * Starts the main guide only when it has not run in this process and SmartGuideControl reports
     * it unseen; it passes whatever capability codes showButtonWithCapability collected.
     */
    private void showMainSmartGuide() {
        if (isShowned == false) {
            SmartGuideControl smartGuideControl = new SmartGuideControl(this);
            boolean isGuided = smartGuideControl.isRealPlayMainGuided();
            if (isGuided == false) {
                Intent intent = new Intent(this, SmartGuideRealplayMainActivity.class);
                intent.putIntegerArrayListExtra("usercapability", (ArrayList<Integer>) muserCapability);
                startActivity(intent);
                isShowned = true;
            }
        }
    }

    /**
     * Returns true when it launched the stop guide, and onClick then skips closing the window for
     * that tap; once the guide counts as seen, it returns false.
     */
    private boolean showStopSmartGuide() {
        SmartGuideControl smartGuideControl = new SmartGuideControl(this);
        boolean isGuided = smartGuideControl.isStopRealPlayGuided();
        if (isGuided == false) {
            Intent intent = new Intent(this, SmartGuideStopRealplayActivity.class);
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the toolbar scroll reaches its end in displayDirectionImageView;
     * SmartGuideControl is asked again on every call.
     */
    private void showToolbarMoreFucSmartGuide() {
        SmartGuideControl smartGuideControl = new SmartGuideControl(this);
        boolean isGuided = smartGuideControl.isRealPlayToolBarMoreFucGuided();
        if (isGuided == false) {
            Intent intent = new Intent(this, SmartGuideRealplayToolbarMoreFucActivity.class);
            intent.putIntegerArrayListExtra("usercapability", (ArrayList<Integer>) muserCapability);
            startActivity(intent);
        }
    }

    /**
     * Copies shared state out of GlobalApplication. One DisplayPreViewImage per window is built up
     * front so the same Runnable object can be removed and re-posted when thumbnails follow each
     * other quickly.
     */
    private void init() {
        mApplicationData = (GlobalApplication) getApplication();
        if (mApplicationData != null) {
            mServiceInfo = mApplicationData.getServiceInfo();
            mUserInformation = mApplicationData.getUserInformation();
            mLocalInformation = mApplicationData.getLocalInformation();
        }
        displayThumbnails = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            displayThumbnails.add(new DisplayPreViewImage(i));
        }
        mLiveHandle = new LiveHander(this);
        mPTZHandler = new PTZHandler(this);
    }

    private View layPop;
    private PopupWindow popRemove;
    private View LiveRemoveBar;
    private ImageView LiveRemoveMarkImg;
    /**
     * Top margin of the grid's first row, set by setMarginTop; IsCanMove adds it to the title
     * heights to bound the draggable band.
     */
    private int MarginTop;

    /**
     * Inflates a view on every call but builds the PopupWindow only the first time, so
     * LiveRemoveBar and LiveRemoveMarkImg keep the views of that first inflation. Every call
     * resizes the popup to the title-bar height and to the screen width, using mScreenHeight in
     * landscape.
     */
    private void InitPopupRemove() {
        layPop = getLayoutInflater().inflate(R.layout.view_remove, null);
        if (null == popRemove) {
            popRemove = new PopupWindow(layPop);
            LiveRemoveBar = layPop.findViewById(R.id.view_remove_RemoveBar);
            LiveRemoveMarkImg = (ImageView) layPop.findViewById(R.id.view_remove_removeLiveMark);
        }
        if (isLandscape()) {
            popRemove.setWidth(mScreenHeight);
            popRemove.setHeight(getResources().getDimensionPixelOffset(R.dimen.live_title_height));
        } else {
            popRemove.setWidth(mScreenWidth);
            popRemove.setHeight(getResources().getDimensionPixelOffset(R.dimen.live_title_height));
        }
    }

    /**
     * Positions the two toolbar arrow backgrounds. The usable width is the screen width minus two
     * bar margins; the left image gets 2/5 of it as a margin and the right image 1/6. Example: 720
     * px with 20 px margins leaves 680, giving 272 and 113 px.
     */
    private void reComputeImageViewMargin() {
        float screenwidth = getWindowManager().getDefaultDisplay().getWidth();
        final float PxMinusOfControlLeftImg = screenwidth - getResources().getDimension(R.dimen.live_ctrolBar_megin) * 2;
        double tempDouble = PxMinusOfControlLeftImg / 5f * 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) control_left_img.getLayoutParams();
        lp.setMargins((int) tempDouble, 0, 0, 0);
        tempDouble = (double) (PxMinusOfControlLeftImg / 6f * 1);
        lp = (LinearLayout.LayoutParams) control_right_img.getLayoutParams();
        lp.setMargins((int) tempDouble, 0, 0, 0);

    }

    /**
     * mMessageHandler must exist before initLivePlayers hands it to TalkControl. The HandlerThread
     * is started before its looper is taken, since getLooper only returns a looper for a started
     * thread.
     */
    private void setuplocalSet() {
        getScreenParam();
        cancelLockScreen();
        openOrientationSensor();
        createMessageHandler();
        createMessagePrompt();
        handlerTH = new HandlerThread("handlerThread");
        handlerTH.start();
        handleVisible = new HandleVisible(handlerTH.getLooper());
    }

    /**
     * Stores pixel size in whatever orientation the activity had at creation.
     */
    private void getScreenParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * Disables the keyguard with a lock tagged with the class name; onDestroy re-enables it.
     */
    private void cancelLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock(TAG);
        mKeyguardLock.disableKeyguard();
    }

    /**
     * Lets the sensor pick orientation; onConfigurationChanged rebuilds the portrait or landscape
     * layout.
     */
    private void openOrientationSensor() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Passing this as the Callback routes every message to handleMessage(Message), on the thread
     * that built the handler.
     */
    private void createMessageHandler() {
        mMessageHandler = new Handler(this);
    }

    /**
     * A single Toast is kept; showMessagePrompt replaces its text and shows it again, and
     * dissMessagePrompt cancels it.
     */
    @SuppressLint("ShowToast")
    private void createMessagePrompt() {
        if (null == mMessagePrompt) {
            mMessagePrompt = Toast.makeText(this, "", 2000);
            mMessagePrompt.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    private AlertDialog alertDg;
    private ProgressDialog progressdialog;
    private List<CustomerView> customerViewList;
    private List<View> liveItemFrameList;
    private SoftReference<Bitmap> mCaptrueThumbnailBg;
    private View fullscreen_Control_behind;
    private View fullscreen_Control_front;
    private View fullscreen_switchStreamTypebehind;
    private SwitchButton fullscreen_swt3DZoom;
    private SwitchButton fullscreen_swtAuto;
    private SwitchButton fullscreen_swtCapture;
    private SwitchButton fullscreen_swtFocalLength;
    private SwitchButton fullscreen_swtFocuse;
    private SwitchButton fullscreen_swtPresePoint;
    private SwitchButton swt3DZoom;
    private SwitchButton swtAuto;
    private SwitchButton swtCapture;
    private SwitchButton swtFocalLength;
    private SwitchButton swtFocuse;
    private SwitchButton swtPresePoint;

    private SwitchButton mTalkBtn = null;
    private SwitchButton mFullscreenTalkBtn = null;
    int ControlStatus = 0;
    private PTZDialog ptzDialog = null;
    private PresetPointDialog presetDialog = null;
    boolean IsToAddCamera = false;
    boolean isDisplaySwitchStream = false;
    private List<ImageView> mPreviewImageList = null;
    private List<ImageView> mPreviewImageWaterList = null;
    /**
     * Timer that showFullScreenTask stops once it fires.
     */
    private Timer Timer_ShowFullScreenControl = new Timer();
    /**
     * False during the short pauses in onResume and onDoubleTap; onDoubleTap ignores a tap that
     * arrives while it is false.
     */
    private boolean isCanChange = true;
    /**
     * False while changeLive rebuilds the layout; handleClickCloseEvent returns without acting
     * during that time.
     */
    private boolean IsCanDelete = true;
    /**
     * Read from the gis_detail intent extras and handed back in the add-camera result bundle.
     */
    private boolean mIsFromGisDetail = false;
    /**
     * Stream traffic gathered from the players by setCurrentFlow before being added to the stored
     * totals; reset to 0 after each fold.
     */
    private long mFlow = 0;

    private GlobalApplication mApplicationData = null;
    private ServiceInfo mServiceInfo = null;
    private LocalInformation mLocalInformation = null;
    private UserInformation mUserInformation = null;
    private List<ImageView> m3DImageViewTipList = null;
    private TalkControl mTalkControl = null;
    private int mScreenIndexOnTalk = -1;
    private SwitchButton mTakePictureBtn = null;
    private SwitchButton mFullscreenTakePictureBtn = null;
    /**
     * Capability codes whose buttons showButtonWithCapability made visible; passed to the smart
     * guides as an extra.
     */
    private List<Integer> muserCapability = new ArrayList<>();

    private List<DisplayPreViewImage> displayThumbnails;
    /**
     * Hides the landscape control bar 10 ms after firing unless PTZ mode is on, and inverts the
     * selected window's bar flag. Both steps are posted to the bar because a TimerTask runs on the
     * timer's thread.
     */
    TimerTask showFullScreenTask = new TimerTask() {

        @Override
        public void run() {
            Log.e("onTime", "TimerTask do it");
            if (Timer_ShowFullScreenControl != null)
                Timer_ShowFullScreenControl.stopTime();
            if (null != mFullScreenControlBar && !mPTZMark) {
                mFullScreenControlBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFullScreenControlBar.setVisibility(View.INVISIBLE);
                        mFullscreenControlBarMarks.set(selectViewIndex, !mFullscreenControlBarMarks.get(selectViewIndex));
                    }
                }, 10);
            }
        }
    };


    /**
     * Silent while mIsToastExit is set, that is between onPause and onResume, or once
     * destoryComponment has dropped the Toast.
     */
    private void showMessagePrompt(String promptString)
    {
        if (!mIsToastExit && null != mMessagePrompt)
        {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * Appends the player's error code to the text. Example: prompt "failed" with a player error
     * code of 7 shows "failed7". An index outside mRealPlayList shows nothing.
     */
    private void showMessagePrompt(String promptString, int index)
    {
        if (index < 0 || index >= mRealPlayList.size())
        {
            return;
        }
        LiveControl tempRealPlay = mRealPlayList.get(index);
        if (null != tempRealPlay)
        {
            String s = promptString + tempRealPlay.getErrorCode();
            if (!mIsToastExit && null != mMessagePrompt)
            {
                mMessagePrompt.setText(s);
                mMessagePrompt.show();
            }
        }
    }

    /**
     * Cancels the shared Toast so a prompt does not linger after onPause.
     */
    private void dissMessagePrompt()
    {
        if (null != mMessagePrompt)
        {
            mMessagePrompt.cancel();
        }
    }

    /**
     * Looks up the toolbar views, builds the surface and overlay lists, then sets up PTZ gesture
     * detection.
     */
    private void setupView()
    {
        setupControlView();
        setupScreenView();
        setupPTZView();
    }

    /**
     * Looks up both the portrait and the full-screen copy of each button; most actions switch the
     * two copies together. It seeds per-window lists for four windows: recording off, control-bar
     * flag on, PTZ capability off, with the first page mark selected.
     */
    private void setupControlView()
    {
        totalView = findViewById(R.id.topView);
        liveLay = findViewById(R.id.LiveView);
        layView = (RelativeLayout) findViewById(R.id.layView);

        mLiveRemoveBar = (RelativeLayout) findViewById(R.id.RemoveBar);
        mLiveRemoveMarkImg = (ImageView)findViewById(R.id.removeLiveMark);
        mLiveTileBar = (RelativeLayout) findViewById(R.id.TitleBar);
        mControlBar = (RelativeLayout) findViewById(R.id.ControlBar);
        scrollViewLay = (MScrollView) findViewById(R.id.sv);
        scrollViewLay.setDisplayBack(this);
        swt_favorite = (SwitchButton) findViewById(R.id.favoriteBtn);
        swt_fullscreen_favorite = (SwitchButton) findViewById(R.id.fullscreenFavoriteBtn);
        leftImageView = (ImageView) findViewById(R.id.control_left_img);
        rightImageView = (ImageView) findViewById(R.id.control_right_img);
        control_left_img = (ImageView) findViewById(R.id.control_bg_left);
        control_right_img = (ImageView) findViewById(R.id.control_bg_right);
        reComputeImageViewMargin();

        mFullScreenControlBar = (LinearLayout) findViewById(R.id.fullscreenControlBar);
        mFullScreenMarkBar = (RelativeLayout) findViewById(R.id.screenMarkBar);

        mLiveTitleTxt = (TextView) findViewById(R.id.liveTitleTxt);
        mPTZBtn = (SwitchButton) findViewById(R.id.ptzBtn);
        mSwitchStreamBtn = (SwitchButton) findViewById(R.id.switchTypeBtn);
        mRecordBtn = (SwitchButton) findViewById(R.id.recordBtn);
        mAudioBtn = (SwitchButton) findViewById(R.id.audioBtn);
        mExitBtnButton = (SwitchButton) findViewById(R.id.ExitBtn);
        mTalkBtn = (SwitchButton) findViewById(R.id.talk_Btn);
        mFullScreenPTZBtn = (SwitchButton) findViewById(R.id.fullscreenPTZBtn);
        mFullScreenRecordBtn = (SwitchButton) findViewById(R.id.fullscreenRecordBtn);
        mFullScreenAudioBtn = (SwitchButton) findViewById(R.id.fullscreenAudioBtn);
        mFullscreenTalkBtn = (SwitchButton) findViewById(R.id.fullscreen_talk_Btn);
        mTakePictureBtn = (SwitchButton) findViewById(R.id.takePictureBtn);
        mFullscreenTakePictureBtn = (SwitchButton) findViewById(R.id.fullscreenTakePictureBtn);
        mPortriatStreamSwitchBar = findViewById(R.id.live_switchtype_portriat);

        mPtzPortraitLayout = findViewById(R.id.ptz_control_portriat);
        fullscreen_Control_front = findViewById(R.id.fullscreen_front);
        fullscreen_Control_behind = findViewById(R.id.fullscreen_behind);
        fullscreen_switchStreamTypebehind = findViewById(R.id.fullscreen_switchStreamTypebehind);
        swtAuto = (SwitchButton) findViewById(R.id.live_control_portrait_auto);
        fullscreen_swtAuto = (SwitchButton) findViewById(R.id.full_control_auto);
        swtFocalLength = (SwitchButton) findViewById(R.id.live_control_portrait_focal);
        fullscreen_swtFocalLength = (SwitchButton) findViewById(R.id.full_control_focal);
        swtFocuse = (SwitchButton) findViewById(R.id.live_control_portrait_focus);
        fullscreen_swtFocuse = (SwitchButton) findViewById(R.id.full_control_focus);
        swtCapture = (SwitchButton) findViewById(R.id.live_control_portrait_aperture);
        fullscreen_swtCapture = (SwitchButton) findViewById(R.id.full_control_capture);
        swtPresePoint = (SwitchButton) findViewById(R.id.live_control_portrait_preset_point);
        fullscreen_swtPresePoint = (SwitchButton) findViewById(R.id.full_control_preset_point);
        swt3DZoom = (SwitchButton) mPtzPortraitLayout.findViewById(R.id.live_control_portrait_zoom3D);
        fullscreen_swt3DZoom = (SwitchButton) fullscreen_Control_behind.findViewById(R.id.full_control_zoom3D);
        mRecordMarks = new ArrayList<Boolean>();
        mRecordMarks.add(0, false);
        mRecordMarks.add(1, false);
        mRecordMarks.add(2, false);
        mRecordMarks.add(3, false);
        mFullScreenViewChangeMarks = new ArrayList<LiveMarkImageView>();
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.firstScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.secondScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.thirdScreenMark));
        mFullScreenViewChangeMarks.add((LiveMarkImageView) findViewById(R.id.fourthScreenMark));
        mFullScreenViewChangeMarks.get(0).setSelectState(true);
        mFullscreenControlBarMarks = new ArrayList<Boolean>();
        mFullscreenControlBarMarks.add(0, true);
        mFullscreenControlBarMarks.add(1, true);
        mFullscreenControlBarMarks.add(2, true);
        mFullscreenControlBarMarks.add(3, true);

        mCurrentPTZControlMarks = new ArrayList<Boolean>();
        mCurrentPTZControlMarks.add(0, false);
        mCurrentPTZControlMarks.add(1, false);
        mCurrentPTZControlMarks.add(2, false);
        mCurrentPTZControlMarks.add(3, false);
    }

    /**
     * Walks three view trees and appends to the shared lists in a fixed order: pager pages, then
     * strip previews, then grid windows. Positions 0 to 3, 4 to 7 and 8 to 11 of mPlayerViews
     * therefore belong to those groups. Code throughout reads a window's copies at index, index+4
     * and index+8, so the layouts must keep the same structure and four children each.
     */
    private void setupScreenView()
    {
        mGestureLayList = new ArrayList<RelativeLayout>();
        mRecorderStateLayList = new ArrayList<View>();
        mRecordStateBars = new ArrayList<View>();
        mCameraNameBars = new ArrayList<TextView>();
        mPlayerViews = new ArrayList<SurfaceView>();
        mProcessbars = new ArrayList<ProgressBar>();
        mPlayerViewBgs = new ArrayList<View>();
        mPlayerViewParentBgs = new ArrayList<View>();
        mSmallPlayerViewCovers = new ArrayList<View>();
        mFullScreenRecordStateBars = new ArrayList<View>();
        mFullScreenCameraNameTxts = new ArrayList<View>();
        mLiveViewCoverLayouts = new ArrayList<RelativeLayout>();
        mLiveViewCoverLayoutParams = new ArrayList<RelativeLayout.LayoutParams>();
        liveItemFrameList = new ArrayList<View>();
        customerViewList = new ArrayList<CustomerView>();
        mPreviewImageList = new ArrayList<ImageView>();
        m3DImageViewTipList = new ArrayList<ImageView>();
        mPreviewImageWaterList = new ArrayList<ImageView>();
        refreshImages = new ArrayList<ImageView>();

        mLiveView = (LiveView) findViewById(R.id.LiveView);
        mLiveView.setOnViewChangeListener(this);// 视图切换监听
        mLiveView.setLongClickListener(this);// 长按监听
        mLiveView.setLiveCoverButtonClickListner(this);// 直播遮罩按钮点击监听
        mLiveView.setOnDoubleClickListener(this);// 双击屏事件
        mLiveView.setGestureDetector(new GestureDetector(new SimpleGesture(this)), MultiTouch.getInstance());// 手势与多点触控
        mSmallLiveView = (LinearLayout) findViewById(R.id.SmallViews);
        mPtzSmallLiveViewCover = (ViewGroup) findViewById(R.id.ptzSmallViewCover);
        mSmallLiveViewParentLayout = (ViewGroup) findViewById(R.id.SmallViewsParentLayout);
        // Each pager page holds an item frame (surface layout, 3D layer, name label) and a cover
        // (add and refresh buttons); page i is window i.
        for (int i = 0; i < mLiveView.getChildCount(); i++)
        {
            ViewGroup tv = (ViewGroup) mLiveView.getChildAt(i);
            for (int j = 0; j < tv.getChildCount(); j++)
            {
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);
                if (tempView.getId() == R.id.live_view_item_frame)
                {
                    CustomerView customerView = (CustomerView) tempView.findViewById(R.id.view_3D_lay);
                    customerView.setOnZoom3DListener(this);
                    customerViewList.add(customerView);
                    for (int k = 0; k < tempView.getChildCount(); k++)
                    {
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout)
                        {
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            mGestureLayList.add((RelativeLayout) tempView.findViewById(R.id.gesture_lay));
                            // getSurfaceView registers the page's surface, spinner, recording bar,
                            // previews, gesture layer and full-screen labels.
                            getSurfaceView((ViewGroup) tempView.getChildAt(k), i);
                        }
                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt)
                        {
                            // The frame's label goes in first and the cover's label second, giving
                            // each window two entries; viewCameraNameUpdate relies on that by
                            // reading index*2.
                            mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.getChildAt(k));
                        }
                    }
                }
                else if (tempView.getId() == R.id.live_cove_layout)
                {
                    // Inserted at the page index, so cover positions 0 to 3 match the windows.
                    mLiveViewCoverLayouts.add(i, (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) tempView.findViewById(R.id.liveview_refresh_imageview);
                    // The tag is the icon's position across pages and grid (0 to 7); the refresh
                    // handler takes it modulo 4.
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));
                    setLiveViewCoverLayoutParams(tempView, i);
                }
            }
        }
        // Each strip child wraps a background container holding one surface, spinner and cover.
        // The first child starts highlighted and the others grey, matching selectViewIndex 0.
        for (int i = 0; i < mSmallLiveView.getChildCount(); i++)
        {
            ViewGroup vpParent = (ViewGroup) mSmallLiveView.getChildAt(i);
            ViewGroup tv = (ViewGroup) vpParent.getChildAt(0);
            mPlayerViewBgs.add(i, tv);
            mPlayerViewParentBgs.add(vpParent);
            if (i != 0)
            {
                vpParent.setBackgroundDrawable(null);
                tv.setBackgroundColor(Color.rgb(123, 130, 136));
            } else
            {
                vpParent.setBackgroundResource(R.drawable.liveview_smallview_sel);
                tv.setBackgroundColor(Color.rgb(128, 187, 255));
            }

            for (int j = 0; j < tv.getChildCount(); j++)
            {
                View tempView = tv.getChildAt(j);
                if (tempView.getId() == R.id.surfaceView)
                {
                    ((PlayerSurfaceView) tempView).setIndex(mPlayerViews.size());
                    // The index is assigned before the add, so each surface's index equals its
                    // position in mPlayerViews, which the surface callbacks depend on.
                    mPlayerViews.add(mPlayerViews.size(), (PlayerSurfaceView) tempView);
                }
                if (tempView.getId() == R.id.progressBar)
                {
                    mProcessbars.add(mProcessbars.size(), (ProgressBar) tempView);
                }
                if (tempView.getId() == R.id.smallViewCover)
                {
                    mSmallPlayerViewCovers.add(mSmallPlayerViewCovers.size(), tempView);
                }
            }
        }
        // Grid window backgrounds are cleared so that the selected or normal drawable from
        // setBackGroundByIndex is what shows. Here the surface layout sits one level deeper inside
        // the item frame than on the pager.
        for (int i = 0; i < layView.getChildCount(); i++)
        {
            ViewGroup tv = (ViewGroup) layView.getChildAt(i);
            tv.setBackgroundDrawable(null);
            tv.setBackgroundColor(0x00000000);
            for (int j = 0; j < tv.getChildCount(); j++)
            {
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);
                if (tempView.getId() == R.id.live_view_item_frame)
                {
                    tempView = (ViewGroup) tempView.getChildAt(0);
                    for (int k = 0; k < tempView.getChildCount(); k++)
                    {
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout)
                        {
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            getSurfaceView2((ViewGroup) tempView.getChildAt(k), i);
                        }
                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt)
                        {
                            mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.getChildAt(k));
                        }
                    }
                }
                else if (tempView.getId() == R.id.live_cove_layout)
                {
                    mLiveViewCoverLayouts.add(mLiveViewCoverLayouts.size(), (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) tempView.findViewById(R.id.liveview_refresh_imageview);
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));
                    setLiveViewCoverLayoutParams2(tempView, i);
                }
            }
        }
        {
			// Every surface reports create, change and destroy to this activity, which binds it to
			// the matching LiveControl slot.
			for (int i = 0; i < mPlayerViews.size(); i++) {
				((PlayerSurfaceView) mPlayerViews.get(i))
						.setSurfaceChangeCallback(this);
			}
        }

        // Margins and sizes are applied only after every list is filled, because both read the
        // grid children.
        setMarginTop();
        setSingleLayParamForLayView();// 设置小屏显示效果的间距
        layView.invalidate();
        mLiveView.invalidate();
        selectViewIndex = 0;
    }
	/**
	 * In portrait the grid's top row (firstLay and secondLay) is pushed down by getMarginTop;
	 * landscape uses no margin. The value is kept in MarginTop for the drag listener.
	 */
	private void setMarginTop() {
		View firstLay=layView.findViewById(R.id.firstLay);
		View SecondLay=layView.findViewById(R.id.secondLay);
		RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams)firstLay.getLayoutParams();
		RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams)SecondLay.getLayoutParams();
		int top=getMarginTop(getNewLiveViewLay().height);
		MarginTop=top;
		if (!isLandscape()) {
			lp1.setMargins(0, top, 0, 0);
			lp2.setMargins(0, top, 0, 0);
			
			firstLay.setLayoutParams(lp1);
			SecondLay.setLayoutParams(lp2);
		} else {
			lp1.setMargins(0, 0, 0, 0);
			lp2.setMargins(0, 0, 0, 0);
			firstLay.setLayoutParams(lp1);
			SecondLay.setLayoutParams(lp2);
		}
	}
    /**
     * When GlobalApplication reports this screen as not live, it rebuilds the mode that onStop
     * saved. Grid mode is restored directly; otherwise isSmall is set to true only so that
     * changeLive's toggle lands on single-window mode. onViewChange then refreshes every toolbar
     * state for the selected window.
     */
    @Override
    protected void onStart()
    {
        isSmall = ((GlobalApplication)getApplication()).isSmallMode();
        if (!mApplicationData.getLiveActivityLive())// 直播界面不在活动状态时，重新布置直播视图
        {
            if (isSmall)
            {
                // Grid mode hides pager and strip surfaces (0 to 7) and shows the grid surfaces (8
                // and up).
                for (int i = 0; i < 8; i++)
                {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
                mLiveView.setVisibility(View.GONE);
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.GONE);
                if (isLandscape())
                {
                     mSmallLiveViewParentLayout.setVisibility(View.GONE);
                    adjustLandscapeSurfaceView();
                    adjustLandscapeViewCover();
                }
                else
                {
                    mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
                    adjustPortraitSurfaceView();
                    adjustPortraintViewCover();
                }
                layView.setVisibility(View.VISIBLE);
                for (int i = 8; i < mPlayerViews.size(); i++)
                {
                    mPlayerViews.get(i).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                isSmall = true;
                changeLive();
            }

            InitPopupRemove();
        }
        onViewChange(selectViewIndex);
        super.onStart();
    }
    /**
     * Shows or hides the recording-state bar among a frame's direct children; livePlayViewUpdate
     * uses it to hide the bar on the pager frame.
     */
    void setVisibleByView(ViewGroup tempView,boolean isv){
        for(int k=0;k<tempView.getChildCount();k++){
            if(tempView.getChildAt(k).getId()==R.id.live_record_state_bar){
                if(!isv){
                    tempView.getChildAt(k).setVisibility(View.GONE);
                }
                else{
                    tempView.getChildAt(k).setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Registers the children of a pager window's surface layout by id. The surface gets the
     * full-size params, the digital-zoom listener and the long-press listener, and the gesture
     * layer gets its PTZ arrows from fillGestureImages. Every list is appended, so order follows
     * page order.
     */
    private void getSurfaceView(final ViewGroup view,int index){
        for(int i = 0 ; i<view.getChildCount(); i++)
        {
            if(view.getChildAt(i).getId() == R.id.surfaceView)
            {
                PlayerSurfaceView sv = (PlayerSurfaceView)view.getChildAt(i);
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);//surfaceview 集合
                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();//参数设置
                if(rl != null)
                    sv.setLayoutParams(rl);//设置surfaceview参数
                setSurfaceViewZoomListener(sv);//设置监听器
                sv.setLongClickListener(this);//设置长按监听
            }
            if(view.getChildAt(i).getId() == R.id.gesture_lay)//设置手势
            {
                fillGestureImages((ViewGroup)view.getChildAt(i));
            }

            if(view.getChildAt(i).getId() == R.id.live_record_state_bar2)
            {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if(view.getChildAt(i).getId() == R.id.progressBar)
            {
                mProcessbars.add(mProcessbars.size(),(ProgressBar)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_img_ryt)
            {
                mPreviewImageList.add(mPreviewImageList.size(), (ImageView)view.getChildAt(i));
            }if(view.getChildAt(i).getId()==R.id.live_view_3D_img_tip)
            {
                m3DImageViewTipList.add(m3DImageViewTipList.size(),(ImageView)view.getChildAt(i));

            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_water_img)
            {
                mPreviewImageWaterList.add(mPreviewImageWaterList.size(), (ImageView)view.getChildAt(i));
            }
            // The full-screen info block supplies both a recording-time bar and a name label per
            // pager window.
            if (view.getChildAt(i).getId()==R.id.fullscreenEachScreenInfo){
                ViewGroup tempView=(ViewGroup)view.getChildAt(i);
                for(int j=0;j<tempView.getChildCount();j++){
                    if(tempView.getChildAt(j).getId()==R.id.fullscreenRcecordState )
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                    if(tempView.getChildAt(j).getId()==R.id.cameraNameTxt)
                        mFullScreenCameraNameTxts.add(mFullScreenCameraNameTxts.size(), tempView.getChildAt(j));
                }
            }
        }
    }
    /**
     * Same registration for a grid window, with cell-size params shrunk by the grid padding and no
     * listeners; the gesture layer is not registered here. Example: a 360x250 cell with 8 px
     * padding gives a 352x242 surface.
     */
    private void getSurfaceView2(final ViewGroup view,int index){
        for(int i = 0 ; i<view.getChildCount(); i++)
        {
            if(view.getChildAt(i).getId() == R.id.surfaceView)
            {
                PlayerSurfaceView sv = (PlayerSurfaceView)view.getChildAt(i);
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);
                int temp2 = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams2(); //参数设置
                rl.width = rl.width - temp2;
                rl.height = rl.height - temp2;
                if(rl != null)
                    sv.setLayoutParams(rl);
            }
            if(view.getChildAt(i).getId() == R.id.gesture_lay)
            {
                //手势操作只能2*2
            }
            if(view.getChildAt(i).getId() == R.id.live_record_state_bar2)
            {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if(view.getChildAt(i).getId() == R.id.progressBar)
            {
                mProcessbars.add(mProcessbars.size(), (ProgressBar)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_img_ryt)
            {
                mPreviewImageList.add(mPreviewImageList.size(), (ImageView)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_water_img)
            {
                mPreviewImageWaterList.add(mPreviewImageWaterList.size(), (ImageView)view.getChildAt(i));
            }if (view.getChildAt(i).getId()==R.id.fullscreenEachScreenInfo){
                ViewGroup tempView=(ViewGroup)view.getChildAt(i);
                for(int j=0;j<tempView.getChildCount();j++){
                    if(tempView.getChildAt(j).getId()==R.id.fullscreenRcecordState )
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                }
            }
        }
    }
    /**
     * 根据云台状态设置手势图标的显示
     */
    void setGestureImagesVisiblity(){

            // PTZ with 3D zoom hides all four gesture layers; PTZ without 3D shows only the
            // selected window's arrows; outside PTZ the selected layer is hidden. The loop assumes
            // exactly four layers.
            if(mPTZMark)
            {
                if (m3DZoom){
                    for (int i=0;i<4;i++){
                        mGestureLayList.get(i).setVisibility(View.GONE);
                    }
                    mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);

                    return;
                }
                mGestureLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
            }else{
                mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);
            }

    }
    /**
     * Makes a pager window's gesture layer take every touch. While PTZ is on, two or more pointers
     * go to MultiTouch (ending in onZoom), one pointer goes to the GestureDetector (ending in
     * onGesture), and lifting or cancelling sends the stop command through quitPTZControl. It then
     * maps the eight directions to their arrow images and animations, appending one map pair per
     * window in page order.
     */
    public void fillGestureImages(ViewGroup vp)
    {
        if(mPTZAnimationsList == null)
        {
            mPTZAnimationsList = new ArrayList<>();
        }

        if(mPTZViewsList == null)
        {
            mPTZViewsList = new ArrayList<>();
        }

        vp.setLongClickable(true);
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (mPTZMark&&mMultiTouch!=null&&mGestureDetector!=null)
                {
                    if (event.getPointerCount()>1){
                        mMultiTouch.handleMotionEvent(event);
                    }else{
                        mGestureDetector.onTouchEvent(event);
                        // Masking with 0xff removes the pointer-index bits so only the action code
                        // remains.
                        switch (event.getAction()&0xff){
                            case MotionEvent.ACTION_CANCEL:
                            case  MotionEvent.ACTION_UP:
                                quitPTZControl();
                                break;
                        }
                    }
                }

                // Always returns true, so the layer keeps the touch stream even outside PTZ mode.
                return true;
            }
        });


        Map<Gesture, AnimationDrawable> mPTZAnimations = new HashMap<>();
        Map<Gesture, ImageView> mPTZViews = new HashMap<>();
        ImageView imgv = new ImageView(this);
        imgv.setBackgroundDrawable(null);
        imgv.setBackgroundResource(R.drawable.live_ptz_gesture_up);

        // Each direction is keyed to the arrow ImageView and to that image's background cast to
        // AnimationDrawable, so each arrow background in the layout must be an animation list.
        mPTZViews.put(Gesture.GESTURE_UPLEFT, (ImageView) vp.findViewById(R.id.ptzLeftUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPLEFT, (AnimationDrawable) (((ImageView) vp.findViewById(R.id.ptzLeftUp2))
                .getBackground()));


        mPTZViews.put(Gesture.GESTURE_UP, (ImageView) vp.findViewById(R.id.ptzUp2));
        mPTZAnimations.put(Gesture.GESTURE_UP, (AnimationDrawable) (((ImageView) vp.findViewById(R.id.ptzUp2))
                .getBackground()));


        mPTZViews.put(Gesture.GESTURE_UPRIGHT, (ImageView) vp.findViewById(R.id.ptzRightUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPRIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRightUp2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWNLEFT, (ImageView) vp.findViewById(R.id.ptzLeftDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNLEFT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzLeftDown2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWNRIGHT, (ImageView) vp.findViewById(R.id.ptzRightDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNRIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRightDown2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_LEFT, (ImageView) vp.findViewById(R.id.ptzLeft2));
        mPTZAnimations.put(Gesture.GESTURE_LEFT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzLeft2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_RIGHT, (ImageView) vp.findViewById(R.id.ptzRight2));
        mPTZAnimations.put(Gesture.GESTURE_RIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRight2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWN, (ImageView) vp.findViewById(R.id.ptzDown));
        mPTZAnimations.put(Gesture.GESTURE_DOWN, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzDown))
                .getBackground()));


        // One map pair is appended per call, so the list position equals the order in which pages
        // were registered.
        mPTZAnimationsList.add(mPTZAnimations);
        mPTZViewsList.add(mPTZViews);
    }
    /**
     * 获取分屏SurfaceView大小
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams2() {
        // Grid cell surface size: half the full surface width, and half its height minus half a
        // name label in portrait or minus a whole label in landscape. Example: a 720x540 full
        // surface with a 40 px label gives 360x250 in portrait.
        RelativeLayout.LayoutParams rl;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        if (!isLandscape()) {
            //竖屏
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2-liveNameHeight/2);
        } else {
            //横屏
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, (getNewLiveViewLay().height / 2)-liveNameHeight);
        }

        return rl;
    }
    /**
     * 根据布局文件中控件得到的显示高度获取上边的间距
     *
     * @param height 布局文件摆放的高度
     */
    private int getMarginTop(int height) {
        // Free height is the screen height less the title bar, status bar and strip. The margin is
        // half of what remains after the given height, minus one name label and one recording-time
        // row. Example: 1280 less 96, 50 and 200 leaves 934; with a height of 720 that is 107, and
        // minus 40 and 30 gives 37.
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        //获取状态条高度
        int systemTitleHeight = (int) getResources()
                .getDimension(R.dimen.system_state_title_height);
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        int res = mScreenHeight - titleHeight - systemTitleHeight - smallHeight;

        return (res - height) / 2 - liveNameHeight - recordTimeHeight;
    }
    /**
     * 得到新的分屏布局参数
     */
    private RelativeLayout.LayoutParams getNewLiveViewLay() {
        // Copies the full single-window surface size into fresh params for callers that only read
        // width and height.
        RelativeLayout.LayoutParams temp = getSurfaceViewLayoutParams();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(temp.width, temp.height);
        return rl;
    }
    /**
     * 获取surfaceview的大小
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams() {
        // In portrait the width is the full screen width and the height is the space left after
        // the bars, capped at 3/4 of the width. Example: 720 px wide with 600 px free gives
        // 720x540; with 500 px free it gives 720x500. Landscape uses the captured size swapped.
        RelativeLayout.LayoutParams rl;
        //获取标题栏高度
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        //获取小图标高度
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        //获取功能栏高度
        int controlBarHeight = getResources().getDrawable(R.drawable.transparent_bg)
                .getIntrinsicHeight();
        //获取录像时间高度
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        //获取状态条高度
        int systemTitleHeight = (int) getResources()
                .getDimension(R.dimen.system_state_title_height);
        //计算surfaceview大小
        int height = mScreenHeight - titleHeight - smallHeight - controlBarHeight -
                recordTimeHeight-liveNameHeight-systemTitleHeight;
        if (!isLandscape()) {
            //竖屏
            //高度不超过宽度的3/4，宽度等于屏幕宽度
            if (height < mScreenWidth * 0.75f)
                rl = new RelativeLayout.LayoutParams(mScreenWidth, height);
            else
                rl = new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.75f));
        } else {
            //横屏
            rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        }
        return rl;
    }
    /**
     * 设置单个播放窗口背景的大小
     */
    private void setLiveViewCoverLayoutParams(View view, int index) {
        // Sizes a pager cover to the surface plus one name label and stores its params at the
        // window index for adjustPortraintViewCover.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams();
        if (lParams != null && liveCoverLayoutParams != null) {
            lParams.height = liveCoverLayoutParams.height;
            lParams.width = liveCoverLayoutParams.width;
            mLiveViewCoverLayoutParams.add(index, lParams);
            view.setLayoutParams(lParams);
        }
    }
    /**
     * Sizes a grid cover to the cell plus a label, minus the grid padding, and appends its params
     * after the pager entries.
     */
    private void setLiveViewCoverLayoutParams2(View view, int index) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams2();
        if (lParams != null && liveCoverLayoutParams != null) {
            int temp = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            lParams.height = liveCoverLayoutParams.height - temp;
            lParams.width = liveCoverLayoutParams.width - temp;
            mLiveViewCoverLayoutParams.add(mLiveViewCoverLayoutParams.size(), lParams);
            view.setLayoutParams(lParams);
        }
    }
    /**
     * 得到视频覆盖的大小
     */
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams() {
        // The cover is the full surface plus one name label in height, so the label sits below the
        // video.
        RelativeLayout.LayoutParams params;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams();
        if (surfaceViewLayoutParams == null)
            params = null;
        else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height+liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }
    /**
     * Same as the pager cover, built from the grid cell size.
     */
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams2() {
        RelativeLayout.LayoutParams params;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams2();
        if (surfaceViewLayoutParams == null)
            params = null;
        else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height+liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }
    /**
     * 设置单窗口布局参数
     */
    void setSingleLayParamForLayView()
    {
        // Runs on every relayout and (re)attaches layListener to each grid window, so both touch
        // handling and size follow orientation changes.
        for (int i=0;i<layView.getChildCount();i++){
            View v=layView.getChildAt(i);
            v.setOnTouchListener(layListener);
            RelativeLayout.LayoutParams  singleParam=getLiveCoverLayoutParams2();
            RelativeLayout.LayoutParams  layParam = (RelativeLayout.LayoutParams)v.getLayoutParams();
            layParam.width=singleParam.width;
            layParam.height=singleParam.height;
            v.setLayoutParams(layParam);
            v.invalidate();
        }
    }
    /**
     * 初始化云台手势检测
     */
    private void setupPTZView()
    {
        // MultiTouch is a shared instance; registering this activity makes onZoom receive pinches
        // from the pager gesture layers and from LiveView.
        mGestureDetector = new GestureDetector(new SimpleGesture(this));
        mMultiTouch = MultiTouch.getInstance();
        mMultiTouch.setOnZoomListener(this);
    }
    /**
     * 初始化播放控制
     */
    private void initLivePlayers()
    {
        // Creates per-window flags for four windows, then one LiveControl per grid surface
        // (position 8 and up). Each player gets the grid surface, the pager surface eight
        // positions earlier and window index i-8; for example surface 10 drives window 2 together
        // with pager surface 2.
        if (mPlayerViews != null)
        {
            mIsAutoMarkList = new SparseBooleanArray();
            mIsAutoMarkList.put(0, false);
            mIsAutoMarkList.put(1, false);
            mIsAutoMarkList.put(2, false);
            mIsAutoMarkList.put(3, false);
            mIsRemoveViewMark = new SparseBooleanArray();
            mIsRemoveViewMark.put(0, false);
            mIsRemoveViewMark.put(1, false);
            mIsRemoveViewMark.put(2, false);
            mIsRemoveViewMark.put(3, false);
            mCameraInfoList = new ArrayList<>();
            mCameraInfoList.add(0, null);
            mCameraInfoList.add(1, null);
            mCameraInfoList.add(2, null);
            mCameraInfoList.add(3, null);
            mTalkControl = new TalkControl(mMessageHandler);
            mRealPlayList = new ArrayList<>();
            //从第9个surfaceview起，与前面对应序号的surfaceview成对初始化
            for (int i = 8; i < mPlayerViews.size(); i++)
            {
                LiveControl tempRealPlay = new LiveControl(getApplicationContext());
                tempRealPlay.setMessageListener(this);
                tempRealPlay.initialize(mPlayerViews.get(i), mPlayerViews.get(i - 8), i - 8);
                mRealPlayList.add(mRealPlayList.size(), tempRealPlay);
            }
            // These run after mRealPlayList is filled, because initWindowInfos calls onViewChange,
            // which reads it.
            initLiveRecordTimers();
            initWindowInfos();
            initTalkbackBtnState();
        }
    }
    /**
     * 初始化对讲按钮状态
     */
    private void initTalkbackBtnState()
    {
        // Hides both talk buttons when there are no players or the first player rules talkback
        // out; otherwise it only switches them off. showButtonWithCapability may make them visible
        // later.
        if (mRealPlayList == null)
        {
            mTalkBtn.setVisibility(View.GONE);
            mFullscreenTalkBtn.setVisibility(View.GONE);
        }
        else
        {
            if (!mRealPlayList.get(0).isShowTalkBackBtn())
            {
                mTalkBtn.setVisibility(View.GONE);
                mFullscreenTalkBtn.setVisibility(View.GONE);
            }
            mTalkBtn.setButtonOff();
            mFullscreenTalkBtn.setButtonOff();
        }
    }
    /**
     * 初始化取流状态检测计时器
     */
    private void initLiveStreamTimer()
    {
        // Seeds a counter of zero for each of the four windows, then starts CheckStreamState with
        // a 10000 ms argument.
        mLiveViewTimes = new ArrayList<>();
        mLiveViewTimes.add(0, Integer.valueOf(0));
        mLiveViewTimes.add(1, Integer.valueOf(0));
        mLiveViewTimes.add(2, Integer.valueOf(0));
        mLiveViewTimes.add(3, Integer.valueOf(0));
        mCheckStreamTimer = new Timer();
        if (mCheckStreamTimer != null)
        {
            mCheckStreamTimer.startTime(new CheckStreamState(), 10000);
        }
    }

    /**
     * One timer per window; startRecord schedules RecordTime on the window's timer.
     */
    private void initLiveRecordTimers() {
        mRecordTimers = new ArrayList<Timer>();
        mRecordTimers.add(0, new Timer());
        mRecordTimers.add(1, new Timer());
        mRecordTimers.add(2, new Timer());
        mRecordTimers.add(3, new Timer());
    }

    /**
     * Returns the camera of the window at index from the shared WindowInfo list, or null for an
     * index out of range, an empty slot or a window without a camera.
     */
    private CameraListItemData getCurrentLiveCameraInfo(int index) {
    	CameraListItemData res = null;
    	ArrayList<WindowInfo> windowInfos = this.getWindowInfos();
    	if ((windowInfos != null) && (index >= 0) && (index < windowInfos.size())) {
    		WindowInfo windowInfo = windowInfos.get(index);
    		if (windowInfo != null) {
    			res = windowInfo.getCameraInfo();
    		}
    	}
    	
		return res;
	}

    /**
     * 初始化视频窗口的信息
     */
    private void initWindowInfos() {
    	// Loads the caller's camera into the current window (from the intent via getCameraInfo),
    	// applies the user's default stream type, selects that window on pager and grid, and
    	// disables the PTZ buttons when that window reports PTZ unusable. Then every window
    	// already holding a camera is laid out as playing. Playback itself starts later, when its
    	// surface is created and message 24 reaches playCamera.
    	ArrayList<WindowInfo> windowInfos = this.getWindowInfos();
        if (null == windowInfos) {
            return;
        }
        int index = this.getCurrentIndex();
        CLog.e(TAG, "index is "+index);
        if ((index < 0) || (index >= windowInfos.size())) {
            return;
        }
        WindowInfo windowInfo = windowInfos.get(index);
        if (null == windowInfo) {
            return;
        }
        windowInfo.setCameraInfo(getCameraInfo(index));
        
        if (mUserInformation != null) {
        	windowInfo.setStreamType(mUserInformation.getStreamType());
        }

        onViewChange(index);
        this.snapLayIndex(index);
        if (mLiveView != null) {
        	mLiveView.snapToScreen(index);
        }
        if(windowInfo.getPTZUseable() == false){
            mPTZBtn.setEnabled(false);
            mFullScreenPTZBtn.setEnabled(false);
        }
        //初始化每个窗口的信息
        for (int viewIndex = 0; viewIndex < windowInfos.size(); viewIndex++) {
            WindowInfo tempwInfo = windowInfos.get(viewIndex);
            if (tempwInfo == null) {
            	CLog.d(TAG, "initWindowInfos windowInfo == null!");
            	layView.getChildAt(viewIndex).bringToFront();
            	continue;
            }

            CameraListItemData cInfo = tempwInfo.getCameraInfo();
            if (cInfo == null) {
            	CLog.d(TAG, "initWindowInfos cameraInfo == null!");
            	continue;
            }

            String cameraName = cInfo.name;
            boolean isPTZControl = cInfo.isPTZControl;
            // Stores the window's PTZ capability before any PTZ button can be pressed for it.
            savePTZState(isPTZControl, viewIndex);
            livePlayViewUpdate(cameraName, viewIndex);
			// Marks the window as occupied, so its add button does nothing until it is stopped.
			mIsRemoveViewMark.put(viewIndex, true);
        }

        // Redraws the whole tree after the layout changes above have had 500 ms to settle.
        totalView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				totalView.invalidate();
			}
		}, 500);
    }
    
    /**
     * Returns null for an index outside the window list, so callers must handle null.
     */
    private WindowInfo getWindowInfo(int index) {
    	ArrayList<WindowInfo> windowInfos = this.getWindowInfos();
    	WindowInfo windowInfo = null;
    	if ((windowInfos != null) && (index >= 0) && (index < windowInfos.size())) {
    		windowInfo = windowInfos.get(index);
    	}
    	
		return windowInfo;
	}


    /**
     * 获取详细信息
     */
    private CameraListItemData getCameraInfo(int index) {
        // Accepts three intent shapes: a serialized CameraListItemData under camera_data_info, or
        // extras whose SOURCE is GIS_MAP or gis_detail together with a CAMERA_ID. In each case the
        // details are refreshed from the server through getCameraDetailInfo. A blank id, or extras
        // matching neither case, yields null.
        CameraListItemData data = null;
        Intent intent = getIntent();
        if (null != intent) {
            Serializable ser = intent.getSerializableExtra("camera_data_info");
            if (ser == null) {

                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return data;
                }

                String source = bundle.getString("SOURCE");
                if (null != source && source.equals("GIS_MAP")) {
                    String cameraID = bundle.getString("CAMERA_ID");
                    if (cameraID != null && !cameraID.trim().equals("")) {
                        CameraListItemData tempdata = new CameraListItemData();
                        tempdata.id = cameraID;
                        return getCameraDetailInfo(tempdata, cameraID, index);
                    }
                }

                Log.e(TAG, "SOURCE IS " + source);
                if (null != source && source.equalsIgnoreCase("gis_detail")) {
                    String cameraID = bundle.getString("CAMERA_ID");
                    // Only the gis_detail source records this flag; addCameraBtnClick hands it
                    // back in its result bundle.
                    mIsFromGisDetail = bundle.getBoolean("is_gis_detail", false);
                    Log.e(TAG, "mIsFromGisDetail is "+mIsFromGisDetail);
                    if (cameraID == null || cameraID.trim().equals("")) {
                        return null;
                    }

                    CameraListItemData tempdata = new CameraListItemData();
                    tempdata.id = cameraID;
                    return getCameraDetailInfo(tempdata, cameraID, index);
                }
            }
            // Reached with ser null when no branch returned; casting null gives null, and the
            // method then returns null.
            CameraListItemData temp = (CameraListItemData) ser;
            if (temp != null) {
            return getCameraDetailInfo(temp, temp.id, index);
            }
        }
        return data;
    }

    private String addHttpToAddress(String address) {
    	String tempString = address;
		boolean hasHttpString = false;
		if (tempString.length() >= 7) {
			if (tempString.subSequence(0, 7).equals("http://")) {
				hasHttpString = true;
			} 
		}
		
		if (!hasHttpString) {
			tempString = "http://"+tempString.trim();
			tempString = tempString.trim();
		}
		
		return tempString;
	}
    
    /**
     * Takes the session id from ServiceInfo, falling back to UserInformation when it is null or
     * empty. On success the SDK result is converted into a new item. On failure tempData is
     * returned as it was, except for SDK error 160, which posts message -888 so
     * handleGetCameraInfoFailed stops the window, and then returns null.
     */
    public CameraListItemData getCameraDetailInfo(CameraListItemData tempData, String CameraID, int index) {
        CLog.d(TAG, "getCameraDetailInfo");
        CameraListItemData res;
        CameraInfoEx outRes = new CameraInfoEx();
        outRes.setId(CameraID);
        String mServerAddress = mUserInformation.getServerAddress();
        mServerAddress = addHttpToAddress(mServerAddress);
        String mSessionID = "";
        if (mServiceInfo != null) {
        	mSessionID = mServiceInfo.getSessionID();
		}
        
        if ((mSessionID == null) || (mSessionID.equalsIgnoreCase(""))) {
        	mSessionID = mUserInformation.getSessionId();
		}
        
        if (mVMSNetSDK == null) {
			mVMSNetSDK = VMSNetSDK.getInstance();
		}
        
        boolean temp = mVMSNetSDK.getCameraInfoEx(mServerAddress, mSessionID, CameraID, outRes);

        if (!temp) {
            res = tempData;
            int errorCode = mVMSNetSDK.getLastErrorCode();
            if(errorCode==160){
            sendMessage(-888, index, errorCode);
            res = null;
            }

        } else {
            res = this.Convert2CameraListItemData(outRes);
        }
        return res;
    }

    /**
     * Logs every SDK field, then copies them into a new list item with dataType 3 and the id
     * converted to a String; null input gives null.
     */
    private CameraListItemData Convert2CameraListItemData(CameraInfoEx cameraInfo) {
    	CLog.d(TAG, "Convert2CameraListItemData");
        CameraListItemData res = null;
        if (cameraInfo == null) {
        	res = null;
        }else {
            CLog.d(TAG, "Id:" + cameraInfo.getId());
            CLog.d(TAG, "DeviceId:" + cameraInfo.getDeviceId());
            CLog.d(TAG, "Name:" + cameraInfo.getName());
            CLog.d(TAG, "Type:" + cameraInfo.getType());
            CLog.d(TAG, "PTZControl:" + cameraInfo.isPTZControl());
            CLog.d(TAG, "isOnline:" + cameraInfo.isOnline());
            CLog.d(TAG, "RecordPos:" + cameraInfo.getRecordPos());
            CLog.d(TAG, "UserCapability:" + cameraInfo.getUserCapability());
            CLog.d(TAG, "AcsIP:" + cameraInfo.getAcsIP());
            CLog.d(TAG, "AcsPort:" + cameraInfo.getAcsPort());
            CLog.d(TAG, "ChannelNo:" + cameraInfo.getChannelNo());
            CLog.d(TAG, "CollectedFlag:" + cameraInfo.getGroupId());
            CLog.d(TAG, ":" + cameraInfo.getCollectedFlag());
            CLog.d(TAG, "DeviceNetId:" + cameraInfo.getDeviceNetId());
            CLog.d(TAG, "Latitude:" + cameraInfo.getLongitude());
            CLog.d(TAG, "Latitude:" + cameraInfo.getLatitude());
            CLog.d(TAG, "CascadeFlag:" + cameraInfo.getCascadeFlag());
            
            res = new CameraListItemData();
            res.dataType = 3;
            CLog.d(TAG, "Convert2CameraListItemData() data.dataType:" + res.dataType);
            res.cameraType = cameraInfo.getType();
            res.id = cameraInfo.getId() + "";
            res.deviceID = cameraInfo.getDeviceId();

            res.name = cameraInfo.getName();
            res.isPTZControl = cameraInfo.isPTZControl();
            res.isOnLine = cameraInfo.isOnline();
            res.recordPos = cameraInfo.getRecordPos();
            res.userCapability = cameraInfo.getUserCapability();
            res.acsIP = cameraInfo.getAcsIP();
            res.acsPort = cameraInfo.getAcsPort();
            res.channelNo = cameraInfo.getChannelNo();
            res.groupID = cameraInfo.getGroupId();
            res.collectedFlag = cameraInfo.getCollectedFlag();
            res.deviceNetId = cameraInfo.getDeviceNetId();
            res.longitude = cameraInfo.getLongitude();
            res.latitude = cameraInfo.getLatitude();
            res.cascadeFlag = cameraInfo.getCascadeFlag();
        }
        return res;
    }

    /**
     * The current window index is kept in the application, so it outlasts this activity; without
     * application data it is 0.
     */
    private int getCurrentIndex() {
    	if (null == mApplicationData) {
    		return 0;
		}
        return mApplicationData.getCurrentWindowIndex();
    }

    /**
     * Ignored when there is no application data.
     */
    private void setCurrentIndex(int currentIndex) {
    	if (null != mApplicationData) {
    		mApplicationData.setCurrentWindowIndex(currentIndex);
    	}
    }
    
    /**
     * Records in the application whether this screen is live; it is set true before opening the
     * image manager and false in stopPlay.
     */
    private void setLiveState(boolean Islive){
    	if (null != mApplicationData) {
    		mApplicationData.setLiveActivityLiveState(Islive);
    	}
    }

    /**
     * Restarts audio that onPause suspended, where unStopIndex -1 is rejected by startAudio, and
     * refreshes the audio buttons for that window and the selection before clearing unStopIndex.
     */
    @Override
    public void onResume() {
    	isCanChange = false;
    	SystemClock.sleep(100);
    	isCanChange = true;
        IsPause = false;
        CLog.e(TAG, "onResume unStopIndex:"+unStopIndex);
        startAudio(unStopIndex);
        audioOnViewChange(unStopIndex);
        audioOnViewChange(selectViewIndex);
        // Landscape multi-window mode hides player views 4 to 7, so mPlayerViews needs at least
        // eight entries.
        if (isLandscape() && !isSmall) {
			for (int i = 4; i < 8; i++) {
				mPlayerViews.get(i).setVisibility(View.INVISIBLE);
			}
		} 
        super.onResume();
        mIsToastExit = false;
        unStopIndex = -1;
    }

    /**
     * Adds this session's traffic to the stored totals, hides prompts and stops any PTZ motion. It
     * then suspends the audio of the first window that has it on, through stopAudio2, which keeps
     * that window's audio flag so onResume can restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.setCurrentFlow();
        mIsToastExit = true;
        dissMessagePrompt();
        this.quitPTZControl();
        for (int i = 0; i < mRecordMarks.size(); i++) {
			if(isWindowAudioOn(i)){
				stopAudio2(i);
				IsPause = true;
				break;
			}
		}
    }

    /**
     * Stops talkback and any recording, saves grid mode for onStart and stops window audio. When
     * onPause suspended nothing, the window in unStopIndex is skipped; when it did, every window
     * is stopped.
     */
    @Override
    public void onStop() {
    	CLog.d(TAG, "onStop()");
        super.onStop();
 
        if (mTalkControl != null) {
			mTalkControl.stopTalk();
		}
        
        if (null != mApplicationData) {
			mApplicationData.setLiveMode(isSmall);
		}
        
        if (mRecordMarks != null) {
			for (int i = 0; i < mRecordMarks.size(); i++) {
				boolean recordMark = mRecordMarks.get(i);
				if (recordMark) {
					stopRecord(i);
				}
				if(IsPause != true){
					if(i != unStopIndex){
						stopAudio(i);
					}
				}else {
					stopAudio(i);
				}
			}
		}
    }
    
    /**
     * One handler serves both the portrait and the full-screen copy of each button. closeBtn first
     * offers the stop guide and closes the window only on a later tap. The three quality options
     * map to stream types 1, 2 and 3 (normal, high and super high).
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtn:
			menuBtnClick(v);
			break;

		case R.id.ExitBtn:
			handleClickExitEvent();
			break;

		case R.id.closeBtn:
			 if(showStopSmartGuide()){
				 return;
			 }
			handleClickCloseEvent();
			break;

		case R.id.fullscreencloseBtn:
			handleClickCloseEvent();
			break;

		case R.id.takePictureBtn:
		case R.id.fullscreenTakePictureBtn:
			captureBtnClick(v);
			break;

		case R.id.recordBtn:
		case R.id.fullscreenRecordBtn:
			recordBtnClick();
			break;

		case R.id.ptzBtn:
			if (isCanControlPTZ()) {
				ChangeToSinglePTZ(v);
			}
			break;
			
		case R.id.switchTypeBtn:
			switchTypeBtnOnClick(v);
			break;
			
		case R.id.talk_Btn:
		case R.id.fullscreen_talk_Btn:
			talkBtnOnClick();
			break;

		case R.id.audioBtn:
		case R.id.fullscreenAudioBtn:
			audioBtnClick(v);
			break;

		case R.id.fullscreenPTZBtn:
			if (isCanControlPTZ()) {
				Landscape_PTZBtnClick(v);
			}
			break;
			
		case R.id.fullSwitchStreamTypeBtn:
			
			fullSwitchStreamTypeBtnOnClick(v);
			break;

		case R.id.full_control_auto:
		case R.id.live_control_portrait_auto:
			PTZ_Auto();
			break;

		case R.id.full_control_focus:
		case R.id.live_control_portrait_focus:
			PTZ_Focus((SwitchButton) v);
			break;

		case R.id.full_control_focal:
		case R.id.live_control_portrait_focal:
			PTZ_Focal((SwitchButton) v);
			break;

		case R.id.full_control_capture:
		case R.id.live_control_portrait_aperture:
			PTZ_Capture((SwitchButton) v);
			break;

		case R.id.full_control_preset_point:
		case R.id.live_control_portrait_preset_point:
			PTZ_PresetPoint();
			break;
		case R.id.full_control_zoom3D:
		case R.id.live_control_portrait_zoom3D:
			handleClick3DEvent();
			break;
		case R.id.full_control_close:
			PTZ_Close();
			break;

		case R.id.liveview_refresh_imageview:
			handleClickRefreshEvent(v);
			break;
		case R.id.live_switchtype_normal:
			switchStreamTypeForFrame(1);
			break;
		case R.id.live_switchtype_high:
			switchStreamTypeForFrame(2);
			break;
		case R.id.live_switchtype_superhigh:
			switchStreamTypeForFrame(3);
			break;
        case R.id.fullscreen_switchstream_close:
            isDisplaySwitchStream = false;
            fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
            if (mPTZMark) {
                fullscreen_Control_front.setVisibility(View.GONE);
                fullscreen_Control_behind.setVisibility(View.VISIBLE);
            } else {
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            break;
		case R.id.firstPlayerView:
			screenSnapBtnClick(0);;
			break;
			
		case R.id.surfaceView:
			screenSnapBtnClick(v);
			break;
		case R.id.secondPlayerView:
			screenSnapBtnClick(1);;
			break;
		case R.id.thirdPlayerView:
			screenSnapBtnClick(2);;
			break;
		case R.id.fourthPlayerView:
			screenSnapBtnClick(3);;
			break;
		case R.id.favoriteBtn:
		case R.id.fullscreenFavoriteBtn:
			new Control_favoriteCamera().execute(new Boolean[0]);
			break;

			case R.id.view_live_preview_img_ryt:
				if(IsRecord()){
					ShowAlertDialg(4);
				}else {
					NativateToImagesManagerActivity();
				}
				break;
			case R.id.live_cover_add_btn:
				addCameraBtnClick(v);
				break;
		default:
			break;
		}

	}

    /**
     * Acts only for an open, playing window in range 0 to 3 and toggles talk by the window's talk
     * flag; the button itself changes later in the talk success handlers.
     */
    private void talkBtnOnClick() {
    	WindowInfo windowInfo = getWindowInfo(selectViewIndex);
    	if ((windowInfo == null) || (windowInfo.getWindowState()) || (!windowInfo.isPlayed())){
    		return;
    	}
    	
    	if (!((selectViewIndex >= 0) && (selectViewIndex < 4))) {
			return;
		}
    	
    	if (windowInfo.getTalkState()) {
    		stopTalk(selectViewIndex);
		} else {
			startTalk(selectViewIndex);
		}
    }
    
    /**
     * mTalkControl.stopTalk takes no window, so it ends whatever talk is running; the index only
     * decides whether mScreenIndexOnTalk is cleared, and that happens only when the stop
     * succeeded.
     */
    private void stopTalk(int index) {
    	if ((index >= 0) && (index < 4)) {
    		boolean bRet = mTalkControl.stopTalk();
    		if (!bRet) {
    			CLog.d(TAG, "stopTalk() stopTalk fial");
    		} else {
				if (mScreenIndexOnTalk == index) {
					mScreenIndexOnTalk = -1;
				}
			}
		} else {
			CLog.d(TAG, "stopTalk() index < 0 || index >= 4");
		}
    	
    }
    
    /**
     * Stops any talk first, then restarts it towards this window's device. mScreenIndexOnTalk is
     * set even when the restart fails; the buttons change only in handleStartTalkSuccess,
     * dispatched from message 1001.
     */
    private void startTalk(int index) {
    	WindowInfo windowInfo = getWindowInfo(index);
    	if ((windowInfo == null) || (windowInfo.getWindowState())) {
    		return;
		}
    	
    	stopTalk(index);
    	TalkCallInfo talkInfo = getTalkInfo(windowInfo.getCameraInfo());
    	boolean bRet = mTalkControl.reStartTalk(talkInfo, index);
    	if (!bRet) {
			CLog.d(TAG, "startTalk fail");
		}
    	mScreenIndexOnTalk = index;
    }
    
    /**
     * Builds the talk target from the MAG server address and port in ServiceInfo, with the session
     * id as caller and the camera's device id as callee; it returns null when any part of the
     * server info is missing.
     */
    private TalkCallInfo getTalkInfo(CameraListItemData cameraInfo) {
    	TalkCallInfo talkInfo;
    	if ((mServiceInfo != null) && (mServiceInfo.getServiceInfo() != null) && (mServiceInfo.getServiceInfo().getMagServer() != null)) {
			talkInfo = new TalkCallInfo();
			talkInfo.servIP = mServiceInfo.getServiceInfo().getMagServer().getMagTalkAddr();
			talkInfo.servPort = mServiceInfo.getServiceInfo().getMagServer().getMagTalkPort();
			talkInfo.userID = mServiceInfo.getSessionID();
			talkInfo.toUserID = cameraInfo.deviceID;
		} else {
			talkInfo = null;
		}
    	
    	return talkInfo;
    }

	/**
	 * Sets the window's talking flag, and turns the talk buttons on only if that window is still
	 * the selected one.
	 */
	private void handleStartTalkSuccess(int index) {
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null) {
			windowInfo.setTalking(true);
		} 
		
		if (!isFinishing()) {
			if (index == selectViewIndex) {
				mTalkBtn.setButtonOn();
				mFullscreenTalkBtn.setButtonOn();
			}
		} 
	}
		
	/**
	 * Prompts only for the selected window while the activity is not finishing.
	 */
	private void handleStartTalkFail(int index) {
		if (!isFinishing() && index == selectViewIndex) {
			showMessagePrompt(getString(R.string.start_talk_fail));
		}
	}
    
	/**
	 * Clears the talking flag and, for the selected window, switches both talk buttons off.
	 */
	private void handleStopTalkSuccess(int index) {
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null) {
			windowInfo.setTalking(false);
		}
		if (!isFinishing() && (index == selectViewIndex)) {
			mTalkBtn.setButtonOff();
			mFullscreenTalkBtn.setButtonOff();
		}
	}


    private void handleStopTalkFail(int index) {
        if (!isFinishing() && index == selectViewIndex) {
            showMessagePrompt(getString(R.string.stop_talk_fail));
        }
    }

    /**
     * Returns the window's stream type, or 2 when there is no window. getCurrentStreamTypeName
     * names 1 normal, 2 high and 3 super high.
     */
    int getCurrentStreamType(int index) {
        int res = 2;
        WindowInfo windowInfo = getWindowInfo(index);
        if (windowInfo != null) {
            if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                res = windowInfo.getStreamType();
            }
        }
        return res;
    }

    /**
     * An unknown type keeps the high label, matching the default of 2.
     */
    String getCurrentStreamTypeName(int index) {
        String res = getResources().getString(R.string.string_high);
        int type = getCurrentStreamType(index);

        switch (type) {

            case 1:
                res = getResources().getString(R.string.string_normal);
                break;
            case 2:
                res = getResources().getString(R.string.string_high);
                break;
            case 3:
                res = getResources().getString(R.string.string_superhigh);
                break;
            default:
                break;
        }

        return res;
    }

    /**
     * Picks the landscape or portrait panel and paints the current type yellow and the other two
     * white; an unknown type leaves the colours as they were.
     */
    public void setQualityUI(int index) {
        TextView VNormal;
        TextView VHigh;
        TextView VSuperHigh;

        View vparent = mPortriatStreamSwitchBar;

        if (isLandscape()) {
            vparent = fullscreen_switchStreamTypebehind;

        }
        VNormal = (TextView) vparent.findViewById(R.id.live_switchtype_normal);
        VHigh = (TextView) vparent.findViewById(R.id.live_switchtype_high);
        VSuperHigh = (TextView) vparent.findViewById(R.id.live_switchtype_superhigh);


        int type = getCurrentStreamType(index);
        switch (type) {

            case 1:
                VNormal.setTextColor(Color.YELLOW);
                VHigh.setTextColor(Color.WHITE);
                VSuperHigh.setTextColor(Color.WHITE);
                break;
            case 2:
                VNormal.setTextColor(Color.WHITE);
                VHigh.setTextColor(Color.YELLOW);
                VSuperHigh.setTextColor(Color.WHITE);
                break;
            case 3:
                VNormal.setTextColor(Color.WHITE);
                VHigh.setTextColor(Color.WHITE);
                VSuperHigh.setTextColor(Color.YELLOW);
                break;
            default:
                break;
        }


    }


    /**
     * True only when an active network exists and reports itself available.
     */
    private boolean isNetworkAvailable() {
        boolean res = false;
        ConnectivityManager connMan = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMan != null) {
            NetworkInfo info = connMan.getActiveNetworkInfo();
            if (info != null) {
                res = info.isAvailable();
            }
        }
        return res;
    }

    /**
     * Requires network, a camera, a window marked played and a player whose getPlayerState is
     * true.
     */
    public boolean isCanControlPTZ() {
        boolean res = false;
        if (!isNetworkAvailable()) {
            return false;
        }
        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            if ((windowInfo.getCameraInfo() != null) && windowInfo.isPlayed()) {
                if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null) {
                        res = tempRealPlay.getPlayerState();
                    }
                }
            }
        }
        return res;
    }

    /**
     * Requires network, a camera, a window not still starting and an existing player; unlike PTZ,
     * the player need not be playing yet.
     */
    public boolean isCanSwitchStream() {
        boolean res = false;

        if (!isNetworkAvailable()) {
            return res;
        }

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            if ((windowInfo.getCameraInfo() != null)) {
                if (windowInfo.isStarting()) {
                    return res;
                }

                if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null) {
                        res = true;
                    }
                }
            }
        }


        return res;
    }


    /**
     * Restarts the selected window with the chosen type, then closes both stream panels, shows the
     * normal full-screen controls and refreshes the portrait layout.
     */
    void switchStreamTypeForFrame(int type) {
        setCurrentIndexOfStreamType(type);
        setQualityUI(selectViewIndex);

        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        displayswitchStreamTypeFrame();

    }


    /**
     * The panel appears only after displayMAGHandler has asked the player in the background
     * whether it supports the normal stream; without a camera or player it returns silently.
     */
    private void displayMAGBTVisible(View v, View switchBT) {

        ArrayList<WindowInfo> windowInfos = getWindowInfos();

        WindowInfo windowInfo = windowInfos.get(selectViewIndex);
        if (windowInfo == null) {
            return;
        }
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo == null) {
            return;
        }


        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        if (tempRealPlay == null) {
            return;
        }

        new displayMAGHandler(switchBT, v, tempRealPlay, cameraInfo.id).execute(100);

    }


    /**
     * Acts in portrait only. Opening the panel in single-window mode hides the PTZ panel and the
     * strip; closing restores the strip surfaces or the PTZ panel depending on mPTZMark, then
     * clears isDisplaySwitchStream.
     */
    private void displayswitchStreamTypeFrame() {

        setQualityUI(selectViewIndex);

        if (!isLandscape()) {
            mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);

            if (isDisplaySwitchStream) {
                if (!isSmall) {
                    mPtzPortraitLayout.setVisibility(View.GONE);
                    mSmallLiveView.setVisibility(View.GONE);
                }
                mPortriatStreamSwitchBar.setVisibility(View.VISIBLE);
            } else {
                if (!isSmall) {
                    //当前层ptz未打开
                    if (!mPTZMark) {
                        mPtzPortraitLayout.setVisibility(View.GONE);

                        for (int i = 4; i < 8; i++) {
                            mPlayerViews.get(i).setVisibility(View.VISIBLE);
                        }

                        mSmallLiveView.setVisibility(View.GONE);
                    } else {
                        mPtzPortraitLayout.setVisibility(View.VISIBLE);
                        mSmallLiveView.setVisibility(View.GONE);
                    }
                }

                mPortriatStreamSwitchBar.setVisibility(View.GONE);

                isDisplaySwitchStream = false;
            }
        }

    }


    /**
     * collectedFlag 1 means a favourite; every other value, or no camera, turns both favourite
     * switches off.
     */
    private void ChangeCollectButtonBG(int index) {
        CameraListItemData temp = getCurrentLiveCameraInfo(index);

        if (temp == null) {
            swt_favorite.setButtonOff();
            swt_fullscreen_favorite.setButtonOff();
        } else {
            if (temp.collectedFlag == 1) {
                swt_favorite.setButtonOn();
                swt_fullscreen_favorite.setButtonOn();
            } else {
                swt_favorite.setButtonOff();
                swt_fullscreen_favorite.setButtonOff();
            }
        }

    }


    /**
     * Copies the new collected flag to every window that shows the same camera id. The loop stops
     * at the first empty window or window without a camera.
     */
    private void reFreshCollectFlag(CameraListItemData temp) {
        if (temp != null) {
            ArrayList<WindowInfo> windowInfos = getWindowInfos();

            for (WindowInfo windowInfo : windowInfos) {
                if (windowInfo == null) {
                    break;
                }

                CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                if (cameraInfo == null) {
                    break;
                }
                if (cameraInfo.id.equals(temp.id)) {
                    cameraInfo.collectedFlag = temp.collectedFlag;
                }
            }
        }
    }

    /**
     * Works only in PTZ mode. It toggles m3DZoom together with the selected window's tip and both
     * 3D buttons, then shows or hides that window's 3D layer and updates the arrow layers, which
     * hide during 3D zoom.
     */
    private void handleClick3DEvent() {
        if (!mPTZMark) {
            CLog.d(TAG, "handleClick3DEvent ptz not open");
            return;
        }

        if (m3DZoom) {
            if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
            }

            swt3DZoom.setButtonOff();

            fullscreen_swt3DZoom.setButtonOff();
        } else {
            if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                m3DImageViewTipList.get(selectViewIndex).setVisibility(View.VISIBLE);
            }

            swt3DZoom.setButtonOn();

            fullscreen_swt3DZoom.setButtonOn();
        }

        m3DZoom = !m3DZoom;

        mLiveView.open3DZoomMode();

        set3DLayVisible(m3DZoom);

        setGestureImagesVisiblity();

    }


    /**
     * NewPTZControl_Function_Auto takes a stop flag, so turning auto on passes false and turning
     * it off passes true; the result is stored per window.
     */
    private void PTZ_Auto() {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mIsAutoMarkList.get(selectViewIndex)) {
                swtAuto.setButtonOn();
                fullscreen_swtAuto.setButtonOn();

                mAutoMarks = true;
                NewPTZControl_Function_Auto(false);
            } else {
                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();

                mAutoMarks = false;
                NewPTZControl_Function_Auto(true);

            }
            mIsAutoMarkList.put(selectViewIndex, mAutoMarks);
        }
    }

    /**
     * Opens the focus dialog on the first press and only resets the toggle on the next. PTZHandler
     * also resets it on what 1 with obj "-1".
     */
    private void PTZ_Focus(View v) {
        if (!mFocuseMarks) {
            swtFocuse.setButtonOn();
            fullscreen_swtFocuse.setButtonOn();

            mFocuseMarks = true;
            AlertPTZDialog(PTZFunction.Focuse, (SwitchButton) v);
        } else {
            swtFocuse.setButtonOff();
            fullscreen_swtFocuse.setButtonOff();

            mFocuseMarks = false;

        }
    }

    /**
     * Works only for an open window; turning on opens the PTZDialog for ChangeTargetDistance and
     * turning off dismisses it. PTZHandler resets it on what 2 with obj "-1".
     */
    private void PTZ_Focal(View v) {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mFocalMarks) {
                swtFocalLength.setButtonOn();
                fullscreen_swtFocalLength.setButtonOn();

                mFocalMarks = true;
                AlertPTZDialog(PTZFunction.ChangeTargetDistance, (SwitchButton) v);
            } else {
                swtFocalLength.setButtonOff();
                fullscreen_swtFocalLength.setButtonOff();

                mFocalMarks = false;
                dismissPTZDialog();
            }
        }

    }

    /**
     * Opens the PTZDialog for PTZFunction.Capture on an open window and dismisses it when turned
     * off; PTZHandler resets it on what 3 with obj "-1".
     */
    private void PTZ_Capture(SwitchButton v) {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mCaptureMarks) {
                swtCapture.setButtonOn();
                fullscreen_swtCapture.setButtonOn();

                mCaptureMarks = true;
                AlertPTZDialog(PTZFunction.Capture, v);
            } else {
                swtCapture.setButtonOff();
                fullscreen_swtCapture.setButtonOff();

                mCaptureMarks = false;
                dismissPTZDialog();
            }
        }
    }

    /**
     * Opens the preset-point dialog on an open window and dismisses it when turned off; PTZHandler
     * resets it on what 4 with obj "-1".
     */
    private void PTZ_PresetPoint() {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);

        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mPresetPointMarks) {
                swtPresePoint.setButtonOn();
                fullscreen_swtPresePoint.setButtonOn();

                mPresetPointMarks = true;
                AlertPresetPointDialog();
            } else {
                swtPresePoint.setButtonOff();
                fullscreen_swtPresePoint.setButtonOff();

                mPresetPointMarks = false;
                dismissPresetPointPTZDialog();
            }
        }
    }

    /**
     * Leaves PTZ from the landscape panel: 3D zoom off, auto off, auto scan stopped in the
     * background, arrows hidden, and the control bar shown again when the window's bar flag is
     * true.
     */
    private void PTZ_Close() {

        set3DLayVisible(false);
        swt3DZoom.setButtonOff();
        if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
            m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
        }
        fullscreen_swt3DZoom.setButtonOff();
        m3DZoom = false;

        mLiveView.setPTZState(false);
        mPTZBtn.setButtonOff();
        mFullScreenPTZBtn.setButtonOff();

        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);

        swtAuto.setButtonOff();
        fullscreen_swtAuto.setButtonOff();

        mIsAutoMarkList.put(selectViewIndex, false);

        stopPtz(selectViewIndex);
        mPTZMark = false;
        setGestureImagesVisiblity();
        if (mFullscreenControlBarMarks.get(selectViewIndex)) {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }

        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);
    }

    /**
     * Stops data input on every player, marks every window unplayed with stream type -1, and
     * returns result code 26 with LiveState false before finishing.
     */
    public void finishActivity() {

        for (LiveControl liveControl : mRealPlayList) {
            if (liveControl != null) {
                liveControl.stopInputData();
                liveControl.setmBigResolutionNum(0);
            }
        }

        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null) {
            for (WindowInfo winInfo : windowInfos) {
                if (winInfo != null) {
                    winInfo.setPlayed(false);
                    winInfo.setStarting(false);
                    winInfo.setStreamType(-1);
                }
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("LiveState", false);
        intent.putExtras(bundle);
        setResult(26, intent);

        if (mUserInformation != null) {
            mUserInformation.setLiveState(false);
        }

        isSmall = false;

        finish();
    }

    /**
     * Same player and user-state reset as finishActivity, without touching window infos or
     * finishing.
     */
    public void clearLiveState() {

        if (mRealPlayList != null) {
            for (LiveControl liveControl : mRealPlayList) {
                if (liveControl != null) {
                    liveControl.stopInputData();
                    liveControl.setmBigResolutionNum(0);
                }
            }
        }

        if (mUserInformation != null) {
            mUserInformation.setLiveState(false);
        }

        isSmall = false;
    }


    /**
     * Keeps the window infos and their cameras, so a later return can replay them. It reports
     * through isLiveOn whether any window is still open, and returns the caller's bundle under
     * result code 26.
     */
    private void finishActivity(Bundle data) {

        if (mRealPlayList != null) {
            for (int i = 0; i < mRealPlayList.size(); i++) {
                LiveControl liveControl = mRealPlayList.get(i);
                if (liveControl != null) {
                    liveControl.getPlayerState();
                    liveControl.stopInputData();
                }
            }
        }

        if (mUserInformation != null) {
            mUserInformation.setLiveState(isLiveOn());
        }

        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(26, intent);

        isSmall = false;

        finish();
    }


    /**
     * The surface index modulo 4 gives the window (grid surface 9 is window 1); the tap is ignored
     * in PTZ mode.
     */
    private void screenSnapBtnClick(View view) {
        PlayerSurfaceView suv = (PlayerSurfaceView) view;
        int index = suv.getIndex() % 4;
        if (mPTZMark == false) {//is not ptz
            mLiveView.snapToScreen(index);
        }
    }

    /**
     * Ignored in PTZ mode, so the pager page stays put while the camera is steered.
     */
    private void screenSnapBtnClick(int index) {
        if (mPTZMark == false) {//is not ptz
            mLiveView.snapToScreen(index);
        }
    }

    /**
     * Shows the quit progress dialog (id 1), which handleLiveQuit dismisses later, clears every
     * window and finishes.
     */
    private void handleClickExitEvent() {

        if (!isFinishing()) {
            showDialog(1);
            mIsShowQuitLiveDialog = true;
        }

        cleanCameraInfos();

        finishActivity();

    }

    /**
     * Returns while changeLive runs. Otherwise it shows the add button on the selected window,
     * clears its UI state, sends message 25 so liveStop stops the player, forgets the camera,
     * switches favourite off and ends talk.
     */
    private void handleClickCloseEvent() {

        if (!IsCanDelete) {
            CLog.d(TAG, "handleClickFullScreenOtherEvent false");
            return;
        }

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            isDisplaySwitchStream = false;
            mSwitchStreamBtn.setButtonOff();
            mPortriatStreamSwitchBar.setVisibility(View.GONE);
            Log.e("Sleep", "pause");
            liveStopViewUpdate(selectViewIndex, true);
            liveStopUI(selectViewIndex);
            sendMessage(25, selectViewIndex);
            mIsRemoveViewMark.put(selectViewIndex, false);
            removeCameraInfo(selectViewIndex);

            swt_favorite.setButtonOff();
            swt_fullscreen_favorite.setButtonOff();


            if (windowInfo.getTalkState()) {
                stopTalk(selectViewIndex);
            }

        }
    }

    /**
     * Without network it sends message 1005. Otherwise the icon's tag modulo 4 selects the window
     * and reStart replays its kept camera.
     */
    private void handleClickRefreshEvent(View view) {
        if (!isNetworkAvailable()) {
            sendMessage(1005, selectViewIndex);
        } else {
            int index = Integer.parseInt(view.getTag().toString());
            int num = index % 4;
            selectViewIndex = num;

            onViewChange(selectViewIndex);

            reStart(selectViewIndex);

            view.requestFocus();
        }
    }

    /**
     * Opening first leaves PTZ (3D off, auto off, auto scan stopped), then checks stream support
     * asynchronously before showing the panel. Closing hides the panel and every full-screen
     * control group.
     */
    private void switchTypeBtnOnClick(View view) {
        if (!isCanSwitchStream()) {
            return;
        }
        if (isDisplaySwitchStream == false) {
            isDisplaySwitchStream = true;

            if (mPTZMark == true) {//ptz打开
                mLiveView.setPTZState(false);
                mPTZBtn.setButtonOff();
                mFullScreenPTZBtn.setButtonOff();

                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();
                mIsAutoMarkList.put(selectViewIndex, false);

                if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                    m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
                }

                set3DLayVisible(false);

                swt3DZoom.setButtonOff();
                fullscreen_swt3DZoom.setButtonOff();

                m3DZoom = false;

                stopPtz(selectViewIndex);

                mPTZMark = false;

            }

            displayMAGBTVisible(mPortriatStreamSwitchBar, view);

        } else {
            isDisplaySwitchStream = false;

            ((SwitchButton) view).setButtonOff();
            fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
            fullscreen_Control_front.setVisibility(View.GONE);
            fullscreen_Control_behind.setVisibility(View.GONE);
            displayswitchStreamTypeFrame();

        }
    }

    /**
     * Always opens, and leaves PTZ mode as it is; the fullscreen_switchstream_close button closes
     * the panel.
     */
    private void fullSwitchStreamTypeBtnOnClick(View view) {
        if (!isCanSwitchStream()) {
            return;
        }

        isDisplaySwitchStream = true;

        setQualityUI(selectViewIndex);

        displayMAGBTVisible(fullscreen_switchStreamTypebehind, view);


    }


    /**
     * Touches only the selected window's CustomerView; INVISIBLE keeps its layout space.
     */
    void set3DLayVisible(boolean isShow) {
        if (customerViewList == null || customerViewList.size() <= 0) {
            return;
        }
        CustomerView view = customerViewList.get(selectViewIndex);
        if (view == null) {
            return;
        }
        if (isShow) {
            CLog.d(TAG, "set3DLayVisible(), set 3DView visible");
            view.setVisibility(View.VISIBLE);
        } else {
            CLog.d(TAG, "set3DLayVisible(), set 3DView invisible");
            view.setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * Counts recording time for one window. Example: 59 s ticks to 0 s with one more minute, and
	 * 59:59 ticks to 1:00:00.
	 */
	private class RecordTime implements Runnable {
		int second = 0;
		int minute = 0;
		int hour = 0;
		int index = 0;

		public RecordTime(int selectViewIndex) {
			index = selectViewIndex;
		}

		@Override
		public void run() {
			second++;
			if (second > 59) {
				second -= 60;
				minute++;
				if (minute > 59) {
					minute -= 60;
					hour++;
				}
			}

			updateRecordTimeShow(second, minute, hour, index);
			// After each tick, updataTime is called on the window's Timer, as CheckStreamState
			// does for its own timer.
			if (index >= 0 && index < mRecordTimers.size())
				mRecordTimers.get(index).updataTime();// 利用Timer更新计时
		}
	}

	/**
	 * 添加监控点按钮点击
	 * @param view
	 */
	private void addCameraBtnClick(View view) {

		// Acts only on a window without a camera. If any window records, ShowAlertDialg type 1
		// asks first. Otherwise it stores the selected window as current, sets its stream type to
		// 2, records the audio window and finishes with LiveState true so the caller can pick a
		// camera.
		if (!mIsRemoveViewMark.get(selectViewIndex)) {
            if (IsRecord()) {
                int ShowType = 1;
                ShowAlertDialg(ShowType);
            } else {
                if (progressdialog == null) {
                    progressdialog = new ProgressDialog(LiveActivity.this);
                    progressdialog.setMessage(getResources().getString(R.string.live_loding));
                }
                progressdialog.show();
                setCurrentIndex(selectViewIndex);
                ArrayList<WindowInfo> windowInfos = getWindowInfos();
                WindowInfo windowInfo = windowInfos.get(selectViewIndex);
                windowInfo.setStreamType(2);
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean("LiveState", true);
                dataBundle.putBoolean("is_gis_detail", mIsFromGisDetail);
                setCurrentAudioIndex();
                finishActivity(dataBundle);
            }
        }
	}

	/**
	 * Stores the first window with audio on as the application's audioIndex, so that
	 * handlePlayerStartFinish can reopen its audio later; it stays unchanged when no window has
	 * audio.
	 */
	private void setCurrentAudioIndex() {
		List<WindowInfo> windows = getWindowInfos();
		for (int i = 0; i < windows.size(); i++) {
			if (!isWindowAudioOn(i)) {
				continue;
			}

			if (mApplicationData != null) {
				mApplicationData.audioIndex = i;
			}

			break;
		}
	}

	/**
	 * Type 1 adds a camera after confirmation, type 2 clears every window and finishes, type 3
	 * does the same while showing the quit dialog, and type 4 opens the image manager. The message
	 * text is the same for all types.
	 */
	private void ShowAlertDialg(final int ShowType) {
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.live_alertTitle);
		bd.setMessage(R.string.live_quit_alertTip);

		bd.setPositiveButton(R.string.live_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ShowType == 1) {
					if (progressdialog == null) {
						progressdialog = new ProgressDialog(LiveActivity.this);
						progressdialog.setMessage(getResources().getString(
								R.string.live_loding));
					}
					progressdialog.show();
					setCurrentIndex(selectViewIndex);
					setCurrentAudioIndex();
					ArrayList<WindowInfo> windowInfos = getWindowInfos();
					WindowInfo windowInfo = windowInfos.get(selectViewIndex);
					windowInfo.setStreamType(2);
					Bundle dataBundle = new Bundle();
					dataBundle.putBoolean("LiveState",isLiveOn());
					finishActivity(dataBundle);
				} else if (ShowType == 2) {
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 3) {
					if (!LiveActivity.this.isFinishing()) {
						LiveActivity.this.showDialog(1);
						mIsShowQuitLiveDialog = true;
					}
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 4) {
					NativateToImagesManagerActivity();
				}
			}
		});
		bd.setNegativeButton(R.string.live_no, null);

		alertDg = bd.create();
		alertDg.show();
	}

	/**
	 * True when any window exists with getWindowState false.
	 */
	private boolean isLiveOn() {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		for (WindowInfo windowInfo : windowInfos) {
			if (windowInfo != null && !windowInfo.getWindowState()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs an open, playing window with a player. It puts the capture watermark on the window's
	 * thumbnail overlay, then asks the player to capture, tagged with this window index.
	 */
	private void captureBtnClick(View view) {
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);
		if (windowInfo == null || windowInfo.getWindowState()
				|| !windowInfo.isPlayed() || mRealPlayList == null
				|| mRealPlayList.size() < 1
				|| selectViewIndex >= mRealPlayList.size()) {
			return;
		}

		if (mPreviewImageWaterList != null
				&& mPreviewImageWaterList.size() > selectViewIndex) {
			mPreviewImageWaterList.get(selectViewIndex).setImageResource(
					R.drawable.liveview_capture_bg);
		}

		LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
		if (tempRealPlay == null) {
			return;
		}

		final SwitchButton sButton = (SwitchButton) view;

		// 防止频繁点击,500ms内只能点击一次
		sButton.setEnabled(false);
		tempRealPlay.setCaptureOrVideoIndex(selectViewIndex);
		tempRealPlay.capture();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				sButton.setEnabled(true);
			}
		}, 500);
	}

	/**
	 * Needs an open window whose player is playing; a camera without PTZ capability produces
	 * message 23 instead. Leaving PTZ resets 3D and auto, restores the strip and stops auto scan.
	 * Entering PTZ hides the strip and stream panel and shows the PTZ panel.
	 */
	private void ptzBtnClick(View view) {
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);
		CLog.e("AAA", "mPTZMark is 1" + mPTZMark);
		if (windowInfo == null || windowInfo.getWindowState() || selectViewIndex < 0
				|| selectViewIndex >= mRealPlayList.size()) {
			return;
		}
		LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
		if (tempRealPlay == null || !tempRealPlay.getPlayerState()) {
			return;
		}

		// 检测是否能进入控制模式
		if (!mCurrentPTZControlMarks.get(selectViewIndex)) {
			sendMessage(23, selectViewIndex);
			return;
		}

		if (mPTZMark)// 结束云台模式
		{
			if (m3DImageViewTipList != null
					&& m3DImageViewTipList.size() > selectViewIndex) {
				m3DImageViewTipList.get(selectViewIndex).setVisibility(
						View.INVISIBLE);
			}

			
			set3DLayVisible(false);
			
			 swt3DZoom.setButtonOff();
			 fullscreen_swt3DZoom.setButtonOff();
			 m3DZoom = false;

			mLiveView.setPTZState(false);
			setSmallViewVisible();
			mPtzPortraitLayout.setVisibility(View.GONE);
			for (int i = 4; i < 8; i++) {
				mPlayerViews.get(i).setVisibility(View.VISIBLE);
			}
			mSmallLiveView.setVisibility(View.GONE);
			mPortriatStreamSwitchBar.setVisibility(View.GONE);
			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mIsAutoMarkList.put(selectViewIndex, false);

			stopPtz(selectViewIndex);
			mPTZMark = false;
			displayswitchStreamTypeFrame();
		} else// 进入云台控制模式
		{
			mLiveView.setPTZState(true);
			mSmallLiveView.setVisibility(View.GONE);
			mPtzPortraitLayout.setVisibility(View.VISIBLE);
			mPortriatStreamSwitchBar.setVisibility(View.GONE);
			isDisplaySwitchStream = false;
			mSwitchStreamBtn.setButtonOff();
			mPTZBtn.setButtonOn();
			mFullScreenPTZBtn.setButtonOn();
			mPTZMark = true;
		}
		setAutoButtonState();
		setGestureImagesVisiblity();
	}

	/**
	 * 设置自动按钮状态
	 */
	private void setAutoButtonState() {
		//判断云台的自动变倍状态
		if (mIsAutoMarkList.get(selectViewIndex)) {
			// Shows the selected window's own auto state, so switching windows does not carry
			// another window's state over.
			swtAuto.setButtonOn();
			fullscreen_swtAuto.setButtonOn();
		} else {
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
		}
	}

	/**
	 * Sends the auto-stop command on a new thread, keeping the player call off the UI thread; an
	 * index out of range is ignored.
	 */
	private void stopPtz(int index) {
		if (index>=mRealPlayList.size()||index<0) {
			return;
		}
		final LiveControl tempRealPlay = mRealPlayList.get(index);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (tempRealPlay != null) {
					
					tempRealPlay.ptzControl_Auto(true);
				}
			}
		}).start();
		
	}

	/**
	 * Shows the strip surface (i+4) of each playing window, stopping at the first window that is
	 * missing, closed or without a player.
	 */
	private void setSmallViewVisible() {
		List<WindowInfo> windows = getWindowInfos();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.size(); i++) {
			WindowInfo windowInfo = getWindowInfo(i);
			if (windowInfo == null || windowInfo.getWindowState()) {
				return;
			}
			LiveControl tempPlay = mRealPlayList.get(i);
			if (tempPlay == null) {
				return;
			}
			if (tempPlay.getPlayerState()) {
				mPlayerViews.get(i + 4).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 音频开关按钮控制
	 * @param view
	 */
	private void audioBtnClick(View view) {

		// Acts only for an open, playing window 0 to 3. Turning audio on first stops the window
		// that holds it; -1 counts as stopped. The buttons change only when the player calls
		// succeed.
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);

		if (windowInfo == null || windowInfo.getWindowState() || !windowInfo.isPlayed()) {
			return;
		}

		if (selectViewIndex < 0 || selectViewIndex >= 4) {
			return;
		}

		if (isWindowAudioOn(selectViewIndex)) {

			boolean ret = stopAudio(selectViewIndex);

			if (ret) {
				mAudioBtn.setButtonOff();
				mFullScreenAudioBtn.setButtonOff();
			}
		} else {

			boolean ret = stopAudio(mScreenIndexOnAudio);
			if (ret) {
				ret = startAudio(selectViewIndex);

				if (ret) {
					mAudioBtn.setButtonOn();
					mFullScreenAudioBtn.setButtonOn();
				}
			}
		}
	}

	/**
	 * Returns false for a missing list, index or window instead of throwing.
	 */
	private boolean isWindowAudioOn(int viewIndex) {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (windowInfos == null) {
			return false;
		}
		if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
			return false;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (windowInfo == null) {
			return false;
		}

		return windowInfo.getAudioState();
	}

	/**
	 * viewIndex must lie inside the window list, because the get is not bounds-checked.
	 */
	private void setWindowAudioState(int viewIndex, boolean audioState) {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (windowInfos == null) {
			return;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (windowInfo != null)
			windowInfo.setAudioState(audioState);
	}

	/**
	 * On success, records the window both in its WindowInfo and in mScreenIndexOnAudio.
	 */
	private boolean startAudio(int index) {
		if (mRealPlayList == null || mRealPlayList.size() == 0
				|| index >= mRealPlayList.size() || index < 0) {
			return false;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.startAudio();

		if (ret) {
			setWindowAudioState(index, true);
			mScreenIndexOnAudio = index;
		}
		return ret;
	}

	/**
	 * Index -1 means no audio window and succeeds without doing anything. For an index in range
	 * whose flag is on, it calls the player and clears the flag and the audio index on success.
	 */
	private boolean stopAudio(int index) {
		if (index == -1) {
			return true;
		}
		if (mRealPlayList == null || mRealPlayList.size() == 0) {
			return false;
		}
		if (index >= mRealPlayList.size() || index < 0) {
			return false;
		}
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		// A window whose audio flag is already off does not call its player. It returns true and
		// clears the audio index when it still holds it, and false otherwise.
		if (!windowInfos.get(index).getAudioState()) {
			if (mScreenIndexOnAudio == index) {
				mScreenIndexOnAudio = -1;
				return true;
			}
			return false;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.stopAudio();

		if (ret) {
			setWindowAudioState(index, false);
			if (mScreenIndexOnAudio == index) {
				mScreenIndexOnAudio = -1;
			}
		}
		return ret;
	}

	/**
	 * Stops the player's audio but keeps the window's audio flag and records the window in
	 * unStopIndex, so onResume can restart it.
	 */
	private boolean stopAudio2(int playerIndex) {
		if (playerIndex == -1) {
			return true;
		}
		if (mRealPlayList == null || mRealPlayList.size() == 0) {
			return false;
		}
		if (playerIndex >= mRealPlayList.size() || playerIndex < 0) {
			return false;
		}
		int realPlayIndex = playerIndex;
		LiveControl tempRealPlay = mRealPlayList.get(realPlayIndex);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.stopAudio();
		if (ret) {
			unStopIndex = playerIndex;
		}
		return ret;
	}

	/**
	 * 菜单按钮点击，收起控制条
	 *
	 * @param view
	 */
	private void menuBtnClick(View view) {
		// Slides the control bar down by its own height; the fade-out end starts the fade-in that
		// brings it back, and the fade-in end resets mIsAnimationEnd.
		if (!mIsAnimationEnd) {
			mIsAnimationEnd = true;

			if (mIsMainMenuOn) {
			} else {
				mFadeOutAnimation = getFadeOutAnimation(mControlBar,
						mControlBar.getHeight());
				mControlBar.startAnimation(mFadeOutAnimation);
			}
		}
	}

	/**
	 * 录像开关
	 */
	private void recordBtnClick() {
		// Needs an open, playing window in range; it toggles recording by the window's flag.
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);

		if (windowInfo == null || windowInfo.getWindowState() 
				|| !windowInfo.isPlayed() || mRecordMarks == null
				|| selectViewIndex >= mRecordMarks.size() || selectViewIndex < 0) {
			return;
		}

		// 是否在录像
		boolean recordMark = mRecordMarks.get(selectViewIndex);

		// 开始录像
		if (!recordMark) {
			startRecord(selectViewIndex);
		}
		// 结束录像
		else {
			stopRecord(selectViewIndex);
		}
	}

	/**
	 * On success it shows both recording bars (pager and grid copy), starts RecordTime with a 1000
	 * ms argument, turns on both record buttons, sets the flag and shows that window's recording
	 * tip.
	 */
	private void startRecord(int index) {
		if (mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size()) {
			return;
		}

		LiveControl tempRealPlay = mRealPlayList.get(index);

		if (tempRealPlay == null) {
			return;
		}

		// 条件满足，设置录像
		tempRealPlay.setCaptureOrVideoIndex(index);

		boolean ret = tempRealPlay.startRecord();

		if (ret) {
			// 启动UI显示
			if (mRecorderStateLayList != null)
			{
				if (mRecorderStateLayList.size() > 0)
				{
					mRecorderStateLayList.get(selectViewIndex).setVisibility(
							View.VISIBLE);
					mRecorderStateLayList.get(selectViewIndex + 4)
							.setVisibility(View.VISIBLE);
				}
			}
			// A new RecordTime starts at zero, so every recording counts from 00:00:00.
			mRecordTimers.get(index).startTime(new RecordTime(index), 1000);
			// 设置当前按钮样式
			mRecordBtn.setButtonOn();
			mFullScreenRecordBtn.setButtonOn();
			// 对应通道标志对应为true
			mRecordMarks.set(index, true);
			switch (index) {
			case 0:
				((TextView) findViewById(R.id.recordViewTipOne))
						.setVisibility(View.VISIBLE);
				break;
			case 1:
				((TextView) findViewById(R.id.recordViewTipTwo))
						.setVisibility(View.VISIBLE);
				break;
			case 2:
				((TextView) findViewById(R.id.recordViewTipThree))
						.setVisibility(View.VISIBLE);
				break;
			case 3:
				((TextView) findViewById(R.id.recordViewTipFour))
						.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * On success it hides both bars, stops the timer, turns off both buttons and the tip, and
	 * writes 00:00:00 to both time displays.
	 */
	private void stopRecord(int index) {
		if (mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size()) {
			return;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return;
		}

		boolean ret = tempRealPlay.stopRecord();

		if (ret) {

			mRecorderStateLayList.get(index).setVisibility(View.GONE);
			mRecorderStateLayList.get(index + 4).setVisibility(
					View.GONE);

			mRecordTimers.get(index).stopTime();
			// 设置当前按钮样式
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			// 对应通道标志对应为false
			mRecordMarks.set(index, false);
			switch (index) {
			case 0:
				((TextView) findViewById(R.id.recordViewTipOne))
						.setVisibility(View.GONE);
				break;
			case 1:
				((TextView) findViewById(R.id.recordViewTipTwo))
						.setVisibility(View.GONE);
				break;
			case 2:
				((TextView) findViewById(R.id.recordViewTipThree))
						.setVisibility(View.GONE);
				break;
			case 3:
				((TextView) findViewById(R.id.recordViewTipFour))
						.setVisibility(View.GONE);
				break;
			}
			updatePortraitRecordTime2(0, 0, 0, index);
			updateLandscapeRecordTime2(0, 0, 0, index);
		}
	}

	/**
	 * Zero-pads to two digits. Example: 1 h 5 min 9 s shows "01", ":05" and ":09" in the hour,
	 * minute and second labels.
	 */
	private void updatePortraitRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mRecordStateBars.size()) {
			return;
		}
		ViewGroup vg = (ViewGroup) mRecordStateBars.get(index);
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i).getId() == R.id.recordSecondTxt) {
				((TextView) vg.getChildAt(i)).setText(":"
						+ (second >= 10 ? "" + second : "0" + second));
			}
			if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt) {
				((TextView) vg.getChildAt(i)).setText(":"
						+ (minute >= 10 ? "" + minute : "0" + minute));
			}
			if (vg.getChildAt(i).getId() == R.id.recordHourTxt) {
				((TextView) vg.getChildAt(i)).setText(""
						+ (hour >= 10 ? "" + hour : "0" + hour));
			}
		}
	}

    /**
     * Writes the time into the pager copy of the window's recording bar, at realPlayIndex.
     */
    private void updatePortraitRecordTime2(int second, int minute, int hour,
                                           int realPlayIndex) {
        /* 竖屏 */
        if (realPlayIndex < 0) {
            return;
        }

        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            if (realPlayIndex < mRecorderStateLayList.size()) {
                ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(realPlayIndex);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i).getId() == R.id.recordSecondTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordHourTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                    }
                }
            }
        }
    }

    /**
     * Writes the time into the full-screen info bar of the same position.
     */
    private void updateLandscapeRecordTime(int second, int minute, int hour,
                                           int realPlayIndex) {
        /* 横屏 */

        if (realPlayIndex < 0) {
            return;
        }
        if (realPlayIndex < mFullScreenRecordStateBars.size()) {
            ViewGroup fvg = (ViewGroup) mFullScreenRecordStateBars.get(realPlayIndex);
            for (int i = 0; i < fvg.getChildCount(); i++) {
                if (fvg.getChildAt(i).getId() == R.id.recordSecondTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                }
                if (fvg.getChildAt(i).getId() == R.id.recordMinuteTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                }
                if (fvg.getChildAt(i).getId() == R.id.recordHourTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                }
            }
        }
    }

    /**
     * Writes the time into the grid copy of the window's recording bar, at realPlayIndex+4.
     */
    private void updateLandscapeRecordTime2(int second, int minute, int hour,
                                            int realPlayIndex) {
        /* 横屏 */

        if (realPlayIndex < 0) {
            return;
        }
        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            if (realPlayIndex < mRecorderStateLayList.size()) {
                ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(realPlayIndex + 4);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i).getId() == R.id.recordSecondTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordHourTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                    }
                }
            }
        }
    }

    /**
     * 屏幕方向发生变化
     * <li><b>{@link #mIsLandscape}</b>  屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape it goes full screen, cancels control-bar animations, swaps views and
        // restores the PTZ or normal panel. A stream panel that was open is reopened in either
        // orientation.
        super.onConfigurationChanged(newConfig);
        /* 屏幕是否旋转 */
        mScreenOrientation = isLandscape();
        if (mScreenOrientation) {
            /* 横屏 */
            /* 进入全屏 */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            /* 退出非全屏 */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (mFadeOutAnimation != null) {
                mFadeOutAnimation.cancel();
                mFadeOutAnimation.reset();
            }
            if (mFadeInAnimation != null) {
                mFadeInAnimation.cancel();
                mFadeInAnimation.reset();
            }
            mIsLandscape = true;
            /* 隐藏竖屏所需view */
            hidePortraitView();
            /* 显示横屏所需view */
            showLandscapeView();
            disappearRemoveBar();
            mFullScreenControlBar.setVisibility(View.VISIBLE);
            if (mPTZMark) {
                fullscreen_Control_front.setVisibility(View.GONE);
                fullscreen_Control_behind.setVisibility(View.VISIBLE);
            } else {
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            CLog.d(TAG, "IsDisplaySwitchStream is " + isDisplaySwitchStream);
            // Landscape reopens through the full-screen handler, which always opens.
            if (isDisplaySwitchStream) {
                View v = findViewById(R.id.fullSwitchStreamTypeBtn);
                fullSwitchStreamTypeBtnOnClick(v);
            } else {
                findViewById(R.id.fullscreen_switchStreamTypebehind).setVisibility(View.GONE);
            }

        } else {
            /* 竖屏 */
            /* 退出全屏 */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            /* 退出全屏 */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIsLandscape = false;
            /* 隐藏横屏所需view */
            hideLandscapeView();

            /* 显示竖屏所需view */
            showPortrainView();
            if (isDisplaySwitchStream) {
                View v = findViewById(R.id.switchTypeBtn);
                // The flag is cleared first because switchTypeBtnOnClick toggles; starting from
                // false makes it open the panel again.
                isDisplaySwitchStream = false;
                switchTypeBtnOnClick(v);
            }

        }
        if (mLiveView != null) {
            mLiveView.setScrollerFinish();
        }
    }

    /**
     * 获取当前屏幕方向
     */
    private boolean isLandscape() {
        // A square or undefined orientation counts as portrait.
        boolean isLandscape = false;
        int i = getResources().getConfiguration().orientation;
        switch (i) {
            /* 竖屏 */
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
            /* 横屏 */
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            default:
                break;
        }
        return isLandscape;
    }

    /**
     * 隐藏竖屏所需要隐藏的view
     */
    private void hidePortraitView() {
        // The remove bar becomes INVISIBLE rather than GONE, so it keeps its layout space.
        mLiveTileBar.setVisibility(View.GONE);
        mPtzSmallLiveViewCover.setVisibility(View.GONE);
        mSmallLiveViewParentLayout.setVisibility(View.GONE);
        mControlBar.setVisibility(View.GONE);
        mLiveRemoveBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏横屏所需要隐藏的view
     */
    private void hideLandscapeView() {
        // Hides the full-screen stream panel, control bar, per-window names, remove bar and page
        // marks.
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        mFullScreenControlBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
            mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
        }
        mLiveRemoveBar.setVisibility(View.INVISIBLE);
        mFullScreenMarkBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示竖屏所需要显示的view
     */
    private void showPortrainView() {
        // Grid mode keeps the strip container INVISIBLE so it still takes space. orientation type
        // 6 matches PORTRAINT in layTouchListener.
        mLiveTileBar.setVisibility(View.VISIBLE);
        if (!isSmall) {
            mSmallLiveView.setVisibility(View.GONE);
            mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
        } else {
            mSmallLiveView.setVisibility(View.GONE);
            mPtzPortraitLayout.setVisibility(View.GONE);
            mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
        }
        mControlBar.setVisibility(View.VISIBLE);
        if (!mIsMainMenuOn) {
            mControlBar.setVisibility(View.VISIBLE);
        } else {
            mControlBar.setVisibility(View.INVISIBLE);
        }
        updatePortrainViewForRecord();
        updatePortrainViewForAudio();
        mLiveView.setOrientationType(6);
        adjustPortraitSurfaceView();
        adjustPortraintViewCover();
        disappearRemoveBar();
    }

    /**
     * 调整竖屏下surfaceView的显示或隐藏 {@link #mPlayerViews}
     */
    private void adjustPortraitSurfaceView() {
        // Grid mode sizes surfaces 8 and up to the padded cell; single mode sizes surfaces 0 to 3
        // to the full surface and flips the strip surfaces to INVISIBLE and back to VISIBLE. Each
        // surface stays hidden when its window has no camera or is paused. The 3D and gesture
        // layers show only on the selected window, and only in 3D zoom or PTZ mode.
        RelativeLayout.LayoutParams rl;
        int i;
        int startIndex = 0;
        int endIndex = 4;
        if (isSmall) {
            rl = getSurfaceViewLayoutParams2();
            int padding = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            rl.width = rl.width - padding;
            rl.height = rl.height - padding;
            startIndex = 8;
            endIndex = mPlayerViews.size();
            mSwitchStreamBtn.setButtonOff();
            mPortriatStreamSwitchBar.setVisibility(View.GONE);
        } else {
            if (mPTZMark) {
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.VISIBLE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                mSwitchStreamBtn.setButtonOff();
            } else {
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.GONE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                mSwitchStreamBtn.setButtonOff();
                for (i = 4; i < 8; i++) {
                    Log.e("surface", "set small bottom view visible:" + i + "before set visible" + (mPlayerViews.get(i).getVisibility() == View.VISIBLE ? 0 : 1));
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                    mPlayerViews.get(i).setVisibility(View.VISIBLE);
                    mPlayerViews.get(i).invalidate();
                }
            }
            rl = getSurfaceViewLayoutParams();
        }
        for (i = startIndex; i < endIndex; i++) {

            mPlayerViews.get(i).setVisibility(View.VISIBLE);
            mPlayerViews.get(i).invalidate();
            mPlayerViews.get(i).setLayoutParams(rl);
            // i % 4 maps a surface to its window; surface 10 is window 2.
            if (getWindowInfos().get(i % 4).getCameraInfo() == null || mRealPlayList.get(i % 4).isPause)
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            /* 设置录像状态条展示状态 */
            mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
            mRecorderStateLayList.get(i % 4).invalidate();
            if (!mRecordMarks.get(i % 4)) {
                mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
            }
            customerViewList.get(i % 4).setVisibility(View.VISIBLE);
            customerViewList.get(i % 4).invalidate();
            if (i % 4 != selectViewIndex) {
                customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!m3DZoom) {
                    customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
            mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
            mGestureLayList.get(i % 4).invalidate();
            if (i % 4 != selectViewIndex) {
                mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!mPTZMark) {
                    mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
        }
        setMarginTop();
        setSingleLayParamForLayView();
    }

    /**
     * 调整竖屏下窗口cover的布局
     */
    private void adjustPortraintViewCover() {
        // Pager covers (0 to 3) get back the params saved at setup, and grid covers (4 to 7) get
        // fresh cell params.
        for (int index = 0; index < mLiveViewCoverLayouts.size(); index++) {
            RelativeLayout coverViewLayout = mLiveViewCoverLayouts.get(index);
            if (coverViewLayout != null) {
                if (index < 4) {
                    RelativeLayout.LayoutParams preLayoutParams = mLiveViewCoverLayoutParams.get(index);
                    coverViewLayout.setLayoutParams(preLayoutParams);
                } else
                    coverViewLayout.setLayoutParams(getLiveCoverLayoutParams2());
            }
        }
    }


    /**
     * 横屏时候显示的相关控件
     */
    private void showLandscapeView() {
        /* 获取当前播放器对象 */
        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        // A player that is not playing drops PTZ mode and hides the control bar; a playing one
        // shows the bar only when its bar flag is true. Orientation type 5 matches LANDSCAPE in
        // layTouchListener.
        if (tempRealPlay != null) {
            if (tempRealPlay.getPlayerState()) {
                if (mFullscreenControlBarMarks.get(selectViewIndex)) {
                    mFullScreenControlBar.setVisibility(View.VISIBLE);
                    fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
                    fullscreen_Control_front.setVisibility(View.VISIBLE);
                    fullscreen_Control_behind.setVisibility(View.GONE);
                }
            } else {
                mLiveView.setPTZState(false);
                mPTZMark = false;
                mFullScreenControlBar.setVisibility(View.INVISIBLE);
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
                mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
            }
            if (!isSmall)
                mFullScreenMarkBar.setVisibility(View.INVISIBLE);
            else {
                mFullScreenMarkBar.setVisibility(View.GONE);
            }
        /* 更新录像 */
            updateLandscapeViewForRecord();
        /* 更新音频 */
            updateLandscapeViewForAudio();
            mLiveView.setOrientationType(5);
            adjustLandscapeSurfaceView();
            adjustLandscapeViewCover();
        }
    }

    /**
     * 调整大屏surfaceView的显示或隐藏 {@link #mPlayerViews}
     */
    private void adjustLandscapeSurfaceView() {
        // Strip surfaces are always hidden. Pager surfaces fill the parent and show only in single
        // mode; grid surfaces take padded cell sizes and show only in grid mode.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        int i;
        int startIndex = 0;
        int endIndex = 4;
        for (i = 4; i < 8; i++) {
            mPlayerViews.get(i).setVisibility(View.INVISIBLE);
        }
        for (i = startIndex; i < endIndex; i++) {
            mPlayerViews.get(i).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPlayerViews.get(i).requestLayout();
            mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
            mGestureLayList.get(i % 4).invalidate();
            if (i % 4 != selectViewIndex) {
                mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!mPTZMark) {
                    mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
            mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
            mRecorderStateLayList.get(i % 4).invalidate();
            if (!mRecordMarks.get(i % 4)) {
                mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
            }
            customerViewList.get(i % 4).setVisibility(View.VISIBLE);
            customerViewList.get(i % 4).invalidate();
            if (i % 4 != selectViewIndex) {
                customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!m3DZoom) {
                    customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
            if (!isSmall) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        rl = getSurfaceViewLayoutParams2();
        startIndex = 8;
        endIndex = mPlayerViews.size();
        for (i = startIndex; i < endIndex; i++) {
            RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) mPlayerViews.get(i).getLayoutParams();
            int padding = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            LP.width = rl.width - padding;
            LP.height = rl.height - padding;
            mPlayerViews.get(i).setLayoutParams(LP);
            if (isSmall) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        setMarginTop();
        setSingleLayParamForLayView();
    }

    /**
     * Pager covers fill the parent and grid covers take cell sizes. Each group is made visible in
     * its own mode but never hidden here; livePlayViewUpdate and liveStopViewUpdate control
     * hiding.
     */
    private void adjustLandscapeViewCover() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int i;
        int startIndex = 0;
        int endIndex = 4;
        for (i = startIndex; i < endIndex; i++) {
            mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
            if (!isSmall) {
                mLiveViewCoverLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
        rl = getLiveCoverLayoutParams2();
        startIndex = 4;
        endIndex = 8;
        for (i = startIndex; i < endIndex; i++) {
            mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
            if (isSmall) {
                mLiveViewCoverLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 横屏方向更新录像按钮
     */
    private void updateLandscapeViewForRecord() {

        // Sets both recording bars and both record buttons from the selected window's flag.
        if (selectViewIndex < 0) {
            return;
        }
        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            if (selectViewIndex < mRecorderStateLayList.size()) {
                if (mRecordMarks.get(selectViewIndex)) {
                     /* 重置竖屏按钮 */
                    mRecorderStateLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
                    mFullScreenRecordBtn.setButtonOn();
                    mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.VISIBLE);
                    mRecordBtn.setButtonOn();

                } else {
                     /* 重置竖屏按钮 */
                    mRecorderStateLayList.get(selectViewIndex).setVisibility(View.INVISIBLE);
                    mFullScreenRecordBtn.setButtonOn();
                    mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.INVISIBLE);
                    mRecordBtn.setButtonOff();
                    mFullScreenRecordBtn.setButtonOff();
                }
            }
        }
    }

    /**
     * 横屏方向更新audio按钮
     */
    private void updateLandscapeViewForAudio() {

        // Syncs only the full-screen audio button; the portrait copy is handled by
        // updatePortrainViewForAudio.
        if (selectViewIndex < 0 || selectViewIndex >= 4) {
            return;
        }
        if (isWindowAudioOn(selectViewIndex)) {
            mFullScreenAudioBtn.setButtonOn();
        } else {
            mFullScreenAudioBtn.setButtonOff();
        }
    }

    /**
     * 竖屏方向更新录像按钮
     */
    private void updatePortrainViewForRecord() {
        // Syncs both bar copies (i and i+4) for each window; the loop stops once i reaches the
        // length of mRecordMarks.
        for (int i = 0; i < mRecorderStateLayList.size(); i++) {
            if (i >= mRecordMarks.size()) {
                return;
            }
            if (mRecordMarks.get(i)) {
                mRecorderStateLayList.get(i).setVisibility(View.VISIBLE);
                mRecorderStateLayList.get(i + 4).setVisibility(View.VISIBLE);
            } else {
                mRecorderStateLayList.get(i).setVisibility(View.GONE);
                mRecorderStateLayList.get(i + 4).setVisibility(View.GONE);
            }
        }
        if (mRecordMarks.get(selectViewIndex)) {
            mRecordBtn.setButtonOn();
        } else {
            mRecordBtn.setButtonOff();
        }
    }

    /**
     * 竖屏方向更新audio按钮
     */
    private void updatePortrainViewForAudio() {
        /* 需要播放音频的窗口 */
        if (selectViewIndex < 0 || selectViewIndex >= 4) {
            return;
        }
        /* 当前窗口正在播放音频 */
        if (isWindowAudioOn(selectViewIndex)) {
            // Only the portrait audio button is synced here.
            mAudioBtn.setButtonOn();
        } else {
            mAudioBtn.setButtonOff();
        }
    }

	/**
	 * Runs with the new index while selectViewIndex still holds the old one, so
	 * ChangeCollectButtonBG and setBackGroundByIndex take index. selectViewIndex is updated before
	 * the remaining steps, which read it, then the layout is redrawn after 500 ms.
	 */
	@Override
	public void onViewChange(int index) {
		if (!isSmall) {
			for (int i = 0; i < mPlayerViewBgs.size(); i++) {
				if (i == index) {
					mPlayerViewBgs.get(index).setBackgroundColor(Color.rgb(128, 187, 255));
					mPlayerViewParentBgs.get(i).setBackgroundResource(R.drawable.liveview_smallview_sel);
				} else {
					mPlayerViewBgs.get(i).setBackgroundColor(Color.rgb(123, 130, 136));
					mPlayerViewParentBgs.get(i).setBackgroundDrawable(null);
				}
			}
		}

		if (!isSmall) {
			for (int i = 4; i < 8; i++) {
				mPlayerViews.get(i).setVisibility(View.VISIBLE);
			}
			if (mPTZMark) {
				mPtzPortraitLayout.setVisibility(View.VISIBLE);
				mSmallLiveView.setVisibility(View.GONE);
			} else {
				mPtzPortraitLayout.setVisibility(View.GONE);
				mSmallLiveView.setVisibility(View.GONE);
			}
		}

		mSwitchStreamBtn.setButtonOff();
		mPortriatStreamSwitchBar.setVisibility(View.GONE);
		isDisplaySwitchStream = false;

		ChangeCollectButtonBG(index);
		setBackGroundByIndex(index);

		selectViewIndex = index;
		setQualityUI(selectViewIndex);
		controlBarOnViewChange(index);
		recordOnViewChange(index);
		audioOnViewChange(index);
		talkbackViewChange(index);
		screenMarkOnViewChange(index);
		ptzUseableViewChange(index);
		selectViewIndex = index;

		// redraw the whole layout once the view switch has settled
		totalView.postDelayed(new Runnable() {
			@Override
			public void run() {
				totalView.invalidate();
			}
		}, 500L);
	}

	/**
	 * Shows the window's talk flag on both talk buttons; indexes outside 0 to 3 leave them alone.
	 */
	private void talkbackViewChange(int index) {
		if (index >= 0 && index < 4) {
			if (isWindowTalkingOn(index)) {
				mTalkBtn.setButtonOn();
				mFullscreenTalkBtn.setButtonOn();
			} else {
				mTalkBtn.setButtonOff();
				mFullscreenTalkBtn.setButtonOff();
			}
		}
	}

	/**
	 * False for a missing list, index or window.
	 */
	private boolean isWindowTalkingOn(int viewIndex) {
		boolean talking = false;
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (windowInfos != null && viewIndex >= 0 && viewIndex < windowInfos.size()) {
			WindowInfo windowInfo = windowInfos.get(viewIndex);
			if (windowInfo != null && windowInfo.getTalkState()) {
				talking = true;
			}
		}
		return talking;
	}

	/**
	 * Enables the PTZ buttons according to the window's PTZ flag and shows its auto state.
	 */
	private void ptzUseableViewChange(int index) {
		setAutoButtonState();
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null) {
			mPTZBtn.setEnabled(windowInfo.getPTZUseable());
			mFullScreenPTZBtn.setEnabled(windowInfo.getPTZUseable());
		}
	}

	/**
	 * Every branch hides the page-mark bar. The loop then leaves only the mark at index selected.
	 */
	private void screenMarkOnViewChange(int index) {
		if (isLandscape()) {

			if (!isSmall) {
				CLog.e(TAG, "screenMarkOnViewChange(), screen mark overview change----big");
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			} else {
				Log.e(TAG, "screenMarkOnViewChange(), screen mark overview change----small");
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			}
		} else {
			mFullScreenMarkBar.setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < mFullScreenViewChangeMarks.size(); i++) {
			if (i == index || i == selectViewIndex) {
				mFullScreenViewChangeMarks.get(selectViewIndex).setSelectState(false);
				mFullScreenViewChangeMarks.get(index).setSelectState(true);
			} else {
				mFullScreenViewChangeMarks.get(i).setSelectState(false);
			}
		}
	}

	/**
	 * Shows the recording bars and buttons only while the player is still playing and the window
	 * records; otherwise they are hidden and turned off.
	 */
	private void recordOnViewChange(int index) {
		if (index >= 0 && index < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(index);
			if (tempRealPlay != null && index >= 0 && index < mRecordMarks.size()) {
				if (tempRealPlay.getPlayerState() && mRecordMarks.get(index)) {
					mRecorderStateLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
					mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.VISIBLE);
					mFullScreenRecordBtn.setButtonOn();
					mRecordBtn.setButtonOn();
				} else {
					mRecorderStateLayList.get(selectViewIndex).setVisibility(View.INVISIBLE);
					mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.INVISIBLE);
					mFullScreenRecordBtn.setButtonOff();
					mRecordBtn.setButtonOff();
				}
			}
		}
	}

	/**
	 * Sets both audio buttons from the window's audio flag; indexes outside 0 to 3 are ignored.
	 */
	private void audioOnViewChange(int index) {
		if (index >= 0 && index < 4) {
			if (isWindowAudioOn(index)) {
				mAudioBtn.setButtonOn();
				mFullScreenAudioBtn.setButtonOn();
			} else {
				mAudioBtn.setButtonOff();
				mFullScreenAudioBtn.setButtonOff();
			}
		}
	}

	/**
	 * Reports whether any window records; the loop runs over as many windows as there are players.
	 */
	private boolean IsRecord() {
		boolean res = false;
		for (int i = 0; i < mRealPlayList.size(); i++) {
			if (mRecordMarks.get(i)) {
				res = true;
				break;
			}
		}

		return res;
	}

	/**
	 * Active only in landscape. For a playing or paused player, each call inverts the selected
	 * window's bar flag: a true flag hides the bar, and a false flag shows it with the PTZ or
	 * normal control group unless the stream panel is open.
	 */
	private void controlBarOnViewChange(int index) {
		if (index >= 0 && index < mFullscreenControlBarMarks.size() && index >= 0 && index < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(index);
			if (tempRealPlay != null) {

				((TextView) mFullScreenCameraNameTxts.get(index)).setVisibility(View.INVISIBLE);

				if (isLandscape()) {
					if (tempRealPlay.getPlayerState() || tempRealPlay.isPause) {
						boolean ret = mFullscreenControlBarMarks.get(selectViewIndex);
						if (ret) {
							mFullScreenControlBar.setVisibility(View.INVISIBLE);
						} else {
							mFullScreenControlBar.setVisibility(View.VISIBLE);
					
							if (!isDisplaySwitchStream) {
								
								fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
								if (!mPTZMark) {
									
									mPTZBtn.setButtonOff();
								mFullScreenPTZBtn.setButtonOff();
									fullscreen_Control_front.setVisibility(View.VISIBLE);
									fullscreen_Control_behind.setVisibility(View.GONE);
								} else {
									fullscreen_Control_front.setVisibility(View.GONE);
									fullscreen_Control_behind.setVisibility(View.VISIBLE);
								}

							} 
							
							mPortriatStreamSwitchBar.setVisibility(View.GONE);
						}
						
						mFullscreenControlBarMarks.set(selectViewIndex, !ret);
					} else {
						mFullScreenControlBar.setVisibility(View.INVISIBLE);
					}
				
				}
			}
		}
	}

	/**
	 * A long press on a pager surface shows the remove bar.
	 */
	@Override
	public void onLongPress() {
	
			showRemoveBar();
		
	}

	/**
	 * In portrait the popup is dropped over the top of the selected surface, using a negative
	 * offset of its height, and the method returns. In landscape it covers the top of totalView.
	 * When the popup is already showing, only the title views are adjusted.
	 */
	private void showRemoveBar() {
	
			InitPopupRemove();
			if (!isLandscape()) {
					mLiveTileBar.setVisibility(View.INVISIBLE);
					LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
					LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);
			}else{
				
				LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
				LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);
				LiveRemoveMarkImg.setVisibility(View.VISIBLE);
			}
			if (!popRemove.isShowing()) {
				if (!isLandscape()) {
					mLiveTileBar.setVisibility(View.VISIBLE);
					mLiveTitleTxt.setVisibility(View.VISIBLE);
					mExitBtnButton.setVisibility(View.VISIBLE);
					if (mPlayerViews != null) {
						popRemove.showAsDropDown(mPlayerViews.get(selectViewIndex),0, -mPlayerViews.get(selectViewIndex).getHeight());
					}
					return;
				} else {
					popRemove.showAsDropDown(totalView, 0, -totalView.getHeight());
				}
			}
		
			
			if (!isLandscape()) {
				Log.e("onCreate ", "not Landscape" + "height:" + popRemove.getHeight() + "--isshow:" + popRemove.isShowing());
				mLiveTileBar.setVisibility(View.VISIBLE);
				mLiveTitleTxt.setVisibility(View.VISIBLE);
				mExitBtnButton.setVisibility(View.VISIBLE);
	
			} else {
				Log.e("onCreate", "height:" + popRemove.getHeight() + "--isshow:" + popRemove.isShowing());
				mLiveTitleTxt.setVisibility(View.INVISIBLE);
				mExitBtnButton.setVisibility(View.INVISIBLE);
		
			}

	};

	/**
	 * Switches the remove bar between armed and idle drawables and records the armed state for
	 * onLongPressEnd.
	 */
	@Override
	public void onRemove(boolean isRemove) {
		mRemoveMark = isRemove;
		if (!isLandscape()) {
			mLiveRemoveMarkImg.setVisibility(View.VISIBLE);
			if (isRemove) {
				LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete);
				LiveRemoveMarkImg.setImageResource(R.drawable.live_delete_sel);
			} else {

					LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
					LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);

			}

		} else {
			if (isRemove) {
				LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete);
				LiveRemoveMarkImg.setImageResource(R.drawable.live_delete_sel);
			} else {
				LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
				LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);
			}
			
		}

	}

	/**
	 * Hides the remove bar. When the drag ended armed, it stops the selected player, shows the add
	 * button, ends talk, marks the window free and forgets its camera.
	 */
	@Override
	public void onLongPressEnd() {

		disappearRemoveBar();
		if (mRemoveMark) {
			LiveControl tempRealPlay = null;

			tempRealPlay = mRealPlayList.get(selectViewIndex);

			if (tempRealPlay != null) {
				tempRealPlay.stopInputData();
				tempRealPlay.stopLive();
			}
			isDisplaySwitchStream = false;
			mSwitchStreamBtn.setButtonOff();
			mPortriatStreamSwitchBar.setVisibility(View.GONE);
			liveStopViewUpdate(selectViewIndex, true);
			liveStopUI(selectViewIndex);
			WindowInfo windowInfo = getWindowInfo(selectViewIndex);
			if (windowInfo == null) {
				return;
			}
			if (windowInfo.getTalkState()) {
				stopTalk(selectViewIndex);
			}
			mIsRemoveViewMark.put(selectViewIndex, false);
			removeCameraInfo(selectViewIndex);
		}

		mLiveRemoveMarkImg.setImageResource(R.drawable.live_delete);

	}

	/**
	 * Only request code 18 is handled: it restores the control bar and resumes every player.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		case 18:
			if (mIsMainMenuOn) {
				mControlBar.setVisibility(View.VISIBLE);
				mIsMainMenuOn = false;
			}

			for (LiveControl lControl : mRealPlayList) {
				if (lControl != null) {
					lControl.resumePlayer();
				}
			}

			break;
		default:
			break;
		}
	}

	

	/**
	 * Inserts with List.add(index, value), which shifts the entry at that position one place to
	 * the right. The guard tests selectViewIndex rather than viewIndex.
	 */
	private void savePTZState(boolean isPTZControl, int viewIndex) {
		if (mCurrentPTZControlMarks == null || selectViewIndex < 0 || selectViewIndex >= mCurrentPTZControlMarks.size()) {
			return;
		}
		mCurrentPTZControlMarks.add(viewIndex, isPTZControl);
	}

	/**
	 * Writes name plus type to the full-screen label and to the first label of the pager and grid
	 * entries. Example: window 1 reads mCameraNameBars entries 2 and 10.
	 */
	private void viewCameraNameUpdate(String cameraName, int index, String streamType) {
		String s = cameraName + streamType;
		((TextView) mFullScreenCameraNameTxts.get(index)).setText(s);
		((TextView) mFullScreenCameraNameTxts.get(index)).setVisibility(View.INVISIBLE);
		TextView vg = mCameraNameBars.get(index * 2);
		vg.setText(s);
		TextView vg1 = mCameraNameBars.get((index + 4) * 2);
		vg1.setText(s);
		vg1.invalidate();
	}

	/**
	 * Packs the camera fields into a CameraInfo and starts the window's player with the server
	 * address, session id and current free memory; it returns false for an index out of range or a
	 * missing player.
	 */
	private boolean livePlay(int viewIndex, String cameraId, String cameraName, String cameraDeviceId, String ptzServer, int ptzPort, int cascadeFlag, int deviceNetId) {
		CameraInfo cameraData = new CameraInfo();
		cameraData.setmCameraId(cameraId);
		cameraData.setmCameraName(cameraName);
		cameraData.setDeviceId(cameraDeviceId);
		cameraData.setPTZPort(ptzPort);
		cameraData.setPTZServer(ptzServer);
		cameraData.setCascadeFlag(cascadeFlag);
		cameraData.setDeviceNetID(deviceNetId);
		boolean ret = false;
		if (viewIndex >= 0 && viewIndex < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(viewIndex);
			if (tempRealPlay == null) {
				return false;
			}
			mCurrentMemmory = getSystemAvaialbeMemorySize();
			ret = tempRealPlay.startLive(getServerAddress(), getServerSessionId(), cameraData, mCurrentMemmory);

			
		}
	
		return ret;
	}

	protected String getServerAddress() {
		if (mUserInformation == null) {
			return "";
		}
		String addr = mUserInformation.getServerAddress();

		if (null == addr) {
			addr = "";
		}

		if (!addr.contains("http://")) {
			addr = "http://" + addr;
		}

		return addr.trim();
	}

	/**
	 * Returns the trimmed session id, or "" when user info or the id is missing.
	 */
	protected String getServerSessionId() {
		if (mUserInformation == null) {
			return "";
		}
		String addr = mUserInformation.getSessionId();

		if (null == addr) {
			addr = "";
		}
		return addr.trim();
	}

	
	/**
	 * Handler for message 25. It leaves PTZ, stops and resets the player, stops any talk, marks
	 * the window unplayed and closed, and clears 3D zoom and its tip.
	 */
	private void liveStop(int index) {

			mPTZMark = false;

		
			mLiveView.setPTZState(false);
			dismissPTZDialog();
			dismissPresetPointPTZDialog();

		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay != null) {
			tempRealPlay.stopInputData();
			tempRealPlay.stopLive();
			tempRealPlay.setmBigResolutionNum(0);
		}
		
		if(mTalkControl !=null){
			mTalkControl.stopTalk();
		}
		
		WindowInfo windowInfo = getWindowInfo(index);
		
		if (windowInfo != null) {
			windowInfo.setPlayed(false);
			windowInfo.setStarting(false);
			windowInfo.setWindowClose(true);
		}

		m3DZoom = false;

		

			stopTalkUI();

	
			if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
				m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
			}

	}

	/**
	 * Resets only UI and bookkeeping for the window's record, audio, PTZ and talk controls; the
	 * player is stopped separately, through message 25.
	 */
	private void liveStopUI(int viewIndex) {
		stopRecordUI(viewIndex);
		stopAudioUI(viewIndex);
	
		stopPTZUI();
		stopTalkUI();
	}

	/**
	 * Switches both talk buttons off.
	 */
	private void stopTalkUI() {
		mTalkBtn.setButtonOff();
		mFullscreenTalkBtn.setButtonOff();
	}

	/**
	 * Runs only if the window was recording. It stops its timer, zeroes all time displays, hides
	 * bars and tip and clears the flag, without telling the player.
	 */
	private void stopRecordUI(int viewIndex) {
		if (mRecordMarks.get(viewIndex)) {
			mRecorderStateLayList.get(viewIndex).setVisibility(View.INVISIBLE);
			mRecorderStateLayList.get(viewIndex + 4).setVisibility(View.INVISIBLE);
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			updatePortraitRecordTime2(0, 0, 0, viewIndex);
			updateLandscapeRecordTime2(0, 0, 0, viewIndex);
			updatePortraitRecordTime(0, 0, 0, viewIndex);
			updateLandscapeRecordTime(0, 0, 0, viewIndex);
			mRecordTimers.get(viewIndex).stopTime();
			mRecordMarks.set(viewIndex, false);
			switch (viewIndex) {
			case 0:
				((TextView) findViewById(R.id.recordViewTipOne)).setVisibility(View.GONE);
				break;
			case 1:
				((TextView) findViewById(R.id.recordViewTipTwo)).setVisibility(View.GONE);
				break;
			case 2:
				((TextView) findViewById(R.id.recordViewTipThree)).setVisibility(View.GONE);
				break;
			case 3:
				((TextView) findViewById(R.id.recordViewTipFour)).setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Clears the audio flag and buttons only; the player is not called.
	 */
	private void stopAudioUI(int viewIndex) {
		if (isWindowAudioOn(viewIndex)) {
			mAudioBtn.setButtonOff();
			mFullScreenAudioBtn.setButtonOff();
			setWindowAudioState(viewIndex, false);
		}
	}

	/**
	 * Leaves PTZ mode in the UI only, hiding the small PTZ cover in portrait.
	 */
	private void stopPTZUI() {
		if (mPTZMark) {
			mLiveView.setPTZState(false);
			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			mPTZMark = false;
			if (!mIsLandscape) {
					mPtzSmallLiveViewCover.setVisibility(View.GONE);
			}
		}
	}
	
	/**
     * Updates the window views for playback of a camera.
     * 
     * @param cameraName
     *            The name of the preview video.
     * @param viewIndex
     *            View index.
     * */
	private void livePlayViewUpdate(String cameraName, int viewIndex){
		// Shows the playing state of window viewIndex on both the grid window and the pager page:
		// covers hidden, frames shown and brought to front, the pager's recording bar hidden, and
		// the strip cover hidden. It then writes the name with its stream type and marks the
		// window open.
		ViewGroup liveViewFrame,liveCoverView;
		RelativeLayout windowLayout = getLayViewwbyIndex(viewIndex);
		liveViewFrame = null;
		liveCoverView = null;
		for (int j = 0; j < windowLayout.getChildCount(); j++) {
			if (windowLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) windowLayout.getChildAt(j);
			}
			if ( windowLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) windowLayout.getChildAt(j);
			}
		}
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		liveCoverView.setVisibility(View.INVISIBLE);
		liveViewFrame.setVisibility(View.VISIBLE);
		liveViewFrame.bringToFront();
		
		RelativeLayout itemLayout = (RelativeLayout) mLiveView
				.getChildAt(viewIndex);
		liveViewFrame = null;
		liveCoverView = null;
		for (int j = 0; j < itemLayout.getChildCount(); j++) {
			if (itemLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) itemLayout.getChildAt(j);
				
				setVisibleByView(liveViewFrame, false);
			}
			if (itemLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) itemLayout.getChildAt(j);
			}
		}
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.INVISIBLE);
		}
		liveCoverView.setVisibility(View.INVISIBLE);
		liveViewFrame.setVisibility(View.VISIBLE);
		liveViewFrame.bringToFront();
		mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.GONE);
		// All three spinners (pager, strip, grid) stay until first-frame message 21 hides them.
		mProcessbars.get(viewIndex+4).setVisibility(View.VISIBLE);
		mProcessbars.get(viewIndex).setVisibility(View.VISIBLE);
		mProcessbars.get(viewIndex+8).setVisibility(View.VISIBLE);
		
		// The strip surface is hidden in landscape, where the strip has no place.
		if (!isLandscape()) {
			mPlayerViews.get(viewIndex+4).setVisibility(View.VISIBLE);
		}else {
			mPlayerViews.get(viewIndex+4).setVisibility(View.INVISIBLE);
		}
		mPlayerViews.get(viewIndex).setVisibility(View.VISIBLE);
		mPlayerViews.get(viewIndex+8).setVisibility(View.VISIBLE);
		String streamColorTypeTemp = "("+getCurrentStreamTypeName(viewIndex)+")";
		viewCameraNameUpdate(cameraName, viewIndex, streamColorTypeTemp);
		if (mIsLandscape) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			//判断当前是否处于显示switchStream的状态
			if (isDisplaySwitchStream == false) {
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			}else{
				mFullScreenMarkBar.setVisibility(View.INVISIBLE);
			}
		}
		WindowInfo windowInfo = getWindowInfo(viewIndex);
		if ( windowInfo != null ) {
			windowInfo.setWindowClose(false);
		}
	}
	
	/**
	 * 根据当前播放窗口的索引号，获取相应的LayView
	 */
	private RelativeLayout getLayViewwbyIndex(int index){
		// Maps 0 to 2 to the first three grid windows; any other index, negative ones included,
		// gives fourthLay.
		RelativeLayout res = null;
		if (layView != null) {
			if (index==0) {
				res = (RelativeLayout) layView.findViewById(R.id.firstLay);
			}else if (index==1) {
				res = (RelativeLayout) layView.findViewById(R.id.secondLay);
			}else if (index==2) {
				res = (RelativeLayout) layView.findViewById(R.id.thirdLay);
			}else {
				res = (RelativeLayout) layView.findViewById(R.id.fourthLay);
			}
		}
		return res;
	}
	/**
	 * Stop live play view update.
	 * 
	 * @param viewIndex
	 *            viewIndex.
	 * @param IsFullStop
	 *            true to stop fully, false to pause.
	 * */
	private void liveStopViewUpdate(int viewIndex, boolean IsFullStop) {
		// Does nothing for a window without a camera. It leaves PTZ and 3D and closes the PTZ
		// dialogs, then on pager and grid shows the cover and hides the frame and surfaces. A full
		// stop shows the add button and fades the cover in; a pause shows refresh and the name so
		// the user can retry.
		if ( null ==  getWindowInfo(viewIndex).getCameraInfo() ) {
			//如果没有数据，不执行liveStopViewUpdate
			return;
		}
		mPTZMark = false;
		//从标签窗口切回播放窗口，相关按钮置为初始状态
		isDisplaySwitchStream = false;
		mLiveView.setPTZState(false);
		m3DZoom = false;
		fullscreen_swt3DZoom.setButtonOff();
		swt3DZoom.setButtonOff();
		customerViewList.get(selectViewIndex).setVisibility(View.GONE);
		mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);
		// 关闭预置点和云台控制
		dismissPresetPointPTZDialog();
		dismissPTZDialog();
		mPtzPortraitLayout.setVisibility(View.GONE);
		if( isLandscape()){
			fullscreen_Control_behind.setVisibility(View.GONE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			mIsAutoMarkList.put(selectViewIndex,false);
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mAutoMarks = false;
			
		}
		mPTZBtn.setButtonOff();
		mFullScreenPTZBtn.setButtonOff();
		
		RelativeLayout itemLayout = (RelativeLayout) mLiveView
				.getChildAt(viewIndex);
		ViewGroup liveViewFrame = null;
		ViewGroup liveCoverView = null;
		for (int j = 0; j < itemLayout.getChildCount(); j++) {
			if (itemLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) itemLayout.getChildAt(j);
			}
			if (itemLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) itemLayout.getChildAt(j);
				for (int i = 0; i < liveCoverView.getChildCount(); i++) {
					liveCoverView.getChildAt(i).setVisibility(View.VISIBLE);
				}
				View btAddView = liveCoverView.findViewById(R.id.live_cover_add_btn);
				View btRefresh = liveCoverView.findViewById(R.id.liveview_refresh_imageview);
				View CameraLay = liveCoverView.findViewById(R.id.cameraNameTxt);
				// IsFullStop true shows the add button; false shows refresh and the camera name.
				if (IsFullStop) {
					Log.e("onDraw","liveview livestop true");
					btRefresh.setVisibility(View.INVISIBLE);
					CameraLay.setVisibility(View.INVISIBLE);
					liveCoverView.invalidate();
					btAddView.setVisibility(View.VISIBLE);
				} else {
					Log.e("onDraw","liveview livestop false");
					btRefresh.setVisibility(View.VISIBLE);
					CameraLay.setVisibility(View.VISIBLE);
					if (!isSmall) {
						btRefresh.requestFocus();
					}					
					btAddView.setVisibility(View.INVISIBLE);
				}
			}
		}
		liveCoverView.setVisibility(View.VISIBLE);
		liveCoverView.invalidate();
		liveViewFrame.setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex).setVisibility(View.INVISIBLE);
		if (isSmall) {
			mSmallLiveView.setVisibility(View.GONE);
			mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.VISIBLE);
		} else {
			if (!isDisplaySwitchStream) {
				setSmallViewVisible();
				mSmallLiveView.setVisibility(View.GONE);
				for (int i = 4; i < 8; i++) {
					mPlayerViews.get(i).setVisibility(View.VISIBLE);
				}
				mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.VISIBLE);
			}else{
				mSmallLiveView.setVisibility(View.GONE);
				mSmallPlayerViewCovers.get(viewIndex).setVisibility(View.GONE);
			}
		}
		mPlayerViews.get(viewIndex+4).setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex).setVisibility(View.INVISIBLE);
		// Built lazily; onAnimationEnd clears both cached animations, so the next full stop builds
		// one tied to that window's views.
		if ( mAlphaInAnimation == null ) {
			mAlphaInAnimation = getLiveViewCoverInAnimation(liveCoverView, liveViewFrame);
		}
		if (IsFullStop) {
			liveCoverView.startAnimation(mAlphaInAnimation);
		}
		liveCoverView.invalidate();
		
		if(mProcessbars != null && viewIndex >= 0 && viewIndex < 4){
			mProcessbars.get(viewIndex).setVisibility(View.VISIBLE);
			mProcessbars.get(viewIndex+4).setVisibility(View.VISIBLE);
		}
		
		RelativeLayout windowLayout = getLayViewwbyIndex(viewIndex);
		windowLayout.setBackgroundDrawable(null);
		windowLayout.setBackgroundColor(Color.TRANSPARENT);
		liveViewFrame = null;
		liveCoverView = null;
		for (int j = 0; j < windowLayout.getChildCount(); j++) {
			if (windowLayout.getChildAt(j).getId() == R.id.live_view_item_frame) {
				liveViewFrame = (ViewGroup) windowLayout.getChildAt(j);
			}
			if ( windowLayout.getChildAt(j).getId() == R.id.live_cove_layout) {
				liveCoverView = (ViewGroup) windowLayout.getChildAt(j);
				View btAddView = liveCoverView.findViewById(R.id.live_cover_add_btn);
				View btRefresh = liveCoverView.findViewById(R.id.liveview_refresh_imageview);
				View CameraLay = liveCoverView.findViewById(R.id.cameraNameTxt);
				if (IsFullStop) {
					Log.e("onDraw","layview livestop true");
					btRefresh.setVisibility(View.INVISIBLE);
					CameraLay.setVisibility(View.INVISIBLE);
					btAddView.setVisibility(View.VISIBLE);
				} else {
					Log.e("onDraw","layview livestop false");
					btRefresh.setVisibility(View.VISIBLE);
					CameraLay.setVisibility(View.VISIBLE);
					if (isSmall) {
						btRefresh.requestFocus();
					}					
					btAddView.setVisibility(View.INVISIBLE);
				}
			}
		}
		liveCoverView.setVisibility(View.VISIBLE);
		liveCoverView.invalidate();
		liveViewFrame.setVisibility(View.INVISIBLE);
		mPlayerViews.get(viewIndex+8).setVisibility(View.INVISIBLE);
		for (int i = 0; i < liveCoverView.getChildCount(); i++) {
			liveCoverView.getChildAt(i).setVisibility(View.VISIBLE);
		}
		if ( mAlphaInAnimation2 == null ) {
			mAlphaInAnimation2 = getLiveViewCoverInAnimation(liveCoverView, liveViewFrame);
		}
		if (IsFullStop) {
			liveCoverView.startAnimation(mAlphaInAnimation2);
		}
		liveCoverView.invalidate();
		mProcessbars.get(viewIndex+8).setVisibility(View.VISIBLE);
		//修改当前播放窗口的状态标志位
		WindowInfo windowInfo = getWindowInfo(viewIndex);
		if ( windowInfo != null ) {
			windowInfo.setWindowClose(true);
		}
		mPTZBtn.setEnabled(true);
		mFullScreenPTZBtn.setEnabled(true);
		// isPause is read by CheckStreamState, which skips paused windows, and by
		// adjustPortraitSurfaceView, which keeps their surfaces hidden.
		if (IsFullStop) {
			mRealPlayList.get(viewIndex).isPause = false;
		} else {
			mRealPlayList.get(viewIndex).isPause = true;
		}
	}
	
	/**
	 * Id 0 builds the init-preview progress dialog and id 1 the quit dialog; both are
	 * indeterminate and cannot be cancelled, and other ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog mInitPreviewPD;
		switch(id) {
		case 0:
			mInitPreviewPD = new ProgressDialog(this);
			mInitPreviewPD.setTitle(getString(R.string.live_init_preview)); 
			mInitPreviewPD.setMessage(getString(R.string.live_progress_dialog_title));
			mInitPreviewPD.setIndeterminate(true);
			mInitPreviewPD.setCancelable(false);
			return mInitPreviewPD;
			
			
		case 1:
			mInitPreviewPD = new ProgressDialog(this);
			mInitPreviewPD.setTitle(getString(R.string.live_quit_preview));
			mInitPreviewPD.setMessage(getString(R.string.live_progress_dialog_title));
			mInitPreviewPD.setIndeterminate(true);
			mInitPreviewPD.setCancelable(false);
			return mInitPreviewPD;
		}
		
		return null;
	}
	/**
	 * Back clears every window and finishes. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 手机返回键
		case KeyEvent.KEYCODE_BACK:
			cleanCameraInfos();
			finishActivity();
			break;
		}
		return false;
	}
	/**
	 * Works only when SystemUtils reports network type 0. It collects each player's traffic into
	 * mFlow and adds it to this-time, day, month and history totals, rolling the day or month over
	 * when the stored date differs.
	 */
	public void setCurrentFlow(){
		// 获取当前的网络类型
		int type = SystemUtils.getNetWorkType(this);
		if (type == 0) {
			// 类型为0时，加入流量统计
			if ( mRealPlayList != null ) {
				int size = mRealPlayList.size();
				for (int i = 0; i < size; i++) {
					//对播放的流量进行统计
					mFlow += mRealPlayList.get(i).getFlowLength();
					mRealPlayList.get(i).clearFlow();
				}
				if ( mLocalInformation == null ) {
					return;
				}
				// 判断之前是否有保存的本地信息，并且判断是否为同一天
				String date = mLocalInformation.getDate();
				// 获取当前年月日
				Calendar cal = Calendar.getInstance();
	    		// The middle field is Calendar.MONTH, which counts from zero; stored and current
	    		// dates use the same format, so the comparisons agree.
	    		String today = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), 
	    				cal.get(Calendar.MONTH ), 
	    				cal.get(Calendar.DATE));
	    		// 每次播放都需要累计总流量
	    		long thisTimeFlow = mLocalInformation.getThisTimeFlow();
	    		mLocalInformation.setThisTimeFlow( mFlow + thisTimeFlow );
	    		
	    		// With no stored date only the this-time total grows, and the date is not written
	    		// here.
	    		if ( date == null || date.equals("") ) {
					mFlow = 0;
					return ;
				}
	    		if ( date.equalsIgnoreCase(today) ) {
					// 同一天，累加当日流量
					long todayFlow = mLocalInformation.getDayFlow();
					mLocalInformation.setDayFlow( mFlow + todayFlow);
				}else {
					// 不是同一天，当日流量为当前流量
					mLocalInformation.setDayFlow( mFlow );
				}
	    		
	    		// The first six characters hold year and month, so equal prefixes mean the same
	    		// month.
	    		String lMonth = date.substring(0, 6);
	    		String cMonth = today.substring(0, 6);
	    		if ( lMonth.equalsIgnoreCase(cMonth) ) {
					// 同一月，累加当月流量
					long monthFlow = mLocalInformation.getMonthFlow();
					mLocalInformation.setMonthFlow( mFlow + monthFlow);
				}else {
					//不是本月的情况
					//当月流量清零
					mLocalInformation.setMonthFlow( mFlow );
				}
				long tempHistoryFlow = mLocalInformation.getHistoryFlow();
				mLocalInformation.setHistoryFlow( mFlow + tempHistoryFlow );
				mLocalInformation.setDate(today);
				mFlow = 0;
			}else{
				CLog.e(TAG, "setCurrentFlow():: mRealPlayList is null ");
			}
		}
	}
	
	/**
	 * Handles messages received from LiveControl realPlay.
	 * */
	@Override
	public void onReceiveMessage(int message, int userId, int data) {
		// Re-posts the player event to the UI-thread handler; data carries the window index and
		// userId is not used.
		sendMessage(message, data);
	}

	/**
	 * Stores the index in obj and the file path under filePath, with no PlayerIndex.
	 * handleMessage's index therefore reads 0 for these messages, and the thumbnail handlers parse
	 * obj instead.
	 */
	private void sendMessage(int arg1, int arg2, String fileNameString) {

		Message msg = new Message();
		msg.what  = arg1;
		msg.obj = arg2;
		Bundle bd = new Bundle();
		bd.putString("filePath", fileNameString);
		msg.setData(bd);// mes利用Bundle传递数据
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
		
	}
	/**
	 * Send message to handler.
	 * 
	 * @param messageCode
	 *            messageCode.
	 * @param indexCode
	 *            indexCode.
	 * @param errorCode
	 *            errorCode.
	 */
	private void sendMessage(int messageCode, int indexCode, int errorCode) {
		// Used for -888, whose handler reads the error code from arg1.
		Message msg = new Message();
		msg.what = messageCode;
		msg.obj = indexCode ;
		msg.arg1 = errorCode;

		Bundle db = new Bundle();
		db.putInt("PlayerIndex", indexCode);
		msg.setData(db); 
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}
	/**
	 * The index goes into both obj and the PlayerIndex Bundle key that handleMessage reads.
	 */
	private void sendMessage(int messageCode, int indexCode){
	
		Message msg = new Message();
		msg.what = messageCode;
		msg.obj = indexCode ;


		Bundle db = new Bundle();
		db.putInt("PlayerIndex", indexCode);
		msg.setData(db); 
		if ( mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	
	}
	/**
	 * reStart 接口
	 * @param index 窗口索引
	 */
	public void reStart(final int index) {
		// Replays a window's kept camera. It shows the pause cover, stops the player through
		// message 25, clears the audio flag, fetches details if the name is missing, and lays the
		// window out as playing, which lets the surface callbacks restart it. One surface is
		// hidden now and again after about 1.5 s.
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if ( index < 0 || index >= windowInfos.size() ) {
			return;
		}
		WindowInfo windowInfo = windowInfos.get(index);
		if ( windowInfo == null ) {
			return;
		}
		windowInfo.setVideoOnBeforeStreamChanged(false);
		

		CameraListItemData cameraInfo = windowInfo.getCameraInfo();
		if ( cameraInfo == null ) {
			return;
		}
		
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if ( tempRealPlay == null ) {
			return;
		}
		liveStopViewUpdate(index, false);
		liveStopUI(index);
		
		sendMessage( 25, index);
		
		mIsRemoveViewMark.put(index, false);
		
		//清除CameraInfo
		removeCameraInfo2(index);
		mLiveView.refresh();
		if ( cameraInfo.id == null || cameraInfo.id.trim().equalsIgnoreCase("") ) {
			return;
		}
		
		if ( cameraInfo.name == null || cameraInfo.name.trim().equals("")  ) {
			CameraListItemData cameraInfoTemp = getCameraDetailInfo(cameraInfo, cameraInfo.id, index);
			if ( cameraInfoTemp == null ) {
				CLog.e(TAG, "reStart,getCameraDetailInfo failed.cameraInfo is null");
				int errorCode = mVMSNetSDK.getLastErrorCode();
				sendMessage(-888, index, errorCode);
				return;
			}
			cameraInfo = cameraInfoTemp;
		}
		
		livePlayViewUpdate( cameraInfo.name, index);
		
		if (isSmall) {
			mPlayerViews.get(index).setVisibility(View.INVISIBLE);
		} else {
			mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
		}
		// 延时隐藏播放窗口
		new Thread(){
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if ( !isSmall ) {
					mPlayerViews.get(index+8).postDelayed(new Runnable() {
						@Override
						public void run() {
							mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
							
						}
					}, 500);
				}else {
					mPlayerViews.get(index).postDelayed(new Runnable() {
						@Override
						public void run() {
							mPlayerViews.get(index).setVisibility(View.INVISIBLE);
							
						}
					}, 10);
				}
			}
		}.start();
		
		onViewChange(index);
	}
    
    /**
     * Routes each message code to its handler. The index comes from the PlayerIndex Bundle key;
     * talk messages use arg1 and thumbnail messages use obj. Returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int index = msg.getData().getInt("PlayerIndex");
        CLog.d(TAG, "handleMessage index:" + index);
        switch (msg.what) {
            case 5:
                handlePlayerStartFinish(index);
                break;
            case 7:
                handleStartPlayFail(index);
                break;
            case 12:
                handlePlayerCaptureError(index);
                break;
            case 13:
            	hanldeSDCardUnusable(index);
            	break;
            case 14:
                handleSDCardNoEnoughCapacity(index);
                break;
            case 15:
                handlePlayerRecordError(index);
                break;
            case 16:
                handlePlayerAudioOpenError(index);
                break;
            case 17:
                handlePlayerPTZControlError(index);
                break;
            case 18:
                handleNoPlay(index);
                break;
            case 19:
                handleNoStream(index);
                break;
            case 20:
                handleLiveQuit();
                break;
            case 21:
                handlePlayerDrawFirstFrame(index);
                break;
            case 23:
                handlePlayerNotSupportPTZ(index);
                break;
            case 24:
                playCamera(index);
                break;
            case 25:
                liveStop(index);
                break;
            case 170:
            	hanldeNotFindVtdu(index);
            	break;
            case 35:
            	hanldeCreateVideoThumbSuccess(msg);
            	break;
            case 34:
            	hanldeCreatePicThumbSuccess(msg);
            	break;
            case -888:
            	handleGetCameraInfoFailed(index, msg.arg1);
            	break;
            case 27:
            	handlePhoneNoEnoughMemory(index);
            	break;
            case 28:
            	handleNoEnoughMemory(index);
            	break;
            case 29:
            	handleSessionIdError(index);
            	break;
            case 1006:
            case 1007:
            case 1008:
            	handleGetPriviewDuration(index,msg.what);
            	break;
            case 150://切换码流
            	updateStreamType(index);
            	break;
            case 1005:
            	handleNoNetWork(index);
            	break;
            case 1000:
            	handleNoLiveCapability(index);
            	break;
            case 1001:
            	handleStartTalkSuccess(msg.arg1);
            	break;
            case 1003:
            	handleStopTalkSuccess(msg.arg1);
            	break;
            case 1002:
            	handleStartTalkFail(msg.arg1);
            	break;
            case 1004:
            	handleStopTalkFail(msg.arg1);
            	break;
            default:
                break;
        }
        
        
        return false;
    }
    /**
     * Message 5 zeroes the window's stream counter. If the window held audio before leaving the
     * screen (audioIndex) or before a stream switch, audio is reopened and the flags are cleared.
     */
    private void handlePlayerStartFinish(int index) {
        
        if (mLiveViewTimes != null && mLiveViewTimes.size() > 0 && index >= 0 && index< mLiveViewTimes.size()) {
            mLiveViewTimes.set(index, 0);
            // 切换码流后，打开之前已经打开声音的窗口
            if (mApplicationData != null && (index == mApplicationData.audioIndex ||
                (getWindowInfo(index) != null && getWindowInfo(index).isVideoOnBeforeStreamChanged()))) {
                mApplicationData.audioIndex = -1;
                stopAudio(index);
                boolean OpenResult = startAudio(index);
                setWindowAudioState(index, OpenResult);
                audioOnViewChange(selectViewIndex);
                if(getWindowInfo(index) != null)
                {
                	getWindowInfo(index).setVideoOnBeforeStreamChanged(false);
                }
            }
        }
    }
    
    /**
     * Message 150: when the player does not support the normal stream, type 1 falls back to 2, and
     * the name label is rewritten with the resulting type.
     */
    private void updateStreamType(int index) {
    	WindowInfo windowInfo = getWindowInfo(index);
    	if (windowInfo == null) {
    		CLog.e(TAG, "updateStreamType(), windowInfo == null");
    		return;
    	}
    	boolean isSupportFlunt = false;
    	LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay != null) {
		    isSupportFlunt = tempRealPlay.getIsSupportMAG();
		}
		if (windowInfo.getStreamType() == 1 && !isSupportFlunt) {
			windowInfo.setStreamType(2);
		}
    	CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo != null) {
        	String sType = "(" + getCurrentStreamTypeName(index) + ")";
            viewCameraNameUpdate(cameraInfo.name, index,sType);
        }
    }
    
    /**
     * 预览无该权限,结束预览处理流程
     * @param index
     */
    private void handleNoLiveCapability(int index) {
    	// Message 1000: pauses the window with a refresh cover, stops the player through message
    	// 25, frees the window, clears audio and prompts.
    	liveStopViewUpdate(index,false);
        sendMessage(25, index);
        mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(index);
        if (mMessagePrompt != null) {
            mMessagePrompt.setText(getString(R.string.camera_list_no_live_permission));
            mMessagePrompt.show();
        }
    }
    
    /**
     * 无网络,结束预览处理流程
     * @param index
     */
    private void handleNoNetWork(int index) {
    	// Message 1005: like a pause, also turning off the selected window's audio and the talk
    	// buttons.
    	liveStopViewUpdate(index,false);
        sendMessage(25, index);
        if (isWindowAudioOn(selectViewIndex)) {
            stopAudio(selectViewIndex);
            mAudioBtn.setButtonOff();
            mFullScreenAudioBtn.setButtonOff();
        }
        mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(index);
        if (mMessagePrompt != null) {
            mMessagePrompt.setText(getString(R.string.network_is_unavailable));
            mMessagePrompt.show();
        }
        
        stopTalkUI();
    }
    
    /**
     * Message 35: the window index is parsed from obj and the file path read from the Bundle.
     */
    private void hanldeCreateVideoThumbSuccess(Message msg) {
    	Bundle tempBd = msg.getData();
        if (msg.obj != null) {
            int index = Integer.parseInt(msg.obj.toString());
            handleDisplayRecordPreviewImage(index, tempBd.get("filePath").toString());
        }
    }
    
    /**
     * Message 34: same unpacking as the video thumbnail.
     */
    private void hanldeCreatePicThumbSuccess(Message msg) {
    	Bundle bd = msg.getData();
        if (msg.obj != null) {
            int index = Integer.parseInt(msg.obj.toString());
            handleDisplayCapturePreviewImage(index, bd.get("filePath").toString());
        }
    }
    
    /**
     * Message 13: leaves PTZ, closes the stream panel and dialogs, and prompts; playback
     * continues.
     */
    private void hanldeSDCardUnusable(int index) {
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_SDCard_unusable));
    }
    
    
    /**
     * Message 19, sent by CheckStreamState when a playing window received no data: resets the
     * controls, prompts, then pauses and stops the window.
     */
    private void handleNoStream(int index) {
    	 mPTZMark = false;
         mLiveView.setPTZState(false);
         
         // 切换码流按钮隐藏
         isDisplaySwitchStream = false;
         mSwitchStreamBtn.setButtonOff();
         mPortriatStreamSwitchBar.setVisibility(View.GONE);
         fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
         dismissPTZDialog();
         dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_no_stream));
        liveStopViewUpdate(index,false);
		liveStopUI(index);
        sendMessage(25, index);
        mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(index);
    }
    
    /**
     * Message 170: same stop path as no-stream, with the offline prompt.
     */
    private void hanldeNotFindVtdu(int index) {
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_streamDevice_offline));
        liveStopViewUpdate(index,false);
        liveStopUI(index);
        sendMessage(25, index);
        mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(index);
    }
    
    /**
     * Message 18: resets the controls and prompts only; the window is not stopped.
     */
    private void handleNoPlay(int index) {
    	 mPTZMark = false;
         mLiveView.setPTZState(false);
         
         // 切换码流按钮隐藏
         isDisplaySwitchStream = false;
         mSwitchStreamBtn.setButtonOff();
         mPortriatStreamSwitchBar.setVisibility(View.GONE);
         fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
         dismissPTZDialog();
         dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_not_on_play));
    }
    
    /**
     * Message 7: resets the controls and hands off to handlePlayerSatrtFailed.
     */
    private void handleStartPlayFail(int index) {
    	 mPTZMark = false;
         mLiveView.setPTZState(false);
         
         // 切换码流按钮隐藏
         isDisplaySwitchStream = false;
         mSwitchStreamBtn.setButtonOff();
         mPortriatStreamSwitchBar.setVisibility(View.GONE);
         fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
         dismissPTZDialog();
         dismissPresetPointPTZDialog();
    	handlePlayerSatrtFailed(index);
    }
    
    /**
     * 获取抓拍缩略图背景，优先使用缓存
     * 
     * @return
     */
    private Bitmap getCaptureImageCache() {
        // Cached through a SoftReference, so the decoded bitmap can be dropped under memory
        // pressure and decoded again; an OutOfMemoryError returns null.
        Bitmap captrueThumnailBg = null;
        if (mCaptrueThumbnailBg != null && mCaptrueThumbnailBg.get() != null) {
            captrueThumnailBg = mCaptrueThumbnailBg.get();
        } else {
            boolean recycleFlag = false;
            try {
                captrueThumnailBg = BitmapFactory.decodeResource(getResources(), R.drawable.liveview_capture_bg);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (recycleFlag && !captrueThumnailBg.isRecycled()) {
                    captrueThumnailBg.recycle();
                }
                return null;
            }
            mCaptrueThumbnailBg = new SoftReference<Bitmap>(captrueThumnailBg);
        }
        return captrueThumnailBg;
    }
    
    /**
     * Recycles the cached bitmap in onDestroy when it is still alive.
     */
    private void cleanCaptureImageCache() {
        if (mCaptrueThumbnailBg != null && mCaptrueThumbnailBg.get() != null
                && !mCaptrueThumbnailBg.get().isRecycled()) {
            mCaptrueThumbnailBg.get().recycle();
        }
    }
    
    /**
     * 显示抓拍图片，2秒后交由DisplayPreViewImage处理
     * 
     * @param index
     * @param filePath
     */
    private void handleDisplayCapturePreviewImage(int index, String filePath) {
        // Decodes the capture scaled to the preview size and shows it with the watermark on both
        // copies (index and index+4). The window's DisplayPreViewImage is removed and re-posted
        // for 2000 ms, so a fresh capture restarts the hide delay.
        if (isFinishing()) {
            return;
        }
        if (displayThumbnails == null || displayThumbnails.isEmpty()) {
            return;
        }
        
        int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
        
        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
        if (bitmap != null) {
            mPreviewImageList.get(index).setImageBitmap(bitmap);
            mPreviewImageList.get(index + 4).setImageBitmap(bitmap);

            mPreviewImageList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageList.get(index + 4).setVisibility(View.VISIBLE);
            
            Bitmap captrueThumnailBg = getCaptureImageCache();
            if (captrueThumnailBg != null) {
                mPreviewImageWaterList.get(index + 4).setImageBitmap(captrueThumnailBg);
            }
            mPreviewImageWaterList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index + 4).setVisibility(View.VISIBLE);

            for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
                if (displayThumbnail.getIndex() == index) {
                    mPreviewImageList.get(index).removeCallbacks(displayThumbnail);
                    mPreviewImageList.get(index).postDelayed(displayThumbnail, 2000);
                }
            }
        }
    }
    
    /**
     * Message 29: resets the controls, prompts with the player's error code, and pauses and stops
     * the window.
     */
    private void handleSessionIdError(int index) {
    	 mPTZMark = false;
         mLiveView.setPTZState(false);
         
         // 切换码流按钮隐藏
         isDisplaySwitchStream = false;
         mSwitchStreamBtn.setButtonOff();
         mPortriatStreamSwitchBar.setVisibility(View.GONE);
         fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
         dismissPTZDialog();
         dismissPresetPointPTZDialog();
    	showMessagePrompt(getString(R.string.session_id_error),index);
    	liveStopViewUpdate(index,false);
    	sendMessage(25, index);
    	mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
    	removeCameraInfo2(index);
    }
    
    /**
     * 获取预览时长失败
     * @param index          播放窗口
     * @param errorType      错误代码
     */
    private void handleGetPriviewDuration(int index, int errorType) {
    	// Messages 1006 to 1008: 1007 and 1008 prompt a missing preview-duration right and 1006 a
    	// lookup error; all three then pause and stop the window.
    	CLog.d(TAG, "handleGetPriviewDuration start,type:"+errorType);
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
    	if (errorType == 1007
    			|| errorType == 1008) {
    		showMessagePrompt(getString(R.string.priview_duration_no_authroity), index);
    	} else if (errorType == 1006) {
    		showMessagePrompt(getString(R.string.get_priview_duration_error), index);
    	}
    	liveStopViewUpdate(index,false);
    	sendMessage(25, index);
    	mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
    	removeCameraInfo2(index);
    	
    	CLog.d(TAG, "handleGetPriviewDuration end.");
    }
    
    /**
     * 内存不足,结束预览处理流程
     * @param tempIndex
     */
    private void handleNoEnoughMemory(int tempIndex) {
    	// Message 28: leaves PTZ and prompts, then pauses and stops the window; the stream panel
    	// is left as it is.
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.out_of_merrory), tempIndex);
        liveStopViewUpdate(tempIndex,false);
        sendMessage(25, tempIndex);
        mIsRemoveViewMark.put(tempIndex, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(tempIndex);
    }
    
    /**
     * Message 27: the window is stopped and the prompt shown only when it is still open.
     */
    private void handlePhoneNoEnoughMemory(int index) {
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
    	WindowInfo windowInfo = getWindowInfo(index);
    	if (windowInfo != null && !windowInfo.getWindowState()) {
    	    liveStopViewUpdate(index,false);
    	    liveStopUI(index);
            sendMessage(25, index);
            mIsRemoveViewMark.put(index, false);
            // 为记录是否处于关闭状态
            removeCameraInfo2(index);
            if (mMessagePrompt != null) {
                mMessagePrompt.setText(getString(R.string.out_of_merrory));
                mMessagePrompt.show();
            }
        }
    }
    
    /**
     * 播放启动失败,结束预览处理流程
     */
    private void handlePlayerSatrtFailed(int index) {
        // Turns off audio for the window and both buttons, pauses with a refresh cover and stops
        // the player. getWindowInfo(index) must not be null here.
        showMessagePrompt(getString(R.string.live_start_failed),index);
        stopAudio(index);
        mAudioBtn.setButtonOff();
        mFullScreenAudioBtn.setButtonOff();
        getWindowInfo(index).setAudioState(false);
        liveStopViewUpdate(index,false);
        sendMessage(25, index);
        mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
        removeCameraInfo2(index);
    }
    
    /**
     * 获取监控点信息失败
     */
    private void handleGetCameraInfoFailed(int index, int errorCode) {
    	// Error 160 gets the camera-missing text; any other code is appended. Example: code 42
    	// shows the start-failed text followed by "N42)".
    	String errorStr = "";
    	if(errorCode == 160)
    	{
    		errorStr = getString(R.string.live_start_camera_not_exist);
    	}
    	else
    	{
    		errorStr = getString(R.string.live_start_failed_errorcode) + "N" + errorCode + ")";
    	}
    	showMessagePrompt(errorStr);
    	liveStopViewUpdate(index,false);
    	 if (isWindowAudioOn(selectViewIndex)) {
	        stopAudio(selectViewIndex);
	        mAudioBtn.setButtonOff();
	        mFullScreenAudioBtn.setButtonOff();
    	 }
    	sendMessage(25, index);
    	mIsRemoveViewMark.put(index, false);
        // 为记录是否处于关闭状态
    	removeCameraInfo2(index);
    }
    
   
    
    /**
     * 清除窗口的监控点信息
     */
    private void removeCameraInfo(int index) {
        // Forgets the camera and resets audio and stream type 2, so the window returns to the add
        // state.
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos == null || index < 0 || index >= windowInfos.size()) {
            return;
        }
        WindowInfo windowInfo = windowInfos.get(index);
        if (windowInfo != null) {
            windowInfo.setAudioState(false);
            windowInfo.setCameraInfo(null);
            windowInfo.setStreamType(2);
        } 
    }
    
    /**
     * Clears only the audio flag and keeps the camera, so the refresh button can replay it.
     */
    private void removeCameraInfo2(int index) {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos == null || index < 0 || index >= windowInfos.size()) {
            return;
        }
        WindowInfo windowInfo = windowInfos.get(index);
        if (windowInfo != null) {
            windowInfo.setAudioState(false);
        } 
    }
    
    /**
     * SD卡剩余空间不足，无法录像处理
     */
    private void handleSDCardNoEnoughCapacity(int index) {
    	// Message 14: resets the controls and prompts; playback continues.
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
        showMessagePrompt(getString(R.string.live_SDCard_no_enough_capacity));
    }
    
    /**
     * 播放过程中，抓拍失败
     */
    private void handlePlayerCaptureError(int index) {
    	// Message 12: resets the controls and prompts with the player's error code.
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
        showMessagePrompt(getString(R.string.live_capture_failed), index);
    }
    
    /**
     * 播放过程中，录像失败
     */
    private void handlePlayerRecordError(int index) {
    	// Message 15: resets the controls and prompts; the recording flags are left as they are.
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_record_failed));
    }
    
    /**
     * 播放过程中，PTZ控制失败
     */
    private void handlePlayerPTZControlError(int index) {
    	// Message 17, also sent when a PTZ command returns false: leaves PTZ and brings the
    	// landscape control bar back in single mode.
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
        if (!isSmall && isLandscape()) {
             mFullScreenControlBar.setVisibility(View.VISIBLE);
        }
        showMessagePrompt(getString(R.string.live_PTZ_control_failed), index);
    }
    
    /**
     * 播放过程中，播放窗口打开音频失败
     */
    private void handlePlayerAudioOpenError(int index) {
        // Message 16: resets the controls and prompts.
        mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        showMessagePrompt(getString(R.string.live_audio_open_failed));
    }

    /**
     * Message 20: closes panels and dialogs, dismisses the quit dialog if handleClickExitEvent
     * showed it, then finishes.
     */
    private void handleLiveQuit()
    {
    	/*
         * return from the Live view: close the dialogs and finish the activity
         */
		 dismissPTZDialog();
		isDisplaySwitchStream = false;
		mSwitchStreamBtn.setButtonOff();
		mPortriatStreamSwitchBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);

		dismissPresetPointPTZDialog();
        if (!isFinishing() && mIsShowQuitLiveDialog)
        {
            dismissDialog(1);
            mIsShowQuitLiveDialog = false;
        }

        finishActivity();

    }

    /**
     * Returns to single mode and window 0 and empties every window; finishActivity is called after
     * it on each exit path.
     */
    public void cleanCameraInfos()
    {
        isSmall = false;
        setCurrentIndex(0);
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null)
        {
            for (WindowInfo windowInfo : windowInfos)
            {
                if (windowInfo != null)
                {
                    windowInfo.setAudioState(false);
                    windowInfo.setCameraInfo(null);
                    windowInfo.setTalking(false);
                    windowInfo.setStreamType(2);
                }
            }
        }
    }

    /**
     * Message 21 marks the window played and open, hides its three spinners, and restores audio
     * for a window that had it before a stream switch.
     */
    private void handlePlayerDrawFirstFrame(int index)
    {
        if (mProcessbars != null)
        {
            if (index >= 0 && index < mProcessbars.size())
            {
                WindowInfo windowInfo = getWindowInfo(index);
                if (windowInfo != null)
                {
                    windowInfo.setPlayed(true);
                    windowInfo.setStarting(false);
                    windowInfo.setWindowClose(false);
                }
                mProcessbars.get(index).setVisibility(View.INVISIBLE);
                mProcessbars.get(index + 4).setVisibility(View.INVISIBLE);
                mProcessbars.get(index + 8).setVisibility(View.INVISIBLE);

                if (windowInfo != null && (windowInfo.isVideoOnBeforeStreamChanged()))
                {
                    boolean ret = startAudio(index);
                    if (ret)
                    {
                        windowInfo.setAudioState(true);
                        mAudioBtn.setButtonOn();
                        mFullScreenAudioBtn.setButtonOn();

                        windowInfo.setVideoOnBeforeStreamChanged(false);
                    }

                }
            }
        }

    }

    /**
     * Message 23: leaves PTZ, closes the stream panel and dialogs, and prompts.
     */
    private void handlePlayerNotSupportPTZ(int index)
    {
        mPTZMark = false;
        mLiveView.setPTZState(false);
		isDisplaySwitchStream = false;
		mSwitchStreamBtn.setButtonOff();
		mPortriatStreamSwitchBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        if (mMessagePrompt != null)
        {
            mMessagePrompt.setText(getString(R.string.live_not_support_ptz));
            mMessagePrompt.show();
        }
    }

    /**
     * Switches the selected window to a stream type. Its audio state is saved in the
     * VideoOnBeforeStreamChanged flag, the window is stopped directly, the type is set on player
     * and window, and the window is laid out as playing so the surface callbacks restart it. The
     * first-frame handler later restores audio.
     */
    public void setCurrentIndexOfStreamType(int type)
    {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (selectViewIndex >= 0 && selectViewIndex < windowInfos.size())
        {
            WindowInfo windowInfo = windowInfos.get(selectViewIndex);
            if (windowInfo != null)
            {
                CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                if (cameraInfo != null)
                {
                	boolean IsOpenAudio = windowInfo.getAudioState();
                	windowInfo.setVideoOnBeforeStreamChanged(IsOpenAudio);
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null)
                    {
                        mPTZMark = false;
                        mLiveView.setPTZState(false);
                        dismissPTZDialog();
                        dismissPresetPointPTZDialog();
                        
                        

                        liveStopViewUpdate(selectViewIndex, false);
                        liveStopUI(selectViewIndex);
                        liveStop(selectViewIndex);
                        mIsRemoveViewMark.put(selectViewIndex, false);
                        removeCameraInfo2(selectViewIndex);

                        // Without an id the window stays stopped.
                        if (cameraInfo.id == null || cameraInfo.id.trim().equalsIgnoreCase(""))
                        {
                            return;
                        }
                        if (cameraInfo.name == null || cameraInfo.name.trim().equals(""))
                        {
                            CameraListItemData cameraInfoTemp = getCameraDetailInfo(null,
                                    cameraInfo.id, selectViewIndex);
                            if (cameraInfoTemp == null || cameraInfoTemp.id == null
                                    || cameraInfoTemp.id.length() <= 0 || cameraInfoTemp.name == null)
                            {
                                return;
                            }
                            cameraInfo = cameraInfoTemp;
                        }
                        tempRealPlay.setStreamType(type);
                        windowInfo.setStreamType(type);

                        mLiveView.refresh();
                        livePlayViewUpdate(cameraInfo.name, selectViewIndex);
                        if(isSmall)
                        {
                        	mPlayerViews.get(selectViewIndex).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                        	mPlayerViews.get(selectViewIndex + 8).setVisibility(View.INVISIBLE);
                        }
                        new Thread()
                        {
                            public void run()
                            {
                                try
                                {
                                    Thread.sleep(500);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                if(!isSmall)
                                {
                                	mPlayerViews.get(selectViewIndex + 8).postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                        	mPlayerViews.get(selectViewIndex + 8).setVisibility(View.INVISIBLE);
                                        }
                                    }, 500);
                                }
                                else
                                {
                                	mPlayerViews.get(selectViewIndex).postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                        	mPlayerViews.get(selectViewIndex).setVisibility(View.INVISIBLE);
                                        }
                                    }, 10);
                                }
                            }
                        }.start();

                        onViewChange(selectViewIndex);
                    }
                }
            }
        }
    }

    /**
     * Message 24 from the surface callbacks. Without network it sends 1005. A window with a camera
     * and a player starts only if the camera's capability list contains 1; otherwise message 1000
     * reports the missing permission.
     */
    private void playCamera(int viewIndex)
    {

        // check the network before the play action
        if (!isNetworkAvailable())
        {
            sendMessage(1005, viewIndex);
        }
        else
        {
            ArrayList<WindowInfo> windowInfos = getWindowInfos();
            if (viewIndex >= 0 && viewIndex < windowInfos.size())
            {
                WindowInfo windowInfo = windowInfos.get(viewIndex);
                if (windowInfo != null)
                {
                    CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                    if (cameraInfo != null)
                    {
                        LiveControl tempRealPlay = mRealPlayList.get(viewIndex);
                        if (tempRealPlay != null)
                        {
                            tempRealPlay.setStreamType(windowInfo.getStreamType());

                            String cameraId = cameraInfo.id;
                            String cameraName = cameraInfo.name;
                            String cameraDeviceId = cameraInfo.deviceID;
                            int cameraPTZPort = cameraInfo.acsPort;
                            String cameraPTZServer = cameraInfo.acsIP;

                            if (cameraId != null && !cameraId.equals(""))
                            {
                                if (cameraInfo.userCapability != null
                                        && cameraInfo.userCapability.contains(1))
                                {
                                    windowInfo.setStarting(true);
                                    livePlay(viewIndex, cameraId, cameraName, cameraDeviceId,
                                            cameraPTZServer, cameraPTZPort, cameraInfo.cascadeFlag,
                                            cameraInfo.deviceNetId);
                                }
                                else
                                {
                          		   sendMessage(1000, viewIndex);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Always returns at least four entries: when the application has no list or a shorter one,
     * four fresh WindowInfos are created and stored back.
     */
    private ArrayList<WindowInfo> getWindowInfos()
    {
    	ArrayList<WindowInfo> windowInfos;
        if (mApplicationData == null)
        {
        	windowInfos = getDefaultWindowInfos();
        } 
        else
        {
        	windowInfos = mApplicationData.getWindowInfos();
        	if (windowInfos == null || windowInfos.size() < 4)
        	{
        		windowInfos = getDefaultWindowInfos();
        		mApplicationData.setWindowInfos(windowInfos);
        	}
		}
        return windowInfos;
    }

    /**
     * Four fresh windows for positions 0 to 3.
     */
    private ArrayList<WindowInfo> getDefaultWindowInfos()
    {
        ArrayList<WindowInfo> windowInfos = new ArrayList<WindowInfo>();
        windowInfos.add(0, new WindowInfo());
        windowInfos.add(1, new WindowInfo());
        windowInfos.add(2, new WindowInfo());
        windowInfos.add(3, new WindowInfo());
        return windowInfos;
    }

    /**
     * Posts to the UI thread, so the TextViews are updated there whichever thread runs RecordTime.
     */
    private void updateRecordTimeShow(final int second, final int minute, final int hour,
            final int index)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                updatePortraitRecordTime2(second, minute, hour, index);
                updateLandscapeRecordTime2(second, minute, hour, index);
            }
        });
    }

    /*************************************************************************
     * interface of PlayerSurfaceView.surfaceStateChange
     *************************************************************************/
    @Override
    public void surfaceCreated(SurfaceHolder holder, int index)
    {
    	// Binds the new surface to its player slot (pager 1, strip 2, grid 0) and sends message 24
    	// to start playback. In landscape strip surfaces are ignored. Grid surfaces map to window
    	// (index-4)%4, so surface 10 is window 2.
    	CLog.d(TAG, "surfaceCreated(), index:" + index);
        if (isLandscape())
        {
        	if(index < 4)
        	{
        		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
                sendMessage(24, index%4);
        	}
            else if (index > 7)
            {
            	mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
                sendMessage(24, (index - 4)%4);
            }
        }
        else
		{
        	if(index < 8)
        	{
        		if(index < 4)
        		{
        			mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        			if(mRealPlayList.get(selectViewIndex).getPlayerState() && isSmall && selectViewIndex == index - 8)
        			{
        				mPlayerViews.get(index+8).setVisibility(View.INVISIBLE);
        			}
        		}
        		else
    			{
        			mRealPlayList.get(index%4).reSetPlayerView(holder, 2);
        			CLog.d(TAG, "surfaceCreated(),  index:" + index);
    			}
        		sendMessage(24, index%4);
        	}
            else
            {
            	if(!mRealPlayList.get(selectViewIndex).getPlayerState() || isSmall || selectViewIndex != index)
        		{
            		mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            		sendMessage(24, (index - 4)%4);
        		}
        		else
        		{
        			mPlayerViews.get(index-8).setVisibility(View.INVISIBLE);
        		}

            }
		}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height, int index)
    {
        // Rebinds the same slots as surfaceCreated without requesting playback.
        if (isLandscape())
        {
        	if(index < 4)
        	{
        		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        	}
        	else if (index > 7)
            {
            	mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            }
        }
        else
		{
        	if(index < 8)
        	{
        		if(index < 4)
        		{
            		mRealPlayList.get(index%4).reSetPlayerView(holder, 1);
        		}
        		else
    			{
            		mRealPlayList.get(index%4).reSetPlayerView(holder, 2);
    			}
        	}
            else
            {
        		mRealPlayList.get((index - 4)%4).reSetPlayerView(holder, 0);
            }
		}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder, int index)
    {
        // Unbinds the slot by passing a null holder; grid surfaces use slot 0 and window
        // (index-4)%4.
        if(index < 8)
        {
        	if(index < 4)
        	{
        		mRealPlayList.get(index%4).reSetPlayerView(null, 1);
        	}
        	else
    		{
        		mRealPlayList.get(index%4).reSetPlayerView(null, 2);
    		}
        }
        else
        {
            mRealPlayList.get((index - 4)%4).reSetPlayerView(null, 0);
        }
    }

    /*************************************************************************************
     * Control the PTZ
     *************************************************************************************/
    @Override
    public void onGesture(final Gesture action, final int speed)
    {
        // In PTZ mode it sends the direction on a new thread, keeping the player call off the UI
        // thread, cancels auto scan and shows that direction's arrow.
        if (mPTZMark && selectViewIndex < mRealPlayList.size() && selectViewIndex >= 0)
        {

            final LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null)
            {
                CLog.e("Thread", "onGesture,Thread before");
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CLog.e("Thread", "onGesture,Thread in");
                        tempRealPlay.ptzControl(action, speed);
                     

                    }
                }).start();

                if (mIsAutoMarkList.get(selectViewIndex))
                {
                    swtAuto.setButtonOff();
                    fullscreen_swtAuto.setButtonOff();
                    mAutoMarks = false;
                    mIsAutoMarkList.put(selectViewIndex, false);
                }
                // PTZ control effects display
                processPTZAnimation(action);
                // PTZ control effects display end
            }
        }

    }

    /*************************************************************************************
     * Display PTZ effects
     *************************************************************************************/
    private void processPTZAnimation(Gesture ptzCommand)
    {
        // Stops and hides the previous arrow, then shows and starts the one for the command on the
        // selected window; commands without an arrow, such as stop, change nothing.
        CLog.i(TAG, "processPTZAnimation,gesturelay width:"
                + mGestureLayList.get(selectViewIndex).getWidth());

        if (mPTZAnimationsList != null && mPTZViewsList != null)
        {
            int targetIndex = selectViewIndex;
            Map<Gesture, AnimationDrawable> mPTZAnimations = mPTZAnimationsList.get(targetIndex);
            Map<Gesture, ImageView> mPTZViews = mPTZViewsList.get(targetIndex);
            if (mPTZAnimations != null && mPTZViews != null && mPTZViews.containsKey(ptzCommand))
            {
                if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning())
                {
                    mCurrentAnimationDrawable.stop();
                }
                if (mCurrentImageView != null)
                {
                    mCurrentImageView.setVisibility(View.INVISIBLE);
                }
                mCurrentImageView = mPTZViews.get(ptzCommand);
                if (mCurrentImageView != null)
                {
                    mCurrentImageView.setVisibility(View.VISIBLE);
                    Log.e(TAG, "drawable visible:" + targetIndex + "cmd:" + ptzCommand.toString());
                }

                mCurrentAnimationDrawable = mPTZAnimations.get(ptzCommand);
                if (mCurrentAnimationDrawable != null && !mCurrentAnimationDrawable.isRunning())
                {
                    mCurrentAnimationDrawable.start();
                    Log.e(TAG, "drawable start");
                }

            }
        }
        else
        {
            CLog.e(TAG, "processPTZAnimation,mPTZAnimationsList is null or mPTZViewsList is null");
        }
    }

    @Override
    public void onZoom(final Gesture scaleAction, final float zoom)
    {
        // Pinch zoom in PTZ mode; the zoom factor is cut to an int and a failed command posts
        // message 17.
        if (mPTZMark && selectViewIndex < mRealPlayList.size())
        {
            final LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean ret = tempRealPlay.ptzControl(scaleAction, (int) zoom);
                        if (!ret)
                        {
                            sendMessage(17, selectViewIndex);
                        }
                    }
                }).start();
            }
        }

    }

    /*************************************************************************************
     * Stop Control the PTZ
     *************************************************************************************/
    private void quitPTZControl()
    {
        // Clears the arrow animation and sends GESTURE_STOP with speed 0; in landscape single mode
        // the control bar comes back.
        if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning())
        {
            mCurrentAnimationDrawable.stop();
        }
        if (mCurrentImageView != null)
        {
            mCurrentImageView.setVisibility(View.INVISIBLE);
        }

        onGesture(Gesture.GESTURE_STOP, 0);
        if (!isSmall && isLandscape())
        {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }
        	
    }

    @Override
    public void onSingleTap()
    {
    }

    @Override
    public void onDoubleTap()
    {
    	 // Outside PTZ, a double tap blocks the UI thread for 300 ms while isCanChange is false.
    	 CLog.e(TAG, "onDoubleTap()");
        if (mPTZMark)
        {
        	 CLog.d(TAG, "onDoubleTap() mPTZMark:" + mPTZMark);
        }
		else if (!isCanChange)
		{
        	 CLog.d(TAG, "onDoubleTap() isCanChange:" + isCanChange);
		}
    		else
    		{
    			isCanChange = false;
    			SystemClock.sleep(300);
    			isCanChange = true; 
    		}
    }

    private Animation getLiveViewCoverInAnimation(final View view, View liveViewFrame)
    {
        // A 1000 ms fade-in that keeps its end state. Its end clears the animation, disarms
        // removal and drops both cached animations.
        Animation animAlphain = AnimationUtils.loadAnimation(this, R.anim.alphain);
        animAlphain
                .setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        animAlphain.setDuration(1000);
        animAlphain.setFillAfter(true);

        animAlphain.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.clearAnimation();
                mRemoveMark = false;
                mAlphaInAnimation2 = null;
                mAlphaInAnimation = null;
                view.invalidate();
                Log.e("getLiveViewCoverInAnimation", "getLiveViewCoverInAnimation");
            }
        });
        return animAlphain;
    }

    private void disappearRemoveBar()
    {
        // Dismisses the popup, moves the in-layout remove bar above its parent with a negative top
        // margin equal to its height, and shows the title bar in portrait only.
        if (popRemove != null)
        {
            if (popRemove.isShowing())
            {
                popRemove.dismiss();
            }
        }
        // move the remove bar out of sight above its parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mLiveRemoveBar.getWidth(), mLiveRemoveBar.getHeight());
        params.setMargins(0, mLiveRemoveBar.getHeight() * (-1), 0, 0);
        mLiveRemoveBar.setLayoutParams(params);
        if (isLandscape())
        {
            mLiveTileBar.setVisibility(View.GONE);
        }
        else
        {
            mLiveTileBar.setVisibility(View.VISIBLE);
        }
        totalView.invalidate();
        layView.invalidate();
        mLiveTitleTxt.setVisibility(View.VISIBLE);
        mExitBtnButton.setVisibility(View.VISIBLE);
 
    }
    
    
    private Animation getFadeInAnimation(final View view, int height) {
        // Slides the view up from the given offset in 300 ms; the end marks the menu state and
        // releases menuBtnClick.
        TranslateAnimation tranFadeIn = new TranslateAnimation(0, 0, height, 0);
        tranFadeIn.setDuration(300L);
        tranFadeIn.setFillAfter(true);
        tranFadeIn.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        tranFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (view.getId() == R.id.ControlBar) {
                    mIsMainMenuOn = false;
                } else {
                    mIsMainMenuOn = true;
                }
                mIsAnimationEnd = false;
            }
        });
        return tranFadeIn;
    }

    private Animation getFadeOutAnimation(final View view, int height) {
        // Slides the view down by its height and hides it, then starts the fade-in on the control
        // bar.
        TranslateAnimation transFadeOut = new TranslateAnimation(0, 0, 0, height);
        transFadeOut.setDuration(300L);
        transFadeOut.setFillAfter(true);
        transFadeOut.setInterpolator(AnimationUtils
                .loadInterpolator(this, android.R.anim.accelerate_interpolator));
        transFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                mFadeInAnimation = getFadeInAnimation(mControlBar, mControlBar.getHeight());
                mControlBar.startAnimation(mFadeInAnimation);
            }
        });
        return transFadeOut;
    }

    /**
     * Sends CHANGE_LIVE_FRAME from a worker thread; LiveHander runs changeLive on the UI thread.
     */
    @Override
    public void doubleClick() {
        // Posts the double-click message to the live handler from a worker thread
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = -999999;
                mLiveHandle.sendMessage(msg);
            };
        }.start();
    }

    private void changeLive() {
    	// Flips isSmall and rebuilds the layout while deletes are blocked. Entering single mode
    	// shows the pager and sends the window index to HandleVisible, which shows that pager
    	// surface and hides its grid surface. Entering grid mode shows layView and sends index+8
    	// for the reverse.
    	IsCanDelete = false;
        isSmall = !isSmall;
        if (isSmall == false) {
            for (int i = 0; i < mPlayerViewBgs.size(); i++) {
                if (i == selectViewIndex) {
                    mPlayerViewBgs.get(i).setBackgroundColor(Color.rgb(128, 187, 255));
                    mPlayerViewParentBgs.get(i).setBackgroundResource(R.drawable.liveview_smallview_sel);
                } else {
                    mPlayerViewBgs.get(i).setBackgroundColor(Color.rgb(123, 130, 136));
                    mPlayerViewParentBgs.get(i).setBackgroundDrawable(null);
                }
            }

            for (int i = 8; i < mPlayerViews.size(); i++) {
                if (i != (selectViewIndex + 8)) {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
            mLiveView.setVisibility(View.VISIBLE);

            if (isLandscape()) {
                mFullScreenMarkBar.setVisibility(View.INVISIBLE);
                mSmallLiveViewParentLayout.setVisibility(View.GONE);
                mSmallLiveView.setVisibility(View.GONE);
                mLiveTileBar.setVisibility(View.GONE);
                mLiveView.setOrientationType(5);
                adjustLandscapeSurfaceView();
                adjustLandscapeViewCover();
                disappearRemoveBar();
                mFullScreenControlBar.setVisibility(View.VISIBLE);
                mFullscreenControlBarMarks.set(selectViewIndex, true);
            } else {
                if (mPTZMark) {
                    mSmallLiveView.setVisibility(View.GONE);
                    mPtzPortraitLayout.setVisibility(View.VISIBLE);
                } else {
                    mSmallLiveView.setVisibility(View.GONE);
                    mPtzPortraitLayout.setVisibility(View.GONE);
                }
                mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                isDisplaySwitchStream = false;
                mSwitchStreamBtn.setButtonOff();
                adjustPortraitSurfaceView();
                adjustPortraintViewCover();

                mFullScreenControlBar.setVisibility(View.INVISIBLE);
                mFullscreenControlBarMarks.set(selectViewIndex, false);

            }
            layView.setVisibility(View.GONE);
            Message msg = handleVisible.obtainMessage();
            msg.what = selectViewIndex;
            msg.sendToTarget();
            mLiveView.refresh();
            mLiveView.snapToScreen(selectViewIndex);
        } else {
            isDisplaySwitchStream = false;
            mFullScreenMarkBar.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 4; i++) {
                if (i != selectViewIndex) {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
                mPlayerViews.get(i + 4).setVisibility(View.INVISIBLE);
            }
            layView.setVisibility(View.VISIBLE);

            if (isLandscape()) {
                mSmallLiveViewParentLayout.setVisibility(View.GONE);
                adjustLandscapeSurfaceView();
                adjustLandscapeViewCover();
            } else {
                mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
                adjustPortraitSurfaceView();
                adjustPortraintViewCover();
            }
            mSmallLiveView.setVisibility(View.GONE);
            mLiveView.setVisibility(View.GONE);
            liveLay.setVisibility(View.GONE);

            Message msg = handleVisible.obtainMessage();
            msg.what = selectViewIndex + 8;
            msg.sendToTarget();
        }
        mLiveView.snapToScreen(selectViewIndex);
        onViewChange(selectViewIndex);
        // Blocks the UI thread for 300 ms before re-enabling closes.
        SystemClock.sleep(300);
        IsCanDelete = true;
    }

    /**
     * Shows only one surface group: pager and strip (0 to 7) in single mode, grid (8 and up) in
     * grid mode.
     */
    void changeViewByIsSmall() {
        if (!isSmall) {
            layView.setVisibility(View.INVISIBLE);

            for (int i = 8; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
            mLiveView.setVisibility(View.VISIBLE);

            for (int i = 0; i < 8; i++) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            }

        } else {
            mLiveView.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 8; i++) {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
            layView.setVisibility(View.VISIBLE);

            for (int i = 8; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Toggles PTZ first, then leaves grid mode when it is on.
     */
    void ChangeToSinglePTZ(View view) {
        ptzBtnClick(view);
        if (isSmall == true) {
            changeLive();
        }
    }

    /**
     * Leaves grid mode first, then toggles PTZ for a playing window that supports it, switching
     * between the normal and PTZ full-screen control groups.
     */
    void Landscape_PTZBtnClick(View v) {
        if (isSmall == true) {
            changeLive();
        }
        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        if (tempRealPlay != null && selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()
                && tempRealPlay.getPlayerState()) {

            if (!mCurrentPTZControlMarks.get(selectViewIndex)) {
                sendMessage(23, selectViewIndex);
            } else {
                mFullScreenControlBar.setVisibility(View.VISIBLE);
                if (mPTZMark == false) {
                    mLiveView.setPTZState(true);
                    mPTZBtn.setButtonOn();
                    mFullScreenPTZBtn.setButtonOn();
                    mPTZMark = true;
                    fullscreen_Control_front.setVisibility(View.GONE);
                    fullscreen_Control_behind.setVisibility(View.VISIBLE);
                } else {
                    mLiveView.setPTZState(false);
                    mPTZBtn.setButtonOff();
                    mFullScreenPTZBtn.setButtonOff();
                    
                    
                    fullscreen_Control_front.setVisibility(View.VISIBLE);
                    fullscreen_Control_behind.setVisibility(View.GONE);
                    mPTZMark = false;

                    stopPtz(selectViewIndex);
                }
                setGestureImagesVisiblity();
            }
        }
    }

    /**
     * Shows the recording thumbnail with the record watermark on both copies and restarts the 2000
     * ms hide delay.
     */
    private void handleDisplayRecordPreviewImage(int index, String file) {
        if(isFinishing()){
            return;
        }
        if (displayThumbnails == null || displayThumbnails.isEmpty()) {
            return;
        }

        int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
        final Bitmap bitmap = ImageAPI.getImageByFilePath(file, width, height);
        if (bitmap != null) {
            mPreviewImageList.get(index).setImageBitmap(bitmap);
            mPreviewImageList.get(index + 4).setImageBitmap(bitmap);
            mPreviewImageList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageList.get(index + 4).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index).setImageResource(R.drawable.liveview_record_bg);
            mPreviewImageWaterList.get(index + 4).setImageResource(R.drawable.liveview_record_bg);
            mPreviewImageWaterList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index + 4).setVisibility(View.VISIBLE);
            for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
                if (displayThumbnail.getIndex() == index) {
                    mPreviewImageList.get(index).removeCallbacks(displayThumbnail);
                    mPreviewImageList.get(index).postDelayed(displayThumbnail, 2000L);
                }
            }
        }
    }


    /**
     * Marks the screen live in the application, stops talk, opens the image manager with IsLive
     * true, and hides all eight recording bars.
     */
    void NativateToImagesManagerActivity() {
        setLiveState(true);
        if (mTalkControl != null) {
            mTalkControl.stopTalk();
        }

        Intent itn = new Intent(LiveActivity.this, ImagesManagerActivity.class);
        Bundle bd = new Bundle();
        bd.putBoolean("IsLive", true);
        itn.putExtras(bd);
        startActivity(itn);
        for (int i = 0; i < 4; i++) {
            mRecorderStateLayList.get(i).setVisibility(View.INVISIBLE);
            mRecorderStateLayList.get(i + 4).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReceiveMessage(int message, int userId, int data, String msgContent) {
        // The content string is carried as the Bundle's filePath.
        sendMessage(message, data, msgContent);
    }

    /**
     * Cancels auto scan, then sends a named PTZ function; a false return posts message 17.
     */
    void NewPTZControl_Function(String functionName, boolean IsAdd) {
        if (mIsAutoMarkList.get(selectViewIndex) == true) {
            swtAuto.setButtonOff();
            fullscreen_swtAuto.setButtonOff();
            mAutoMarks = false;
            mIsAutoMarkList.put(selectViewIndex, false);
        }
        if (selectViewIndex < mRealPlayList.size()) {
            LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                boolean ret = tempRealPlay.ptzControl(functionName, IsAdd);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    /**
     * true stops auto scan and false starts it; failure posts message 17.
     */
    void NewPTZControl_Function_Auto(boolean IsStop) {
        if (selectViewIndex < mRealPlayList.size()) {
            LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                boolean ret = tempRealPlay.ptzControl_Auto(IsStop);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    /**
     * Cancels auto scan, then calls or sets the numbered preset point.
     */
    void NewPTZControl_Function_PresetPoint(String pointIndex, boolean IsCall) {
        if (mIsAutoMarkList.get(selectViewIndex) == true) {
            swtAuto.setButtonOff();
            fullscreen_swtAuto.setButtonOff();
            mAutoMarks = false;
            mIsAutoMarkList.put(selectViewIndex, false);
        }
        if (selectViewIndex < mRealPlayList.size()) {
             LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                Log.e("LiveActivity", "presetpoint index:" + pointIndex + "IsCall" + IsCall);
                boolean ret = tempRealPlay.ptzControl_PresetPoint(pointIndex, IsCall);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    /**
     * Built once with mPTZHandler as its handler; the background alpha is set to 5 out of 255.
     */
    void AlertPresetPointDialog() {
        int width = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.live_presetdialog_height);
        if (presetDialog == null) {
            presetDialog = new PresetPointDialog(LiveActivity.this);
            presetDialog.setHandler(mPTZHandler);
            presetDialog.setWidth(width);
            presetDialog.setHeight(height);
            presetDialog.getBackground().setAlpha(5);
        }
        presetDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Safe to call before the dialog exists.
     */
    void dismissPresetPointPTZDialog() {
        if (presetDialog != null) {
            presetDialog.dismiss();
        }

    }

    /**
     * Does nothing when the dialog was never built.
     */
    void dismissPTZDialog() {
        if (ptzDialog != null) {
            ptzDialog.dismiss();
        }
    }

    /**
     * Built once; each call retargets it to the pressing button and to the requested function
     * before showing it.
     */
    void AlertPTZDialog(PTZFunction frameName, SwitchButton view) {
        int width = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_height);

        if (ptzDialog == null) {
            ptzDialog = new PTZDialog(LiveActivity.this, frameName);
            ptzDialog.setHandler(mPTZHandler);
            ptzDialog.setWidth(width);
            ptzDialog.setHeight(height);
            ptzDialog.getBackground().setAlpha(5);
        }
        ptzDialog.setTargetView(view);
        ptzDialog.setFrameFunction(frameName);
        ptzDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Stops every player, recycles the thumbnail cache, stops the stream timer, quits the
     * HandlerThread and re-enables the keyguard before the super call.
     */
    @Override
    protected void onDestroy() {
        stopPlay();
        cleanCaptureImageCache();
        this.progressdialog = null;
        if (mCheckStreamTimer != null) {
            mCheckStreamTimer.stopTime();
        }
        if (handlerTH != null) {
            handlerTH.quit();
        }
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    /**
     * Leaves PTZ, marks the screen not live, ends talk, stops every player and hides every
     * surface.
     */
    private void stopPlay() {
        mPTZMark = false;
        mLiveView.setPTZState(false);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        setLiveState(false);
        if (mTalkControl != null) {
            mTalkControl.stopTalk();
        }
        if (mRealPlayList != null && mRealPlayList.size() > 0) {
            for (LiveControl lv : mRealPlayList) {
                if (lv != null) {
                    lv.stopInputData();
                    lv.stopLive();
                }
            }
        }

        if (mPlayerViews != null && mPlayerViews.size() > 0) {
            for (int i = 0; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.GONE);
                isWindowAudioOn(i % 4);
            }

        }
        if (this.progressdialog != null) {
            this.progressdialog.dismiss();
        }
    }


    /**
     * Callback from the view to show or hide the remove bar.
     */
    @Override
   public void showRemoveBar(boolean IsShow) {
        if (IsShow) {
            showRemoveBar();
        } else {
            disappearRemoveBar();
        }
    }

    /**
     * Highlights the grid window for a pager page.
     */
    public void snapLayIndex(int index) {
        setBackGroundByIndex(index);
    }

    /**
     * Index 1 to 3 picks the matching window and anything else picks the first; the chosen window
     * gets the selected background on both frame and cover.
     */
    void setBackGroundByIndex(int index) {
        int viewID = R.id.firstLay;
        if (index == 1) {
            viewID = R.id.secondLay;
        } else if (index == 2) {
            viewID = R.id.thirdLay;
        } else if (index == 3) {
            viewID = R.id.fourthLay;
        }
        for (int i = 0; i < layView.getChildCount(); i++) {
            View v = layView.getChildAt(i);
            View surfaceSubLay = v.findViewById(R.id.live_view_item_frame);
            View liveCoverSubLay = v.findViewById(R.id.live_cove_layout);
            if (v.getId() == viewID)
            {
                CLog.d(TAG, "setBackGroundByIndex(), onviewchange index:" + index);
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
            } else {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                CLog.d(TAG, "setBackGroundByIndex(), onviewchange index:" + index);
            }
        }
    }
	
	/**
	 * Stops the stream timer and drops references to views, lists and user info.
	 */
	void destoryComponment() {
		mCheckStreamTimer.stopTime();
		mCheckStreamTimer = null;

		mLiveView = null;
		mSmallLiveView = null;
		mLiveRemoveBar = null;
		mAlphaInAnimation = null;
		mAlphaInAnimation2 = null;
		mGestureDetector = null;
		mMultiTouch = null;
		mPtzPortraitLayout = null;
		mControlBar = null;
		mLiveTitleTxt = null;
		mRecordBtn = null;
		mAudioBtn = null;
		mPTZBtn = null;
		mExitBtnButton = null;
		mLiveTileBar = null;
		mFullScreenControlBar = null;
		mFullScreenMarkBar = null;
		mFullScreenRecordBtn = null;
		mFullScreenPTZBtn = null;
		mFullScreenAudioBtn = null;

		mPtzSmallLiveViewCover = null;
		mSmallLiveViewParentLayout = null;
		mMessagePrompt = null;

		mCheckStreamTimer = null;
		mFadeOutAnimation = null;
		mFadeInAnimation = null;
		if (mPlayerViews != null) {
			mPlayerViews.clear();
			mPlayerViews = null;
		}
		if (mProcessbars != null) {
			mProcessbars.clear();
			mProcessbars = null;
		}
		if (mPlayerViewBgs != null) {
			mPlayerViewBgs.clear();
			mPlayerViewBgs = null;
		}
		if (mPlayerViewParentBgs != null) {
			mPlayerViewParentBgs.clear();
			mPlayerViewParentBgs = null;
		}
		if (mSmallPlayerViewCovers != null) {
			mSmallPlayerViewCovers.clear();
			mSmallPlayerViewCovers = null;
		}
		if (mRecordStateBars != null) {
			mRecordStateBars.clear();
			mRecordStateBars = null;
		}
		if (mCameraNameBars != null) {
			mCameraNameBars.clear();
			mCameraNameBars = null;
		}
		if (mFullScreenRecordStateBars != null) {
			mFullScreenRecordStateBars.clear();
			mFullScreenRecordStateBars = null;
		}
		if (mRecorderStateLayList != null) {
			mRecorderStateLayList.clear();
			mRecorderStateLayList = null;
		}

		if (mFullScreenViewChangeMarks != null) {
			mFullScreenViewChangeMarks.clear();
			mFullScreenViewChangeMarks = null;
		}
		if (mFullScreenCameraNameTxts != null) {
			mFullScreenCameraNameTxts.clear();
			mFullScreenCameraNameTxts = null;
		}
		if (mIsRemoveViewMark != null) {
			mIsRemoveViewMark.clear();
			mIsRemoveViewMark = null;
		}
		if (mRecordTimers != null) {
			mRecordTimers.clear();
			mRecordTimers = null;
		}
		if (mCameraInfoList != null) {
			mCameraInfoList.clear();
			mCameraInfoList = null;
		}

		if (mLiveViewCoverLayouts != null) {
			mLiveViewCoverLayouts.clear();
			mLiveViewCoverLayouts = null;
		}
		if (mLiveViewCoverLayoutParams != null) {
			mLiveViewCoverLayoutParams.clear();
			mLiveViewCoverLayoutParams = null;
		}

		mCurrentAnimationDrawable = null;
		mCurrentImageView = null;
		mPTZAnimationsList = null;
		mPTZViewsList = null;
		mLiveRemoveMarkImg = null;

		mUserInformation = null;

	}

	// 电子放大，最后得到的是一个矩形
	@Override
	public void onZoom3D(int index, int downX, int downY, int upX, int upY) {
		// 手动放大缩小时，需要把自动标記功能关闭
		if (mIsAutoMarkList.get(selectViewIndex)) {
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mAutoMarks = false;
			mIsAutoMarkList.put(selectViewIndex, false);
		}
		// The rectangle from the window's 3D layer goes to the selected player together with the
		// ServiceInfo user id, only for an open window.
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null && !windowInfo.getWindowState()) {
			if (index < 0 || index >= mRealPlayList.size()) {
				return;
			}
			LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);

			if (null != tempRealPlay && null != mServiceInfo) {
				CLog.e(TAG, "onZoom3D userid:" + mServiceInfo.getUserID());
				CLog.e(TAG, "onZoom3D downX:" + downX);
				CLog.e(TAG, "onZoom3D downY:" + downY);
				CLog.e(TAG, "onZoom3D upX:" + upX);
				CLog.e(TAG, "onZoom3D upY:" + upY);
				tempRealPlay
						.ptzControl_Zoom3D(mServiceInfo.getUserID(), downX, downY, upX, upY);

			}
		} else {
			return;
		}
	}

	/**
	 * 显示导航图标
	 * @param showType
	 */
	@Override
	public void displayDirectionImageView(int showType) {
		// Callback from the toolbar scroller. Type 1 shows only the left arrow, type 2 only the
		// right, and types 4 and 5 hide the right arrow once canMoveCount reaches 1 or 2.
		control_left_img.setVisibility(View.VISIBLE);
		control_right_img.setVisibility(View.VISIBLE);
		if (showType == 1) {
			// 显示上一个按钮
			leftImageView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.INVISIBLE);
			showToolbarMoreFucSmartGuide();
		} else if (showType == 2) {
			// 显示下一个按钮
			leftImageView.setVisibility(View.INVISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		} else if (showType == 5) {
			int prevCount = this.canMoveCount();

			if (prevCount == 2) {
				// 显示上一个按钮
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.INVISIBLE);

				showToolbarMoreFucSmartGuide();

			} else {
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.VISIBLE);
			}

		}else if(showType == 4){
			int prevCount = this.canMoveCount();

			if (prevCount == 1) {
				// 显示上一个按钮
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.INVISIBLE);

				showToolbarMoreFucSmartGuide();

			} else {
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.VISIBLE);
			}
		}else {
			leftImageView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Hides both arrow backgrounds while the toolbar scrolls.
	 */
	@Override
	public void changeBGWhenMoving() {
		control_left_img.setVisibility(View.INVISIBLE);
		control_right_img.setVisibility(View.INVISIBLE);
	}

	/**
	 * Counts capabilities 4 to 8 present for the camera, minus 3, never below 0. Example: all five
	 * present gives 2; 4, 5 and 6 give 0.
	 */
	private int canMoveCount() {
		int count = 0;
		CameraListItemData temp = getCurrentLiveCameraInfo(selectViewIndex);

		if (temp != null) {  
			List<Integer> userCaptionLst = temp.userCapability;

			for (int i = 4; i < 9; i++) {
				if (userCaptionLst.contains(i)) {
					count++;
				}
			}

			count = count - 3;

			if (count < 0) {
				count = 0;
			}
		}

		return count;
	}

	/**
	 * 根据权限显示功能按钮
	 */
	private void showButtonWithCapability() {
		// Shows each toolbar button pair whose capability code the camera lists (4 PTZ, 5 audio, 6
		// picture, 7 record, 8 talk), the last also needing the first player to allow talkback,
		// and collects the codes for the guides.
		CameraListItemData temp = getCurrentLiveCameraInfo(selectViewIndex);

		if (temp != null) {
			List<Integer> userCaptionLst = temp.userCapability;
			muserCapability.clear();
			if (userCaptionLst != null && !userCaptionLst.equals("")
					&& !userCaptionLst.isEmpty()) {

				// 云台
				if (userCaptionLst.contains(4)) {
					mPTZBtn.setVisibility(View.VISIBLE);
					mFullScreenPTZBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(4));
				}

				// 声音
				if (userCaptionLst.contains(5)) {
					mAudioBtn.setVisibility(View.VISIBLE);
					mFullScreenAudioBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(5));
				}

				// 截图
				if (userCaptionLst.contains(6)) {
					mTakePictureBtn.setVisibility(View.VISIBLE);
					mFullscreenTakePictureBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(6));
				}

				// 录像
				if (userCaptionLst.contains(7)) {
					mRecordBtn.setVisibility(View.VISIBLE);
					mFullScreenRecordBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(7));
				}

				// 对讲
				if (userCaptionLst.contains(8) ) {
					
					if (mRealPlayList != null && mRealPlayList.get(0).isShowTalkBackBtn()) {
					mTalkBtn.setVisibility(View.VISIBLE);
					mFullscreenTalkBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(8));
				}
				}
			}
		}
	}

	/**
	 * Forwards digital-zoom regions from this pager surface to the selected window's player.
	 */
	private void setSurfaceViewZoomListener(final PlayerSurfaceView playerSurfaceView) {
		if (playerSurfaceView != null) {
			playerSurfaceView
					.setOnZoomListener(new CustomSurfaceView.OnZoomListener() {
						@Override
						public void onZoomChange(CustomRect oRect, CustomRect curRect) {
							LiveControl tempRealPlay = mRealPlayList
									.get(selectViewIndex);
							if (tempRealPlay != null && playerSurfaceView != null) {
								tempRealPlay.setDisplayRegion(playerSurfaceView,
										true, oRect, curRect);
							}
						}
					});
		}

	}

	/**
	 * Removes the zoom listener; the argument must not be null.
	 */
	private void cancleSurfaceViewZoomListener(
			final PlayerSurfaceView playerSurfaceView) {

		playerSurfaceView.setOnZoomListener(null);

	}

	/**
	 * 检查内存
	 */
	class CheckMemory implements Runnable {
		@Override
		public void run() {
			// Below 100*1024*1024 = 104,857,600 bytes free it finishes the current window of all
			// four players, then calls updataTime on mCheckMemoryTimer.
			if (getSystemAvaialbeMemorySize() < (100 * 1024 * 1024)) {
				Log.e("low memory", "low memory come in");
				mRealPlayList.get(0).finishCurrentWindow();
				mRealPlayList.get(1).finishCurrentWindow();
				mRealPlayList.get(2).finishCurrentWindow();
				mRealPlayList.get(3).finishCurrentWindow();
			}
			mCheckMemoryTimer.updataTime();
		}
	}

	/**
	 * The counter logic leaves every counter at 1 after each run: 0 becomes 1, and 1 resets to 0
	 * then becomes 1. So every run checks each playing, unpaused window, sends message 19 when it
	 * got no data blocks and otherwise clears the block count.
	 */
	private class CheckStreamState implements Runnable {

		@Override
		public void run() {
			
			int tempTime;
			for (int i = 0; i < mLiveViewTimes.size(); i++) {
				tempTime = mLiveViewTimes.get(i).intValue();
				if (tempTime >= 1 || tempTime < 0) {
					mLiveViewTimes.set(i, 0);
					tempTime = 0;
				}
				tempTime = tempTime + 1;
				mLiveViewTimes.set(i, tempTime);
				if (tempTime == 1 && i < mRealPlayList.size()) {
					boolean state = mRealPlayList.get(i).getPlayerState();
					if (state == true && mRealPlayList.get(i).isPause == false) {
						
						// 没有收到码流数据
						if (mRealPlayList.get(i).getStreamDataBlockNum() <= 0) {
							sendMessage(19, i);
						}
						else {
							mRealPlayList.get(i).cleanStreamDataBlockNum();
						}
					}
				}
			}
			mCheckStreamTimer.updataTime();
		}
	}

	// 更新收藏信息
	public class Control_favoriteCamera extends AsyncTask<Boolean, Boolean, Boolean> {
		/**
		 * true when the press adds a favourite, chosen from the camera's current flag.
		 */
		boolean IsAdd = false;

		StringBuffer errCode = new StringBuffer();
		CameraListItemData temp = null;

		/**
		 * Off the UI thread it toggles the favourite through GlobalUtil while the network is
		 * available; errCode collects a server code for the failure toast.
		 */
		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean res = false;
			if (!isFinishing()) {
				temp = getCurrentLiveCameraInfo(selectViewIndex);
				if (temp != null) {
					
					if (isNetworkAvailable()) {
						
						if (temp.collectedFlag == 1) {
							IsAdd = false;
						} else {
							IsAdd = true;
						}

						boolean doRes = GlobalUtil.controlGisCamera(temp, IsAdd,
								errCode, LiveActivity.this);

						res = doRes;
					}
					
				} 
				
			}
			
			return res;
		}

		/**
		 * On success updates the flag, both switches and every window showing the same camera; on
		 * failure toasts only when an error code came back.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (!isFinishing()) {
				if (result) {

					if (!IsAdd) {

						GlobalUtil.showToast(LiveActivity.this,
								R.string.cancel_favority_success, "");
						temp.collectedFlag = 0;

						if (swt_favorite != null) {
							swt_favorite.setButtonOff();
						}
						if (swt_fullscreen_favorite != null) {
							swt_fullscreen_favorite.setButtonOff();
						}
					} else {
						GlobalUtil.showToast(LiveActivity.this,
								R.string.favority_success, "");	
						temp.collectedFlag = 1;
						if (swt_favorite != null) {
							swt_favorite.setButtonOn();
						}
						if (swt_fullscreen_favorite != null) {
							swt_fullscreen_favorite.setButtonOn();
						}
					}
					reFreshCollectFlag(temp);
				} else {
					if (!errCode.toString().trim().equals("")) {
						if (!IsAdd) {
							GlobalUtil.showToast(LiveActivity.this,
									R.string.cancel_favority_faile,
									"(N" + errCode.toString() + ")");
						} else {
							GlobalUtil.showToast(LiveActivity.this,
									R.string.favority_faile,
									"(N" + errCode.toString() + ")");
						}
					} 
				}
				super.onPostExecute(result);	
			} 
		}
	}

	/**
	 * Hides both thumbnail copies and both watermarks of one window; posted 2000 ms after a
	 * thumbnail appears.
	 */
	private class DisplayPreViewImage implements Runnable {

		
		private int index;

		public DisplayPreViewImage(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		private void setViewInvisible(View view) {
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public void run() {
			if (mPreviewImageList != null && mPreviewImageWaterList != null) {
				View smallViewThumbnailBg = mPreviewImageList.get(index);
				View bigViewThumbnailBg = mPreviewImageList.get(index + 4);
				View smallViewThumbnailCImg = mPreviewImageWaterList.get(index);
				View bigViewThumbnailCImg = mPreviewImageWaterList
						.get(index + 4);

				setViewInvisible(smallViewThumbnailBg);
				setViewInvisible(bigViewThumbnailBg);
				setViewInvisible(smallViewThumbnailCImg);
				setViewInvisible(bigViewThumbnailCImg);
			}

		}
	}

	/**
	 * msg.what is a surface index: 0 to 3 shows that pager surface and hides grid surface +8; 8 to
	 * 11 does the reverse. Visibility changes are posted to the views because this looper is not
	 * the UI thread.
	 */
	class HandleVisible extends Handler {
		public HandleVisible(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final int index = msg.what;
			if (index < 4){
				CLog.e(TAG,"HandleVisible handlerMessage(), index" + index);
				mPlayerViews.get(index).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index).setVisibility(View.VISIBLE);
					}});
				mPlayerViews.get(index + 8).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index + 8).setVisibility(View.INVISIBLE);
					}});
			}else if (index > 7 && index < 12){
				CLog.e(TAG, "HandleVisible handlerMessage() >" + index);
				mPlayerViews.get(index).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index).setVisibility(View.VISIBLE);
					}});
				mPlayerViews.get(index - 8).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index - 8).setVisibility(View.INVISIBLE);
					}});
			}
		}
	}
    /**
     * Receives PTZ dialog results. obj "-1" resets toggle 1 to 4 (focus, focal, capture, preset);
     * another obj calls or sets a preset point; a null obj sends a named PTZ function.
     */
    static class PTZHandler extends Handler {
        WeakReference<LiveActivity> mActivity;

        public PTZHandler(LiveActivity activity) {
            if (activity != null) {
                mActivity = new WeakReference<LiveActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (mActivity != null) {
                    LiveActivity activity = mActivity.get();
                    if (activity != null) {
                        Object obj = msg.obj;
                        Bundle bd = msg.getData();
                        if (obj != null) {
                            if (obj.toString().equals("-1")) {
                                switch (msg.what) {
                                    case 1:
                                        activity.mFocuseMarks = false;
                                        activity.swtFocuse.setButtonOff();
                                        activity.fullscreen_swtFocuse.setButtonOff();
                                        break;
                                    case 2:
                                        activity.mFocalMarks = false;
                                        activity.swtFocalLength.setButtonOff();
                                        activity.fullscreen_swtFocalLength.setButtonOff();
                                        break;
                                    case 3:
                                        activity.mCaptureMarks = false;
                                        activity.swtCapture.setButtonOff();
                                        activity.fullscreen_swtCapture.setButtonOff();
                                        break;
                                    case 4:
                                        activity.mPresetPointMarks = false;
                                        activity.swtPresePoint.setButtonOff();
                                        activity.fullscreen_swtPresePoint.setButtonOff();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                String functionType = bd.getString("functionType");
                                String index = bd.getString("pointIndex");
                                if (functionType.equals(MsgType.Call.toString())) {
                                    activity.NewPTZControl_Function_PresetPoint(index, true);
                                } else {
                                    activity.NewPTZControl_Function_PresetPoint(index, false);
                                }
                            }
                        } else {
                            String functionType = bd.getString("functionType");
                            boolean IsAdd = bd.getBoolean("IsAdd");
                            activity.NewPTZControl_Function(functionType, IsAdd);
                        }
                        super.handleMessage(msg);
                    }
                }
            }
        }


    }

    /**
     * Hides surfaces from startIndex up to, but not including, endIndex.
     */
    class displaySurfaceHandler implements Runnable
    {
        int startIndex;
        int endIndex;

        List<SurfaceView> mPlayerViews;

        public displaySurfaceHandler(int Index1, int Index2, List<SurfaceView> mPlayerViews2) {
            startIndex    = Index1;
            endIndex      = Index2;
            mPlayerViews  = mPlayerViews2;
        }

        @Override
        public void run() {
            for(int i = startIndex; i < endIndex; i++)
            {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the given view when run.
     */
    class visibleT implements Runnable
    {
        View view;
        public visibleT(View v)
        {
            view =v;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the player off the UI thread whether it supports the normal stream, then shows or hides
     * that option and its divider, refreshes the portrait panel and, if the panel is still wanted,
     * switches the full-screen panel on and the control groups off.
     */
    class displayMAGHandler extends AsyncTask<Integer, Integer, Boolean>
    {
        View v;
        LiveControl lv;
        String cameraId;
        View switchBT;
        public displayMAGHandler(View ViewSwitchBT, View view, LiveControl liveControl, String StringcameraID)
        {
            v = view;
            lv = liveControl;
            cameraId = StringcameraID;
            switchBT = ViewSwitchBT;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            if(isFinishing())
            {
                return false;
            }
            return lv.getIsSupportMAG();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i(TAG, "onPostExecute,start");

            if(isFinishing())
            {
                return;
            }
            if(result) {
                v.findViewById(R.id.live_switchtype_normal).setVisibility(View.VISIBLE);
                View dividerView = v.findViewById(R.id.live_switchtype_firstDividerLine);
                if(null != dividerView)
                {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
            else {
                v.findViewById(R.id.live_switchtype_normal).setVisibility(View.GONE);
                View dividerView = v.findViewById(R.id.live_switchtype_firstDividerLine);
                if(null != dividerView)
                {
                    dividerView.setVisibility(View.GONE);
                }
            }

            displayswitchStreamTypeFrame();
            if (isDisplaySwitchStream) {
                if(null == switchBT || switchBT.getId() == R.id.fullSwitchStreamTypeBtn)
                {
                }
                else
                {
                    ((SwitchButton)switchBT).setButtonOn();
                }

                fullscreen_switchStreamTypebehind.setVisibility(View.VISIBLE);
                fullscreen_Control_front.setVisibility(View.GONE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }


    }

    /**
     * Handles touches on grid windows: selection, long-press drag to remove and the add button.
     */
    class layTouchListener implements View.OnTouchListener
{

    private static final int REMOVE_MODE_RATIO = 10;

    /**
     * A press counts as long after 200 ms without moving more than TOUCH_SLOP.
     */
    private static final int LONG_CLICK_TIME = 200; // 长按时间
    private static final int LONG_CLICK_MODE  = 0; // 长按状态
    private static final int NOMARL_CLICK_MODE  = 1; // 非长按状态

    private static final int REMOVE_MODE = 3;
    private static final int REMAIN_MODE = 4;

    public static final int LANDSCAPE = 5; // 横向

    public static final int PORTRAINT = 6; // 纵向

    /**
     * Movement over 20 px in either axis cancels a pending long press.
     */
    private static final int TOUCH_SLOP = 20;

    private boolean IsMoved = false;// 避免在没有移动的情况下出现remove提示栏
    /**
     * Grid column of the touched window; liveCoverButtonClick shifts the button hit box by half
     * its width for the right column.
     */
    private int preViewSelectedIndex = 0;
    private boolean mIsTouchLiveCoverBtn = false;
    private float mLastMotionRawX = 0;
    private float mLastMotionRawY = 0;

    /**
     * Counts presses whose long-press check is pending; only the last press's check can switch to
     * long-press mode.
     */
    private int mTouchDownCount = 0;
    private boolean mIsCancelLongTouch = false;

    private int mLongClickMode = NOMARL_CLICK_MODE; // 长按状态

    private int mRemoveMode = REMAIN_MODE; // 删除模式状态

    private boolean Moving = false;// 防止在长按的时候不要触发轻按

    /**
     * Stores the detector in the activity field, where onTouch reads it.
     */
    public layTouchListener(GestureDetector mGestureDetector)
    {
        LiveActivity.this.mGestureDetector = mGestureDetector;
    }

    /**
     * Ignored in PTZ mode. Otherwise each event goes to the drag logic, the add-button logic and
     * the gesture detector, and the touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        if (mPTZMark) {
            return false;
        }

        CLog.d(TAG, "layTouchListener onTouch(), liver no do");
        upDownMoveScreen(event, v);
        liveCoverButtonClick(event, v);
        if (mGestureDetector != null) {
            CLog.d(TAG, "layTouchListener onTouch() mGestureDetector.onTouchEvent(event)");
            mGestureDetector.onTouchEvent(event);
        }

        return true;
    }

    public void setGestureDetector(GestureDetector gestureDetector)
    {
        LiveActivity.this.mGestureDetector = gestureDetector;
    }

    /**
     * Acts only while the cover and add button show and the frame is hidden. A press inside the
     * button box followed by a release inside it calls addCameraBtnClick, unless the release ends
     * a drag. Example: a right-column window with an 80 px button shifts the box by 40 px.
     */
    private void liveCoverButtonClick(MotionEvent event, View view)
{

    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();


    CLog.d(TAG, "liveCoverButtonClick(), livercover start");
    if (view.findViewById(R.id.live_cove_layout).getVisibility() != View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_cove_layout invisible");
        return;
    }

    if (view.findViewById(R.id.live_cover_add_btn).getVisibility() != View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_cover_add_btn invisible");
        return;
    }

    if (view.findViewById(R.id.live_view_item_frame).getVisibility() == View.VISIBLE) {
        CLog.e(TAG, "liveCoverButtonClick(), live_view_item_frame invisible");
        return;
    }

    switch (action) {
        case MotionEvent.ACTION_DOWN:

            View v = view.findViewById(R.id.live_cover_add_btn);
            int left = v.getLeft();
            left += preViewSelectedIndex % 2 * v.getWidth() / 2;
            int right = v.getRight();
            right += preViewSelectedIndex % 2 * v.getWidth() / 2;
            int top = v.getTop();
            int bottom = v.getBottom();
            if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
                mIsTouchLiveCoverBtn = true;
                CLog.d(TAG, "liveCoverButtonClick(), ACTION_DOWN livercoverclick do it");
            }
            break;
        case MotionEvent.ACTION_UP:

            if (Moving) {
                Moving = false;
                break;
            }
            v = view.findViewById(R.id.live_cover_add_btn);
            left = v.getLeft();
            left += preViewSelectedIndex % 2 * v.getWidth() / 2;
            right = v.getRight();
            right += preViewSelectedIndex % 2 * v.getWidth() / 2;
            top = v.getTop();
            bottom = v.getBottom();

            if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
                if (mIsTouchLiveCoverBtn) {
                    addCameraBtnClick(view);
                    Log.e(TAG, " livercover com in ");
                    mIsTouchLiveCoverBtn = false;
                }
            }
            layView.invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            mIsTouchLiveCoverBtn = false;
            layView.invalidate();
            break;

        default:
            break;
    }

}

    /**
     * Shifts the view by dx and dy with layout(), keeping its height.
     */
    private void move(View view, int dy, int dx)
{
    int left = view.getLeft() + dx;
    int top = view.getTop() + dy;
    int right = view.getRight() + dx;
    int bottom = view.getTop() + dy + view.getHeight();
    view.layout(left, top, right, bottom);
    view.buildDrawingCache();
    view.invalidate();
}

    /**
     * Outside long-press mode, true only when the raw Y lies between the title heights plus
     * MarginTop and that plus two view heights.
     */
    public boolean IsCanMove(MotionEvent e, View v)
    {
        boolean result = true;
        if (mLongClickMode != LiveActivity.layTouchListener.LONG_CLICK_MODE) {
            int titlebarHeight = (int) getResources().getDimension(R.dimen.live_title_height);
            int sysTitleBarHeight = (int) getResources().getDimension(R.dimen.system_state_title_height);
            float y = e.getRawY();
            if ((y > titlebarHeight + sysTitleBarHeight + MarginTop) && y < v.getHeight() * 2 + titlebarHeight
                    + sysTitleBarHeight + MarginTop) {
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True once movement passes TOUCH_SLOP in either axis.
     */
    private boolean isCanMove(float dx, float dy)
{
    return Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP;
}

    /**
     * A press brings the window to front, selects it and schedules the long-press check. In
     * long-press mode moves drag the window, show the remove bar on the first move, and arm
     * removal once its top passes minus a tenth of its width (portrait) or height (landscape); a
     * 360 px wide window arms at -36. Release ends the long press and resets the modes.
     */
    private void upDownMoveScreen(MotionEvent event, View v)
{
    int action = event.getAction();
    float rawX = event.getRawX();
    float rawY = event.getRawY();
    switch (action) {
        case MotionEvent.ACTION_DOWN:
            v.bringToFront();
            getCurrentIndex(v);
            mTouchDownCount++;
            mLastMotionRawX = rawX;
            mLastMotionRawY = rawY;
            mIsCancelLongTouch = false;
            v.postDelayed(new ProcessLongClick(), LONG_CLICK_TIME);

            break;
        case MotionEvent.ACTION_MOVE:
            float dx = rawX - mLastMotionRawX;
            float dy = rawY - mLastMotionRawY;
            if (isCanMove(dx, dy)) {
                mIsCancelLongTouch = true;
            }

            if (mLongClickMode == LONG_CLICK_MODE) {
                Moving = true;
                View tempView = v;
                if (tempView != null) {

                    if ((Math.abs(dx) > 1 || Math.abs(dy) > 1) && !IsMoved) {
                        IsMoved = true;
                        CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE ismove");
                        showRemoveBar(true);
                    }
                    move(tempView, (int) dy, (int) dx);
                    int rID;
                    if (!isLandscape()) {
                        rID = -(v.getWidth() / 10);
                    } else {
                        rID = -(v.getHeight() / 10);
                    }
                    if (tempView.getTop() <= rID) {
                        if (mRemoveMode == REMAIN_MODE) {
                            mRemoveMode = REMOVE_MODE;
                            CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE true");
                            onRemove(true);
                        }
                    } else {
                        if (mRemoveMode == REMOVE_MODE) {
                            mRemoveMode = REMAIN_MODE;
                            onRemove(false);
                            CLog.e(TAG, "upDownMoveScreen(), ACTION_MOVE false");
                        }
                    }
                }
            }
            mLastMotionRawX = event.getRawX();
            mLastMotionRawY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            IsMoved = false;
            layView.invalidate();
            if (mLongClickMode == LONG_CLICK_MODE) {
                mLongClickMode = NOMARL_CLICK_MODE;
                onLongPressEnd();
            }
            mRemoveMode = REMAIN_MODE;
            mIsCancelLongTouch = true;
            break;
        default:
            break;
    }
}

    /**
     * Each run takes one pending press off the count; long-press mode starts only when none remain
     * and no move cancelled it.
     */
    class ProcessLongClick implements Runnable
    {
        @Override
        public void run() {
            mTouchDownCount--;
            if ((mTouchDownCount <= 0) && !mIsCancelLongTouch) {
                mLongClickMode = LONG_CLICK_MODE;
            }
        }
    }

    /**
     * Maps firstLay to fourthLay to windows 0 to 3, selects it everywhere, and refreshes or closes
     * the stream panel depending on whether the window can switch streams.
     */
    public void getCurrentIndex(View v)
    {
        if (v != null) {
            switch (v.getId()) {
                case R.id.firstLay:
                    preViewSelectedIndex = 0;
                    LiveActivity.this.selectViewIndex = 0;
                    break;
                case R.id.secondLay:
                    preViewSelectedIndex = 1;
                    LiveActivity.this.selectViewIndex = 1;
                    break;
                case R.id.thirdLay:
                    preViewSelectedIndex = 2;
                    LiveActivity.this.selectViewIndex = 2;
                    break;
                case R.id.fourthLay:
                    preViewSelectedIndex = 3;
                    LiveActivity.this.selectViewIndex = 3;
                    break;
                default:
                    break;
            }

            onViewChange(LiveActivity.this.selectViewIndex);

            mLiveView.setInitScreenNo(selectViewIndex);

            setBackGroundById(v.getId());

            if(isCanSwitchStream()) {

                if (isDisplaySwitchStream) {
                    View vparent = mPortriatStreamSwitchBar;
                    if (isLandscape()) {
                        vparent = fullscreen_switchStreamTypebehind;
                    }
                    displayMAGBTVisible(vparent, null);
                    setQualityUI(selectViewIndex);
                }
            }
            else
            {
                isDisplaySwitchStream = false;
                mSwitchStreamBtn.setButtonOff();

                mPortriatStreamSwitchBar.setVisibility(View.GONE);

                fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                mFullScreenControlBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the touched grid window the selected background on frame and cover and resets the
     * others.
     */
    void setBackGroundById(int id) {
        for (int i = 0; i < layView.getChildCount(); i++) {
            View v = layView.getChildAt(i);
            View surfaceSubLay = v.findViewById(R.id.live_view_item_frame);
            View liveCoverSubLay = v.findViewById(R.id.live_cove_layout);
            if (id == v.getId()) {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
            } else {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
            }
        }

    }
}
}
