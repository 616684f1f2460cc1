/*
 * Drives a live-video screen with four window slots. Each slot pairs a PlayerSurfaceView with a
 * SingleLiveControl player and a WindowInfo kept in GlobalApplication. onCreate walks the
 * SingleLiveView layout to build per-window view lists in discovery order, creates one player per
 * surface and starts a stream-check timer. Playback starts when a surface is created and posts
 * message 24 to playCamera. Player callbacks, talk results and internal requests become integer
 * messages through sendMessage and are handled on the main thread by handleMessage. The selected
 * window mSurfaceIndex and the flags mPTZMark, m3DZoom and isStreamSwitchBarDisplay let either
 * orientation's layout be rebuilt after rotation.
 */
package com.velvimex.xiaoshitongyidong.live;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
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
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MsgType;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PTZDialog;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.PresetPointDialog;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import java.util.Calendar;
import android.content.Intent;
import android.view.MotionEvent;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import java.io.Serializable;
import java.util.HashMap;
import com.velvimex.xiaoshitongyidong.live.module.TalkCallInfo;
import android.content.DialogInterface;
import android.graphics.Color;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import android.content.res.Configuration;
import android.app.Dialog;
import android.view.KeyEvent;
import com.velvimex.xiaoshitongyidong.live.module.CameraInfo;
import android.view.SurfaceHolder;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import com.hikvision.vmsnetsdk.ServInfo;
import android.graphics.Bitmap;
import com.velvimex.xiaoshitongyidong.base.util.ImageAPI;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;

/**
 * 实况显示模块主界面实现类,负责各个子模块调度以及与用户交互
 */
/**
 * 实况Activity
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
/*
 * Live-view screen: manages playback windows, PTZ controls, preview
 * thumbnails, recording timers and memory/stream checks.
 */
public class SingleLiveActivity extends BaseActivity implements SingleLiveView.OnViewChangeListener,
		SingleLiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener,
		MessageListener, SingleLiveView.LiveCoverButtonClickListener,PlayerSurfaceView.surfaceStateChange,
		new_LiveView.doubleClickListener, Handler.Callback , CustomerView.Zoom3DListener,SingleMScrollView.displayCallback{


	// Cleared when the stream type is switched while the selected window is recording.
	// handleDisplayVideoImage then skips one video thumbnail and sets this back to true, so only
	// the next thumbnail is suppressed.
	private boolean isShowTakePic = true;
	private GlobalApplication mApplicationData = null;// 公共数据管理类

	// Hides the preview thumbnail of one window. init creates one instance per window index 0-3
	// and keeps them, so handleDisplay*Image can cancel a pending hide with removeCallbacks before
	// posting a fresh 2000 ms delay for the same object.
	private class DisplayPreViewImage implements Runnable {
		private int index = 0;

		public DisplayPreViewImage(int index) {
			super();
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
			// The task runs up to 2000 ms after it was posted on the thumbnail view, so the list
			// is checked before use.
			if (mPreviewImageRytList != null) {
				RelativeLayout thumbnailLayout = mPreviewImageRytList.get(index);
				setViewInvisible(thumbnailLayout);
			}
		}
	}

	private View LiveRemoveBar;
	private ImageView LiveRemoveMarkImg;
	private AlertDialog alertDg;
	private List<CustomerView> customerViewList;
	private List<DisplayPreViewImage> displayThumbnails;// 隐藏预览图的任务列表
	private View fullscreen_Control_behind;
	private View fullscreen_Control_front;
	private View fullscreen_switchStreamTypebehind;
	private SwitchButton fullscreen_swt3DZoom;
	private SwitchButton fullscreen_swtAuto;
	private SwitchButton fullscreen_swtCapture;
	private SwitchButton fullscreen_swtFocalLength;
	private SwitchButton fullscreen_swtFocuse;
	private SwitchButton fullscreen_swtPresePoint;
	private HandlerThread handlerTH;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private View layPop;
	private List<View> liveItemFrameList;
	private ImageView liveView3DImgTip;
	private Timer mCheckMemoryTimer;
	private View mStramSwitchControlBar;
	private VMSNetSDK mVMSNetSDK;
	private PopupWindow popRemove;
	private ProgressDialog progressdialog;
	private SwitchButton swt3DZoom;
	private SwitchButton swtAuto;
	private SwitchButton swtCapture;
	private SwitchButton swtFocalLength;
	private SwitchButton swtFocuse;
	private SwitchButton swtPresePoint;

	private final String TAG = "SingleLiveActivity";// 日志标记
	final private String LIVE_PLAYER_INDEX = "PlayerIndex";// SurfaceView索引标识符
	private final int INIT_LIVE = 0;
	private final int QUIT_LIVE = 1;

	// Selected window, 0-3. Most per-window lists, the PTZ, record and audio buttons and the
	// dialogs act on this index, and onViewChange is the main place it changes.
	private int mSurfaceIndex = 0;// 当前SurfaceView索引(视图)

	private int mScreenHeight = 0;// 屏幕高度
	private int mScreenWidth = 0;// 屏幕宽度

	private boolean mPTZMark = false;// 云台显示标记
	private boolean m3DZoom = false;// 3D放大按钮标记

	// Set by startAudio on success and reset to -1 by stopAudio when that window is stopped.
	// stopAudio treats -1 as success, so audioBtnClick can stop the previous window without first
	// checking whether one was playing.
	private int mScreenIndexOnAudio = -1;// 开启了声音的播放窗口

	private boolean mIsMainMenuOn = false;// 返回首页标记
	private boolean mIsAnimationEnd = false;// 动画是否结束
	private boolean mIsShowQuitLiveDialog = false;// 是否显示退出直播对话框
	private boolean mScreenOrientation = false;// 屏幕方向

	private boolean isShowToast = false;// 是否显示Toast提示信息

	private boolean mIsQuitLive = false;// 是否退出直播
	// True when onPause silenced a window with stopAudio2. onStop reads it to decide which windows
	// to stop, and onResume clears it.
	private boolean isPause = false;// 暂停时是否关闭了某个窗口的声音
	// Window whose sound onPause silenced through stopAudio2 while its WindowInfo audio flag
	// stayed on. onResume restarts sound there and resets this to -1. startAudio(-1) fails its
	// range check and returns false, so nothing happens when no window was silenced.
	private int UNStopIndex = -1; // 未关闭播放的界面

	// One entry per window index 0-3, true while that window records. startRecord and stopRecord
	// set it only after the player call succeeds.
	private List<Boolean> mRecordMarks = null;// 录像标记
	private boolean mAutoMarks = false;// 云台自动停止标记
	private boolean mFocalMarks = false;// 伸缩标记
	private boolean mFocuseMarks = false;// 调焦标记
	private boolean mCaptureMarks = false;// 光圈标记
	private boolean mPresetPointMarks = false;// 预置点标记

	// Per-window toggle read by controlBarOnViewChange. True means the full-screen bar is showing
	// and the next tap hides it. The value is flipped on each tap, and a switch to landscape sets
	// it to true.
	private List<Boolean> mFullscreenControlBarMarks = null;// 全屏操作按钮标记List

	// Per-window flag saying whether the camera supports PTZ, filled by savePTZState. The PTZ
	// button handlers post message 23 instead of opening PTZ when the flag for the selected window
	// is false.
	private List<Boolean> mCurrentPTZControlMarks = null;// 当前云台控制状态List

	// Per-window counter used by CheckStreamState. handlePlayerStartFinish resets a window's entry
	// to 0 when its video starts.
	private List<Integer> mLiveViewTimes = null;// 直播窗口时间List

	private SingleLiveView mLiveView = null;// 直播视图

	private RelativeLayout mLiveRemoveBar = null;

	private Animation mAlphaInAnimation = null;// 渐显动画

	private GestureDetector mGestureDetector = null;// 手势识别
	private MultiTouch mMultiTouch = null;// 缩放手势识别

	private View mPortraitLayout = null;// 竖屏布局

	private RelativeLayout mControlBar = null;// 按钮控制栏
	// -------------控制栏控件-------------
	private TextView mLiveTitleTxt = null;// 直播标题
	private SwitchButton mRecordBtn = null;// 录像按钮
	private SwitchButton mAudioBtn = null;// 声音按钮
	private SwitchButton mPTZBtn = null;// 云台控制
	private SwitchButton mSwitchFrameBtn = null;// 切换画面按钮
	private SwitchButton mExitBtnButton = null;// 退出直播按钮

	private RelativeLayout mLiveTileBar = null;// 直播标题栏
	// -------------------------------------
	private LinearLayout mFullScreenControlBar = null;// 全屏控制栏
	// -------------全屏控制栏控件-------------
	private SwitchButton mFullScreenRecordBtn = null;// 全屏录像按钮
	private SwitchButton mFullScreenPTZBtn = null;// 全屏云台控制按钮
	private SwitchButton mFullScreenAudioBtn = null;// 全屏声音按钮

	private ViewGroup mSmallLiveViewParentLayout = null;// 横屏SurfaceView布局

	private Handler mMessageHandler = null;// 消息句柄

	private Toast mMessagePrompt = null;// 提示信息

	private Timer mCheckStreamTimer = null;// 检测摄像头是否有码流的Timer

	private Animation mFadeOutAnimation = null;// 淡出动画
	private Animation mFadeInAnimation = null;// 淡入动画

	private List<SurfaceView> mPlayerViews = null;// 预览窗口列表

	private List<ProgressBar> mProcessbars = null;// 进度条列表

	private List<View> mPlayerViewBgs = null;// 预览窗口背景列表

	private List<View> mPlayerViewParentBgs = null;// 预览窗口父控件背景列表

	private List<View> mRecordStateBars = null;// 录制状态框

	private List<TextView> mCameraNameBars = null;// 摄像机名称

	private List<View> mFullScreenRecordStateBars = null;// 全屏录制状态图标

	private List<View> mRecorderStateLayList = null;// 录制状态图标

	private List<View> mFullScreenCameraNameTxts = null;// 全屏摄像机名称

	private List<SingleLiveControl> mRealPlayList = null;// 播放器管理类

	// Set to true in initWindowInfos for each window that received a camera, and reset to false by
	// every path that stops a window.
	private SparseBooleanArray mIsRemoveViewMark = null;// 去除视图标记

	// Auto-cruise state per window. Manual PTZ gestures, preset calls, direction commands and 3D
	// zoom turn it off together with both auto buttons.
	private SparseBooleanArray mIsAutoMarkList = null;// 自动标记列表

	private List<Timer> mRecordTimers = null;// 录像定时器列表

	private List<CameraListItemData> mCameraInfoList = null;// 摄像机信息列表

	private List<RelativeLayout> mLiveViewCoverLayouts = null;// 直播视图覆盖层

	private List<ImageView> refreshImages = null;

	private List<RelativeLayout> mGestureLayList = null;// 手势控制层

	private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams = null;// 直播视图覆盖层参数

	private AnimationDrawable mCurrentAnimationDrawable = null;// 当前动画

	private ImageView mCurrentImageView = null;// 当前动画视图

	// fillGestureImages appends one map per gesture layer, in the order the layers are found.
	// processPTZAnimation reads it with mSurfaceIndex.
	private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList = null;// 云台手势动画

	private List<Map<Gesture, ImageView>> mPTZViewsList = null;// 云台手势视图

	private ActivityManager mActivityManager = null;// 进程管理类

	// Available system memory in bytes, read just before each start and passed to startLive.
	private long mCurrentMemmory = 0;// 当前内存信息

	// doubleClick posts the literal -999999, which equals this constant, so mLiveHandle routes it
	// to changeLive.
	private final int CHANGE_LIVE_FRAME = -999999;// 切换画面Handler类型

	// 直播界面预览视图
	private List<RelativeLayout> mPreviewImageRytList = null;
	private List<ImageView> mPreviewImageList = null;

	int ControlStatus = 0; // 全部自动控制、焦距、光圈的状态

	private PTZDialog ptzDialog = null;
	@SuppressWarnings("unused")
	private PresetPointDialog presetDialog = null;

	private boolean isStreamSwitchBarDisplay = false;
	private Timer Timer_ShowFullScreenControl = new Timer();
	private View totalView;
	// Sum of all players' flow counters taken by setCurrentFlow at the last pause. The counters
	// are cleared at the same time, so each pause adds only new traffic.
	private long mFlow = 0;

	private ServiceInfo mServiceInfo = null;
	private LocalInformation mLocalInformation = null;
	private UserInformation mUserInformation = null;

	
	private TalkControl mTalkControl = null;
	private SwitchButton mTalkBtn = null;
	private SwitchButton mFullscreenTalkBtn = null;
	private ImageView mControl_left_img = null;
	private ImageView mControl_right_img = null;
	private SingleMScrollView mScrollViewLay = null;
	private ImageView mLeftImageView = null;
	private ImageView mRightImageView = null;

	// 切换画面
	Handler mLiveHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// doubleClick sends this message from a short-lived thread. The handler was created
			// while the activity was constructed, so changeLive runs on that thread instead.
			switch (msg.what) {
			case CHANGE_LIVE_FRAME:
				changeLive();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 云台对话框回调：obj为"-1"时关闭对应功能按钮，其他obj为预置点操作，无obj为云台功能操作
	Handler PTZHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// PTZDialog and PresetPointDialog receive this handler through setHandler and report
			// closes, preset actions and direction-style commands through it.
			if (msg != null) {
				Object obj = msg.obj;
				Bundle bd = msg.getData();
				if (obj != null) {
					// The obj "-1" means a dialog closed. The what value picks which mark to clear
					// and which portrait and full-screen button pair to switch off, so the next
					// press opens the dialog again. 1 is focus, 2 focal length, 3 aperture, 4
					// preset point.
					if (obj.toString().equals("-1")) {
						switch (msg.what) {
						case 1:
							mFocuseMarks = false;
							swtFocuse.setButtonOff();
							fullscreen_swtFocuse.setButtonOff();
							break;
						case 2:
							mFocalMarks = false;
							swtFocalLength.setButtonOff();
							fullscreen_swtFocalLength.setButtonOff();
							break;
						case 3:
							mCaptureMarks = false;
							swtCapture.setButtonOff();
							fullscreen_swtCapture.setButtonOff();
							break;
						case 4:
							mPresetPointMarks = false;
							swtPresePoint.setButtonOff();
							fullscreen_swtPresePoint.setButtonOff();
							break;
						default:
							break;
						}
					} else {
						// Any other obj is a preset action. The bundle carries the point index as
						// a string, and only a functionType equal to MsgType.Call is sent as a
						// call; everything else is sent with IsCall false.
						String functionType = bd.getString("functionType");
						String index = bd.getString("pointIndex");
						if (functionType.equals(MsgType.Call.toString())) {
							NewPTZControl_Function_PresetPoint(index, true);
						} else {
							NewPTZControl_Function_PresetPoint(index, false);
						}
					}
				} else {
					// With no obj, the bundle carries a function name and an add/subtract flag
					// that go straight to NewPTZControl_Function for the selected window.
					String functionType = bd.getString("functionType");
					boolean IsAdd = bd.getBoolean("IsAdd");
					NewPTZControl_Function(functionType, IsAdd);
				}
				super.handleMessage(msg);
			}
		}
	};

	// Hides the full-screen control bar unless PTZ is active, and stops its own timer first so it
	// runs only once per start.
	TimerTask showFullScreenTask = new TimerTask() {

		@Override
		public void run() {

			Log.e("onTime", "TimerTask do it");

			if (Timer_ShowFullScreenControl != null) {
				Timer_ShowFullScreenControl.stopTime();
			}
			if (mFullScreenControlBar != null) {
				if (!mPTZMark) {
					// The task runs off the UI thread, so the visibility change is posted to the
					// bar's own queue. The selected window's mark is flipped to stay in step with
					// the tap toggle in controlBarOnViewChange.
					mFullScreenControlBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFullScreenControlBar.setVisibility(View.INVISIBLE);
							mFullscreenControlBarMarks.set(mSurfaceIndex, !mFullscreenControlBarMarks.get(mSurfaceIndex));
						}
					}, 10);

				}
			}
		}
	};
	
	
	// Setup order matters. init loads application data and the thumbnail tasks. setuplocalSet
	// reads screen size and creates the message handler that TalkControl needs. setupView builds
	// mPlayerViews, which initLivePlayers turns into players. The stream timer starts last because
	// its task reads mRealPlayList and mLiveViewTimes.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CLog.d(TAG, "onCreate");
		// Keeps the display on for as long as this window is shown, so live video is not
		// interrupted by screen timeout.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置视图
		setContentView(R.layout.activity_single_live);
		// 创建手势检测器
		@SuppressWarnings("unused")
		GestureDetector detector = new GestureDetector(new SimpleGesture(this));
		// 数据初始化
		init();
		// 屏幕参数
		setuplocalSet();
		// 设置视图
		setupView();
		// 初始化播放器
		initLivePlayers();
		// 初始化直播流检测定时器
		initLiveStreamTimer();
		// Guard read by quitLive so that a second quit request is ignored while release is
		// running.
		mIsQuitLive = false;
		// 获取进程管理者
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
		
	}

	// The layout pass runs only while the application's live-activity flag is false.
	// NativateToImagesManagerActivity sets it to true before leaving, so returning from that
	// screen skips this block and keeps the current layout.
	@Override
	protected void onStart() {
		CLog.d(TAG, "onStart");
		if (mApplicationData.getLiveActivityLive() == false) {
			mLiveView.setVisibility(View.VISIBLE);
			if (this.isLandscape()) {// 横屏
				mSmallLiveViewParentLayout.setVisibility(View.GONE);
				adjustLandscapeSurfaceView();
				adjustLandscapeViewCover();
			} else {
				adjustPortraitSurfaceView();
				adjustPortraintViewCover();
			}
			for (int i = 0, len = mPlayerViews.size(); i < len; i++) {
				mPlayerViews.get(i).setVisibility(View.VISIBLE);
			}

			InitPopupRemove();
		}

		// Refreshes quality, record, audio and PTZ button states for the selected window every
		// time the screen becomes visible.
		onViewChange(mSurfaceIndex);
		
		super.onStart();
	}

	// Restores sound in the window onPause silenced, and syncs both audio buttons for it. Toasts
	// are allowed again only from here until the next onPause.
	@Override
	public void onResume() {
		CLog.d(TAG, "onResume");
		isPause = false;
		
		startAudio( UNStopIndex );
		 
		 audioOnViewChange( UNStopIndex );
		 
		super.onResume();
		isShowToast = true;
		UNStopIndex = -1;
	}

	// Records traffic, hides toasts, stops any running PTZ move by sending GESTURE_STOP, and marks
	// the full-screen bar hidden for the selected window.
	@Override
	public void onPause() {
		CLog.d(TAG, "onPause");
		super.onPause();
		setCurrentFlow();
		// 隐藏提示Toast
		isShowToast = false;
		dissMessagePrompt();
		quitPTZControl();
		// 隐藏所有的全屏控制按钮
		mFullscreenControlBarMarks.set(mSurfaceIndex, false);
		
		// Silences the first window with sound through stopAudio2. That variant keeps the
		// WindowInfo audio flag and stores the index in UNStopIndex, so onResume can reopen the
		// same window.
		for (int i = 0; i < mRecordMarks.size(); i++) {
			if( isWindowAudioOn( i ) ){
				stopAudio2(i);
				isPause = true;
				break;
			}
			
		}

	}

	

	// Stops intercom, then stops recording in every recording window so files are closed before
	// the screen goes away, then stops sound.
	@Override
	public void onStop() {
		CLog.e(TAG, "onStop");
		

		super.onStop();
		
		if(mTalkControl!=null){
			mTalkControl.stopTalk();
		}
		
		
		if (mRecordMarks == null) {
			CLog.e(TAG, "onStop mRecordMarks == null");

		} else {
			CLog.e(TAG, "onStop sTART IS PAUSE:" + isPause);
			

			for (int i = 0, len = mRecordMarks.size(); i < len; i++) {

				boolean recordMark = mRecordMarks.get(i);
				if (recordMark == true) {
					stopRecord(i);

				}
				
				// When onPause silenced a window, every window is stopped here and its audio flag
				// cleared. Otherwise windows other than UNStopIndex are stopped, and with
				// UNStopIndex at -1 that is every window.
				if(!isPause){
					if( i != UNStopIndex ){
						stopAudio(i);
						 CLog.e( TAG,"setWindowAudioState false index:"+i );
					}
				}else{	
					stopAudio(i);
				}
				
				
			}
		}

	}

	// Releases in order. The helper thread quits, the keyguard disabled in cancelLockScreen is
	// re-enabled, dialogs close, the live flag clears, each player stops input before stopping
	// live, and surfaces hide. destoryComponment runs last because it clears the lists used by
	// these loops.
	@Override
	protected void onDestroy() {
		CLog.d(TAG, "onDestroy");
		
	
		super.onDestroy();

		if (handlerTH != null) {
			handlerTH.quit();
		}
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
		}

		// 云台控制标记
		mPTZMark = false;
		mLiveView.setPTZState(false);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		setLiveState(false);

		if(mTalkControl!=null){
			mTalkControl.stopTalk();
		}
		
		if (mRealPlayList != null && mRealPlayList.size() > 0) 
		{
			for (SingleLiveControl lv : mRealPlayList) 
			{
				if (lv != null) {
					lv.stopInputData();
					lv.stopLive();
					CLog.e(TAG, "onDestroy lv.stopLive()");
				}
			}
		}
		if (mPlayerViews != null && mPlayerViews.size() > 0) {
			for (int i = 0; i < mPlayerViews.size(); i++) {
				mPlayerViews.get(i).setVisibility(View.GONE);
				// The result is only logged. The % 4 keeps the index inside the four window slots.
				boolean res =isWindowAudioOn( i % 4 );		
				CLog.e( TAG,"onDestroy isWindowAudioOn:"+res );
			}

		}

		destoryComponment();

		if (progressdialog != null) {
			progressdialog.dismiss();
		}

		progressdialog = null;

		CLog.d(TAG, "onDestroy complete");
	}

	

	// Caches user and service information from the application and creates the four thumbnail-hide
	// tasks, one per window index.
	private void init() {
		mApplicationData = (GlobalApplication) getApplication();
		

		if (mApplicationData != null) {
			mUserInformation = mApplicationData.getUserInformation();
			mServiceInfo =mApplicationData.getServiceInfo();
		}
		
		displayThumbnails = new ArrayList<DisplayPreViewImage>();

		for (int i = 0; i < 4; i++) {
			displayThumbnails.add(new DisplayPreViewImage(i));
		}

	}




    // 在对应的SurfaceView上将其设为可见
    class HandleVisible extends Handler {
        public HandleVisible(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the window index. The handler runs on the background looper, so it
            // posts the visibility change to the SurfaceView itself to run it on the UI thread.
            // Values of 4 and above are ignored.
            int index = msg.what;
            if (index < 4) {
                Log.e("handlerMessage", "" + index);
                mPlayerViews.get(index).post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayerViews.get(index).setVisibility(View.VISIBLE);
                    }
                });
            }

        }
    }

    // Runs only when SystemUtils.getNetWorkType reports 0. It sums and clears each player's flow
    // counter, then adds the sum to the session, day, month and history totals kept in
    // LocalInformation.
    public void setCurrentFlow()
    {
        if(SystemUtils.getNetWorkType(this) == 0)
        {
            if(mRealPlayList != null)
            {

                int size = mRealPlayList.size();
                // Reset before summing, so mFlow holds only the traffic since the previous call,
                // not a running total.
                mFlow = 0;
                for(int i=0; i<size; i++)
                {
                    mFlow += mRealPlayList.get(i).getFlowLength();
                    mRealPlayList.get(i).clearFlowLength();
                }
                CLog.e("SingleLiveActivity", "setCurrentFlow():: mFlow  "+mFlow);

                if(mLocalInformation != null)
                {
                    String date = mLocalInformation.getDate();

                    Calendar cal=Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DATE);
                    // Builds today's key as a zero-padded year of four digits followed by
                    // two-digit month and day fields. The first six characters are therefore year
                    // plus month, which the month comparison below relies on.
                    String today = String.format("%04d%02d%02d", year, month, day);

                    /* 更新本次流量 */
                    long thisTimeFlow = mLocalInformation.getThisTimeFlow();
                    thisTimeFlow += mFlow;
                    mLocalInformation.setThisTimeFlow(thisTimeFlow);

                    // With no stored date, only the session total is updated, and the method
                    // returns before the day, month or history totals are touched.
                    if(date ==null || date.equals(""))
                    {
                        return;
                    }
                    /* 更新当天流量 */
                    if(date.equalsIgnoreCase(today))
                    {
                        // Same key as the stored date: the day total grows, for example 500 plus
                        // an mFlow of 200 gives 700. A different key restarts the day total at
                        // 200.
                        long todayFlow = mLocalInformation.getDayFlow();
                        todayFlow += mFlow;
                        mLocalInformation.setDayFlow(todayFlow);
                    }
                    else
                    {
                        mLocalInformation.setDayFlow(mFlow);
                    }

                    /* 更新本月流量 */
                    String lMonth = date.substring(0,6);
                    // Compares only year and month, so a new day in the same month still adds to
                    // the month total while the day total restarts.
                    String cMonth = today.substring(0,6);
                    if(lMonth.equalsIgnoreCase(cMonth))
                    {
                        long monthFlow = mLocalInformation.getMonthFlow();
                        monthFlow += mFlow;
                        mLocalInformation.setMonthFlow(monthFlow);
                    }
                    else
                    {
                        mLocalInformation.setMonthFlow(mFlow);
                    }

                    /* 更新累计流量 */
                    long tempHistoryFlow = mLocalInformation.getHistoryFlow();
                    // History always grows. The stored date is then set to today so the next call
                    // compares against this run.
                    tempHistoryFlow += mFlow;
                    mLocalInformation.setHistoryFlow(tempHistoryFlow);
                    mLocalInformation.setDate(today);
                }

            }else{
                CLog.e("SingleLiveActivity", "setCurrentFlow():: mRealPlayList is null ");
            }
        }

    }

    

    // Builds the drop-down remove bar on first call and resizes it on every call. A landscape
    // screen uses mScreenHeight as the width because both sizes were read once in getScreenParam.
    private void InitPopupRemove() {
        layPop = getLayoutInflater().inflate(R.layout.view_remove, null);
        if (popRemove == null) {
            // 加载PopupWindow
            popRemove = new PopupWindow(layPop);
            LiveRemoveBar = layPop.findViewById(R.id.view_remove_RemoveBar);
            LiveRemoveMarkImg = (ImageView) layPop
                    .findViewById(R.id.view_remove_removeLiveMark);
        }



        if (isLandscape()) {
            popRemove.setWidth(mScreenHeight);
            popRemove.setHeight(getResources().getDimensionPixelOffset(
                    R.dimen.live_title_height));
        } else {
            popRemove.setWidth(mScreenWidth);
            popRemove.setHeight(getResources().getDimensionPixelOffset(
                    R.dimen.live_title_height));
        }

        Log.e("onCreate", "width:" + mScreenWidth + "---height:"
                + getResources().getDimensionPixelOffset(
                R.dimen.live_title_height));

    }

    // Needs mActivityManager, which is set at the end of onCreate. Returns availMem in bytes, used
    // by livePlay for startLive and by CheckMemory against a 100 MB limit.
    public long getSystemAvaialbeMemorySize() {
        // 获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        // 系统剩余内存(字节)
        long tempSize = memoryInfo.availMem;
        Log.e("listenermemory", "getmemory:" + tempSize);
        return tempSize;

    }
    /**
     * 初始化本地设置：屏幕参数、锁屏、方向传感器、消息处理及对讲控制
     */
    private void setuplocalSet() {
        // Screen size must be known before setupView computes surface sizes. The message handler
        // must exist before TalkControl, which is given it to report talk results.
        getScreenParam();
        cancelLockScreen();
        openOrientationSensor();
        createMessageHandler();
        createMessagePrompt();

        // The looper of this thread backs the HandleVisible instance. onDestroy quits the thread.
        handlerTH = new HandlerThread("handlerThread");
        handlerTH.start();
        new HandleVisible(handlerTH.getLooper());
        if(mApplicationData != null) {
            mLocalInformation = mApplicationData.getLocalInformation();
        }
        mTalkControl = new TalkControl(mMessageHandler);
    }

    /** ******* 获取屏幕参数 ******* */
    private void getScreenParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * ******* 取消锁屏 *******
     */
    private void cancelLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager
                .newKeyguardLock("SingleLiveActivity");
        mKeyguardLock.disableKeyguard();
    }

    // Lets the device sensor rotate the screen; onConfigurationChanged then swaps portrait and
    // full-screen layouts.
    private void openOrientationSensor() {
        // 开启方向传感器
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * ******* 创建消息处理者
     */
    private void createMessageHandler() {
        // Passing this makes handleMessage below the callback. The handler is created on the main
        // thread, so messages posted from player or timer threads are handled there.
        mMessageHandler = new Handler(this);
    }

    /**
     * ******* 创建信息提示 *******
     */
    @SuppressLint("ShowToast")
    private void createMessagePrompt() {
        if (null == mMessagePrompt) {
            // A single Toast is reused. showMessagePrompt only replaces its text, so a new prompt
            // replaces the old one instead of queuing behind it.
            mMessagePrompt = Toast.makeText(this, "", 2000);
            mMessagePrompt.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePrompt(String promptString) {
        // Prompts are dropped between onPause and onResume.
        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePrompt(String promptString, int screenIndex) {
        // A bad index or a missing player shows nothing. Otherwise the player's error code is
        // appended to the text before the resume check.
        if (screenIndex < 0 || screenIndex >= mRealPlayList.size()) {
            return;
        }

        SingleLiveControl tempRealPlay = mRealPlayList.get(screenIndex);
        if (null == tempRealPlay) {
            return;
        }

        promptString += tempRealPlay.getErrorCode();

        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePromptByNetWork(String promptString) {
        // Appends N, VMSNetSDK's last error code and a closing bracket, so failures from the SDK
        // lookup can be told apart from player error codes.
        promptString += "N"+mVMSNetSDK.getLastErrorCode()+")";

        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 取消信息提示 *******
     */
    private void dissMessagePrompt() {
        // 取消Toast显示
        if (null != mMessagePrompt) {
            mMessagePrompt.cancel();
        }
    }



    /**
     * ******* 初始化界面 *******
     */
    private void setupView() {
        // 获取区域ID
        setupControlView();
        // 为选择区域赋值
        setupScreenView();
        //云台控制赋值
        setupPTZView();
    }

    /**
     * ******* 初始化界面控制区域 *******
     */
    private void setupControlView() {
        // Looks up every control of both layouts. Most buttons come in portrait and full-screen
        // pairs that the handlers below always switch together.
        totalView = findViewById(R.id.topView);
        mLiveRemoveBar = (RelativeLayout) findViewById(R.id.RemoveBar);
        mLiveTileBar = (RelativeLayout) findViewById(R.id.TitleBar);
        mControlBar = (RelativeLayout) findViewById(R.id.ControlBar);
        mFullScreenControlBar = (LinearLayout) findViewById(R.id.fullscreenControlBar);
        mLiveTitleTxt = (TextView) findViewById(R.id.liveTitleTxt);

        mScrollViewLay = (SingleMScrollView) findViewById(R.id.sv);

        mControl_left_img = (ImageView) findViewById(R.id.control_bg_left);
        mControl_right_img = (ImageView) findViewById(R.id.control_bg_right);
        mLeftImageView = (ImageView) findViewById(R.id.control_left_img);
        mRightImageView = (ImageView) findViewById(R.id.control_right_img);
        // Margins depend on the display width, so they are set once the arrow images are found.
        reComputeImageViewMargin();

        // On a platform the SDK reports as not new, the scroll arrows stay hidden and no display
        // callback is registered. Otherwise the scroll view calls displayDirectionImageView and
        // changeBGWhenMoving.
        if(null != VMSNetSDK.getInstance() && !VMSNetSDK.getInstance().isPlatformNew())
        {

            mLeftImageView.setVisibility(View.INVISIBLE);
            mRightImageView.setVisibility(View.INVISIBLE);

            mControl_left_img.setVisibility(View.INVISIBLE);
            mControl_right_img.setVisibility(View.INVISIBLE);
        }else
        {
            mScrollViewLay.setDisplayBack(this);
        }



        mPTZBtn = (SwitchButton) findViewById(R.id.ptzBtn);
        mSwitchFrameBtn = (SwitchButton) findViewById(R.id.switchTypeBtn);
        mRecordBtn = (SwitchButton) findViewById(R.id.recordBtn);
        mAudioBtn = (SwitchButton) findViewById(R.id.audioBtn);
        mExitBtnButton = (SwitchButton) findViewById(R.id.ExitBtn);
        mFullScreenPTZBtn = (SwitchButton) findViewById(R.id.fullscreenPTZBtn);
        mFullScreenRecordBtn = (SwitchButton) findViewById(R.id.fullscreenRecordBtn);
        mFullScreenAudioBtn = (SwitchButton) findViewById(R.id.fullscreenAudioBtn);

        mStramSwitchControlBar = findViewById(R.id.live_switchtype_portriat);
        mPortraitLayout = findViewById(R.id.ptz_control_portriat);

        fullscreen_Control_front = findViewById(R.id.fullscreen_front);
        fullscreen_Control_behind = findViewById(R.id.fullscreen_behind);
        fullscreen_switchStreamTypebehind =  findViewById(R.id.fullscreen_switchStreamTypebehind);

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
        swt3DZoom = (SwitchButton)mPortraitLayout.findViewById(R.id.live_control_portrait_zoom3D);
        fullscreen_swt3DZoom = (SwitchButton)fullscreen_Control_behind.findViewById(R.id.full_control_zoom3D);

        // Each mark list has one entry per window index 0-3. Code below reads them with
        // mSurfaceIndex and i % 4, so an entry must exist for every index.
        mRecordMarks = new ArrayList<Boolean>();
        mRecordMarks.add(0,false);
        mRecordMarks.add(1,false);
        mRecordMarks.add(2,false);
        mRecordMarks.add(3,false);

        mFullscreenControlBarMarks = new ArrayList<Boolean>();
        mFullscreenControlBarMarks.add(0,true);
        mFullscreenControlBarMarks.add(1,true);
        mFullscreenControlBarMarks.add(2, true);
        mFullscreenControlBarMarks.add(3,true);

        mCurrentPTZControlMarks = new ArrayList<Boolean>();
        mCurrentPTZControlMarks.add(0,false);
        mCurrentPTZControlMarks.add(1,false);
        mCurrentPTZControlMarks.add(2,false);
        mCurrentPTZControlMarks.add(3,false);

        mTalkBtn = (SwitchButton) findViewById(R.id.talk_Btn);
        mFullscreenTalkBtn = (SwitchButton) findViewById(R.id.fullscreen_talk_Btn);
    }

    /**
     * 重新调整Left-right-imageView的间距
     */
    private void reComputeImageViewMargin()
    {
        // Usable width is the display width minus the control-bar margin on both sides. The left
        // arrow's margin is 2/5 of it and the right arrow's margin 1/6. For a 1080 px display with
        // a 20 px margin, width is 1040, giving margins of 416 and 173.
        float width = getWindowManager().getDefaultDisplay().getWidth() -
                getResources().getDimension(R.dimen.live_ctrolBar_megin) * 2;

        double left = (width/5.0f * 2.0f);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mControl_left_img.getLayoutParams();
        lp.setMargins((int) left, 0, 0, 0);

        left = (width/6.0f * 1.0f);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mControl_right_img.getLayoutParams();
        lp2.setMargins((int) left, 0, 0, 0);
    }

    /**
     * *******初始化界面显示区域 *******
     */
    private void setupScreenView() {
        // Walks the SingleLiveView pages and their frames to fill the per-window lists. The order
        // in which views are found becomes their window index, so the layout order defines which
        // player, cover and gesture layer share an index.
        mGestureLayList = new ArrayList<RelativeLayout>();

        // 初始化控件序列
        mRecorderStateLayList = new ArrayList<View>();
        mRecordStateBars = new ArrayList<View>();
        mCameraNameBars = new ArrayList<TextView>();
        mPlayerViews = new ArrayList<SurfaceView>();
        mProcessbars = new ArrayList<ProgressBar>();
        mPlayerViewBgs = new ArrayList<View>();
        mPlayerViewParentBgs = new ArrayList<View>();
        mFullScreenRecordStateBars = new ArrayList<View>();
        mFullScreenCameraNameTxts = new ArrayList<View>();
        mLiveViewCoverLayouts = new ArrayList<RelativeLayout>();
        mLiveViewCoverLayoutParams = new ArrayList<RelativeLayout.LayoutParams>();
        liveItemFrameList = new ArrayList<View>();
        customerViewList = new ArrayList<CustomerView>();

        mPreviewImageRytList = new ArrayList<RelativeLayout>();

        mPreviewImageList = new ArrayList<ImageView>();

        refreshImages=  new ArrayList<ImageView>();


        // 实例化SingleLiveView
        mLiveView = (SingleLiveView) findViewById(R.id.LiveView);
        // 设置屏幕变化侦听
        mLiveView.setOnViewChangeListener(this);
        // 设置长按Item侦听
        mLiveView.setLongClickListener(this);
        // 设置覆盖封面按钮点击事件
        mLiveView.setLiveCoverButtonClickListner(this);
        // The activity handles page changes, long presses, cover buttons and double taps for the
        // live view.
        mLiveView.setOnDoubleClickListener(this);
        // 设置手势
        mLiveView.setGestureDetector(new GestureDetector(new SimpleGesture(this)),null);

        // 获取小窗口父布局
        mSmallLiveViewParentLayout = (ViewGroup) findViewById(R.id.SmallViewsParentLayout);
        // 遍历主要显示框得到其内部的元素
        for (int i = 0; i < mLiveView.getChildCount(); i++) {
            // 获取播放视频的父组件类型是所有孩子界面
            ViewGroup tv = (ViewGroup) mLiveView.getChildAt(i);

            // 获取孩子盒子的的每个元素
            for (int j = 0; j < tv.getChildCount(); j++) {
                // Each page child is either the video frame, which holds the 3D layer, surface
                // layout and name text, or the cover shown when the window is stopped.
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);

                if (tempView.getId() == R.id.live_view_item_frame) {
                    CustomerView customerView = (CustomerView) tempView.findViewById(R.id.view_3D_lay);
                    customerView.setOnZoom3DListener(this);
                    customerViewList.add(customerView);

                    // 获取surfaceViewLayout 下的surfaceView
                    for (int k = 0; k < tempView.getChildCount(); k++) {
                        // Found the surface layout: keep the frame and its gesture layer, then
                        // getSurfaceView collects the surface, spinner, thumbnail and record views
                        // inside it.
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout) {
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            mGestureLayList.add((RelativeLayout) tempView.findViewById(R.id.gesture_lay));

                            getSurfaceView((ViewGroup) tempView.getChildAt(k), i);
                        }

                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt) {
                            mCameraNameBars.add(mCameraNameBars.size(),
                                    (TextView) tempView.getChildAt(k));

                        }
                    }
                }

                // 设置覆盖图层
                else if (tempView.getId() == R.id.live_cove_layout) {
                    // Inserts at the page index i. Pages are visited in order and each holds one
                    // cover, so this matches append order.
                    mLiveViewCoverLayouts.add(i, (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) (tempView.findViewById(R.id.liveview_refresh_imageview));
                    // The tag is the button's position among refresh buttons.
                    // handleClickRefreshEvent parses it back and takes % 4 to find the window to
                    // restart.
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));

                    setLiveViewCoverLayoutParams(tempView, i);

                }
            }

        }

        // Every surface must be a PlayerSurfaceView. The callback delivers surfaceCreated and
        // surfaceDestroyed with the surface's index, which starts and detaches playback.
        for(int i= 0; i<mPlayerViews.size(); i++)
        {
            ((PlayerSurfaceView)mPlayerViews.get(i)).setSurfaceChangeCallback(this);
        }

        mLiveView.invalidate();

        // 初始化当前界面布局数值
        mSurfaceIndex = 0;


    }


    // Shows or hides only the children whose id is live_record_state_bar. livePlayViewUpdate calls
    // it with false when a camera starts.
    void setVisibleByView(ViewGroup tempView,boolean IsVisible){
        for (int k = 0; k < tempView.getChildCount(); k++) {
            if (tempView.getChildAt(k).getId() == R.id.live_record_state_bar) {
                if(!IsVisible)
                {
                    tempView.getChildAt(k).setVisibility(View.GONE);
                }
                else
                {
                    tempView.getChildAt(k).setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 以surfaceView的布局参数为基础，生成新的布局参数
     * @return
     */
    private RelativeLayout.LayoutParams getNewLiveViewLay() {
        // Copies only width and height, giving a fresh params object not shared with any view.
        RelativeLayout.LayoutParams temp = getSurfaceViewLayoutParams();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(temp.width, temp.height);
        return rl;
    }


    /**
     * 获得每个实时预览组件surfaceView的布局参数，
     * 即根据竖屏的大小，确定横屏播放的宽高，后面有横竖屏切换，自动设置
     * 横向还是竖向
     * @return
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams2() {
        // Half-size variant for covers beyond index 3. Width is half the surface width; height is
        // half the surface height minus half the name bar in portrait, or minus a full name bar in
        // landscape. For 1080x810 with a 60 px name bar, portrait gives 540x375.
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams rl = null;

        //竖屏情况
        if (!isLandscape()) {
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2 - liveNameHeight / 2);
        } else {
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2 - liveNameHeight);
        }
        return rl;
    }

    /**
     * 获得每个实时预览组件surfaceView的布局参数
     * 即根据竖屏的大小，确定横屏播放的宽高，后面有横竖屏切换，自动设置
     * 横向还是竖向
     * @return
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams() {
        // Portrait height is the screen height minus the title, small-view, control-bar,
        // record-time, name-bar and system-title heights. The control-bar height comes from the
        // transparent_bg drawable's intrinsic height.
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        int controlBarHeight = getResources().getDrawable(R.drawable.transparent_bg).getIntrinsicHeight();
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight = (int) getResources().getDimension(R.dimen.live_view_name_height);
        int systemTitleHeight = (int) getResources().getDimension(R.dimen.system_state_title_height);
        // 取出视频大小
        int height = mScreenHeight - titleHeight - smallHeight - controlBarHeight - recordTimeHeight - liveNameHeight - systemTitleHeight;
        RelativeLayout.LayoutParams rl = null;
        //竖屏情况：高度不超过宽度的3/4
        if (!isLandscape()) {
            // Caps the portrait video at 4:3. For a 1080 px width the cap is 810, so a remaining
            // height of 920 becomes 810 while 700 stays 700.
            if (height < mScreenWidth * 0.75F) {
                rl = new RelativeLayout.LayoutParams(mScreenWidth, height);
            } else {
                rl = new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.75F));
            }
        } else {
            // Landscape swaps the two sizes read in getScreenParam to match the rotated screen.
            rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        }
        return rl;
    }

    /**
     * 生成手势操作 预警布局params
     * @param view
     * @param index
     */
    private void setLiveViewCoverLayoutParams(View view, int index) {
        // 布局params
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        //预警布局根据surfaceview布局一致，但是预警布局还需要了包含一个liveview名称区域
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams();
        // The cover is the surface size plus one name bar, for example 1080x810 with a 60 px bar
        // gives 1080x870. The view's own params object is changed and stored at index so
        // adjustPortraintViewCover can restore it after landscape.
        if (lParams != null && liveCoverLayoutParams != null) {
            lParams.height = liveCoverLayoutParams.height;
            lParams.width = liveCoverLayoutParams.width;
            // Stored by window index, which later lookups use directly.
            mLiveViewCoverLayoutParams.add(index, lParams);
            view.setLayoutParams(lParams);
        }

    }

    //把每个surfaceview和它的控制条的布局view的布局参数提前设置好
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams() {
        // Same sizing as the cover set in setLiveViewCoverLayoutParams, rebuilt from the current
        // screen values rather than a stored object.
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams();
        RelativeLayout.LayoutParams params = null;
        if (surfaceViewLayoutParams == null) {
            params = null;
        } else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height + liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }

    private RelativeLayout.LayoutParams getLiveCoverLayoutParams2() {
        // Half-size counterpart used only for covers with index 4 or more.
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams2();
        RelativeLayout.LayoutParams params = null;
        if (surfaceViewLayoutParams == null) {
            params = null;
        } else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height + liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }

    /**
     * 初始化移动双指
     */
    private void setupPTZView() {
        // SimpleGesture reports swipe directions through onGesture. The shared MultiTouch instance
        // reports pinches through onZoom to this activity.
        mGestureDetector = new GestureDetector(new SimpleGesture(this));
        mMultiTouch = MultiTouch.getInstance();
        mMultiTouch.setOnZoomListener(this);
    }


    /*************************
     * 功能：初始化动画手势箭头
     **********************/
    public void fillGestureImages(ViewGroup vp) {

        // Lists are created lazily because this runs once per gesture layer while setupScreenView
        // walks the layout.
        if (null == mPTZAnimationsList) {
            mPTZAnimationsList = new ArrayList<Map<Gesture, AnimationDrawable>>();
        }
        if (null == mPTZViewsList) {
            mPTZViewsList = new ArrayList<Map<Gesture, ImageView>>();
        }
        vp.setLongClickable(true);
        // The layer consumes every touch. Only while PTZ mode is on are touches routed: two or
        // more pointers go to MultiTouch for zoom, one pointer to the GestureDetector for
        // direction.
        vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPTZMark && null != mMultiTouch && null != mGestureDetector) {
                    // 多点触控操作 双指屏幕
                    if (event.getPointerCount() > 1) {
                        mMultiTouch.handleMotionEvent(event);
                    } else {
                        mGestureDetector.onTouchEvent(event);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Lifting or cancelling a single-finger touch stops the camera
                                // through quitPTZControl, so a move lasts only while the finger is
                                // down.
                                quitPTZControl();
                                break;
                        }

                    }
                }
                return true;
            }
        });

        // Maps each of the eight directions to its arrow view and that view's background. The cast
        // requires every arrow background to be an AnimationDrawable.
        Map<Gesture, AnimationDrawable> mPTZAnimations = new HashMap<Gesture, AnimationDrawable>();
        Map<Gesture, ImageView> mPTZViews = new HashMap<Gesture, ImageView>();

        ImageView imgv = new ImageView(this);
        imgv.setBackgroundDrawable(null);
        imgv.setBackgroundResource(R.drawable.live_ptz_gesture_up);

        mPTZViews.put(Gesture.GESTURE_UPLEFT, (ImageView) vp.findViewById(R.id.ptzLeftUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPLEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeftUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_UP, (ImageView) vp.findViewById(R.id.ptzUp2));
        mPTZAnimations.put(Gesture.GESTURE_UP, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_UPRIGHT, (ImageView) vp.findViewById(R.id.ptzRightUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPRIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRightUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWN, (ImageView) vp.findViewById(R.id.ptzDown));
        mPTZAnimations.put(Gesture.GESTURE_DOWN, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzDown)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWNLEFT, (ImageView) vp.findViewById(R.id.ptzLeftDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNLEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeftDown2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWNRIGHT, (ImageView) vp.findViewById(R.id.ptzRightDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNRIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRightDown2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_LEFT, (ImageView) vp.findViewById(R.id.ptzLeft2));
        mPTZAnimations.put(Gesture.GESTURE_LEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeft2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_RIGHT, (ImageView) vp.findViewById(R.id.ptzRight2));
        mPTZAnimations.put(Gesture.GESTURE_RIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRight2)).getBackground());

        // Appended in the same order for both lists, so one index reaches a window's arrows and
        // their animations.
        mPTZAnimationsList.add(mPTZAnimations);
        mPTZViewsList.add(mPTZViews);
    }

    /*******
     * 功能：遍历每个surfaceView布局,实现层级布局
     ********/
    private void getSurfaceView(ViewGroup view, int index) {
        // Scans one surface layout. Each view is added to its list in the order found, which keeps
        // indexes aligned across lists.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getId() == R.id.surfaceView) {
                PlayerSurfaceView sv = (PlayerSurfaceView) view.getChildAt(i);
                // The surface's index is its position in mPlayerViews, and the surface callbacks
                // report it back.
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);

                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();
                if (rl != null) {
                    sv.setLayoutParams(rl);
                }
            }

            if (view.getChildAt(i).getId() == R.id.gesture_lay) {
                fillGestureImages((ViewGroup) view.getChildAt(i));
            }

            if (view.getChildAt(i).getId() == R.id.live_record_state_bar2) {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if (view.getChildAt(i).getId() == R.id.progressBar) {
                mProcessbars.add(mProcessbars.size(), (ProgressBar) view.getChildAt(i));
            }
            if (view.getChildAt(i).getId() == R.id.view_live_preview_img_ryt) {
                mPreviewImageRytList.add(mPreviewImageRytList.size(), (RelativeLayout) view.getChildAt(i));
                ViewGroup tempView = (ViewGroup) view.getChildAt(i);
                for (int j = 0; j < tempView.getChildCount(); j++) {
                    if (tempView.getChildAt(j).getId() == R.id.view_live_preview_img) {
                        mPreviewImageList.add(mPreviewImageList.size(), (ImageView) tempView.getChildAt(j));
                    }
                }
            }
            //全屏状态下的每个小窗口信息
            if (view.getChildAt(i).getId() == R.id.fullscreenEachScreenInfo) {
                ViewGroup tempView = (ViewGroup) view.getChildAt(i);
                for (int j = 0; j < tempView.getChildCount(); j++) {
                    if (tempView.getChildAt(j).getId() == R.id.fullscreenRcecordState) {//添加录像状态显示
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                    }
                    if (tempView.getChildAt(j).getId() == R.id.cameraNameTxt) {
                        mFullScreenCameraNameTxts.add(mFullScreenCameraNameTxts.size(), tempView.getChildAt(j));
                    }
                }
            }
            // The last tip found is kept, so one field serves every window.
            if (view.getChildAt(i).getId() == R.id.live_view_3D_img_tip) {
                liveView3DImgTip = (ImageView) view.getChildAt(i);
            }
        }

    }

    /**
     * 触屏点击时，显示箭头 或者动画
     */
    void setGestureImagesVisiblity() {
        // Arrows show only on the selected window, only while PTZ is on and 3D zoom is off.
        // Turning on 3D zoom hides the gesture layers of all windows.
        Log.e("LiveActivity", "setGestureImagesVisiblity");
        if (mPTZMark) {//手指轨迹开启的标志
            //就直接把所有手势箭头都禁止
            if (m3DZoom) {
                for (int i = 0; i < mPlayerViews.size(); i++) {
                    mGestureLayList.get(i).setVisibility(View.GONE);
                }
                mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
            } else {
                //显示当前操作surfaceView中的箭头
                mGestureLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);
            }
        } else {
            //恢复手势箭头布局为不可见
            mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
        }
    }


    private void initLivePlayers() {

        // Seeds per-window marks for indexes 0-3, then creates one player per surface with this
        // activity as its message listener.
        if (mPlayerViews != null) {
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

            mCameraInfoList = new ArrayList<CameraListItemData>();
            mCameraInfoList.add(0, null);
            mCameraInfoList.add(1, null);
            mCameraInfoList.add(2, null);
            mCameraInfoList.add(3, null);

            mRealPlayList = new ArrayList<SingleLiveControl>();
            for (int i = 0; i < mPlayerViews.size(); i++) {
                // Each player is bound to its surface and index at creation, and the player list
                // index matches the surface index.
                SingleLiveControl tempRealPlay = new SingleLiveControl(this);
                tempRealPlay.setMessageListener(SingleLiveActivity.this);
                tempRealPlay.initialize(mPlayerViews.get(i), null, i);
                mRealPlayList.add(mRealPlayList.size(), tempRealPlay);
            }
            // Timers and window state must exist before initWindowInfos, which selects a window
            // and updates the record and PTZ buttons.
            initLiveRecordTimers();

            initWindowInfos();
            initTalkbackBtnState();
        }
    }

    private void initTalkbackBtnState() {
        // Talk buttons are shown only when the first player says so, and the same choice is
        // applied to both portrait and full-screen buttons.
        if (null == mRealPlayList) {
            mTalkBtn.setVisibility(View.GONE);
            mFullscreenTalkBtn.setVisibility(View.GONE);
        } else {
            if (mRealPlayList.get(0).isShowTalkBackBtn()) {
                mTalkBtn.setVisibility(View.VISIBLE);
                mFullscreenTalkBtn.setVisibility(View.VISIBLE);
            } else {
                mTalkBtn.setVisibility(View.GONE);
                mFullscreenTalkBtn.setVisibility(View.GONE);
            }
        }
    }

    private void initLiveStreamTimer() {
        // One counter per window index, all starting at 0.
        mLiveViewTimes = new ArrayList<Integer>();
        mLiveViewTimes.add(0, 0);
        mLiveViewTimes.add(1, 0);
        mLiveViewTimes.add(2, 0);
        mLiveViewTimes.add(3, 0);

        // 启动流状态检测
        mCheckStreamTimer = new Timer();
        if (mCheckStreamTimer != null) {
            // Starts CheckStreamState with 10000. RecordTime passes 1000 to get a one-second tick,
            // so this check runs every ten seconds.
            mCheckStreamTimer.startTime(new CheckStreamState(), 10000);
        }
    }

    private void initLiveRecordTimers() {
        // One timer per window so recordings in different windows count time separately.
        mRecordTimers = new ArrayList<Timer>();
        mRecordTimers.add(0, new Timer());
        mRecordTimers.add(1, new Timer());
        mRecordTimers.add(2, new Timer());
        mRecordTimers.add(3, new Timer());
    }

    // 初始化当前预览窗口容器及各窗口的监控点信息
    private void initWindowInfos() {
        // Puts the camera from the launching intent into window getCurrentIndex, with the user's
        // default stream type, and selects that window. Playback does not start here; it starts
        // from surfaceCreated through message 24.
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (null != windowInfos) {

            int index = getCurrentIndex();
            if (index < 0 || index >= windowInfos.size()) {
                return;
            }
            WindowInfo windowInfo = windowInfos.get(index);

            if (null != windowInfo) {
                // 当前观看监控点
                windowInfo.setCameraInfo(getCameraInfo());
                // The user's default stream type is applied only when user information is loaded.
                if (mUserInformation != null) {
                    windowInfo.setStreamType(mUserInformation.getStreamType());
                }
                // 当前窗口索引值
                onViewChange(index);

                if (null != mLiveView) {
                    mLiveView.snapToScreen(index);
                }

                // 更新PTZ按钮的状态
                if (windowInfo.getPTZUseable() == false) {
                    // Both PTZ buttons are disabled when the window reports PTZ as not usable.
                    // ptzUseableViewChange sets them again on later window changes.
                    mPTZBtn.setEnabled(false);
                    mFullScreenPTZBtn.setEnabled(false);
                }

                // Shows every window that holds a camera. A camera with a missing id or name posts
                // -888, which runs handleGetCameraInfoFailed for that window.
                for (int viewIndex = 0; viewIndex < windowInfos.size(); viewIndex++) {
                    WindowInfo tempwInfo = windowInfos.get(viewIndex);
                    if (null != tempwInfo) {
                        CameraListItemData cameraInfo = tempwInfo.getCameraInfo();
                        if (null != cameraInfo) {
                            String cameraId = cameraInfo.id;
                            String cameraName = cameraInfo.name;
                            boolean isPTZControl = cameraInfo.isPTZControl;
                            if (null == cameraId || cameraId.equals("") || null == cameraName || cameraName.equals("")) {
                                sendMessage(-888, viewIndex);
                                continue;
                            }
                            // 记录PTZ控制状态
                            savePTZState(isPTZControl, viewIndex);
                            // 更新视图
                            livePlayViewUpdate(cameraName, viewIndex);

                            mIsRemoveViewMark.put(viewIndex, true);
                        }
                    }
                }

                // Redraws the whole screen 500 ms later, after the views changed above have been
                // laid out.
                totalView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        totalView.invalidate();
                    }
                }, 500);
            }
        }

    }

    private WindowInfo getWindowInfo(int index) {
        // Returns null for an index outside the list. Most callers treat null as nothing to do.
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (null != windowInfos && index >= 0 && index < windowInfos.size()) {
            return windowInfos.get(index);
        }
        return null;
    }

    private CameraListItemData getCameraInfo() {
        CLog.d("SingleLiveActivity", "getCameraInfo");
        // Reads a camera id from the intent and fetches fresh details for it. Null is returned
        // when there is no intent, no id or the lookup fails.
        Intent intent = getIntent();
        if (intent == null) {
            CLog.e("SingleLiveActivity", "getCameraInfo null == intent");
            return null;
        }

        // A serialized CameraListItemData contributes only its id. Without it, the id comes from
        // the CAMERA_ID extra.
        Serializable s = intent.getSerializableExtra("camera_data_info");
        String cameraID = null;
        if (s == null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.getBoolean("is_gis_detail", false);
                cameraID = bundle.getString("CAMERA_ID");
            }
        } else {
            CameraListItemData cameraItem = (CameraListItemData) s;
            if (cameraItem != null) {
                cameraID = cameraItem.id;
            }
        }
        CameraListItemData camera = null;
        // A blank id skips the network lookup and yields null.
        if (cameraID != null && !cameraID.trim().equals("")) {
            camera = getCameraDetailInfo(cameraID);
        }
        CLog.d("SingleLiveActivity", "getCameraInfo success");
        return camera;
    }

    public CameraListItemData getCameraDetailInfo(String CameraID) {

        // A blocking VMSNetSDK call fills cameraInfoEx using the server address and session id.
        // Both user and service information must be loaded.
        CameraInfoEx cameraInfoEx = new CameraInfoEx();
        // 获取监控点详细信息
        cameraInfoEx.setId(CameraID);

        if (mUserInformation == null) {
            return null;
        }

        // The SDK instance is fetched on first use and cached.
        if (mVMSNetSDK == null) {
            mVMSNetSDK = VMSNetSDK.getInstance();
        }
        boolean temp = mVMSNetSDK.getCameraInfoEx(mUserInformation.getServerAddress(), mServiceInfo.getSessionID(),
                CameraID, cameraInfoEx);
        // A failed lookup returns null. Callers then post -888 or leave the window empty.
        if (!temp){
            cameraInfoEx.setId(CameraID);
            return null;
        }
        return Convert2CameraListItemData(cameraInfoEx);
    }

	// Copies the SDK camera record field by field into the list item type used by WindowInfo.
	private CameraListItemData Convert2CameraListItemData(CameraInfoEx cameraInfo) {
		if (cameraInfo == null)
			return null;

		CameraListItemData data = new CameraListItemData();

		data.dataType = 3;
		CLog.d("SingleLiveActivity", "Convert2CameraListItemData() data.dataType:" + data.dataType);
		data.cameraType = cameraInfo.getType();
		// The id is concatenated onto an empty string so it is stored as a String.
		data.id = "" + cameraInfo.getId();
		data.deviceID = cameraInfo.getDeviceId();
		data.name = cameraInfo.getName();
		data.isPTZControl = cameraInfo.isPTZControl();
		data.isOnLine = cameraInfo.isOnline();
		data.recordPos = cameraInfo.getRecordPos();
		data.userCapability = cameraInfo.getUserCapability();
		data.acsIP = cameraInfo.getAcsIP();
		data.acsPort = cameraInfo.getAcsPort();
		data.channelNo = cameraInfo.getChannelNo();
		data.groupID = cameraInfo.getGroupId();
		data.collectedFlag = cameraInfo.getCollectedFlag();
		data.deviceNetId = cameraInfo.getDeviceNetId();
		data.longitude = cameraInfo.getLongitude();
		data.latitude = cameraInfo.getLatitude();
		data.cascadeFlag = cameraInfo.getCascadeFlag();

		return data;
	}

	/**
	 * 获取当前播放窗口index，目前固定为0
	 *
	 * @return
	 */
	private int getCurrentIndex() {
		// Returns 0 whether or not application data exists, so the launching camera always goes to
		// window 0.
		if (mApplicationData == null) {
			return 0;
		}
		return 0;
	}

	private void setCurrentIndex(int currentIndex) {
		// Stores the selected window in the application so it is kept when this screen closes.
		if (mApplicationData != null) {
			mApplicationData.setCurrentWindowIndex(currentIndex);
		}
	}

	private void setLiveState(boolean Islive){
		// The live-activity flag in the application is what onStart checks before rebuilding the
		// layout.
		if (mApplicationData != null) {
			mApplicationData.setLiveActivityLiveState(Islive);
		}
	}

	@Override
	public void onClick(View view) {
		// One listener serves portrait and full-screen controls. Paired ids share a case so both
		// button sets always run the same handler. Stream buttons pass 1, 2 and 3, the values
		// getCurrentStreamTypeName labels normal, high and superhigh.
		switch (view.getId()) {
		case R.id.menuBtn:
			menuBtnClick(view);
			break;
		case R.id.ExitBtn:
			handleClickExitBtnEvent();
			break;
		case R.id.takePictureBtn:
		case R.id.fullscreenTakePictureBtn:
			captureBtnClick(view);
			break;
		case R.id.recordBtn:
		case R.id.fullscreenRecordBtn:
			recordBtnClick();
			break;
		case R.id.ptzBtn:
			handleClickPTZBarEvent(view);
			break;
		case R.id.switchTypeBtn:
			hanldeClickStreamTypeEvent(view);
			break;
		case R.id.talk_Btn:
		case R.id.fullscreen_talk_Btn:
			talkBtnOnClick();
			break;
		case R.id.audioBtn:
		case R.id.fullscreenAudioBtn:
			audioBtnClick(view);
			break;
		case R.id.fullscreenPTZBtn:
			handleClickFullScreenPTZBarEvent(view);
			break;
		case R.id.fullSwitchStreamTypeBtn:
			hanldeClickFullScreenSwitchStreamOpenEvent(view);
			break;
		case R.id.full_control_auto:
		case R.id.live_control_portrait_auto:
			PTZ_Auto();
			break;

		case R.id.full_control_focal:
		case R.id.live_control_portrait_focal:
			PTZ_Focal((SwitchButton) view);
			break;
		case R.id.full_control_focus:
		case R.id.live_control_portrait_focus:
			PTZ_Focus((SwitchButton) view);
			break;
		case R.id.full_control_capture:
		case R.id.live_control_portrait_aperture:
			PTZ_Capture((SwitchButton) view);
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
		case R.id.live_switchtype_normal:
			hanldeClickFullScreenStreamTypeEvent(1);
			break;
		case R.id.live_switchtype_high:
			hanldeClickFullScreenStreamTypeEvent(2);
			break;
		case R.id.live_switchtype_superhigh:
			hanldeClickFullScreenStreamTypeEvent(3);
			break;
		case R.id.fullscreen_switchstream_close:
			hanldeClickFullScreenSwitchStreamCloseEvent();
			break;
		case R.id.surfaceView:
			handleClickScreenEvent(view);
			break;
		case R.id.view_live_preview_img_ryt:
			handleClickPreviewImageBtnEvent();
			break;
		case R.id.liveview_refresh_imageview:
			handleClickRefreshEvent(view);
			break;
		default:
			break;
		}
	}

	private void talkBtnOnClick() {

		// Only an open window whose video has drawn a frame can talk.
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState() || !window.isPlayed()) {
			return;
		}

		// Toggles by the WindowInfo talk flag. That flag changes only when TalkControl reports
		// success through messages 1001 or 1003, so the button follows confirmed results.
		if (window.getTalkState()) {
			stopTalk();
		} else {
			startTalk();
		}

	}

	private void stopTalk() {
		boolean bRet;

		// A failed stop is only logged, and the button stays until TalkControl reports.
		bRet = mTalkControl.stopTalk();
		if (!bRet) {
			CLog.d("SingleLiveActivity", "stopTalk() fial");
		}
	}

	private void startTalk() {

		// Any current session is stopped before a new one, so a single session runs at a time.
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState()) {
			return;
		}
		stopTalk();

		// getTalkInfo returns null when the service information has no MAG server, and that result
		// is passed to TalkControl unchanged.
		TalkCallInfo talkCallInfo = getTalkInfo(window.getCameraInfo());
		boolean bRet = mTalkControl.startTalk(talkCallInfo, mSurfaceIndex);
		if (!bRet) {
			CLog.d("SingleLiveActivity", "startTalk fail");
			return;
		}

	}

	private TalkCallInfo getTalkInfo(CameraListItemData cameraListItemData) {
		TalkCallInfo talkCallInfo;
		// The talk server address and port come from the service's MAG server, the caller id is
		// the session id, and the callee is the camera's device id.
		if (mServiceInfo == null || mServiceInfo.getServiceInfo() == null
				|| mServiceInfo.getServiceInfo().getMagServer() == null) {
			return null;
		}

		talkCallInfo = new TalkCallInfo();
		talkCallInfo.servIP = mServiceInfo.getServiceInfo().getMagServer().getMagTalkAddr();
		talkCallInfo.servPort = mServiceInfo.getServiceInfo().getMagServer().getMagTalkPort();
		talkCallInfo.userID = mServiceInfo.getSessionID();
		talkCallInfo.toUserID = cameraListItemData.deviceID;

		return talkCallInfo;
	}

	private void handleStartTalkSuccess(int surfaceIndex) {
		// Talk result messages carry the window index in arg1 rather than the bundle, so these
		// handlers receive msg.arg1.
		WindowInfo window = getWindowInfo(surfaceIndex);
		if (window != null) {
			window.setTalking(true);
		}
		mTalkBtn.setButtonOn();
		mFullscreenTalkBtn.setButtonOn();

	}

	private void handleStartTalkFail(int surfaceIndex) {
		showMessagePrompt(getString(R.string.start_talk_fail));
	}

	private void handleStopTalkSuccess(int surfaceIndex) {
		WindowInfo window = getWindowInfo(surfaceIndex);
		if (window != null) {
			window.setTalking(false);
		}
		mTalkBtn.setButtonOff();
		mFullscreenTalkBtn.setButtonOff();
	}

	private void handleStopTalkFail(int surfaceIndex) {
		showMessagePrompt(getString(R.string.stop_talk_fail));
	}
    private void handleClick3DEvent(){
    	// Toggles 3D zoom: both switches, the tip image and the selected window's 3D layer follow
    	// the new state, and the gesture arrows are hidden or shown to match.
    	if (m3DZoom) {
    		swt3DZoom.setButtonOff();
    		fullscreen_swt3DZoom.setButtonOff();
    		liveView3DImgTip.setVisibility(View.INVISIBLE);
    	}else {
			swt3DZoom.setButtonOn();
			fullscreen_swt3DZoom.setButtonOn();
			liveView3DImgTip.setVisibility(View.VISIBLE);
		}
    	m3DZoom = !m3DZoom;
    	mLiveView.setZoomMode();
    	set3DLayVisible(m3DZoom);
    	setGestureImagesVisiblity();
    }
    
    private void handleClickRefreshEvent(View view) {
		// Without network, message 1005 is posted and nothing restarts.
		if (!SystemUtils.isNetworkAvailable(this)) {
			sendMessage(1005);
		} else {
			// The refresh button's tag modulo 4 gives its window. That window becomes selected and
			// is restarted.
			mSurfaceIndex = Integer.parseInt(view.getTag().toString())
					% 4;
			onViewChange(mSurfaceIndex);
			reStart(mSurfaceIndex);
			view.requestFocus();
			CLog.d("SingleLiveActivity", "refresh onclick index:" + mSurfaceIndex);
		}
	}
    
    private void handleClickPreviewImageBtnEvent(){
		// While the selected window is recording, dialog type 4 asks before leaving for the image
		// screen.
		boolean recordMark = mRecordMarks.get(mSurfaceIndex);
		if (recordMark) {
			ShowAlertDialg(4);
		} else {
			NativateToImagesManagerActivity();
		}
		
	}
    
    private void handleClickExitBtnEvent(){
    	// A second exit tap during finishing is ignored.
    	if(isFinishing()){
    		CLog.e("SingleLiveActivity", "handleClickExitBtnEvent is finishing");
    		return;
    	}
    	// Shows progress dialog 1 and records it, so handleLiveQuit can dismiss it, then clears
    	// all windows and finishes at once.
    	showDialog(1);
		mIsShowQuitLiveDialog = true;
		cleanCameraInfos();
		finishActivity();
    }

    private void audioBtnClick(View view) {
		// Only an open, already playing window within 0-3 can change sound.
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState() || !window.isPlayed()
				|| mSurfaceIndex < 0 || mSurfaceIndex >= 4) {
			return;
		}
		boolean ret;

		// If this window has sound it is stopped. Otherwise the window that had sound is stopped
		// first and this one started, for example moving sound from window 2 to window 0. Buttons
		// change only when the player call succeeds.
		if (isWindowAudioOn(mSurfaceIndex)) {
			ret = stopAudio(mSurfaceIndex);
			if (ret) {
				mAudioBtn.setButtonOff();
				mFullScreenAudioBtn.setButtonOff();
			}
		} else {
			ret = stopAudio(mScreenIndexOnAudio);
			if (ret) {
				if (startAudio(mSurfaceIndex)) {
					mAudioBtn.setButtonOn();
					mFullScreenAudioBtn.setButtonOn();
				}
			}
		}
	}

    private void handleClickFullScreenPTZBarEvent(View view) {
		if (view == null) {
			CLog.d("SingleLiveActivity", "handleClickFullScreenPTZBarEvent view == null");
		}

		// Requires network, a camera, a drawn first frame and a playing player.
		if (!isCanControlPTZ()) {
			CLog.d("SingleLiveActivity", "handleClickFullScreenPTZBarEvent can not control ptz");
			return;
		}

		// 播放器须为成功播放后状态
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		// The player must report a playing state before PTZ can open.
		if (tempRealPlay == null || mSurfaceIndex < 0
				|| mSurfaceIndex >= mRealPlayList.size()
				|| !tempRealPlay.getPlayerState()) {
			return;
		}

		// 如果当前窗口的云台控制标志mCurrentPTZControlMarks已变化需要你重新放大，需要重新切换
		if (mCurrentPTZControlMarks.get(mSurfaceIndex) == false) {
			// The camera has no PTZ, so message 23 shows the not-supported prompt instead of
			// opening PTZ.
			sendMessage(23, mSurfaceIndex);
			return;
		}

		// ptz
		if (mPTZMark == false) {
			// Opens or closes PTZ in place of the bar's normal buttons.
			showPtzUI();
		} else {
			hidePtzUI();
		}
		setGestureImagesVisiblity();
		// Keeps the full-screen bar visible if the tap toggle says it is showing.
		if (mFullscreenControlBarMarks.get(mSurfaceIndex)) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
		}
	}

	private void hanldeClickFullScreenStreamTypeEvent(int type) {

		// A recording window is about to restart with a new stream, so the next video thumbnail is
		// suppressed once through isShowTakePic.
		if (mRecordMarks.get(mSurfaceIndex)) {
			isShowTakePic = false;
		}
		// Stops and restarts the selected window with the new type, then restores the normal
		// full-screen bar and highlights the new quality.
		setCurrentIndexOfStreamType(type);
		setQualityUI(mSurfaceIndex);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		fullscreen_Control_front.setVisibility(View.VISIBLE);
		fullscreen_Control_behind.setVisibility(View.GONE);
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();

		displayswitchStreamTypeFrame();
	}

	private void hanldeClickFullScreenSwitchStreamCloseEvent() {
		hideStreamTypeUI();
	}

	private void hanldeClickFullScreenSwitchStreamOpenEvent(View view) {
		if (view == null) {
			CLog.d("SingleLiveActivity", "hanldeClickFullScreenStreamTypeEvent view == null");
			return;
		}

		// Needs network, a camera and a window that is not still starting.
		if (!isCanSwitchStream()) {
			CLog.d("SingleLiveActivity", "hanldeClickFullScreenStreamTypeEvent can not play");
			return;
		}

		// 根据当前播放屏幕的清晰度来的,清晰度暂时为1、2、3
		setQualityUI(mSurfaceIndex);
		// The full-screen quality bar is highlighted for the current type before it is shown.
		showStreamTypeUI(fullscreen_switchStreamTypebehind);
	}

	private void stopPtz(int index) {
		// Sends the auto-stop command for the window on a new thread, so the player call does not
		// run on the UI thread.
		if (index >= mRealPlayList.size() || index < 0) {
			return;
		}
		final SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		new Thread(new Runnable() {

			public void run() {

				if (tempRealPlay != null) {
					tempRealPlay.ptzControl_Auto(true);
				}

			}
		}).start();
	}

	private void handleClickPTZBarEvent(View view) {
		// Portrait PTZ toggle, with the same checks as the full-screen one and the window required
		// to be open.
		if (!isCanControlPTZ()) {
			CLog.d("SingleLiveActivity", " ptz can not control");
			return;
		}
		if (view == null) {
			return;
		}
		// A closed window or an index outside the player list stops here.
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState() || mSurfaceIndex < 0
				|| mSurfaceIndex >= mRealPlayList.size()) {
			return;
		}
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		// 播放器须为成功播放后状态
		if (tempRealPlay == null || !tempRealPlay.getPlayerState()) {
			return;
		}
		// 如果当前窗口的云台控制标志mCurrentPTZControlMarks已变化需要你重新放大，需要重新切换
		if (mCurrentPTZControlMarks.get(mSurfaceIndex) == false) {
			// PTZ not supported by this camera: message 23 shows the prompt.
			sendMessage(23, mSurfaceIndex);

			return;
		}
		// ptz
		if (mPTZMark == false) {
			showPtzUI();
		}else{
			hidePtzUI();
		}
		// The auto button reflects the auto-cruise state of the selected window after the toggle.
		setAutoButtonState();
		setGestureImagesVisiblity();
	}

    
	private void showPtzUI(){
		// Portrait shows the PTZ panel in the small-view area and hides the quality bar. Landscape
		// swaps the front bar for the PTZ bar. PTZ and quality panels share space, so the quality
		// flag is cleared in both cases.
		if (!isLandscape()) {
			mLiveView.setPTZState(true);
			mPTZBtn.setButtonOn();
			mSwitchFrameBtn.setButtonOff();
			mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
			mStramSwitchControlBar.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.VISIBLE);
			isStreamSwitchBarDisplay = false;
		} else {
			mLiveView.setPTZState(true);
			mFullScreenPTZBtn.setButtonOn();
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			fullscreen_Control_front.setVisibility(View.GONE);
			fullscreen_Control_behind.setVisibility(View.VISIBLE);
			fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
			isStreamSwitchBarDisplay = false;
		}
		// Set last, after the panels have changed.
		mPTZMark = true;
	}
	
	private void hidePtzUI(){
		// Portrait also turns off 3D zoom and auto. Landscape restores the front bar.
		if (!isLandscape()) {
			mLiveView.setPTZState(false);
			mPTZBtn.setButtonOff();
			set3DLayVisible(false);
			swt3DZoom.setButtonOff();
			m3DZoom = false;
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
			mStramSwitchControlBar.setVisibility(View.GONE);
			swtAuto.setButtonOff();

		} else {
			mLiveView.setPTZState(false);
			mFullScreenPTZBtn.setButtonOff();
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			fullscreen_Control_behind.setVisibility(View.GONE);
			fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
			fullscreen_swtAuto.setButtonOff();
		}
		// Closing PTZ also cancels auto cruise for the window and sends the auto-stop command
		// through stopPtz.
		mIsAutoMarkList.put(mSurfaceIndex, false);
		liveView3DImgTip.setVisibility(View.INVISIBLE);
		stopPtz(mSurfaceIndex);
		mPTZMark = false;
	}
    
    
    private void recordBtnClick() {
		// Only an open, playing window with a valid index can start or stop recording.
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState() || !window.isPlayed()
				|| mRecordMarks == null
				|| mSurfaceIndex >= mRecordMarks.size() || mSurfaceIndex < 0) {
			return;
		}

		boolean recordMark = mRecordMarks.get(mSurfaceIndex);
		if (!recordMark) {
			startRecord(mSurfaceIndex);

		} else {
			stopRecord(mSurfaceIndex);

		}
	}
    private void captureBtnClick(View view){
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState() || !window.isPlayed()
				|| mRealPlayList == null || mRealPlayList.size() < 1 || mSurfaceIndex >= mRealPlayList.size()) {
			return;
		}
		// Capture needs the player of the selected window.
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if (tempRealPlay == null) {
			return;
		}
		final SwitchButton sButton = (SwitchButton)view;
		// The button is disabled for 150 ms so rapid repeat taps do not start overlapping
		// captures.
		sButton.setEnabled(false);
		// Tells the player which window index the capture belongs to before capturing.
		tempRealPlay.setCaptureOrVideoIndex(mSurfaceIndex);
		tempRealPlay.capture();
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sButton.setEnabled(true);
			}
		}, 150);
		
    }
    private void handleClickScreenEvent(View view) {
		// A surface's index modulo 4 gives its window. Tapping switches page only while PTZ is
		// off.
		int index = ((PlayerSurfaceView) (view)).getIndex()
				% 4;
		if(mPTZMark == false){
			mLiveView.snapToScreen(index);
		}
	}
    private void hanldeClickStreamTypeEvent(View view) {
		// Toggles the quality bar when the selected window allows a stream switch.
		if (isCanSwitchStream()) {
			if (!isStreamSwitchBarDisplay) {
				showStreamTypeUI(mStramSwitchControlBar);
			} else {
				hideStreamTypeUI();
			}
		}
	}

	/**
	 * 显示改变主、子码流UI
	 */
	void showStreamTypeUI(View view) {
		CLog.d("SingleLiveActivity", "showStreamTypeUI");
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if (null == tempRealPlay) {
			CLog.e("SingleLiveActivity", "showStreamTypeUI null == tempRealPlay");
			return;
		}
		// The normal option and its divider are shown only when the player reports MAG support;
		// otherwise only high and superhigh remain.
		if (tempRealPlay.isSurrportMAG()) {
			/** 是否支持主码流 */
			View vHigh = view.findViewById(R.id.live_switchtype_normal);
			vHigh.setVisibility(View.VISIBLE);
			View dividerView = view.findViewById(R.id.live_switchtype_firstDividerLine);
			if (null != dividerView) {
				dividerView.setVisibility(View.VISIBLE);
			}
		} else {
			view.findViewById(R.id.live_switchtype_normal).setVisibility(View.GONE);
			View dividerView = view.findViewById(R.id.live_switchtype_firstDividerLine);
			if (null != dividerView) {
				dividerView.setVisibility(View.GONE);
			}
		}
		
		// Portrait closes PTZ, 3D zoom and auto cruise before showing the quality bar, since they
		// use the same area.
		setQualityUI(mSurfaceIndex);
		if (!isLandscape()) {
			CLog.d("SingleLiveActivity", "showStreamTypeUI portain");
			mLiveView.setPTZState(false);
			mPTZBtn.setButtonOff();
			set3DLayVisible(false);
			swt3DZoom.setButtonOff();
			fullscreen_swt3DZoom.setButtonOff();
			m3DZoom = false;
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mIsAutoMarkList.put(mSurfaceIndex, false);
			liveView3DImgTip.setVisibility(View.INVISIBLE);
			//放弃控制
			stopPtz(mSurfaceIndex);
			// PTZ state is cleared only after the auto-stop command has been sent.
			mPTZMark = false;
			mSwitchFrameBtn.setButtonOn();
			// 显示码流切换界面
			mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
			// The quality bar appears in the small-view area below the video.
			mStramSwitchControlBar.setVisibility(View.VISIBLE);
			mPortraitLayout.setVisibility(View.GONE);
		} else {
			/**全屏状态*/
			mLiveView.setPTZState(true);
			// Landscape hides the PTZ bar and 3D zoom and shows only the quality bar on the
			// full-screen controls.
			set3DLayVisible(false);
			swt3DZoom.setButtonOff();
			fullscreen_swt3DZoom.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			m3DZoom = false;
			mPTZMark = false;
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			fullscreen_Control_front.setVisibility(View.GONE);
			fullscreen_Control_behind.setVisibility(View.GONE);
			fullscreen_switchStreamTypebehind.setVisibility(View.VISIBLE);
		}
		// Both branches end with the bar marked as shown, which onConfigurationChanged and
		// controlBarOnViewChange read.
		isStreamSwitchBarDisplay = true;
	}

	/** 隐藏改变主、子码流UI */
	private void hideStreamTypeUI() {
		// Portrait hides the whole small-view area; landscape returns to the front bar.
		if (!isLandscape()) {
			mSwitchFrameBtn.setButtonOff();
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mStramSwitchControlBar.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
		} else {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			fullscreen_Control_behind.setVisibility(View.GONE);
			fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		}
		isStreamSwitchBarDisplay = false;
	}
	
	/**
	 * 控制3D放大图层显示隐藏
	 * @param IsShow
	 */
	void set3DLayVisible(boolean IsShow) {
		// Only the selected window's 3D layer changes; the others keep their visibility.
		if (null != customerViewList && customerViewList.size() > 0) {
			CustomerView view = customerViewList.get(mSurfaceIndex);
			if (null != view) {
				if (IsShow){
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * 获取当前窗口码流
	 * @param mViewIndex 窗口号
	 */
	int getCurrentStreamType(int mViewIndex){
    	// Defaults to 2 when the window is missing. The guard checks mSurfaceIndex against the
    	// player list.
    	int CurrType = 2;
    	WindowInfo windowInfos = getWindowInfo(mViewIndex);
    	if (null != windowInfos && mSurfaceIndex >= 0 && mSurfaceIndex < mRealPlayList.size()) {
    		CurrType = windowInfos.getStreamType();
    	}
    	return CurrType;
    }
    /**
     * 获取当前窗口码流名称
     * @param mViewIndex 窗口号
     */
    String getCurrentStreamTypeName(int mViewIndex){
    	// Maps 1, 2 and 3 to the normal, high and superhigh labels. Any other value keeps the high
    	// label.
    	String retName = getResources().getString(R.string.string_high);
    	switch (getCurrentStreamType(mViewIndex)) {
		case 1:
			retName = getResources().getString(R.string.string_normal);
			break;
		case 2:
			retName = getResources().getString(R.string.string_high);
			break;
		case 3:
			retName = getResources().getString(R.string.string_superhigh);
			break;
		default:
			break;
		}
    	return retName;
    }
    
    public void setQualityUI(int index){
    	// The portrait or full-screen quality bar is chosen by current orientation.
    	View vparent = mStramSwitchControlBar;
    	if (isLandscape()) {
    		vparent = fullscreen_switchStreamTypebehind;
		} 
    	TextView VNormal = (TextView) vparent.findViewById(R.id.live_switchtype_normal);
    	TextView VHigh = (TextView) vparent.findViewById(R.id.live_switchtype_high);
    	TextView VSuperHigh = (TextView) vparent.findViewById(R.id.live_switchtype_superhigh);
		// Highlights the current type in yellow and the others in white. For type 3, only
		// superhigh turns yellow; an unknown type leaves colours unchanged.
		switch (getCurrentStreamType(index)) {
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
     * 是否可以控制云台
     * @return true 可以控制，false 不可以控制
     */
    public boolean isCanControlPTZ() {
    	boolean state = false;
    	//判空网络状态
		if (!SystemUtils.isNetworkAvailable(this)) {
			// No network means no PTZ, whatever the window's state.
			CLog.e("SingleLiveActivity", "IsCanControlPTZ  Network can not Available");
			return state;
		}
    	WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
    	if (null != windowInfo && null != windowInfo.getCameraInfo()) {
    		// isPlayed becomes true at the first drawn frame in handlePlayerDrawFirstFrame, so PTZ
    		// waits for visible video.
    		if (windowInfo.isPlayed()) {
    			if (mSurfaceIndex >= 0 && mSurfaceIndex < mRealPlayList.size()) {
    				SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
    				if (null == tempRealPlay) {
    					CLog.e("SingleLiveActivity", "IsCanControlPTZ null == tempRealPlay");
        				return state;
					}
    				// The player must also report a playing state.
    				if (!tempRealPlay.getPlayerState()) {
						CLog.e("SingleLiveActivity", "IsCanControlPTZ not play state");
	    				return state;
					}
    				state = true;
				}else{
					CLog.e("SingleLiveActivity", "IsCanControlPTZ mSelectViewIndex is incorrent");
				}
			}
		}else{
			CLog.e("SingleLiveActivity", "IsCanControlPTZ  null == windowInfo || CameraInfo == null");
		}
		return state;
	}
    
    /**
     * 是否可以切换主辅码流
     * @return true 可以切换，false 不可以切换
     */
	public boolean isCanSwitchStream() {
		boolean state = false;
		if (!SystemUtils.isNetworkAvailable(this)) {
			CLog.e("SingleLiveActivity", "IsCanSwitchStream network can not available");
			return state;
		}
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null == windowInfo || null == windowInfo.getCameraInfo()) {
			CLog.e("SingleLiveActivity", "IsCanSwitchStream null == windowInfo || cameraInfo() == null");
			return state;
		}
		// Unlike PTZ, a window that has not drawn a frame can switch stream, but not while
		// playCamera still has it marked starting.
		if (windowInfo.isStarting()) {
			return state;
		}
		if (mSurfaceIndex >= 0 && mSurfaceIndex < mRealPlayList.size()) {
			SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
			if (null == tempRealPlay) {
				CLog.e("SingleLiveActivity", "IsCanSwitchStream null == tempRealPlay");
				return state;
			}
			state = true;
		}else{
			CLog.e("SingleLiveActivity", "IsCanSwitchStream mSelectViewIndex is incorrent");
		}
		return state;
	}
    
    
	/** 显示码流切换主题下面布局 */
	private void displayswitchStreamTypeFrame() {
		//将码流切换栏先切换到当前码流
		setQualityUI(mSurfaceIndex);
		// Portrait only: shows or hides the quality bar and restores the PTZ panel if PTZ is still
		// on.
		if (!isLandscape()) {
			if (isStreamSwitchBarDisplay) {
				mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
				mStramSwitchControlBar.setVisibility(View.VISIBLE);
				if (mPTZMark) {
					mPortraitLayout.setVisibility(View.GONE);
				}
			} else {
				mStramSwitchControlBar.setVisibility(View.GONE);
				mSwitchFrameBtn.setButtonOff();
				if (mPTZMark) {
					mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
					mPortraitLayout.setVisibility(View.VISIBLE);
				} else {
					mSmallLiveViewParentLayout.setVisibility(View.GONE);
				}
			}
		}

	}
	
	private void PTZ_Auto() {
		// Auto cruise needs an open window.
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
			// Off starts cruising by calling NewPTZControl_Function_Auto with IsStop false. On
			// stops it with true. The new state is stored per window afterwards.
			if (!mIsAutoMarkList.get(mSurfaceIndex)) {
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
			mIsAutoMarkList.put(mSurfaceIndex, mAutoMarks);
		}
	}

	private void PTZ_Focus(View v) {
		// Opens the dialog in focus mode. PTZHandler's "-1" close message with what 1 switches
		// both focus buttons off again.
		if (!mFocuseMarks) {//close
			swtFocuse.setButtonOn();
			fullscreen_swtFocuse.setButtonOn();
			mFocuseMarks = true;
			AlertPTZDialog(PTZFunction.Focuse, (SwitchButton)v);
		} else {
			swtFocuse.setButtonOff();
			fullscreen_swtFocuse.setButtonOff();
			mFocuseMarks = false;
		}
		
	}

	// Focal length dialog; switching it off also closes the shared PTZ dialog.
	private void PTZ_Focal(View v) {
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
			if (!mFocalMarks) {
				swtFocalLength.setButtonOn();
				fullscreen_swtFocalLength.setButtonOn();
				mFocalMarks = true;
				AlertPTZDialog(PTZFunction.ChangeTargetDistance, (SwitchButton)v);
			} else {
				swtFocalLength.setButtonOff();
				fullscreen_swtFocalLength.setButtonOff();
				mFocalMarks = false;
				dismissPTZDialog();
			}
		}
	}

	// Aperture dialog, using the same shared PTZDialog as focus and focal length.
	private void PTZ_Capture(SwitchButton v) {
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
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

	// Preset points use their own dialog, which reports calls and other actions through
	// PTZHandler.
	private void PTZ_PresetPoint() {
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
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

	// Close button of the landscape PTZ bar. Resets 3D zoom, auto cruise and both PTZ buttons,
	// sends the auto-stop command, then restores the front bar.
	private void PTZ_Close() {
		liveView3DImgTip.setVisibility(View.INVISIBLE);
		set3DLayVisible(false);
		swt3DZoom.setButtonOff();
		fullscreen_swt3DZoom.setButtonOff();
		m3DZoom = false;
		mLiveView.setPTZState(false);
		mPTZBtn.setButtonOff();
		mFullScreenPTZBtn.setButtonOff();
		fullscreen_Control_front.setVisibility(View.VISIBLE);
		fullscreen_Control_behind.setVisibility(View.GONE);
		swtAuto.setButtonOff();
		fullscreen_swtAuto.setButtonOff();
		mIsAutoMarkList.put(mSurfaceIndex, false);
		
		stopPtz(mSurfaceIndex);
		mPTZMark = false;
		//根据设定手势显示
		setGestureImagesVisiblity();
		// The bar stays visible if the tap toggle says it is showing.
		if (mFullscreenControlBarMarks.get(mSurfaceIndex)) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
		}
		fullscreen_Control_front.setVisibility(View.VISIBLE);
		fullscreen_Control_behind.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * 结束Activty
	 */
	private void finishActivity() {
		for (SingleLiveControl singleLiveControl : mRealPlayList) {
			if (null != singleLiveControl) {
				singleLiveControl.stopInputData();
				// Resets the static big-resolution counter shared by all players to 0.
				SingleLiveControl.setmBigResolutionNum(0);
			}
		}
		// Clears played and starting and sets the stream type to -1 for every window.
		// setStreamType reselects the user's default stream type when a window next starts.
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
		// 返回结果给上一个界面
		Intent it = new Intent();
		// Returns LiveState false with result code 26 to the caller.
		Bundle d = new Bundle();
		d.putBoolean("LiveState", false);
		it.putExtras(d);
		setResult(26, it);
		// 改变全局变量状态
		if (null != mUserInformation) {
			// The user's live flag is cleared so other screens see no live session.
			mUserInformation.setLiveState(false);
		}
		finish();
		// Slide transition played as this screen closes.
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}

	/**
	 * 结束当前Activty
	 */
	private void finishActivity(Bundle data) {
		if (null != mRealPlayList) {
			for (int i = 0; i < mRealPlayList.size(); i++) {
				SingleLiveControl SingleLiveControl = mRealPlayList.get(i);
				if (null != SingleLiveControl) {
					// The returned state is discarded. Players only stop input; windows keep their
					// camera data.
					SingleLiveControl.getPlayerState();
					SingleLiveControl.stopInputData();
				}
			}
		}
		// 改变全局变量状态
		if (null != mUserInformation) {
			// Live state reflects whether any window is still open.
			mUserInformation.setLiveState(isLiveOn());
		}
		Intent it = new Intent();
		it.putExtras(data);
		// Result code 26 with the caller's bundle.
		setResult(26, it);
		finish();
	}

	
	/**
	 * 设置声音控制窗口号
	 */
	private void setCurrentAudioIndex(){
		// Stores the first window with sound in the application's audioIndex.
		// handlePlayerStartFinish reopens sound there when that window starts.
		List<WindowInfo> windows = getWindowInfos();
		for (int i = 0; i < windows.size(); i++) {
			if(isWindowAudioOn(i)){
				mApplicationData.audioIndex = i;
				break;
			}
		}
	}
	
	/**
	 * 提示框
	 * @param ShowType 提示框类型
	 */
	private void ShowAlertDialg(final int ShowType) {
		// Every type shows the same title and message, and only the positive action differs by
		// ShowType.
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.live_alertTitle);
		bd.setMessage(R.string.live_quit_alertTip);
		bd.setPositiveButton(R.string.live_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Type 1 saves the selected window and sound window, forces high stream type, and
				// returns while keeping window data.
				if (ShowType == 1) {
					if (null == progressdialog) {
						progressdialog = new ProgressDialog(SingleLiveActivity.this);
						progressdialog.setMessage(getResources().getString(R.string.live_loding));
					}
					progressdialog.show();
					setCurrentIndex(mSurfaceIndex);
					setCurrentAudioIndex();
					ArrayList<WindowInfo> windowInfos = getWindowInfos();
					// Forces stream type 2 for the selected window before returning.
					windowInfos.get(mSurfaceIndex).setStreamType(2);
					Bundle d = new Bundle();
					d.putBoolean("LiveState", isLiveOn());
					finishActivity(d);
				} else if (ShowType == 2) {
					// Type 2 clears all windows and finishes.
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 3) {
					// Type 3 also shows the quit progress dialog unless already finishing.
					if (!isFinishing()) {
						showDialog(1);
						mIsShowQuitLiveDialog = true;
					}
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 4) {
					// Type 4 leaves for the image manager.
					NativateToImagesManagerActivity();
				}
			}
		});
		// The negative button just closes the dialog.
		bd.setNegativeButton(R.string.live_no, null);
		alertDg = bd.create();
		alertDg.show();

	}
	
	/**
	 * 是否有画面正在播放
	 * 
	 * @return true 有画面正在播放，false 没有画面正在播放
	 */
	private boolean isLiveOn() {
		// True when any window is open, that is, when its getWindowState() is false.
		boolean state = false;
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		for (WindowInfo windowInfo : windowInfos) {
			if (null != windowInfo) {
				if (!windowInfo.getWindowState()) {
					state = true;
					break;
				}
			}
		}
		return state;
	}
	
	/**
	 * 设置自动云台按钮状态
	 */
	private void setAutoButtonState() {
		// Both auto buttons follow the stored auto state of the selected window.
		if (mIsAutoMarkList.get(mSurfaceIndex)) {
			swtAuto.setButtonOn();
			fullscreen_swtAuto.setButtonOn();
		} else {
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
		}
	}
	
	
	/**
	 * 当前窗口声音是否打开
	 * @param viewIndex 视图号
	 * @return true 当前窗口声音是打开的 false 当前窗口声音是关闭的
	 */
	private boolean isWindowAudioOn(int viewIndex){
		// Reads the flag kept in WindowInfo, not the player. Out-of-range indexes and missing
		// windows count as off.
		boolean state = false;
		CLog.d("SingleLiveActivity", "isWindowAudioOn");
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (null == windowInfos) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn null == windowInfos");
			return state;
		}
		if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn viewIndex < 0");
			return state;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (null == windowInfo) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn null == windowInfo");
			return state;
		}
		// Only the stored flag is returned; the player is not queried.
		state = windowInfo.getAudioState();
		if (state) {
			CLog.d("SingleLiveActivity", "isWindowAudioOn success");
		}
		return state;
	}
	
	/**
	 * 设置窗口声音打开状态
	 * @param viewIndex 视图号
	 * @param audioState 声音状态
	 */
	private void setWindowAudioState(int viewIndex, boolean audioState){
		// Writes the flag without a range check on viewIndex.
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (null == windowInfos) {
			CLog.e("SingleLiveActivity", "setWindowAudioState null == windowInfos");
			return;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (null == windowInfo) {
			CLog.e("SingleLiveActivity", "setWindowAudioState null == windowInfo");
			return;
		}
		windowInfo.setAudioState(audioState);
	}
	
	// Counts elapsed recording time for one window, one tick per run. It runs on the timer's
	// thread, so the labels are updated through updateRecordTimeShow.
	private class RecordTime implements Runnable {
		int second = 0;
		int minute = 0;
		int hour = 0;
		/**选中录像按钮后那一路摄像机image的索引*/
		int index = 0;
		public RecordTime(int selectViewIndex){
			index = selectViewIndex;
		}
		
		@Override
		public void run() {
			// Carries seconds into minutes and minutes into hours. From 59 s and 59 min at hour 0,
			// the next tick gives 0 s, 0 min, hour 1.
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
			// Calls the window timer's updataTime after each tick, as CheckStreamState does after
			// each pass.
			if (index >= 0 && index < mRecordTimers.size()) {
				mRecordTimers.get(index).updataTime();
			}
		}

	}
	
	
	
	// On success, records the window in its WindowInfo and in mScreenIndexOnAudio. An empty list
	// or bad index returns false.
	private boolean startAudio(int playerIndex) {
		boolean ret = true;
		//start audio
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.startAudio();
			if(ret)
			{
				setWindowAudioState(playerIndex, true);
				mScreenIndexOnAudio = playerIndex;
			}
		}
		return ret;
	}

	private boolean stopAudio(int playerIndex) {
		boolean ret = true;
		
		CLog.d("SingleLiveActivity","stopAudio start");
		
		// -1 means no window has sound, so there is nothing to stop and the call counts as
		// success.
		if(-1 == playerIndex)
			return ret;
		
		CLog.d("SingleLiveActivity","stopAudio go ");
		
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.stopAudio();
			if(!ret)
				ret = false;
			else
			{
				// Clears the stored flag and, if this window held the sound, resets
				// mScreenIndexOnAudio to -1.
				setWindowAudioState(playerIndex, false);
				if(mScreenIndexOnAudio == playerIndex)
					mScreenIndexOnAudio = -1;
			}
		}
		
		return ret;
	}
	// Stops the player's sound but leaves the WindowInfo flag and mScreenIndexOnAudio unchanged.
	// The index is stored in UNStopIndex so onResume can reopen it.
	private boolean stopAudio2(int playerIndex) {
		boolean ret = true;
		
		CLog.d("SingleLiveActivity","stopAudio start");
		
		if(-1 == playerIndex)
			return ret;
		
		CLog.d("SingleLiveActivity","stopAudio go ");
		
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.stopAudio();
			if(!ret)
				ret = false;
			else
			{
				// Only a successful stop records the window to restore.
				UNStopIndex = playerIndex;
			}
		}
		
		return ret;
	}
	
	private void menuBtnClick(View bar) {

		// mIsAnimationEnd works as a busy flag here. It is set when the animation starts and
		// cleared when the slide-in finishes, so taps during the animation are ignored.
		if (mIsAnimationEnd)
			return;
		
		mIsAnimationEnd = true;
		if (!mIsMainMenuOn) { 

			// The control bar slides down by its own height; getFadeOutAnimation chains the slide
			// back up when it ends.
			mFadeOutAnimation = getFadeOutAnimation(mControlBar, mControlBar.getHeight());
			
			mControlBar.startAnimation(mFadeOutAnimation);
			
		}
	}

	
	private void startRecord(int index) {
		boolean ret = true;


		// Needs the index within the player, indicator and timer lists.
		if(mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size())
				return;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			// Tells the player which window index the recording belongs to.
			tempRealPlay.setCaptureOrVideoIndex(index);
			
			ret = tempRealPlay.startRecord();
			if(ret)
			{
				if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0 ) {
					// The indicator shown here is the selected window's, while the timer and mark
					// use index.
					mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);

				}
				
				// A 1000 ms tick advances RecordTime by one second.
				mRecordTimers.get(index).startTime(new RecordTime(index), 1000);

				mRecordBtn.setButtonOn();
				
				
				mFullScreenRecordBtn.setButtonOn();


				// Set only after startRecord succeeds.
				mRecordMarks.set(index, true);
				
			}
		}
		
	}
	private void stopRecord(int index) {
		
		boolean ret = true;
		
		if(mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size())
			return;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			// If stopRecord fails, the indicator, timer and mark stay as they are.
			ret = tempRealPlay.stopRecord();
			if(ret)
			{
				mRecorderStateLayList.get(index).setVisibility(View.GONE);
				
				mRecordTimers.get(index).stopTime();

				mRecordBtn.setButtonOff();
				
				
				mFullScreenRecordBtn.setButtonOff();


				mRecordMarks.set(index, false);

				// Labels reset to 00:00:00 after a stop.
				updatePortraitRecordTime2(0, 0, 0, index);
				updateLandscapeRecordTime2(0, 0, 0, index);
			}
		}
		
	}
	
	// Zero-pads each field. Hour 0, minute 12 and second 5 show as 00, :12 and :05.
	private void updatePortraitRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mRecordStateBars.size())
			return;
		ViewGroup vg = (ViewGroup) mRecordStateBars.get(index);
		int jSize = 0;
		jSize = vg.getChildCount();
		// Labels are found by id among the bar's children, so child order does not matter.
		for (int j = 0; j < jSize; j++) {
			if (vg.getChildAt(j).getId() == R.id.recordSecondTxt) {

				((TextView) vg.getChildAt(j)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (vg.getChildAt(j).getId() == R.id.recordMinuteTxt) {
				((TextView) vg.getChildAt(j)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (vg.getChildAt(j).getId() == R.id.recordHourTxt) {
				((TextView) vg.getChildAt(j)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
		
		
	}
	// Same formatting as above, applied to the record state layout inside the surface frame, which
	// startRecord shows.
	private void updatePortraitRecordTime2(int second, int minute, int hour,
			int index) {
		// Skips when the list is missing, empty or the index is out of range.
		if (index < 0 || mRecorderStateLayList == null || mRecorderStateLayList.size() <= 0 || index >= mRecorderStateLayList.size())
			return;
		ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(index);
		int jSize = 0;
		jSize = vg.getChildCount();
		for (int j = 0; j < jSize; j++) {
			if (vg.getChildAt(j).getId() == R.id.recordSecondTxt2) {

				((TextView) vg.getChildAt(j)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (vg.getChildAt(j).getId() == R.id.recordMinuteTxt2) {
				((TextView) vg.getChildAt(j)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (vg.getChildAt(j).getId() == R.id.recordHourTxt2) {
				((TextView) vg.getChildAt(j)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
		
		
	}
	// Same formatting applied to the full-screen record state bar.
	private void updateLandscapeRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mFullScreenRecordStateBars.size())
			return;
		ViewGroup fvg = (ViewGroup) mFullScreenRecordStateBars.get(index);
		int fSize = 0;
		fSize = fvg.getChildCount();
		for (int k = 0; k < fSize; k++) {

			if (fvg.getChildAt(k).getId() == R.id.recordSecondTxt) {

				((TextView) fvg.getChildAt(k)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (fvg.getChildAt(k).getId() == R.id.recordMinuteTxt) {
				((TextView) fvg.getChildAt(k)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (fvg.getChildAt(k).getId() == R.id.recordHourTxt) {
				((TextView) fvg.getChildAt(k)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
	}
	private void updateLandscapeRecordTime2(int second, int minute, int hour,
			int index) {
		if (index < 0 || mRecorderStateLayList == null || mRecorderStateLayList.size() <= 0 || index < mRecorderStateLayList.size())
			return;
			
	}
	// The activity handles rotation itself, rebuilding whichever layout now applies from the state
	// flags.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Log.e("onConfigurationChanged", "onConfigurationChanged:" + isLandscape());
		
		super.onConfigurationChanged(newConfig);


		// Orientation is read from the current configuration.
		mScreenOrientation = isLandscape();
				
		
		if (mScreenOrientation) { 

 			// Landscape hides the status bar for full-screen video.
 			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			// 清除之前的动画
			if (mFadeOutAnimation != null) {
				// Any running control-bar slide is cancelled and reset, so its filled-after
				// position is not applied to the rebuilt layout.
				mFadeOutAnimation.cancel();
				mFadeOutAnimation.reset();
			}

			if (mFadeInAnimation != null) {
				mFadeInAnimation.cancel();
				mFadeInAnimation.reset();
			}
			hidePortraitView();
			showLandscapeView();
			
			// Closes the remove bar and restores the title bar state for landscape.
			disappearRemoveBar();
			

			
			// The full-screen bar starts as showing, so the first tap hides it.
			mFullscreenControlBarMarks.set(mSurfaceIndex, true);
			
			// Reopens whichever panel was open before rotation: the quality bar first, then PTZ,
			// otherwise the front bar.
			if(isStreamSwitchBarDisplay) {//双码流切换显示状态
				showStreamTypeUI(fullscreen_switchStreamTypebehind);
			}else if (mPTZMark) {
				showPtzUI();
			} else {
				mFullScreenControlBar.setVisibility(View.VISIBLE);
				fullscreen_Control_front.setVisibility(View.VISIBLE);
				fullscreen_Control_behind.setVisibility(View.GONE);
				fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
				
			}
			
			
		} else {  
			// Portrait brings the status bar back.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			hideLandscapeView();
			showPortrainView();
		}
		
		if(null!=mLiveView){
			// Stops any scroll in progress so the page is not left between windows after the
			// relayout.
			mLiveView.setScrollerFinish();
		}
		
	}

	private boolean isLandscape() {

		int orient = this.getResources().getConfiguration().orientation;
		boolean isLandscape = false;

		// Any orientation other than landscape, including undefined, counts as portrait.
		switch (orient) {
		case Configuration.ORIENTATION_LANDSCAPE: // 横
			isLandscape = true;
			break;

		case Configuration.ORIENTATION_PORTRAIT: // 竖
			isLandscape = false;
			break;

		default:
			break;
		}
		return isLandscape;
	}

	// hide portrait view
	private void hidePortraitView() {

		// Hides the title, small-view area and control bar that landscape does not use.
		mLiveTileBar.setVisibility(View.GONE);
		
		mSmallLiveViewParentLayout.setVisibility(View.GONE);
		mControlBar.setVisibility(View.GONE);
		
		mLiveRemoveBar.setVisibility(View.INVISIBLE);
		
		
	}

	// hide land view
	private void hideLandscapeView() {
		// Hides every full-screen element, including all camera name texts.
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		mFullScreenControlBar.setVisibility(View.INVISIBLE);
		for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
			mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
		}
		mLiveRemoveBar.setVisibility(View.INVISIBLE);

		
		
		
	}

	// show portrait view
	private void showPortrainView() {
		// Restores the title bar, then the panel that was open: quality bar, PTZ, or neither.
		mLiveTileBar.setVisibility(View.VISIBLE);
		if(isStreamSwitchBarDisplay) {//双码流切换显示状态
			showStreamTypeUI(mStramSwitchControlBar);
		}else if (mPTZMark) {
			showPtzUI();
		} else {
			mPTZBtn.setButtonOff();
			mSwitchFrameBtn.setButtonOff();
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
			mStramSwitchControlBar.setVisibility(View.GONE);
		}
				 
		// The control bar and the record and audio buttons are brought back after the panel, so
		// they reflect the current window.
		mControlBar.setVisibility(View.VISIBLE);
		
		updatePortrainViewForRecord();
		updatePortrainViewForAudio();
		
		
		mLiveView.setOrientationType(6);
		
		// Surfaces and covers are resized for portrait after the state is restored.
		adjustPortraitSurfaceView();//调整播放portRiat view
		adjustPortraintViewCover();	//调整portriat view	
		disappearRemoveBar();	
}

	// 调整竖屏下surfaceview，竖屏模式下有两种模式(默认模式和云台控制模式)
	private void adjustPortraitSurfaceView() {
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		// One params object, capped at 4:3, is shared by all portrait surfaces.
		RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();
		for(int i = startIndex ; i < endIndex; i++)
		{
			mPlayerViews.get(i).setVisibility(View.VISIBLE);
			mPlayerViews.get(i).invalidate();
			mPlayerViews.get(i).setLayoutParams(rl);
			// A window without a camera, or one marked isPause after a refreshable stop, keeps its
			// surface hidden.
			if(getWindowInfos().get(i % 4).getCameraInfo() == null 
					|| mRealPlayList.get(i % 4).isPause){
				mPlayerViews.get(i).setVisibility(View.INVISIBLE);
			}
			
			
			
			// The record indicator shows only for windows that are recording.
			mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
			mRecorderStateLayList.get(i % 4).invalidate();
			if (!mRecordMarks.get(i % 4)) {
				mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}
			
			// The 3D layer shows only on the selected window while 3D zoom is on.
			customerViewList.get(i % 4).setVisibility(View.VISIBLE);
			customerViewList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!m3DZoom){
					customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}
			
			// The gesture layer shows only on the selected window while PTZ is on.
			mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
			mGestureLayList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!mPTZMark){
					mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	private void adjustPortraintViewCover(){
		// The first four covers get back the params saved by setLiveViewCoverLayoutParams; any
		// further cover gets the half-size params.
		for(int index = 0; index < mLiveViewCoverLayouts.size(); index++){
			RelativeLayout coverViewLayout = mLiveViewCoverLayouts.get(index);
			if(coverViewLayout != null){
				if(index < 4){
					RelativeLayout.LayoutParams preLayoutParams = mLiveViewCoverLayoutParams.get(index);
					coverViewLayout.setLayoutParams(preLayoutParams);
				}else{
					coverViewLayout.setLayoutParams(getLiveCoverLayoutParams2());
				}
			}
		}
	}

	private void showLandscapeView() {
		
			// show land view
		
		SingleLiveControl tempRealPlay = null;
		// Nothing changes if the selected window has no player.
		tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if(tempRealPlay == null)
			return;
		// A playing window shows the front bar if the tap toggle allows. A window that is not
		// playing leaves PTZ and keeps the bar hidden.
		if(tempRealPlay.getPlayerState())
		{
			if (mFullscreenControlBarMarks.get(mSurfaceIndex)) { 
				mFullScreenControlBar.setVisibility(View.VISIBLE);

				fullscreen_Control_front.setVisibility(View.VISIBLE);
				fullscreen_Control_behind.setVisibility(View.GONE);
				fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
					
			}
		}else{
			mLiveView.setPTZState(false);
			mPTZMark = false;
			mFullScreenControlBar.setVisibility(View.INVISIBLE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			fullscreen_Control_behind.setVisibility(View.GONE);
		}
		
		// Full-screen camera names stay hidden in landscape.
		for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
			mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
		}
		updateLandscapeViewForRecord();
		updateLandscapeViewForAudio();
		
		
		mLiveView.setOrientationType(5);
		// Surfaces and covers are resized to fill the screen after the state is restored.
		adjustLandscapeSurfaceView();//调整播放paly view
		adjustLandscapeViewCover();	//调整paly view	

	}

	// 调整横屏下surfaceview，横屏模式下只有一种模式大小不变
	private void adjustLandscapeSurfaceView() {	
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		for(int i = startIndex; i < endIndex ; i++)
		{
			// Every surface fills its parent; requestLayout applies the new params.
			mPlayerViews.get(i).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)) ; 
			mPlayerViews.get(i).requestLayout() ;
			
			mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
			mGestureLayList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!mPTZMark){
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
			if(i % 4 != mSurfaceIndex){
				customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!m3DZoom){
					customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}


		}
	}

	// 调整横屏下预览窗口，横屏模式下只有一种情况需要处理全屏放置后盖在预览窗口上的百分比 窗口默认全屏
	private void adjustLandscapeViewCover() {
		// One MATCH_PARENT params object is shared by all covers in landscape.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		for(int i = startIndex; i < endIndex ; i++)
		{	
			mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
		}
	}
	
	private void updateLandscapeViewForRecord() {

		
		// Both record buttons follow the selected window's record mark, as does its indicator.
		if (mSurfaceIndex >= 0 && mRecorderStateLayList != null && mRecorderStateLayList.size() > 0
				&& mSurfaceIndex < mRecorderStateLayList.size()
				) {
			if (mRecordMarks.get(mSurfaceIndex)) {
				mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);
				mFullScreenRecordBtn.setButtonOn();
				
				mRecordBtn.setButtonOn();
			} else {
				mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.INVISIBLE);
				mFullScreenRecordBtn.setButtonOn();
				
				mRecordBtn.setButtonOff();
				mFullScreenRecordBtn.setButtonOff();
				
			}
			
		}

	}

	private void updateLandscapeViewForAudio(){

		// The full-screen audio button follows the selected window's stored sound flag.
		if (mSurfaceIndex >= 0 && mSurfaceIndex < 4) {
			if (isWindowAudioOn(mSurfaceIndex)) {
				mFullScreenAudioBtn.setButtonOn();
				
			} else {
				mFullScreenAudioBtn.setButtonOff();
			}
		}
	}
	
	private void updatePortrainViewForRecord() {
		int i = 0;
		// Portrait shows indicators of recording windows and removes the others from layout with
		// GONE.
		for (i = 0; i < mRecorderStateLayList.size(); i++) {
			if (i >= mRecordMarks.size()) {
				return;
			}
			if (mRecordMarks.get(i)) {
				mRecorderStateLayList.get(i).setVisibility(View.VISIBLE);
			} else {
				mRecorderStateLayList.get(i).setVisibility(View.GONE);
			}
		}
		// The portrait record button follows the selected window's record mark.
		if(mRecordMarks.get(mSurfaceIndex)) {
			mRecordBtn.setButtonOn();
		}else {
			mRecordBtn.setButtonOff();
		}
	}

	private void updatePortrainViewForAudio() {
		// The portrait audio button follows the selected window's stored sound flag.
		if (mSurfaceIndex >= 0 && mSurfaceIndex < 4) {
			if (isWindowAudioOn(mSurfaceIndex)) {
				mAudioBtn.setButtonOn();
			} else {
				mAudioBtn.setButtonOff();
			}
		}
	}

	/**
	 * Handles a switch of the selected view: updates the state variables and
	 * the buttons shown on the UI for the new view.
	 */
	@Override
	public void onViewChange(int index) {

		CLog.d("SingleLiveActivity", "onViewChange");
		// Set before the helpers, which read mSurfaceIndex, so their state updates apply to the
		// new window.
		mSurfaceIndex = index;
		setQualityUI(mSurfaceIndex);
		controlBarOnViewChange(index);
		recordOnViewChange(index);
		audioOnViewChange(index);
		screenMarkOnViewChange(index);
		ptzUseableViewChange(index);
		mSurfaceIndex = index;
		// 总的屏幕全部刷新
		totalView.postDelayed(new Runnable() {
			// Redraws the whole screen 500 ms after the window change.
			public void run() {
				totalView.invalidate();
			}
		}, 500);
		CLog.d("SingleLiveActivity", "onViewChange success");
	}

	// Refreshes the auto button and enables the PTZ buttons according to the new window's PTZ
	// usability.
	private void ptzUseableViewChange(int index) {
		setAutoButtonState();
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null) {
			mPTZBtn.setEnabled(windowInfo.getPTZUseable());
			mFullScreenPTZBtn.setEnabled(windowInfo.getPTZUseable());
		}
	}

	private void screenMarkOnViewChange(int index) {
		isLandscape();
	}

	private void recordOnViewChange(int index) {
		// Record buttons and indicator follow the window's mark when its player is playing;
		// otherwise they are switched off.
		if (index >= 0 && index < mRealPlayList.size()) {
			SingleLiveControl tempRealPlay = mRealPlayList.get(index);
			if (tempRealPlay != null) {
				if (index >= 0 && index < mRecordMarks.size()) {
					if (tempRealPlay.getPlayerState()) {
						if (mRecordMarks.get(index)) {
							mRecorderStateLayList.get(mSurfaceIndex)
									.setVisibility(View.VISIBLE);
							mFullScreenRecordBtn.setButtonOn();
							mRecordBtn.setButtonOn();
						} else {
							mRecorderStateLayList.get(mSurfaceIndex)
									.setVisibility(View.INVISIBLE);
							mFullScreenRecordBtn.setButtonOff();
							mRecordBtn.setButtonOff();
						}
					} else {
						mRecorderStateLayList.get(mSurfaceIndex).setVisibility(
								View.INVISIBLE);
						mFullScreenRecordBtn.setButtonOff();
						mRecordBtn.setButtonOff();
					}
				}
			}
		}
	}

	private void audioOnViewChange(int index) {
		// Both audio buttons follow the window's stored sound flag; indexes outside 0-3 change
		// nothing.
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
	 * 横屏时控制栏位置更新
	 * 
	 * @param index
	 * 
	 */
	private void controlBarOnViewChange(int index) {
		// Also the single-tap handler. In landscape, for a playing or soft-paused window, each tap
		// toggles the full-screen bar. Reopening restores the quality bar, PTZ bar or front bar by
		// flags. With the mark true, a tap hides the bar and stores false; the next tap shows it
		// and stores true.
		CLog.d("SingleLiveActivity", "controlBarOnViewChange");
		if (index >= 0 && index < mFullscreenControlBarMarks.size()) {
			if(index >= 0 && index < mRealPlayList.size())
			{
				SingleLiveControl tempRealPlay = mRealPlayList.get(index);
				if (tempRealPlay != null) {
					if (isLandscape()) {
						if (tempRealPlay.getPlayerState() || tempRealPlay.isPause) {
							boolean ret = mFullscreenControlBarMarks
									.get(mSurfaceIndex);
							if (ret == true) {
								mFullScreenControlBar.setVisibility(View.INVISIBLE);
							} else {
								mFullScreenControlBar.setVisibility(View.VISIBLE);
								if (isStreamSwitchBarDisplay) {
									fullscreen_Control_front
											.setVisibility(View.GONE);
									fullscreen_Control_behind
											.setVisibility(View.GONE);
									fullscreen_switchStreamTypebehind
											.setVisibility(View.VISIBLE);
								} else if (mPTZMark) {
									fullscreen_Control_front
											.setVisibility(View.GONE);
									fullscreen_Control_behind
											.setVisibility(View.VISIBLE);
									fullscreen_switchStreamTypebehind
											.setVisibility(View.GONE);
								} else {
									fullscreen_Control_front
											.setVisibility(View.VISIBLE);
									fullscreen_Control_behind
											.setVisibility(View.GONE);
									fullscreen_switchStreamTypebehind
											.setVisibility(View.GONE);
								}
							}
							mFullscreenControlBarMarks.set(mSurfaceIndex, !ret);
						} else {
							// A window that is neither playing nor paused keeps the full-screen
							// bar hidden. Portrait does nothing here.
							mFullScreenControlBar.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}

	}

	@Override
	public void onLongPress() {

	}

	// Shows the remove bar as a popup placed over the top of the screen and hides the title and
	// exit button beneath it.
	private void showRemoveBar() {
		InitPopupRemove();
		if (!isLandscape()) {
			mLiveTileBar.setVisibility(View.INVISIBLE);
			LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
			LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);
		} else {
			LiveRemoveBar.setBackgroundResource(R.drawable.fullscreen_delete_dis);
			LiveRemoveMarkImg.setImageResource(R.drawable.live_delete);
			LiveRemoveMarkImg.setVisibility(View.VISIBLE);
		}

		// 显示BAR
		if (!popRemove.isShowing()) {
			// A negative y offset equal to the anchor's height lifts the popup from below the
			// anchor to its top edge.
			popRemove.showAsDropDown(totalView, 0, -totalView.getHeight());
		}
		Log.e("onCreate", "height:" + popRemove.getHeight() + "--isshow:"
				+ popRemove.isShowing());
		mLiveTitleTxt.setVisibility(View.INVISIBLE);
		mExitBtnButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRemove(boolean isRemove) {

	}

	@Override
	public void onLongPressEnd() {

	}

	// For request code 18, the control bar is restored if the menu had been shown, and every
	// player is resumed.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 18:
			if (mIsMainMenuOn) {
				mControlBar.setVisibility(View.VISIBLE);
				mIsMainMenuOn = false;
			}
			for (SingleLiveControl lControl : mRealPlayList) {
				if (lControl != null) {
					lControl.resumePlayer();
				}
			}
			break;
		default:
			break;
		}
	}

	private void savePTZState(boolean isPTZControl, int viewIndex) {

		// Records whether the camera in viewIndex supports PTZ. The PTZ button handlers read this
		// flag through mSurfaceIndex.
		if (mCurrentPTZControlMarks != null) {
			if (mSurfaceIndex >= 0 && mSurfaceIndex < mCurrentPTZControlMarks.size()) {
				mCurrentPTZControlMarks.add(viewIndex, isPTZControl);
			}
		}
	}

	// The title is the camera name plus a suffix such as "(High)" from updateStreamType. The
	// full-screen copy is updated but left hidden.
	private void viewCameraNameUpdate(String cameraName, int index,
			String streamType) {
		String s = cameraName + streamType;

		TextView t = ((TextView) mFullScreenCameraNameTxts.get(index));
		t.setText(s);
		t.setVisibility(View.INVISIBLE);

		TextView vg = mCameraNameBars.get(index);
		vg.setText(s);
		vg.invalidate();
	}

	private boolean livePlay(int viewIndex, String cameraId,
			String cameraName, String cameraDeviceId, String ptzServer,
			int ptzPort, int cascadeFlag, int deviceNetId) {

		CLog.d("SingleLiveActivity", "livePlay");
		// Builds the player's camera description from the list item, including the PTZ server,
		// cascade flag and device net id.
		CameraInfo cameraData = new CameraInfo();
		cameraData.setmCameraId(cameraId);
		cameraData.setmCameraName(cameraName);
		cameraData.setDeviceId(cameraDeviceId);
		cameraData.setPTZPort(ptzPort);
		cameraData.setPTZServer(ptzServer);
		cameraData.setCascadeFlag(cascadeFlag);
		cameraData.setDeviceNetID(deviceNetId);			

		if (viewIndex >= 0 && viewIndex < mRealPlayList.size()) {
			if (viewIndex >= mRealPlayList.size()) {
				CLog.e("SingleLiveActivity", "livePlay viewIndex > mRealPlayList.size()");
				return false;
			}
			SingleLiveControl tempRealPlay = mRealPlayList.get(viewIndex);
			if (null == tempRealPlay) {
				CLog.e("SingleLiveActivity", "livePlay null == tempRealPlay");
				return false;
			}
			// Available memory is read just before the start and passed to the player.
			mCurrentMemmory = getSystemAvaialbeMemorySize();
			// A false result is logged and returned; the start's later progress arrives as
			// messages through onReceiveMessage.
			boolean ret = tempRealPlay.startLive(getServerAddress(),
					mServiceInfo.getSessionID(), cameraData,
					mCurrentMemmory);
			if (!ret) {
				CLog.e("SingleLiveActivity", "livePlay startLive fail");
				return false;
			}
			CLog.d("SingleLiveActivity", "livePlay success");
			return true;
		} else {
			CLog.e("SingleLiveActivity", "livePlay viewIndex < 0");
			return false;
		}
	}

	protected String getServerAddress() {
		// Returns an empty address when application data is missing.
		if (null == mApplicationData) {
			return "";
		}
		String addr = mUserInformation.getServerAddress();
		if (null == addr) {
			addr = "";
		}
		if (!addr.contains("http://")){
			addr = "http://" + addr;

		}
		addr = addr.trim();
		return addr;
	}

	// Handler for message 25. Leaves PTZ, closes the PTZ dialogs, stops the player's input and
	// live stream, and clears played and starting for the window.
	private void liveStop(int viewIndex) {
		mPTZMark = false;
		if (mLiveView != null) {
			mLiveView.setPTZState(mPTZMark);
		}
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		SingleLiveControl tempRealPlay = mRealPlayList.get(viewIndex);
		if (tempRealPlay != null) {
			tempRealPlay.stopInputData();
			tempRealPlay.stopLive();
			SingleLiveControl.setmBigResolutionNum(0);
		}
		// The talk session is stopped whichever window is being stopped.
		if (mTalkControl != null) {
			mTalkControl.stopTalk();
		}
		WindowInfo windowInfo = getWindowInfo(viewIndex);
		if (windowInfo != null) {
			windowInfo.setPlayed(false);
			windowInfo.setStarting(false);
		}
		stopTalkUI();
	}

	private void stopTalkUI() {
		mTalkBtn.setButtonOff();
		mFullscreenTalkBtn.setButtonOff();
	}

	// Resets record, audio and PTZ controls for a window that has stopped.
	private void liveStopUI(int viewIndex) {
		stopRecordUI(viewIndex);
		stopAudioUI(viewIndex);
		stopPTZUI();
	}

	private void stopRecordUI(int viewIndex) {
		// Does nothing unless this window is recording. The timer, time labels, mark and
		// indicator all use viewIndex.
		if (mRecordMarks.get(viewIndex)) {
			// Only the UI, timer and mark change; the player's stopRecord is not called here.
			mRecorderStateLayList.get(viewIndex).setVisibility(View.INVISIBLE);
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			mRecordTimers.get(viewIndex).stopTime();
			mRecordMarks.set(viewIndex, false);
			updatePortraitRecordTime(0, 0, 0, viewIndex);
			updateLandscapeRecordTime(0, 0, 0, viewIndex);
			updatePortraitRecordTime2(0, 0, 0, viewIndex);
			updateLandscapeRecordTime2(0, 0, 0, viewIndex);
		}
	}

	private void stopAudioUI(int viewIndex) {
		// Clears the buttons and the stored flag; the player itself is not called here.
		if (isWindowAudioOn(viewIndex)) {
			mAudioBtn.setButtonOff();
			mFullScreenAudioBtn.setButtonOff();
			setWindowAudioState(viewIndex, false);
		}
	}

	// Leaves PTZ mode only if it was on.
	private void stopPTZUI() {
		if (mPTZMark) {
			mLiveView.setPTZState(false);
			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			mPTZMark = false;
		}
	}

	// Shows a window's video frame with its loading spinner and hides the cover. The window is
	// then marked open, and the camera name is set without a stream suffix.
	private void livePlayViewUpdate(String cameraName, int viewIndex) {
		mLiveView.setVisibility(View.VISIBLE);
		RelativeLayout v = (RelativeLayout) mLiveView.getChildAt(viewIndex);
		ViewGroup liveViewFrame = null;
		ViewGroup liveCoverView = null;
		if (v != null && v.getChildCount() > 0) {
			for (int i = 0; i < v.getChildCount(); i++) {
				if (v.getChildAt(i).getId() == R.id.live_view_item_frame) {
					liveViewFrame = (ViewGroup) v.getChildAt(i);// 取得显示Frame
					// The frame's record bar is hidden while the camera starts.
					setVisibleByView(liveViewFrame, false);
				}
				if (v.getChildAt(i).getId() == R.id.live_cove_layout) {
					liveCoverView = (ViewGroup) v.getChildAt(i);
				}
			}
			// Every cover child is hidden as well as the cover, so no button stays clickable over
			// the video.
			for (int i = 0; i < liveCoverView.getChildCount(); i++) {
				liveCoverView.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			liveCoverView.setVisibility(View.INVISIBLE);
			liveViewFrame.setVisibility(View.VISIBLE);
			mProcessbars.get(viewIndex).setVisibility(View.VISIBLE);
			mPlayerViews.get(viewIndex).setVisibility(View.VISIBLE);
			viewCameraNameUpdate(cameraName, viewIndex, "");

			// 横屏的时候走的部分
			if (isLandscape()) {
				// In landscape the full-screen bar is shown when a camera starts.
				mFullScreenControlBar.setVisibility(View.VISIBLE);
			}

			WindowInfo windowInfo = getWindowInfo(viewIndex);
			if (windowInfo != null) {
				windowInfo.setWindowClose(false);
			}
		}
	}

	private void liveStopViewUpdate(int index, boolean IsFullStop) {
		// Does nothing for a window without a camera. Otherwise it resets PTZ, 3D and quality
		// state and swaps the video frame for the cover.
		CameraListItemData mCameraInfoTemp = getWindowInfo(index).getCameraInfo();
		if (mCameraInfoTemp != null) {

			mPTZMark = false;
			isStreamSwitchBarDisplay = false;
			mLiveView.setPTZState(mPTZMark);
			m3DZoom = false;
			this.fullscreen_swt3DZoom.setButtonOff();
			this.swt3DZoom.setButtonOff();
			// The 3D layer and gesture layer hidden here are the selected window's.
			customerViewList.get(mSurfaceIndex).setVisibility(View.GONE);
			mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
			dismissPresetPointPTZDialog();
			dismissPTZDialog();
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
			if (isLandscape())
			{
				fullscreen_Control_behind.setVisibility(View.GONE);
				fullscreen_Control_front.setVisibility(View.VISIBLE);
				mIsAutoMarkList.put(mSurfaceIndex, false);
				swtAuto.setButtonOff();
				fullscreen_swtAuto.setButtonOff();
				mAutoMarks = false;
			}

			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			RelativeLayout v = (RelativeLayout) mLiveView.getChildAt(index);
			ViewGroup liveViewFrame = null;
			ViewGroup liveCoverView = null;
			for (int i = 0; i < v.getChildCount(); i++) {
				if (v.getChildAt(i).getId() == R.id.live_view_item_frame) {
					liveViewFrame = (ViewGroup) v.getChildAt(i);// 取得显示Frame
				}
				if (v.getChildAt(i).getId() == R.id.live_cove_layout) {
					liveCoverView = (ViewGroup) v.getChildAt(i);
					for (int j = 0; j < liveCoverView.getChildCount(); j++) {
						liveCoverView.getChildAt(j).setVisibility(View.VISIBLE);
					}
					View btAddView = liveCoverView
							.findViewById(R.id.live_cover_add_btn);
					View btRefresh = liveCoverView
							.findViewById(R.id.liveview_refresh_imageview);
					View CameraLay = liveCoverView
							.findViewById(R.id.cameraNameTxt);

					// A full stop shows an empty cover with no refresh or name. A soft stop shows
					// the refresh button and camera name so the user can restart that window.
					if (IsFullStop) {
						CLog.d("SingleLiveActivity", "liveview livestop true");
						btRefresh.setVisibility(View.INVISIBLE);
						CameraLay.setVisibility(View.INVISIBLE);
						liveCoverView.invalidate();
						btAddView.setVisibility(View.INVISIBLE);
					} else {
						CLog.d("SingleLiveActivity", "liveview livestop false");
						btRefresh.setVisibility(View.VISIBLE);
						CameraLay.setVisibility(View.VISIBLE);
						btAddView.setVisibility(View.INVISIBLE);
					}
				}
			}
			liveCoverView.setVisibility(View.VISIBLE);
			liveCoverView.invalidate();
			liveViewFrame.setVisibility(View.INVISIBLE);
			mPlayerViews.get(index).setVisibility(View.INVISIBLE);
			Log.e("failed", "index:" + index);
			// The fade-in is created lazily for this cover; its end listener resets it, so the
			// next stop builds one bound to the right views.
			if (null == mAlphaInAnimation) {
				mAlphaInAnimation = getLiveViewCoverInAnimation(liveCoverView,
						liveViewFrame);
			}
			// Only a full stop fades the cover in.
			if (IsFullStop) {
				liveCoverView.startAnimation(mAlphaInAnimation);
			}
			liveCoverView.invalidate();
			if (null != mProcessbars) {
				if (index >= 0 && index < 4) {
					mProcessbars.get(index).setVisibility(View.VISIBLE);
				}
			}
			WindowInfo windowInfo = getWindowInfo(index);
			if (windowInfo != null) {
				windowInfo.setWindowClose(true);
			}

			// PTZ buttons are enabled again, since the window no longer decides their state.
			mPTZBtn.setEnabled(true);
			mFullScreenPTZBtn.setEnabled(true);

			// A soft stop marks the player isPause, so CheckStreamState skips it and portrait
			// layout keeps its surface hidden.
			if (IsFullStop) {
				mRealPlayList.get(index).isPause = false;
			} else {
				mRealPlayList.get(index).isPause = true;
			}

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0 and 1 are non-cancellable progress dialogs for starting and quitting; any other id
		// returns null.
		ProgressDialog dialog = null;
		switch (id) {
		case 0:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getString(R.string.live_init_preview));
			dialog.setMessage(getString(R.string.live_progress_dialog_title));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			break;
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getString(R.string.live_quit_preview));
			dialog.setMessage(getString(R.string.live_progress_dialog_title));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears every window and finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cleanCameraInfos();
			finishActivity();
			break;

		default:
			break;
		}
		// Returns false for every key, so keys are reported as not handled.
		return false;
	}

	private void quitLive() {
		// Releases every player on a background thread, then posts message 20 so handleLiveQuit
		// finishes on the UI thread.
		new Thread(null, new Runnable() {
			@Override
			public void run() {
				// A second call while release runs returns without doing anything.
				if (!mIsQuitLive) {
					mIsQuitLive = true;
					for (SingleLiveControl player : mRealPlayList) {
						player.release();
					}
					sendMessage(20);
					mIsQuitLive = false;
				} else {
					return;
				}
			}
		}, "").start();
	}

	@Override
	public void onReceiveMessage(int message, int userId, int data) {
		// Player callbacks may come from other threads. The data argument is forwarded as the
		// window index, so handling moves to the main thread.
		sendMessage(message, data);
	}


	// No bundle, so handleMessage reads a window index of 0.
	private void sendMessage(int message) {
		Message msg = new Message();
		msg.what = message;
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}
	
	// Used for thumbnail messages. The window index goes in obj and the file path in the bundle.
	private void sendMessage(int message,int data, String msgContent) {
		Message msg = new Message();
		msg.what = message;
		msg.obj = data;
		Bundle bd = new Bundle();
		bd.putString("filePath", msgContent);
		msg.setData(bd);
        if (mMessageHandler != null) {
    	    mMessageHandler.sendMessage(msg);
        }
    }
	
	// The index is stored both in obj and under the PlayerIndex key that handleMessage reads.
	private void sendMessage(int message, int data) {
		Message msg = new Message();
		msg.what = message;
		msg.obj = data;
		Bundle db = new Bundle();
		db.putInt("PlayerIndex", data);
		msg.setData(db);
        if (mMessageHandler != null) {
    	    mMessageHandler.sendMessage(msg);
        }
    }
	
	private void removeMessage(int message, int data) {
        if (mMessageHandler != null) {
    	    // Drops queued messages with this what whose obj is data.
    	    mMessageHandler.removeMessages(message, data);
        }
    }
	
	/**
	 * 重新开启通道
	 */
	public void reStart(int index){
		// Restarts one window. The player stop is queued as message 25, while the cover swap,
		// control reset and loading frame happen at once. Playback is not started here; in this
		// file it starts from surfaceCreated through message 24.
		CLog.d("SingleLiveActivity", "reStart() index:" + index);
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (index < 0 || index >= windowInfos.size()) {
		    CLog.e("SingleLiveActivity", "reStart() index < 0 || index >= windowInfos.size()");
		    return;
        }
        WindowInfo windowInfo = windowInfos.get(index);
        if (null == windowInfo) {
        	CLog.e("SingleLiveActivity", "reStart() null == windowInfo");
		    return;
		}
        
        // A refresh does not reopen sound, unlike a stream switch.
        windowInfo.setVideoOnBeforeStreamChanged(false);
        
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (null == cameraInfo) {
        	CLog.e("SingleLiveActivity", "reStart() null == cameraInfo");
        	return;
		}
        
        SingleLiveControl tempRealPlay = mRealPlayList.get(index);
        if (tempRealPlay == null) {
        	CLog.e("SingleLiveActivity", "reStart() null == tempRealPlay");
        	return;
		}

		// Queued, so liveStop runs after this method finishes.
		sendMessage(25, index); // 关闭通道
		liveStopViewUpdate(index,false);
		liveStopUI(index);
		
		mIsRemoveViewMark.put(index, false);
        // Clears the window's audio flag.
        removeCameraInfo2(index);
		
		// Tells the live view the next change is a refresh.
		mLiveView.setIsRefresh(true);
		if (null == cameraInfo.id || cameraInfo.id.trim().equalsIgnoreCase("")) {
			CLog.e("SingleLiveActivity", "reStart() cameraInfo.id == null");
			return;
		}
		if (null == cameraInfo.name || cameraInfo.name.trim().equals("")) {
			CLog.e("SingleLiveActivity", "reStart() cameraInfo.name == null");
			return;
		}	
		// Shows the loading frame and reselects the window to refresh its buttons.
		livePlayViewUpdate(cameraInfo.name, index);
		onViewChange(index);

		CLog.d("SingleLiveActivity", "reStart() complete index:" + index);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Most messages carry the window index under PlayerIndex; talk results use arg1 instead.
		int index = msg.getData().getInt("PlayerIndex");
		switch (msg.what) {
			case 27: // 手机内存不足
				handlePhoneNoEnoughMemory(index);
				break;
				
			case 19: // 流已经停止
				handlePlayerNoStream(index);
				break;
				
			case 13: // SDCARD不可用
				handleSDCardUnusable();
				break;
				
			case 14: // SDCARD容量不足
				handleSDCardNoEnoughCapacity();
				break;	
				
			case 5: // 开启视频回调
				handlePlayerStartFinish(index);
				break;
				
			case 23: // 设备不支持ptz
				handlePlayerNotSupportPTZ(index);	
				break;	
				
			case -888: // 获取监控点信息失败
				handleGetCameraInfoFailed(index);
				break;
				
			case 24: // 重新开通道
				playCamera(index);
				break;
				
			case 25: // 关闭通道
				liveStop(index);
				break;
				
			case 7: // 开启视频失败
				handlePlayerSatrtFailed(index);
				break;	
				
			case 258: // 播放重连
				Log.e("handleMessage", "reconnnection index:"+index);
				// Reconnection restarts the selected window.
				reStart(mSurfaceIndex);
				break;
				
			case 20: // 退出
				handleLiveQuit();
				break;
				
			case 150: // 更新码流类型
				updateStreamType(index);
				break;	
				
			case 32: // 创建图片缩略图成功
				hanldeCreatePicThumbSuccess(msg);
				break;
				
			case 33: // 创建录像缩略图成功
				hanldeCreateVideoThumbSuccess(msg);
				break;
				
			case 21: // 画出第一帧
				handlePlayerDrawFirstFrame(index);
				break;

			case 29: // 会话ID错误
				handleSessionIdError(index);
				break;

			case 28: // 内存不足
				handleNoEnoughMemory(index);
				break;
				
			case 18:
				handlePlayerNotOnPlay(index);
				break;

			case 1005: // 无网络
				handleNoNetWork();
				break;
				
			case 1001: // 开启语音对讲成功
				handleStartTalkSuccess(msg.arg1);
				break;
				
			case 1002: // 开启语音对讲失败
				handleStartTalkFail(msg.arg1);
				break;
				
			case 1003: // 停止语音对讲成功
				handleStopTalkSuccess(msg.arg1);
				break;
				
			case 1004: // 停止语音对讲失败
				handleStopTalkFail(msg.arg1);
				break;
				
			case 12: // 抓拍失败
				handlePlayerCaptureError(index);
				break;
				
			case 15: // 录像失败
				handlePlayerRecordError(index);
				break;

			case 16: // 打开声音失败
				handlePlayerAudioOpenError(index);
				break;
				
			case 17: // ptz控制失败
				handlePlayerPTZControlError(index);
				break;
				
			case 170:
				handleNotFindVtdu(index);
				break;
				
			case 1006: // 获取预览时长失败
				handleGetPriviewDuration(index, 1006);
				break;

			case 1007: // 预览时长无权限
				handleGetPriviewDuration(index, 1007);
				break;	

			case 1008: // 预览时长已到
				handleGetPriviewDuration(index, 1008);
				break;

			default:
				break;
		}
		// Returning false lets Handler also run its own handleMessage.
		return false;
	}
	
	// Type 1 falls back to 2 when the player reports no MAG support. The title then shows the
	// resulting quality.
	private void updateStreamType(int index) {//更新码流标志
		WindowInfo windowInfo = getWindowInfo(index);
        if (null == windowInfo) {
        	CLog.e("SingleLiveActivity", "updateStreamType(), windowInfo == null");
			return;
		}

		boolean isSupportFlunt = false;
		SingleLiveControl tempRealPlay = mRealPlayList.get(index);
        if (tempRealPlay != null) {
            isSupportFlunt = tempRealPlay.isSurrportMAG();
        }
        if (windowInfo.getStreamType() == 1 && isSupportFlunt == false) {
			windowInfo.setStreamType(2);
		}
        
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (null != cameraInfo) {
			String sType = "(" + getCurrentStreamTypeName(index) + ")";
			viewCameraNameUpdate(cameraInfo.name, index, sType);
		}
	}
	
	private void handleNoNetWork() {
		// This prompt bypasses the isShowToast check, so it also shows while paused.
		if(mMessagePrompt != null){
			mMessagePrompt.setText(getString(R.string.network_is_unavailable));
			mMessagePrompt.show();
		}
		// Sound stops only for the selected window, and the talk buttons are switched off.
		if (isWindowAudioOn(mSurfaceIndex)) {
	        stopAudio(mSurfaceIndex);
	        mAudioBtn.setButtonOff();
	        mFullScreenAudioBtn.setButtonOff();
		}
		stopTalkUI();
	}
	
	/**
	 * 处理创建录像缩略图成功
	 * @param msg
	 */
	private void hanldeCreateVideoThumbSuccess(Message msg)
	{
		Bundle bd1 = msg.getData();
		if (null != msg.obj) {
			// The thumbnail's window index comes from obj and its file path from the bundle.
			int index = Integer.parseInt(msg.obj.toString());
			handleDisplayVideoImage(index, bd1.get("filePath").toString());
		}
	}
	
	/**
	 * 处理创建图片缩略图成功
	 * @param msg
	 */
	private void hanldeCreatePicThumbSuccess(Message msg)
	{
		// Picture thumbnails use the same obj and bundle layout as video thumbnails.
		Bundle bd = msg.getData();
		if (null != msg.obj) {
			int index = Integer.parseInt(msg.obj.toString());
			handleDisplayPictureImage(index, bd.get("filePath").toString());
		}

	}

	/**
	 * 处理会话ID错误
	 * @param index
	 */
	private void handleSessionIdError(int index) {
		// Clears PTZ and quality panels, shows the prompt with the player error code, shows a
		// refreshable cover, queues the player stop, and clears the audio flag.
		mPTZMark = false;
    	mLiveView.setPTZState(false);
    	isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.session_id_error), index);
		liveStopViewUpdate(index,false);
		sendMessage(25, index);
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
	}

	/**
	 * 处理预览时长失败、无权限或已到
	 */
	private void handleGetPriviewDuration(int index, int type) {
		// 1006 means the duration could not be read; 1007 and 1008 share the no-authority prompt.
		// Every type ends in a soft stop with the player stop queued.
		CLog.d("SingleLiveActivity", "handleGetPriviewDuration start,type:" + type);
		mPTZMark = false;
		mLiveView.setPTZState(false);
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		if (type == 1007 || type == 1008) {
			showMessagePrompt(getString(R.string.priview_duration_no_authroity), index);
		} else if (type == 1006) {
			showMessagePrompt(getString(R.string.get_priview_duration_error), index);
		}

		liveStopViewUpdate(index, false);
		sendMessage(25, index);
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
	}

	/**
	 * 内存不足
	 */
	private void handleNoEnoughMemory(int tempIndex) {
		// Same soft stop as the other failure handlers, with the out-of-memory prompt and the
		// player error code.
		mPTZMark = false;
    	mLiveView.setPTZState(false);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        CLog.d("SingleLiveActivity", "handleNoEnoughMemory tempIndex:" + tempIndex);
        showMessagePrompt(getString(R.string.out_of_merrory), tempIndex);
		liveStopViewUpdate(tempIndex, false);
		sendMessage(25, tempIndex);
		mIsRemoveViewMark.put(tempIndex, false);
        removeCameraInfo2(tempIndex);
		CLog.d("SingleLiveActivity", "handleNoEnoughMemory complete tempIndex:" + tempIndex);
	}
	
	/**
	 * 手机内存不足
	 */
	private void handlePhoneNoEnoughMemory(int index) {
		// Ignores a missing or already closed window. Otherwise it also resets record, audio and
		// PTZ controls.
		mPTZMark = false;
    	mLiveView.setPTZState(false);
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		CLog.e("SingleLiveActivity", "handlePhoneNoEnoughMemory() index:" + index);
		WindowInfo windowInfo = getWindowInfo(index);
        if (null == windowInfo || windowInfo.getWindowState()) {
        	CLog.e("SingleLiveActivity", "handlePhoneNoEnoughMemory null == windowInfo");
			return;
		}
		
		liveStopViewUpdate(index, false);
		liveStopUI(index);
		sendMessage(25, index);
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
     	// This prompt bypasses the isShowToast check.
     	if (mMessagePrompt != null) {
			mMessagePrompt.setText(getString(R.string.out_of_merrory));
			mMessagePrompt.show();
		}
		CLog.d("SingleLiveActivity", "handlePhoneNoEnoughMemory complete  index:" + index);
	}

	// Start failure: sound and the sound-restore flag are cleared, so a later restart does not
	// reopen audio, then the window is soft-stopped.
	private void handlePlayerSatrtFailed(int index) {
		mPTZMark = false;
		if (null != mLiveView) {
		    mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_start_failed), index);
        stopAudio(index);
        if (null != mAudioBtn) {
             mAudioBtn.setButtonOff();
        }
        if (null != mFullScreenAudioBtn) {
             mFullScreenAudioBtn.setButtonOff();
        }
        getWindowInfo(index).setAudioState(false);
        getWindowInfo(index).setVideoOnBeforeStreamChanged(false);

		liveStopViewUpdate(index, false);
		sendMessage(25, index);
		if (null != mIsRemoveViewMark) {
			mIsRemoveViewMark.put(index, false);
		}
        removeCameraInfo2(index);
	}

	// The prompt carries VMSNetSDK's last error code, since this follows a failed camera lookup.
	private void handleGetCameraInfoFailed(int index) {
		CLog.d("SingleLiveActivity", "handleGetCameraInfoFailed index:" + index);
        showMessagePromptByNetWork(getString(R.string.live_start_failed_errorcode));
        liveStopViewUpdate(index, false);
        if (isWindowAudioOn(mSurfaceIndex)) {
            stopAudio(mSurfaceIndex);
            mAudioBtn.setButtonOff();
            mFullScreenAudioBtn.setButtonOff();
		}
        sendMessage(25, index);
        mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
		CLog.d("SingleLiveActivity", "handleGetCameraInfoFailed complete index:" + index);
	}
	

    // Clears only the window's audio flag. The camera data stays so a refresh can reuse it.
    private void removeCameraInfo2(int index) {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null && index >= 0 && index < windowInfos.size()) {
            WindowInfo windowInfo = windowInfos.get(index);
            if (windowInfo != null) {
                windowInfo.setAudioState(false);
            }
        }
    }

	// Only panels are reset and a prompt shown; the window is not stopped.
	private void handlePlayerNotOnPlay(int index) {
		mPTZMark = false;
		if (null != mLiveView) {
		    mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_not_on_play));
	}
	
	// Offline stream device: panels reset, window soft-stopped, and the player stop queued.
	private void handleNotFindVtdu(int index){
		mPTZMark = false;
		if (null != mLiveView) {
		    mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_streamDevice_offline));
		liveStopViewUpdate(index, false);
		liveStopUI(index);
		sendMessage(25, index);
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
	}

	// Posted by CheckStreamState when no stream data arrived. The window is soft-stopped so the
	// user can refresh it.
	private void handlePlayerNoStream(int index) {
		mPTZMark = false;
        if (null != mLiveView) {
            mLiveView.setPTZState(false);
        }
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_no_stream));
		liveStopViewUpdate(index, false);
		liveStopUI(index);
		sendMessage(25, index);
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
	}

	// Only panels close and a prompt shows; recording marks are not changed here.
	private void handleSDCardUnusable() {
		mPTZMark = false;
		if (null != mLiveView) {
			mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_SDCard_unusable));
	}
	
	/**
     * sdcard容量不足
     */
	private void handleSDCardNoEnoughCapacity() {
		// Same handling as an unusable card, with the capacity prompt.
		mPTZMark = false;
		if (null != mLiveView) {
			mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_SDCard_no_enough_capacity));
	}

	/**
     * 抓拍失败
     */
	private void handlePlayerCaptureError(int index) {
		// Capture failure: panels reset and a prompt with the player error code.
		mPTZMark = false;
		if (null != mLiveView) {
			mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_capture_failed), index);
	}

	/**
     * 录像失败
     */
	private void handlePlayerRecordError(int index) {
		// Record failure: panels reset and a prompt without an error code.
		mPTZMark = false;
		if (null != mLiveView) {
			mLiveView.setPTZState(false);
		}
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_record_failed));
	}
	
	/**
     * ptz控制失败
     */
	private void handlePlayerPTZControlError(int index) {
		// mPTZMark is left as it is, so PTZ mode stays on while the dialogs and quality panels
		// close.
		mLiveView.setPTZState(false);
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		if (isLandscape()) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
		}
	}
	
	 /**
     * 打开声音失败
     */
	private void handlePlayerAudioOpenError(int index) {
		// Audio failure: panels reset and a prompt shown.
		mPTZMark = false;
		mLiveView.setPTZState(false);
		isStreamSwitchBarDisplay = false;
		mSwitchFrameBtn.setButtonOff();
		mStramSwitchControlBar.setVisibility(View.GONE);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		showMessagePrompt(getString(R.string.live_audio_open_failed));
	}

	/**
	 * 视频开启完成，执行控制部分
	 */
	private void handlePlayerStartFinish(int index) {
		// Runs when a window's video has started. It fills in the stream type if unset, resets the
		// window's stream-check counter, and reopens sound if needed.
		CLog.d("SingleLiveActivity", "handlePlayerStartFinish");
		WindowInfo windowInfo = getWindowInfo(index);
		if (null != windowInfo) {
			setStreamType(windowInfo);
		}
		if (null != mLiveViewTimes && mLiveViewTimes.size() > 0) {
			if(index < 0 || index >= mLiveViewTimes.size()){
				CLog.e("SingleLiveActivity", "handlePlayerStartFinish index < 0 || index >= mLiveViewTimes.size()");
			    return;
	        }
            // Restarts the window's stream-check count at 0.
            mLiveViewTimes.set(index, 0);
            CLog.d("SingleLiveActivity", "handlePlayerStartFinish:" + isWindowAudioOn(index));
            //检测主副码流切换后开启的通道是否为重新播放前开启的通道，如果是就重新开启声音
            if (index == mApplicationData.audioIndex
            		|| (getWindowInfo(index) != null && getWindowInfo(index).isVideoOnBeforeStreamChanged())) {
                // Sound is reopened when this window is the stored audioIndex or had sound before
                // a stream switch. audioIndex is reset, so this happens once.
                mApplicationData.audioIndex = -1;
                // Stopped first so the start below does not run on top of a sound already playing.
                stopAudio(index);
                boolean OpenResult = startAudio(index);
            	setWindowAudioState(index, OpenResult);
            	CLog.d("SingleLiveActivity", "handlePlayerDrawFirstFrame:" + OpenResult);
            	audioOnViewChange(mSurfaceIndex);
            	if (getWindowInfo(index) != null) {
            		getWindowInfo(index).setVideoOnBeforeStreamChanged(false);
				}
            }
		} else {
			CLog.e("SingleLiveActivity", "handlePlayerStartFinish null == mLiveViewTimes || mLiveViewTimes.size() <= 0");
		}
	}


    /**
     * 根据平台和网络情况，对嵌入式码流类型进行设置
     *
     * @param windowInfo
     */
    private void setStreamType(WindowInfo windowInfo) {
        CLog.d("SingleLiveActivity", "setStreamType");
        if (windowInfo == null) {
            CLog.e("SingleLiveActivity", "setStreamType windowInfo == null");
            return;
        }
        if (mUserInformation == null) {
            CLog.e("SingleLiveActivity", "setStreamType mUserInformation == null");
            return;
        }
        // Acts only when the type is -1, as after finishActivity.
        if (windowInfo.getStreamType() == -1) {
            int streamType = mUserInformation.getStreamType();
            if (streamType == 1) {
                // A stored preference of 1 falls back to 2 on a new platform without internet
                // access, or on an old platform when the selected player reports no MAG support.
                if (mUserInformation.isNewPlatform()) {
                    boolean isInternet = isInternet();
                    if (!isInternet) {
                        streamType = 2;
                    }
                } else {
                    SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
                    if (tempRealPlay != null && !tempRealPlay.isSurrportMAG()) {
                        streamType = 2;
                    }
                }
            }
            windowInfo.setStreamType(streamType);
        }
    }

    // False when service information or its inner record is missing.
    private boolean isInternet() {
        boolean isInternet = false;
        if (mServiceInfo != null) {
            ServInfo serviceInfo = mServiceInfo.getServiceInfo();
            if (serviceInfo != null) {
                isInternet = serviceInfo.isInternet();
            }
        }
        return isInternet;
    }

    private void handleLiveQuit() {
        dismissPTZDialog();
        isStreamSwitchBarDisplay = false;
        mSwitchFrameBtn.setButtonOff();
        mStramSwitchControlBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPresetPointPTZDialog();
        // The quit dialog is dismissed only if it was shown and the screen is not already
        // finishing.
        if (!isFinishing() && mIsShowQuitLiveDialog) {
            dismissDialog(1);
            mIsShowQuitLiveDialog = false;
        }
        finishActivity();
    }

    private void cleanCameraInfos() {
        // Selects window 0 and clears camera, sound and stream type, setting 2, in every stored
        // window.
        setCurrentIndex(0);
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null) {
            for (WindowInfo windowInfo : windowInfos) {
                if (windowInfo != null) {
                    windowInfo.setAudioState(false);
                    windowInfo.setCameraInfo(null);
                    windowInfo.setStreamType(2);
                }
            }
        }
    }

    /**
     * 处理SDK返回的视频首帧回调
     *
     * @param index
     */
    private void handlePlayerDrawFirstFrame(int index) {
        if (mProcessbars == null) {
            return;
        }
        if (index < 0 || index >= mProcessbars.size()) {
            return;
        }
        // Marks the window played and no longer starting, which allows PTZ and ends the starting
        // lock on stream switches.
        WindowInfo windowInfo = getWindowInfo(index);
        if (windowInfo != null) {
            windowInfo.setPlayed(true);
            windowInfo.setStarting(false);
        }
        // 将返回当前的加载动画消除
        mProcessbars.get(index).setVisibility(View.INVISIBLE);
        if (windowInfo != null) {
            // After a stream switch, sound is reopened at the first frame if it was on before. The
            // flag is cleared only when the start succeeds.
            if (windowInfo.isVideoOnBeforeStreamChanged()) {
                boolean ret = startAudio(index);
                if (ret) {
                    windowInfo.setAudioState(true);
                    mAudioBtn.setButtonOn();
                    mFullScreenAudioBtn.setButtonOn();
                    windowInfo.setVideoOnBeforeStreamChanged(false);
                }
            }
            Log.e("RtspEngine", "handlePlayerDrawFirstFrame index：" + index);
        }
    }

    // Same panel reset as the failure handlers, with a prompt that bypasses isShowToast; the
    // window keeps playing.
    private void handlePlayerNotSupportPTZ(int index) {
        mPTZMark = false;
        if (mLiveView != null) {
            mLiveView.setPTZState(false);
        }
        isStreamSwitchBarDisplay = false;
        mSwitchFrameBtn.setButtonOff();
        mStramSwitchControlBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);

        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        if (mMessagePrompt != null) {
            mMessagePrompt.setText(getString(R.string.live_not_support_ptz));
            mMessagePrompt.show();
        }
    }

    /**
     * 切换当前窗口的码流类型并重新播放
     *
     * @param type 码流类型
     */
    public void setCurrentIndexOfStreamType(int type) {
        CLog.d("SingleLiveActivity", "setCurrentIndexOfStreamType() type:" + type);

        // Switches the selected window to another stream type. The current sound state is saved,
        // the window is stopped fully, and it is restarted with the new type.
        ArrayList<WindowInfo> windowInfos = getWindowInfos();

        if ((mSurfaceIndex < 0) || (mSurfaceIndex >= windowInfos.size())) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() mSurfaceIndex < 0 ");
            return;
        }

        WindowInfo windowInfo = windowInfos.get(mSurfaceIndex);
        if (null == windowInfo) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == windowInfo");
            return;
        }

        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (null == cameraInfo) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == cameraInfo");
            return;
        }

        //获取当前声音状态
        boolean IsOpenAudio = windowInfo.getAudioState();
        //点击主子码流按钮后，将来的音频状态值编辑
        windowInfo.setVideoOnBeforeStreamChanged(IsOpenAudio);

        // A missing player stops here, after the sound state was saved.
        SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
        if (null == tempRealPlay) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == tempRealPlay");
            return;
        }
        // 停止调用云镜
        mPTZMark = false;
        // PTZ is left before the window stops.
        mLiveView.setPTZState(false);
        // 使云台操场不显示
        dismissPTZDialog();
        dismissPresetPointPTZDialog();

        // The soft-stop cover, the reset controls and the player stop all happen at once here, not
        // through message 25.
        liveStopViewUpdate(mSurfaceIndex, false);

        liveStopUI(mSurfaceIndex);
        liveStop(mSurfaceIndex);
        mIsRemoveViewMark.put(mSurfaceIndex, false);
        removeCameraInfo2(mSurfaceIndex);

        // The switch needs a camera id; with none, the window stays stopped.
        if (null == cameraInfo.id || (cameraInfo.id != null && cameraInfo.id.trim().equalsIgnoreCase(""))) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() cameraInfo.id == null");
            return;
        }

        if (cameraInfo.name == null || (cameraInfo.name != null && cameraInfo.name.trim().equals(""))) {
            // A missing name is fetched again from the server. Failure, or a record with an id but
            // no name, posts -888.
            cameraInfo = getCameraDetailInfo(cameraInfo.id);
            if (cameraInfo == null) {
                CLog.e("SingleLiveActivity","setCurrentIndexOfStreamType,getCameraDetailInfo failed ,cameraInfo == null");
                sendMessage(-888,mSurfaceIndex);
                return;
            }
            if(cameraInfo.id != null && !cameraInfo.id.equals("") && cameraInfo.name == null){
                CLog.e("SingleLiveActivity","setCurrentIndexOfStreamType,getCameraDetailInfo failed ,cameraInfo.id");
                sendMessage(-888,mSurfaceIndex);
                return;
            }
        }

        // The player and the window get the new type before the loading frame appears.
        tempRealPlay.setStreamType(type);
        windowInfo.setStreamType(type);
        mLiveView.setIsRefresh(true);

        livePlayViewUpdate(cameraInfo.name, mSurfaceIndex);
        // 更新右侧的控制条
        onViewChange(mSurfaceIndex);

        CLog.d("SingleLiveActivity", "setCurrentIndexOfStreamType complete");
    }

    /*
     * 播放当前相机窗口
     * param viewIndex 相机窗口下标
     * */
    private void playCamera(int viewIndex){
        // Handler for message 24. Marks the window starting, applies its stored stream type to the
        // player, and starts live for its camera.
        CLog.d("SingleLiveActivity", "playCamera");
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
            CLog.e("SingleLiveActivity", "playCamera viewIndex < 0");
            return;
        }
        WindowInfo windowInfo = windowInfos.get(viewIndex);
        if (windowInfo == null) {
            CLog.e("SingleLiveActivity", "playCamera null == windowInfo");
            return;
        }
        // Starting is set before the checks below.
        windowInfo.setStarting(true);
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo == null) {
            CLog.e("SingleLiveActivity", "playCamera null == cameraInfo");
            return;
        }

        SingleLiveControl tempRealPlay = mRealPlayList.get(viewIndex);
        if (tempRealPlay == null) {
            CLog.e("SingleLiveActivity", "playCamera null == tempRealPlay");
            return;
        }

        tempRealPlay.setStreamType(windowInfo.getStreamType());
        String cameraId = cameraInfo.id;
        String cameraName = cameraInfo.name;
        String cameraDeviceId = cameraInfo.deviceID;
        int cameraPTZPort = cameraInfo.acsPort;
        String cameraPTZServer = cameraInfo.acsIP;
        if (cameraId == null || cameraId.equals("")) {
            CLog.e("SingleLiveActivity", "playCamera null == cameraId");
            return;
        }
        // The camera's access address and port are passed as the PTZ server and port.
        livePlay(viewIndex, cameraId, cameraName, cameraDeviceId, cameraPTZServer, cameraPTZPort, cameraInfo.cascadeFlag, cameraInfo.deviceNetId);
        CLog.d("SingleLiveActivity", "playCamera success");
    }

    // Returns the application's shared window list. When it is missing or shorter than four, a
    // fresh list of four is installed, so callers can index 0-3.
    private ArrayList<WindowInfo> getWindowInfos() {
        ArrayList<WindowInfo> windowInfos;
        if (mApplicationData == null) {
            windowInfos = getDefaultWindowInfos();
        } else {
            windowInfos = mApplicationData.getWindowInfos();
            if (windowInfos == null || windowInfos.size() < 4) {
                windowInfos = getDefaultWindowInfos();
                mApplicationData.setWindowInfos(windowInfos);
            }
        }
        return windowInfos;
    }

    // Four empty windows, one per slot.
    private ArrayList<WindowInfo> getDefaultWindowInfos() {
        ArrayList<WindowInfo> windowInfos = new ArrayList<WindowInfo>();
        windowInfos.add(0, new WindowInfo());
        windowInfos.add(1, new WindowInfo());
        windowInfos.add(2, new WindowInfo());
        windowInfos.add(3, new WindowInfo());
        return windowInfos;
    }

	private void updateRecordTimeShow(final int second, final int minute, final int hour, final int index) {
    	// Called from the record timer's thread; the labels are changed on the UI thread.
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updatePortraitRecordTime2(second,minute,hour, index);
                updateLandscapeRecordTime2(second, minute, hour, index);
			}
		});
	}

    // A one-second alpha fade-in that keeps its end state. On end it clears the field, so the next
    // stop builds a new one bound to that window's cover.
    private Animation getLiveViewCoverInAnimation(final View view,final  View liveViewFrame) {
        Animation animAlphain = AnimationUtils.loadAnimation(this, R.anim.alphain);
        animAlphain.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        animAlphain.setDuration(1000);
        animAlphain.setFillAfter(true);
        animAlphain.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                mAlphaInAnimation = null;
                view.invalidate();
                Log.e("getLiveViewCoverInAnimation", "getLiveViewCoverInAnimation");
            }
        });
        return animAlphain;

    }

    // Starts playback once a surface exists: the player for index % 4 gets the new holder, then
    // message 24 runs playCamera. Without network, message 1005 is posted instead.
    @Override
    public void surfaceCreated(final SurfaceHolder holder, final int index) {
        CLog.d("SingleLiveActivity", "surfaceCreated");
        if (!SystemUtils.isNetworkAvailable(this)) {
            sendMessage(1005);
        } else {
            mRealPlayList.get(index % 4).reSetPlayerView(holder, 0);
            sendMessage(24, index);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height, int index) {
        CLog.d("SingleLiveActivity", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder, int index) {
        CLog.d("SingleLiveActivity", "surfaceDestroyed");
        // Detaches the player from the destroyed surface.
        mRealPlayList.get(index).reSetPlayerView(null, 0);
    }

    @Override
    public void onGesture(Gesture action, int speed) {
        // Ignored unless PTZ mode is on.
        if (!mPTZMark) {
            return;
        }
        if ((mSurfaceIndex >= mRealPlayList.size()) || (mSurfaceIndex < 0)) {
            return;
        }
        SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
        if (tempRealPlay == null) {
            return;
        }
        // Failure posts message 17. Success cancels auto cruise for the window and plays the arrow
        // for the direction.
        boolean ret = tempRealPlay.ptzControl(action, speed);
        if (!ret) {
            sendMessage(17, mSurfaceIndex);
        } else {
            Log.e("LiveActivity", "can ptz");
            //添加云台控制取消自动巡航
            if (mIsAutoMarkList.get(mSurfaceIndex)) {
                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();
                mAutoMarks = false;
                mIsAutoMarkList.put(mSurfaceIndex, false);
            }
            processPTZAnimation(action);
        }
    }


    // One arrow runs at a time: the previous animation stops and its view hides before the new one
    // starts.
    private void processPTZAnimation(Gesture ptzCommand) {
        Log.e("onMessure", "gesturelay width:" + mGestureLayList.get(mSurfaceIndex).getWidth());
        Map<Gesture, AnimationDrawable> mPTZAnimations;
        Map<Gesture, ImageView> mPTZViews;
        if (null != mPTZAnimationsList && null != mPTZViewsList) {
            int targetIndex = mSurfaceIndex;
            mPTZAnimations = mPTZAnimationsList.get(targetIndex);
            mPTZViews = mPTZViewsList.get(targetIndex);
            if (mPTZAnimations == null || mPTZViews == null) {
                return;
            }
            // Commands without an arrow, such as GESTURE_STOP, return here. quitPTZControl hides
            // the arrow itself.
            if (!mPTZViews.containsKey(ptzCommand)) {
                return;
            }
            if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.stop();
            }
            if (mCurrentImageView != null) {
                mCurrentImageView.setVisibility(View.INVISIBLE);
            }
            mCurrentImageView = mPTZViews.get(ptzCommand);
            if (mCurrentImageView != null) {
                mCurrentImageView.setVisibility(View.VISIBLE);
                Log.e("SingleLiveActivity", "drawable visible:" + targetIndex + "cmd:" + ptzCommand.toString());
            }
            mCurrentAnimationDrawable = mPTZAnimations.get(ptzCommand);
            if (mCurrentAnimationDrawable != null && !mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.start();
                Log.e("SingleLiveActivity", "drawable start");
            }
        }
    }

    @Override
    public void onZoom(Gesture scaleAction, float zoom) {
        // Pinch zoom is sent to the selected window's player with the zoom value truncated to int;
        // failure posts 17.
        if (mSurfaceIndex < mRealPlayList.size()) {
            SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
            if (tempRealPlay == null) {
                return;
            }
            boolean ret = tempRealPlay.ptzControl(scaleAction, (int) zoom);
            if (!ret) {
                sendMessage(17, mSurfaceIndex);
            }
        }
    }

    // Ends a PTZ move: stops the arrow, sends GESTURE_STOP to the player, and keeps the
    // full-screen bar visible in landscape.
    private void quitPTZControl(){
        if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
            mCurrentAnimationDrawable.stop();
        }
        if (mCurrentImageView != null) {
            mCurrentImageView.setVisibility(View.INVISIBLE);
        }
        // onGesture returns early when PTZ mode is off, so the stop is only sent while PTZ is on.
        onGesture(Gesture.GESTURE_STOP, 0);
        if (isLandscape()) {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 单击事件：控制ControlBar的显示或者消失
     */
    @Override
    public void onSingleTap() {
        controlBarOnViewChange(mSurfaceIndex);
    }

    @Override
    public void onDoubleTap() {
    }

    // 收起删除栏并恢复标题栏
    private void disappearRemoveBar() {
        if (popRemove != null && popRemove.isShowing()) {
            popRemove.dismiss();
        }
        // A top margin equal to minus the bar's height moves the bar above its parent. A height of
        // 96 gives a margin of -96.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (mLiveRemoveBar.getWidth(), mLiveRemoveBar.getHeight());
        params.setMargins(0, mLiveRemoveBar.getHeight() * -1, 0, 0);
        mLiveRemoveBar.setLayoutParams(params);
        // The title bar returns only in portrait.
        if (isLandscape()) {
        	mLiveTileBar.setVisibility(View.GONE);
        }
        else {
        	mLiveTileBar.setVisibility(View.VISIBLE);
        }

        totalView.invalidate();
        mLiveTitleTxt.setVisibility(View.VISIBLE);
        mExitBtnButton.setVisibility(View.VISIBLE);
    }

    /**
     * 向上滑入动画
     *
     * @param view   依赖的View控件
     * @param height ControlBar的高度
     * @return
     */
    private Animation getFadeInAnimation(final View view, int height) {
        TranslateAnimation tranFadeIn = new TranslateAnimation(0, 0, height, 0);
        tranFadeIn.setDuration(300);
        // Slides the view up from its own height to its place over 300 ms. On end it clears the
        // busy flag, and mIsMainMenuOn stays false only for the control bar.
        tranFadeIn.setFillAfter(true);
        tranFadeIn.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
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
                if(view.getId() == R.id.ControlBar){
                    mIsMainMenuOn=false;
                }
                else{
                    mIsMainMenuOn=true;
                }
                mIsAnimationEnd = false;
            }
        });
        return tranFadeIn;
    }

    /**
     * 向下渐渐消失动画
     *
     * @param view   依赖的View控件
     * @param height ControlBar的高度
     * @return
     */
    private Animation getFadeOutAnimation(final View view, int height) {
        TranslateAnimation transFadeOut = new TranslateAnimation(0, 0, 0, height);
        transFadeOut.setDuration(300);
        transFadeOut.setFillAfter(true);
        transFadeOut.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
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
                // After sliding out, the view hides and the control bar slides back in, so the
                // menu button makes the bar drop and return.
                view.setVisibility(View.INVISIBLE);
                mFadeInAnimation = getFadeInAnimation(mControlBar, mControlBar.getHeight());
                mControlBar.startAnimation(mFadeInAnimation);
            }
        });
        return transFadeOut;
    }
	@Override
	public void doubleClick() {
          // Posts CHANGE_LIVE_FRAME to mLiveHandle from a new thread.
          new Thread(){
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = -999999;	
				mLiveHandle.sendMessage(msg);
				
			}
		}.start();
			
	
	}
	 // Hides surfaces from startIndex up to, but not including, endIndex.
	 class displaySurfaceHandler implements Runnable{
		 List<SurfaceView> mPlayerViews;
		 int startIndex;
		 int endIndex;
		 public displaySurfaceHandler(int Index1,int Index2,List<SurfaceView> playerViews){
			 this.startIndex=Index1;
			 this.endIndex=Index2;
			 this.mPlayerViews=playerViews;
		 }
		@Override
		public void run() {
		  for(int i=startIndex;i<endIndex;i++){
			  mPlayerViews.get(i).setVisibility(View.INVISIBLE);
		  }	
		}
		 
	 }
	 private void changeLive(){
	 }
		
		// Decodes the picture scaled to the preview size and shows it with the capture badge.
		private void handleDisplayPictureImage(int index, String filePath) {
			// Nothing is shown while finishing or when the hide tasks are missing.
			if(this.isFinishing()||displayThumbnails == null || displayThumbnails.isEmpty())
				return;

			int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
	        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
	        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
			if(bitmap != null) {
				mPreviewImageList.get(index).setImageBitmap(bitmap);
				mPreviewImageList.get(index).setVisibility(View.VISIBLE);

				RelativeLayout previewImageRy = mPreviewImageRytList.get(index);
				ImageView previewImageWater = (ImageView) previewImageRy.findViewById(R.id.view_live_preview_water_img);
				previewImageWater.setImageResource(R.drawable.liveview_capture_bg);
					
				previewImageRy.setVisibility(View.VISIBLE);
				previewImageWater.setVisibility(View.VISIBLE);
				
				// Any pending hide for this window is cancelled and reposted, so the thumbnail
				// stays 2000 ms after the latest capture. Captures at 0 and 1.5 s hide it at 3.5
				// s.
				for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
					if (displayThumbnail.getIndex() == index) {
						mPreviewImageRytList.get(index).removeCallbacks(displayThumbnail);
						mPreviewImageRytList.get(index).postDelayed(displayThumbnail, 2000);
					}
				}
			}
		}
		
		// Shows the recorded video's thumbnail with the record badge, on the same 2000 ms hide
		// schedule as pictures.
		private void handleDisplayVideoImage(int index, String filePath) {
			if(this.isFinishing()||displayThumbnails == null || displayThumbnails.isEmpty())
				return;

			SingleLiveControl tempRealPlay;
			tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		    // Shows nothing unless the selected window is playing. After a stream switch during
		    // recording, one thumbnail is skipped and the flag is reset.
		    if(tempRealPlay != null && tempRealPlay.getPlayerState() == true){
		    	if(isShowTakePic==false)
				{
		    		CLog.e("SingleLiveActivity", "handleDisplayVideoImage not show take picture");
					isShowTakePic=true;
					return;
				}
		    }else{
				return;
	        }
		    
			int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
	        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
	        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
			if(bitmap != null) {
				mPreviewImageList.get(index).setImageBitmap(bitmap);

				RelativeLayout previewImageRy = mPreviewImageRytList.get(index);
				ImageView previewImageWater = (ImageView) previewImageRy.findViewById(R.id.view_live_preview_water_img);
				previewImageWater.setImageResource(R.drawable.liveview_record_bg);
				previewImageRy.setVisibility(View.VISIBLE);
				previewImageWater.setVisibility(View.VISIBLE);
				
				for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
					if (displayThumbnail.getIndex() == index) {
						mPreviewImageRytList.get(index).removeCallbacks(displayThumbnail);
						mPreviewImageRytList.get(index).postDelayed(displayThumbnail, 2000);
					}
				}
			}
		}
	     void NativateToImagesManagerActivity(){
	    	 // Sets the live flag so onStart skips its relayout on return, stops talk, opens the
	    	 // image manager in live mode, and hides every record indicator.
	    	 setLiveState(true);
	         if(mTalkControl!=null){
					mTalkControl.stopTalk();
				}
			 Intent itn=new Intent(SingleLiveActivity.this,ImagesManagerActivity.class);
			 Bundle bd=new Bundle();
			 bd.putBoolean("IsLive", true);
			 itn.putExtras(bd);
			 startActivity(itn);
			 for(int i=0; i<mRecorderStateLayList.size(); i++){
					mRecorderStateLayList.get(i).setVisibility(View.INVISIBLE);
				}
	     }
	    
		@Override
		public void onReceiveMessage(int message, int userId, int data, String filePath) {
		     sendMessage(message, data, filePath);
		}
		
		   void NewPTZControl_Function(String frameName,boolean IsAdd){
			   // A manual command cancels auto cruise first, then goes to the selected player;
			   // failure posts 17.
			   if(mIsAutoMarkList.get(mSurfaceIndex)){
				      swtAuto.setButtonOff();
				      fullscreen_swtAuto.setButtonOff();
					  mAutoMarks=false;
					  mIsAutoMarkList.put(mSurfaceIndex, false);
					  

			   }
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   boolean ret= tempRealPlay.ptzControl(frameName, IsAdd);
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   void NewPTZControl_Function_Auto(boolean IsStop){
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   // IsStop true stops cruising and false starts it; failure posts 17.
					   boolean ret=tempRealPlay.ptzControl_Auto(IsStop);
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   void NewPTZControl_Function_PresetPoint(String point,boolean IsCall){
			   	// A preset call or set also cancels auto cruise before the command.
			   	if(mIsAutoMarkList.get(mSurfaceIndex)){
				      swtAuto.setButtonOff();
				      fullscreen_swtAuto.setButtonOff();
					  mAutoMarks=false;
					  mIsAutoMarkList.put(mSurfaceIndex, false);
					  
              }
			   if(mSurfaceIndex < mRealPlayList.size()){
				   SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				   if(tempRealPlay != null){
					   Log.e("LiveActivity","presetpoint index:"+point +"IsCall"+IsCall);
					   boolean ret=tempRealPlay.ptzControl_PresetPoint(point,IsCall);
					   if(!ret){
						   sendMessage(17,mSurfaceIndex);
					   }
				   }
			   }
		   }
		   
		   
			void AlertPresetPointDialog(){
				int PTZdialog_width=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
				int PTZdialog_height=getResources().getDimensionPixelOffset(R.dimen.live_presetdialog_height);
				
				
				
				// The dialog is built once and reused; later calls only show it again.
				if(presetDialog == null){
					presetDialog =new PresetPointDialog(SingleLiveActivity.this);
					presetDialog.setHandler(PTZHandler);
					presetDialog.setWidth(PTZdialog_width);
					presetDialog.setHeight(PTZdialog_height);
					// Background alpha 5 out of 255, nearly transparent, so the video stays
					// visible behind the dialog.
					presetDialog.getBackground().setAlpha(5); // 设置透明度  
				}
				
				
				presetDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
				   
			   }
			   
			   
			    void dismissPresetPointPTZDialog(){
			    	if(presetDialog != null){
			    		presetDialog.dismiss();
			    	}
			    }
			   
			    void dismissPTZDialog(){
			    	if(ptzDialog != null){
			    		ptzDialog.dismiss();
			    	}
			    }
		   
		   
		   void AlertPTZDialog(PTZFunction frameName, SwitchButton view){
			   int PTZdialog_width=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
			   int PTZdialog_height=getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_height);
			   
			   // One PTZDialog serves focus, focal length and aperture. frameName sets its mode at
			   // creation, and setFrameFunction changes it on each later show.
			   if(ptzDialog == null){
				   ptzDialog =  new PTZDialog(SingleLiveActivity.this,frameName);
				   ptzDialog.setHandler(PTZHandler);
				   ptzDialog.setWidth(PTZdialog_width);
				   ptzDialog.setHeight(PTZdialog_height);
				   ptzDialog.getBackground().setAlpha(5); // 设置透明度  
			   }
			   // The dialog is told which switch opened it.
			   ptzDialog.setTargetView(view);
			   ptzDialog.setFrameFunction(frameName);
			   ptzDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
		   }
		   
			@Override
			public void showRemoveBar(boolean IsShow) {
				// SingleLiveView asks for the remove bar through this callback.
				if (IsShow) {
					showRemoveBar();
				} else {
					disappearRemoveBar();
				}
			}

    void destoryComponment(){

		// The stream timer stops first because its task reads mRealPlayList and mLiveViewTimes and
		// calls updataTime on this timer.
		mCheckStreamTimer.stopTime();
		mCheckStreamTimer = null;
		mLiveView = null;		// 播放操作界面
        mLiveRemoveBar = null;		// 移除播放条物件
        mAlphaInAnimation = null;		// 渐变入动画
        mGestureDetector = null;		// 手势
        mMultiTouch = null;		// 用于媒体控制上面的动作
		mPortraitLayout = null;
		mControlBar = null;
        mLiveTitleTxt = null;
        mRecordBtn = null;
        mAudioBtn = null;
    	mPTZBtn = null;
		mExitBtnButton = null;
		mLiveTileBar = null;		// titile 与control按钮总容器
		mFullScreenControlBar = null;

		mFullScreenRecordBtn = null;
		mFullScreenPTZBtn = null;
		mFullScreenAudioBtn = null;

		mSmallLiveViewParentLayout = null;
		mMessagePrompt = null;
		mCheckStreamTimer = null;
		mFadeOutAnimation = null;
		mFadeInAnimation = null;
		// Lists are cleared before being dropped so their views are released with the activity.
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
	}

	@Override
	public void onZoom3D(int index,int downX, int downY,int upX,int upY) {
		 // A 3D zoom cancels auto cruise for the selected window.
		 if(mIsAutoMarkList.get(mSurfaceIndex)){
		       
			      swtAuto.setButtonOff();
			      fullscreen_swtAuto.setButtonOff();
				  mAutoMarks=false;
				  mIsAutoMarkList.put(mSurfaceIndex, false);
				  
		 }
		
		WindowInfo windowInfo = getWindowInfo(index);
		// without window info the zoom is skipped, as in full screen
		boolean isFullScreen = true;
		// A missing window counts as closed, so the zoom is skipped.
		if (windowInfo != null) {
			isFullScreen = windowInfo.getWindowState();
		}
		if(!isFullScreen)
		{
			if(index >= 0 && index < mRealPlayList.size()){
				SingleLiveControl tempRealPlay;
				tempRealPlay = mRealPlayList.get(mSurfaceIndex);
				if(tempRealPlay != null && mServiceInfo != null){
					// Sends the dragged rectangle from down to up point with the service user id
					// to the selected window's player.
					tempRealPlay.ptzControl_Zoom3D(mServiceInfo.getUserID(),downX,downY,upX,upY);
				}
			}
		}
		
	}
	
	protected String getServerSessionId() {
		if (mUserInformation == null) {
			return "";
		}
		String sessionId = mUserInformation.getSessionId();
		if(sessionId==null){
			sessionId="";
		}
		// Returns the trimmed session id, or an empty string when none is stored.
		return sessionId.trim();
	}



	@Override
	public void displayDirectionImageView(int imageStyle) {
		mControl_left_img.setVisibility(View.VISIBLE);
		mControl_right_img.setVisibility(View.VISIBLE);

		// Style 1 shows only the left arrow, 2 only the right, and any other value both.
		if(imageStyle == 1){
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.INVISIBLE);
		}else if (imageStyle == 2){
			mLeftImageView.setVisibility(View.INVISIBLE);
			mRightImageView.setVisibility(View.VISIBLE);
		}else{
			mLeftImageView.setVisibility(View.VISIBLE);
			mRightImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void changeBGWhenMoving() {
		// While scrolling, the arrow backgrounds are hidden; displayDirectionImageView shows them
		// again.
		mControl_left_img.setVisibility(View.INVISIBLE);
		mControl_right_img.setVisibility(View.INVISIBLE);
	}



	/*
	 * 定时检测内存状况
	 */
	class CheckMemory implements Runnable {

		@Override
		public void run() {
			long availableMemory = getSystemAvaialbeMemorySize();
			// Below 100 * 1024 * 1024 = 104,857,600 bytes of free memory, the first player closes
			// its current window.
			if(availableMemory < 100*1024*1024){
				Log.e("low memory","low memory come in");
				(mRealPlayList.get(0)).finishCurrentWindow();
			}
			
			// Calls updataTime on the memory timer after each pass.
			mCheckMemoryTimer.updataTime();
		}
	}


	private  class CheckStreamState implements Runnable{
		
		@Override
		public void run() {
			int tempTime;
			boolean state;
			// Each window's counter is reset whenever it is 1 or more, or negative, then
			// incremented, so it is 1 on every pass and every window is checked. From 0 it becomes
			// 1; from 1 it resets to 0 and becomes 1 again.
			for(int i = 0; i < mLiveViewTimes.size(); i ++){
				tempTime = mLiveViewTimes.get(i);
				if(tempTime >= 1 || tempTime < 0){
					tempTime = 0;
					mLiveViewTimes.set(i, 0);
				}
				
				tempTime ++;
				
				mLiveViewTimes.set(i, tempTime);
				
				if(tempTime == 1 && i < mRealPlayList.size()){
					state = mRealPlayList.get(i).getPlayerState();
					// Only playing windows that are not soft-paused are checked.
					if (state && !mRealPlayList.get(i).isPause) {
						// No stream block since the last pass posts message 19, which soft-stops
						// the window. Otherwise the count is cleared for the next pass.
						if (mRealPlayList.get(i).getStreamDataBlockNum() <= 0) {
							sendMessage(19, i);
						} else {
							mRealPlayList.get(i).cleanStreamDataBlockNum();
						}
					}
				}
			}
			
			// Calls updataTime on the stream-check timer after each pass.
			mCheckStreamTimer.updataTime();
		}
	}
	

	// Hides the given view when run.
	class visibleT implements Runnable{
		
		View view;
		
		public visibleT(View v){
			this.view = v;
		}

		@Override
		public void run() {
			view.setVisibility(View.INVISIBLE);
		}	
	}
}
