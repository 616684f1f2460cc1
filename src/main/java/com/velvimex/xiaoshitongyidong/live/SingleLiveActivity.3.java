package com.velvimex.xiaoshitongyidong.live;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.data.ServiceInfo;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-camera live preview screen. Up to four player windows are indexed 0 to 3, and most
 * per-window state sits in parallel lists or sparse arrays keyed by that index. The lists stay
 * aligned only while they are filled in the same order.
 */
public class SingleLiveActivity extends BaseActivity implements
        SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener, View.OnClickListener,
        SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener,
        SingleLiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,
        new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener,
        SingleMScrollView.displayCallback {

    private MultiTouch mMultiTouch;
    private GestureDetector mGestureDetector;

    private VMSNetSDK mVMSNetSDK;
    private Timer mCheckStreamTimer;
    private UserInformation mUserInformation;
    private ServiceInfo mServiceInfo;
    private SwitchButton mPTZBtn;
    private SwitchButton mFullScreenPTZBtn;
    private List<ProgressBar> mProcessbars;
    private View totalView;
    private List<SurfaceView> mPlayerViews;
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;
    private List<RelativeLayout> mPreviewImageRytList;
    private List<ImageView> mPreviewImageList;
    private List<RelativeLayout> mGestureLayList;
    private List<View> mRecorderStateLayList;
    private List<SingleLiveControl> mRealPlayList;
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList;
    private List<Map<Gesture, ImageView>> mPTZViewsList;

    private boolean mPTZMark;
    private int mSurfaceIndex;
    private List<CameraListItemData> mCameraInfoList;
    private SparseBooleanArray mIsAutoMarkList;//记录是否是自动窗口切换的

    private SwitchButton mTalkBtn;
    private SwitchButton mFullscreenTalkBtn;
    private ImageView liveView3DImgTip;
    private List<View> mFullScreenRecordStateBars;
    private List<View> mFullScreenCameraNameTxts;
    private SparseBooleanArray mIsRemoveViewMark;
    /********************************************
     * 记录点播流数据异常次数
     *********************************/
    private List<Integer> mLiveViewTimes;


    private List<Timer> mRecordTimers;
    private int mScreenWidth;
    private int mScreenHeight;
    private SingleLiveView mLiveView;
    private boolean m3DZoom;


    /**
     * 以surfaceView的布局参数为基础，生成新的布局参数
     * @return
     */
    private RelativeLayout.LayoutParams getNewLiveViewLay() {
        RelativeLayout.LayoutParams temp = getSurfaceViewLayoutParams();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(temp.width, temp.height);
        return rl;
    }


    /**
     * 获得每个实时预览组件surfaceView的布局参数，
     * 即根据竖屏的大小，确定横屏播放的宽高，后面有横竖屏切换，自动设置
     * 横向还是竖向
     * @return
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams2() {
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams rl = null;

        //竖屏情况
        if (!isLandscape()) {
            // This is one quarter tile of the full surface size, with the name strip taken off its
            // height. Portrait removes half the name height and landscape removes all of it. With
            // a 1080x810 surface and a name height of 40, portrait gives 540x385.
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2 - liveNameHeight / 2);
        } else {
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2 - liveNameHeight);
        }
        return rl;
    }

    /**
     * 获得每个实时预览组件surfaceView的布局参数
     * 即根据竖屏的大小，确定横屏播放的宽高，后面有横竖屏切换，自动设置
     * 横向还是竖向
     * @return
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams() {
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        int controlBarHeight = getResources().getDrawable(R.drawable.transparent_bg).getIntrinsicHeight();
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight = (int) getResources().getDimension(R.dimen.live_view_name_height);
        int systemTitleHeight = (int) getResources().getDimension(R.dimen.system_state_title_height);
        // 取出视频大小
        int height = mScreenHeight - titleHeight - smallHeight - controlBarHeight - recordTimeHeight - liveNameHeight - systemTitleHeight;
        RelativeLayout.LayoutParams rl = null;
        //竖屏情况：高度不超过宽度的3/4
        if (!isLandscape()) {
            // In portrait the video is capped at 4:3. With a width of 1080 and 900 pixels left
            // over, the cap 810 wins, giving 1080x810. With 700 left over, the result is 1080x700.
            if (height < mScreenWidth * 0.75F) {
                rl = new RelativeLayout.LayoutParams(mScreenWidth, height);
            } else {
                rl = new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.75F));
            }
        } else {
            // In landscape the two screen dimensions are swapped, so the video fills the rotated
            // screen.
            rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        }
        return rl;
    }

    /**
     * 生成手势操作 预警布局params
     * @param view
     * @param index
     */
    private void setLiveViewCoverLayoutParams(View view, int index) {
        // 布局params
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        //预警布局根据surfaceview布局一致，但是预警布局还需要了包含一个liveview名称区域
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams();
        if (lParams != null && liveCoverLayoutParams != null) {
            lParams.height = liveCoverLayoutParams.height;
            lParams.width = liveCoverLayoutParams.width;
            // The view's own params object is edited in place and stored. List.add(index, ...)
            // shifts later entries, and it throws if index is greater than the current size.
            mLiveViewCoverLayoutParams.add(index, lParams);
            view.setLayoutParams(lParams);
        }

    }

    //把每个surfaceview和它的控制条的布局view的布局参数提前设置好
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams() {
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams();
        RelativeLayout.LayoutParams params = null;
        if (surfaceViewLayoutParams == null) {
            params = null;
        } else {
            int width = surfaceViewLayoutParams.width;
            // The cover spans the video plus the camera name strip below it. With a 1080x810
            // surface and a name height of 40, the cover is 1080x850.
            int height = surfaceViewLayoutParams.height + liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }

    private RelativeLayout.LayoutParams getLiveCoverLayoutParams2() {
        int liveNameHeight = ((int) getResources().getDimension(R.dimen.live_view_name_height));
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams2();
        RelativeLayout.LayoutParams params = null;
        if (surfaceViewLayoutParams == null) {
            params = null;
        } else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height + liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }

    /**
     * 初始化移动双指
     */
    private void setupPTZView() {
        mGestureDetector = new GestureDetector(new SimpleGesture(this));
        mMultiTouch = MultiTouch.getInstance();
        mMultiTouch.setOnZoomListener(this);
    }


    /*************************
     * 功能：初始化动画手势箭头
     **********************/
    public void fillGestureImages(ViewGroup vp) {

        if (null == mPTZAnimationsList) {
            mPTZAnimationsList = new ArrayList<Map<Gesture, AnimationDrawable>>();
        }
        if (null == mPTZViewsList) {
            mPTZViewsList = new ArrayList<Map<Gesture, ImageView>>();
        }
        vp.setLongClickable(true);
        // This listener always returns true, so it consumes every touch on the gesture layer, even
        // when PTZ mode is off.
        vp.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPTZMark && null != mMultiTouch && null != mGestureDetector) {
                    // 多点触控操作 双指屏幕
                    if (event.getPointerCount() > 1) {
                        mMultiTouch.handleMotionEvent(event);
                    } else {
                        mGestureDetector.onTouchEvent(event);
                        // ACTION_MASK strips the pointer index bits so the action can be compared
                        // directly.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Lifting or cancelling the finger ends the current PTZ movement.
                                quitPTZControl();
                                break;
                        }

                    }
                }
                return true;
            }
        });

        Map<Gesture, AnimationDrawable> mPTZAnimations = new HashMap<Gesture, AnimationDrawable>();
        Map<Gesture, ImageView> mPTZViews = new HashMap<Gesture, ImageView>();

        ImageView imgv = new ImageView(this);
        imgv.setBackgroundDrawable(null);
        imgv.setBackgroundResource(R.drawable.live_ptz_gesture_up);

        mPTZViews.put(Gesture.GESTURE_UPLEFT, (ImageView) vp.findViewById(R.id.ptzLeftUp2));
        // Each arrow's background must be an AnimationDrawable, or the cast throws. The same holds
        // for the seven entries below.
        mPTZAnimations.put(Gesture.GESTURE_UPLEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeftUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_UP, (ImageView) vp.findViewById(R.id.ptzUp2));
        mPTZAnimations.put(Gesture.GESTURE_UP, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_UPRIGHT, (ImageView) vp.findViewById(R.id.ptzRightUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPRIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRightUp2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWN, (ImageView) vp.findViewById(R.id.ptzDown));
        mPTZAnimations.put(Gesture.GESTURE_DOWN, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzDown)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWNLEFT, (ImageView) vp.findViewById(R.id.ptzLeftDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNLEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeftDown2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_DOWNRIGHT, (ImageView) vp.findViewById(R.id.ptzRightDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNRIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRightDown2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_LEFT, (ImageView) vp.findViewById(R.id.ptzLeft2));
        mPTZAnimations.put(Gesture.GESTURE_LEFT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzLeft2)).getBackground());

        mPTZViews.put(Gesture.GESTURE_RIGHT, (ImageView) vp.findViewById(R.id.ptzRight2));
        mPTZAnimations.put(Gesture.GESTURE_RIGHT, (AnimationDrawable)((ImageView)vp.findViewById(R.id.ptzRight2)).getBackground());

        // One map pair is appended per call, so a map's list position follows the order in which
        // gesture layouts were found.
        mPTZAnimationsList.add(mPTZAnimations);
        mPTZViewsList.add(mPTZViews);
    }

    /*******
     * 功能：遍历每个surfaceView布局,实现层级布局
     ********/
    private void getSurfaceView(ViewGroup view, int index) {
        // Only direct children are scanned, plus one level inside the preview and full-screen info
        // groups. Every list is appended in child order, so a missing child would misalign the
        // per-window indexes.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getId() == R.id.surfaceView) {
                PlayerSurfaceView sv = (PlayerSurfaceView) view.getChildAt(i);
                // The surface's index is its position in mPlayerViews, so the surfaces are
                // numbered 0, 1, 2 and so on in discovery order.
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);

                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();
                if (rl != null) {
                    sv.setLayoutParams(rl);
                }
            }

            if (view.getChildAt(i).getId() == R.id.gesture_lay) {
                fillGestureImages((ViewGroup) view.getChildAt(i));
            }

            if (view.getChildAt(i).getId() == R.id.live_record_state_bar2) {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if (view.getChildAt(i).getId() == R.id.progressBar) {
                mProcessbars.add(mProcessbars.size(), (ProgressBar) view.getChildAt(i));
            }
            if (view.getChildAt(i).getId() == R.id.view_live_preview_img_ryt) {
                mPreviewImageRytList.add(mPreviewImageRytList.size(), (RelativeLayout) view.getChildAt(i));
                ViewGroup tempView = (ViewGroup) view.getChildAt(i);
                for (int j = 0; j < tempView.getChildCount(); j++) {
                    if (tempView.getChildAt(j).getId() == R.id.view_live_preview_img) {
                        mPreviewImageList.add(mPreviewImageList.size(), (ImageView) tempView.getChildAt(j));
                    }
                }
            }
            //全屏状态下的每个小窗口信息
            if (view.getChildAt(i).getId() == R.id.fullscreenEachScreenInfo) {
                ViewGroup tempView = (ViewGroup) view.getChildAt(i);
                for (int j = 0; j < tempView.getChildCount(); j++) {
                    if (tempView.getChildAt(j).getId() == R.id.fullscreenRcecordState) {//添加录像状态显示
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                    }
                    if (tempView.getChildAt(j).getId() == R.id.cameraNameTxt) {
                        mFullScreenCameraNameTxts.add(mFullScreenCameraNameTxts.size(), tempView.getChildAt(j));
                    }
                }
            }
            if (view.getChildAt(i).getId() == R.id.live_view_3D_img_tip) {
                liveView3DImgTip = (ImageView) view.getChildAt(i);
            }
        }

    }

    /**
     * 触屏点击时，显示箭头 或者动画
     */
    void setGestureImagesVisiblity() {
        Log.e("LiveActivity", "setGestureImagesVisiblity");
        if (mPTZMark) {//手指轨迹开启的标志
            //就直接把所有手势箭头都禁止
            if (m3DZoom) {
                // In 3D zoom mode every window's arrows are hidden. This assumes mGestureLayList
                // holds at least as many entries as mPlayerViews.
                for (int i = 0; i < mPlayerViews.size(); i++) {
                    mGestureLayList.get(i).setVisibility(View.GONE);
                }
                mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
            } else {
                //显示当前操作surfaceView中的箭头
                mGestureLayList.get(mSurfaceIndex).setVisibility(View.VISIBLE);
            }
        } else {
            //恢复手势箭头布局为不可见
            mGestureLayList.get(mSurfaceIndex).setVisibility(View.GONE);
        }
    }


    private void initLivePlayers() {

        if (mPlayerViews != null) {
            // The flags, camera slots, timers and stream counters are all seeded for exactly four
            // windows, 0 to 3.
            mIsAutoMarkList = new SparseBooleanArray();
            mIsAutoMarkList.put(0, false);
            mIsAutoMarkList.put(1, false);
            mIsAutoMarkList.put(2, false);
            mIsAutoMarkList.put(3, false);

            mIsRemoveViewMark = new SparseBooleanArray();
            mIsRemoveViewMark.put(0, false);
            mIsRemoveViewMark.put(1, false);
            mIsRemoveViewMark.put(2, false);
            mIsRemoveViewMark.put(3, false);

            mCameraInfoList = new ArrayList<CameraListItemData>();
            mCameraInfoList.add(0, null);
            mCameraInfoList.add(1, null);
            mCameraInfoList.add(2, null);
            mCameraInfoList.add(3, null);

            mRealPlayList = new ArrayList<SingleLiveControl>();
            for (int i = 0; i < mPlayerViews.size(); i++) {
                // One playback controller is created per surface, sharing the surface's index and
                // reporting back through this activity.
                SingleLiveControl tempRealPlay = new SingleLiveControl(this);
                tempRealPlay.setMessageListener(SingleLiveActivity.this);
                tempRealPlay.initialize(mPlayerViews.get(i), null, i);
                mRealPlayList.add(mRealPlayList.size(), tempRealPlay);
            }
            initLiveRecordTimers();

            initWindowInfos();
            initTalkbackBtnState();
        }
    }

    private void initTalkbackBtnState() {
        if (null == mRealPlayList) {
            mTalkBtn.setVisibility(View.GONE);
            mFullscreenTalkBtn.setVisibility(View.GONE);
        } else {
            // Talkback visibility follows the first player only. At least one surface must exist,
            // or get(0) throws.
            if (mRealPlayList.get(0).isShowTalkBackBtn()) {
                mTalkBtn.setVisibility(View.VISIBLE);
                mFullscreenTalkBtn.setVisibility(View.VISIBLE);
            } else {
                mTalkBtn.setVisibility(View.GONE);
                mFullscreenTalkBtn.setVisibility(View.GONE);
            }
        }
    }

    private void initLiveStreamTimer() {
        // One abnormal-stream counter per window, all starting at zero.
        mLiveViewTimes = new ArrayList<Integer>();
        mLiveViewTimes.add(0, 0);
        mLiveViewTimes.add(1, 0);
        mLiveViewTimes.add(2, 0);
        mLiveViewTimes.add(3, 0);

        // 启动流状态检测
        mCheckStreamTimer = new Timer();
        if (mCheckStreamTimer != null) {
            // A single repeating stream-state check runs for all windows, with 10000 passed as its
            // period.
            mCheckStreamTimer.startTime(new CheckStreamState(), 10000);
        }
    }

    private void initLiveRecordTimers() {
        // One recording timer per window, 0 to 3.
        mRecordTimers = new ArrayList<Timer>();
        mRecordTimers.add(0, new Timer());
        mRecordTimers.add(1, new Timer());
        mRecordTimers.add(2, new Timer());
        mRecordTimers.add(3, new Timer());
    }

    // 初始化当前预览窗口容器及各窗口的监控点信息
    private void initWindowInfos() {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        if (null != windowInfos) {

            int index = getCurrentIndex();
            // An out-of-range current index leaves every window and button untouched.
            if (index < 0 || index >= windowInfos.size()) {
                return;
            }
            WindowInfo windowInfo = windowInfos.get(index);

            if (null != windowInfo) {
                // 当前观看监控点
                windowInfo.setCameraInfo(getCameraInfo());
                if (mUserInformation != null) {
                    windowInfo.setStreamType(mUserInformation.getStreamType());
                }
                // 当前窗口索引值
                onViewChange(index);

                if (null != mLiveView) {
                    mLiveView.snapToScreen(index);
                }

                // 更新PTZ按钮的状态
                if (windowInfo.getPTZUseable() == false) {
                    mPTZBtn.setEnabled(false);
                    mFullScreenPTZBtn.setEnabled(false);
                }

                for (int viewIndex = 0; viewIndex < windowInfos.size(); viewIndex++) {
                    WindowInfo tempwInfo = windowInfos.get(viewIndex);
                    if (null != tempwInfo) {
                        CameraListItemData cameraInfo = tempwInfo.getCameraInfo();
                        if (null != cameraInfo) {
                            String cameraId = cameraInfo.id;
                            String cameraName = cameraInfo.name;
                            boolean isPTZControl = cameraInfo.isPTZControl;
                            // A window whose camera lacks an id or a name is reported with message
                            // -888 and skipped. Its remove-view mark stays false.
                            if (null == cameraId || cameraId.equals("") || null == cameraName || cameraName.equals("")) {
                                sendMessage(-888, viewIndex);
                                continue;
                            }
                            // 记录PTZ控制状态
                            savePTZState(isPTZControl, viewIndex);
                            // 更新视图
                            livePlayViewUpdate(cameraName, viewIndex);

                            // This marks the windows that received a camera view in this pass.
                            mIsRemoveViewMark.put(viewIndex, true);
                        }
                    }
                }

                // After 500, the whole view is redrawn once so the windows updated above are
                // shown.
                totalView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        totalView.invalidate();
                    }
                }, 500);
            }
        }

    }

    private WindowInfo getWindowInfo(int index) {
        ArrayList<WindowInfo> windowInfos = getWindowInfos();
        // A missing list or an out-of-range index yields null rather than throwing.
        if (null != windowInfos && index >= 0 && index < windowInfos.size()) {
            return windowInfos.get(index);
        }
        return null;
    }

    private CameraListItemData getCameraInfo() {
        CLog.d("SingleLiveActivity", "getCameraInfo");
        Intent intent = getIntent();
        if (intent == null) {
            CLog.e("SingleLiveActivity", "getCameraInfo null == intent");
            return null;
        }

        // A serialized camera item takes priority. The plain "CAMERA_ID" extra is used only when
        // that item is absent.
        Serializable s = intent.getSerializableExtra("camera_data_info");
        String cameraID = null;
        if (s == null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.getBoolean("is_gis_detail", false);
                cameraID = bundle.getString("CAMERA_ID");
            }
        } else {
            CameraListItemData cameraItem = (CameraListItemData) s;
            if (cameraItem != null) {
                cameraID = cameraItem.id;
            }
        }
        CameraListItemData camera = null;
        // A null, empty or whitespace-only id returns null without querying the SDK.
        if (cameraID != null && !cameraID.trim().equals("")) {
            camera = getCameraDetailInfo(cameraID);
        }
        CLog.d("SingleLiveActivity", "getCameraInfo success");
        return camera;
    }

    public CameraListItemData getCameraDetailInfo(String CameraID) {

        CameraInfoEx cameraInfoEx = new CameraInfoEx();
        // 获取监控点详细信息
        cameraInfoEx.setId(CameraID);

        // There is no lookup without a logged-in user. mServiceInfo must also be set, because its
        // session id is passed to the SDK call.
        if (mUserInformation == null) {
            return null;
        }

        // The SDK instance is fetched lazily on the first lookup and kept for later calls.
        if (mVMSNetSDK == null) {
            mVMSNetSDK = VMSNetSDK.getInstance();
        }
        boolean temp = mVMSNetSDK.getCameraInfoEx(mUserInformation.getServerAddress(), mServiceInfo.getSessionID(),
                CameraID, cameraInfoEx);
        // A failed lookup returns null, so callers cannot tell it apart from the missing-user or
        // missing-id cases.
        if (!temp){
            cameraInfoEx.setId(CameraID);
            return null;
        }
        return Convert2CameraListItemData(cameraInfoEx);
    }

}
