/*
 * Shows a swipeable gallery of locally saved pictures and recordings, and plays recordings on a
 * SurfaceView through the mobile MediaPlayer library. During onCreate the item list and the
 * starting index are read from a one-shot parcel file in the app's private files directory.
 * Changing the selection, by the gallery or by a fling on the surface, stops playback and
 * refreshes the title counter and the control bars. Playback starts by making the surface visible;
 * surfaceCreated then creates, resumes or re-pauses the player according to
 * mCurrentPlaybackStatus. A 500 ms timer posts the played time to a main-thread Handler, which
 * also takes player callbacks and error notices. Capture writes a full picture and a redrawn
 * thumbnail into a per-day folder; delete removes the item and its files after a confirmation
 * dialog.
 */
package com.velvimex.xiaoshitongyidong.imageManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.AudioPlayUtil;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;
import com.velvimex.xiaoshitongyidong.base.util.SDCardUtil;
import com.velvimex.xiaoshitongyidong.imageManager.module.Image;
import com.velvimex.xiaoshitongyidong.imageManager.ui.ImageDetailGalleryAdapter;
import com.velvimex.xiaoshitongyidong.imageManager.ui.MyGallery;
import com.mobile.exception.DNetSDKException;
import com.mobile.exception.MediaPlayerException;
import com.mobile.exception.PNetSDKException;
import com.mobile.exception.PlayerException;
import com.mobile.mediaplayer.MediaPlayer;
import com.mobile.mediaplayer.MediaPlayerFactory;
import com.mobile.mediaplayer.MediaPlayerMessageCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, Handler, surface, page-change, player-message and gallery-selection
 * listener, so most UI and player events come back into methods of this one instance and share its
 * fields.
 */
public class ImageDetailActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback, SurfaceHolder.Callback,
		ViewPager.OnPageChangeListener, MediaPlayerMessageCallback,
		AdapterView.OnItemSelectedListener {

	/**
	 * Direction codes for doResult. RIGHT is used when a fling ends to the right of where it
	 * started and selects the previous item. LEFT is used for the opposite direction and selects
	 * the next item.
	 */
	private final int RIGHT = 0;
	private final int LEFT = 1;
	private final String KEY_LAST_SAVE_LIST = "lastSaveList"; // 保存savedInstanceState的key
	/**
	 * Key for the gallery position saved with the list. It is read back with getInt, so a bundle
	 * without it restores position 0.
	 */
	private final String KEY_LAST_SAVE_POSITION = "lastSavePosition";
	/**
	 * 日志tag
	 */
	private final String TAG = "ImageDetailActivity";
	/**
	 * Scheme prefix that play() joins to mFilePath to build the Uri handed to MediaPlayerFactory.
	 */
	private final String FILE = "file://";
	/**
	 * Closing mark appended after the error code in capture, start and resume failure notices,
	 * which read as the failure text, then "P" or "M", then the code, then this mark.
	 */
	private final String TIP_STRING_END_MARK = ")";
	// 弹出异常提示框所用的message bundle key
	private final String NOTICE_MESSAGE = "Notice_Message";

	/**
	 * 播放状态
	 */
	private final int STATUS_STOP = 0;
	/**
	 * STATUS_PLAYING has the value 1, the same as START_PLAYBACK, and STATUS_PAUSE has the value
	 * 2, the same as STOP_PLAYBACK. Several methods compare mCurrentPlaybackStatus against the
	 * START/STOP constants, so those tests in effect mean playing and paused. Keep both sets of
	 * values aligned if either one changes.
	 */
	private final int STATUS_PLAYING = 1;
	private final int STATUS_PAUSE = 2;

	/**
	 * 开始回放
	 */
	private final int START_PLAYBACK = 1;

	/**
	 * 停止回放
	 */
	private final int STOP_PLAYBACK = 2;

	/**
	 * 当前回放状态，默认为STATUS_STOP
	 */
	private int mCurrentPlaybackStatus = STATUS_STOP;

	/*
	 * MediaPlayer 消息类型
	 */
	/**
	 * 回放文件播放成功
	 */
	private final int PLAYBACK_FILE_SUCCESS = 0;
	/**
	 * 文件播放完成
	 */
	private final int FILE_FINISHED = 1;
	/**
	 * 回放文件播放失败
	 */
	private final int PLAYBACK_FILE_FAILED = 2;
	/**
	 * 开启音频失败
	 */
	private final int OPEN_AUDIO_FAILURE = 3;
	/**
	 * 失败错误，当前未播放
	 */
	private final int PLAYBACK_NO_ON_PLAY = 4;
	/**
	 * sdcard不可用
	 */
	private final int PLAYBACK_SDCARD_UNUSABLE = 9;
	/**
	 * 更新回放时间
	 */
	private final int PLAYBACK_PLAYTIME_UPDATE = 10;

	/**
	 * 隐藏当前图
	 */
	private final int PLAYBACK_HIDE_IMAGE = 12;

	/**
	 * 回放相关异常提示
	 */
	private final int EXCEPTION_NOTICE_MESSAGE = 25;

	/*
	 * 内部handler消息类型
	 */
	/**
	 * 设置文件总时间
	 */
	private final int MSG_FILE_TOTLE_TIME = 100;
	/**
	 * 设置文件当前播放时间
	 */
	private final int MSG_UPDATE_PLAY_TIME = 101;

	/**
	 * mFilePath
	 */
	private String mFilePath = "";

	/**
	 * 屏幕高
	 */
	private int mScreenHeight = 0;
	/**
	 * 屏幕宽
	 */
	private int mScreenWidth = 0;

	/**
	 * 状态栏高
	 */
	private int mStatusBarHeight = 0;

	/**
	 * 图面模式
	 */
	private int mImageMode = 1;

	/**
	 * 到了本地图片页面上时所选择的要显示的sd卡中图片索引
	 */
	private int mSelectIndex = 0;

	/**
	 * 停止回放对话框是否显示
	 */
	private boolean mIsStopDialogShow = false;
	/**
	 * 更多控制按钮和title栏是否隐藏
	 */
	private boolean mIsHideTitleAndBottom = false;
	/**
	 * 标题VIEW，包含标题、返回按钮
	 */
	private RelativeLayout mTitleBar = null;

	/**
	 * 返回按钮
	 */
	private ImageButton mBackBtn = null;

	/**
	 * 播放视频的外层布局
	 */
	private RelativeLayout mPlaybackLayout = null;

	/**
	 * 播放surfaceview
	 */
	private SurfaceView mPlaybackSurfaceView = null;

	/**
	 * 底部播放按钮和时间进度控制条
	 */
	private RelativeLayout mPlaybackTimeCtrlBar = null;

	/**
	 * 开始时间
	 */
	private TextView mPlaybackPlayTimeTv = null;

	/**
	 * 总共时间
	 */
	private TextView mPlaybackTotleTimeTv = null;

	/**
	 * 进度栏
	 */
	private SeekBar mPlaybackTimeBar = null;

	/**
	 * Daemon timer created by updatePlayingTime to poll the played time every 500 ms.
	 * stopUpdatePlayTime cancels it and its task and sets both fields to null.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	/**
	 * 视频文件长度
	 */
	protected long mFileTotleTime = -1;

	/**
	 * 文件布局slide
	 */
	private FrameLayout mPictureLayout = null;

	/**
	 * 图片列表
	 */
	private MyGallery mPictureGallery = null;
	/**
	 * 底部播放，暂停等控制按钮布局
	 */
	private LinearLayout mPlayControlLayout = null;
	/**
	 * UI信息提示handler
	 */
	private Handler mMessageHandler = null;
	/**
	 * 信息提示
	 */
	private Toast mMessagePrompt = null;
	/**
	 * 滑动文件adapter(slide)
	 */
	private ImageDetailGalleryAdapter mGalleryAdapter = null;

	/**
	 * 对外提供媒体功能的接口类
	 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * audio按钮
	 */
	private SwitchButton mAudioSwitchBtn = null;

	/**
	 * 底部删除按钮
	 */
	private SwitchButton mDeleteSwitchBtn = null;

	/**
	 * 底部播放按钮
	 */
	private SwitchButton mPlaySwitchBtn = null;
	/**
	 * 删除按钮
	 */
	private SwitchButton mDeliteSwitchBtn = null;

	/**
	 * capture 按钮
	 */
	private SwitchButton mCaptureSwitchBtn = null;

	/**
	 * 图片删除按钮布局
	 */
	private LinearLayout mDeliteRelativeLayout = null;

	/**
	 * audio 打开相关
	 */
	private boolean mIsAudioOpen = false;
	/**
	 * 中间播放按钮
	 */
	private ImageButton mCenterPlayImageBtn = null;

	/**
	 * 标题View中TextView
	 */
	private TextView titleTxt = null;

	/**
	 * 删除前回放是否已处于暂停
	 */
	private boolean isPause = false;

	/**
	 * Set in onPause and cleared in onStop and onDestroy, so onResume acts only when no onStop
	 * came between the pause and the resume.
	 */
	private boolean isActivityPause = false;

	/**
	 * Items shown by the gallery, handed to the adapter and indexed by the gallery's selected
	 * position. It stays null when InitData skips loading, and it is replaced as a whole when
	 * saved state is restored.
	 */
	private ArrayList<Image> mImagesPathArrayList = null;

	private GlobalApplication mApplicationData = null;
	private UserInformation mUserInformation = null;
	private LocalInformation mLocalInformation = null;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener onGestureListener;
	/**
	 * Holding slots that handleRestoreInstanceState fills from the saved bundle and
	 * onRestoreInstanceState then applies to the list and the gallery.
	 */
	private ArrayList<Image> mLastImagesPathArrayList;
	private int mLastSavePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CLog.i(TAG, "oncreat");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_page);
		// The order matters. init must run before initMemberParam, because InitData reads the
		// mUserInformation that init sets. initMemberParam must run before initViews, because the
		// views need the list, the screen size and mSelectIndex.
		init();
		openOrientationSensor();// 实现竖屏，横屏的自动切换
		initMemberParam();// 初始化参数
		initViews(); // 初始化界面
	}

	/**
	 * 根据滑动方向切换选中项
	 */
	private void doResult(int result) {
		// size holds the current selected position, not a count. RIGHT steps back unless the
		// position is already 0. LEFT steps forward only while the new position stays below the
		// list size; with 5 items at position 4 the result is 5, so nothing changes.
		int size = mPictureGallery.getSelectedItemPosition();
		switch (result) {
		case RIGHT: // 右滑
			if (size > 0) {
				size--;
				mPictureGallery.setSelection(size);
				mPictureGallery
						.setAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.left_to_right));
				CLog.i(TAG, "doResult,position:" + size + ",do right done.");
			}
			break;
		case LEFT: // 左滑
			if (size < mImagesPathArrayList.size()) {
				size++;
				if (size < mImagesPathArrayList.size()) {
					mPictureGallery.setSelection(size);
					mPictureGallery
							.setAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(),
									R.anim.right_to_left));
					CLog.i(TAG, "doResult,position:" + size + ",do left done.");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化全局数据和手势监听
	 */
	private void init() {
		// The user name stored here decides whether InitData loads the list at all.
		// LocalInformation is flagged for refresh when this screen closes through back or after
		// the last item is deleted.
		mApplicationData = (GlobalApplication) getApplication();
		if (null != mApplicationData) {
			mUserInformation = mApplicationData.getUserInformation();
			mLocalInformation = mApplicationData.getLocalInformation();
		}
		// 创建手势监听对象
		onGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				CLog.i(TAG, "onFling,e1:" + e1 + ",e2:" + e2);
				boolean result = false;
				if (null != e1 && null != e2) {
					result = true;
					// Only the horizontal offset decides the direction. A positive value means the
					// finger moved right and selects the previous item; a negative value selects
					// the next. A zero offset changes nothing, although the fling is still
					// reported as handled.
					float x = e2.getX() - e1.getX(); // 两个事件的横坐标偏移量
					// 右滑
					if (x > 0) {
						doResult(RIGHT);
					}
					// 左滑
					else if (x < 0) {
						doResult(LEFT);
					}
				}
				return result;
			}
		};
		// This detector receives events only from the playback surface's touch listener, so swipes
		// between items work through it only while a recording is on screen.
		gestureDetector = new GestureDetector(getApplicationContext(),
				onGestureListener); // 创建手势监听对象
	}

	/**
	 * 根据传感器自动切换横竖屏
	 */
	private void openOrientationSensor() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// START_PLAYBACK equals STATUS_PLAYING, so this resumes a recording that onPause paused
		// while it was playing. It reattaches the current surface holder first.
		if (isActivityPause && mCurrentPlaybackStatus == START_PLAYBACK) {
			resume(mPlaybackSurfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause leaves mCurrentPlaybackStatus at STATUS_PLAYING on purpose: both onResume and
		// surfaceCreated read that state to decide that playback has to be resumed.
		if (mCurrentPlaybackStatus == STATUS_PLAYING) {
			try {
				mMediaPlayer.pause();
			} catch (PlayerException e) {
				e.printStackTrace();
			} catch (PNetSDKException e) {
				e.printStackTrace();
			} catch (DNetSDKException e) {
				e.printStackTrace();
			} catch (MediaPlayerException e) {
				e.printStackTrace();
			}
			stopUpdatePlayTime();
		}
		// Cleared again in onStop, so the flag survives only a pause that is followed directly by
		// onResume.
		isActivityPause = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityPause = false;
	}

	/**
	 * 页面销毁是，释放相关资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the polling timer before the player stops, so no timer task queries a stopped
		// player. After that the adapter's data and the item list are emptied.
		stopUpdatePlayTime();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}

		if (null != mGalleryAdapter) {
			mGalleryAdapter.cleanAdapterData();
			mGalleryAdapter.notifyDataSetChanged();
		}
		if (null != mImagesPathArrayList) {
			mImagesPathArrayList.clear();
			mImagesPathArrayList = null;
		}
		isActivityPause = false;
	}

	/**
	 * 
	 * @函数功能 判断是否是照片
	 * */
	private boolean isPicture(int mode) {
		boolean res = false;
		// Type 1 is the only still-picture type. Other code treats types 2 and 3 as recordings,
		// with type 3 the only one onPlayBtnClick can start.
		if (mode == 1) {
			res = true;
		}
		return res;
	}

	/**
	 * 页面调转时，初始化参数
	 */
	@SuppressLint("ShowToast")
	private void initMemberParam() {
		// Created on the thread that runs onCreate, so messages posted from the timer thread or
		// from player callbacks are handled on the UI thread in handleMessage.
		mMessageHandler = new Handler(this);

		// A single toast reused by handleMessage, which swaps its text for each prompt instead of
		// creating a new toast.
		mMessagePrompt = Toast.makeText(this, "", 2000);
		mMessagePrompt
				.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);

		WindowManager wm = this.getWindowManager();
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();

		// Initial status bar guess: 25 scaled by screen density and rounded up, so density 1.5
		// gives 37.5, which becomes 38. The value is passed to the adapter for its sizing.
		mStatusBarHeight = (int) Math
				.ceil(25 * getResources().getDisplayMetrics().density);
		// 初始化显示资源文件路径传递进来的数据
		InitData();
		
	}

	/**
	 * 初始化界面，及添加监听器
	 */
	private void initViews() {
		// 初始化TitleBar
		initTitleBar();
		// 初始化回放surfaceview
		initPlaybackView();
		// 初始化底部工具栏
		initControlBar();
		// 初始化Gallery显示控件
		initPictureGallery();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		mTitleBar = (RelativeLayout) findViewById(R.id.imagedetail_title_bar);
		titleTxt = (TextView) findViewById(R.id.imagedetail_title_tv);
		// The counter is one-based, so selected index 0 of 5 items shows "1/5". deleteFile and
		// onItemSelected rewrite it in the same form.
		if (mImagesPathArrayList != null && mImagesPathArrayList.size() > 0) {
			titleTxt.setText((mSelectIndex + 1) + "/"
					+ mImagesPathArrayList.size());
		}

		mBackBtn = (ImageButton) findViewById(R.id.imagedetail_back_btn);
		mBackBtn.setOnClickListener(this);
		// Consuming every touch on the title bar keeps taps on it from falling through to the
		// gallery's show/hide toggle.
		mTitleBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * 添加图片Gallery
	 */
	private void initPictureGallery() {
		mPictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
		ViewTreeObserver vto = mPictureLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// This runs on each layout pass, but it measures the status bar only while the
				// stored height is still 0. It then takes the top of the visible window frame and
				// pushes it to the adapter.
				if (mStatusBarHeight == 0) {
					Rect frame = new Rect();
					getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					mStatusBarHeight = frame.top;
					if (mGalleryAdapter != null) {
						mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);// 状态栏高度传给mAdapter，设定view横竖屏切换的大小
					}
				}
			}
		});
		mPictureGallery = (MyGallery) findViewById(R.id.imagedetail_picture_gallery);
		mGalleryAdapter = new ImageDetailGalleryAdapter(this,
				mImagesPathArrayList);
		// The adapter must get the screen size and status bar height before setAdapter, because it
		// uses them to size the item views. onConfigurationChanged later updates the size.
		mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);// 屏幕宽高传给mAdapter，设定view横竖屏切换的大小
		mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);// 状态栏高度传给mAdapter，设定view横竖屏切换的大小
		mGalleryAdapter.setPlayClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPlayBtnClick();
			}
		});
		mPictureGallery.setVerticalFadingEdgeEnabled(false);
		mPictureGallery.setHorizontalFadingEdgeEnabled(false);
		mPictureGallery.setAdapter(mGalleryAdapter);
		mPictureGallery.setOnItemSelectedListener(this);
		// Selects the index read from the parcel, then sets up the control bars for that item's
		// type. Waiting for the first onItemSelected callback would leave them in their initial
		// hidden state until then.
		mPictureGallery.setSelection(mSelectIndex);
		// 设置控制栏可用性
		setCtrlEnable(mSelectIndex);
		// 设置控制栏可见性
		setCtrlVisiable(mSelectIndex);

		// A tap on an item toggles the title and control bars. mImageMode takes the tapped item's
		// type, so showView restores the bars that fit a picture or a recording.
		mPictureGallery.setOnClickListener(new MyGallery.OnClickListener() {
			@Override
			public void onClick(View v, int position) {
				Image item = mGalleryAdapter.getItem(position);
				if (item != null) {
					mImageMode = item.getType();
					if (mIsHideTitleAndBottom) {
						showView(mImageMode);
						mIsHideTitleAndBottom = false;
					} else {
						hideView(mImageMode);
						mIsHideTitleAndBottom = true;
					}
				}
			}
		});

		// Same toggle for taps on the surrounding layout. It reuses the last mode instead of
		// looking up an item.
		mPictureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsHideTitleAndBottom) {
					showView(mImageMode);
					mIsHideTitleAndBottom = false;
				} else {
					hideView(mImageMode);
					mIsHideTitleAndBottom = true;
				}
			}
		});
	}

	/**
	 * 初始化播放组件
	 */
	private void initPlaybackView() {
		mCenterPlayImageBtn = (ImageButton) findViewById(R.id.imageDetail_Center_Play_SwitchBtn);
		mCenterPlayImageBtn.setOnClickListener(this);

		mPlaybackLayout = (RelativeLayout) findViewById(R.id.imagedetail_playback_layout);
		mPlaybackSurfaceView = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
		mPlaybackSurfaceView.getHolder().addCallback(this);
		// 4:3 box as wide as the screen; for example, a width of 1080 gives a height of 810.
		// onConfigurationChanged switches it to full screen in landscape and back to this size in
		// portrait.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mScreenWidth, (int) (mScreenWidth * 0.75f));
		// -1 is RelativeLayout.TRUE, which turns the vertical-centre rule on.
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		mPlaybackSurfaceView.setLayoutParams(lp);
		mPlaybackSurfaceView.setOnClickListener(this);
		// Kept invisible until startPlayback shows it. Making it visible creates the surface, and
		// surfaceCreated then starts the player.
		mPlaybackSurfaceView.setVisibility(View.INVISIBLE);
		// The touch listener returns whatever the gesture detector returns, so a fling on the
		// surface switches items through doResult.
		mPlaybackSurfaceView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = gestureDetector.onTouchEvent(event);
				return ret;
			}
		});

		mPlaybackTimeCtrlBar = (RelativeLayout) findViewById(R.id.imagedetail_playtime_control_bar);

		mPlaybackPlayTimeTv = (TextView) findViewById(R.id.imagedetail_start_time_tv);

		mPlaybackTotleTimeTv = (TextView) findViewById(R.id.imagedetail_end_time_tv);

		mPlaybackTimeBar = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
		// Disabled so the user cannot drag it. Its progress and maximum are set only from
		// played-time and file-length updates.
		mPlaybackTimeBar.setEnabled(false);



	}

	/**
	 * 初始化底部工具栏
	 */
	private void initControlBar() {
		mPlayControlLayout = (LinearLayout) findViewById(R.id.imagedetail_public_control_bar);
		mPlayControlLayout.setOnClickListener(this);
		// Hidden until setCtrlVisiable, showView or play() makes it visible for a recording.
		mPlayControlLayout.setVisibility(View.INVISIBLE);

		mDeliteRelativeLayout = (LinearLayout) findViewById(R.id.DeleteLayout);
		mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
		// Consumes touches on the delete bar so that they do not reach the gallery behind it.
		mDeliteRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mDeleteSwitchBtn = (SwitchButton) findViewById(R.id.imageDetail_delete_SwitchBtn);
		mDeleteSwitchBtn.setOnClickListener(this);

		mAudioSwitchBtn = (SwitchButton) findViewById(R.id.imageDetail_Audio_SwitchBtn);
		mAudioSwitchBtn.setOnClickListener(this);

		mCaptureSwitchBtn = (SwitchButton) findViewById(R.id.imageDetail_Capture_SwitchBtn);
		mCaptureSwitchBtn.setOnClickListener(this);

		mDeliteSwitchBtn = (SwitchButton) findViewById(R.id.imageDetail_delete_btn);
		mDeliteSwitchBtn.setOnClickListener(this);
		mPlaySwitchBtn = (SwitchButton) findViewById(R.id.imageDetail_Play_SwitchBtn);
		mPlaySwitchBtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		Intent itn = this.getIntent();
		if (itn != null) {
			// The list is loaded only when a non-empty user name is present. Otherwise
			// mImagesPathArrayList stays null and mSelectIndex stays 0.
			if (mUserInformation!= null&&mUserInformation.getUserName()!= null  && !mUserInformation.getUserName().equals("")) {
				mImagesPathArrayList = getImagesArrayList();
			}
		}
	}

	/**
	 * 获取图片路径的list
	 */
	private ArrayList<Image> getImagesArrayList() {
		ArrayList<Image> imagesPathList = new ArrayList<Image>();
		File bundleFile = null;
		FileInputStream bfis = null;
		ByteArrayOutputStream bfos = null;
		byte[] bytes = null;
		try {
			// 打开应用私有目录下的bundle文件
			bundleFile = new File(getFilesDir() + "/bundle");
			// 复制的目标路径
			bfos = new ByteArrayOutputStream();
			if (bundleFile != null && bundleFile.exists()) {
				bfis = new FileInputStream(bundleFile);
				byte[] temps = new byte[1024];
				int size = 0;
				while ((size = bfis.read(temps)) != -1) {
					bfos.write(temps, 0, size);
				}
				bytes = bfos.toByteArray();
			}
			bfos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bfos != null)
					bfos.close();
				if (bfis != null)
					bfis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The file is deleted in the finally block whether or not reading succeeded, so each
			// handoff can be consumed only once and a later recreation relies on saved state
			// instead.
			if (bundleFile != null) {
				bundleFile.delete();
			}

		}

		if (bytes != null && bytes.length > 0) {
			Log.d(TAG, "getImagesPath bundle data.length:" + bytes.length);
			Parcel parcel = Parcel.obtain();
			// Expected layout: an int holding the selected index, then an ArrayList of Image read
			// with Image's class loader. If the file is missing or empty, an empty list comes back
			// and mSelectIndex stays 0.
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);

			mSelectIndex = parcel.readInt();
			Log.d(TAG, "getImagesPath mSelectIndex:" + mSelectIndex);

			imagesPathList = parcel.readArrayList(Image.class.getClassLoader());

			parcel.recycle();
			Log.d(TAG, "getImagesPathArrayList imagesList.size:"
					+ imagesPathList.size());
		}
		return imagesPathList;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Both dialogs are indeterminate and cannot be cancelled, so they stay up until
		// dismissDialog runs. For STOP_PLAYBACK that happens in playFileFinished when
		// mIsStopDialogShow is set.
		case START_PLAYBACK: {
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setTitle(getString(R.string.images_playback_start_dialog_title));
			((ProgressDialog) dialog)
					.setMessage(getString(R.string.images_playback_dialog_message));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(false);
		}
			break;
		case STOP_PLAYBACK: {
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setTitle(getString(R.string.images_playback_stop_dialog_title));
			((ProgressDialog) dialog)
					.setMessage(getString(R.string.images_playback_dialog_message));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(false);
		}
			break;
		default:
			break;
		}

		return dialog;
	}

	/**
	 * 按绑定的资源ID分发事件 {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// Routes clicks by view id. The two play-button ids and the two delete ids share one
		// handler each.
		switch (v.getId()) {
		case R.id.imagedetail_playback_wnd_sv: {
			onSurfaceViewClick();
		}
			break;
		case R.id.imageDetail_Center_Play_SwitchBtn: {
			centerPlaySwitchBtnOnClick();
		}
			break;
		case R.id.imageDetail_Center_audio_Play_SwitchBtn: {
			centerAudioPlaySwitchBtnOnClick();
		}
			break;
		case R.id.imagedetail_back_btn:
			onBackKeyPress();
			break;
		case R.id.imageDetail_Capture_SwitchBtn: { // 屏幕抓图
			switchCapture(mUserInformation.getUserName());
		}
			break;
		case R.id.imageDetail_Play_SwitchBtn: { // 播放暂停
			switchPlayOrPause();
		}
			break;
		case R.id.imageDetail_Audio_SwitchBtn: { // 打开or关闭声音
			audioSwitchBtnOnClick();
		}
			break;
		case R.id.imageDetail_delete_SwitchBtn:
		case R.id.imageDetail_delete_btn: { // 删除文件
			handleDeleteBtnOnClick();
		}
			break;
		case R.id.imagedetail_playback_play_btn:{
			CLog.e(TAG, "onClick do it");
			switchPlayOrPause();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 暂停状态下，点击播放按钮恢复播放
	 */
	private void centerAudioPlaySwitchBtnOnClick() {

		if (mPictureGallery == null) {
			return;
		}

		final int index = mPictureGallery.getSelectedItemPosition();

		if (index < 0 || index >= mImagesPathArrayList.size()) {
			return;
		}

		Image item = mImagesPathArrayList.get(index);

		if (item == null) {
			return;
		}

		// Acts only when the player itself reports the paused state (2). Resuming restarts the
		// played-time polling.
		if (mMediaPlayer != null && mMediaPlayer.getState() == STATUS_PAUSE) {
			try {
				mMediaPlayer.resume();
				updatePlayingTime();
			} catch (PlayerException e) {
				e.printStackTrace();
			} catch (PNetSDKException e) {
				e.printStackTrace();
			} catch (DNetSDKException e) {
				e.printStackTrace();
			} catch (MediaPlayerException e) {
				e.printStackTrace();
			}
			mPlaySwitchBtn.setButtonOff();
			// START_PLAYBACK has the same value as STATUS_PLAYING, so this marks the recording as
			// playing.
			mCurrentPlaybackStatus = START_PLAYBACK;
		}
	}

	/**
	 * 播放或者暂停
	 */
	private void switchPlayOrPause() {
		if (mPictureGallery == null) {
			return;
		}

		final int index = mPictureGallery.getSelectedItemPosition();

		if (index < 0 || index >= mImagesPathArrayList.size()) {
			return;
		}

		Image item = mImagesPathArrayList.get(index);

		if (null == item) {
			return;
		}

		// The guards above stop the toggle when there is no valid selected item. Starting, pausing
		// and resuming are all decided in detailPlaySwitchBtnOnClick.
		detailPlaySwitchBtnOnClick();
	}

	/**
	 * 删除按钮点击处理
	 */
	private void handleDeleteBtnOnClick() {
		if (mGalleryAdapter != null) {
			// Uses mSelectIndex, which onItemSelected keeps equal to the gallery's selected
			// position, rather than asking the gallery.
			Image item = mGalleryAdapter.getItem(mSelectIndex);
			if (item == null) {
				return;
			}
			final int type = item.getType();
			if (!isPicture(type)) {
				// For a recording, a playing state (START_PLAYBACK, value 1) is paused before the
				// dialog, and isPause=false records that this handler caused the pause. An already
				// paused state (STOP_PLAYBACK, value 2) sets isPause=true, so cancelling leaves it
				// paused.
				if (mCurrentPlaybackStatus == START_PLAYBACK) {
					isPause = false;
					detailPlaySwitchBtnOnClick();
				} else if (mCurrentPlaybackStatus == STOP_PLAYBACK) {
					isPause = true;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.images_view_delete_dialog_title);
			builder.setNegativeButton(R.string.images_view_delete_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// On cancel, playback resumes only for a recording that this handler
							// itself paused: state 2 with isPause false. A user-paused recording
							// stays paused.
							if (!isPicture(type)
									&& STOP_PLAYBACK == mCurrentPlaybackStatus
									&& !isPause) {
								detailPlaySwitchBtnOnClick();
							}
						}
					});
			builder.setPositiveButton(R.string.images_view_delete_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// 当删除的是正在回放的录像时，先停止回放
							if ((type == 2) || (type == 3)) {
								handlePlaybackFinished();
							}
							deleteFile();
						}
					});
			builder.show();
		}
	}

	/**
	 * 暂停状态下，点击播放按钮恢复播放
	 */
	private void centerPlaySwitchBtnOnClick() {

		if (mPictureGallery == null) {
			return;
		}

		final int index = mPictureGallery.getSelectedItemPosition();

		if (index < 0 || index >= mImagesPathArrayList.size()) {
			return;
		}

		Image item = mImagesPathArrayList.get(index);

		if (item == null) {
			return;
		}

		if (mMediaPlayer != null && mMediaPlayer.getState() == STATUS_PAUSE) {
			try {
				mMediaPlayer.resume();
				updatePlayingTime();
			} catch (PlayerException e) {
				e.printStackTrace();
			} catch (PNetSDKException e) {
				e.printStackTrace();
			} catch (DNetSDKException e) {
				e.printStackTrace();
			} catch (MediaPlayerException e) {
				e.printStackTrace();
			}
			mCenterPlayImageBtn.setVisibility(View.GONE);
			mPlaySwitchBtn.setButtonOn();
			mCurrentPlaybackStatus = START_PLAYBACK;
		}
	}

	/**
	 * 声音的开启和关闭
	 */
	private void audioSwitchBtnOnClick() {

		if (mMediaPlayer != null) {
			// 如果当前状态非播放状态，抛错误提示
			int state = mCurrentPlaybackStatus;
			// Audio can be toggled only while mCurrentPlaybackStatus is STATUS_PLAYING; a paused
			// or stopped recording gets the not-playing toast.
			if (state != STATUS_PLAYING) {
				showToast(R.string.images_playback_not_on_play);
				return;
			}
			// mIsAudioOpen mirrors the player's audio. A failed start leaves it false and posts
			// OPEN_AUDIO_FAILURE, whose handler turns the button off and shows a toast.
			if (mIsAudioOpen == false) {
				try {
					mMediaPlayer.startAudio();
					mIsAudioOpen = true;
					mAudioSwitchBtn.setButtonOn();
				} catch (PlayerException e) {
					e.printStackTrace();
					sendMessage(OPEN_AUDIO_FAILURE);
				} catch (MediaPlayerException e) {
					e.printStackTrace();
					sendMessage(OPEN_AUDIO_FAILURE);
				}
			} else {
				mMediaPlayer.stopAudio();
				mIsAudioOpen = false;
				mAudioSwitchBtn.setButtonOff();
			}
		}
	}

	/**
	 * 点击抓拍
	 */
	private void switchCapture(String userName) {
		final int index = mPictureGallery.getSelectedItemPosition();
		if (index < 0 || index >= mImagesPathArrayList.size()) {
			return;
		}
		Image item = mImagesPathArrayList.get(index);
		if (item == null) {
			return;
		}
		// Validates the selection first because getFileName builds the capture name from the
		// selected item.
		captureSwitchBtnOnClick();
	}

	/**
	 * 抓屏
	 */
	private void captureSwitchBtnOnClick() {

		if (mMediaPlayer != null) {
			// 如果当前状态非播放状态，抛错误提示
			int state = mCurrentPlaybackStatus;
			// Capture needs a playing recording and enough storage. A failed storage check posts
			// PLAYBACK_SDCARD_UNUSABLE, which shows a toast.
			if (state != STATUS_PLAYING) {
				showToast(R.string.images_playback_not_on_play);
				return;
			}
			// 检查SDCard设备可用性
			boolean ret = checkSDCardUsable();
			if (ret == true) {
				Calendar c = Calendar.getInstance();
				String picName = getFileName(c);
				if (picName == null || picName.equals("")) {
					return;
				}
				try {
					// createFileDir returns "" or null on failure; either one aborts the capture
					// before the player is called.
					String picPath1 = createFileDir(FilePathUtil
							.getPictureDirPath().getAbsolutePath(), c);

					if (picPath1 == null || picPath1.equals("")) {
						return;
					}
					// Thumbnails go into a thumbnails subfolder inside the same day folder as the
					// full picture.
					String picPath2 = picPath1 + File.separator + "thumbnails";

					// The thumbnail has the full picture's file name in its thumbnails folder, as
					// live view saves it. The thumbnail is then redrawn below.
					mMediaPlayer.capture(picPath1, picName + ".jpg");

					// 生成缩略图
					File thumbnailFile = mMediaPlayer
							.captureThumbnailPicture(picPath2, picName + ".jpg");

					// Redraws the thumbnail in place at the watermark size. A null or missing file
					// is skipped there.
					getPictureWatermarkBitmap(thumbnailFile);

					// 如果在屏幕抓图成功后，播放抓图声音
					AudioPlayUtil.playAudioFile(this, R.raw.paizhao);

				} catch (PlayerException e) {
					e.printStackTrace();
					// Failures post EXCEPTION_NOTICE_MESSAGE. Besides showing the notice, its
					// handler runs handlePlaybackFinished, so a failed capture also ends playback.
					sendMessage(
							EXCEPTION_NOTICE_MESSAGE,
							getString(R.string.playback_capture_failed_errorcode)
									+ "P" + e.getErrorCode()
									+ TIP_STRING_END_MARK);
				} catch (MediaPlayerException e) {
					e.printStackTrace();
					// Error code 14 from MediaPlayerException is shown with the not-playing text;
					// every other code is shown as "M" followed by the code.
					if (e.getErrorCode() == 14) {
						sendMessage(EXCEPTION_NOTICE_MESSAGE,
								getString(R.string.images_playback_not_on_play));
					} else {
						sendMessage(EXCEPTION_NOTICE_MESSAGE,
								getString(R.string.playback_capture_failed_errorcode)
										+ "M" + e.getErrorCode()
										+ TIP_STRING_END_MARK);
					}
				}
				// Runs after the try block, whether the capture succeeded or not.
				mCaptureSwitchBtn.setButtonOn();
			}
		}
	}

	/**
	 * 生成缩略图
	 */
	private void getPictureWatermarkBitmap(final File file) {

		if (file == null) {
			return;
		}
		if (!file.exists()) {
			return;
		}
		// Target size comes from the live_watermark width and height dimensions, so the thumbnail
		// is forced to exactly that box whatever the aspect ratio of the capture.
		final int wbHeight = getResources().getDimensionPixelSize(
				R.dimen.live_watermark_height);
		final int wbWidth = getResources().getDimensionPixelSize(
				R.dimen.live_watermark_width);
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		Bitmap scalseBmp = Bitmap.createScaledBitmap(bmp, wbWidth, wbHeight,
				true);
		bmp.recycle();
		if (scalseBmp == null) {
			return;
		}
		// The scaled image is drawn onto a white canvas of the same size, so transparent areas
		// come out white once the result is saved as JPEG.
		Bitmap newbmp = Bitmap.createBitmap(wbWidth + 0, wbHeight + 0,
				Bitmap.Config.ARGB_8888);
		if (newbmp == null) {
			if (scalseBmp != null && !scalseBmp.isRecycled()) {
				scalseBmp.recycle();
			}
			return;
		}
		Canvas cv = new Canvas(newbmp);
		cv.drawColor(Color.WHITE);
		cv.drawBitmap(scalseBmp, 0, 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		if (scalseBmp != null && !scalseBmp.isRecycled()) {
			scalseBmp.recycle();
		}
		FileOutputStream fOut = null;
		try {
			// Overwrites the thumbnail file it read from, at JPEG quality 100. Both intermediate
			// bitmaps are recycled along the way.
			fOut = new FileOutputStream(file);
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (newbmp != null && !newbmp.isRecycled()) {
				newbmp.recycle();
			}
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 命名格式：年月日时分秒毫秒_当前文件名中第一个下划线之后的部分
	 */
	private String getFileName(Calendar calendar) {
		String fileName = "";
		String cameraName = "";
		if (calendar == null) {
			return fileName;
		}
		if (mPictureGallery != null) {
			final int index = mPictureGallery.getSelectedItemPosition();
			// Keeps everything after the first underscore of the selected item's name; for example
			// "a_b_c" gives "b_c". The prefix before that underscore is replaced by the timestamp.
			cameraName = mImagesPathArrayList.get(index).getName();
			String tempCameraName = cameraName.substring(
					cameraName.indexOf("_"), cameraName.length());
			cameraName = (String) tempCameraName.subSequence(1,
					tempCameraName.length());
		}

		// Timestamp of 17 digits: year (4), month (2), day, hour, minute, second (2 each) and
		// milliseconds (3), followed by "_" and the suffix. Month gets +1 because Calendar months
		// start at 0.
		fileName = String.format("%04d%02d%02d%02d%02d%02d%03d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
				calendar.get(Calendar.MILLISECOND))
				+ "_" + cameraName;
		return fileName;
	}

	/**
	 * 生成目录格式 : basePath+(yyyyMMdd)
	 */
	private String createFileDir(String basePath, Calendar calendar) {

		if (basePath == null || basePath.equals("")) {
			return "";
		}
		// 获取当前时间
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so the +1 turns them into 1 to 12 for the folder name.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 按照basePath生成当天的目录，如果该目录不存在，则建立该目录

		StringBuffer directoryName = new StringBuffer();
		// Month and day are padded by hand to two digits, so month 3 becomes "03" while 11 stays
		// "11", giving an eight-digit year-month-day folder name.
		directoryName.append(year).append(
				month > 9 ? month : ("0" + month)).append(
				day > 9 ? day : ("0" + day));

		File tempFile = null;
		try {
			tempFile = new File(basePath + File.separator + directoryName);
			if (tempFile == null) {
				return "";
			}
			if (!tempFile.exists()) {
				// mkdir creates only the last level, so basePath must already exist. A failure
				// returns null, while an empty base or an exception returns "".
				if (!tempFile.mkdir()) {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return tempFile.getAbsolutePath();
	}

	/**
	 * 回放处于暂停，继续和停止状态间的切换
	 */
	private void detailPlaySwitchBtnOnClick() {
		// From the stopped state this only shows the surface through startPlayback; surfaceCreated
		// then sees STATUS_STOP and calls play(), which creates the player.
		if (mCurrentPlaybackStatus == STATUS_STOP) {
			int index = mPictureGallery.getSelectedItemPosition();
			String path = mImagesPathArrayList.get(index).getBigImagePath();
			mPlaySwitchBtn.setButtonOn();
			startPlayback(path);
		} else {
			if (mMediaPlayer != null) {
				// For a started recording the state is synced from the player first, so the switch
				// toggles according to what the player reports, not the cached value.
				mCurrentPlaybackStatus = mMediaPlayer.getState();
				switch (mCurrentPlaybackStatus) {
				case STATUS_PLAYING: {
					// 暂停回放
					try {
						mMediaPlayer.pause();
					} catch (PlayerException e) {
						e.printStackTrace();
					} catch (PNetSDKException e) {
						e.printStackTrace();
					} catch (DNetSDKException e) {
						e.printStackTrace();
					} catch (MediaPlayerException e) {
						e.printStackTrace();
					}
					mPlaySwitchBtn.setButtonOff();

					mCurrentPlaybackStatus = STATUS_PAUSE;
					stopUpdatePlayTime();
					mCenterPlayImageBtn.setVisibility(View.VISIBLE);
				}
					break;
				case STATUS_PAUSE: {
					// 恢复播放
					try {
						mMediaPlayer.resume();
						updatePlayingTime();
					} catch (PlayerException e) {
						e.printStackTrace();
					} catch (PNetSDKException e) {
						e.printStackTrace();
					} catch (DNetSDKException e) {
						e.printStackTrace();
					} catch (MediaPlayerException e) {
						e.printStackTrace();
					}
					mPlaySwitchBtn.setButtonOn();

					mCurrentPlaybackStatus = STATUS_PLAYING;
					mCenterPlayImageBtn.setVisibility(View.GONE);
				}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 检查SDCard的需求，查看SDCard状态和存储控件，如果SDCard不可用或者存储控件不足，都做出友好提示
	 * 
	 * @return true 检查可用性正常 , false 检查可用性失败
	 */
	private boolean checkSDCardUsable() {
		boolean isSDCardUsable = SDCardUtil.isSDCardUsable();
		if (!isSDCardUsable) {
			sendMessage(PLAYBACK_SDCARD_UNUSABLE);
			return false;
		} else {
			// SDCard usable, and check capacity now
			if (SDCardUtil.getSDCardRemainSize() < 268435456L) {
				sendMessage(PLAYBACK_SDCARD_UNUSABLE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Surfaceview单击事件 VOD和Local界面处理
	 */
	private void onSurfaceViewClick() {
		if (mIsHideTitleAndBottom) {
			// Mode 3 is passed because only a recording can have the surface on screen, so the
			// recording variant of the bars is shown.
			showView(3);
			mIsHideTitleAndBottom = false;
		} else {
			hideView(3);
			mIsHideTitleAndBottom = true;
		}
	}

	/**
	 * 点击播放按钮
	 */
	private void onPlayBtnClick() {

		final int index = mPictureGallery.getSelectedItemPosition();
		int type = mImagesPathArrayList.get(index).getType();
		String path = mImagesPathArrayList.get(index).getBigImagePath();
		// Only type 3 items start from the adapter's play button. The path passed on is the item's
		// big image path.
		if (type == 3) {
			startPlayback(path);
		}
	}

	/**
	 * 删除图片
	 * 
	 */
	private void deleteFile() {

		if (mPictureGallery == null || mImagesPathArrayList == null) {
			return;
		}

		final int index = mPictureGallery.getSelectedItemPosition();

		if (index < 0 || index >= mImagesPathArrayList.size()) {
			return;
		}

		// The item leaves the list and the adapter is refreshed before any file is touched. A
		// failed thumbnail or original-file delete then returns early, skipping the toast, the
		// title update and the finish.
		Image item = mImagesPathArrayList.remove(index);
		mGalleryAdapter.notifyDataSetChanged();
		// 删除thumbnail文件
		File temp = new File(item.getThumbnailsPath());
		// 类型为2的文件不删除缩略图
		if (item.getType() != 2) {
			// Type 2 items keep their thumbnail file; every other type must have an existing,
			// deletable thumbnail before the original file is removed.
			if ((temp != null) && temp.exists()) {
				if (!temp.delete()) {
					Log.e(TAG, "delete thumbnail file fail");
					return;
				}
			} else {
				Log.e(TAG, "thumbnail file is not exists");
				return;
			}
		}
		// 删除原图文件
		temp = new File(item.getBigImagePath());
		if ((temp != null) && temp.exists()) {
			if (!temp.delete()) {
				Log.e(TAG, "original file delete fail");
				return;
			} else {
				showToast(R.string.iamges_detail_delete_file_seccess);
			}
		} else {
			Log.e(TAG, "original file is not exists");
			return;
		}

		// After removing the last item the old index equals the new size, so position steps back
		// by one. For example, 5 items with index 4 deleted leaves 4 items, position 3 and the
		// title "4/4". An emptied list flags a refresh and closes the screen.
		int position = index;
		if (mImagesPathArrayList.size() == 0) {
			if (null != mLocalInformation) {
				mLocalInformation.setIsRefreshImageManager(true);
			}
			finish();
		} else {
			if (index == mImagesPathArrayList.size()) {
				position--;
			}
			if (titleTxt != null) {
				titleTxt.setText((position + 1) + "/"
						+ mImagesPathArrayList.size());
			}
			// 设置控制栏可用性
			setCtrlEnable(position);
			// 设置控制栏可见性
			setCtrlVisiable(position);
		}
	}

	/**
	 * BACK按钮事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back always goes through onBackKeyPress, which finishes the activity. Other keys do
		// nothing here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			onBackKeyPress();
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * 处理BACK按钮点击逻辑
	 */
	private void onBackKeyPress() {
		// While a recording is the current mode, the stop dialog is shown once and the player is
		// stopped before finishing, and the status returns to STATUS_STOP.
		if (mImageMode == 3) {
			if (!mIsStopDialogShow) {
				showDialog(STOP_PLAYBACK);
				mIsStopDialogShow = true;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mCurrentPlaybackStatus = STATUS_STOP;
			}
		}
		if (null != mLocalInformation) {
			mLocalInformation.setIsRefreshImageManager(true);
		}
		finish();
	}

	/**
	 * 开始回放录像文件
	 */
	private void startPlayback(final String filePath) {
		if (mPlaybackLayout == null || mCenterPlayImageBtn == null
				|| mPlaybackSurfaceView == null || mPictureGallery == null
				|| mPlaySwitchBtn == null) {
			return;
		}
		// Does not touch the player itself. It records the path and mode 3 and shows the surface;
		// surfaceCreated creates the player once the surface exists.
		mFilePath = filePath;
		mImageMode = 3;
		mPlaybackLayout.setVisibility(View.VISIBLE);
		mCenterPlayImageBtn.setVisibility(View.VISIBLE);
		mPlaybackSurfaceView.setVisibility(View.VISIBLE);

		// The gallery's selected view is hidden so that the surface, laid out in the same screen
		// area, is what the user sees.
		View view = mPictureGallery.getSelectedView();
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
		if (mCenterPlayImageBtn != null) {
			mCenterPlayImageBtn.setVisibility(View.GONE);
		}
		mPlaySwitchBtn.setButtonOn();
		// Starts the 500 ms polling now. Each task checks mMediaPlayer for null, so ticks that run
		// before play() creates the player post nothing.
		updatePlayingTime();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 判断当前是否是横屏
		boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// 判断当前是否是竖屏
		boolean isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		WindowManager wm = this.getWindowManager();
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		View view = mPictureGallery.getSelectedView();
		boolean hideImageView = false;
		// A selected view hidden for playback is made visible for the adapter refresh below.
		// PLAYBACK_HIDE_IMAGE is posted at the end so it is hidden again only after that refresh.
		if (view != null && view.getVisibility() == View.INVISIBLE) {
			hideImageView = true;
			view.setVisibility(View.VISIBLE);
		}
		// In landscape the surface fills its parent. The time bar sits above the control bar when
		// that bar is visible, and otherwise on the bottom edge.
		if (isLandscape) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mPlaybackSurfaceView.setLayoutParams(lp);
			RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (mPlayControlLayout.getVisibility() == View.VISIBLE) {
				pp.addRule(RelativeLayout.ABOVE,
						R.id.imagedetail_public_control_bar);
			} else {
				pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			mPlaybackTimeCtrlBar.setLayoutParams(pp);
		}
		if (isPortrait) {

			// In portrait the surface goes back to the 4:3 box from initPlaybackView, using the
			// new width, and the time bar sits below the playback layout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlaybackSurfaceView.getLayoutParams();
			lp.width = mScreenWidth;
			lp.height = (int) (mScreenWidth * 0.75f);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mPlaybackSurfaceView.setLayoutParams(lp);
			RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pp.addRule(RelativeLayout.BELOW,
					R.id.imagedetail_playback_layout);
			mPlaybackTimeCtrlBar.setLayoutParams(pp);

		}
		mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
		mGalleryAdapter.notifyDataSetChanged();
		super.onConfigurationChanged(newConfig);
		if (hideImageView) {
			sendMessage(PLAYBACK_HIDE_IMAGE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the UI thread for everything posted through the sendMessage overloads, including
		// timer ticks and player callbacks.
		switch (msg.what) {
		case PLAYBACK_FILE_SUCCESS:
			// 文件连接成功
			handleFilePlaySuccessMsg();
			break;
		case FILE_FINISHED:
			mPlaySwitchBtn.setButtonOff();
			mAudioSwitchBtn.setButtonOff();
			mIsAudioOpen = false; // 播放结束audio状态置false
			// 播放结束,更改当前工作模式
			handlePlaybackFinished();
			break;
		case PLAYBACK_FILE_FAILED:
			// 文件连接失败
			if (mMessagePrompt != null) {
				mMessagePrompt.setText(getString(R.string.images_playback_file_failed));
				mMessagePrompt.show();
			}
			break;
		case OPEN_AUDIO_FAILURE:
			// 开启音频失败
			handleOpenAudioFailure();
			break;
		case PLAYBACK_NO_ON_PLAY:
			// 未处于播放状态，请尝试重新连接
			if (mMessagePrompt != null) {
				mMessagePrompt.setText(getString(R.string.images_playback_not_on_play));
				mMessagePrompt.show();
			}
			break;
		case PLAYBACK_SDCARD_UNUSABLE:
			// sd卡不可用或者容量不足
			if (mMessagePrompt != null) {
				mMessagePrompt.setText(getString((R.string.images_playback_sdcard_unusable)));
				mMessagePrompt.show();
			}
			break;
		// Expects "playedTime" text and a "processValue" int in the message data.
		case PLAYBACK_PLAYTIME_UPDATE: {
			Bundle data = msg.getData();
			if (data != null) {
				String playedTime = data
						.getString("playedTime");
				mPlaybackPlayTimeTv.setText(playedTime);
				int processValue = data
						.getInt("processValue");
				mPlaybackTimeBar.setProgress(processValue);
			}
		}
			break;
		case PLAYBACK_HIDE_IMAGE:
			View view = mPictureGallery.getSelectedView();
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
			break;
		case EXCEPTION_NOTICE_MESSAGE: {
			handleExceptionNotice(msg.getData());
			// Any error notice also ends playback and turns the play and audio buttons off, so
			// failed starts, resumes and captures all leave the screen in the stopped layout.
			handlePlaybackFinished();
			mPlaySwitchBtn.setButtonOff();
			mAudioSwitchBtn.setButtonOff();
		}
			break;
		case MSG_FILE_TOTLE_TIME:
			// 更新TotleTime
			handleFileTotltTimeMsg(msg.obj);
			break;
		case MSG_UPDATE_PLAY_TIME:
			// 播放时间滚动更新
			handleUpdatePlayTime(msg.arg1);
			break;
		default:
			break;
		}

		// Returning false tells the Handler that the message was not fully consumed, so
		// Handler.handleMessage still runs.
		return false;
	}

	/**
	 * 处理相关异常提示信息
	 */
	private void handleExceptionNotice(Bundle noticeMessage) {
		if (noticeMessage != null) {
			String notice = noticeMessage.getString(NOTICE_MESSAGE);
			if (notice == null || notice.equals("")) {
				return;
			}
			// Built per notice rather than through the shared mMessagePrompt.
			Toast aToast = Toast.makeText(ImageDetailActivity.this, notice, 0);
			aToast.setDuration(1000);
			aToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
			// Skipped while the activity is finishing, so a notice posted during teardown shows
			// nothing.
			if (!isFinishing()) {
				aToast.show();
			}
		}
	}

	/**
	 * 处理开启音频失败消息
	 */
	private void handleOpenAudioFailure() {
		mAudioSwitchBtn.setButtonOff();
		showToast(R.string.images_playback_audio_start_failed);
	}

	/**
	 * 处理播放结束消息
	 */
	private void handlePlaybackFinished() {
		playFileFinished();
	}

	/**
	 * 播放文件回放结束后变更工作模式
	 */
	private void playFileFinished() {
		isPause = false;
		// Shared reset for the end of a file, selection changes, deletes and errors. It dismisses
		// the stop dialog if shown, stops the player and the timer, and restores the gallery
		// layout.
		if (mIsStopDialogShow == true) {
			dismissDialog(STOP_PLAYBACK);
			mIsStopDialogShow = false;
		}

		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}

		stopUpdatePlayTime();

		mPlaybackTimeBar.setProgress(0);
		// The title and delete bar follow the user's show/hide toggle rather than always
		// reappearing.
		if (mIsHideTitleAndBottom) {
			mTitleBar.setVisibility(View.INVISIBLE);
			mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
		} else {
			mTitleBar.setVisibility(View.VISIBLE);
			mDeliteRelativeLayout.setVisibility(View.VISIBLE);
		}
		mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
		mPlayControlLayout.setVisibility(View.INVISIBLE);

		mPictureGallery.setVisibility(View.VISIBLE);

		mPictureLayout.setVisibility(View.VISIBLE);
		mPlaybackLayout.setVisibility(View.INVISIBLE);

		mPlaybackSurfaceView.setVisibility(View.INVISIBLE);

		// The selected item's control layout is reapplied and its view made visible again, undoing
		// the hide done in startPlayback.
		setCtrlVisiable(mPictureGallery.getSelectedItemPosition());
		View view = mPictureGallery.getSelectedView();
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		mPlaySwitchBtn.setButtonOff();
		mAudioSwitchBtn.setButtonOff();

		// 播放进度條归零
		mPlaybackTimeBar.setProgress(0);

		// 更改当前状态
		mCurrentPlaybackStatus = STATUS_STOP;
	}

	/**
	 * 更新播放时间进度图
	 */
	private void handleUpdatePlayTime(int nowTime) {
		// nowTime is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
		// The same value moves the seek bar, whose maximum is the file length in seconds.
		int hour = nowTime / 3600;
		int minite = (nowTime % 3600) / 60;
		int second = (nowTime % 3600) % 60;
		String strTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour,
				minite, second);

		Log.e("mpuTest", "update time:" + strTime);
		mPlaybackPlayTimeTv.setText(strTime);
		mPlaybackTimeBar.setProgress(nowTime);
	}

	/**
	 * 处理文件播放成功消息
	 */
	private void handleFilePlaySuccessMsg() {
		updatePlayingTime();
	}

	/**
	 * 视频播放计时
	 */
	private void updatePlayingTime() {

		// Each call replaces mTimer and mTimerTask with new instances. The timer is a daemon, and
		// the first tick runs at once, then every 500 ms.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				if (mMediaPlayer != null) {
					long tempPlayTime = 0;
					try {
						// This read happens on the timer thread. Failures skip that tick, and the
						// result is posted so the UI is updated on the main thread.
						tempPlayTime = mMediaPlayer.getPlayedTime();
					} catch (MediaPlayerException e) {
						e.printStackTrace();
						return;
					} catch (PlayerException e) {
						e.printStackTrace();
						return;
					}
					sendMessage(MSG_UPDATE_PLAY_TIME, tempPlayTime, 0);
				}
			}
		};

		if (mTimerTask != null) {
			mTimer.schedule(mTimerTask, 0, 500);
		}
	}

	/**
	 * 停止播放计时
	 */
	private void stopUpdatePlayTime() {
		// Safe to call when nothing is scheduled; both fields end up null.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 处理文件总时间消息
	 */
	private void handleFileTotltTimeMsg(Object obj) {
		// Formatted like handleUpdatePlayTime; the seconds also become the seek bar's maximum.
		long totalFileTime = (Long) obj;

		long hour = totalFileTime / 3600;
		long minite = (totalFileTime % 3600) / 60;
		long second = (totalFileTime % 3600) % 60;

		String strTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour,
				minite, second);
		mPlaybackTotleTimeTv.setText(strTime);

		mPlaybackTimeBar.setMax((int) totalFileTime);
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(int message) {
		Message msg = new Message();
		msg.what = message;
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(int message, long arg1, int arg2) {
		Message msg = new Message();
		msg.what = message;
		// The long is narrowed to int for Message.arg1, which keeps played times in seconds as
		// they are while they stay within int range.
		msg.arg1 = (int) arg1;
		msg.arg2 = arg2;
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(int message, long arg1) {
		Message msg = new Message();
		msg.what = message;
		msg.arg1 = (int) arg1;
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}

	/**
	 * 将视频时间格式由秒改为时分秒
	 * 
	 * @param s
	 *            视频播放秒数
	 */
	private String changeTimeFormat(int s) {
		// Same split as handleUpdatePlayTime, written with subtraction: 3725 gives 01:02:05.
		int hour = s / 3600;
		int min = (s - hour * 3600) / 60;
		int second = (s - hour * 3600 - min * 60) % 60;
		String formatStr = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
				hour, min, second);
		return formatStr;
	}

	/**
	 * 暂停
	 */
	private void pause(SurfaceHolder surfaceHolder) {
		if (null == mMediaPlayer) {
			CLog.e(TAG, "pause mMediaPlayer == null");
			return;
		}
		try {
			// Used when the surface comes back while paused. The new holder is attached before
			// pausing so the paused frame has a surface, and audio and polling stay off.
			if (surfaceHolder != null) {
				mMediaPlayer.createViewSurface(surfaceHolder);

			}
			mMediaPlayer.pause();
			mMediaPlayer.stopAudio();
			stopUpdatePlayTime();

		} catch (PNetSDKException e) {
			e.printStackTrace();
		} catch (DNetSDKException e) {
			e.printStackTrace();
		} catch (PlayerException e) {
			e.printStackTrace();
		} catch (MediaPlayerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始播放
	 */
	public void play() {
		try {
			// Builds a file Uri from the path and gets a new player from the factory. The player
			// is started on the surface before the message callback is registered and before the
			// file length is read.
			Uri tempUri = Uri.parse(FILE + mFilePath);
			mMediaPlayer = null;
			mMediaPlayer = MediaPlayerFactory.createMediaPlayer(tempUri);
			mMediaPlayer.start(mPlaybackSurfaceView);
			mMediaPlayer.setMessageCallback(this);
			mFileTotleTime = mMediaPlayer.getFileLengthOfTime();
			mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
			mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
			mPlayControlLayout.setVisibility(View.VISIBLE);
			// 是横屏状态,文件播放时间需紧贴底部控制按钮
			boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			if (isLandscape) {
				RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				pp.addRule(RelativeLayout.ABOVE,
						R.id.imagedetail_public_control_bar);
				mPlaybackTimeCtrlBar.setLayoutParams(pp);
			}

		} catch (PlayerException e) {
			e.printStackTrace();
			// Player and MediaPlayer failures post a notice whose handler stops playback. The two
			// SDK exceptions return at once, leaving the UI unchanged.
			sendMessage(
					EXCEPTION_NOTICE_MESSAGE,
					getString(R.string.playback_start_failed_errorcode) + "P"
							+ e.getErrorCode() + TIP_STRING_END_MARK);
		} catch (PNetSDKException e) {
			e.printStackTrace();
			return;
		} catch (DNetSDKException e) {
			e.printStackTrace();
			return;
		} catch (MediaPlayerException e) {
			e.printStackTrace();
			sendMessage(
					EXCEPTION_NOTICE_MESSAGE,
					getString(R.string.playback_start_failed_errorcode) + "M"
							+ e.getErrorCode() + TIP_STRING_END_MARK);
		}

		// A negative or unreadable length is shown as 00:00:00 with a seek bar maximum of 0. The
		// status becomes STATUS_PLAYING here even after a posted failure, and that failure's
		// handler resets it to STATUS_STOP.
		if (mFileTotleTime < 0) {
			mFileTotleTime = 0;
		}
		String tempTotalTime = changeTimeFormat((int) mFileTotleTime);
		mPlaybackTotleTimeTv.setText(tempTotalTime);
		mPlaybackTimeBar.setMax((int) mFileTotleTime);
		mCurrentPlaybackStatus = STATUS_PLAYING;
		mCenterPlayImageBtn.setVisibility(View.GONE);
	}

	/**
	 * 恢复
	 */
	public void resume(SurfaceHolder surfaceHolder) {
		if (null == mMediaPlayer) {
			CLog.e(TAG, "resume null == mMediaPlayer");
			return;
		}
		try {
			// Reattaches the new surface before resuming. Audio is restarted only if it was on
			// before the pause.
			if (surfaceHolder != null) {
				mMediaPlayer.createViewSurface(surfaceHolder);
			}
			mMediaPlayer.resume();
			if (mIsAudioOpen) {
				mMediaPlayer.startAudio();
			}
			updatePlayingTime();
			mCurrentPlaybackStatus = STATUS_PLAYING;
			mDeliteRelativeLayout.setVisibility(View.INVISIBLE);

		} catch (PlayerException e) {
			e.printStackTrace();
			sendMessage(
					EXCEPTION_NOTICE_MESSAGE,
					getString(R.string.playback_resume_failed_errorcode) + "P"
							+ e.getErrorCode() + TIP_STRING_END_MARK);
		} catch (PNetSDKException e) {
			e.printStackTrace();
			return;
		} catch (DNetSDKException e) {
			e.printStackTrace();
			return;
		} catch (MediaPlayerException e) {
			e.printStackTrace();
			sendMessage(
					EXCEPTION_NOTICE_MESSAGE,
					getString(R.string.playback_resume_failed_errorcode) + "M"
							+ e.getErrorCode() + TIP_STRING_END_MARK);
		}
		mCenterPlayImageBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 故障自恢复机制时保存历史信息
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (null != outState) {
			if (null != mImagesPathArrayList && mImagesPathArrayList.size() > 0) {
				// Stores a shallow ArrayList clone of the list together with the gallery position,
				// and only when the list has items.
				Serializable serializable = (Serializable) mImagesPathArrayList
						.clone();
				outState.putSerializable(KEY_LAST_SAVE_LIST, serializable);
				if (null != mPictureGallery) {
				    int position = mPictureGallery.getSelectedItemPosition();
					CLog.d(TAG, "onSaveInstanceState,position:" + position);
					outState.putInt(KEY_LAST_SAVE_POSITION, position);
				}
			}
		}
		super.onSaveInstanceState(outState);
	}

	private void handleRestoreInstanceState(Bundle savedInstanceState) {

		if (null != savedInstanceState) {
			// A bundle without the position key yields 0.
			mLastSavePosition = savedInstanceState.getInt(KEY_LAST_SAVE_POSITION);
			CLog.i(TAG, "handleRestoreInstanceState,mLastSavePosition:"
					+ mLastSavePosition);
			mLastImagesPathArrayList = (ArrayList<Image>) savedInstanceState
					.getSerializable(KEY_LAST_SAVE_LIST);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		CLog.d(TAG, "onRestoreInstanceState");
		handleRestoreInstanceState(savedInstanceState);
		if (null != savedInstanceState) {
			if (null != mLastImagesPathArrayList) {
				CLog.d(TAG, "onRestoreInstanceState"
						+ "  mLastImagesPathArrayList!= null:"
						+ mLastImagesPathArrayList.size());
				// onRestoreInstanceState runs after onCreate, so the adapter and gallery already
				// exist; the restored list replaces any list loaded from the parcel file.
				mImagesPathArrayList = mLastImagesPathArrayList;
				if (null != mGalleryAdapter && null != mPictureGallery) {
					mGalleryAdapter.setResList(mImagesPathArrayList);
					CLog.d(TAG, "onRestoreInstanceState" + "  mGalleryAdapter!= null");
					CLog.d(TAG, "onRestoreInstanceState" + "  mPictureGallery!= null");
					mPictureGallery.setAdapter(mGalleryAdapter);
					// The saved position is applied only when it is inside the restored list.
					if (mLastSavePosition >= 0
							&& mLastSavePosition < mImagesPathArrayList.size()
							&& mImagesPathArrayList.size() > 0) {
						mPictureGallery.setSelection(mLastSavePosition);
					}
				}
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("localPlayer", "surfaceCreated");

		// Creating the surface is what drives playback. STOP starts a new player, PLAYING resumes
		// on the new holder, and PAUSE attaches the holder but stays paused.
		if (holder != null && mPictureGallery != null) {
			final int index = mPictureGallery.getSelectedItemPosition();
			if (index >= 0 && index < mImagesPathArrayList.size()) {
				Image item = mImagesPathArrayList.get(index);
				if (item != null) {
					switch (mCurrentPlaybackStatus) {
					case STATUS_STOP:
						play();
						break;
					case STATUS_PLAYING:
						resume(holder);
						break;
					case STATUS_PAUSE:
						pause(holder);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("localPlayer", "surfaceDestroyed");

		if (mPictureGallery != null) {
			final int index = mPictureGallery.getSelectedItemPosition();
			if (index >= 0 && index < mImagesPathArrayList.size()) {
				Image item = mImagesPathArrayList.get(index);
				if (item != null) {

					// 停止计时并销毁播放画面
					stopUpdatePlayTime();
					// Only the polling and the player's view surface are released. The player and
					// mCurrentPlaybackStatus are kept, so surfaceCreated can pick up where
					// playback stopped.
					if (mMediaPlayer != null) {
						mMediaPlayer.destroyViewSurface();
					}
				}
			}
		}
	}

	/**
	 * Page-change callbacks are empty; selection changes arrive through onItemSelected instead.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// slide组件选中项变化的回调处理
		if (null == mGalleryAdapter || null == mPictureGallery) {
			return;
		}
		// 视频文件在滑动后需要停止播放
		playFileFinished();

		// playFileFinished runs before mSelectIndex changes, so any playing recording is stopped
		// on every swipe or programmatic selection, including the initial setSelection.
		mSelectIndex = position;

		if (titleTxt != null) {
			titleTxt.setText((mSelectIndex + 1) + "/"
					+ mImagesPathArrayList.size());
		}

		if (mGalleryAdapter != null && mSelectIndex >= 0
				&& mSelectIndex < mGalleryAdapter.getCount()) {
			// 设置控制栏可用性
			setCtrlEnable(position);
			// 设置控制栏可见性
			setCtrlVisiable(position);

			// 播放进度條归零
			mPlaybackTimeBar.setProgress(0);

		}
	}
	
	/**
	 * 发送消息
	 */
	private void sendMessage(int message, String messageData) {
		Message msg = new Message();
		msg.what = message;
		// The text travels in the data bundle under NOTICE_MESSAGE, where handleExceptionNotice
		// reads it.
		Bundle dataBundle = new Bundle();
		dataBundle.putString(NOTICE_MESSAGE, messageData);
		msg.setData(dataBundle);
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置控制栏可用性
	 */
	public void setCtrlEnable(int position) {
		Image item = mGalleryAdapter.getItem(position);
		if (item == null || mImagesPathArrayList == null) {
			return;
		}
		int type = item.getType();
	}

	/**
	 * 设置控制栏可见性
	 */
	private void setCtrlVisiable(int position) {
		// The title bar is always shown. A picture gets the delete bar; a recording gets the play
		// controls, with audio and capture hidden for type 2, and its time labels reset. The
		// playback layout is GONE either way until startPlayback shows it.
		Image item = mGalleryAdapter.getItem(position);
		if (item == null) {
			return;
		}
		mTitleBar.setVisibility(View.VISIBLE);
		int type = item.getType();
		if (isPicture(type)) {
			mPlaybackLayout.setVisibility(View.GONE);
			mDeliteRelativeLayout.setVisibility(View.VISIBLE);
			mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
			mPlayControlLayout.setVisibility(View.INVISIBLE);
		} else {
			mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
			mPlayControlLayout.setVisibility(View.VISIBLE);
			mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
			if (item.getType() == 2) {
				mPlaybackLayout.setVisibility(View.GONE);
			} else {
				CLog.d(TAG, "setCtrlVisiable(), mPlaybackLayout GONE");
				mPlaybackLayout.setVisibility(View.GONE);
			}

			if (item.getType() == 2) {
				mAudioSwitchBtn.setVisibility(View.GONE);
				mCaptureSwitchBtn.setVisibility(View.GONE);
			} else {
				mAudioSwitchBtn.setVisibility(View.VISIBLE);
				mCaptureSwitchBtn.setVisibility(View.VISIBLE);
			}
			resetPlayTime();
		}
	}

	/**
	 * 重置时间栏
	 */
	private void resetPlayTime() {
		mPlaybackTimeBar.setProgress(0);
		if (mPlaybackPlayTimeTv != null) {
			mPlaybackPlayTimeTv.setText("00:00:00");
		}

		if (mPlaybackTotleTimeTv != null) {
			mPlaybackTotleTimeTv.setText("00:00:00");
		}

	}

	/**
	 * 隐藏OPTION VIEW
	 */
	private void hideView(int mode) {
		// mode is not read; every bar is hidden. In landscape the time bar is moved to the bottom
		// edge because the control bar it normally sits above is now hidden.
		mTitleBar.setVisibility(View.INVISIBLE);
		mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
		mPlayControlLayout.setVisibility(View.INVISIBLE);
		Log.e("controlVisbile", "hide");
		boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (isLandscape) {

			RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPlaybackTimeCtrlBar.setLayoutParams(pp);

		}
	}

	/**
	 * 显示OPTION VIEW
	 */
	private void showView(int mode) {
		// For a recording, status 1 or 2 (playing or paused) shows the time bar above the
		// controls; a stopped recording shows the controls without it. A picture shows the title
		// and the delete bar.
		if (!isPicture(mode)) {
			if (mCurrentPlaybackStatus == STOP_PLAYBACK
					|| mCurrentPlaybackStatus == START_PLAYBACK) {
				mTitleBar.setVisibility(View.VISIBLE);
				mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
				mPlayControlLayout.setVisibility(View.VISIBLE);
				mDeliteRelativeLayout.setVisibility(View.INVISIBLE);

				boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
				if (isLandscape) {
					RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					pp.addRule(RelativeLayout.ABOVE,
							R.id.imagedetail_public_control_bar);
					mPlaybackTimeCtrlBar.setLayoutParams(pp);
				}
				Log.e("controlVisbile", mCurrentPlaybackStatus
						+ "----show visible:"
						+ (mPlaybackTimeCtrlBar.getVisibility() == View.VISIBLE ? "true"
								: "false"));
			} else {
				mTitleBar.setVisibility(View.VISIBLE);
				mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
				mPlayControlLayout.setVisibility(View.VISIBLE);
				mDeliteRelativeLayout.setVisibility(View.INVISIBLE);
				Log.e("controlVisbile",
						mCurrentPlaybackStatus
								+ "----show visible:"
								+ (mPlaybackTimeCtrlBar.getVisibility() == View.VISIBLE ? "true"
										: "false"));
			}
		} else {
			mPlayControlLayout.setVisibility(View.INVISIBLE);
			mTitleBar.setVisibility(View.VISIBLE);
			mDeliteRelativeLayout.setVisibility(View.VISIBLE);
			mPlaybackTimeCtrlBar.setVisibility(View.INVISIBLE);
			Log.e("controlVisbile", "picture  show visible:"
					+ (mPlaybackTimeCtrlBar.getVisibility() == View.VISIBLE ? "true"
							: "false"));
			mPictureLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理Activity返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void showToast(int id) {
		// Creates a fresh centred short toast on each call, separate from mMessagePrompt.
		Toast toast = Toast.makeText(this, getString(id), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onMessageCallback(int messageId, int arg1, int arg2) {

		// Player messages are forwarded through the Handler rather than handled here, so the UI
		// work for message 1 (end of file) runs on the main thread.
		switch (messageId) {
		case 1:
			// 文件播放完成
			sendMessage(FILE_FINISHED, 0L);
			break;
		default:
			break;
		}

	}
	
}
