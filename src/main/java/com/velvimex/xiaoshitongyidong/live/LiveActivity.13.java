package com.velvimex.xiaoshitongyidong.live;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.GlobalUtil;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomRect;
import com.velvimex.xiaoshitongyidong.live.ui.CustomSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveMarkImageView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.List;
import java.util.Map;

public class LiveActivity extends BaseActivity implements
		// 监听图片滑动
		LiveView.OnViewChangeListener,
		// 长按监听
		LiveView.LongClickListener,
		View.OnClickListener,
		// 监听手势事件
		SimpleGesture.GestureAction,
		// 监听多点缩放
		MultiTouch.OnZoomListener,
		// 监听控制事件
		MessageListener,
		LiveView.LiveCoverButtonClickListener,
		// 画面状态
		PlayerSurfaceView.surfaceStateChange,
		// 单双击监听
		new_LiveView.doubleClickListener, Handler.Callback,
		// 3D放大
		CustomerView.Zoom3DListener,
		MScrollView.displayCallback {

	private final String TAG = getClass().getSimpleName();
	/**
	 * 监控ptz页面滑动布局
	 */
	private LiveView mLiveView;
	/**
	 * ptz小窗口转换布局
	 */
	private LinearLayout mSmallLiveView;
	/**
	 * 移除视频上的提示按钮,需要添加这种窗口全屏模式,才能去掉这个移除按钮
	 */
	private RelativeLayout mLiveRemoveBar;
	/**
	 * 透明度从0-1的变化效果
	 */
	private Animation mAlphaInAnimation;
	/**
	 * 透明度从1-0的变化效果
	 */
	private Animation mAlphaInAnimation2;

	/**
	 * 手势事件
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 手势控制类
	 */
	private MultiTouch mMultiTouch;
	/**
	 * ptz 竖屏布局
	 */
	private View mPtzPortraitLayout;
	/**
	 * 云台操作菜单
	 */
	private RelativeLayout mControlBar;

	/**
	 * ImageView 当屏幕中的可以移动的房间大于1个时,它才显示左右两个双箭头(红色)
	 */
	private ImageView control_left_img, control_right_img;
	/**
	 * 收藏Toggle按钮
	 */
	private SwitchButton swt_favorite,swt_fullscreen_favorite;
	/**
	 * 左右移动的imageView,单个ptzView移动到头或尾时,它才显示
	 */
	private ImageView leftImageView, rightImageView;

	/**
	 * 监控名称
	 */
	private TextView mLiveTitleTxt;
	/**
	 * 录像按钮
	 */
	private SwitchButton mRecordBtn;
	/**
	 * 声音按钮
	 */
	private SwitchButton mAudioBtn;
	/**
	 * 云台按钮
	 */
	private SwitchButton mPTZBtn;
	/**
	 * 退出按钮
	 */
	private SwitchButton mExitBtnButton;
	/**
	 * 非全屏的标题条
	 */
	private RelativeLayout mLiveTileBar;
	/**
	 * 全屏控制条
	 */
	private LinearLayout mFullScreenControlBar;
	private RelativeLayout mFullScreenMarkBar;
	/**
	 * 全屏录像按钮
	 */
	private SwitchButton mFullScreenRecordBtn;
	/**
	 * 全屏云台全屏按钮
	 */
	private SwitchButton mFullScreenPTZBtn;
	/**
	 * 全屏音频全屏按钮
	 */
	private SwitchButton mFullScreenAudioBtn;

	/**
	 * 一键归位屏幕
	 */
	private ViewGroup mPtzSmallLiveViewCover;

	private ViewGroup mSmallLiveViewParentLayout;
	/**
	 * toast 消息提示框
	 */
	private Toast mMessagePrompt;

	private Timer mCheckStreamTimer;
	private Timer mCheckMemoryTimer;

	private Animation mFadeOutAnimation;
	private Animation mFadeInAnimation;
	// 播放器控件列表
	private List<SurfaceView> mPlayerViews;
	// 按钮执行指示的进度条
	private List<ProgressBar> mProcessbars;
	private List<View> mPlayerViewBgs;
	private List<View> mPlayerViewParentBgs;
	private List<View> mSmallPlayerViewCovers;
	private List<View> mRecordStateBars;
	private List<TextView> mCameraNameBars;
	private List<View> mFullScreenRecordStateBars;
	private List<View> mRecorderStateLayList;
	private List<LiveMarkImageView> mFullScreenViewChangeMarks;
	private List<View> mFullScreenCameraNameTxts;
	private List<LiveControl> mRealPlayList;
	private SparseBooleanArray mIsRemoveViewMark;
	private SparseBooleanArray mIsAutoMarkList;
	private List<Timer> mRecordTimers;
	private List<CameraListItemData> mCameraInfoList;
	private List<RelativeLayout> mLiveViewCoverLayouts;
	private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;
	private AnimationDrawable mCurrentAnimationDrawable;
	private ImageView mCurrentImageView;
	private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList;
	private List<Map<Gesture, ImageView>> mPTZViewsList;
	private ImageView mLiveRemoveMarkImg;
	private ServiceInfo mServiceInfo;
	private UserInformation mUserInformation;
	private List<Integer> mLiveViewTimes;
	private int selectViewIndex;
	private boolean mAutoMarks;
	private List<ImageView> mPreviewImageList;
	private List<ImageView> mPreviewImageWaterList;

	// 截图
	private SwitchButton mTakePictureBtn;
	private SwitchButton mFullscreenTakePictureBtn;
	// 对讲
	private SwitchButton mTalkBtn;
	private SwitchButton mFullscreenTalkBtn;
	
	private List<Integer> muserCapability;
	private SwitchButton fullscreen_swtAuto;
	private SwitchButton swtAuto;
	
	void destoryComponment() {
		// mCheckStreamTimer must be non-null here, so calling this method a second time throws
		// NullPointerException.
		mCheckStreamTimer.stopTime();
		mCheckStreamTimer = null;

		mLiveView = null;
		mSmallLiveView = null;
		mLiveRemoveBar = null;
		mAlphaInAnimation = null;
		mAlphaInAnimation2 = null;
		mGestureDetector = null;
		mMultiTouch = null;
		mPtzPortraitLayout = null;
		mControlBar = null;
		mLiveTitleTxt = null;
		mRecordBtn = null;
		mAudioBtn = null;
		mPTZBtn = null;
		mExitBtnButton = null;
		mLiveTileBar = null;
		mFullScreenControlBar = null;
		mFullScreenMarkBar = null;
		mFullScreenRecordBtn = null;
		mFullScreenPTZBtn = null;
		mFullScreenAudioBtn = null;

		mPtzSmallLiveViewCover = null;
		mSmallLiveViewParentLayout = null;
		mMessagePrompt = null;

		mCheckStreamTimer = null;
		mFadeOutAnimation = null;
		mFadeInAnimation = null;
		// Each list is cleared before its field is nulled, so any other holder of the same list
		// instance sees it empty.
		if (mPlayerViews != null) {
			mPlayerViews.clear();
			mPlayerViews = null;
		}
		if (mProcessbars != null) {
			mProcessbars.clear();
			mProcessbars = null;
		}
		if (mPlayerViewBgs != null) {
			mPlayerViewBgs.clear();
			mPlayerViewBgs = null;
		}
		if (mPlayerViewParentBgs != null) {
			mPlayerViewParentBgs.clear();
			mPlayerViewParentBgs = null;
		}
		if (mSmallPlayerViewCovers != null) {
			mSmallPlayerViewCovers.clear();
			mSmallPlayerViewCovers = null;
		}
		if (mRecordStateBars != null) {
			mRecordStateBars.clear();
			mRecordStateBars = null;
		}
		if (mCameraNameBars != null) {
			mCameraNameBars.clear();
			mCameraNameBars = null;
		}
		if (mFullScreenRecordStateBars != null) {
			mFullScreenRecordStateBars.clear();
			mFullScreenRecordStateBars = null;
		}
		if (mRecorderStateLayList != null) {
			mRecorderStateLayList.clear();
			mRecorderStateLayList = null;
		}

		if (mFullScreenViewChangeMarks != null) {
			mFullScreenViewChangeMarks.clear();
			mFullScreenViewChangeMarks = null;
		}
		if (mFullScreenCameraNameTxts != null) {
			mFullScreenCameraNameTxts.clear();
			mFullScreenCameraNameTxts = null;
		}
		if (mIsRemoveViewMark != null) {
			mIsRemoveViewMark.clear();
			mIsRemoveViewMark = null;
		}
		if (mRecordTimers != null) {
			mRecordTimers.clear();
			mRecordTimers = null;
		}
		if (mCameraInfoList != null) {
			mCameraInfoList.clear();
			mCameraInfoList = null;
		}

		if (mLiveViewCoverLayouts != null) {
			mLiveViewCoverLayouts.clear();
			mLiveViewCoverLayouts = null;
		}
		if (mLiveViewCoverLayoutParams != null) {
			mLiveViewCoverLayoutParams.clear();
			mLiveViewCoverLayoutParams = null;
		}

		mCurrentAnimationDrawable = null;
		mCurrentImageView = null;
		mPTZAnimationsList = null;
		mPTZViewsList = null;
		mLiveRemoveMarkImg = null;

		mUserInformation = null;

	}

	// 电子放大，最后得到的是一个矩形
	@Override
	public void onZoom3D(int index, int downX, int downY, int upX, int upY) {
		// 手动放大缩小时，需要把自动标記功能关闭
		if (mIsAutoMarkList.get(selectViewIndex)) {
			// Manual 3D zoom and auto-mark are exclusive for the selected window. Both switches,
			// the shared flag and the per-window entry are turned off together.
			swtAuto.setButtonOff();
			fullscreen_swtAuto.setButtonOff();
			mAutoMarks = false;
			mIsAutoMarkList.put(selectViewIndex, false);
		}
		WindowInfo windowInfo = getWindowInfo(index);
		// The zoom is sent only when a WindowInfo exists and getWindowState() is false.
		if (windowInfo != null && !windowInfo.getWindowState()) {
			if (index < 0 || index >= mRealPlayList.size()) {
				return;
			}
			LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);

			if (null != tempRealPlay && null != mServiceInfo) {
				CLog.e(TAG, "onZoom3D userid:" + mServiceInfo.getUserID());
				CLog.e(TAG, "onZoom3D downX:" + downX);
				CLog.e(TAG, "onZoom3D downY:" + downY);
				CLog.e(TAG, "onZoom3D upX:" + upX);
				CLog.e(TAG, "onZoom3D upY:" + upY);
				tempRealPlay
						.ptzControl_Zoom3D(mServiceInfo.getUserID(), downX, downY, upX, upY);

			}
		} else {
			return;
		}
	}

	/**
	 * 显示导航图标
	 * @param showType
	 */
	@Override
	public void displayDirectionImageView(int showType) {
		// changeBGWhenMoving() hides these arrows, and this method shows them again.
		control_left_img.setVisibility(View.VISIBLE);
		control_right_img.setVisibility(View.VISIBLE);
		if (showType == 1) {
			// 显示上一个按钮
			leftImageView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.INVISIBLE);
			// The guide is shown only in the branches where the right arrow is hidden.
			showToolbarMoreFucSmartGuide();
		} else if (showType == 2) {
			// 显示下一个按钮
			leftImageView.setVisibility(View.INVISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		} else if (showType == 5) {
			// For type 5, only the left arrow shows when canMoveCount() is 2. For type 4, the same
			// happens when it is 1. In every other case both arrows show, and any unlisted
			// showType shows both.
			int prevCount = this.canMoveCount();

			if (prevCount == 2) {
				// 显示上一个按钮
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.INVISIBLE);

				showToolbarMoreFucSmartGuide();

			} else {
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.VISIBLE);
			}

		}else if(showType == 4){
			int prevCount = this.canMoveCount();

			if (prevCount == 1) {
				// 显示上一个按钮
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.INVISIBLE);

				showToolbarMoreFucSmartGuide();

			} else {
				leftImageView.setVisibility(View.VISIBLE);
				rightImageView.setVisibility(View.VISIBLE);
			}
		}else {
			leftImageView.setVisibility(View.VISIBLE);
			rightImageView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void changeBGWhenMoving() {
		control_left_img.setVisibility(View.INVISIBLE);
		control_right_img.setVisibility(View.INVISIBLE);
	}

	private int canMoveCount() {
		int count = 0;
		CameraListItemData temp = getCurrentLiveCameraInfo(selectViewIndex);

		if (temp != null) {  
			List<Integer> userCaptionLst = temp.userCapability;

			// This counts how many of capability codes 4 to 8 the camera has, then subtracts 3 and
			// clamps at 0. All five codes give 2, four codes give 1, and three or fewer give 0.
			// userCapability must be non-null when a camera is found.
			for (int i = 4; i < 9; i++) {
				if (userCaptionLst.contains(i)) {
					count++;
				}
			}

			count = count - 3;

			if (count < 0) {
				count = 0;
			}
		}

		return count;
	}

	/**
	 * 根据权限显示功能按钮
	 */
	private void showButtonWithCapability() {
		CameraListItemData temp = getCurrentLiveCameraInfo(selectViewIndex);

		if (temp != null) {
			List<Integer> userCaptionLst = temp.userCapability;
			// muserCapability is rebuilt from scratch on each call. The buttons are only ever set
			// to VISIBLE here, so a button shown earlier stays visible even if the new camera
			// lacks that capability.
			muserCapability.clear();
			if (userCaptionLst != null && !userCaptionLst.equals("")
					&& !userCaptionLst.isEmpty()) {

				// 云台
				if (userCaptionLst.contains(4)) {
					mPTZBtn.setVisibility(View.VISIBLE);
					mFullScreenPTZBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(4));
				}

				// 声音
				if (userCaptionLst.contains(5)) {
					mAudioBtn.setVisibility(View.VISIBLE);
					mFullScreenAudioBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(5));
				}

				// 截图
				if (userCaptionLst.contains(6)) {
					mTakePictureBtn.setVisibility(View.VISIBLE);
					mFullscreenTakePictureBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(6));
				}

				// 录像
				if (userCaptionLst.contains(7)) {
					mRecordBtn.setVisibility(View.VISIBLE);
					mFullScreenRecordBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(7));
				}

				// 对讲
				if (userCaptionLst.contains(8) ) {
					
					// The talk button also depends on the first play window, so mRealPlayList must
					// not be empty when code 8 is present.
					if (mRealPlayList != null && mRealPlayList.get(0).isShowTalkBackBtn()) {
					mTalkBtn.setVisibility(View.VISIBLE);
					mFullscreenTalkBtn.setVisibility(View.VISIBLE);
					muserCapability.add(new Integer(8));
				}
				}
			}
		}
	}

	private void setSurfaceViewZoomListener(final PlayerSurfaceView playerSurfaceView) {
		if (playerSurfaceView != null) {
			playerSurfaceView
					.setOnZoomListener(new CustomSurfaceView.OnZoomListener() {
						@Override
						public void onZoomChange(CustomRect oRect, CustomRect curRect) {
							// selectViewIndex is read when the zoom event fires, not when the
							// listener is attached. The region is therefore applied to whichever
							// window is selected at that moment.
							LiveControl tempRealPlay = mRealPlayList
									.get(selectViewIndex);
							if (tempRealPlay != null && playerSurfaceView != null) {
								tempRealPlay.setDisplayRegion(playerSurfaceView,
										true, oRect, curRect);
							}
						}
					});
		}

	}

	private void cancleSurfaceViewZoomListener(
			final PlayerSurfaceView playerSurfaceView) {

		// Unlike setSurfaceViewZoomListener, this method does not accept null.
		playerSurfaceView.setOnZoomListener(null);

	}

	/**
	 * 检查内存
	 */
	class CheckMemory implements Runnable {
		@Override
		public void run() {
			// The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. mRealPlayList must hold at
			// least four entries, or the calls below throw IndexOutOfBoundsException.
			if (getSystemAvaialbeMemorySize() < (100 * 1024 * 1024)) {
				Log.e("low memory", "low memory come in");
				mRealPlayList.get(0).finishCurrentWindow();
				mRealPlayList.get(1).finishCurrentWindow();
				mRealPlayList.get(2).finishCurrentWindow();
				mRealPlayList.get(3).finishCurrentWindow();
			}
			// The timer is updated whether or not memory was low.
			mCheckMemoryTimer.updataTime();
		}
	}

	private class CheckStreamState implements Runnable {

		@Override
		public void run() {
			
			// Each entry of mLiveViewTimes is a per-window tick counter. A value of 1 or more, or
			// below 0, is reset to 0 and then incremented, so the counter is always 1 after this
			// step and every window is checked on every run. For example, 0 becomes 1, and 1
			// becomes 0 and then 1.
			int tempTime;
			for (int i = 0; i < mLiveViewTimes.size(); i++) {
				tempTime = mLiveViewTimes.get(i).intValue();
				if (tempTime >= 1 || tempTime < 0) {
					mLiveViewTimes.set(i, 0);
					tempTime = 0;
				}
				tempTime = tempTime + 1;
				mLiveViewTimes.set(i, tempTime);
				// The size check is needed because mLiveViewTimes may hold more entries than
				// mRealPlayList. Only windows that report a playing state and are not paused are
				// examined.
				if (tempTime == 1 && i < mRealPlayList.size()) {
					boolean state = mRealPlayList.get(i).getPlayerState();
					if (state == true && mRealPlayList.get(i).isPause == false) {
						
						// 没有收到码流数据
						if (mRealPlayList.get(i).getStreamDataBlockNum() <= 0) {
							sendMessage(19, i);
						}
						else {
							mRealPlayList.get(i).cleanStreamDataBlockNum();
						}
					}
				}
			}
			// This is reached on every pass, even when no window was checked.
			mCheckStreamTimer.updataTime();
		}
	}

	// 更新收藏信息
	public class Control_favoriteCamera extends AsyncTask<Boolean, Boolean, Boolean> {
		boolean IsAdd = false;

		StringBuffer errCode = new StringBuffer();
		CameraListItemData temp = null;

		@Override
		protected Boolean doInBackground(Boolean... params) {

			boolean res = false;
			// res stays false when the activity is finishing, no camera is selected or the network
			// is down. In those cases onPostExecute shows a toast only if errCode has text.
			if (!isFinishing()) {
				temp = getCurrentLiveCameraInfo(selectViewIndex);
				if (temp != null) {
					
					if (isNetworkAvailable()) {
						
						// A collectedFlag of 1 means this request removes the favorite. Any other
						// value means it adds one.
						if (temp.collectedFlag == 1) {
							IsAdd = false;
						} else {
							IsAdd = true;
						}

						boolean doRes = GlobalUtil.controlGisCamera(temp, IsAdd,
								errCode, LiveActivity.this);

						res = doRes;
					}
					
				} 
				
			}
			
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isFinishing()) {
				if (result) {

					if (!IsAdd) {

						GlobalUtil.showToast(LiveActivity.this,
								R.string.cancel_favority_success, "");
						// temp is non-null here because a true result requires it. The local flag
						// and both switches change only after the request succeeds, and
						// reFreshCollectFlag is then called with the updated data.
						temp.collectedFlag = 0;

						if (swt_favorite != null) {
							swt_favorite.setButtonOff();
						}
						if (swt_fullscreen_favorite != null) {
							swt_fullscreen_favorite.setButtonOff();
						}
					} else {
						GlobalUtil.showToast(LiveActivity.this,
								R.string.favority_success, "");	
						temp.collectedFlag = 1;
						if (swt_favorite != null) {
							swt_favorite.setButtonOn();
						}
						if (swt_fullscreen_favorite != null) {
							swt_fullscreen_favorite.setButtonOn();
						}
					}
					reFreshCollectFlag(temp);
				} else {
					if (!errCode.toString().trim().equals("")) {
						if (!IsAdd) {
							GlobalUtil.showToast(LiveActivity.this,
									R.string.cancel_favority_faile,
									"(N" + errCode.toString() + ")");
						} else {
							GlobalUtil.showToast(LiveActivity.this,
									R.string.favority_faile,
									"(N" + errCode.toString() + ")");
						}
					} 
				}
				super.onPostExecute(result);	
			} 
		}
	}

	private class DisplayPreViewImage implements Runnable {

		
		private int index;

		public DisplayPreViewImage(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		private void setViewInvisible(View view) {
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public void run() {
			if (mPreviewImageList != null && mPreviewImageWaterList != null) {
				View smallViewThumbnailBg = mPreviewImageList.get(index);
				// The preview lists keep the small-window image at index and the large-window
				// image at index + 4. Index 1 hides entries 1 and 5, so index must be 0 to 3.
				View bigViewThumbnailBg = mPreviewImageList.get(index + 4);
				View smallViewThumbnailCImg = mPreviewImageWaterList.get(index);
				View bigViewThumbnailCImg = mPreviewImageWaterList
						.get(index + 4);

				setViewInvisible(smallViewThumbnailBg);
				setViewInvisible(bigViewThumbnailBg);
				setViewInvisible(smallViewThumbnailCImg);
				setViewInvisible(bigViewThumbnailCImg);
			}

		}
	}

	class HandleVisible extends Handler {
		public HandleVisible(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.what is a player view index, and mPlayerViews must hold at least 12 views.
			// Indexes 0 to 3 are paired with 8 to 11. Showing one view hides its partner: what = 2
			// shows view 2 and hides view 10, and what = 10 shows view 10 and hides view 2. Values
			// 4 to 7, and 12 or more, are ignored.
			final int index = msg.what;
			if (index < 4){
				CLog.e(TAG,"HandleVisible handlerMessage(), index" + index);
				// Both visibility changes are posted to the views' own queues rather than applied
				// inside this handler.
				mPlayerViews.get(index).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index).setVisibility(View.VISIBLE);
					}});
				mPlayerViews.get(index + 8).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index + 8).setVisibility(View.INVISIBLE);
					}});
			}else if (index > 7 && index < 12){
				CLog.e(TAG, "HandleVisible handlerMessage() >" + index);
				mPlayerViews.get(index).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index).setVisibility(View.VISIBLE);
					}});
				mPlayerViews.get(index - 8).post(new Runnable(){

					@Override
					public void run() {
						mPlayerViews.get(index - 8).setVisibility(View.INVISIBLE);
					}});
			}
		}
	}

}
