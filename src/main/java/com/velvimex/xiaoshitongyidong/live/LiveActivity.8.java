package com.velvimex.xiaoshitongyidong.live;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.CameraInfo;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveMarkImageView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback{
	private final String TAG = getClass().getSimpleName();

	private int selectViewIndex;
	private boolean mRemoveMark;
	private boolean mPTZMark;
	private boolean m3DZoom;
	private boolean mIsMainMenuOn;
	private boolean mIsLandscape;
	private List<Boolean> mRecordMarks;
	private List<Boolean> mFullscreenControlBarMarks;
	private List<Boolean> mCurrentPTZControlMarks;
	private LiveView mLiveView;

	private View	mPtzPortraitLayout;

	private RelativeLayout	mControlBar;
	private TextView mLiveTitleTxt;
	private SwitchButton mRecordBtn;
	private SwitchButton mAudioBtn;

	private SwitchButton mPTZBtn;
	private SwitchButton mSwitchStreamBtn;
	private SwitchButton	mExitBtnButton;
	private View LiveRemoveBar;

	private RelativeLayout mLiveTileBar;
	private LinearLayout mFullScreenControlBar;
	private RelativeLayout mFullScreenMarkBar;

	private SwitchButton mFullScreenRecordBtn;
	private SwitchButton mFullScreenPTZBtn;

	private SwitchButton mFullScreenAudioBtn;

	private ViewGroup mPtzSmallLiveViewCover;

	private List<SurfaceView> mPlayerViews;
	private List<View> mPlayerViewBgs;
	private List<View> mPlayerViewParentBgs;
	private List<TextView>		mCameraNameBars;
	private List<View> mRecorderStateLayList;
	private List<LiveMarkImageView> mFullScreenViewChangeMarks;
	private List<View>		mFullScreenCameraNameTxts;
	private List<LiveControl> mRealPlayList;
	private SparseBooleanArray	mIsRemoveViewMark;
	private List<Timer> mRecordTimers;

	private long mCurrentMemmory;
	private SwitchButton mTalkBtn;
	private SwitchButton mFullscreenTalkBtn;

	private UserInformation mUserInformation;

	private List<ImageView> m3DImageViewTipList;

	private TalkControl mTalkControl;

	private View fullscreen_Control_behind;
	private View fullscreen_switchStreamTypebehind;
	private View mPortriatStreamSwitchBar;
	private PopupWindow popRemove;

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
			// Slots 4 to 7 are the second set of player views. They are shown only outside the
			// small layout.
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

		// selectViewIndex must be set before the helpers below, because recordOnViewChange and
		// controlBarOnViewChange read it rather than their index argument.
		selectViewIndex = index;
		setQualityUI(selectViewIndex);
		controlBarOnViewChange(index);
		recordOnViewChange(index);
		audioOnViewChange(index);
		talkbackViewChange(index);
		screenMarkOnViewChange(index);
		ptzUseableViewChange(index);
		// This repeats the assignment made above; the helpers between do not change
		// selectViewIndex.
		selectViewIndex = index;

		// redraw the whole layout once the view switch has settled
		totalView.postDelayed(new Runnable() {
			@Override
			public void run() {
				totalView.invalidate();
			}
		}, 500L);
	}

	private void talkbackViewChange(int index) {
		// Only views 0 to 3 update the talk buttons. Any other index leaves them in their previous
		// state.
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

	private boolean isWindowTalkingOn(int viewIndex) {
		boolean talking = false;
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		// This returns false for a null list, an out-of-range index or a null entry.
		if (windowInfos != null && viewIndex >= 0 && viewIndex < windowInfos.size()) {
			WindowInfo windowInfo = windowInfos.get(viewIndex);
			if (windowInfo != null && windowInfo.getTalkState()) {
				talking = true;
			}
		}
		return talking;
	}

	private void ptzUseableViewChange(int index) {
		setAutoButtonState();
		WindowInfo windowInfo = getWindowInfo(index);
		// Without window info, both PTZ buttons keep their previous enabled state.
		if (windowInfo != null) {
			mPTZBtn.setEnabled(windowInfo.getPTZUseable());
			mFullScreenPTZBtn.setEnabled(windowInfo.getPTZUseable());
		}
	}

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

	private void recordOnViewChange(int index) {
		if (index >= 0 && index < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(index);
			// Record state needs both a running player and a set record mark. A missing mark entry
			// leaves the indicators as they were.
			if (tempRealPlay != null && index >= 0 && index < mRecordMarks.size()) {
				if (tempRealPlay.getPlayerState() && mRecordMarks.get(index)) {
					mRecorderStateLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
					// Each view has two recording indicators, at i and i + 4. For example, view 2
					// uses entries 2 and 6.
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

	private boolean IsRecord() {
		boolean res = false;
		for (int i = 0; i < mRealPlayList.size(); i++) {
			// mRecordMarks must be at least as long as mRealPlayList, because the loop is bounded
			// by the latter.
			if (mRecordMarks.get(i)) {
				res = true;
				break;
			}
		}

		return res;
	}

	private void controlBarOnViewChange(int index) {
		// Both list bounds are checked, so an index past either mFullscreenControlBarMarks or
		// mRealPlayList leaves the control bar untouched.
		if (index >= 0 && index < mFullscreenControlBarMarks.size() && index >= 0 && index < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(index);
			if (tempRealPlay != null) {

				((TextView) mFullScreenCameraNameTxts.get(index)).setVisibility(View.INVISIBLE);

				if (isLandscape()) {
					// A paused stream counts as active here, so its control bar still toggles.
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
						
						// The mark flips on every view change while the stream is active. Two
						// changes in a row in landscape show the bar and then hide it.
						mFullscreenControlBarMarks.set(selectViewIndex, !ret);
					} else {
						mFullScreenControlBar.setVisibility(View.INVISIBLE);
					}
				
				}
			}
		}
	}

	@Override
	public void onLongPress() {
	
			showRemoveBar();
		
	}

	boolean isSmall;
	private LinearLayout mSmallLiveView;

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
			// In portrait the popup is anchored to the selected player. The negative y offset
			// equal to that view's height lays the popup over the view instead of below it.
			if (!popRemove.isShowing()) {
				if (!isLandscape()) {
					mLiveTileBar.setVisibility(View.VISIBLE);
					mLiveTitleTxt.setVisibility(View.VISIBLE);
					mExitBtnButton.setVisibility(View.VISIBLE);
					if (mPlayerViews != null) {
						popRemove.showAsDropDown(mPlayerViews.get(selectViewIndex),0, -mPlayerViews.get(selectViewIndex).getHeight());
					}
					// This early return means the title-bar block below runs in portrait only when
					// the popup was already showing.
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


	private View totalView;
	private ImageView mLiveRemoveMarkImg;
	private ImageView LiveRemoveMarkImg;
	private View fullscreen_Control_front;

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

	@Override
	public void onLongPressEnd() {

		disappearRemoveBar();
		if (mRemoveMark) {
			LiveControl tempRealPlay = null;

			// Input is stopped before the live stream is stopped, and this order is kept in
			// liveStop as well.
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
			// With no window info for the slot, the method returns here. The remove mark and
			// camera info stay as they were, and the mark image below is not reset.
			if (windowInfo == null) {
				return;
			}
			if (windowInfo.getTalkState()) {
				stopTalk(selectViewIndex);
			}
			// The slot is unmarked before its camera info is removed.
			mIsRemoveViewMark.put(selectViewIndex, false);
			removeCameraInfo(selectViewIndex);
		}

		mLiveRemoveMarkImg.setImageResource(R.drawable.live_delete);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		// Request 18 restores the control bar if the main menu had hidden it, then resumes every
		// player that exists.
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

	

	private void savePTZState(boolean isPTZControl, int viewIndex) {
		if (mCurrentPTZControlMarks == null || selectViewIndex < 0 || selectViewIndex >= mCurrentPTZControlMarks.size()) {
			return;
		}
		mCurrentPTZControlMarks.add(viewIndex, isPTZControl);
	}

	private void viewCameraNameUpdate(String cameraName, int index, String streamType) {
		String s = cameraName + "";
		((TextView) mFullScreenCameraNameTxts.get(index)).setText(s);
		((TextView) mFullScreenCameraNameTxts.get(index)).setVisibility(View.INVISIBLE);
		// Camera name bars are stored two per slot. For example, view index 1 writes entries 2 and
		// 10.
		TextView vg = mCameraNameBars.get(index * 2);
		vg.setText(s);
		TextView vg1 = mCameraNameBars.get((index + 4) * 2);
		vg1.setText(s);
		vg1.invalidate();
	}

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
		// An out-of-range index or an empty slot returns false without starting playback.
		if (viewIndex >= 0 && viewIndex < mRealPlayList.size()) {
			LiveControl tempRealPlay = mRealPlayList.get(viewIndex);
			if (tempRealPlay == null) {
				return false;
			}
			// Available memory is sampled again on every start and passed to startLive.
			mCurrentMemmory = getSystemAvaialbeMemorySize();
			ret = tempRealPlay.startLive(getServerAddress(), getServerSessionId(), cameraData, mCurrentMemmory);

			
		}
	
		return ret;
	}

	protected String getServerAddress() {
		// With no user information, both the address and the session id are empty strings with no
		// prefix.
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

	
	private void liveStop(int index) {

			// PTZ state and its dialogs are cleared before the stream stops, so no PTZ view
			// outlives the playback.
			mPTZMark = false;

		
			mLiveView.setPTZState(false);
			dismissPTZDialog();
			dismissPresetPointPTZDialog();

		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay != null) {
			tempRealPlay.stopInputData();
			tempRealPlay.stopLive();
			// The big-resolution count for the slot is reset to zero so the next start begins from
			// zero.
			tempRealPlay.setmBigResolutionNum(0);
		}
		
		if(mTalkControl !=null){
			// This stops the shared talk control whatever index is being stopped.
			mTalkControl.stopTalk();
		}
		
		WindowInfo windowInfo = getWindowInfo(index);
		
		if (windowInfo != null) {
			// The window is marked not played, not starting and closed, so later checks treat the
			// slot as empty.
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

	private void liveStopUI(int viewIndex) {
		stopRecordUI(viewIndex);
		stopAudioUI(viewIndex);
	
		stopPTZUI();
		stopTalkUI();
	}

	private void stopTalkUI() {
		mTalkBtn.setButtonOff();
		mFullscreenTalkBtn.setButtonOff();
	}

	private void stopRecordUI(int viewIndex) {
		// The work runs only when the slot was recording, so calling this on an idle slot does
		// nothing.
		if (mRecordMarks.get(viewIndex)) {
			mRecorderStateLayList.get(viewIndex).setVisibility(View.INVISIBLE);
			mRecorderStateLayList.get(viewIndex + 4).setVisibility(View.INVISIBLE);
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			// Both the portrait and landscape time displays, in both variants, are reset to 0:0:0
			// before the timer stops.
			updatePortraitRecordTime2(0, 0, 0, viewIndex);
			updateLandscapeRecordTime2(0, 0, 0, viewIndex);
			updatePortraitRecordTime(0, 0, 0, viewIndex);
			updateLandscapeRecordTime(0, 0, 0, viewIndex);
			mRecordTimers.get(viewIndex).stopTime();
			mRecordMarks.set(viewIndex, false);
			// Only slots 0 to 3 have a record tip view. Other indices skip this step.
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

	private void stopAudioUI(int viewIndex) {
		// The buttons and the window audio state change only if audio was on for this slot.
		if (isWindowAudioOn(viewIndex)) {
			mAudioBtn.setButtonOff();
			mFullScreenAudioBtn.setButtonOff();
			setWindowAudioState(viewIndex, false);
		}
	}

	private void stopPTZUI() {
		if (mPTZMark) {
			mLiveView.setPTZState(false);
			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			mPTZMark = false;
			// The small-view PTZ cover is hidden only in portrait.
			if (!mIsLandscape) {
					mPtzSmallLiveViewCover.setVisibility(View.GONE);
			}
		}
	}

	

	boolean isDisplaySwitchStream;
}
