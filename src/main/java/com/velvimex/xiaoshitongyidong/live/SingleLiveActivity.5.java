package com.velvimex.xiaoshitongyidong.live;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.ArrayList;
import java.util.List;

public class SingleLiveActivity extends BaseActivity implements SingleLiveView.OnViewChangeListener,
		SingleLiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction,
		MultiTouch.OnZoomListener, MessageListener, SingleLiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback,
		CustomerView.Zoom3DListener, SingleMScrollView.displayCallback {
	/** 全屏时码流切换控制栏 */
	private View fullscreen_switchStreamTypebehind;
	/** 竖屏模式下显示码流切换界面隐藏了码流切换按钮时，全屏的码流切换控制栏的状显示态 */
	private List<Boolean> mFullscreenControlBarMarks;
	/** 全屏控制栏 */
	private LinearLayout mFullScreenControlBar;
	/** 是否显示选择码流菜单 */
	private boolean isStreamSwitchBarDisplay;

	/** 进度条对话框 */
	private ProgressDialog progressdialog;
	/** 画面布局控件 */
	private SingleLiveView mLiveView;
	/** 摇头机控制开关 */
	private SwitchButton mPTZBtn;
	/** 全屏下摇头机控制开关 */
	private SwitchButton mFullScreenPTZBtn;
	/** 窗口切换SurfaceIndex */
	private int mSurfaceIndex;
	/** 码流切换控制栏 */
	private View mStramSwitchControlBar;
	/** 码流切换开关 */
	private SwitchButton mSwitchFrameBtn;
	/** 小屏模式下摇头机界面 */
	private View mPortraitLayout;
	/** 摇头机标志，用来记录是否显示控制界面 */
	private boolean mPTZMark;
	/** 小屏模式下面大界面父布局 */
	private ViewGroup mSmallLiveViewParentLayout;
	/** 在播控制视图集合 */
	private List<SingleLiveControl> mRealPlayList;

	private List<CustomerView> customerViewList;
	private ImageView liveView3DImgTip;
	private SwitchButton fullscreen_swt3DZoom;
	private boolean m3DZoom;
	/**自动控制按钮*/
	private SwitchButton swtAuto;
	/**云台自动状态保存列表*/
	private SparseBooleanArray mIsAutoMarkList;
	private SwitchButton fullscreen_swtAuto;
	/**
	 * The PTZ toggle flags below hold the on or off state shown on both the portrait and
	 * fullscreen switches of each pair.
	 */
	private boolean mAutoMarks;
	
	private SwitchButton swtFocalLength;
	private SwitchButton fullscreen_swtFocalLength;
	
	private boolean mFocalMarks;
	
	private SwitchButton swtFocuse;
	private SwitchButton fullscreen_swtFocuse;
	private boolean mFocuseMarks;

	private SwitchButton swtCapture;
	private SwitchButton fullscreen_swtCapture;
	private boolean mCaptureMarks;

	private SwitchButton swtPresePoint;
	private SwitchButton fullscreen_swtPresePoint;
	private boolean mPresetPointMarks;
	
	private SwitchButton swt3DZoom;
	/** 是否显示了退出直播对话框 */
	private boolean mIsShowQuitLiveDialog;
	private View fullscreen_Control_front;
	private View fullscreen_Control_behind;
	private AlertDialog alertDg;
	private GlobalApplication mApplicationData;
	private UserInformation mUserInformation;

	/**
	 * 显示改变主、子码流UI
	 */
	void showStreamTypeUI(View view) {
		CLog.d("SingleLiveActivity", "showStreamTypeUI");
		// mSurfaceIndex must index mRealPlayList: an index outside the list throws here, before
		// the null check below.
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if (null == tempRealPlay) {
			CLog.e("SingleLiveActivity", "showStreamTypeUI null == tempRealPlay");
			return;
		}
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
		
		setQualityUI(mSurfaceIndex);
		// The portrait stream bar shares mSmallLiveViewParentLayout with the PTZ panel, so PTZ, 3D
		// zoom and auto are all switched off and control released before the panel is replaced by
		// the stream bar.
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
			mPTZMark = false;
			mSwitchFrameBtn.setButtonOn();
			// 显示码流切换界面
			mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
			mStramSwitchControlBar.setVisibility(View.VISIBLE);
			mPortraitLayout.setVisibility(View.GONE);
		} else {
			/**全屏状态*/
			mLiveView.setPTZState(true);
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
		isStreamSwitchBarDisplay = true;
	}

	/** 隐藏改变主、子码流UI */
	private void hideStreamTypeUI() {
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
		// Only the 3D layer of the current window is changed; an empty or null list does nothing.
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
    	// Falls back to 2 (high) when there is no window info.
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
    	// Stream types map as 1 to normal, 2 to high and 3 to superhigh; any other value keeps the
    	// high name.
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
    	// Both the portrait bar and the fullscreen bar must contain the three quality text views;
    	// the current type is marked yellow and the others white.
    	View vparent = mStramSwitchControlBar;
    	if (isLandscape()) {
    		vparent = fullscreen_switchStreamTypebehind;
		} 
    	TextView VNormal = (TextView) vparent.findViewById(R.id.live_switchtype_normal);
    	TextView VHigh = (TextView) vparent.findViewById(R.id.live_switchtype_high);
    	TextView VSuperHigh = (TextView) vparent.findViewById(R.id.live_switchtype_superhigh);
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
		// An unknown stream type leaves the colors as they were.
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
			CLog.e("SingleLiveActivity", "IsCanControlPTZ  Network can not Available");
			return state;
		}
    	WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
    	if (null != windowInfo && null != windowInfo.getCameraInfo()) {
    		if (windowInfo.isPlayed()) {
    			if (mSurfaceIndex >= 0 && mSurfaceIndex < mRealPlayList.size()) {
    				SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
    				if (null == tempRealPlay) {
    					CLog.e("SingleLiveActivity", "IsCanControlPTZ null == tempRealPlay");
        				return state;
					}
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
		// A window that is still starting cannot switch streams; unlike PTZ control, a played
		// state is not required.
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
		// Only the portrait layout is changed here; in landscape the quality colors are refreshed
		// and nothing else.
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
				// When the stream bar is closed, the shared parent stays visible only if the PTZ
				// panel is still meant to show.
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
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		// A window whose getWindowState() is false counts as live, the same test isLiveOn uses, so
		// auto mode is toggled only on a live window; otherwise nothing changes.
		if (null != windowInfo && !windowInfo.getWindowState()) {
			// SparseBooleanArray returns false for a window never stored, so each window starts
			// with auto off.
			if (!mIsAutoMarkList.get(mSurfaceIndex)) {
				swtAuto.setButtonOn();
				fullscreen_swtAuto.setButtonOn();
				mAutoMarks = true;
				// The argument is the auto state before this toggle: false when turning on, true
				// when turning off.
				NewPTZControl_Function_Auto(false);
			} else {
				swtAuto.setButtonOff();
				fullscreen_swtAuto.setButtonOff();
				mAutoMarks = false;
				NewPTZControl_Function_Auto(true);
			}
			// The new state is saved per window, so switching windows and calling
			// setAutoButtonState restores that window's switches.
			mIsAutoMarkList.put(mSurfaceIndex, mAutoMarks);
		}
	}

	private void PTZ_Focus(View v) {
		if (!mFocuseMarks) {//close
			swtFocuse.setButtonOn();
			fullscreen_swtFocuse.setButtonOn();
			mFocuseMarks = true;
			// The portrait and fullscreen switches are kept in step; the dialog receives the
			// switch that was clicked.
			AlertPTZDialog(PTZFunction.Focuse, (SwitchButton)v);
		} else {
			swtFocuse.setButtonOff();
			fullscreen_swtFocuse.setButtonOff();
			mFocuseMarks = false;
		}
		
	}

	private void PTZ_Focal(View v) {
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
			if (!mFocalMarks) {
				swtFocalLength.setButtonOn();
				fullscreen_swtFocalLength.setButtonOn();
				mFocalMarks = true;
				// Turning focal length on opens its PTZ dialog; turning it off dismisses the
				// dialog.
				AlertPTZDialog(PTZFunction.ChangeTargetDistance, (SwitchButton)v);
			} else {
				swtFocalLength.setButtonOff();
				fullscreen_swtFocalLength.setButtonOff();
				mFocalMarks = false;
				dismissPTZDialog();
			}
		}
	}

	private void PTZ_Capture(SwitchButton v) {
		WindowInfo windowInfo = getWindowInfo(mSurfaceIndex);
		if (null != windowInfo && !windowInfo.getWindowState()) {
			if (!mCaptureMarks) {
				swtCapture.setButtonOn();
				fullscreen_swtCapture.setButtonOn();
				mCaptureMarks = true;
				// The capture dialog receives the switch that was clicked; turning capture off
				// dismisses the dialog.
				AlertPTZDialog(PTZFunction.Capture, v);
			} else {
				swtCapture.setButtonOff();
				fullscreen_swtCapture.setButtonOff();
				mCaptureMarks = false;
				dismissPTZDialog();
			}
		}
	}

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
				// Preset point has its own dialog, opened on and dismissed off like the other
				// toggles.
				dismissPresetPointPTZDialog();
			}
		}
	}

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
		
		// Control is released before mPTZMark is cleared, and the gesture images are then shown
		// according to the gesture settings.
		stopPtz(mSurfaceIndex);
		mPTZMark = false;
		//根据设定手势显示
		setGestureImagesVisiblity();
		// The fullscreen control bar is shown again only if it was marked visible for this window;
		// the list must have an entry at mSurfaceIndex.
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
				// The counter is set to 0 for each control that is not null, so it is reset only
				// when the list holds at least one control.
				SingleLiveControl.setmBigResolutionNum(0);
			}
		}
		// Every window is reset to not played, not starting and stream type -1, so the next live
		// session begins from a clean state.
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
		Bundle d = new Bundle();
		d.putBoolean("LiveState", false);
		it.putExtras(d);
		// Both exit paths return result code 26; only the "LiveState" extra differs.
		setResult(26, it);
		// 改变全局变量状态
		if (null != mUserInformation) {
			mUserInformation.setLiveState(false);
		}
		finish();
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
					SingleLiveControl.getPlayerState();
					SingleLiveControl.stopInputData();
				}
			}
		}
		// 改变全局变量状态
		if (null != mUserInformation) {
			// Unlike the full exit, this path keeps the window infos and reports whether any
			// window is still live.
			mUserInformation.setLiveState(isLiveOn());
		}
		Intent it = new Intent();
		it.putExtras(data);
		setResult(26, it);
		finish();
	}

	
	/**
	 * 设置声音控制窗口号
	 */
	private void setCurrentAudioIndex(){
		// The first window with audio on becomes the audio window; if none has audio on,
		// audioIndex keeps its previous value.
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
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.live_alertTitle);
		bd.setMessage(R.string.live_quit_alertTip);
		bd.setPositiveButton(R.string.live_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ShowType selects the action: 1 returns to the previous screen with playback
				// state kept, 2 and 3 clear cameras and end live view, 4 opens the image manager.
				if (ShowType == 1) {
					// The progress dialog is created once and reused on later confirms.
					if (null == progressdialog) {
						progressdialog = new ProgressDialog(SingleLiveActivity.this);
						progressdialog.setMessage(getResources().getString(R.string.live_loding));
					}
					progressdialog.show();
					setCurrentIndex(mSurfaceIndex);
					setCurrentAudioIndex();
					ArrayList<WindowInfo> windowInfos = getWindowInfos();
					// The current window is set to stream type 2 before leaving, so the previous
					// screen sees the high stream for it.
					windowInfos.get(mSurfaceIndex).setStreamType(2);
					Bundle d = new Bundle();
					d.putBoolean("LiveState", isLiveOn());
					finishActivity(d);
				} else if (ShowType == 2) {
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 3) {
					// showDialog is skipped once the activity is finishing, because a dialog
					// cannot be shown then.
					if (!isFinishing()) {
						showDialog(1);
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
	 * 是否有画面正在播放
	 * 
	 * @return true 有画面正在播放，false 没有画面正在播放
	 */
	private boolean isLiveOn() {
		boolean state = false;
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		// Null entries are skipped; true as soon as one window counts as live.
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
		boolean state = false;
		CLog.d("SingleLiveActivity", "isWindowAudioOn");
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (null == windowInfos) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn null == windowInfos");
			return state;
		}
		// Indexes outside the list return false.
		if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn viewIndex < 0");
			return state;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (null == windowInfo) {
			CLog.e("SingleLiveActivity", "isWindowAudioOn null == windowInfo");
			return state;
		}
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
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (null == windowInfos) {
			CLog.e("SingleLiveActivity", "setWindowAudioState null == windowInfos");
			return;
		}
		// viewIndex must be in range; only a null list or a null entry is handled.
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (null == windowInfo) {
			CLog.e("SingleLiveActivity", "setWindowAudioState null == windowInfo");
			return;
		}
		windowInfo.setAudioState(audioState);
	}
}
