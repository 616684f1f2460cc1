package com.velvimex.xiaoshitongyidong.live;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.List;

public class SingleLiveActivity extends BaseActivity implements
		SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener, View.OnClickListener,
		SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
		SingleLiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
		Handler.Callback, CustomerView.Zoom3DListener, SingleMScrollView.displayCallback {

	// tile bar
	private SwitchButton mPTZBtn, mSwitchFrameBtn, mRecordBtn;

	// live view
	private SingleLiveView mLiveView;

	private View mPortraitLayout;

	// **此为横屏显示对象，竖屏时移除，横屏时显示并添加视频对象
	private LinearLayout mFullScreenControlBar;
	private View fullscreen_Control_front, fullscreen_Control_behind;

	
	// 云台控制标识
	private boolean mPTZMark;
	private View fullscreen_switchStreamTypebehind;

	/** 布局切换动画 */
	private Animation mFadeOutAnimation;
	private Animation mFadeInAnimation;

	/** 标志动画是否已经结束 */
	private boolean mIsAnimationEnd;
	/** 标志控制栏是否正在显示 */
	private boolean mIsMainMenuOn; // 控制界面是否正在显示

	private RelativeLayout mControlBar; // 顶部控制栏

	private int mScreenIndexOnAudio;

	private RelativeLayout mLiveRemoveBar;

	private int mSurfaceIndex;


	// cache
	private List<SurfaceView> mPlayerViews; 
	private List<View> mRecordStateBars,mFullScreenRecordStateBars,mRecorderStateLayList;
	private List<View> mFullScreenCameraNameTxts;
	private List<SingleLiveControl> mRealPlayList;
	private List<Timer> mRecordTimers;
	private List<Boolean> mRecordMarks;

	private List<RelativeLayout> mLiveViewCoverLayouts;
	private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;
	private List<RelativeLayout> mGestureLayList;

	private ViewGroup mSmallLiveViewParentLayout;
	
	private List<CustomerView> customerViewList;
	private SwitchButton mFullScreenRecordBtn;
	private SwitchButton mFullScreenAudioBtn;

	private List<Boolean> mFullscreenControlBarMarks;
	
	private boolean m3DZoom;
	
	/**
	 * Per-second tick for one window's recording clock. The counters carry over, so 0:00:59 plus
	 * one tick shows 0:01:00, and 0:59:59 plus one tick shows 1:00:00. Hour has no upper limit.
	 */
	private class RecordTime implements Runnable {
		int second = 0;
		int minute = 0;
		int hour = 0;
		/**选中录像按钮后那一路摄像机image的索引*/
		int index = 0;
		public RecordTime(int selectViewIndex){
			index = selectViewIndex;
		}
		
		@Override
		public void run() {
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
			// The index was fixed when the runnable was built, so it is checked against the timer
			// list again before every use.
			if (index >= 0 && index < mRecordTimers.size()) {
				mRecordTimers.get(index).updataTime();
			}
		}

	}

	private boolean isStreamSwitchBarDisplay;
	private View mStramSwitchControlBar;
	private RelativeLayout mLiveTileBar;
	
	
	
	/**
	 * Returns false for a null or empty list or an out-of-range index. On success it records the
	 * index, so stopAudio can later clear it.
	 */
	private boolean startAudio(int playerIndex) {
		boolean ret = true;
		//start audio
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.startAudio();
			if(ret)
			{
				setWindowAudioState(playerIndex, true);
				mScreenIndexOnAudio = playerIndex;
			}
		}
		return ret;
	}

	private boolean stopAudio(int playerIndex) {
		boolean ret = true;
		
		CLog.d("SingleLiveActivity","stopAudio start");
		
		// -1 means no window has audio, so there is nothing to stop and it counts as success.
		if(-1 == playerIndex)
			return ret;
		
		CLog.d("SingleLiveActivity","stopAudio go ");
		
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.stopAudio();
			if(!ret)
				ret = false;
			else
			{
				setWindowAudioState(playerIndex, false);
				// The tracked index is cleared only when the stopped window is the one that held
				// audio.
				if(mScreenIndexOnAudio == playerIndex)
					mScreenIndexOnAudio = -1;
			}
		}
		
		return ret;
	}
	private int UNStopIndex;
	/**
	 * Unlike stopAudio, this leaves the window audio state and mScreenIndexOnAudio as they are. It
	 * only records which index was stopped in UNStopIndex.
	 */
	private boolean stopAudio2(int playerIndex) {
		boolean ret = true;
		
		CLog.d("SingleLiveActivity","stopAudio start");
		
		if(-1 == playerIndex)
			return ret;
		
		CLog.d("SingleLiveActivity","stopAudio go ");
		
		if(mRealPlayList == null || mRealPlayList.size() == 0
				|| playerIndex >= mRealPlayList.size() || playerIndex < 0)
			return false;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(playerIndex);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.stopAudio();
			if(!ret)
				ret = false;
			else
			{
				UNStopIndex = playerIndex;
			}
		}
		
		return ret;
	}
	
	/**
	 * mIsAnimationEnd works as a one-shot guard. Once it is set, later clicks are ignored until
	 * other code clears it.
	 */
	private void menuBtnClick(View bar) {

		if (mIsAnimationEnd)
			return;
		
		mIsAnimationEnd = true;
		if (!mIsMainMenuOn) { 

			mFadeOutAnimation = getFadeOutAnimation(mControlBar, mControlBar.getHeight());
			
			mControlBar.startAnimation(mFadeOutAnimation);
			
		}
	}

	
	private void startRecord(int index) {
		boolean ret = true;


		if(mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size())
				return;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			// The index has to be set on the player before startRecord uses it.
			tempRealPlay.setCaptureOrVideoIndex(index);
			
			ret = tempRealPlay.startRecord();
			if(ret)
			{
				if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0 ) {
					mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);

				}
				
				// A new RecordTime every time, so each recording counts from 00:00:00, ticking
				// every 1000 ms.
				mRecordTimers.get(index).startTime(new RecordTime(index), 1000);

				mRecordBtn.setButtonOn();
				
				
				mFullScreenRecordBtn.setButtonOn();


				// mRecordMarks drives recorder-bar visibility in the adjust and update methods, so
				// it must follow the real recording state.
				mRecordMarks.set(index, true);
				
			}
		}
		
	}
	private void stopRecord(int index) {
		
		boolean ret = true;
		
		if(mRealPlayList == null || mRecorderStateLayList == null
				|| index < 0 || index >= mRealPlayList.size()
				|| index >= mRecorderStateLayList.size()
				|| index >= mRecordTimers.size())
			return;
		
		SingleLiveControl tempRealPlay = mRealPlayList.get(index);
		if(tempRealPlay == null)
			ret = false;
		else
		{
			ret = tempRealPlay.stopRecord();
			if(ret)
			{
				mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.GONE);
				
				mRecordTimers.get(index).stopTime();

				mRecordBtn.setButtonOff();
				
				
				mFullScreenRecordBtn.setButtonOff();


				mRecordMarks.set(index, false);

				// Puts the shown time back to 00:00:00 once recording stops.
				updatePortraitRecordTime2(0, 0, 0, index);
				updateLandscapeRecordTime2(0, 0, 0, index);
			}
		}
		
	}
	
	/**
	 * Pads each field to two digits, so 5 becomes "05" and 12 stays "12". Minute and second get a
	 * ":" prefix, so h=1, m=5, s=9 reads "01:05:09". Values of 100 or more show in full.
	 */
	private void updatePortraitRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mRecordStateBars.size())
			return;
		ViewGroup vg = (ViewGroup) mRecordStateBars.get(index);
		int jSize = 0;
		jSize = vg.getChildCount();
		for (int j = 0; j < jSize; j++) {
			if (vg.getChildAt(j).getId() == R.id.recordSecondTxt) {

				((TextView) vg.getChildAt(j)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (vg.getChildAt(j).getId() == R.id.recordMinuteTxt) {
				((TextView) vg.getChildAt(j)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (vg.getChildAt(j).getId() == R.id.recordHourTxt) {
				((TextView) vg.getChildAt(j)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
		
		
	}
	/**
	 * Same formatting, but for the *2 text ids inside mRecorderStateLayList.
	 */
	private void updatePortraitRecordTime2(int second, int minute, int hour,
			int index) {
		if (index < 0 || mRecorderStateLayList == null || mRecorderStateLayList.size() <= 0 || index >= mRecorderStateLayList.size())
			return;
		ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(index);
		int jSize = 0;
		jSize = vg.getChildCount();
		for (int j = 0; j < jSize; j++) {
			if (vg.getChildAt(j).getId() == R.id.recordSecondTxt2) {

				((TextView) vg.getChildAt(j)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (vg.getChildAt(j).getId() == R.id.recordMinuteTxt2) {
				((TextView) vg.getChildAt(j)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (vg.getChildAt(j).getId() == R.id.recordHourTxt2) {
				((TextView) vg.getChildAt(j)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
		
		
	}
	private void updateLandscapeRecordTime(int second, int minute, int hour,
			int index) {
		if (index < 0 || index >= mFullScreenRecordStateBars.size())
			return;
		ViewGroup fvg = (ViewGroup) mFullScreenRecordStateBars.get(index);
		int fSize = 0;
		fSize = fvg.getChildCount();
		for (int k = 0; k < fSize; k++) {

			if (fvg.getChildAt(k).getId() == R.id.recordSecondTxt) {

				((TextView) fvg.getChildAt(k)).setText(":"
						+ (second >= 10 ? ("" + second) : ("0" + second)));

			}
			if (fvg.getChildAt(k).getId() == R.id.recordMinuteTxt) {
				((TextView) fvg.getChildAt(k)).setText(":"
						+ (minute >= 10 ? ("" + minute) : ("0" + minute)));
			}

			if (fvg.getChildAt(k).getId() == R.id.recordHourTxt) {
				((TextView) fvg.getChildAt(k)).setText(""
						+ (hour >= 10 ? ("" + hour) : ("0" + hour)));
			}
		}
	}
	private void updateLandscapeRecordTime2(int second, int minute, int hour,
			int index) {
		if (index < 0 || mRecorderStateLayList == null || mRecorderStateLayList.size() <= 0 || index < mRecorderStateLayList.size())
			return;
			
	}
	
	private boolean mScreenOrientation;
	/**
	 * Orientation is read from the resources, not from newConfig, after super has run.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Log.e("onConfigurationChanged", "onConfigurationChanged:" + isLandscape());
		
		super.onConfigurationChanged(newConfig);


		mScreenOrientation = isLandscape();
				
		
		if (mScreenOrientation) { 

 			// The two window flags conflict, so each branch adds one and clears the other.
 			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
			// 清除之前的动画
			if (mFadeOutAnimation != null) {
				mFadeOutAnimation.cancel();
				mFadeOutAnimation.reset();
			}

			if (mFadeInAnimation != null) {
				mFadeInAnimation.cancel();
				mFadeInAnimation.reset();
			}
			// Portrait views are hidden before the landscape views are shown.
			hidePortraitView();
			showLandscapeView();
			
			disappearRemoveBar();
			

			
			// The control bar mark is set for the current window before choosing which bar to
			// show.
			mFullscreenControlBarMarks.set(mSurfaceIndex, true);
			
			// Priority is stream switch bar, then PTZ, then the default controls. showPortrainView
			// uses the same order.
			if(isStreamSwitchBarDisplay) {//双码流切换显示状态
				showStreamTypeUI(fullscreen_switchStreamTypebehind);
			}else if (mPTZMark) {
				showPtzUI();
			} else {
				mFullScreenControlBar.setVisibility(View.VISIBLE);
				fullscreen_Control_front.setVisibility(View.VISIBLE);
				fullscreen_Control_behind.setVisibility(View.GONE);
				fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
				
			}
			
			
		} else {  
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			hideLandscapeView();
			showPortrainView();
		}
		
		// Runs after both branches, so any scroll still in progress ends after a rotation.
		if(null!=mLiveView){
			mLiveView.setScrollerFinish();
		}
		
	}

	/**
	 * Any orientation other than landscape, including undefined, counts as portrait.
	 */
	private boolean isLandscape() {

		int orient = this.getResources().getConfiguration().orientation;
		boolean isLandscape = false;

		switch (orient) {
		case Configuration.ORIENTATION_LANDSCAPE: // 横
			isLandscape = true;
			break;

		case Configuration.ORIENTATION_PORTRAIT: // 竖
			isLandscape = false;
			break;

		default:
			break;
		}
		return isLandscape;
	}

	// hide portrait view
	private void hidePortraitView() {

		mLiveTileBar.setVisibility(View.GONE);
		
		mSmallLiveViewParentLayout.setVisibility(View.GONE);
		mControlBar.setVisibility(View.GONE);
		
		mLiveRemoveBar.setVisibility(View.INVISIBLE);
		
		
	}

	// hide land view
	private void hideLandscapeView() {
		fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
		mFullScreenControlBar.setVisibility(View.INVISIBLE);
		for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
			mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
		}
		mLiveRemoveBar.setVisibility(View.INVISIBLE);

		
		
		
	}

	// show portrait view
	private void showPortrainView() {
		mLiveTileBar.setVisibility(View.VISIBLE);
		if(isStreamSwitchBarDisplay) {//双码流切换显示状态
			showStreamTypeUI(mStramSwitchControlBar);
		}else if (mPTZMark) {
			showPtzUI();
		} else {
			mPTZBtn.setButtonOff();
			mSwitchFrameBtn.setButtonOff();
			mSmallLiveViewParentLayout.setVisibility(View.GONE);
			mPortraitLayout.setVisibility(View.GONE);
			mStramSwitchControlBar.setVisibility(View.GONE);
		}
				 
		mControlBar.setVisibility(View.VISIBLE);
		
		updatePortrainViewForRecord();
		updatePortrainViewForAudio();
		
		
		mLiveView.setOrientationType(6);
		
		adjustPortraitSurfaceView();//调整播放portRiat view
		adjustPortraintViewCover();	//调整portriat view	
		disappearRemoveBar();	
}

	// 调整竖屏下surfaceview，竖屏模式下有两种模式(默认模式和云台控制模式)
	private void adjustPortraitSurfaceView() {
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();
		for(int i = startIndex ; i < endIndex; i++)
		{
			// Every view is made visible first and then hidden by its own rule, so no state left
			// over from landscape survives.
			mPlayerViews.get(i).setVisibility(View.VISIBLE);
			mPlayerViews.get(i).invalidate();
			mPlayerViews.get(i).setLayoutParams(rl);
			if(getWindowInfos().get(i % 4).getCameraInfo() == null 
					|| mRealPlayList.get(i % 4).isPause){
				mPlayerViews.get(i).setVisibility(View.INVISIBLE);
			}
			
			
			
			mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
			mRecorderStateLayList.get(i % 4).invalidate();
			if (!mRecordMarks.get(i % 4)) {
				mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}
			
			// The 3D zoom view shows only on the selected window and only while m3DZoom is set.
			customerViewList.get(i % 4).setVisibility(View.VISIBLE);
			customerViewList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!m3DZoom){
					customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}
			
			// The gesture layer shows only on the selected window and only in PTZ mode.
			mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
			mGestureLayList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!mPTZMark){
					mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * The first four covers get back their saved portrait params. Any further covers use
	 * getLiveCoverLayoutParams2.
	 */
	private void adjustPortraintViewCover(){
		for(int index = 0; index < mLiveViewCoverLayouts.size(); index++){
			RelativeLayout coverViewLayout = mLiveViewCoverLayouts.get(index);
			if(coverViewLayout != null){
				if(index < 4){
					RelativeLayout.LayoutParams preLayoutParams = mLiveViewCoverLayoutParams.get(index);
					coverViewLayout.setLayoutParams(preLayoutParams);
				}else{
					coverViewLayout.setLayoutParams(getLiveCoverLayoutParams2());
				}
			}
		}
	}

	/**
	 * mSurfaceIndex is read with no bounds check, so it must be a valid index into mRealPlayList
	 * and mFullscreenControlBarMarks. When the selected player is not playing, PTZ mode is
	 * switched off and the landscape bar stays hidden.
	 */
	private void showLandscapeView() {
		
			// show land view
		
		SingleLiveControl tempRealPlay = null;
		tempRealPlay = mRealPlayList.get(mSurfaceIndex);
		if(tempRealPlay == null)
			return;
		if(tempRealPlay.getPlayerState())
		{
			// On rotation this reads the mark from before, because onConfigurationChanged sets it
			// only after this method returns.
			if (mFullscreenControlBarMarks.get(mSurfaceIndex)) { 
				mFullScreenControlBar.setVisibility(View.VISIBLE);

				fullscreen_Control_front.setVisibility(View.VISIBLE);
				fullscreen_Control_behind.setVisibility(View.GONE);
				fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
					
			}
		}else{
			mLiveView.setPTZState(false);
			mPTZMark = false;
			mFullScreenControlBar.setVisibility(View.INVISIBLE);
			fullscreen_Control_front.setVisibility(View.VISIBLE);
			fullscreen_Control_behind.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
			mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
		}
		updateLandscapeViewForRecord();
		updateLandscapeViewForAudio();
		
		
		mLiveView.setOrientationType(5);
		adjustLandscapeSurfaceView();//调整播放paly view
		adjustLandscapeViewCover();	//调整paly view	

	}

	// 调整横屏下surfaceview，横屏模式下只有一种模式大小不变
	private void adjustLandscapeSurfaceView() {	
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		for(int i = startIndex; i < endIndex ; i++)
		{
			mPlayerViews.get(i).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)) ; 
			mPlayerViews.get(i).requestLayout() ;
			
			mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
			mGestureLayList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!mPTZMark){
					mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}
			
			
			mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
			mRecorderStateLayList.get(i % 4).invalidate();
			if (!mRecordMarks.get(i % 4)) {
				mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
			}
			
			customerViewList.get(i % 4).setVisibility(View.VISIBLE);
			customerViewList.get(i % 4).invalidate();
			if(i % 4 != mSurfaceIndex){
				customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
			}else{
				if(!m3DZoom){
					customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
				}
			}


		}
	}

	// 调整横屏下预览窗口，横屏模式下只有一种情况需要处理全屏放置后盖在预览窗口上的百分比 窗口默认全屏
	private void adjustLandscapeViewCover() {
		// One LayoutParams instance is shared by every cover. mLiveViewCoverLayouts needs at least
		// as many entries as mPlayerViews.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		int iSize = 0;
		int startIndex = 0;
		int endIndex = 0;
		iSize = mPlayerViews.size();
		startIndex = 0;
		endIndex = iSize;
		for(int i = startIndex; i < endIndex ; i++)
		{	
			mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
		}
	}
	
	private void updateLandscapeViewForRecord() {

		
		// Runs only when mSurfaceIndex is inside mRecorderStateLayList. mRecordMarks must be at
		// least that long too.
		if (mSurfaceIndex >= 0 && mRecorderStateLayList != null && mRecorderStateLayList.size() > 0
				&& mSurfaceIndex < mRecorderStateLayList.size()
				) {
			if (mRecordMarks.get(mSurfaceIndex)) {
				mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);
				mFullScreenRecordBtn.setButtonOn();
				
				mRecordBtn.setButtonOn();
			} else {
				mRecorderStateLayList.get(mSurfaceIndex).setVisibility(View.INVISIBLE);
				mFullScreenRecordBtn.setButtonOn();
				
				mRecordBtn.setButtonOff();
				mFullScreenRecordBtn.setButtonOff();
				
			}
			
		}

	}

	private void updateLandscapeViewForAudio(){

		// Only windows 0 to 3 are checked. For any other index the audio button keeps its state.
		if (mSurfaceIndex >= 0 && mSurfaceIndex < 4) {
			if (isWindowAudioOn(mSurfaceIndex)) {
				mFullScreenAudioBtn.setButtonOn();
				
			} else {
				mFullScreenAudioBtn.setButtonOff();
			}
		}
	}
	
	private void updatePortrainViewForRecord() {
		int i = 0;
		// The loop stops early if mRecordMarks is shorter than the recorder bar list. The button
		// update after it still reads mRecordMarks at mSurfaceIndex.
		for (i = 0; i < mRecorderStateLayList.size(); i++) {
			if (i >= mRecordMarks.size()) {
				return;
			}
			if (mRecordMarks.get(i)) {
				mRecorderStateLayList.get(i).setVisibility(View.VISIBLE);
			} else {
				mRecorderStateLayList.get(i).setVisibility(View.GONE);
			}
		}
		if(mRecordMarks.get(mSurfaceIndex)) {
			mRecordBtn.setButtonOn();
		}else {
			mRecordBtn.setButtonOff();
		}
	}
}
