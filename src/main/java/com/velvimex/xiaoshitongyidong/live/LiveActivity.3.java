package com.velvimex.xiaoshitongyidong.live;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.Timer;
import com.velvimex.xiaoshitongyidong.live.control.LiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.Gesture;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.LiveView;
import com.velvimex.xiaoshitongyidong.live.ui.MScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live-view screen that owns the split-screen players, their overlays and the pan-tilt gesture
 * layers. The per-window lists are filled in layout-walk order, so a window's position in each
 * list is its window index.
 */
public class LiveActivity extends BaseActivity implements LiveView.OnViewChangeListener, LiveView.LongClickListener, View.OnClickListener,
        SimpleGesture.GestureAction, MultiTouch.OnZoomListener, MessageListener, LiveView.LiveCoverButtonClickListener,
        PlayerSurfaceView.surfaceStateChange, new_LiveView.doubleClickListener, android.os.Handler.Callback, CustomerView.Zoom3DListener,
        MScrollView.displayCallback
{
    private layTouchListener                    layListener;
    private RelativeLayout                      layView;
    private int                                 selectViewIndex = 0; //被选中的分屏序号
    private int                                 mScreenHeight                   = 0;        //屏幕高度
    private int                                 mScreenWidth                    = 0;        //屏幕宽度
    private boolean                             mPTZMark = false;                            //云台方向标志位
    private boolean                             m3DZoom;
    private List<Integer>                       mLiveViewTimes;                             //直播实时状态监测计数器
    private GestureDetector                     mGestureDetector;                           //手势检测器
    private MultiTouch                          mMultiTouch;                                //多点触摸
    private Handler                             mMessageHandler;
    private Timer                               mCheckStreamTimer;
    private List<SurfaceView>                   mPlayerViews                    = null;
    private List<ProgressBar>                   mProcessbars = null;
    private List<View>                          mFullScreenRecordStateBars      = null;
    private List<View>                          mRecorderStateLayList           = null;
    private List<View>                          mFullScreenCameraNameTxts       = null;
    private List<LiveControl>                   mRealPlayList                   = null;
    private SparseBooleanArray                  mIsRemoveViewMark               = null;     //小窗口是否被删除标志位
    private SparseBooleanArray                  mIsAutoMarkList                 = null;     //自动模式下各分屏状态标志位
    private List<CameraListItemData>            mCameraInfoList                 = null;     //视频窗口的序号对应的监控点列表
    private List<RelativeLayout>                mGestureLayList;
    private List<RelativeLayout.LayoutParams>   mLiveViewCoverLayoutParams;
    private List<Map<Gesture, AnimationDrawable>> mPTZAnimationsList = null;
    private List<Map<Gesture, ImageView>>       mPTZViewsList = null;
    private List<ImageView>                     mPreviewImageList;
    private List<ImageView>                     mPreviewImageWaterList;
    private SwitchButton                              mTalkBtn;
    private SwitchButton                              mFullscreenTalkBtn;
    private List<ImageView>                     m3DImageViewTipList;
    private TalkControl                                 mTalkControl;
    void setVisibleByView(ViewGroup tempView,boolean isv){
        for(int k=0;k<tempView.getChildCount();k++){
            // Only direct children are checked; a record-state bar nested deeper in the layout is
            // not affected.
            if(tempView.getChildAt(k).getId()==R.id.live_record_state_bar){
                if(!isv){
                    tempView.getChildAt(k).setVisibility(View.GONE);
                }
                else{
                    tempView.getChildAt(k).setVisibility(View.VISIBLE);
                }
            }
        }
    }
    private void getSurfaceView(final ViewGroup view,int index){
        for(int i = 0 ; i<view.getChildCount(); i++)
        {
            if(view.getChildAt(i).getId() == R.id.surfaceView)
            {
                PlayerSurfaceView sv = (PlayerSurfaceView)view.getChildAt(i);
                // The index is set before the add, so each view's index equals its position in
                // mPlayerViews. Reversing these two lines would shift every index by one.
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);//surfaceview 集合
                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams();//参数设置
                if(rl != null)
                    sv.setLayoutParams(rl);//设置surfaceview参数
                setSurfaceViewZoomListener(sv);//设置监听器
                sv.setLongClickListener(this);//设置长按监听
            }
            if(view.getChildAt(i).getId() == R.id.gesture_lay)//设置手势
            {
                fillGestureImages((ViewGroup)view.getChildAt(i));
            }

            if(view.getChildAt(i).getId() == R.id.live_record_state_bar2)
            {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if(view.getChildAt(i).getId() == R.id.progressBar)
            {
                mProcessbars.add(mProcessbars.size(),(ProgressBar)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_img_ryt)
            {
                mPreviewImageList.add(mPreviewImageList.size(), (ImageView)view.getChildAt(i));
            }if(view.getChildAt(i).getId()==R.id.live_view_3D_img_tip)
            {
                m3DImageViewTipList.add(m3DImageViewTipList.size(),(ImageView)view.getChildAt(i));

            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_water_img)
            {
                mPreviewImageWaterList.add(mPreviewImageWaterList.size(), (ImageView)view.getChildAt(i));
            }
            if (view.getChildAt(i).getId()==R.id.fullscreenEachScreenInfo){
                ViewGroup tempView=(ViewGroup)view.getChildAt(i);
                for(int j=0;j<tempView.getChildCount();j++){
                    if(tempView.getChildAt(j).getId()==R.id.fullscreenRcecordState )
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                    if(tempView.getChildAt(j).getId()==R.id.cameraNameTxt)
                        mFullScreenCameraNameTxts.add(mFullScreenCameraNameTxts.size(), tempView.getChildAt(j));
                }
            }
        }
    }
    private void getSurfaceView2(final ViewGroup view,int index){
        for(int i = 0 ; i<view.getChildCount(); i++)
        {
            if(view.getChildAt(i).getId() == R.id.surfaceView)
            {
                PlayerSurfaceView sv = (PlayerSurfaceView)view.getChildAt(i);
                // The index is set before the add, as in getSurfaceView, so index and list
                // position stay equal.
                sv.setIndex(mPlayerViews.size());
                mPlayerViews.add(mPlayerViews.size(), sv);
                int temp2 = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
                RelativeLayout.LayoutParams rl = getSurfaceViewLayoutParams2(); //参数设置
                rl.width = rl.width - temp2;
                rl.height = rl.height - temp2;
                if(rl != null)
                    sv.setLayoutParams(rl);
            }
            // Gesture layers are skipped here, so windows built by this method add no entry to the
            // gesture lists.
            if(view.getChildAt(i).getId() == R.id.gesture_lay)
            {
                //手势操作只能2*2
            }
            if(view.getChildAt(i).getId() == R.id.live_record_state_bar2)
            {
                mRecorderStateLayList.add(view.getChildAt(i));
            }
            if(view.getChildAt(i).getId() == R.id.progressBar)
            {
                mProcessbars.add(mProcessbars.size(), (ProgressBar)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_img_ryt)
            {
                mPreviewImageList.add(mPreviewImageList.size(), (ImageView)view.getChildAt(i));
            }
            if(view.getChildAt(i).getId()==R.id.view_live_preview_water_img)
            {
                mPreviewImageWaterList.add(mPreviewImageWaterList.size(), (ImageView)view.getChildAt(i));
            }if (view.getChildAt(i).getId()==R.id.fullscreenEachScreenInfo){
                ViewGroup tempView=(ViewGroup)view.getChildAt(i);
                for(int j=0;j<tempView.getChildCount();j++){
                    if(tempView.getChildAt(j).getId()==R.id.fullscreenRcecordState )
                        mFullScreenRecordStateBars.add(mFullScreenRecordStateBars.size(), tempView.getChildAt(j));
                }
            }
        }
    }
    /**
     * 根据云台状态设置手势图标的显示
     */
    void setGestureImagesVisiblity(){

            if(mPTZMark)
            {
                if (m3DZoom){
                    // This assumes mGestureLayList holds at least four layers. In 3D zoom all four
                    // are hidden, and the early return keeps the selected window's layer from
                    // being shown again.
                    for (int i=0;i<4;i++){
                        mGestureLayList.get(i).setVisibility(View.GONE);
                    }
                    mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);

                    return;
                }
                mGestureLayList.get(selectViewIndex).setVisibility(View.VISIBLE);
            }else{
                mGestureLayList.get(selectViewIndex).setVisibility(View.GONE);
            }

    }
    public void fillGestureImages(ViewGroup vp)
    {
        if(mPTZAnimationsList == null)
        {
            mPTZAnimationsList = new ArrayList<>();
        }

        if(mPTZViewsList == null)
        {
            mPTZViewsList = new ArrayList<>();
        }

        vp.setLongClickable(true);
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Touches act only while pan-tilt mode is on. Two or more pointers go to the
                // pinch-zoom handler, and a single pointer goes to the gesture detector.
                if (mPTZMark&&mMultiTouch!=null&&mGestureDetector!=null)
                {
                    if (event.getPointerCount()>1){
                        mMultiTouch.handleMotionEvent(event);
                    }else{
                        mGestureDetector.onTouchEvent(event);
                        // Masking with 0xff drops the pointer-index bits, so a secondary pointer's
                        // up is compared correctly. Lifting or cancelling the last finger always
                        // ends pan-tilt control.
                        switch (event.getAction()&0xff){
                            case MotionEvent.ACTION_CANCEL:
                            case  MotionEvent.ACTION_UP:
                                quitPTZControl();
                                break;
                        }
                    }
                }

                // Every event is consumed, even outside pan-tilt mode. Without this the layer
                // would not receive the rest of the gesture after ACTION_DOWN.
                return true;
            }
        });


        Map<Gesture, AnimationDrawable> mPTZAnimations = new HashMap<>();
        Map<Gesture, ImageView> mPTZViews = new HashMap<>();
        ImageView imgv = new ImageView(this);
        imgv.setBackgroundDrawable(null);
        imgv.setBackgroundResource(R.drawable.live_ptz_gesture_up);

        mPTZViews.put(Gesture.GESTURE_UPLEFT, (ImageView) vp.findViewById(R.id.ptzLeftUp2));
        // These casts require each arrow image's background in the layout to be an
        // AnimationDrawable. Any other drawable throws ClassCastException here.
        mPTZAnimations.put(Gesture.GESTURE_UPLEFT, (AnimationDrawable) (((ImageView) vp.findViewById(R.id.ptzLeftUp2))
                .getBackground()));


        mPTZViews.put(Gesture.GESTURE_UP, (ImageView) vp.findViewById(R.id.ptzUp2));
        mPTZAnimations.put(Gesture.GESTURE_UP, (AnimationDrawable) (((ImageView) vp.findViewById(R.id.ptzUp2))
                .getBackground()));


        mPTZViews.put(Gesture.GESTURE_UPRIGHT, (ImageView) vp.findViewById(R.id.ptzRightUp2));
        mPTZAnimations.put(Gesture.GESTURE_UPRIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRightUp2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWNLEFT, (ImageView) vp.findViewById(R.id.ptzLeftDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNLEFT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzLeftDown2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWNRIGHT, (ImageView) vp.findViewById(R.id.ptzRightDown2));
        mPTZAnimations.put(Gesture.GESTURE_DOWNRIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRightDown2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_LEFT, (ImageView) vp.findViewById(R.id.ptzLeft2));
        mPTZAnimations.put(Gesture.GESTURE_LEFT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzLeft2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_RIGHT, (ImageView) vp.findViewById(R.id.ptzRight2));
        mPTZAnimations.put(Gesture.GESTURE_RIGHT, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzRight2))
                .getBackground()));

        mPTZViews.put(Gesture.GESTURE_DOWN, (ImageView) vp.findViewById(R.id.ptzDown));
        mPTZAnimations.put(Gesture.GESTURE_DOWN, (AnimationDrawable) (((ImageView)vp.findViewById(R.id.ptzDown))
                .getBackground()));


        // One map pair is appended per call, so the gesture maps line up with windows only if this
        // runs once per window, in window order.
        mPTZAnimationsList.add(mPTZAnimations);
        mPTZViewsList.add(mPTZViews);
    }
    /**
     * 获取分屏SurfaceView大小
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams2() {
        RelativeLayout.LayoutParams rl;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        if (!isLandscape()) {
            //竖屏
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, getNewLiveViewLay().height / 2-liveNameHeight/2);
        } else {
            //横屏
            rl = new RelativeLayout.LayoutParams(getNewLiveViewLay().width / 2, (getNewLiveViewLay().height / 2)-liveNameHeight);
        }

        return rl;
    }
    /**
     * 根据布局文件中控件得到的显示高度获取上边的间距
     *
     * @param height 布局文件摆放的高度
     */
    private int getMarginTop(int height) {
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        //获取状态条高度
        int systemTitleHeight = (int) getResources()
                .getDimension(R.dimen.system_state_title_height);
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        // Space left for the view after the title, status bar and small-view strip. Example: 1920
        // - 100 - 50 - 200 = 1570.
        int res = mScreenHeight - titleHeight - systemTitleHeight - smallHeight;

        // Centres the view in that space and then lifts it by the name and record-time bars. With
        // the numbers above and a height of 810: (1570 - 810) / 2 - 40 - 30 = 310. The result is
        // negative when the view is taller than the space allows.
        return (res - height) / 2 - liveNameHeight - recordTimeHeight;
    }
    /**
     * 得到新的分屏布局参数
     */
    private RelativeLayout.LayoutParams getNewLiveViewLay() {
        RelativeLayout.LayoutParams temp = getSurfaceViewLayoutParams();
        // A new params object holding only width and height; margins and rules are not copied.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(temp.width, temp.height);
        return rl;
    }
    /**
     * 获取surfaceview的大小
     */
    private RelativeLayout.LayoutParams getSurfaceViewLayoutParams() {
        RelativeLayout.LayoutParams rl;
        //获取标题栏高度
        int titleHeight = (int) getResources().getDimension(R.dimen.live_title_height);
        //获取小图标高度
        int smallHeight = (int) getResources().getDimension(R.dimen.live_smallView_hight);
        //获取功能栏高度
        int controlBarHeight = getResources().getDrawable(R.drawable.transparent_bg)
                .getIntrinsicHeight();
        //获取录像时间高度
        int recordTimeHeight = (int) getResources().getDimension(R.dimen.live_record_time_height);
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        //获取状态条高度
        int systemTitleHeight = (int) getResources()
                .getDimension(R.dimen.system_state_title_height);
        //计算surfaceview大小
        int height = mScreenHeight - titleHeight - smallHeight - controlBarHeight -
                recordTimeHeight-liveNameHeight-systemTitleHeight;
        if (!isLandscape()) {
            //竖屏
            //高度不超过宽度的3/4，宽度等于屏幕宽度
            if (height < mScreenWidth * 0.75f)
                rl = new RelativeLayout.LayoutParams(mScreenWidth, height);
            else
                rl = new RelativeLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * 0.75f));
        } else {
            //横屏
            rl = new RelativeLayout.LayoutParams(mScreenHeight, mScreenWidth);
        }
        return rl;
    }
    /**
     * 设置单个播放窗口背景的大小
     */
    private void setLiveViewCoverLayoutParams(View view, int index) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams();
        // The view's own params object is changed in place and also stored in the list, so later
        // edits through either reference affect both.
        if (lParams != null && liveCoverLayoutParams != null) {
            lParams.height = liveCoverLayoutParams.height;
            lParams.width = liveCoverLayoutParams.width;
            // Inserting at index shifts later entries and throws if index is greater than the list
            // size. Windows must therefore be set up in ascending index order.
            mLiveViewCoverLayoutParams.add(index, lParams);
            view.setLayoutParams(lParams);
        }
    }
    private void setLiveViewCoverLayoutParams2(View view, int index) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        RelativeLayout.LayoutParams liveCoverLayoutParams = getLiveCoverLayoutParams2();
        if (lParams != null && liveCoverLayoutParams != null) {
            int temp = getResources().getDimensionPixelSize(R.dimen.live_smallViewLayout_magin2);
            // The cover is the quarter-window surface plus its name bar, reduced by the small-view
            // margin. Unlike setLiveViewCoverLayoutParams, this one always appends.
            lParams.height = liveCoverLayoutParams.height - temp;
            lParams.width = liveCoverLayoutParams.width - temp;
            mLiveViewCoverLayoutParams.add(mLiveViewCoverLayoutParams.size(), lParams);
            view.setLayoutParams(lParams);
        }
    }
    /**
     * 得到视频覆盖的大小
     */
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams() {
        RelativeLayout.LayoutParams params;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams();
        if (surfaceViewLayoutParams == null)
            params = null;
        else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height+liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }
    private RelativeLayout.LayoutParams getLiveCoverLayoutParams2() {
        RelativeLayout.LayoutParams params;
        int liveNameHeight=(int) getResources().getDimension(R.dimen.live_view_name_height);
        RelativeLayout.LayoutParams surfaceViewLayoutParams = getSurfaceViewLayoutParams2();
        if (surfaceViewLayoutParams == null)
            params = null;
        else {
            int width = surfaceViewLayoutParams.width;
            int height = surfaceViewLayoutParams.height+liveNameHeight;
            params = new RelativeLayout.LayoutParams(width, height);
        }
        return params;
    }
    /**
     * 设置单窗口布局参数
     */
    void setSingleLayParamForLayView()
    {
        for (int i=0;i<layView.getChildCount();i++){
            View v=layView.getChildAt(i);
            v.setOnTouchListener(layListener);
            // Every direct child of layView receives the same touch listener and the
            // quarter-window cover size.
            RelativeLayout.LayoutParams  singleParam=getLiveCoverLayoutParams2();
            // The cast relies on layView being a RelativeLayout, whose children carry
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams  layParam = (RelativeLayout.LayoutParams)v.getLayoutParams();
            layParam.width=singleParam.width;
            layParam.height=singleParam.height;
            v.setLayoutParams(layParam);
            v.invalidate();
        }
    }
    /**
     * 初始化云台手势检测
     */
    private void setupPTZView()
    {
        mGestureDetector = new GestureDetector(new SimpleGesture(this));
        // MultiTouch is shared through getInstance, so setting this listener replaces any listener
        // set elsewhere.
        mMultiTouch = MultiTouch.getInstance();
        mMultiTouch.setOnZoomListener(this);
    }
    /**
     * 初始化播放控制
     */
    private void initLivePlayers()
    {
        if (mPlayerViews != null)
        {
            mIsAutoMarkList = new SparseBooleanArray();
            // The four windows start with cleared flags. A SparseBooleanArray returns false for an
            // absent key anyway, but the explicit entries fix the key set at 0 to 3.
            mIsAutoMarkList.put(0, false);
            mIsAutoMarkList.put(1, false);
            mIsAutoMarkList.put(2, false);
            mIsAutoMarkList.put(3, false);
            mIsRemoveViewMark = new SparseBooleanArray();
            mIsRemoveViewMark.put(0, false);
            mIsRemoveViewMark.put(1, false);
            mIsRemoveViewMark.put(2, false);
            mIsRemoveViewMark.put(3, false);
            mCameraInfoList = new ArrayList<>();
            // Pre-filling four null slots lets callers use set(index) for windows 0 to 3 without
            // an IndexOutOfBoundsException. A null entry means no camera is assigned to that
            // window.
            mCameraInfoList.add(0, null);
            mCameraInfoList.add(1, null);
            mCameraInfoList.add(2, null);
            mCameraInfoList.add(3, null);
            mTalkControl = new TalkControl(mMessageHandler);
            mRealPlayList = new ArrayList<>();
            //从第9个surfaceview起，与前面对应序号的surfaceview成对初始化
            for (int i = 8; i < mPlayerViews.size(); i++)
            {
                LiveControl tempRealPlay = new LiveControl(getApplicationContext());
                tempRealPlay.setMessageListener(this);
                // Surface view i is paired with surface view i - 8 and given window index i - 8.
                // With 12 surface views this makes four controls for windows 0 to 3. With 8 or
                // fewer views the list stays empty, and initTalkbackBtnState then fails on get(0).
                tempRealPlay.initialize(mPlayerViews.get(i), mPlayerViews.get(i - 8), i - 8);
                mRealPlayList.add(mRealPlayList.size(), tempRealPlay);
            }
            initLiveRecordTimers();
            initWindowInfos();
            initTalkbackBtnState();
        }
    }
    /**
     * 初始化对讲按钮状态
     */
    private void initTalkbackBtnState()
    {
        if (mRealPlayList == null)
        {
            mTalkBtn.setVisibility(View.GONE);
            mFullscreenTalkBtn.setVisibility(View.GONE);
        }
        else
        {
            if (!mRealPlayList.get(0).isShowTalkBackBtn())
            {
                mTalkBtn.setVisibility(View.GONE);
                mFullscreenTalkBtn.setVisibility(View.GONE);
            }
            // Both talk buttons always start switched off, even when they are hidden.
            mTalkBtn.setButtonOff();
            mFullscreenTalkBtn.setButtonOff();
        }
    }
    /**
     * 初始化取流状态检测计时器
     */
    private void initLiveStreamTimer()
    {
        mLiveViewTimes = new ArrayList<>();
        // One stream-check counter for each of the four windows, all starting at zero before the
        // check timer starts.
        mLiveViewTimes.add(0, Integer.valueOf(0));
        mLiveViewTimes.add(1, Integer.valueOf(0));
        mLiveViewTimes.add(2, Integer.valueOf(0));
        mLiveViewTimes.add(3, Integer.valueOf(0));
        mCheckStreamTimer = new Timer();
        if (mCheckStreamTimer != null)
        {
            mCheckStreamTimer.startTime(new CheckStreamState(), 10000);
        }
    }
}
