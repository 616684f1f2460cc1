package com.velvimex.xiaoshitongyidong.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.TalkCallInfo;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener,
        View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
        LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
        Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    private final String TAG = getClass().getSimpleName();

    private View fullscreen_Control_behind;
    private View fullscreen_Control_front;
    private View fullscreen_switchStreamTypebehind;

    private RelativeLayout layView;
    private int selectViewIndex;

    private List<Boolean> mRecordMarks;

    private boolean mPTZMark;

    private View totalView;

    private List<Timer> mRecordTimers;

    private LiveView mLiveView;

    private boolean mIsToastExit;
    private boolean IsPause;
    private int unStopIndex;
    private GlobalApplication mApplicationData;
    private UserInformation mUserInformation;
    private ServiceInfo mServiceInfo;
    private VMSNetSDK mVMSNetSDK;

    private SwitchButton mPTZBtn;
    private SwitchButton mFullScreenPTZBtn;

    private List<SurfaceView> mPlayerViews;

    boolean isSmall;

    private SwitchButton mTalkBtn;
    private SwitchButton mFullscreenTalkBtn;

    boolean isDisplaySwitchStream;

    private boolean isCanChange;

	private SparseBooleanArray mIsRemoveViewMark;

	private boolean mIsFromGisDetail;

    private TalkControl mTalkControl;
    private int mScreenIndexOnTalk;

    private void initLiveRecordTimers() {
        mRecordTimers = new ArrayList<Timer>();
        mRecordTimers.add(0, new Timer());
        mRecordTimers.add(1, new Timer());
        mRecordTimers.add(2, new Timer());
        mRecordTimers.add(3, new Timer());
    }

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
        // Only the selected window gets camera data from the intent; the other windows keep what
        // they already hold.
        windowInfo.setCameraInfo(getCameraInfo(index));
        
        if (mUserInformation != null) {
        	windowInfo.setStreamType(mUserInformation.getStreamType());
        }

        onViewChange(index);
        this.snapLayIndex(index);
        if (mLiveView != null) {
        	mLiveView.snapToScreen(index);
        }
        // PTZ buttons are only switched off here, never on, so an earlier enabled state carries
        // over when PTZ is usable.
        if(windowInfo.getPTZUseable() == false){
            mPTZBtn.setEnabled(false);
            mFullScreenPTZBtn.setEnabled(false);
        }
        //初始化每个窗口的信息
        for (int viewIndex = 0; viewIndex < windowInfos.size(); viewIndex++) {
            WindowInfo tempwInfo = windowInfos.get(viewIndex);
            if (tempwInfo == null) {
            	CLog.d(TAG, "initWindowInfos windowInfo == null!");
            	// Assumes layView has at least as many children as there are window infos, in the
            	// same order.
            	layView.getChildAt(viewIndex).bringToFront();
            	continue;
            }

            CameraListItemData cInfo = tempwInfo.getCameraInfo();
            if (cInfo == null) {
            	CLog.d(TAG, "initWindowInfos cameraInfo == null!");
            	// Windows with no camera are skipped and stay unmarked in mIsRemoveViewMark.
            	continue;
            }

            String cameraName = cInfo.name;
            boolean isPTZControl = cInfo.isPTZControl;
            savePTZState(isPTZControl, viewIndex);
            livePlayViewUpdate(cameraName, viewIndex);
			mIsRemoveViewMark.put(viewIndex, true);
        }

        // Redraws the whole view 500 ms after the per-window updates above.
        totalView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				totalView.invalidate();
			}
		}, 500);
    }
    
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
        // Lookup order: the serialized "camera_data_info" extra wins. Without it, SOURCE "GIS_MAP"
        // (exact case) or "gis_detail" (any case) with a non-blank CAMERA_ID is used. Anything
        // else gives null.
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
                    // mIsFromGisDetail is only set on this path and keeps its previous value
                    // otherwise.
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
     * Queries the SDK for full camera details. On failure it returns tempData unchanged, which may
     * hold only the id. For error code 160 it instead posts message -888 (arg1 = window index,
     * arg2 = code) and returns null.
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
        
        // The session from mServiceInfo is preferred; the user information session is the fallback
        // when it is null or empty.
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
            // The id is always stored as a string.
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
     * The window index lives in the application object, so it outlives this activity. It defaults
     * to 0 when that object is missing.
     */
    private int getCurrentIndex() {
    	if (null == mApplicationData) {
    		return 0;
		}
        return mApplicationData.getCurrentWindowIndex();
    }

    private void setCurrentIndex(int currentIndex) {
    	if (null != mApplicationData) {
    		mApplicationData.setCurrentWindowIndex(currentIndex);
    	}
    }
    
    private void setLiveState(boolean Islive){
    	if (null != mApplicationData) {
    		mApplicationData.setLiveActivityLiveState(Islive);
    	}
    }

    @Override
    public void onResume() {
    	isCanChange = false;
    	SystemClock.sleep(100);
    	isCanChange = true;
        IsPause = false;
        CLog.e(TAG, "onResume unStopIndex:"+unStopIndex);
        // unStopIndex is the window whose audio onStop left running. It is restarted here and
        // reset to -1 at the end, so it applies to one resume only.
        startAudio(unStopIndex);
        audioOnViewChange(unStopIndex);
        audioOnViewChange(selectViewIndex);
        // Landscape multi-window mode hides player views 4 to 6, so mPlayerViews needs at least
        // seven entries.
        if (isLandscape() && !isSmall) {
			for (int i = 4; i < 7; i++) {
				mPlayerViews.get(i).setVisibility(View.INVISIBLE);
			}
		} 
        super.onResume();
        mIsToastExit = false;
        unStopIndex = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.setCurrentFlow();
        mIsToastExit = true;
        dissMessagePrompt();
        this.quitPTZControl();
        // Stops audio only on the first window found with audio on. IsPause then makes onStop stop
        // audio on every window, including unStopIndex.
        for (int i = 0; i < mRecordMarks.size(); i++) {
			if(isWindowAudioOn(i)){
				stopAudio2(i);
				IsPause = true;
				break;
			}
		}
    }

    @Override
    public void onStop() {
    	CLog.d(TAG, "onStop()");
        super.onStop();
 
        // Talk is always stopped on stop, whichever window held it.
        if (mTalkControl != null) {
			mTalkControl.stopTalk();
		}
        
        if (null != mApplicationData) {
			// Saves the small/large layout so it can be restored later.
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
			 // Only the portrait close button gives the smart guide a chance to cancel the close;
			 // the fullscreen close does not.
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
		// Stream types: 1 normal, 2 high, 3 super high.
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
            // When the stream switcher closes, the PTZ panel is shown if PTZ mode is on, otherwise
            // the normal control panel.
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
				// While recording, a dialog is shown instead of leaving for the image manager.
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

    private void talkBtnOnClick() {
    	// Talk needs a played window whose window state is false, and only windows 0 to 3 can
    	// talk. The button toggles according to the window's current talk state.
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
    
    private void stopTalk(int index) {
    	if ((index >= 0) && (index < 4)) {
    		// mScreenIndexOnTalk is cleared only when the stop succeeds and this window was the
    		// one talking.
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
    
    private void startTalk(int index) {
    	WindowInfo windowInfo = getWindowInfo(index);
    	if ((windowInfo == null) || (windowInfo.getWindowState())) {
    		return;
		}
    	
    	// Any running talk is stopped before a new one starts, so at most one talk is active at a
    	// time.
    	stopTalk(index);
    	// getTalkInfo yields null when the service info has no mag server; that value is passed on
    	// as is.
    	TalkCallInfo talkInfo = getTalkInfo(windowInfo.getCameraInfo());
    	boolean bRet = mTalkControl.reStartTalk(talkInfo, index);
    	if (!bRet) {
			CLog.d(TAG, "startTalk fail");
		}
    	// The talking index is recorded even when reStartTalk returns false.
    	mScreenIndexOnTalk = index;
    }
    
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
	 * The window's talk flag is always updated. The buttons are only updated when this is the
	 * selected window and the activity is not finishing.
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
	 * A failure is only shown for the selected window, so failures on other windows are silent.
	 */
	private void handleStartTalkFail(int index) {
		if (!isFinishing() && index == selectViewIndex) {
			showMessagePrompt(getString(R.string.start_talk_fail));
		}
	}
    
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

}
