package com.velvimex.xiaoshitongyidong.live;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.PTZFunction;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-preview screen with several player windows. selectViewIndex picks the window that the PTZ,
 * stream-type, favorite and close controls act on.
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener, SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener, MScrollView.displayCallback {

    private final String TAG = getClass().getSimpleName();
    private LiveView mLiveView;

    private int selectViewIndex;

    private List<SurfaceView> mPlayerViews;
    private List<LiveControl> mRealPlayList;
    private SparseBooleanArray mIsRemoveViewMark;
    private List<CustomerView> customerViewList;
    private List<ImageView> m3DImageViewTipList;


    private boolean mIsShowQuitLiveDialog;

    /**
     * Auto-PTZ state for each window, keyed by window index. mAutoMarks holds only the last value
     * written.
     */
    private SparseBooleanArray mIsAutoMarkList;

    boolean isDisplaySwitchStream;

    boolean isSmall;


    private View mPtzPortraitLayout;
    private LinearLayout mSmallLiveView;
    private ViewGroup mSmallLiveViewParentLayout;

    private View mPortriatStreamSwitchBar;


    private SwitchButton mPTZBtn;

    private LinearLayout mFullScreenControlBar;
    private SwitchButton mFullScreenPTZBtn;

    private SwitchButton mSwitchStreamBtn;

    private boolean mPTZMark, m3DZoom;

    private boolean mAutoMarks, mFocalMarks, mFocuseMarks, mCaptureMarks, mPresetPointMarks;


    private SwitchButton swtAuto;
    private SwitchButton swtFocalLength;
    private SwitchButton swtFocuse;
    private SwitchButton swtCapture;
    private SwitchButton swtPresePoint;
    private SwitchButton swt3DZoom;

    private SwitchButton swt_favorite;
    private SwitchButton swt_fullscreen_favorite;
    /**
     * Whether each window had the fullscreen control bar showing. PTZ_Close reads it to bring the
     * bar back, so it needs an entry for every index it can be called with.
     */
    private List<Boolean> mFullscreenControlBarMarks;

    private SwitchButton fullscreen_swtAuto;
    private SwitchButton fullscreen_swtFocalLength;
    private SwitchButton fullscreen_swtFocuse;
    private SwitchButton fullscreen_swtCapture;
    private SwitchButton fullscreen_swtPresePoint;
    private SwitchButton fullscreen_swt3DZoom;
    private View fullscreen_Control_front;
    private View fullscreen_Control_behind;
    private View fullscreen_switchStreamTypebehind;

    private boolean IsCanDelete;

    private UserInformation mUserInformation;


    private void handleStopTalkFail(int index) {
        if (!isFinishing() && index == selectViewIndex) {
            showMessagePrompt(getString(R.string.stop_talk_fail));
        }
    }

    /**
     * Returns 2 when there is no window info for index. It also returns 2 when selectViewIndex is
     * outside mRealPlayList. The bounds check is on selectViewIndex, not on index.
     */
    int getCurrentStreamType(int index) {
        int res = 2;
        WindowInfo windowInfo = getWindowInfo(index);
        if (windowInfo != null) {
            if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                res = windowInfo.getStreamType();
            }
        }
        return res;
    }

    String getCurrentStreamTypeName(int index) {
        // Type 1 gives the normal label, 2 the high label and 3 the super-high label. Any other
        // value, such as the -1 set on exit, falls back to the high label.
        String res = getResources().getString(R.string.string_high);
        int type = getCurrentStreamType(index);

        switch (type) {

            case 1:
                res = getResources().getString(R.string.string_normal);
                break;
            case 2:
                res = getResources().getString(R.string.string_high);
                break;
            case 3:
                res = getResources().getString(R.string.string_superhigh);
                break;
            default:
                break;
        }

        return res;
    }

    public void setQualityUI(int index) {
        TextView VNormal;
        TextView VHigh;
        TextView VSuperHigh;

        // Landscape uses the fullscreen panel and portrait uses the portrait bar. Both must
        // contain the three switch-type TextViews.
        View vparent = mPortriatStreamSwitchBar;

        if (isLandscape()) {
            vparent = fullscreen_switchStreamTypebehind;

        }
        VNormal = (TextView) vparent.findViewById(R.id.live_switchtype_normal);
        VHigh = (TextView) vparent.findViewById(R.id.live_switchtype_high);
        VSuperHigh = (TextView) vparent.findViewById(R.id.live_switchtype_superhigh);


        int type = getCurrentStreamType(index);
        // The current quality is shown in yellow and the others in white. An unknown type leaves
        // the colors as they were.
        switch (type) {

            case 1:
                VNormal.setTextColor(Color.YELLOW);
                VHigh.setTextColor(Color.WHITE);
                VSuperHigh.setTextColor(Color.WHITE);
                break;
            case 2:
                VNormal.setTextColor(Color.WHITE);
                VHigh.setTextColor(Color.YELLOW);
                VSuperHigh.setTextColor(Color.WHITE);
                break;
            case 3:
                VNormal.setTextColor(Color.WHITE);
                VHigh.setTextColor(Color.WHITE);
                VSuperHigh.setTextColor(Color.YELLOW);
                break;
            default:
                break;
        }


    }


    /**
     * Returns false when there is no connectivity service or no active network.
     */
    private boolean isNetworkAvailable() {
        boolean res = false;
        ConnectivityManager connMan = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMan != null) {
            NetworkInfo info = connMan.getActiveNetworkInfo();
            if (info != null) {
                res = info.isAvailable();
            }
        }
        return res;
    }

    public boolean isCanControlPTZ() {
        boolean res = false;
        if (!isNetworkAvailable()) {
            return false;
        }
        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            // PTZ needs a camera, a window marked as played, and a LiveControl that reports a true
            // player state.
            if ((windowInfo.getCameraInfo() != null) && windowInfo.isPlayed()) {
                if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null) {
                        res = tempRealPlay.getPlayerState();
                    }
                }
            }
        }
        return res;
    }

    public boolean isCanSwitchStream() {
        boolean res = false;

        if (!isNetworkAvailable()) {
            return res;
        }

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            if ((windowInfo.getCameraInfo() != null)) {
                // A stream switch is refused while the window is still starting. Unlike PTZ, the
                // window does not have to be played.
                if (windowInfo.isStarting()) {
                    return res;
                }

                if (selectViewIndex >= 0 && selectViewIndex < mRealPlayList.size()) {
                    LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
                    if (tempRealPlay != null) {
                        res = true;
                    }
                }
            }
        }


        return res;
    }


    void switchStreamTypeForFrame(int type) {
        setCurrentIndexOfStreamType(type);
        setQualityUI(selectViewIndex);

        fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);
        // This is cleared before displayswitchStreamTypeFrame runs, so that call takes the branch
        // that hides the portrait switch bar.
        isDisplaySwitchStream = false;
        mSwitchStreamBtn.setButtonOff();
        displayswitchStreamTypeFrame();

    }


    private void displayMAGBTVisible(View v, View switchBT) {

        ArrayList<WindowInfo> windowInfos = getWindowInfos();

        // There is no bounds check here. selectViewIndex must be a valid index into both
        // getWindowInfos() and mRealPlayList.
        WindowInfo windowInfo = windowInfos.get(selectViewIndex);
        if (windowInfo == null) {
            return;
        }
        CameraListItemData cameraInfo = windowInfo.getCameraInfo();
        if (cameraInfo == null) {
            return;
        }


        LiveControl tempRealPlay = mRealPlayList.get(selectViewIndex);
        if (tempRealPlay == null) {
            return;
        }

        new displayMAGHandler(switchBT, v, tempRealPlay, cameraInfo.id).execute(100);

    }


    private void displayswitchStreamTypeFrame() {

        setQualityUI(selectViewIndex);

        // Only portrait layouts change here. Landscape visibility is handled by the callers.
        if (!isLandscape()) {
            mSmallLiveViewParentLayout.setVisibility(View.VISIBLE);

            if (isDisplaySwitchStream) {
                if (!isSmall) {
                    mPtzPortraitLayout.setVisibility(View.GONE);
                    mSmallLiveView.setVisibility(View.GONE);
                }
                mPortriatStreamSwitchBar.setVisibility(View.VISIBLE);
            } else {
                if (!isSmall) {
                    //当前层ptz未打开
                    if (!mPTZMark) {
                        mPtzPortraitLayout.setVisibility(View.GONE);

                        // With PTZ closed, player views 4 to 7 are shown again, so mPlayerViews
                        // must hold at least 8 entries.
                        for (int i = 4; i < 8; i++) {
                            mPlayerViews.get(i).setVisibility(View.VISIBLE);
                        }

                        mSmallLiveView.setVisibility(View.GONE);
                    } else {
                        mPtzPortraitLayout.setVisibility(View.VISIBLE);
                        mSmallLiveView.setVisibility(View.GONE);
                    }
                }

                mPortriatStreamSwitchBar.setVisibility(View.GONE);

                isDisplaySwitchStream = false;
            }
        }

    }


    private void ChangeCollectButtonBG(int index) {
        CameraListItemData temp = getCurrentLiveCameraInfo(index);

        if (temp == null) {
            swt_favorite.setButtonOff();
            swt_fullscreen_favorite.setButtonOff();
        } else {
            // A collectedFlag of 1 means favorited. The portrait and fullscreen buttons are always
            // set together.
            if (temp.collectedFlag == 1) {
                swt_favorite.setButtonOn();
                swt_fullscreen_favorite.setButtonOn();
            } else {
                swt_favorite.setButtonOff();
                swt_fullscreen_favorite.setButtonOff();
            }
        }

    }


    private void reFreshCollectFlag(CameraListItemData temp) {
        if (temp != null) {
            ArrayList<WindowInfo> windowInfos = getWindowInfos();

            // The scan stops at the first window with no info or no camera. Windows after that one
            // keep their old flag.
            for (WindowInfo windowInfo : windowInfos) {
                if (windowInfo == null) {
                    break;
                }

                CameraListItemData cameraInfo = windowInfo.getCameraInfo();
                if (cameraInfo == null) {
                    break;
                }
                if (cameraInfo.id.equals(temp.id)) {
                    cameraInfo.collectedFlag = temp.collectedFlag;
                }
            }
        }
    }

    private void handleClick3DEvent() {
        // 3D zoom can only be toggled while PTZ is open.
        if (!mPTZMark) {
            CLog.d(TAG, "handleClick3DEvent ptz not open");
            return;
        }

        // The tip and buttons are set from the value before the flip. set3DLayVisible below gets
        // the value after it.
        if (m3DZoom) {
            if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
            }

            swt3DZoom.setButtonOff();

            fullscreen_swt3DZoom.setButtonOff();
        } else {
            if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                m3DImageViewTipList.get(selectViewIndex).setVisibility(View.VISIBLE);
            }

            swt3DZoom.setButtonOn();

            fullscreen_swt3DZoom.setButtonOn();
        }

        m3DZoom = !m3DZoom;

        mLiveView.open3DZoomMode();

        set3DLayVisible(m3DZoom);

        setGestureImagesVisiblity();

    }


    private void PTZ_Auto() {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            // The argument to NewPTZControl_Function_Auto is the opposite of the new auto state:
            // false when turning on, true when turning off.
            if (!mIsAutoMarkList.get(selectViewIndex)) {
                swtAuto.setButtonOn();
                fullscreen_swtAuto.setButtonOn();

                mAutoMarks = true;
                NewPTZControl_Function_Auto(false);
            } else {
                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();

                mAutoMarks = false;
                NewPTZControl_Function_Auto(true);

            }
            mIsAutoMarkList.put(selectViewIndex, mAutoMarks);
        }
    }

    private void PTZ_Focus(View v) {
        // Unlike the other PTZ toggles, this one does not check the window state. Turning it off
        // only clears the flag and the buttons.
        if (!mFocuseMarks) {
            swtFocuse.setButtonOn();
            fullscreen_swtFocuse.setButtonOn();

            mFocuseMarks = true;
            AlertPTZDialog(PTZFunction.Focuse, (SwitchButton) v);
        } else {
            swtFocuse.setButtonOff();
            fullscreen_swtFocuse.setButtonOff();

            mFocuseMarks = false;

        }
    }

    private void PTZ_Focal(View v) {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mFocalMarks) {
                swtFocalLength.setButtonOn();
                fullscreen_swtFocalLength.setButtonOn();

                mFocalMarks = true;
                AlertPTZDialog(PTZFunction.ChangeTargetDistance, (SwitchButton) v);
            } else {
                swtFocalLength.setButtonOff();
                fullscreen_swtFocalLength.setButtonOff();

                mFocalMarks = false;
                dismissPTZDialog();
            }
        }

    }

    private void PTZ_Capture(SwitchButton v) {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mCaptureMarks) {
                swtCapture.setButtonOn();
                fullscreen_swtCapture.setButtonOn();

                mCaptureMarks = true;
                AlertPTZDialog(PTZFunction.Capture, v);
            } else {
                swtCapture.setButtonOff();
                fullscreen_swtCapture.setButtonOff();

                mCaptureMarks = false;
                dismissPTZDialog();
            }
        }
    }

    private void PTZ_PresetPoint() {

        WindowInfo windowInfo = getWindowInfo(selectViewIndex);

        if (windowInfo != null && !windowInfo.getWindowState()) {
            if (!mPresetPointMarks) {
                swtPresePoint.setButtonOn();
                fullscreen_swtPresePoint.setButtonOn();

                mPresetPointMarks = true;
                AlertPresetPointDialog();
            } else {
                swtPresePoint.setButtonOff();
                fullscreen_swtPresePoint.setButtonOff();

                mPresetPointMarks = false;
                dismissPresetPointPTZDialog();
            }
        }
    }

    private void PTZ_Close() {

        // Clears 3D zoom and auto before stopping PTZ, so no 3D tip or auto mark is left on the
        // window.
        set3DLayVisible(false);
        swt3DZoom.setButtonOff();
        if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
            m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
        }
        fullscreen_swt3DZoom.setButtonOff();
        m3DZoom = false;

        mLiveView.setPTZState(false);
        mPTZBtn.setButtonOff();
        mFullScreenPTZBtn.setButtonOff();

        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);

        swtAuto.setButtonOff();
        fullscreen_swtAuto.setButtonOff();

        mIsAutoMarkList.put(selectViewIndex, false);

        // stopPtz runs while mPTZMark is still true. The mark is cleared only afterwards.
        stopPtz(selectViewIndex);
        mPTZMark = false;
        setGestureImagesVisiblity();
        // If this window has no entry, unboxing the Boolean throws.
        if (mFullscreenControlBarMarks.get(selectViewIndex)) {
            mFullScreenControlBar.setVisibility(View.VISIBLE);
        }

        fullscreen_Control_front.setVisibility(View.VISIBLE);
        fullscreen_Control_behind.setVisibility(View.GONE);
    }

    public void finishActivity() {

        // mRealPlayList must be non-null here, unlike in clearLiveState.
        for (LiveControl liveControl : mRealPlayList) {
            if (liveControl != null) {
                liveControl.stopInputData();
                liveControl.setmBigResolutionNum(0);
            }
        }

        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (windowInfos != null) {
            for (WindowInfo winInfo : windowInfos) {
                if (winInfo != null) {
                    winInfo.setPlayed(false);
                    winInfo.setStarting(false);
                    // -1 matches no known stream type, so the name lookup falls back to the high
                    // label.
                    winInfo.setStreamType(-1);
                }
            }
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("LiveState", false);
        intent.putExtras(bundle);
        // Result code 26 with LiveState false tells the caller that live preview ended.
        setResult(26, intent);

        if (mUserInformation != null) {
            mUserInformation.setLiveState(false);
        }

        isSmall = false;

        finish();
    }

    /**
     * Stops the streams and clears the live flag, but does not finish the activity or reset the
     * window infos.
     */
    public void clearLiveState() {

        if (mRealPlayList != null) {
            for (LiveControl liveControl : mRealPlayList) {
                if (liveControl != null) {
                    liveControl.stopInputData();
                    liveControl.setmBigResolutionNum(0);
                }
            }
        }

        if (mUserInformation != null) {
            mUserInformation.setLiveState(false);
        }

        isSmall = false;
    }


    private void finishActivity(Bundle data) {

        if (mRealPlayList != null) {
            for (int i = 0; i < mRealPlayList.size(); i++) {
                LiveControl liveControl = mRealPlayList.get(i);
                if (liveControl != null) {
                    // The returned player state is not used.
                    liveControl.getPlayerState();
                    liveControl.stopInputData();
                }
            }
        }

        if (mUserInformation != null) {
            // Unlike the plain finishActivity, this keeps the live flag as isLiveOn() reports it.
            mUserInformation.setLiveState(isLiveOn());
        }

        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(26, intent);

        isSmall = false;

        finish();
    }


    private void screenSnapBtnClick(View view) {
        PlayerSurfaceView suv = (PlayerSurfaceView) view;
        // Maps a surface index onto a slot 0 to 3 on one screen. For example, index 6 gives slot
        // 2.
        int index = suv.getIndex() % 4;
        // Snapping is ignored while PTZ is open.
        if (mPTZMark == false) {//is not ptz
            mLiveView.snapToScreen(index);
        }
    }

    private void screenSnapBtnClick(int index) {
        if (mPTZMark == false) {//is not ptz
            mLiveView.snapToScreen(index);
        }
    }

    private void handleClickExitEvent() {

        // The quit dialog is shown only if the activity is not already finishing. Cleanup and
        // finish run in either case.
        if (!isFinishing()) {
            showDialog(1);
            mIsShowQuitLiveDialog = true;
        }

        cleanCameraInfos();

        finishActivity();

    }

    private void handleClickCloseEvent() {

        if (!IsCanDelete) {
            CLog.d(TAG, "handleClickFullScreenOtherEvent false");
            return;
        }

        // windowInfo is taken before removeCameraInfo, so the talk-state check below reads that
        // same object.
        WindowInfo windowInfo = getWindowInfo(selectViewIndex);
        if (windowInfo != null) {
            isDisplaySwitchStream = false;
            mSwitchStreamBtn.setButtonOff();
            mPortriatStreamSwitchBar.setVisibility(View.GONE);
            Log.e("Sleep", "pause");
            // Stop the view and UI first, then send message 25, then clear the remove mark and the
            // camera info for this window.
            liveStopViewUpdate(selectViewIndex, true);
            liveStopUI(selectViewIndex);
            sendMessage(25, selectViewIndex);
            mIsRemoveViewMark.put(selectViewIndex, false);
            removeCameraInfo(selectViewIndex);

            swt_favorite.setButtonOff();
            swt_fullscreen_favorite.setButtonOff();


            if (windowInfo.getTalkState()) {
                stopTalk(selectViewIndex);
            }

        }
    }

    private void handleClickRefreshEvent(View view) {
        if (!isNetworkAvailable()) {
            // Without a network, message 1005 is sent for the current window and nothing restarts.
            sendMessage(1005, selectViewIndex);
        } else {
            // The view tag must parse as an int, or parseInt throws. For example, tag "5" selects
            // window 1.
            int index = Integer.parseInt(view.getTag().toString());
            int num = index % 4;
            selectViewIndex = num;

            onViewChange(selectViewIndex);

            reStart(selectViewIndex);

            view.requestFocus();
        }
    }

    private void switchTypeBtnOnClick(View view) {
        if (!isCanSwitchStream()) {
            return;
        }
        if (isDisplaySwitchStream == false) {
            isDisplaySwitchStream = true;

            // Opening the stream panel closes PTZ first, much like PTZ_Close but without restoring
            // the fullscreen control bar.
            if (mPTZMark == true) {//ptz打开
                mLiveView.setPTZState(false);
                mPTZBtn.setButtonOff();
                mFullScreenPTZBtn.setButtonOff();

                swtAuto.setButtonOff();
                fullscreen_swtAuto.setButtonOff();
                mIsAutoMarkList.put(selectViewIndex, false);

                if (m3DImageViewTipList != null && m3DImageViewTipList.size() > selectViewIndex) {
                    m3DImageViewTipList.get(selectViewIndex).setVisibility(View.INVISIBLE);
                }

                set3DLayVisible(false);

                swt3DZoom.setButtonOff();
                fullscreen_swt3DZoom.setButtonOff();

                m3DZoom = false;

                stopPtz(selectViewIndex);

                mPTZMark = false;

            }

            displayMAGBTVisible(mPortriatStreamSwitchBar, view);

        } else {
            isDisplaySwitchStream = false;

            ((SwitchButton) view).setButtonOff();
            fullscreen_switchStreamTypebehind.setVisibility(View.GONE);
            // Closing the panel hides all three fullscreen panels, including the front controls.
            fullscreen_Control_front.setVisibility(View.GONE);
            fullscreen_Control_behind.setVisibility(View.GONE);
            displayswitchStreamTypeFrame();

        }
    }

    private void fullSwitchStreamTypeBtnOnClick(View view) {
        if (!isCanSwitchStream()) {
            return;
        }

        // Unlike the portrait button, the fullscreen button leaves PTZ as it is.
        isDisplaySwitchStream = true;

        setQualityUI(selectViewIndex);

        displayMAGBTVisible(fullscreen_switchStreamTypebehind, view);


    }


    void set3DLayVisible(boolean isShow) {
        if (customerViewList == null || customerViewList.size() <= 0) {
            return;
        }
        // selectViewIndex must be below customerViewList.size(), or get throws.
        CustomerView view = customerViewList.get(selectViewIndex);
        if (view == null) {
            return;
        }
        if (isShow) {
            CLog.d(TAG, "set3DLayVisible(), set 3DView visible");
            view.setVisibility(View.VISIBLE);
        } else {
            CLog.d(TAG, "set3DLayVisible(), set 3DView invisible");
            // INVISIBLE rather than GONE, so the 3D overlay keeps its layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }

}
