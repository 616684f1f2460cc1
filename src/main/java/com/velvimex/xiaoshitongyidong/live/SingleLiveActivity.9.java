package com.velvimex.xiaoshitongyidong.live;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.hikvision.vmsnetsdk.ServInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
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
import java.util.Map;

public class SingleLiveActivity extends BaseActivity implements SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener, View.OnClickListener,
        SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, SingleLiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,
        new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, SingleMScrollView.displayCallback{
	private Toast mMessagePrompt;

    // 选择当前播放的view
    private int mSurfaceIndex;

    // 用于控制当前是否支持云镜的变量
    private boolean mPTZMark;

    // 主菜单是否弹出,设置为全局变量,再使用动画是避免多次操作
    private boolean mIsMainMenuOn;

    // 控制当前播放动画是否结束
    private boolean mIsAnimationEnd;

    private boolean mIsShowQuitLiveDialog;

    // 是否自动
    private boolean mAutoMarks;

    private SingleLiveView mLiveView;

	private RelativeLayout mLiveRemoveBar;

    private SwitchButton swtAuto;

    // 自定义动画效果
    private Animation mAlphaInAnimation;

    private Animation mFadeInAnimation;

    //竖屏状态下标题栏
    private RelativeLayout mControlBar;
    private TextView mLiveTitleTxt;
    private SwitchButton mAudioBtn;
    private SwitchButton mSwitchFrameBtn;
    private SwitchButton mExitBtnButton;

    private RelativeLayout mLiveTileBar;

  //横屏状态下
    private LinearLayout mFullScreenControlBar;
    private SwitchButton mFullScreenAudioBtn;
    private SwitchButton fullscreen_swtAuto;

    private List<ProgressBar> mProcessbars;

    //存储打开录像解码的管理对象
    private List<SingleLiveControl> mRealPlayList;

    /**
     * Keyed by window index. Unset keys read as false.
     */
    private SparseBooleanArray mIsRemoveViewMark;
    private  SparseBooleanArray mIsAutoMarkList;

    //云台控制动画
    private List<RelativeLayout> mGestureLayList;

    //云台控制动画
    private AnimationDrawable mCurrentAnimationDrawable;
    private ImageView mCurrentImageView;

    /**
     * One map per window index, from gesture to that window's animation.
     */
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList;

    /**
     * One map per window index, from gesture to the image that shows the animation.
     */
    private List<Map<Gesture, ImageView>> mPTZViewsList;

	private boolean isStreamSwitchBarDisplay;

	private View mStramSwitchControlBar;
	private View totalView;
	private View fullscreen_switchStreamTypebehind;

    private PopupWindow popRemove;

    private GlobalApplication mApplicationData;
    private UserInformation mUserInformation;
    private ServiceInfo mServiceInfo;


    /**
     * 根据平台和网络情况，对嵌入式码流类型进行设置
     *
     * @param windowInfo
     */
    private void setStreamType(WindowInfo windowInfo) {
        CLog.d("SingleLiveActivity", "setStreamType");
        if (windowInfo == null) {
            CLog.e("SingleLiveActivity", "setStreamType windowInfo == null");
            return;
        }
        if (mUserInformation == null) {
            CLog.e("SingleLiveActivity", "setStreamType mUserInformation == null");
            return;
        }
        if (windowInfo.getStreamType() == -1) {
            int streamType = mUserInformation.getStreamType();
            if (streamType == 1) {
                if (mUserInformation.isNewPlatform()) {
                    boolean isInternet = isInternet();
                    if (!isInternet) {
                        streamType = 2;
                    }
                } else {
                    SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
                    if (tempRealPlay != null && !tempRealPlay.isSurrportMAG()) {
                        streamType = 2;
                    }
                }
            }
            windowInfo.setStreamType(streamType);
        }
    }

    /**
     * Returns false when either the service info or its ServInfo is absent.
     */
    private boolean isInternet() {
        boolean isInternet = false;
        if (mServiceInfo != null) {
            ServInfo serviceInfo = mServiceInfo.getServiceInfo();
            if (serviceInfo != null) {
                isInternet = serviceInfo.isInternet();
            }
        }
        return isInternet;
    }

    /**
     * PTZ dialogs and the stream switch bar are closed before the activity finishes.
     */
    private void handleLiveQuit() {
        dismissPTZDialog();
        isStreamSwitchBarDisplay = false;
        mSwitchFrameBtn.setButtonOff();
        mStramSwitchControlBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        dismissPresetPointPTZDialog();
        // Dialog 1 is dismissed only while it is shown and the activity is not already finishing.
        // The flag is reset so it is not dismissed twice.
        if (!isFinishing() && mIsShowQuitLiveDialog) {
            dismissDialog(1);
            mIsShowQuitLiveDialog = false;
        }
        finishActivity();
    }

    /**
     * Resets every window: current index 0, audio off, no camera, stream type 2.
     */
    private void cleanCameraInfos() {
        setCurrentIndex(0);
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null) {
            for (WindowInfo windowInfo : windowInfos) {
                if (windowInfo != null) {
                    windowInfo.setAudioState(false);
                    windowInfo.setCameraInfo(null);
                    windowInfo.setStreamType(2);
                }
            }
        }
    }

    /**
     * 处理SDK返回的视频首帧回调
     *
     * @param index
     */
    private void handlePlayerDrawFirstFrame(int index) {
        if (mProcessbars == null) {
            return;
        }
        // The index is checked against mProcessbars, because that list is read directly below.
        if (index < 0 || index >= mProcessbars.size()) {
            return;
        }
        WindowInfo windowInfo = getWindowInfo(index);
        if (windowInfo != null) {
            windowInfo.setPlayed(true);
            windowInfo.setStarting(false);
        }
        // 将返回当前的加载动画消除
        mProcessbars.get(index).setVisibility(View.INVISIBLE);
        if (windowInfo != null) {
            // The flag is cleared only when startAudio succeeds. After a failed start it stays
            // set, and the next first frame for this window tries again.
            if (windowInfo.isVideoOnBeforeStreamChanged()) {
                boolean ret = startAudio(index);
                if (ret) {
                    windowInfo.setAudioState(true);
                    mAudioBtn.setButtonOn();
                    mFullScreenAudioBtn.setButtonOn();
                    windowInfo.setVideoOnBeforeStreamChanged(false);
                }
            }
            Log.e("RtspEngine", "handlePlayerDrawFirstFrame index：" + index);
        }
    }

    /**
     * Turns off PTZ state and hides every PTZ and stream-switch control before showing the prompt.
     * The prompt is skipped when there is no toast.
     */
    private void handlePlayerNotSupportPTZ(int index) {
        mPTZMark = false;
        if (mLiveView != null) {
            mLiveView.setPTZState(false);
        }
        isStreamSwitchBarDisplay = false;
        mSwitchFrameBtn.setButtonOff();
        mStramSwitchControlBar.setVisibility(View.GONE);
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);

        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        if (mMessagePrompt != null) {
            mMessagePrompt.setText(getString(R.string.live_not_support_ptz));
            mMessagePrompt.show();
        }
    }

    /**
     * 切换当前窗口的码流类型并重新播放
     *
     * @param type 码流类型
     */
    public void setCurrentIndexOfStreamType(int type) {
        CLog.d("SingleLiveActivity", "setCurrentIndexOfStreamType() type:" + type);

        ArrayList<WindowInfo> windowInfos = getWindowInfos();

        if ((mSurfaceIndex < 0) || (mSurfaceIndex >= windowInfos.size())) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() mSurfaceIndex < 0 ");
            return;
        }

        WindowInfo windowInfo = windowInfos.get(mSurfaceIndex);
        if (null == windowInfo) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == windowInfo");
            return;
        }

        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (null == cameraInfo) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == cameraInfo");
            return;
        }

        //获取当前声音状态
        boolean IsOpenAudio = windowInfo.getAudioState();
        //点击主子码流按钮后，将来的音频状态值编辑
        windowInfo.setVideoOnBeforeStreamChanged(IsOpenAudio);

        SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
        if (null == tempRealPlay) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() null == tempRealPlay");
            return;
        }
        // 停止调用云镜
        mPTZMark = false;
        mLiveView.setPTZState(false);
        // 使云台操场不显示
        dismissPTZDialog();
        dismissPresetPointPTZDialog();

        liveStopViewUpdate(mSurfaceIndex, false);

        liveStopUI(mSurfaceIndex);
        liveStop(mSurfaceIndex);
        mIsRemoveViewMark.put(mSurfaceIndex, false);
        // cameraInfo was read before this removal, so the local reference still holds the camera
        // data used to replay below.
        removeCameraInfo2(mSurfaceIndex);

        // If the id is empty, the window stays stopped and is not replayed.
        if (null == cameraInfo.id || (cameraInfo.id != null && cameraInfo.id.trim().equalsIgnoreCase(""))) {
            CLog.e("SingleLiveActivity", "setCurrentIndexOfStreamType() cameraInfo.id == null");
            return;
        }

        // A missing name is looked up by id. If the lookup fails, -888 is sent for this window and
        // the window stays stopped.
        if (cameraInfo.name == null || (cameraInfo.name != null && cameraInfo.name.trim().equals(""))) {
            cameraInfo = getCameraDetailInfo(cameraInfo.id);
            if (cameraInfo == null) {
                CLog.e("SingleLiveActivity","setCurrentIndexOfStreamType,getCameraDetailInfo failed ,cameraInfo == null");
                sendMessage(-888,mSurfaceIndex);
                return;
            }
            if(cameraInfo.id != null && !cameraInfo.id.equals("") && cameraInfo.name == null){
                CLog.e("SingleLiveActivity","setCurrentIndexOfStreamType,getCameraDetailInfo failed ,cameraInfo.id");
                sendMessage(-888,mSurfaceIndex);
                return;
            }
        }

        // The control and the window info get the same type, so a later playCamera copies it back
        // unchanged.
        tempRealPlay.setStreamType(type);
        windowInfo.setStreamType(type);
        mLiveView.setIsRefresh(true);

        livePlayViewUpdate(cameraInfo.name, mSurfaceIndex);
        // 更新右侧的控制条
        onViewChange(mSurfaceIndex);

        CLog.d("SingleLiveActivity", "setCurrentIndexOfStreamType complete");
    }

    /*
     * 播放当前相机窗口
     * param viewIndex 相机窗口下标
     * */
    private void playCamera(int viewIndex){
        CLog.d("SingleLiveActivity", "playCamera");
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (viewIndex < 0 || viewIndex >= windowInfos.size()) {
            CLog.e("SingleLiveActivity", "playCamera viewIndex < 0");
            return;
        }
        WindowInfo windowInfo = windowInfos.get(viewIndex);
        if (windowInfo == null) {
            CLog.e("SingleLiveActivity", "playCamera null == windowInfo");
            return;
        }
        // The starting flag is set before the checks below.
        windowInfo.setStarting(true);
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo == null) {
            CLog.e("SingleLiveActivity", "playCamera null == cameraInfo");
            return;
        }

        SingleLiveControl tempRealPlay = mRealPlayList.get(viewIndex);
        if (tempRealPlay == null) {
            CLog.e("SingleLiveActivity", "playCamera null == tempRealPlay");
            return;
        }

        // The control takes its stream type from the window info, so playback uses the type chosen
        // for that window.
        tempRealPlay.setStreamType(windowInfo.getStreamType());
        String cameraId = cameraInfo.id;
        String cameraName = cameraInfo.name;
        String cameraDeviceId = cameraInfo.deviceID;
        int cameraPTZPort = cameraInfo.acsPort;
        String cameraPTZServer = cameraInfo.acsIP;
        if (cameraId == null || cameraId.equals("")) {
            CLog.e("SingleLiveActivity", "playCamera null == cameraId");
            return;
        }
        livePlay(viewIndex, cameraId, cameraName, cameraDeviceId, cameraPTZServer, cameraPTZPort, cameraInfo.cascadeFlag, cameraInfo.deviceNetId);
        CLog.d("SingleLiveActivity", "playCamera success");
    }

    /**
     * Always returns at least four entries. When application data exists, a replacement list is
     * stored back, so later calls share it. Without application data, each call builds a new list,
     * and changes made through it are not kept.
     */
    private ArrayList<WindowInfo> getWindowInfos() {
        ArrayList<WindowInfo> windowInfos;
        if (mApplicationData == null) {
            windowInfos = getDefaultWindowInfos();
        } else {
            windowInfos = mApplicationData.getWindowInfos();
            if (windowInfos == null || windowInfos.size() < 4) {
                windowInfos = getDefaultWindowInfos();
                mApplicationData.setWindowInfos(windowInfos);
            }
        }
        return windowInfos;
    }

    private ArrayList<WindowInfo> getDefaultWindowInfos() {
        ArrayList<WindowInfo> windowInfos = new ArrayList<WindowInfo>();
        windowInfos.add(0, new WindowInfo());
        windowInfos.add(1, new WindowInfo());
        windowInfos.add(2, new WindowInfo());
        windowInfos.add(3, new WindowInfo());
        return windowInfos;
    }

	/**
	 * Posted to the UI thread, so callers may run on any thread. Both the portrait and landscape
	 * displays are updated, so whichever one is showing stays current.
	 */
	private void updateRecordTimeShow(final int second, final int minute, final int hour, final int index) {
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updatePortraitRecordTime2(second,minute,hour, index);
                updateLandscapeRecordTime2(second, minute, hour, index);
			}
		});
	}

    /**
     * Fades the view in over 1000 ms. fillAfter keeps the final alpha. When it ends,
     * mAlphaInAnimation is cleared regardless of which view ran it.
     */
    private Animation getLiveViewCoverInAnimation(final View view,final  View liveViewFrame) {
        Animation animAlphain = AnimationUtils.loadAnimation(this, R.anim.alphain);
        animAlphain.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        animAlphain.setDuration(1000);
        animAlphain.setFillAfter(true);
        animAlphain.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                mAlphaInAnimation = null;
                view.invalidate();
                Log.e("getLiveViewCoverInAnimation", "getLiveViewCoverInAnimation");
            }
        });
        return animAlphain;

    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder, final int index) {
        CLog.d("SingleLiveActivity", "surfaceCreated");
        if (!SystemUtils.isNetworkAvailable(this)) {
            sendMessage(1005);
        } else {
            // Four controls serve the surfaces, so the index is taken modulo 4. For example,
            // surface 5 uses control 1. Without a network, 1005 is sent instead and no holder is
            // attached.
            mRealPlayList.get(index % 4).reSetPlayerView(holder, 0);
            sendMessage(24, index);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height, int index) {
        CLog.d("SingleLiveActivity", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder, int index) {
        CLog.d("SingleLiveActivity", "surfaceDestroyed");
        // Detaches the holder, so the player no longer draws to a destroyed surface.
        mRealPlayList.get(index).reSetPlayerView(null, 0);
    }

    @Override
    public void onGesture(Gesture action, int speed) {
        // Gestures are ignored unless PTZ is enabled and the window index is valid. A failed
        // command sends 17 for the window.
        if (!mPTZMark) {
            return;
        }
        if ((mSurfaceIndex >= mRealPlayList.size()) || (mSurfaceIndex < 0)) {
            return;
        }
        SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
        if (tempRealPlay == null) {
            return;
        }
        boolean ret = tempRealPlay.ptzControl(action, speed);
        if (!ret) {
            sendMessage(17, mSurfaceIndex);
        } else {
            Log.e("LiveActivity", "can ptz");
            //添加云台控制取消自动巡航
            if (mIsAutoMarkList.get(mSurfaceIndex)) {
                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();
                mAutoMarks = false;
                mIsAutoMarkList.put(mSurfaceIndex, false);
            }
            processPTZAnimation(action);
        }
    }


    /**
     * Only one PTZ animation runs at a time across all windows: the previous one is stopped and
     * its image hidden before the new one starts. A gesture with no view in this window's map
     * changes nothing. mGestureLayList must hold an entry at mSurfaceIndex, because the log line
     * reads it.
     */
    private void processPTZAnimation(Gesture ptzCommand) {
        Log.e("onMessure", "gesturelay width:" + mGestureLayList.get(mSurfaceIndex).getWidth());
        Map<Gesture, AnimationDrawable> mPTZAnimations;
        Map<Gesture, ImageView> mPTZViews;
        if (null != mPTZAnimationsList && null != mPTZViewsList) {
            int targetIndex = mSurfaceIndex;
            mPTZAnimations = mPTZAnimationsList.get(targetIndex);
            mPTZViews = mPTZViewsList.get(targetIndex);
            if (mPTZAnimations == null || mPTZViews == null) {
                return;
            }
            if (!mPTZViews.containsKey(ptzCommand)) {
                return;
            }
            if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.stop();
            }
            if (mCurrentImageView != null) {
                mCurrentImageView.setVisibility(View.INVISIBLE);
            }
            mCurrentImageView = mPTZViews.get(ptzCommand);
            if (mCurrentImageView != null) {
                mCurrentImageView.setVisibility(View.VISIBLE);
                Log.e("SingleLiveActivity", "drawable visible:" + targetIndex + "cmd:" + ptzCommand.toString());
            }
            mCurrentAnimationDrawable = mPTZAnimations.get(ptzCommand);
            if (mCurrentAnimationDrawable != null && !mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.start();
                Log.e("SingleLiveActivity", "drawable start");
            }
        }
    }

    @Override
    public void onZoom(Gesture scaleAction, float zoom) {
        if (mSurfaceIndex < mRealPlayList.size()) {
            SingleLiveControl tempRealPlay = mRealPlayList.get(mSurfaceIndex);
            if (tempRealPlay == null) {
                return;
            }
            // The zoom factor is truncated to an int, so 2.7 becomes 2.
            boolean ret = tempRealPlay.ptzControl(scaleAction, (int) zoom);
            if (!ret) {
                sendMessage(17, mSurfaceIndex);
            }
        }
    }

    private void quitPTZControl(){
        if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
            mCurrentAnimationDrawable.stop();
        }
        if (mCurrentImageView != null) {
            mCurrentImageView.setVisibility(View.INVISIBLE);
        }
        // The stop command reaches the camera only while mPTZMark is true, because onGesture
        // returns early otherwise.
        onGesture(Gesture.GESTURE_STOP, 0);
        if (isLandscape()) {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 单击事件：控制ControlBar的显示或者消失
     */
    @Override
    public void onSingleTap() {
        controlBarOnViewChange(mSurfaceIndex);
    }

    @Override
    public void onDoubleTap() {
    }

    // 收起删除栏并恢复标题栏
    private void disappearRemoveBar() {
        if (popRemove != null && popRemove.isShowing()) {
            popRemove.dismiss();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (mLiveRemoveBar.getWidth(), mLiveRemoveBar.getHeight());
        // A negative top margin equal to the bar's own height moves the bar fully above its
        // parent. For example, a height of 120 gives a margin of -120.
        params.setMargins(0, mLiveRemoveBar.getHeight() * -1, 0, 0);
        mLiveRemoveBar.setLayoutParams(params);
        // The title bar stays hidden in landscape.
        if (isLandscape()) {
        	mLiveTileBar.setVisibility(View.GONE);
        }
        else {
        	mLiveTileBar.setVisibility(View.VISIBLE);
        }

        totalView.invalidate();
        mLiveTitleTxt.setVisibility(View.VISIBLE);
        mExitBtnButton.setVisibility(View.VISIBLE);
    }

    /**
     * 向上滑入动画
     *
     * @param view   依赖的View控件
     * @param height ControlBar的高度
     * @return
     */
    private Animation getFadeInAnimation(final View view, int height) {
        // Slides up from height pixels below into place over 300 ms.
        TranslateAnimation tranFadeIn = new TranslateAnimation(0, 0, height, 0);
        tranFadeIn.setDuration(300);
        tranFadeIn.setFillAfter(true);
        tranFadeIn.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_decelerate_interpolator));
        tranFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                // The control bar finishing its slide-in means the main menu is closed. Any other
                // view finishing means the menu is open. mIsAnimationEnd is reset in both cases.
                if(view.getId() == R.id.ControlBar){
                    mIsMainMenuOn=false;
                }
                else{
                    mIsMainMenuOn=true;
                }
                mIsAnimationEnd = false;
            }
        });
        return tranFadeIn;
    }

    /**
     * 向下渐渐消失动画
     *
     * @param view   依赖的View控件
     * @param height ControlBar的高度
     * @return
     */
    private Animation getFadeOutAnimation(final View view, int height) {
        // Slides down by height pixels over 300 ms, then hides the view.
        TranslateAnimation transFadeOut = new TranslateAnimation(0, 0, 0, height);
        transFadeOut.setDuration(300);
        transFadeOut.setFillAfter(true);
        transFadeOut.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
        transFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                // Once any view has faded out, the control bar always slides back in. Its fade-in
                // then sets mIsMainMenuOn to false.
                mFadeInAnimation = getFadeInAnimation(mControlBar, mControlBar.getHeight());
                mControlBar.startAnimation(mFadeInAnimation);
            }
        });
        return transFadeOut;
    }
}
