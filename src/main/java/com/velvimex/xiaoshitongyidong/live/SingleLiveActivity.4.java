package com.velvimex.xiaoshitongyidong.live;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.TalkCallInfo;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.List;

/**
 * 实况Activity
 *
 */
public class SingleLiveActivity extends BaseActivity implements
        SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener, View.OnClickListener,
        SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
        SingleLiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
        Handler.Callback, CustomerView.Zoom3DListener, SingleMScrollView.displayCallback {

    // 4分屏中只有一个SingleLiveControl(播放器)对象播放声音，此index用来标示当前是哪一个
    private int mScreenIndexOnAudio;

	private SingleLiveView mLiveView;
	private List<Boolean> mRecordMarks;

	private View mPortraitLayout;

	private int mSurfaceIndex;

    private boolean mPTZMark;

	private boolean mIsShowQuitLiveDialog;

	/**
	 * 是否修改云台开关
	 **/
	private List<Boolean> mCurrentPTZControlMarks;

	private View fullscreen_Control_behind;
	private View fullscreen_Control_front;
	private View fullscreen_switchStreamTypebehind;
	private SwitchButton fullscreen_swt3DZoom;
	private SwitchButton fullscreen_swtAuto;
	private ImageView liveView3DImgTip;
	private View mStramSwitchControlBar;
	private SwitchButton swt3DZoom;
	private SwitchButton swtAuto;
	private List<Boolean> mFullscreenControlBarMarks;
	private SwitchButton mAudioBtn;
	private SwitchButton mPTZBtn;
	private SwitchButton mSwitchFrameBtn;
	private LinearLayout mFullScreenControlBar;
	private SwitchButton mFullScreenPTZBtn;
	private SwitchButton mFullScreenAudioBtn;
	private ViewGroup mSmallLiveViewParentLayout;
	private List<SingleLiveControl> mRealPlayList;
	private SparseBooleanArray mIsAutoMarkList;
	private boolean isStreamSwitchBarDisplay;
	private GlobalApplication mApplicationData;
	private ServiceInfo mServiceInfo;
	private boolean isShowTakePic;
	private TalkControl mTalkControl;
	private SwitchButton mTalkBtn;
	private SwitchButton mFullscreenTalkBtn;

	/**
	 * Returns null for a null camera. The numeric id becomes a string by concatenation.
	 */
	private CameraListItemData Convert2CameraListItemData(CameraInfoEx cameraInfo) {
		if (cameraInfo == null)
			return null;

		CameraListItemData data = new CameraListItemData();

		data.dataType = 3;
		CLog.d("SingleLiveActivity", "Convert2CameraListItemData() data.dataType:" + data.dataType);
		data.cameraType = cameraInfo.getType();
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
		// Both branches return 0, so the current window index is always 0.
		if (mApplicationData == null) {
			return 0;
		}
		return 0;
	}

	private void setCurrentIndex(int currentIndex) {
		if (mApplicationData != null) {
			mApplicationData.setCurrentWindowIndex(currentIndex);
		}
	}

	private void setLiveState(boolean Islive){
		if (mApplicationData != null) {
			mApplicationData.setLiveActivityLiveState(Islive);
		}
	}

	@Override
	public void onClick(View view) {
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

		WindowInfo window = getWindowInfo(mSurfaceIndex);
		// Talk toggles only on a window that has played and whose getWindowState() is false.
		if (window == null || window.getWindowState() || !window.isPlayed()) {
			return;
		}

		if (window.getTalkState()) {
			stopTalk();
		} else {
			startTalk();
		}

	}

	private void stopTalk() {
		boolean bRet;

		bRet = mTalkControl.stopTalk();
		if (!bRet) {
			CLog.d("SingleLiveActivity", "stopTalk() fial");
		}
	}

	private void startTalk() {

		WindowInfo window = getWindowInfo(mSurfaceIndex);
		if (window == null || window.getWindowState()) {
			return;
		}
		// Any running talk session is ended before a new one starts. A failed stop is only logged,
		// and the start is still attempted.
		stopTalk();

		// getTalkInfo returns null when the server info is incomplete, and that null is passed to
		// startTalk as it is.
		TalkCallInfo talkCallInfo = getTalkInfo(window.getCameraInfo());
		boolean bRet = mTalkControl.startTalk(talkCallInfo, mSurfaceIndex);
		if (!bRet) {
			CLog.d("SingleLiveActivity", "startTalk fail");
			return;
		}

	}

	private TalkCallInfo getTalkInfo(CameraListItemData cameraListItemData) {
		TalkCallInfo talkCallInfo;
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

	/**
	 * The portrait and fullscreen talk buttons are always switched together so that both layouts
	 * show the same state.
	 */
	private void handleStartTalkSuccess(int surfaceIndex) {
		WindowInfo window = getWindowInfo(surfaceIndex);
		if (window != null) {
			window.setTalking(true);
		}
		mTalkBtn.setButtonOn();
		mFullscreenTalkBtn.setButtonOn();

	}

	/**
	 * On failure only a prompt is shown, and the window's talking flag is left unchanged.
	 */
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

    private boolean m3DZoom;
    private void handleClick3DEvent(){
    	if (m3DZoom) {
    		swt3DZoom.setButtonOff();
    		fullscreen_swt3DZoom.setButtonOff();
    		liveView3DImgTip.setVisibility(View.INVISIBLE);
    	}else {
			swt3DZoom.setButtonOn();
			fullscreen_swt3DZoom.setButtonOn();
			liveView3DImgTip.setVisibility(View.VISIBLE);
		}
    	// The flag flips only after both switches and the tip are updated from its old value.
    	m3DZoom = !m3DZoom;
    	mLiveView.setZoomMode();
    	set3DLayVisible(m3DZoom);
    	setGestureImagesVisiblity();
    }
    
    private void handleClickRefreshEvent(View view) {
		// With no network, only message 1005 is sent and the selected window stays the same.
		if (!SystemUtils.isNetworkAvailable(this)) {
			sendMessage(1005);
		} else {
			// The view tag must hold a decimal integer, or parseInt throws. Modulo 4 maps it onto
			// the four windows, so a tag of 6 selects window 2.
			mSurfaceIndex = Integer.parseInt(view.getTag().toString())
					% 4;
			onViewChange(mSurfaceIndex);
			reStart(mSurfaceIndex);
			view.requestFocus();
			CLog.d("SingleLiveActivity", "refresh onclick index:" + mSurfaceIndex);
		}
	}
    
    private void handleClickPreviewImageBtnEvent(){
		// While the window is recording, dialog 4 is shown instead of opening the image manager.
		boolean recordMark = mRecordMarks.get(mSurfaceIndex);
		if (recordMark) {
			ShowAlertDialg(4);
		} else {
			NativateToImagesManagerActivity();
		}
		
	}
    
    private void handleClickExitBtnEvent(){
    	if(isFinishing()){
    		CLog.e("SingleLiveActivity", "handleClickExitBtnEvent is finishing");
    		return;
    	}
    	// The dialog is shown and the quit flag is set before the camera infos are cleared and the
    	// activity finishes. The isFinishing check above stops a second tap from repeating this.
    	showDialog(1);
		mIsShowQuitLiveDialog = true;
		cleanCameraInfos();
		finishActivity();
    }

    private void audioBtnClick(View view) {
		WindowInfo window = getWindowInfo(mSurfaceIndex);
		// Valid window indexes are 0 to 3.
		if (window == null || window.getWindowState() || !window.isPlayed()
				|| mSurfaceIndex < 0 || mSurfaceIndex >= 4) {
			return;
		}
		boolean ret;

		if (isWindowAudioOn(mSurfaceIndex)) {
			ret = stopAudio(mSurfaceIndex);
			if (ret) {
				mAudioBtn.setButtonOff();
				mFullScreenAudioBtn.setButtonOff();
			}
		} else {
			// Only one player plays sound at a time, so the window that currently has audio is
			// stopped first. If that stop fails, audio is not started on the new window and the
			// buttons keep their state.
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

		if (!isCanControlPTZ()) {
			CLog.d("SingleLiveActivity", "handleClickFullScreenPTZBarEvent can not control ptz");
			return;
		}

		// 播放器须为成功播放后状态
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if (tempRealPlay == null || mSurfaceIndex < 0
				|| mSurfaceIndex >= mRealPlayList.size()
				|| !tempRealPlay.getPlayerState()) {
			return;
		}

		// 如果当前窗口的云台控制标志mCurrentPTZControlMarks已变化需要你重新放大，需要重新切换
		if (mCurrentPTZControlMarks.get(mSurfaceIndex) == false) {
			sendMessage(23, mSurfaceIndex);
			return;
		}

		// ptz
		if (mPTZMark == false) {
			showPtzUI();
		} else {
			hidePtzUI();
		}
		setGestureImagesVisiblity();
		// After the PTZ toggle, the control bar is shown again if this window's flag asks for it.
		if (mFullscreenControlBarMarks.get(mSurfaceIndex)) {
			mFullScreenControlBar.setVisibility(View.VISIBLE);
		}
	}

	private void hanldeClickFullScreenStreamTypeEvent(int type) {

		// A stream type change during recording clears isShowTakePic.
		if (mRecordMarks.get(mSurfaceIndex)) {
			isShowTakePic = false;
		}
		setCurrentIndexOfStreamType(type);
		setQualityUI(mSurfaceIndex);
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		fullscreen_Control_front.setVisibility(View.VISIBLE);
		fullscreen_Control_behind.setVisibility(View.GONE);
		isStreamSwitchBarDisplay = false;
		// Picking a type closes the stream bar and resets its switch, the same as the close
		// button.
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

		if (!isCanSwitchStream()) {
			CLog.d("SingleLiveActivity", "hanldeClickFullScreenStreamTypeEvent can not play");
			return;
		}

		// 根据当前播放屏幕的清晰度来的,清晰度暂时为1、2、3
		setQualityUI(mSurfaceIndex);
		showStreamTypeUI(fullscreen_switchStreamTypebehind);
	}

	private void stopPtz(int index) {
		if (index >= mRealPlayList.size() || index < 0) {
			return;
		}
		final SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		// The PTZ call runs on a new thread, off the UI thread. The player is read from the list
		// before the thread starts, so later changes to the list do not change which player it
		// acts on.
		new Thread(new Runnable() {

			public void run() {

				if (tempRealPlay != null) {
					tempRealPlay.ptzControl_Auto(true);
				}

			}
		}).start();
	}

	private void handleClickPTZBarEvent(View view) {
		if (!isCanControlPTZ()) {
			CLog.d("SingleLiveActivity", " ptz can not control");
			return;
		}
		if (view == null) {
			return;
		}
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
			sendMessage(23, mSurfaceIndex);

			return;
		}
		// ptz
		if (mPTZMark == false) {
			showPtzUI();
		}else{
			hidePtzUI();
		}
		setAutoButtonState();
		setGestureImagesVisiblity();
	}

    
	/**
	 * Both orientations hide the stream type bar and clear isStreamSwitchBarDisplay, so the PTZ
	 * and stream bars never show together.
	 */
	private void showPtzUI(){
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
		mPTZMark = true;
	}
	
	/**
	 * Only the portrait path resets 3D zoom (m3DZoom false). In both orientations the 3D tip is
	 * hidden.
	 */
	private void hidePtzUI(){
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
		// Hiding PTZ clears the auto mark for the current window and stops PTZ on its player.
		mIsAutoMarkList.put(mSurfaceIndex, false);
		liveView3DImgTip.setVisibility(View.INVISIBLE);
		stopPtz(mSurfaceIndex);
		mPTZMark = false;
	}
    
    
    /**
     * Recording toggles on the per-window mark, and the index must lie within mRecordMarks.
     */
    private void recordBtnClick() {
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
		SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if (tempRealPlay == null) {
			return;
		}
		// The button is disabled for 150 ms after a capture, so repeated taps cannot start
		// overlapping captures. The Handler is created on the calling thread, the UI thread for a
		// click, and re-enables the button there.
		final SwitchButton sButton = (SwitchButton)view;
		sButton.setEnabled(false);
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
		// The view index is folded into the range 0 to 3. Screens are paged only while PTZ mode is
		// off.
		int index = ((PlayerSurfaceView) (view)).getIndex()
				% 4;
		if(mPTZMark == false){
			mLiveView.snapToScreen(index);
		}
	}
    private void hanldeClickStreamTypeEvent(View view) {
		// The stream bar toggles only when switching is allowed; otherwise the click is ignored.
		if (isCanSwitchStream()) {
			if (!isStreamSwitchBarDisplay) {
				showStreamTypeUI(mStramSwitchControlBar);
			} else {
				hideStreamTypeUI();
			}
		}
	}

}
