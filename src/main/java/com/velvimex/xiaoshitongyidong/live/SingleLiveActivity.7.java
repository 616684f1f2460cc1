package com.velvimex.xiaoshitongyidong.live;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.CameraInfo;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SingleLiveActivity extends BaseActivity implements
		SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener,
		View.OnClickListener, SimpleGesture.GestureAction,
		MultiTouch.OnZoomListener, MessageListener,
		SingleLiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
		Handler.Callback, CustomerView.Zoom3DListener,
		SingleMScrollView.displayCallback {
	private int mSurfaceIndex;
	private View LiveRemoveBar;
	private ImageView LiveRemoveMarkImg;
	private PopupWindow popRemove;
	private View totalView;
	private boolean mIsMainMenuOn;
	private boolean mIsQuitLive;
	private List<Boolean> mRecordMarks;
	private boolean mAutoMarks;
	private boolean mPTZMark;
	private List<Boolean> mFullscreenControlBarMarks;
	private List<Boolean> mCurrentPTZControlMarks;
	private SingleLiveView mLiveView;
	private Animation mAlphaInAnimation;
	private View mPortraitLayout;
	private RelativeLayout mControlBar;
	private TextView mLiveTitleTxt;
	private SwitchButton mRecordBtn;
	private SwitchButton mAudioBtn;
	private SwitchButton mPTZBtn;
	private SwitchButton mExitBtnButton;
	private RelativeLayout mLiveTileBar;
	private LinearLayout mFullScreenControlBar;
	private SwitchButton mFullScreenRecordBtn;
	private SwitchButton mFullScreenPTZBtn;
	private SwitchButton mFullScreenAudioBtn;
	private SwitchButton swtAuto;
	private SwitchButton fullscreen_swtAuto;
	private View fullscreen_Control_front;
	private View fullscreen_Control_behind;
	private View fullscreen_switchStreamTypebehind;
	private ViewGroup mSmallLiveViewParentLayout;
	private List<SurfaceView> mPlayerViews;
	private List<ProgressBar> mProcessbars;
	private List<TextView> mCameraNameBars;
	private List<View> mRecorderStateLayList;
	private List<View> mFullScreenCameraNameTxts;
	private List<SingleLiveControl> mRealPlayList;
	private SparseBooleanArray mIsAutoMarkList;
	private List<Timer> mRecordTimers;
	private List<RelativeLayout> mGestureLayList;
	private List<CustomerView> customerViewList;
	private SwitchButton fullscreen_swt3DZoom;
	private SwitchButton swt3DZoom;
	private boolean m3DZoom;
	private long mCurrentMemmory;
	private boolean isStreamSwitchBarDisplay;
	private GlobalApplication mApplicationData;
	private ServiceInfo mServiceInfo;
	private UserInformation mUserInformation;
	private TalkControl mTalkControl;
	private SwitchButton mTalkBtn;
	private SwitchButton mFullscreenTalkBtn;

	private void updatePortrainViewForAudio() {
		// Only indices 0 to 3 are handled; any other index leaves the button as it is.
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
		// Set before the helpers run, because controlBarOnViewChange and recordOnViewChange read
		// mSurfaceIndex rather than their index argument.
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
			public void run() {
				totalView.invalidate();
			}
		}, 500);
		CLog.d("SingleLiveActivity", "onViewChange success");
	}

	private void ptzUseableViewChange(int index) {
		setAutoButtonState();
		WindowInfo windowInfo = getWindowInfo(index);
		if (windowInfo != null) {
			// With no window info, both PTZ buttons keep their current enabled state.
			mPTZBtn.setEnabled(windowInfo.getPTZUseable());
			mFullScreenPTZBtn.setEnabled(windowInfo.getPTZUseable());
		}
	}

	private void screenMarkOnViewChange(int index) {
		isLandscape();
	}

	private void recordOnViewChange(int index) {
		// An out-of-range index or a null player leaves the record controls as they are.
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
		// Same 0 to 3 range as updatePortrainViewForAudio; both audio buttons follow the window's
		// audio state.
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
		CLog.d("SingleLiveActivity", "controlBarOnViewChange");
		// An index outside either list, a null player or portrait mode leaves the full-screen bar
		// untouched.
		if (index >= 0 && index < mFullscreenControlBarMarks.size()) {
			if(index >= 0 && index < mRealPlayList.size())
			{
				SingleLiveControl tempRealPlay = mRealPlayList.get(index);
				if (tempRealPlay != null) {
					if (isLandscape()) {
						// A paused player still gets the bar, so the refresh controls stay
						// reachable after a non-full stop.
						if (tempRealPlay.getPlayerState() || tempRealPlay.isPause) {
							boolean ret = mFullscreenControlBarMarks
									.get(mSurfaceIndex);
							if (ret == true) {
								mFullScreenControlBar.setVisibility(View.INVISIBLE);
							} else {
								mFullScreenControlBar.setVisibility(View.VISIBLE);
								// Panel priority: the stream switch panel wins over the PTZ panel,
								// which wins over the default front panel.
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
							// The mark is true while the bar is shown; each call flips it, so
							// selecting the same window again alternates between showing and
							// hiding the bar.
							mFullscreenControlBarMarks.set(mSurfaceIndex, !ret);
						} else {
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
			// The negative y offset of one view height moves the drop-down from below totalView up
			// to its top edge.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 18:
			// For request code 18, restores the control bar if the main menu hid it, then resumes
			// every non-null player.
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

		if (mCurrentPTZControlMarks != null) {
			if (mSurfaceIndex >= 0 && mSurfaceIndex < mCurrentPTZControlMarks.size()) {
				// List.add(index, value) inserts and shifts later entries instead of replacing
				// one, so the list grows by one per call; viewIndex must be between 0 and size or
				// it throws IndexOutOfBoundsException.
				mCurrentPTZControlMarks.add(viewIndex, isPTZControl);
			}
		}
	}

	private void viewCameraNameUpdate(String cameraName, int index,
			String streamType) {
		String s = cameraName + streamType;

		// index must be valid for both name lists. The full-screen label gets the text but stays
		// hidden.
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
		CameraInfo cameraData = new CameraInfo();
		cameraData.setmCameraId(cameraId);
		cameraData.setmCameraName(cameraName);
		cameraData.setDeviceId(cameraDeviceId);
		cameraData.setPTZPort(ptzPort);
		cameraData.setPTZServer(ptzServer);
		cameraData.setCascadeFlag(cascadeFlag);
		cameraData.setDeviceNetID(deviceNetId);			

		// Any index outside the player list fails with false and starts nothing.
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
			// Free memory is measured again on each start and passed to the player.
			mCurrentMemmory = getSystemAvaialbeMemorySize();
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

	private void liveStop(int viewIndex) {
		mPTZMark = false;
		if (mLiveView != null) {
			mLiveView.setPTZState(mPTZMark);
		}
		dismissPTZDialog();
		dismissPresetPointPTZDialog();
		SingleLiveControl tempRealPlay = mRealPlayList.get(viewIndex);
		if (tempRealPlay != null) {
			// Input is stopped before the live session itself is stopped.
			tempRealPlay.stopInputData();
			tempRealPlay.stopLive();
			// Static call, so the big-resolution count is reset to 0 for every player, not only
			// this window.
			SingleLiveControl.setmBigResolutionNum(0);
		}
		// Talk is stopped whichever window is being stopped.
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

	private void liveStopUI(int viewIndex) {
		stopRecordUI(viewIndex);
		stopAudioUI(viewIndex);
		stopPTZUI();
	}

	private void stopRecordUI(int viewIndex) {
		// Does nothing unless this window is recording. The timer and time labels are reset for
		// mSurfaceIndex, while the mark and indicator use viewIndex.
		if (mRecordMarks.get(viewIndex)) {
			mRecorderStateLayList.get(viewIndex).setVisibility(View.INVISIBLE);
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			mRecordTimers.get(mSurfaceIndex).stopTime();
			mRecordMarks.set(viewIndex, false);
			updatePortraitRecordTime(0, 0, 0, mSurfaceIndex);
			updateLandscapeRecordTime(0, 0, 0, mSurfaceIndex);
			updatePortraitRecordTime2(0, 0, 0, mSurfaceIndex);
			updateLandscapeRecordTime2(0, 0, 0, mSurfaceIndex);
		}
	}

	private void stopAudioUI(int viewIndex) {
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
		}
	}

	private void livePlayViewUpdate(String cameraName, int viewIndex) {
		mLiveView.setVisibility(View.VISIBLE);
		RelativeLayout v = (RelativeLayout) mLiveView.getChildAt(viewIndex);
		ViewGroup liveViewFrame = null;
		ViewGroup liveCoverView = null;
		// A missing or empty window layout leaves every view unchanged.
		if (v != null && v.getChildCount() > 0) {
			for (int i = 0; i < v.getChildCount(); i++) {
				if (v.getChildAt(i).getId() == R.id.live_view_item_frame) {
					liveViewFrame = (ViewGroup) v.getChildAt(i);// 取得显示Frame
					setVisibleByView(liveViewFrame, false);
				}
				if (v.getChildAt(i).getId() == R.id.live_cove_layout) {
					liveCoverView = (ViewGroup) v.getChildAt(i);
				}
			}
			// Requires both the live_view_item_frame and live_cove_layout children; if either is
			// absent this throws NullPointerException.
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
				mFullScreenControlBar.setVisibility(View.VISIBLE);
			}

			WindowInfo windowInfo = getWindowInfo(viewIndex);
			if (windowInfo != null) {
				windowInfo.setWindowClose(false);
			}
		}
	}

	private void liveStopViewUpdate(int index, boolean IsFullStop) {
		// getWindowInfo(index) must not be null here; only the camera info inside it is
		// null-checked.
		CameraInfo mCameraInfoTemp = getWindowInfo(index).getCameraInfo();
		if (mCameraInfoTemp != null) {

			mPTZMark = false;
			isStreamSwitchBarDisplay = false;
			mLiveView.setPTZState(mPTZMark);
			m3DZoom = false;
			this.fullscreen_swt3DZoom.setButtonOff();
			this.swt3DZoom.setButtonOff();
			customerViewList.get(mSurfaceIndex).setVisibility(View.GONE);
			mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
			dismissPresetPointPTZDialog();
			dismissPTZDialog();
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
			// The auto-scan state is reset only in landscape; in portrait it is kept.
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
			// Built once on first use and then reused for every later call, whatever the index.
			if (null == mAlphaInAnimation) {
				mAlphaInAnimation = getLiveViewCoverInAnimation(liveCoverView,
						liveViewFrame);
			}
			// Only a full stop fades the cover in; a non-full stop shows it at once.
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

			mPTZBtn.setEnabled(true);
			mFullScreenPTZBtn.setEnabled(true);

			// isPause tells a full stop (false) from a stop that leaves the refresh button (true);
			// controlBarOnViewChange shows the bar for paused players.
			if (IsFullStop) {
				mRealPlayList.get(index).isPause = false;
			} else {
				mRealPlayList.get(index).isPause = true;
			}

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		// Only ids 0 and 1 build a dialog; any other id returns null.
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
		// Returns false for every key, back included, so the event is reported as not handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cleanCameraInfos();
			finishActivity();
			break;

		default:
			break;
		}
		return false;
	}

	private void quitLive() {
		// Players are released on a background thread. Completion is signalled by message 20.
		new Thread(null, new Runnable() {
			@Override
			public void run() {
				// A call made while a release is still running returns without doing anything.
				if (!mIsQuitLive) {
					mIsQuitLive = true;
					for (SingleLiveControl player : mRealPlayList) {
						// Unlike the other loops over mRealPlayList, there is no null check here,
						// so the list must hold no null entries.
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
		// Forwards the message code and data; userId is not passed on.
		sendMessage(message, data);
	}
}
