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

/**
 * Hosts the live-view screen. Creation order in onCreate matters because later steps read the
 * screen size, handlers and fields set by earlier ones.
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener,
        View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,
        new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    private HandleVisible handleVisible;
    private HandlerThread handlerTH;
    /**
     * Message code for LiveHander. It is negative, so it stays apart from the small codes
     * INIT_LIVE and QUIT_LIVE.
     */
    private static final int CHANGE_LIVE_FRAME = -999999;
    private GestureDetector layGestureDector;
    private layTouchListener layListener;
    private RelativeLayout layView;
    private View totalView;
    private View liveLay;
    private View mPortriatStreamSwitchBar;

    /**
     * Static, so the main guide starts at most once per process, even across new instances of this
     * activity.
     */
    private static boolean isShowned = false;

    private final String TAG = getClass().getSimpleName();

    private final String LIVE_PLAYER_INDEX = "PlayerIndex";

    /** 初始化实时播放数据 */
    private final int INIT_LIVE = 0;

    /** 退出实时播放提示消息 */
    private final int QUIT_LIVE = 1;

    private int selectViewIndex = 0;
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private VMSNetSDK mVMSNetSDK;
    private LiveHander mLiveHandle;
    private PTZHandler mPTZHandler;
    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory.
     */
    static class LiveHander extends Handler {
        WeakReference<LiveActivity> mActivity;

        public LiveHander(LiveActivity liveActivity) {
            if (liveActivity != null)
                mActivity = new WeakReference<LiveActivity>(liveActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // mActivity stays null when the constructor got null, and get() returns null once the
            // activity is collected. In both cases the message is dropped.
            if (mActivity != null) {
                LiveActivity liveActivity = mActivity.get();
                if (liveActivity != null) {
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
    private boolean mRemoveMark = false;
    /** 是否云台控制解锁标识 */
    private boolean mPTZMark = false;
    /** 是否3D变焦 */
    private boolean m3DZoom = false;
    private int mScreenIndexOnAudio = -1;
    private boolean mIsMainMenuOn = false;
    private boolean mIsAnimationEnd = false;

    /** 横竖屏切换 */
    private boolean mIsLandscape = false;
    /** 是否显示退出视频提示框 */
    private boolean mIsShowQuitLiveDialog = false;
    /** 屏幕是否横竖屏切换-标志 */
    private boolean mScreenOrientation = false;
    private boolean mIsToastExit = false;
    private boolean IsPause = false;
    private int unStopIndex = -1;
    private List<Boolean> mRecordMarks = null;
    private boolean mAutoMarks = false;
    private boolean mFocalMarks = false;
    private boolean mFocuseMarks = false;
    private boolean mCaptureMarks = false;
    private boolean mPresetPointMarks = false;

    private List<Boolean> mFullscreenControlBarMarks = null;
    private List<Boolean> mCurrentPTZControlMarks = null;
    private List<Integer> mLiveViewTimes = null;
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
    private Handler mMessageHandler = null;
    private Toast mMessagePrompt = null;
    private Timer mCheckStreamTimer = null;

    private Animation mFadeOutAnimation = null;
    private Animation mFadeInAnimation = null;
    /** SurfaceView界面 */
    private List<SurfaceView> mPlayerViews = null;
    private List<ProgressBar> mProcessbars = null;

    private List<View> mPlayerViewBgs = null;
    private List<View> mPlayerViewParentBgs = null;
    /** 覆盖在SurfaceView界面上的小控制栏 */
    private List<View> mSmallPlayerViewCovers = null;
    private List<View> mRecordStateBars = null;
    private List<TextView> mCameraNameBars = null;
    private List<View> mFullScreenRecordStateBars = null;
    private List<View> mRecorderStateLayList = null;
    private List<LiveMarkImageView> mFullScreenViewChangeMarks = null;
    private List<View> mFullScreenCameraNameTxts = null;

    private List<LiveControl> mRealPlayList = null;
    private SparseBooleanArray mIsRemoveViewMark = null;
    private SparseBooleanArray mIsAutoMarkList = null;
    private List<Timer> mRecordTimers = null;
    private List<CameraListItemData> mCameraInfoList = null;
    private List<RelativeLayout> mLiveViewCoverLayouts = null;
    private List<ImageView> refreshImages = null;

    /** 小布局手势layout */
    private List<RelativeLayout> mGestureLayList = null;
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams = null;

    private AnimationDrawable mCurrentAnimationDrawable = null;
    private ImageView mCurrentImageView = null;
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList = null;
    private List<Map<Gesture, ImageView>> mPTZViewsList = null;
    private ImageView mLiveRemoveMarkImg = null;
    /** 获取剩余内存 */
    private ActivityManager mActivityManager = null;
    private long mCurrentMemmory = 0;
    private Timer mCheckMemoryTimer;

    /**
     * Returns free system memory in bytes. mActivityManager is only set near the end of onCreate,
     * so calling this earlier throws a NullPointerException.
     */
    public long getSystemAvaialbeMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        long tempSize = memoryInfo.availMem;
        return tempSize;
    }

    boolean isSmall = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while live video is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live);
        layGestureDector = new GestureDetector(new SimpleGesture(this));
        layListener = new layTouchListener(layGestureDector);
        // init must run first: it creates the handlers and the four thumbnail holders used by the
        // later steps.
        init();
        // setuplocalSet reads the screen size before setupView lays out the views.
        setuplocalSet();
        setupView();
        initLivePlayers();
        initLiveStreamTimer();
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        showButtonWithCapability();
        showMainSmartGuide();
    }

    private void showMainSmartGuide() {
        // Only checks the stored guide state when this process has not yet shown the guide.
        if (isShowned == false) {
            SmartGuideControl smartGuideControl = new SmartGuideControl(this);
            boolean isGuided = smartGuideControl.isRealPlayMainGuided();
            if (isGuided == false) {
                Intent intent = new Intent(this, SmartGuideRealplayMainActivity.class);
                // The cast holds only while muserCapability is still the ArrayList it was created
                // as.
                intent.putIntegerArrayListExtra("usercapability", (ArrayList<Integer>) muserCapability);
                startActivity(intent);
                isShowned = true;
            }
        }
    }

    /**
     * Returns true when the stop guide was started, and false when the user has already seen it.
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

    private void showToolbarMoreFucSmartGuide() {
        SmartGuideControl smartGuideControl = new SmartGuideControl(this);
        boolean isGuided = smartGuideControl.isRealPlayToolBarMoreFucGuided();
        if (isGuided == false) {
            Intent intent = new Intent(this, SmartGuideRealplayToolbarMoreFucActivity.class);
            intent.putIntegerArrayListExtra("usercapability", (ArrayList<Integer>) muserCapability);
            startActivity(intent);
        }
    }

    private void init() {
        mApplicationData = (GlobalApplication) getApplication();
        if (mApplicationData != null) {
            mServiceInfo = mApplicationData.getServiceInfo();
            mUserInformation = mApplicationData.getUserInformation();
            mLocalInformation = mApplicationData.getLocalInformation();
        }
        displayThumbnails = new ArrayList<>();
        // One holder each for indices 0 to 3.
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
    private int MarginTop;

    private void InitPopupRemove() {
        // The layout is inflated on every call, but the PopupWindow and its child views are bound
        // only to the layout from the first call.
        layPop = getLayoutInflater().inflate(R.layout.view_remove, null);
        if (null == popRemove) {
            popRemove = new PopupWindow(layPop);
            LiveRemoveBar = layPop.findViewById(R.id.view_remove_RemoveBar);
            LiveRemoveMarkImg = (ImageView) layPop.findViewById(R.id.view_remove_removeLiveMark);
        }
        // mScreenWidth and mScreenHeight are read once in onCreate, so in landscape the stored
        // height is used as the popup width.
        if (isLandscape()) {
            popRemove.setWidth(mScreenHeight);
            popRemove.setHeight(getResources().getDimensionPixelOffset(R.dimen.live_title_height));
        } else {
            popRemove.setWidth(mScreenWidth);
            popRemove.setHeight(getResources().getDimensionPixelOffset(R.dimen.live_title_height));
        }
    }

    /**
     * Uses the current display width, not the cached mScreenWidth, so it follows rotation.
     * Example: width 1080 and margin 20 give 1040 px usable. The left image gets 1040 / 5 * 2 =
     * 416, and the right gets 1040 / 6 = 173 (truncated from 173.3).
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

    private void setuplocalSet() {
        getScreenParam();
        cancelLockScreen();
        openOrientationSensor();
        createMessageHandler();
        createMessagePrompt();
        // start() must come before getLooper(), which returns null for a thread that is not
        // running.
        handlerTH = new HandlerThread("handlerThread");
        handlerTH.start();
        // HandleVisible runs on this background looper, not on the UI thread.
        handleVisible = new HandleVisible(handlerTH.getLooper());
    }

    private void getScreenParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    private void cancelLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard stays disabled only as long as this lock is not re-enabled.
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock(TAG);
        mKeyguardLock.disableKeyguard();
    }

    private void openOrientationSensor() {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void createMessageHandler() {
        // Bound to the UI thread's looper. Messages go to this activity's handleMessage through
        // Handler.Callback.
        mMessageHandler = new Handler(this);
    }

    /**
     * show() is not called here. A single Toast is built once and reused for later prompts.
     */
    @SuppressLint("ShowToast")
    private void createMessagePrompt() {
        // Guarded so repeated calls keep the same Toast instead of stacking new ones.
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
    private Timer Timer_ShowFullScreenControl = new Timer();
    private boolean isCanChange = true;
    private boolean IsCanDelete = true;
    private boolean mIsFromGisDetail = false;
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
    private List<Integer> muserCapability = new ArrayList<>();

    private List<DisplayPreViewImage> displayThumbnails;
    /**
     * Runs on the timer's worker thread, so view changes are posted to the control bar's UI
     * thread.
     */
    TimerTask showFullScreenTask = new TimerTask() {

        @Override
        public void run() {
            Log.e("onTime", "TimerTask do it");
            // Stops the timer first so the hide step is not scheduled again.
            if (Timer_ShowFullScreenControl != null)
                Timer_ShowFullScreenControl.stopTime();
            // The bar is left visible while PTZ control is unlocked.
            if (null != mFullScreenControlBar && !mPTZMark) {
                mFullScreenControlBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFullScreenControlBar.setVisibility(View.INVISIBLE);
                        // Flips the visibility mark of the selected view. It requires the marks
                        // list to be set and selectViewIndex to be in range.
                        mFullscreenControlBarMarks.set(selectViewIndex, !mFullscreenControlBarMarks.get(selectViewIndex));
                    }
                }, 10);
            }
        }
    };
}
