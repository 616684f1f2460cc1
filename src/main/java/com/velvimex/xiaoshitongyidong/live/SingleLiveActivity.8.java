package com.velvimex.xiaoshitongyidong.live;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.ArrayList;
import java.util.List;

public class SingleLiveActivity extends BaseActivity implements
		SingleLiveView.OnViewChangeListener,
		SingleLiveView.LongClickListener,
		View.OnClickListener,
		SimpleGesture.GestureAction,
		MultiTouch.OnZoomListener,
		MessageListener,
		SingleLiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange,
		new_LiveView.doubleClickListener,
		Handler.Callback,
		CustomerView.Zoom3DListener,
		SingleMScrollView.displayCallback {
	private List<Integer> mLiveViewTimes;
	private LinearLayout mFullScreenControlBar;
	private SwitchButton mFullScreenAudioBtn;
	private SwitchButton mSwitchFrameBtn;
	private SwitchButton mAudioBtn;
	
	private boolean mPTZMark;
	private SingleLiveView mLiveView;
	
	private List<SingleLiveControl> mRealPlayList;

	private SparseBooleanArray mIsRemoveViewMark;
	
	private boolean isStreamSwitchBarDisplay;

	private Handler mMessageHandler;
	private View fullscreen_switchStreamTypebehind;
	
    private GlobalApplication mApplicationData;
    
    private int mSurfaceIndex;//点击surface的标记
    private Toast mMessagePrompt;
	private View mStramSwitchControlBar;


	/**
	 * Carries no index: handleMessage sees index 0, and removeMessage with a data argument cannot
	 * match it.
	 */
	private void sendMessage(int message) {
		Message msg = new Message();
		msg.what = message;
		if (mMessageHandler != null) {
			mMessageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sets no "PlayerIndex", so handleMessage reads index 0 for these messages. The thumbnail
	 * handlers take the window index from msg.obj instead and the file path from "filePath".
	 */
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
	
	/**
	 * Boxes the window index into msg.obj and also stores it under "PlayerIndex", which is the key
	 * handleMessage reads. Cancel these messages with removeMessage(message, index).
	 */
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
	
	/**
	 * Handler matches the object argument by identity. Boxed ints from -128 to 127 are shared
	 * instances, so a window index in that range matches the Integer that sendMessage(message,
	 * data) stored.
	 */
	private void removeMessage(int message, int data) {
        if (mMessageHandler != null) {
    	    mMessageHandler.removeMessages(message, data);
        }
    }
	
	/**
	 * 重新开启通道
	 */
	public void reStart(int index){
		// Tears the window down and plays it again. Order matters: stop is queued first (case 25
		// runs liveStop later on the handler), the UI is reset, then play is requested. A blank id
		// or name returns after the teardown, so the window stays stopped.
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
        
        // Clearing this means handlePlayerStartFinish reopens audio after the restart only if
        // index equals mApplicationData.audioIndex.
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

		sendMessage(25, index); // 关闭通道
		liveStopViewUpdate(index,false);
		liveStopUI(index);
		
		mIsRemoveViewMark.put(index, false);
        removeCameraInfo2(index);
		
		mLiveView.setIsRefresh(true);
		if (null == cameraInfo.id || cameraInfo.id.trim().equalsIgnoreCase("")) {
			CLog.e("SingleLiveActivity", "reStart() cameraInfo.id == null");
			return;
		}
		if (null == cameraInfo.name || cameraInfo.name.trim().equals("")) {
			CLog.e("SingleLiveActivity", "reStart() cameraInfo.name == null");
			return;
		}	
		livePlayViewUpdate(cameraInfo.name, index);
		onViewChange(index);

		CLog.d("SingleLiveActivity", "reStart() complete index:" + index);
	}
	
	/**
	 * Every branch returns false. For a Handler.Callback this means the Handler's own
	 * handleMessage still runs afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Reads 0 when the sender set no "PlayerIndex". The talk cases (1001 to 1004) use msg.arg1
		// instead.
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
				// Restarts the focused window (mSurfaceIndex), not the index carried by the
				// message.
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
		return false;
	}
	
	/**
	 * Falls back from stream type 1 to 2 when the player reports isSurrportMAG() false, then
	 * relabels the window. For example, name "Gate" is shown with "(" +
	 * getCurrentStreamTypeName(index) + ")" appended.
	 */
	private void updateStreamType(int index) {//更新码流标志
		WindowInfo windowInfo = getWindowInfo(index);
        if (null == windowInfo) {
        	CLog.e("SingleLiveActivity", "updateStreamType(), windowInfo == null");
			return;
		}

		boolean isSupportFlunt = false;
		// mRealPlayList is indexed by the same window index as the WindowInfo list.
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
	
	/**
	 * Streams keep running. Only the focused window's audio and the talk UI are stopped.
	 */
	private void handleNoNetWork() {
		if(mMessagePrompt != null){
			mMessagePrompt.setText(getString(R.string.network_is_unavailable));
			mMessagePrompt.show();
		}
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
		// msg.obj holds the boxed index from sendMessage(message, data, path). Without it nothing
		// is displayed.
		Bundle bd1 = msg.getData();
		if (null != msg.obj) {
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
		// Shared teardown order used by the fatal handlers: reset PTZ and stream-switch UI,
		// prompt, reset the window view, queue the stop (case 25), then clear the remove mark and
		// the window's audio flag.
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
		// 1007 and 1008 show the same no-authority prompt and 1006 shows the fetch-error prompt.
		// Any other type shows nothing but still stops the window.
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
		// Unlike the other fatal handlers, this leaves the stream-switch bar and its button as
		// they are.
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
		// Returns after hiding the controls but before stopping anything when getWindowState() is
		// true. The toast is shown only after the stop is queued.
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
     	if (mMessagePrompt != null) {
			mMessagePrompt.setText(getString(R.string.out_of_merrory));
			mMessagePrompt.show();
		}
		CLog.d("SingleLiveActivity", "handlePhoneNoEnoughMemory complete  index:" + index);
	}

	/**
	 * Audio is turned off and the pre-switch flag cleared before the stop. This keeps
	 * handlePlayerStartFinish from reopening sound for a window that failed.
	 */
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

	/**
	 * The audio check uses the focused window (mSurfaceIndex), not the failed index.
	 */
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
	

    /**
     * Only clears the window's audio flag. An out-of-range index or a null list does nothing.
     */
    private void removeCameraInfo2(int index) {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null && index >= 0 && index < windowInfos.size()) {
            WindowInfo windowInfo = windowInfos.get(index);
            if (windowInfo != null) {
                windowInfo.setAudioState(false);
            }
        }
    }

	/**
	 * Resets UI and prompts only. The stream is not stopped.
	 */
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

	/**
	 * UI reset and prompt only. No window is stopped.
	 */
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
		// Capture failure leaves the stream playing.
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
		// Recording failure leaves the stream playing.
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
		// Leaves mPTZMark as it is and does not prompt. In landscape it brings back the
		// full-screen control bar that PTZ mode hides.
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
		// Audio failure leaves the stream playing. The audio buttons are not reset here.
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
		// Applies the stream type, then resets the window's mLiveViewTimes entry to 0. An index
		// outside that list returns before any audio restore.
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
            mLiveViewTimes.set(index, 0);
            CLog.d("SingleLiveActivity", "handlePlayerStartFinish:" + isWindowAudioOn(index));
            //检测主副码流切换后开启的通道是否为重新播放前开启的通道，如果是就重新开启声音
            if (index == mApplicationData.audioIndex
            		|| (getWindowInfo(index) != null && getWindowInfo(index).isVideoOnBeforeStreamChanged())) {
                // Reset to -1 so the audio restore happens once, for the first window that
                // finishes starting.
                mApplicationData.audioIndex = -1;
                // Stops any audio on the window before reopening it, and records the result as the
                // window's audio state.
                stopAudio(index);
                boolean OpenResult = startAudio(index);
            	setWindowAudioState(index, OpenResult);
            	CLog.d("SingleLiveActivity", "handlePlayerDrawFirstFrame:" + OpenResult);
            	// The buttons reflect the focused window, which may differ from index.
            	audioOnViewChange(mSurfaceIndex);
            	if (getWindowInfo(index) != null) {
            		getWindowInfo(index).setVideoOnBeforeStreamChanged(false);
				}
            }
		} else {
			CLog.e("SingleLiveActivity", "handlePlayerStartFinish null == mLiveViewTimes || mLiveViewTimes.size() <= 0");
		}
	}
}
