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
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.List;

/**
 * 实时预览Activity
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    private final String TAG = getClass().getSimpleName();
    private List<CustomerView> customerViewList;
    private View fullscreen_switchStreamTypebehind;
    private View fullscreen_Control_behind;
    private View fullscreen_Control_front;
    private View mPortriatStreamSwitchBar;
    private boolean m3DZoom;
    private boolean mPTZMark;
    private boolean mIsMainMenuOn;
    private boolean mIsLandscape;

    private int mScreenHeight;
    private int mScreenWidth;
    private boolean mScreenOrientation;
    private int selectViewIndex;
    boolean isSmall;
    boolean isDisplaySwitchStream;
    private List<Boolean> mRecordMarks;
    private List<Boolean> mFullscreenControlBarMarks;
    private LiveView mLiveView;
    private LinearLayout mSmallLiveView;
    private RelativeLayout mLiveRemoveBar;
    private View mPtzPortraitLayout;
    private RelativeLayout mControlBar;
    private SwitchButton mRecordBtn;
    private SwitchButton mAudioBtn;
    private SwitchButton mSwitchStreamBtn;
    private RelativeLayout mLiveTileBar;
    private LinearLayout mFullScreenControlBar;
    private RelativeLayout mFullScreenMarkBar;
    private SwitchButton mFullScreenRecordBtn;
    private SwitchButton mFullScreenAudioBtn;
    private ViewGroup mPtzSmallLiveViewCover;
    private ViewGroup mSmallLiveViewParentLayout;
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;
    private List<SurfaceView> mPlayerViews;
    /**
     * 横屏方向录像时间txt显示view list 集合
     */
    private List<View> mFullScreenRecordStateBars;
    private List<View> mRecorderStateLayList;
    private List<View> mFullScreenCameraNameTxts;
    private List<LiveControl> mRealPlayList;
    private List<RelativeLayout> mLiveViewCoverLayouts;
    private List<RelativeLayout> mGestureLayList;
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;

    /**
     * Writes the portrait record timer for one window. Entry realPlayIndex of
     * mRecorderStateLayList is used, and a negative index, null list or empty list leaves the
     * views untouched.
     */
    private void updatePortraitRecordTime2(int second, int minute, int hour,
                                           int realPlayIndex) {
        /* 竖屏 */
        if (realPlayIndex < 0) {
            return;
        }

        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            if (realPlayIndex < mRecorderStateLayList.size()) {
                ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(realPlayIndex);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    // Children are matched by id, not by position, so the order of the timer
                    // TextViews in the layout does not matter. Values below 10 get a leading zero:
                    // second 5 shows ":05", second 42 shows ":42".
                    if (vg.getChildAt(i).getId() == R.id.recordSecondTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                    }
                    // The hour has no leading colon, so hour 3 shows "03" and the three views read
                    // "03:07:05".
                    if (vg.getChildAt(i).getId() == R.id.recordHourTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                    }
                }
            }
        }
    }

    /**
     * Landscape timer using mFullScreenRecordStateBars. Unlike the portrait variant, this list is
     * not null-checked and must already be set up.
     */
    private void updateLandscapeRecordTime(int second, int minute, int hour,
                                           int realPlayIndex) {
        /* 横屏 */

        if (realPlayIndex < 0) {
            return;
        }
        if (realPlayIndex < mFullScreenRecordStateBars.size()) {
            ViewGroup fvg = (ViewGroup) mFullScreenRecordStateBars.get(realPlayIndex);
            for (int i = 0; i < fvg.getChildCount(); i++) {
                if (fvg.getChildAt(i).getId() == R.id.recordSecondTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                }
                if (fvg.getChildAt(i).getId() == R.id.recordMinuteTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                }
                if (fvg.getChildAt(i).getId() == R.id.recordHourTxt) {
                    ((TextView) fvg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                }
            }
        }
    }

    /**
     * Landscape timer kept inside mRecorderStateLayList. Each window's landscape copy sits four
     * slots after its portrait one, so window 1 writes entry 5.
     */
    private void updateLandscapeRecordTime2(int second, int minute, int hour,
                                            int realPlayIndex) {
        /* 横屏 */

        if (realPlayIndex < 0) {
            return;
        }
        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            if (realPlayIndex < mRecorderStateLayList.size()) {
                // Entry realPlayIndex + 4 must exist, so the list needs at least realPlayIndex + 5
                // entries.
                ViewGroup vg = (ViewGroup) mRecorderStateLayList.get(realPlayIndex + 4);
                for (int i = 0; i < vg.getChildCount(); i++) {
                    if (vg.getChildAt(i).getId() == R.id.recordSecondTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(second >= 10 ? second : "0" + second).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordMinuteTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder(":").append(minute >= 10 ? minute : "0" + minute).toString());
                    }
                    if (vg.getChildAt(i).getId() == R.id.recordHourTxt2) {
                        ((TextView) vg.getChildAt(i)).setText(new StringBuilder().append(hour >= 10 ? hour : "0" + hour).toString());
                    }
                }
            }
        }
    }

    /**
     * 屏幕方向发生变化
     * <li><b>{@link #mIsLandscape}</b>  屏幕方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /* 屏幕是否旋转 */
        mScreenOrientation = isLandscape();
        // mScreenOrientation is true only for landscape.
        if (mScreenOrientation) {
            /* 横屏 */
            /* 进入全屏 */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            /* 退出非全屏 */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // Any running fade is stopped and rewound before landscape visibility is set.
            // Otherwise a fade started in portrait could keep animating views that this branch
            // shows or hides.
            if (mFadeOutAnimation != null) {
                mFadeOutAnimation.cancel();
                mFadeOutAnimation.reset();
            }
            if (mFadeInAnimation != null) {
                mFadeInAnimation.cancel();
                mFadeInAnimation.reset();
            }
            mIsLandscape = true;
            /* 隐藏竖屏所需view */
            hidePortraitView();
            /* 显示横屏所需view */
            showLandscapeView();
            disappearRemoveBar();
            mFullScreenControlBar.setVisibility(View.VISIBLE);
            if (mPTZMark) {
                fullscreen_Control_front.setVisibility(View.GONE);
                fullscreen_Control_behind.setVisibility(View.VISIBLE);
            } else {
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            CLog.d(TAG, "IsDisplaySwitchStream is " + isDisplaySwitchStream);
            // If the stream-type bar was open, the landscape handler is re-run so the bar
            // reappears in the full-screen layout.
            if (isDisplaySwitchStream) {
                View v = findViewById(R.id.fullSwitchStreamTypeBtn);
                fullSwitchStreamTypeBtnOnClick(v);
            } else {
                findViewById(R.id.fullscreen_switchStreamTypebehind).setVisibility(View.GONE);
            }

        } else {
            /* 竖屏 */
            /* 退出全屏 */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            /* 退出全屏 */
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIsLandscape = false;
            /* 隐藏横屏所需view */
            hideLandscapeView();

            /* 显示竖屏所需view */
            showPortrainView();
            if (isDisplaySwitchStream) {
                View v = findViewById(R.id.switchTypeBtn);
                // The flag is cleared before the portrait click handler runs, so the handler
                // starts from a closed state when it reopens the bar.
                isDisplaySwitchStream = false;
                switchTypeBtnOnClick(v);
            }

        }
        // Runs after both branches so any scroll in progress ends once the new layout is in place.
        if (mLiveView != null) {
            mLiveView.setScrollerFinish();
        }
    }

    /**
     * 获取当前屏幕方向
     */
    private boolean isLandscape() {
        boolean isLandscape = false;
        int i = getResources().getConfiguration().orientation;
        // Any orientation other than portrait or landscape is treated as portrait.
        switch (i) {
            /* 竖屏 */
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
            /* 横屏 */
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
            default:
                break;
        }
        return isLandscape;
    }

    /**
     * 隐藏竖屏所需要隐藏的view
     */
    private void hidePortraitView() {
        mLiveTileBar.setVisibility(View.GONE);
        mPtzSmallLiveViewCover.setVisibility(View.GONE);
        mSmallLiveViewParentLayout.setVisibility(View.GONE);
        mControlBar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the remove bar's space in the layout.
        mLiveRemoveBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏横屏所需要隐藏的view
     */
    private void hideLandscapeView() {
        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        mFullScreenControlBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
            mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
        }
        mLiveRemoveBar.setVisibility(View.INVISIBLE);
        mFullScreenMarkBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示竖屏所需要显示的view
     */
    private void showPortrainView() {
        mLiveTileBar.setVisibility(View.VISIBLE);
        // mSmallLiveView is always GONE here. isSmall only decides whether the parent layout is
        // shown or just keeps its space.
        if (!isSmall) {
            mSmallLiveView.setVisibility(View.GONE);
            mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);
        } else {
            mSmallLiveView.setVisibility(View.GONE);
            mPtzPortraitLayout.setVisibility(View.GONE);
            mSmallLiveViewParentLayout.setVisibility(View.INVISIBLE);
        }
        mControlBar.setVisibility(View.VISIBLE);
        if (!mIsMainMenuOn) {
            mControlBar.setVisibility(View.VISIBLE);
        } else {
            mControlBar.setVisibility(View.INVISIBLE);
        }
        updatePortrainViewForRecord();
        updatePortrainViewForAudio();
        mLiveView.setOrientationType(6);
        adjustPortraitSurfaceView();
        adjustPortraintViewCover();
        disappearRemoveBar();
    }

    /**
     * 调整竖屏下surfaceView的显示或隐藏 {@link #mPlayerViews}
     */
    private void adjustPortraitSurfaceView() {
        // mPlayerViews holds windows 0-3 as the main grid, 4-7 as a second set and 8 onward as the
        // small-view set. i % 4 maps any of them back to window 0-3, so view 9 uses window 1's
        // state.
        RelativeLayout.LayoutParams rl;
        int i;
        int startIndex = 0;
        int endIndex = 4;
        if (isSmall) {
            rl = getSurfaceViewLayoutParams2();
            int padding = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            // The small-view size is shrunk by the margin on both axes. With width 300 and a
            // margin of 10, the width becomes 290.
            rl.width = rl.width - padding;
            rl.height = rl.height - padding;
            startIndex = 8;
            endIndex = mPlayerViews.size();
            mSwitchStreamBtn.setButtonOff();
            mPortriatStreamSwitchBar.setVisibility(View.GONE);
        } else {
            if (mPTZMark) {
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.VISIBLE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                mSwitchStreamBtn.setButtonOff();
            } else {
                mSmallLiveView.setVisibility(View.GONE);
                mPtzPortraitLayout.setVisibility(View.GONE);
                mPortriatStreamSwitchBar.setVisibility(View.GONE);
                mSwitchStreamBtn.setButtonOff();
                for (i = 4; i < 8; i++) {
                    Log.e("surface", "set small bottom view visible:" + i + "before set visible" + (mPlayerViews.get(i).getVisibility() == View.VISIBLE ? 0 : 1));
                    // Toggling through INVISIBLE forces a real visibility change even when the
                    // view is already VISIBLE.
                    mPlayerViews.get(i).setVisibility(View.INVISIBLE);
                    mPlayerViews.get(i).setVisibility(View.VISIBLE);
                    mPlayerViews.get(i).invalidate();
                }
            }
            rl = getSurfaceViewLayoutParams();
        }
        for (i = startIndex; i < endIndex; i++) {

            // Each view is first made visible and redrawn. It is then hidden again if its window
            // has no camera or its player is paused.
            mPlayerViews.get(i).setVisibility(View.VISIBLE);
            mPlayerViews.get(i).invalidate();
            mPlayerViews.get(i).setLayoutParams(rl);
            if (getWindowInfos().get(i % 4).getCameraInfo() == null || mRealPlayList.get(i % 4).isPause)
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            /* 设置录像状态条展示状态 */
            mRecorderStateLayList.get(i % 4).setVisibility(View.VISIBLE);
            mRecorderStateLayList.get(i % 4).invalidate();
            if (!mRecordMarks.get(i % 4)) {
                mRecorderStateLayList.get(i % 4).setVisibility(View.INVISIBLE);
            }
            customerViewList.get(i % 4).setVisibility(View.VISIBLE);
            customerViewList.get(i % 4).invalidate();
            // The 3D-zoom view is shown only on the selected window, and only while m3DZoom is
            // set.
            if (i % 4 != selectViewIndex) {
                customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!m3DZoom) {
                    customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
            mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
            mGestureLayList.get(i % 4).invalidate();
            // The gesture layer is shown only on the selected window, and only while PTZ is on.
            if (i % 4 != selectViewIndex) {
                mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!mPTZMark) {
                    mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
        }
        // Margin and single-window parameters are applied last, after every view's layout params
        // have been replaced.
        setMarginTop();
        setSingleLayParamForLayView();
    }

    /**
     * 调整竖屏下窗口cover的布局
     */
    private void adjustPortraintViewCover() {
        // Null cover entries are skipped. The first four covers get back their saved portrait
        // params, so mLiveViewCoverLayoutParams must hold at least four entries. All later covers
        // share one params object.
        for (int index = 0; index < mLiveViewCoverLayouts.size(); index++) {
            RelativeLayout coverViewLayout = mLiveViewCoverLayouts.get(index);
            if (coverViewLayout != null) {
                if (index < 4) {
                    RelativeLayout.LayoutParams preLayoutParams = mLiveViewCoverLayoutParams.get(index);
                    coverViewLayout.setLayoutParams(preLayoutParams);
                } else
                    coverViewLayout.setLayoutParams(getLiveCoverLayoutParams2());
            }
        }
    }


    /**
     * 横屏时候显示的相关控件
     */
    private void showLandscapeView() {
        /* 获取当前播放器对象 */
        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        // selectViewIndex must be a valid index into mRealPlayList. A null player there leaves the
        // landscape views as they were.
        if (tempRealPlay != null) {
            if (tempRealPlay.getPlayerState()) {
                if (mFullscreenControlBarMarks.get(selectViewIndex)) {
                    mFullScreenControlBar.setVisibility(View.VISIBLE);
                    fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
                    fullscreen_Control_front.setVisibility(View.VISIBLE);
                    fullscreen_Control_behind.setVisibility(View.GONE);
                }
            } else {
                // When the selected window is not playing, PTZ is switched off in both the view
                // and mPTZMark, and the control bar is hidden.
                mLiveView.setPTZState(false);
                mPTZMark = false;
                mFullScreenControlBar.setVisibility(View.INVISIBLE);
                fullscreen_Control_front.setVisibility(View.VISIBLE);
                fullscreen_Control_behind.setVisibility(View.GONE);
            }
            for (int i = 0; i < mFullScreenCameraNameTxts.size(); i++) {
                mFullScreenCameraNameTxts.get(i).setVisibility(View.INVISIBLE);
            }
            if (!isSmall)
                mFullScreenMarkBar.setVisibility(View.INVISIBLE);
            else {
                mFullScreenMarkBar.setVisibility(View.GONE);
            }
        /* 更新录像 */
            updateLandscapeViewForRecord();
        /* 更新音频 */
            updateLandscapeViewForAudio();
            mLiveView.setOrientationType(5);
            adjustLandscapeSurfaceView();
            adjustLandscapeViewCover();
        }
    }

    /**
     * 调整大屏surfaceView的显示或隐藏 {@link #mPlayerViews}
     */
    private void adjustLandscapeSurfaceView() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        int i;
        int startIndex = 0;
        int endIndex = 4;
        // Views 4-7 are never shown in landscape.
        for (i = 4; i < 8; i++) {
            mPlayerViews.get(i).setVisibility(View.INVISIBLE);
        }
        for (i = startIndex; i < endIndex; i++) {
            // Each of the first four views gets its own MATCH_PARENT params, so later changes to
            // one view's params do not touch the others.
            mPlayerViews.get(i).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPlayerViews.get(i).requestLayout();
            mGestureLayList.get(i % 4).setVisibility(View.VISIBLE);
            mGestureLayList.get(i % 4).invalidate();
            if (i % 4 != selectViewIndex) {
                mGestureLayList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!mPTZMark) {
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
            if (i % 4 != selectViewIndex) {
                customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
            } else {
                if (!m3DZoom) {
                    customerViewList.get(i % 4).setVisibility(View.INVISIBLE);
                }
            }
            // The main views (0-3) and the small-view set (8 onward) are shown in turn: the main
            // views only when isSmall is false, the small set only when it is true.
            if (!isSmall) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        rl = getSurfaceViewLayoutParams2();
        startIndex = 8;
        endIndex = mPlayerViews.size();
        for (i = startIndex; i < endIndex; i++) {
            RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) mPlayerViews.get(i).getLayoutParams();
            int padding = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            LP.width = rl.width - padding;
            LP.height = rl.height - padding;
            mPlayerViews.get(i).setLayoutParams(rl);
            if (isSmall) {
                mPlayerViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mPlayerViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        setMarginTop();
        setSingleLayParamForLayView();
    }

    private void adjustLandscapeViewCover() {
        // One MATCH_PARENT params object is shared by covers 0-3. Covers 4-7 share the small-view
        // params instead.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int i;
        int startIndex = 0;
        int endIndex = 4;
        for (i = startIndex; i < endIndex; i++) {
            mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
            // Covers are only made visible here, never hidden. Covers shown earlier stay visible
            // after isSmall changes.
            if (!isSmall) {
                mLiveViewCoverLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
        rl = getLiveCoverLayoutParams2();
        startIndex = 4;
        endIndex = 8;
        for (i = startIndex; i < endIndex; i++) {
            mLiveViewCoverLayouts.get(i).setLayoutParams(rl);
            if (isSmall) {
                mLiveViewCoverLayouts.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 横屏方向更新录像按钮
     */
    private void updateLandscapeViewForRecord() {

        if (selectViewIndex < 0) {
            return;
        }
        if (mRecorderStateLayList != null && mRecorderStateLayList.size() > 0) {
            // Both the portrait bar (selectViewIndex) and its landscape copy (selectViewIndex + 4)
            // follow the record mark. This keeps them in step when the orientation changes back.
            if (selectViewIndex < mRecorderStateLayList.size()) {
                if (mRecordMarks.get(selectViewIndex)) {
                     /* 重置竖屏按钮 */
                    mRecorderStateLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
                    mFullScreenRecordBtn.setButtonOn();
                    mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.VISIBLE);
                    mRecordBtn.setButtonOn();

                } else {
                     /* 重置竖屏按钮 */
                    mRecorderStateLayList.get(selectViewIndex).setVisibility(View.INVISIBLE);
                    mFullScreenRecordBtn.setButtonOn();
                    mRecorderStateLayList.get(selectViewIndex + 4).setVisibility(View.INVISIBLE);
                    mRecordBtn.setButtonOff();
                    mFullScreenRecordBtn.setButtonOff();
                }
            }
        }
    }

    /**
     * 横屏方向更新audio按钮
     */
    private void updateLandscapeViewForAudio() {

        // Audio state exists only for windows 0-3. Any other index leaves the button as it was.
        if (selectViewIndex < 0 || selectViewIndex >= 4) {
            return;
        }
        if (isWindowAudioOn(selectViewIndex)) {
            mFullScreenAudioBtn.setButtonOn();
        } else {
            mFullScreenAudioBtn.setButtonOff();
        }
    }

    /**
     * 竖屏方向更新录像按钮
     */
    private void updatePortrainViewForRecord() {
        for (int i = 0; i < mRecorderStateLayList.size(); i++) {
            // The loop stops at the first window that has no record mark.
            if (i >= mRecordMarks.size()) {
                return;
            }
            if (mRecordMarks.get(i)) {
                mRecorderStateLayList.get(i).setVisibility(View.VISIBLE);
                mRecorderStateLayList.get(i + 4).setVisibility(View.VISIBLE);
            } else {
                // GONE here, unlike the INVISIBLE used in the landscape path, removes the bars
                // from the layout entirely.
                mRecorderStateLayList.get(i).setVisibility(View.GONE);
                mRecorderStateLayList.get(i + 4).setVisibility(View.GONE);
            }
        }
        // selectViewIndex must index mRecordMarks.
        if (mRecordMarks.get(selectViewIndex)) {
            mRecordBtn.setButtonOn();
        } else {
            mRecordBtn.setButtonOff();
        }
    }

    /**
     * 竖屏方向更新audio按钮
     */
    private void updatePortrainViewForAudio() {
        /* 需要播放音频的窗口 */
        if (selectViewIndex < 0 || selectViewIndex >= 4) {
            return;
        }
        /* 当前窗口正在播放音频 */
        if (isWindowAudioOn(selectViewIndex)) {
            mAudioBtn.setButtonOn();
        } else {
            mAudioBtn.setButtonOff();
        }
    }


}
