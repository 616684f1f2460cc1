package com.velvimex.xiaoshitongyidong.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ImageAPI;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener,
SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback
{
    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private GlobalApplication mApplicationData;

    private LiveView mLiveView;

    private Toast mMessagePrompt;

    
    private SwitchButton mAudioBtn;

   
    private LinearLayout mFullScreenControlBar;
    private SwitchButton mFullScreenAudioBtn;

    private SwitchButton mSwitchStreamBtn;
    private View fullscreen_switchStreamTypebehind;

    /**
     * Indexed by window, and entries may be null.
     */
    private List<LiveControl> mRealPlayList;
    // 标记窗口是否已删除
    private SparseBooleanArray mIsRemoveViewMark;

    private int selectViewIndex;
    private List<ImageView> mPreviewImageList;
    private List<ImageView> mPreviewImageWaterList;
    private List<DisplayPreViewImage> displayThumbnails;
    
    private View mPortriatStreamSwitchBar;
    
    @Override
    public boolean handleMessage(Message msg) {
        // Most codes carry the window in the data bundle under "PlayerIndex". Codes 34 and 35 take
        // it from msg.obj instead, and the talk codes and -888 use msg.arg1.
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
            // Here arg1 carries the error code, not a window index.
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
            // All three duration codes share one handler, which picks its prompt from msg.what.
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
        
        
        // Returning false lets the Handler also run its own handleMessage after this callback, so
        // this callback is not the only consumer of these codes.
        return false;
    }
    
    
    /**
     * One value per window, indexed like the windows.
     */
    private List<Integer> mLiveViewTimes;
    /**
     * Runs when a window's player finishes starting. It resets that window's counter to 0 and
     * reopens audio if the window held it before a stream switch. An empty list or an out-of-range
     * index does nothing.
     */
    private void handlePlayerStartFinish(int index) {
        
        if (mLiveViewTimes != null && mLiveViewTimes.size() > 0 && index >= 0 && index< mLiveViewTimes.size()) {
            mLiveViewTimes.set(index, 0);
            // 切换码流后，打开之前已经打开声音的窗口
            if (mApplicationData != null && (index == mApplicationData.audioIndex ||
                (getWindowInfo(index) != null && getWindowInfo(index).isVideoOnBeforeStreamChanged()))) {
                // Both triggers are cleared here, the global audioIndex (-1 means no window) and
                // the window's before-switch flag. A later start of the same window then does not
                // reopen audio again.
                mApplicationData.audioIndex = -1;
                // Audio is stopped before it is started so it is reopened on the newly started
                // stream. The open result decides the window's audio state.
                stopAudio(index);
                boolean OpenResult = startAudio(index);
                setWindowAudioState(index, OpenResult);
                // Refresh the audio buttons for the selected window, which may not be index.
                audioOnViewChange(selectViewIndex);
                if(getWindowInfo(index) != null)
                {
                	getWindowInfo(index).setVideoOnBeforeStreamChanged(false);
                }
            }
        }
    }
    
    /**
     * index must be a valid position in mRealPlayList, whose entries may be null.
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
		// Stream type 1 is kept only when the window's player reports getIsSupportMAG(). Otherwise
		// the window falls back to type 2, including when the player entry is null.
		if (windowInfo.getStreamType() == 1 && !isSupportFlunt) {
			windowInfo.setStreamType(2);
		}
    	CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo != null) {
        	// The camera name gets the stream type name in brackets appended; for example, a name
        	// "X" becomes the suffix "(X)".
        	String sType = "(" + getCurrentStreamTypeName(index) + ")";
            viewCameraNameUpdate(cameraInfo.name, index,sType);
        }
    }
    
    /**
     * 预览无该权限,结束预览处理流程
     * @param index
     */
    private void handleNoLiveCapability(int index) {
    	// The full-stop handlers follow one order. They update the view, then post code 25 so
    	// handleMessage runs liveStop(index), then mark the window as not removed, then clear only
    	// its audio state.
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
    	liveStopViewUpdate(index,false);
        sendMessage(25, index);
        // Audio is stopped on the selected window, not on index. The portrait and full-screen
        // audio buttons are switched off together so they stay in step.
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
     * A soft reference lets the shared capture background be reclaimed under memory pressure and
     * decoded again on next use.
     */
    private SoftReference<Bitmap> mCaptrueThumbnailBg;
    
    private void hanldeCreateVideoThumbSuccess(Message msg) {
    	Bundle tempBd = msg.getData();
        if (msg.obj != null) {
            // The window index arrives as text in msg.obj, and the file path comes from the bundle
            // key "filePath".
            int index = Integer.parseInt(msg.obj.toString());
            handleDisplayRecordPreviewImage(index, tempBd.get("filePath").toString());
        }
    }
    
    private void hanldeCreatePicThumbSuccess(Message msg) {
    	Bundle bd = msg.getData();
        if (msg.obj != null) {
            int index = Integer.parseInt(msg.obj.toString());
            handleDisplayCapturePreviewImage(index, bd.get("filePath").toString());
        }
    }
    
    private void hanldeSDCardUnusable(int index) {
    	// The PTZ mark and the LiveView PTZ state are reset together so the field and the view
    	// agree.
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
     * Besides the common stop steps, this also calls liveStopUI for the window.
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
     * Only resets the PTZ and stream switch controls and shows a prompt. No stop is issued for the
     * window.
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
     * Resets the controls, then leaves the prompt, audio and stop steps to
     * handlePlayerSatrtFailed.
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
     * Call this only once no view still draws this bitmap, since Android throws when a recycled
     * bitmap is drawn.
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
        if (isFinishing()) {
            return;
        }
        // Without DisplayPreViewImage tasks nothing would hide the thumbnail later, so nothing is
        // shown.
        if (displayThumbnails == null || displayThumbnails.isEmpty()) {
            return;
        }
        
        int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
        
        Bitmap bitmap = ImageAPI.getImageByFilePath(filePath, width, height);
        if (bitmap != null) {
            // Each window's thumbnail appears twice, at index and at index + 4. For example,
            // window 2 uses entries 2 and 6, so index + 4 must be inside both image lists.
            mPreviewImageList.get(index).setImageBitmap(bitmap);
            mPreviewImageList.get(index + 4).setImageBitmap(bitmap);

            mPreviewImageList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageList.get(index + 4).setVisibility(View.VISIBLE);
            
            Bitmap captrueThumnailBg = getCaptureImageCache();
            // The background is applied only to the second watermark view, and the first is only
            // made visible. If decoding fails, the thumbnail shows without it.
            if (captrueThumnailBg != null) {
                mPreviewImageWaterList.get(index + 4).setImageBitmap(captrueThumnailBg);
            }
            mPreviewImageWaterList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index + 4).setVisibility(View.VISIBLE);

            for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
                if (displayThumbnail.getIndex() == index) {
                    // Remove before posting so that a new capture within 2000 ms restarts the
                    // timer instead of queuing a second run. Both calls must use the same view.
                    mPreviewImageList.get(index).removeCallbacks(displayThumbnail);
                    mPreviewImageList.get(index).postDelayed(displayThumbnail, 2000);
                }
            }
        }
    }
    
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
        
    	// 1007 and 1008 share the no-permission prompt, and 1006 gets the fetch-failed prompt. Any
    	// other code shows no prompt but still stops the window.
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
    	// Unlike the other handlers, this one leaves the stream switch controls as they are.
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
    	// Playback is stopped only when the window's state is false. With a true state, or with no
    	// WindowInfo, only the PTZ and stream controls are reset.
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
    	String errorStr = "";
    	// Code 160 gets the camera-not-exist prompt. Any other code is shown in the text; for
    	// example, code 42 appends "N42)".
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
     * This is the lighter reset used by the stop handlers. It clears only the audio state and
     * keeps the window's camera and stream type. An out-of-range index or a null entry is ignored.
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
    	mPTZMark = false;
        mLiveView.setPTZState(false);
        
        // 切换码流按钮隐藏
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        mPortriatStreamSwitchBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        
        // The full-screen bar is shown again only in landscape and only when isSmall is false.
        if (!isSmall && isLandscape()) {
             mFullScreenControlBar.setVisibility(View.VISIBLE);
        }
        showMessagePrompt(getString(R.string.live_PTZ_control_failed), index);
    }
    
    /**
     * 播放过程中，播放窗口打开音频失败
     */
    private void handlePlayerAudioOpenError(int index) {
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
    
    private boolean mPTZMark; // 标记PTZ面板是否显示
    boolean isSmall;
    boolean isDisplaySwitchStream;	

}
