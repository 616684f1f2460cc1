package com.velvimex.xiaoshitongyidong.live;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Live preview screen. Per-window lists such as mRecordMarks, mRecordTimers and mRealPlayList are
 * indexed by window, and selectViewIndex is the window the controls act on.
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener,
		LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener,
		MessageListener, LiveView.LiveCoverButtonClickListener,
		PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback,
		CustomerView.Zoom3DListener, MScrollView.displayCallback {

	private SwitchButton mSwitchStreamBtn;
	private View mPtzPortraitLayout;
	private View mPortriatStreamSwitchBar;
	private RelativeLayout mControlBar;// 实况控制条
	private SwitchButton mRecordBtn;// 录像按钮
	private SwitchButton mAudioBtn;// 音频按钮
	private SwitchButton mPTZBtn;// 控制球机按钮
	private SwitchButton mFullScreenRecordBtn;// 横屏录像按钮
	private SwitchButton mFullScreenPTZBtn;// 横屏控制云台按钮
	private SwitchButton mFullScreenAudioBtn;// 横屏音频按钮
	private SwitchButton swtAuto;// 竖屏自动按钮
	private SwitchButton fullscreen_swtAuto;// 横屏自动按钮
	private SwitchButton swt3DZoom;// 竖屏3D放大
	private SwitchButton fullscreen_swt3DZoom;// 横屏3D放大
	private int selectViewIndex;// 当前选中屏幕
	private boolean mPTZMark;// 是否处于云台控制模式
	private boolean m3DZoom;
	/**
	 * Is -1 when no window plays audio.
	 */
	private int mScreenIndexOnAudio;// 正在播放音频的屏幕
	private boolean mIsMainMenuOn;// 主菜单是否开
	private boolean mIsAnimationEnd;// 主菜单动画是否结束
	private boolean mIsShowQuitLiveDialog;
	private int unStopIndex;
	private List<Boolean> mRecordMarks;// 录像标志，按屏幕索引对应
	private List<Boolean> mCurrentPTZControlMarks;// 可以云台控制
	private LiveView mLiveView;
	private LinearLayout mSmallLiveView;
	private List<Timer> mRecordTimers;// 录像时间，与录像同步，每秒刷新一次，按屏幕索引对应
	private Animation mFadeOutAnimation;
	private List<SurfaceView> mPlayerViews;
	private List<View> mRecordStateBars;
	private List<View> mRecorderStateLayList;
	private List<LiveControl> mRealPlayList;
	private SparseBooleanArray mIsRemoveViewMark;
	private SparseBooleanArray mIsAutoMarkList;
	private List<ImageView> mPreviewImageWaterList;
	private boolean mIsFromGisDetail;
	private GlobalApplication mApplicationData;
	private List<ImageView> m3DImageViewTipList;

	private AlertDialog alertDg;
	private ProgressDialog progressdialog;

	private class RecordTime implements Runnable {
		int second = 0;
		int minute = 0;
		int hour = 0;
		int index = 0;

		public RecordTime(int selectViewIndex) {
			index = selectViewIndex;
		}

		@Override
		public void run() {
			// Each run adds one second and carries into minutes and hours, so 0:59:59 becomes
			// 1:00:00. Every new RecordTime starts at zero, so each recording's shown time starts
			// from 00:00:00.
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
			// The timer list can be shorter than the window count, so the index is checked before
			// its Timer is updated.
			if (index >= 0 && index < mRecordTimers.size())
				mRecordTimers.get(index).updataTime();// 利用Timer更新计时
		}
	}

	/**
	 * 添加监控点按钮点击
	 * @param view
	 */
	private void addCameraBtnClick(View view) {

		// Only a window not marked as removed can add a camera. While recording, a confirmation
		// dialog of type 1 is shown before leaving.
		if (!mIsRemoveViewMark.get(selectViewIndex)) {
            if (IsRecord()) {
                int ShowType = 1;
                ShowAlertDialg(ShowType);
            } else {
                if (progressdialog == null) {
                    progressdialog = new ProgressDialog(LiveActivity.this);
                    progressdialog.setMessage(getResources().getString(R.string.live_loding));
                }
                progressdialog.show();
                setCurrentIndex(selectViewIndex);
                ArrayList<WindowInfo> windowInfos = getWindowInfos();
                WindowInfo windowInfo = windowInfos.get(selectViewIndex);
                // The selected window's stream type is set to 2 before the activity finishes with
                // the result bundle.
                windowInfo.setStreamType(2);
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean("LiveState", true);
                dataBundle.putBoolean("is_gis_detail", mIsFromGisDetail);
                setCurrentAudioIndex();
                finishActivity(dataBundle);
            }
        }
	}

	/**
	 * Stores the first window with audio on in the application's audioIndex. When no window has
	 * audio, audioIndex keeps its previous value.
	 */
	private void setCurrentAudioIndex() {
		List<WindowInfo> windows = getWindowInfos();
		for (int i = 0; i < windows.size(); i++) {
			if (!isWindowAudioOn(i)) {
				continue;
			}

			if (mApplicationData != null) {
				mApplicationData.audioIndex = i;
			}

			break;
		}
	}

	boolean isDisplaySwitchStream;

	/**
	 * ShowType picks the action taken on "yes". 1 leaves to add a camera. 2 clears camera infos
	 * and finishes. 3 does the same but first shows dialog 1, unless the activity is already
	 * finishing. 4 opens the images manager. "No" only dismisses.
	 */
	private void ShowAlertDialg(final int ShowType) {
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setTitle(R.string.live_alertTitle);
		bd.setMessage(R.string.live_quit_alertTip);

		bd.setPositiveButton(R.string.live_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ShowType == 1) {
					if (progressdialog == null) {
						progressdialog = new ProgressDialog(LiveActivity.this);
						progressdialog.setMessage(getResources().getString(
								R.string.live_loding));
					}
					progressdialog.show();
					setCurrentIndex(selectViewIndex);
					setCurrentAudioIndex();
					ArrayList<WindowInfo> windowInfos = getWindowInfos();
					WindowInfo windowInfo = windowInfos.get(selectViewIndex);
					windowInfo.setStreamType(2);
					Bundle dataBundle = new Bundle();
					dataBundle.putBoolean("LiveState",isLiveOn());
					finishActivity(dataBundle);
				} else if (ShowType == 2) {
					cleanCameraInfos();
					finishActivity();
				} else if (ShowType == 3) {
					if (!LiveActivity.this.isFinishing()) {
						LiveActivity.this.showDialog(1);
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
	 * True when at least one window's state is false, which is the state the other methods treat
	 * as a window in use.
	 */
	private boolean isLiveOn() {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		for (WindowInfo windowInfo : windowInfos) {
			if (windowInfo != null && !windowInfo.getWindowState()) {
				return true;
			}
		}
		return false;
	}

	private void captureBtnClick(View view) {
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);
		// Capture needs a window that is not empty and has played, and a player at the selected
		// index.
		if (windowInfo == null || windowInfo.getWindowState()
				|| !windowInfo.isPlayed() || mRealPlayList == null
				|| mRealPlayList.size() < 1
				|| selectViewIndex >= mRealPlayList.size()) {
			return;
		}

		if (mPreviewImageWaterList != null
				&& mPreviewImageWaterList.size() > selectViewIndex) {
			mPreviewImageWaterList.get(selectViewIndex).setImageResource(
					R.drawable.liveview_capture_bg);
		}

		LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
		if (tempRealPlay == null) {
			return;
		}

		final SwitchButton sButton = (SwitchButton) view;

		// 防止频繁点击,500ms内只能点击一次
		sButton.setEnabled(false);
		tempRealPlay.setCaptureOrVideoIndex(selectViewIndex);
		tempRealPlay.capture();
		// A no-argument Handler is bound to the calling thread's looper, so the button is
		// re-enabled on that thread after 500 ms.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				sButton.setEnabled(true);
			}
		}, 500);
	}

	private void ptzBtnClick(View view) {
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);
		CLog.e("AAA", "mPTZMark is 1" + mPTZMark);
		if (windowInfo == null || windowInfo.getWindowState() || selectViewIndex < 0
				|| selectViewIndex >= mRealPlayList.size()) {
			return;
		}
		LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
		// PTZ mode needs a player whose state is true.
		if (tempRealPlay == null || !tempRealPlay.getPlayerState()) {
			return;
		}

		// 检测是否能进入控制模式
		if (!mCurrentPTZControlMarks.get(selectViewIndex)) {
			// A window that cannot be PTZ-controlled sends message 23 and does not enter PTZ mode.
			sendMessage(23, selectViewIndex);
			return;
		}

		if (mPTZMark)// 结束云台模式
		{
			if (m3DImageViewTipList != null
					&& m3DImageViewTipList.size() > selectViewIndex) {
				m3DImageViewTipList.get(selectViewIndex).setVisibility(
						View.INVISIBLE);
			}

			
			set3DLayVisible(false);
			
			 swt3DZoom.setButtonOff();
			 fullscreen_swt3DZoom.setButtonOff();
			 m3DZoom = false;

			mLiveView.setPTZState(false);
			setSmallViewVisible();
			mPtzPortraitLayout.setVisibility(View.GONE);
			// Leaving PTZ mode shows the second set of player views, 4 to 7, again.
			for (int i = 4; i < 8; i++) {
				mPlayerViews.get(i).setVisibility(View.VISIBLE);
			}
			mSmallLiveView.setVisibility(View.GONE);
			mPortriatStreamSwitchBar.setVisibility(View.GONE);
			mPTZBtn.setButtonOff();
			mFullScreenPTZBtn.setButtonOff();
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			// The auto mark is cleared so setAutoButtonState shows auto off. SparseBooleanArray
			// also gives false for a window that was never stored.
			mIsAutoMarkList.put(selectViewIndex, false);

			stopPtz(selectViewIndex);
			mPTZMark = false;
			displayswitchStreamTypeFrame();
		} else// 进入云台控制模式
		{
			mLiveView.setPTZState(true);
			mSmallLiveView.setVisibility(View.GONE);
			mPtzPortraitLayout.setVisibility(View.VISIBLE);
			mPortriatStreamSwitchBar.setVisibility(View.GONE);
			isDisplaySwitchStream = false;
			mSwitchStreamBtn.setButtonOff();
			mPTZBtn.setButtonOn();
			mFullScreenPTZBtn.setButtonOn();
			mPTZMark = true;
		}
		setAutoButtonState();
		setGestureImagesVisiblity();
	}

	/**
	 * 设置自动按钮状态
	 */
	private void setAutoButtonState() {
		//判断云台的自动变倍状态
		if (mIsAutoMarkList.get(selectViewIndex)) {
			swtAuto.setButtonOn();
			fullscreen_swtAuto.setButtonOn();
		} else {
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
		}
	}

	private void stopPtz(int index) {
		if (index>=mRealPlayList.size()||index<0) {
			return;
		}
		final LiveControl tempRealPlay = mRealPlayList.get(index);
		// The PTZ call runs on a new thread, off the UI thread. The player is taken from the list
		// before the thread starts.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (tempRealPlay != null) {
					
					tempRealPlay.ptzControl_Auto(true);
				}
			}
		}).start();
		
	}

	private void setSmallViewVisible() {
		List<WindowInfo> windows = getWindowInfos();
		if (windows == null) {
			return;
		}
		for (int i = 0; i < windows.size(); i++) {
			WindowInfo windowInfo = getWindowInfo(i);
			if (windowInfo == null || windowInfo.getWindowState()) {
				// Returns at the first empty window or missing player rather than skipping it, so
				// windows after it are left as they are.
				return;
			}
			LiveControl tempPlay = mRealPlayList.get(i);
			if (tempPlay == null) {
				return;
			}
			if (tempPlay.getPlayerState()) {
				// Player views and record state layouts hold two entries per window: one at the
				// window index and a second at index + 4.
				mPlayerViews.get(i + 4).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 音频开关按钮控制
	 * @param view
	 */
	private void audioBtnClick(View view) {

		WindowInfo windowInfo = getWindowInfo(selectViewIndex);

		if (windowInfo == null || windowInfo.getWindowState() || !windowInfo.isPlayed()) {
			return;
		}

		// Audio is controlled only for the four windows 0 to 3.
		if (selectViewIndex < 0 || selectViewIndex >= 4) {
			return;
		}

		if (isWindowAudioOn(selectViewIndex)) {

			boolean ret = stopAudio(selectViewIndex);

			if (ret) {
				mAudioBtn.setButtonOff();
				mFullScreenAudioBtn.setButtonOff();
			}
		} else {

			// Only one window plays audio at a time, so the window that has it is stopped first.
			// When none has it, the index is -1 and stopAudio returns true, so starting goes
			// ahead. If the stop fails, nothing starts.
			boolean ret = stopAudio(mScreenIndexOnAudio);
			if (ret) {
				ret = startAudio(selectViewIndex);

				if (ret) {
					mAudioBtn.setButtonOn();
					mFullScreenAudioBtn.setButtonOn();
				}
			}
		}
	}

	private boolean isWindowAudioOn(int viewIndex) {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (windowInfos == null) {
			return false;
		}
		if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
			return false;
		}
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (windowInfo == null) {
			return false;
		}

		return windowInfo.getAudioState();
	}

	private void setWindowAudioState(int viewIndex, boolean audioState) {
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		if (windowInfos == null) {
			return;
		}
		// The index is not range-checked here, so callers must pass one within the window list.
		WindowInfo windowInfo = windowInfos.get(viewIndex);
		if (windowInfo != null)
			windowInfo.setAudioState(audioState);
	}

	private boolean startAudio(int index) {
		if (mRealPlayList == null || mRealPlayList.size() == 0
				|| index >= mRealPlayList.size() || index < 0) {
			return false;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.startAudio();

		if (ret) {
			setWindowAudioState(index, true);
			// On success this window becomes the one holding audio.
			mScreenIndexOnAudio = index;
		}
		return ret;
	}

	private boolean stopAudio(int index) {
		// -1 means no window has audio, which counts as already stopped.
		if (index == -1) {
			return true;
		}
		if (mRealPlayList == null || mRealPlayList.size() == 0) {
			return false;
		}
		if (index >= mRealPlayList.size() || index < 0) {
			return false;
		}
		ArrayList<WindowInfo> windowInfos = getWindowInfos();
		// A window whose audio flag is already off returns false here without calling its player.
		if (!windowInfos.get(index).getAudioState()) {
			return false;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.stopAudio();

		if (ret) {
			setWindowAudioState(index, false);
			// The audio index is cleared only when it pointed at this window.
			if (mScreenIndexOnAudio == index) {
				mScreenIndexOnAudio = -1;
			}
		}
		return ret;
	}

	/**
	 * Stops the player's audio without changing the window audio flag or mScreenIndexOnAudio. On
	 * success the index is kept in unStopIndex.
	 */
	private boolean stopAudio2(int playerIndex) {
		if (playerIndex == -1) {
			return true;
		}
		if (mRealPlayList == null || mRealPlayList.size() == 0) {
			return false;
		}
		if (playerIndex >= mRealPlayList.size() || playerIndex < 0) {
			return false;
		}
		int realPlayIndex = playerIndex;
		LiveControl tempRealPlay = mRealPlayList.get(realPlayIndex);
		if (tempRealPlay == null) {
			return false;
		}
		boolean ret = tempRealPlay.stopAudio();
		if (ret) {
			unStopIndex = playerIndex;
		}
		return ret;
	}

	/**
	 * 菜单按钮点击，收起控制条
	 *
	 * @param view
	 */
	private void menuBtnClick(View view) {
		// mIsAnimationEnd lets the fade-out start only once, because this method never resets it.
		// The control bar fades out over its own height only when the main menu is off.
		if (!mIsAnimationEnd) {
			mIsAnimationEnd = true;

			if (mIsMainMenuOn) {
			} else {
				mFadeOutAnimation = getFadeOutAnimation(mControlBar,
						mControlBar.getHeight());
				mControlBar.startAnimation(mFadeOutAnimation);
			}
		}
	}

	/**
	 * 录像开关
	 */
	private void recordBtnClick() {
		WindowInfo windowInfo = getWindowInfo(selectViewIndex);

		if (windowInfo == null || windowInfo.getWindowState() 
				|| !windowInfo.isPlayed() || mRecordMarks == null
				|| selectViewIndex >= mRecordMarks.size() || selectViewIndex < 0) {
			return;
		}

		// 是否在录像
		boolean recordMark = mRecordMarks.get(selectViewIndex);

		// 开始录像
		if (!recordMark) {
			// Toggles recording according to the selected window's record mark.
			startRecord(selectViewIndex);
		}
		// 结束录像
		else {
			stopRecord(selectViewIndex);
		}
	}

	private void startRecord(int index) {
		if (mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size()) {
			return;
		}

		LiveControl tempRealPlay = mRealPlayList.get(index);

		if (tempRealPlay == null) {
			return;
		}

		// 条件满足，设置录像
		tempRealPlay.setCaptureOrVideoIndex(index);

		boolean ret = tempRealPlay.startRecord();

		if (ret) {
			// 启动UI显示
			if (mRecorderStateLayList != null)
			{
				if (mRecorderStateLayList.size() > 0)
				{
					mRecorderStateLayList.get(selectViewIndex).setVisibility(
							View.VISIBLE);
					mRecorderStateLayList.get(selectViewIndex + 4)
							.setVisibility(View.VISIBLE);
				}
			}
			// The Timer runs a fresh RecordTime every 1000 ms, so the shown time counts up from
			// zero.
			mRecordTimers.get(index).startTime(new RecordTime(index), 1000);
			// 设置当前按钮样式
			mRecordBtn.setButtonOn();
			mFullScreenRecordBtn.setButtonOn();
			// 对应通道标志对应为true
			mRecordMarks.set(index, true);
			// Tip text views exist only for windows 0 to 3, so other indexes show none.
			switch (index) {
			case 0:
				((TextView) findViewById(R.id.recordViewTipOne))
						.setVisibility(View.VISIBLE);
				break;
			case 1:
				((TextView) findViewById(R.id.recordViewTipTwo))
						.setVisibility(View.VISIBLE);
				break;
			case 2:
				((TextView) findViewById(R.id.recordViewTipThree))
						.setVisibility(View.VISIBLE);
				break;
			case 3:
				((TextView) findViewById(R.id.recordViewTipFour))
						.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private void stopRecord(int index) {
		if (mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size()) {
			return;
		}
		LiveControl tempRealPlay = mRealPlayList.get(index);
		if (tempRealPlay == null) {
			return;
		}

		boolean ret = tempRealPlay.stopRecord();

		if (ret) {

			mRecorderStateLayList.get(selectViewIndex).setVisibility(View.GONE);
			mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(
					View.GONE);

			mRecordTimers.get(index).stopTime();
			// 设置当前按钮样式
			mRecordBtn.setButtonOff();
			mFullScreenRecordBtn.setButtonOff();
			// 对应通道标志对应为false
			mRecordMarks.set(index, false);
			switch (index) {
			case 0:
				((TextView) findViewById(R.id.recordViewTipOne))
						.setVisibility(View.GONE);
				break;
			case 1:
				((TextView) findViewById(R.id.recordViewTipTwo))
						.setVisibility(View.GONE);
				break;
			case 2:
				((TextView) findViewById(R.id.recordViewTipThree))
						.setVisibility(View.GONE);
				break;
			case 3:
				((TextView) findViewById(R.id.recordViewTipFour))
						.setVisibility(View.GONE);
				break;
			}
			// After stopping, both the portrait and the landscape time displays go back to zero.
			updatePortraitRecordTime2(0, 0, 0, index);
			updateLandscapeRecordTime2(0, 0, 0, index);
		}
	}

	/**
	 * Pads each field to two digits. Minute and second carry a leading colon, so hour 3, minute 7
	 * and second 5 read "03:07:05". An hour of 100 or more shows all its digits.
	 */
	private void updatePortraitRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mRecordStateBars.size()) {
			return;
		}
		ViewGroup vg = (ViewGroup) mRecordStateBars.get(index);
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i).getId() == R.id.recordSecondTxt) {
				((TextView) vg.getChildAt(i)).setText(":"
						+ (second >= 10 ? "" + second : "0" + second));
			}
			if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt) {
				((TextView) vg.getChildAt(i)).setText(":"
						+ (minute >= 10 ? "" + minute : "0" + minute));
			}
			if (vg.getChildAt(i).getId() == R.id.recordHourTxt) {
				((TextView) vg.getChildAt(i)).setText(""
						+ (hour >= 10 ? "" + hour : "0" + hour));
			}
		}
	}

}
