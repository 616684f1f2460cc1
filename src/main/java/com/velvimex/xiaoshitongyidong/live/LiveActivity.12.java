package com.velvimex.xiaoshitongyidong.live;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ImageAPI;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PTZDialog;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.PresetPointDialog;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.List;

public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener,
        View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
        LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener,
        Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    private final String TAG = this.getClass().getSimpleName();
    private int selectViewIndex;
    private boolean mPTZMark;
    private boolean mIsMainMenuOn;
    @SuppressWarnings("unused")
	private boolean mIsAnimationEnd;
    private boolean mAutoMarks;
    private List<Boolean> mFullscreenControlBarMarks;
    private List<Boolean> mCurrentPTZControlMarks;

    private LiveView mLiveView;
    private LinearLayout mSmallLiveView;

    private RelativeLayout mControlBar;
    private SwitchButton mSwitchStreamBtn;

    private LinearLayout mFullScreenControlBar;

    private ViewGroup mSmallLiveViewParentLayout;
    private Animation mFadeInAnimation;

    private List<SurfaceView> mPlayerViews;
    private List<View> mPlayerViewBgs;
    private List<View> mPlayerViewParentBgs;
    private List<LiveControl> mRealPlayList;
    private SparseBooleanArray mIsAutoMarkList;
    boolean isSmall;
    private List<ImageView> mPreviewImageList;
    private List<ImageView> mPreviewImageWaterList;

    private List<DisplayPreViewImage> displayThumbnails;

    private LiveHander mLiveHandle;
    private PTZHandler mPTZHandler;
    private PTZDialog ptzDialog;
    private PresetPointDialog presetDialog;
    private HandleVisible handleVisible;

    private View liveLay;
    private View totalView;

    private ProgressDialog progressdialog;

    private boolean IsCanDelete;

    private RelativeLayout layView;
    private View fullscreen_Control_front;
    private View fullscreen_Control_behind;
    private View mPtzPortraitLayout;
    private RelativeLayout mFullScreenMarkBar;
    private SwitchButton mPTZBtn;

    private SwitchButton fullscreen_swtAuto;

    private SwitchButton mFullScreenPTZBtn;

    private List<View> mRecorderStateLayList;
    private SwitchButton swtAuto;

    private View mPortriatStreamSwitchBar;
    boolean isDisplaySwitchStream;
    private RelativeLayout mLiveTileBar;

    private TalkControl mTalkControl;
    
    
    /**
     * Slides the view up from height pixels below into place over 300 ms. The view is made visible
     * only when the animation starts.
     */
    private Animation getFadeInAnimation(final View view, int height) {
        TranslateAnimation tranFadeIn = new TranslateAnimation(0, 0, height, 0);
        tranFadeIn.setDuration(300L);
        tranFadeIn.setFillAfter(true);
        tranFadeIn.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        tranFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Landing on ControlBar means the main menu is off, and landing on any other bar means
            // it is on. clearAnimation drops the transform kept by setFillAfter.
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (view.getId() == R.id.ControlBar) {
                    mIsMainMenuOn = false;
                } else {
                    mIsMainMenuOn = true;
                }
                mIsAnimationEnd = false;
            }
        });
        return tranFadeIn;
    }

    /**
     * Slides the view down by height pixels over 300 ms and then makes it invisible.
     */
    private Animation getFadeOutAnimation(final View view, int height) {
        TranslateAnimation transFadeOut = new TranslateAnimation(0, 0, 0, height);
        transFadeOut.setDuration(300L);
        transFadeOut.setFillAfter(true);
        transFadeOut.setInterpolator(AnimationUtils
                .loadInterpolator(this, android.R.anim.accelerate_interpolator));
        transFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Ends by sliding mControlBar in from below its own height, so every fade-out on
            // another view brings the main control bar back.
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
                mFadeInAnimation = getFadeInAnimation(mControlBar, mControlBar.getHeight());
                mControlBar.startAnimation(mFadeInAnimation);
            }
        });
        return transFadeOut;
    }

    @Override
    public void doubleClick() {
        // Posts the double-click message to the live handler from a worker thread
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = -999999;
                mLiveHandle.sendMessage(msg);
            };
        }.start();
    }

    /**
     * Toggles isSmall and rebuilds the layout for it. When isSmall is false, mLiveView is shown
     * and layView is hidden; when true, layView is shown and mLiveView, liveLay and the small
     * views are gone. Surfaces 0..3 and 4..7 mirror the same four windows, and surfaces from 8 up
     * belong to layView, so window n's layView surface is n + 8.
     */
    private void changeLive() {
    	IsCanDelete = false;
        isSmall = !isSmall;
        if (isSmall == false) {
            for (int i = 0; i < mPlayerViewBgs.size(); i++) {
                if (i == selectViewIndex) {
                    mPlayerViewBgs.get(i).setBackgroundColor(Color.rgb(128, 187, 255));
                    mPlayerViewParentBgs.get(i).setBackgroundResource(R.drawable.liveview_smallview_sel);
                } else {
                    mPlayerViewBgs.get(i).setBackgroundColor(Color.rgb(123, 130, 136));
                    mPlayerViewParentBgs.get(i).setBackgroundDrawable(null);
                }
            }

            for (int i = 8; i < mPlayerViews.size(); i++) {
                // Keeps the selected window's layView surface (selectViewIndex + 8) and hides the
                // other layView surfaces.
                if (i != (selectViewIndex + 8)) {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
            mLiveView.setVisibility(View.VISIBLE);

            if (isLandscape()) {
                mFullScreenMarkBar.setVisibility(View.INVISIBLE);
                mSmallLiveViewParentLayout.setVisibility(View.GONE);
                mSmallLiveView.setVisibility(View.GONE);
                mLiveTileBar.setVisibility(View.GONE);
                mLiveView.setOrientationType(5);
                adjustLandscapeSurfaceView();
                adjustLandscapeViewCover();
                disappearRemoveBar();
                mFullScreenControlBar.setVisibility(View.VISIBLE);
                mFullscreenControlBarMarks.set(selectViewIndex, true);
            } else {
                if (mPTZMark) {
                    mSmallLiveView.setVisibility(View.GONE);
                    mPtzPortraitLayout.setVisibility(View.VISIBLE);
                } else {
                    mSmallLiveView.setVisibility(View.GONE);
                    mPtzPortraitLayout.setVisibility(View.GONE);
                }
                mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                isDisplaySwitchStream = false;
                mSwitchStreamBtn.setButtonOff();
                adjustPortraitSurfaceView();
                adjustPortraintViewCover();

                mFullScreenControlBar.setVisibility(View.INVISIBLE);
                mFullscreenControlBarMarks.set(selectViewIndex, false);

            }
            layView.setVisibility(View.GONE);
            // handleVisible receives the index of the surface to keep visible: selectViewIndex
            // here, selectViewIndex + 8 in the other branch.
            Message msg = handleVisible.obtainMessage();
            msg.what = selectViewIndex;
            msg.sendToTarget();
            mLiveView.refresh();
            mLiveView.snapToScreen(selectViewIndex);
        } else {
            isDisplaySwitchStream = false;
            mFullScreenMarkBar.setVisibility(View.INVISIBLE);
            // Hides the 0..3 surfaces except the selected one and always hides the mirror 4..7
            // set; for selectViewIndex 2, surfaces 0, 1, 3 and 4..7 are hidden.
            for (int i = 0; i < 4; i++) {
                if (i != selectViewIndex) {
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                }
                mPlayerViews.get(i + 4).setVisibility(View.INVISIBLE);
            }
            layView.setVisibility(View.VISIBLE);

            if (isLandscape()) {
                mSmallLiveViewParentLayout.setVisibility(View.GONE);
                adjustLandscapeSurfaceView();
                adjustLandscapeViewCover();
            } else {
                mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
                adjustPortraitSurfaceView();
                adjustPortraintViewCover();
            }
            mSmallLiveView.setVisibility(View.GONE);
            mLiveView.setVisibility(View.GONE);
            liveLay.setVisibility(View.GONE);

            Message msg = handleVisible.obtainMessage();
            msg.what = selectViewIndex + 8;
            msg.sendToTarget();
        }
        mLiveView.snapToScreen(selectViewIndex);
        onViewChange(selectViewIndex);
        // Blocks the calling thread for 300 ms, the same length as the bar animations, while
        // IsCanDelete stays false; it becomes true only once this whole switch has finished.
        SystemClock.sleep(300);
        IsCanDelete = true;
    }

    /**
     * Only swaps visibility between surfaces 0..7 (mLiveView) and surfaces from 8 up (layView). No
     * backgrounds or controls are touched.
     */
    void changeViewByIsSmall() {
        if (!isSmall) {
            layView.setVisibility(View.INVISIBLE);

            for (int i = 8; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
            mLiveView.setVisibility(View.VISIBLE);

            for (int i = 0; i < 8; i++) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            }

        } else {
            mLiveView.setVisibility(View.INVISIBLE);
            for (int i = 0; i < 8; i++) {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
            layView.setVisibility(View.VISIBLE);

            for (int i = 8; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Toggles PTZ first and then leaves the layView layout if it is showing.
     */
    void ChangeToSinglePTZ(View view) {
        ptzBtnClick(view);
        if (isSmall == true) {
            changeLive();
        }
    }

    /**
     * Switches back to the mLiveView layout first, because PTZ only toggles there. Nothing happens
     * unless the selected window's player is running.
     */
    void Landscape_PTZBtnClick(View v) {
        if (isSmall == true) {
            changeLive();
        }
        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        if (tempRealPlay != null && selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()
                && tempRealPlay.getPlayerState()) {

            // If the window's PTZ control flag is not set, only message 23 is posted and the PTZ
            // state stays unchanged.
            if (!mCurrentPTZControlMarks.get(selectViewIndex)) {
                sendMessage(23, selectViewIndex);
            } else {
                mFullScreenControlBar.setVisibility(View.VISIBLE);
                if (mPTZMark == false) {
                    mLiveView.setPTZState(true);
                    mPTZBtn.setButtonOn();
                    mFullScreenPTZBtn.setButtonOn();
                    mPTZMark = true;
                    fullscreen_Control_front.setVisibility(View.GONE);
                    fullscreen_Control_behind.setVisibility(View.VISIBLE);
                } else {
                    mLiveView.setPTZState(false);
                    mPTZBtn.setButtonOff();
                    mFullScreenPTZBtn.setButtonOff();
                    
                    
                    fullscreen_Control_front.setVisibility(View.VISIBLE);
                    fullscreen_Control_behind.setVisibility(View.GONE);
                    mPTZMark = false;

                    stopPtz(selectViewIndex);
                }
                setGestureImagesVisiblity();
            }
        }
    }

    private void handleDisplayRecordPreviewImage(int index, String file) {
        if(isFinishing()){
            return;
        }
        // Returns without work if the activity is finishing or no thumbnail runnables exist. A
        // null bitmap shows nothing. The image is set on both index and index + 4 so that both
        // view sets match.
        if (displayThumbnails == null || displayThumbnails.isEmpty()) {
            return;
        }

        int width = getResources().getDimensionPixelSize(R.dimen.live_preview_width);
        int height = getResources().getDimensionPixelSize(R.dimen.live_preview_height);
        final Bitmap bitmap = ImageAPI.getImageByFilePath(file, width, height);
        if (bitmap != null) {
            mPreviewImageList.get(index).setImageBitmap(bitmap);
            mPreviewImageList.get(index + 4).setImageBitmap(bitmap);
            mPreviewImageList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageList.get(index + 4).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index).setImageResource(R.drawable.liveview_record_bg);
            mPreviewImageWaterList.get(index + 4).setImageResource(R.drawable.liveview_record_bg);
            mPreviewImageWaterList.get(index).setVisibility(View.VISIBLE);
            mPreviewImageWaterList.get(index + 4).setVisibility(View.VISIBLE);
            // removeCallbacks before postDelayed makes a repeated recording preview restart the 2
            // s timer instead of queueing the hide runnable twice.
            for (DisplayPreViewImage displayThumbnail : displayThumbnails) {
                if (displayThumbnail.getIndex() == index) {
                    mPreviewImageList.get(index).removeCallbacks(displayThumbnail);
                    mPreviewImageList.get(index).postDelayed(displayThumbnail, 2000L);
                }
            }
        }
    }


    /**
     * Live state is set before the talk stops and the image manager opens with IsLive true.
     * Recorder indicators on both view sets are then hidden.
     */
    void NativateToImagesManagerActivity() {
        setLiveState(true);
        if (mTalkControl != null) {
            mTalkControl.stopTalk();
        }

        Intent itn = new Intent(LiveActivity.this, ImagesManagerActivity.class);
        Bundle bd = new Bundle();
        bd.putBoolean("IsLive", true);
        itn.putExtras(bd);
        startActivity(itn);
        for (int i = 0; i < 4; i++) {
            mRecorderStateLayList.get(i).setVisibility(View.INVISIBLE);
            mRecorderStateLayList.get(i + 4).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * userId is not forwarded; only the message code, data and content go to sendMessage.
     */
    @Override
    public void onReceiveMessage(int message, int userId, int data, String msgContent) {
        sendMessage(message, data, msgContent);
    }

    /**
     * Any manual PTZ command first cancels auto mode for the selected window, clearing both auto
     * switches. A failed command posts message 17 for that window.
     */
    void NewPTZControl_Function(String functionName, boolean IsAdd) {
        if (mIsAutoMarkList.get(selectViewIndex) == true) {
            swtAuto.setButtonOff();
            fullscreen_swtAuto.setButtonOff();
            mAutoMarks = false;
            mIsAutoMarkList.put(selectViewIndex, false);
        }
        if (selectViewIndex < mRealPlayList.size()) {
            LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                boolean ret = tempRealPlay.ptzControl(functionName, IsAdd);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    /**
     * Unlike the other PTZ commands, this leaves the auto flags as they are, because it is the
     * auto command itself.
     */
    void NewPTZControl_Function_Auto(boolean IsStop) {
        if (selectViewIndex < mRealPlayList.size()) {
            LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                boolean ret = tempRealPlay.ptzControl_Auto(IsStop);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    void NewPTZControl_Function_PresetPoint(String pointIndex, boolean IsCall) {
        if (mIsAutoMarkList.get(selectViewIndex) == true) {
            swtAuto.setButtonOff();
            fullscreen_swtAuto.setButtonOff();
            mAutoMarks = false;
            mIsAutoMarkList.put(selectViewIndex, false);
        }
        if (selectViewIndex < mRealPlayList.size()) {
             LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
            if (tempRealPlay != null) {
                Log.e("LiveActivity", "presetpoint index:" + pointIndex + "IsCall" + IsCall);
                boolean ret = tempRealPlay.ptzControl_PresetPoint(pointIndex, IsCall);
                if (ret == false) {
                    sendMessage(17, selectViewIndex);
                }
            }
        }
    }

    void AlertPresetPointDialog() {
        int width = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.live_presetdialog_height);
        // Built once and reused. Alpha 5 out of 255 leaves the popup background almost fully
        // transparent.
        if (presetDialog == null) {
            presetDialog = new PresetPointDialog(LiveActivity.this);
            presetDialog.setHandler(mPTZHandler);
            presetDialog.setWidth(width);
            presetDialog.setHeight(height);
            presetDialog.getBackground().setAlpha(5);
        }
        presetDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    void dismissPresetPointPTZDialog() {
        if (presetDialog != null) {
            presetDialog.dismiss();
        }

    }

    void dismissPTZDialog() {
        if (ptzDialog != null) {
            ptzDialog.dismiss();
        }
    }

    void AlertPTZDialog(PTZFunction frameName, SwitchButton view) {
        int width = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_width);
        int height = getResources().getDimensionPixelOffset(R.dimen.live_ptzdialog_height);

        // The dialog keeps the first frameName passed to its constructor, so setFrameFunction and
        // setTargetView run on every show to point it at the current function and button.
        if (ptzDialog == null) {
            ptzDialog = new PTZDialog(LiveActivity.this, frameName);
            ptzDialog.setHandler(mPTZHandler);
            ptzDialog.setWidth(width);
            ptzDialog.setHeight(height);
            ptzDialog.getBackground().setAlpha(5);
        }
        ptzDialog.setTargetView(view);
        ptzDialog.setFrameFunction(frameName);
        ptzDialog.showAtLocation(totalView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * Playback is stopped and cached capture images are cleared before the base class is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        stopPlay();
        cleanCaptureImageCache();
        this.progressdialog = null;
        super.onDestroy();
    }

    /**
     * Shared teardown: PTZ is cleared and both dialogs are closed before streams stop. Each stream
     * stops its input data before live playback stops.
     */
    private void stopPlay() {
        mPTZMark = false;
        mLiveView.setPTZState(false);
        dismissPTZDialog();
        dismissPresetPointPTZDialog();
        setLiveState(false);
        if (mTalkControl != null) {
            mTalkControl.stopTalk();
        }
        if (mRealPlayList != null && mRealPlayList.size() > 0) {
            for (LiveControl lv : mRealPlayList) {
                if (lv != null) {
                    lv.stopInputData();
                    lv.stopLive();
                }
            }
        }

        if (mPlayerViews != null && mPlayerViews.size() > 0) {
            for (int i = 0; i < mPlayerViews.size(); i++) {
                mPlayerViews.get(i).setVisibility(View.GONE);
                // i % 4 maps every surface, from either set, to its window 0..3.
                isWindowAudioOn(i % 4);
            }

        }
        if (this.progressdialog != null) {
            this.progressdialog.dismiss();
        }
    }


    @Override
   public void showRemoveBar(boolean IsShow) {
        if (IsShow) {
            showRemoveBar();
        } else {
            disappearRemoveBar();
        }
    }

    public void snapLayIndex(int index) {
        setBackGroundByIndex(index);
    }

    /**
     * Any index other than 1, 2 or 3 selects firstLay. Every child of layView must contain both
     * live_view_item_frame and live_cove_layout, because both get the selected or plain
     * background.
     */
    void setBackGroundByIndex(int index) {
        int viewID = R.id.firstLay;
        if (index == 1) {
            viewID = R.id.secondLay;
        } else if (index == 2) {
            viewID = R.id.thirdLay;
        } else if (index == 3) {
            viewID = R.id.fourthLay;
        }
        for (int i = 0; i < layView.getChildCount(); i++) {
            View v = layView.getChildAt(i);
            View surfaceSubLay = v.findViewById(R.id.live_view_item_frame);
            View liveCoverSubLay = v.findViewById(R.id.live_cove_layout);
            if (v.getId() == viewID)
            {
                CLog.d(TAG, "setBackGroundByIndex(), onviewchange index:" + index);
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_selectedbg);
            } else {
                surfaceSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                liveCoverSubLay.setBackgroundResource(R.drawable.singleliveitem_bg);
                CLog.d(TAG, "setBackGroundByIndex(), onviewchange index:" + index);
            }
        }
    }

}
