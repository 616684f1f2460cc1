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

public class SingleLiveActivity extends BaseActivity implements SingleLiveView.OnViewChangeListener,
		SingleLiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener,
		MessageListener, SingleLiveView.LiveCoverButtonClickListener,PlayerSurfaceView.surfaceStateChange,
		new_LiveView.doubleClickListener, Handler.Callback , CustomerView.Zoom3DListener,SingleMScrollView.displayCallback{


	private boolean isShowTakePic = true;
	private GlobalApplication mApplicationData = null;// 公共数据管理类

	/**
	 * Hides the preview thumbnail of one window when run; index must be below the size of
	 * mPreviewImageRytList.
	 */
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

	private int mSurfaceIndex = 0;// 当前SurfaceView索引(视图)

	private int mScreenHeight = 0;// 屏幕高度
	private int mScreenWidth = 0;// 屏幕宽度

	private boolean mPTZMark = false;// 云台显示标记
	private boolean m3DZoom = false;// 3D放大按钮标记

	/**
	 * -1 means no window has audio on.
	 */
	private int mScreenIndexOnAudio = -1;// 开启了声音的播放窗口

	private boolean mIsMainMenuOn = false;// 返回首页标记
	private boolean mIsAnimationEnd = false;// 动画是否结束
	private boolean mIsShowQuitLiveDialog = false;// 是否显示退出直播对话框
	private boolean mScreenOrientation = false;// 屏幕方向

	private boolean isShowToast = false;// 是否显示Toast提示信息

	private boolean mIsQuitLive = false;// 是否退出直播
	private boolean isPause = false;// 暂停时是否关闭了某个窗口的声音
	/**
	 * -1 means every window's audio may be stopped in onStop.
	 */
	private int UNStopIndex = -1; // 未关闭播放的界面

	private List<Boolean> mRecordMarks = null;// 录像标记
	private boolean mAutoMarks = false;// 云台自动停止标记
	private boolean mFocalMarks = false;// 伸缩标记
	private boolean mFocuseMarks = false;// 调焦标记
	private boolean mCaptureMarks = false;// 光圈标记
	private boolean mPresetPointMarks = false;// 预置点标记

	private List<Boolean> mFullscreenControlBarMarks = null;// 全屏操作按钮标记List

	private List<Boolean> mCurrentPTZControlMarks = null;// 当前云台控制状态List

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

	private SparseBooleanArray mIsRemoveViewMark = null;// 去除视图标记

	private SparseBooleanArray mIsAutoMarkList = null;// 自动标记列表

	private List<Timer> mRecordTimers = null;// 录像定时器列表

	private List<CameraListItemData> mCameraInfoList = null;// 摄像机信息列表

	private List<RelativeLayout> mLiveViewCoverLayouts = null;// 直播视图覆盖层

	private List<ImageView> refreshImages = null;

	private List<RelativeLayout> mGestureLayList = null;// 手势控制层

	private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams = null;// 直播视图覆盖层参数

	private AnimationDrawable mCurrentAnimationDrawable = null;// 当前动画

	private ImageView mCurrentImageView = null;// 当前动画视图

	private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList = null;// 云台手势动画

	private List<Map<Gesture, ImageView>> mPTZViewsList = null;// 云台手势视图

	private ActivityManager mActivityManager = null;// 进程管理类

	private long mCurrentMemmory = 0;// 当前内存信息

	/**
	 * A value far outside the ordinary message range, so mLiveHandle cannot confuse it with
	 * another message code.
	 */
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
			if (msg != null) {
				Object obj = msg.obj;
				Bundle bd = msg.getData();
				if (obj != null) {
					// The string "-1" is a close signal: msg.what 1 to 4 picks focus, focal
					// length, iris or preset point, and both the normal and full-screen switches
					// are turned off so they match.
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
						String functionType = bd.getString("functionType");
						String index = bd.getString("pointIndex");
						// The "Call" function type runs the preset-point call path; every other
						// type takes the other path with the same point index.
						if (functionType.equals(MsgType.Call.toString())) {
							NewPTZControl_Function_PresetPoint(index, true);
						} else {
							NewPTZControl_Function_PresetPoint(index, false);
						}
					}
				} else {
					// A message with no obj carries a PTZ function name and whether it is being
					// added or removed.
					String functionType = bd.getString("functionType");
					boolean IsAdd = bd.getBoolean("IsAdd");
					NewPTZControl_Function(functionType, IsAdd);
				}
				super.handleMessage(msg);
			}
		}
	};

	TimerTask showFullScreenTask = new TimerTask() {

		@Override
		public void run() {

			Log.e("onTime", "TimerTask do it");

			if (Timer_ShowFullScreenControl != null) {
				Timer_ShowFullScreenControl.stopTime();
			}
			if (mFullScreenControlBar != null) {
				// While PTZ control is shown, the full-screen bar stays visible.
				if (!mPTZMark) {
					// This task runs on the timer's thread, so the view change is posted to the UI
					// thread instead of being made directly.
					mFullScreenControlBar.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFullScreenControlBar.setVisibility(View.INVISIBLE);
							// The mark for the current window is flipped, not cleared, so it stays
							// in step with the bar being hidden.
							mFullscreenControlBarMarks.set(mSurfaceIndex, !mFullscreenControlBarMarks.get(mSurfaceIndex));
						}
					}, 10);

				}
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CLog.d(TAG, "onCreate");
		// Keeps the screen from sleeping while live video plays.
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
		mIsQuitLive = false;
		// 获取进程管理者
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		
		
	}

	@Override
	protected void onStart() {
		CLog.d(TAG, "onStart");
		// Sizing and popup setup run only when the live activity is not already marked live;
		// onViewChange runs in either case.
		if (mApplicationData.getLiveActivityLive() == false) {
			mLiveView.setVisibility(View.VISIBLE);
			if (this.isLandscape()) {// 横屏
				// In landscape, the small-window layout is hidden and the surfaces fill the
				// screen.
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

		onViewChange(mSurfaceIndex);
		
		super.onStart();
	}

	@Override
	public void onResume() {
		CLog.d(TAG, "onResume");
		isPause = false;
		
		// UNStopIndex is -1 unless set elsewhere, so startAudio and audioOnViewChange may receive
		// -1, meaning no window; it is reset to -1 afterwards so a stale index is not reused on
		// the next resume.
		startAudio( UNStopIndex );
		 
		 audioOnViewChange( UNStopIndex );
		 
		super.onResume();
		isShowToast = true;
		UNStopIndex = -1;
	}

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
		
		// mRecordMarks holds one entry per play window, so its size serves as the window count.
		for (int i = 0; i < mRecordMarks.size(); i++) {
			// Only the first window whose audio is on is stopped, and isPause records it, so
			// onStop and onResume know audio was cut here rather than by the user.
			if( isWindowAudioOn( i ) ){
				stopAudio2(i);
				isPause = true;
				break;
			}
			
		}

	}

	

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
			

			// Any window still recording is stopped here, so a recording never outlives the
			// visible activity.
			for (int i = 0, len = mRecordMarks.size(); i < len; i++) {

				boolean recordMark = mRecordMarks.get(i);
				if (recordMark == true) {
					stopRecord(i);

				}
				
				// Without a pause-time audio stop, the window at UNStopIndex keeps its audio and
				// every other window is silenced; after a pause-time stop, all windows are
				// silenced.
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

	@Override
	protected void onDestroy() {
		CLog.d(TAG, "onDestroy");
		
	
		super.onDestroy();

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
					// Data input is stopped before the live stream, so no data is fed into a
					// player that is shutting down.
					lv.stopInputData();
					lv.stopLive();
					CLog.e(TAG, "onDestroy lv.stopLive()");
				}
			}
		}
		if (mPlayerViews != null && mPlayerViews.size() > 0) {
			for (int i = 0; i < mPlayerViews.size(); i++) {
				mPlayerViews.get(i).setVisibility(View.GONE);
				// Windows are treated in groups of four, so i % 4 maps each surface to its window
				// slot; the result is only logged.
				boolean res =isWindowAudioOn( i % 4 );		
				CLog.e( TAG,"onDestroy isWindowAudioOn:"+res );
			}

		}

		destoryComponment();

		if (progressdialog != null) {
			progressdialog.dismiss();
		}

		// Cleared after dismiss so a later lifecycle callback does not reuse a dismissed dialog.
		progressdialog = null;

		CLog.d(TAG, "onDestroy complete");
	}

	

	private void init() {
		mApplicationData = (GlobalApplication) getApplication();
		

		// User and service information stay null if the application object is missing.
		if (mApplicationData != null) {
			mUserInformation = mApplicationData.getUserInformation();
			mServiceInfo =mApplicationData.getServiceInfo();
		}
		
		displayThumbnails = new ArrayList<DisplayPreViewImage>();

		// One hide task per window, indexes 0 to 3, made once so they can be posted and removed by
		// reference.
		for (int i = 0; i < 4; i++) {
			displayThumbnails.add(new DisplayPreViewImage(i));
		}

	}
}
