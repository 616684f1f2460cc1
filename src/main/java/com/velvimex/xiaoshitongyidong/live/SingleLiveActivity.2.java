package com.velvimex.xiaoshitongyidong.live;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.ui.SwitchButton;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.SystemUtils;
import com.velvimex.xiaoshitongyidong.live.control.SingleLiveControl;
import com.velvimex.xiaoshitongyidong.live.control.TalkControl;
import com.velvimex.xiaoshitongyidong.live.module.MessageListener;
import com.velvimex.xiaoshitongyidong.live.module.MultiTouch;
import com.velvimex.xiaoshitongyidong.live.module.SimpleGesture;
import com.velvimex.xiaoshitongyidong.live.ui.CustomerView;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleLiveView;
import com.velvimex.xiaoshitongyidong.live.ui.SingleMScrollView;
import com.velvimex.xiaoshitongyidong.live.ui.new_LiveView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实况显示模块主界面实现类,负责各个子模块调度以及与用户交互
 */
public class SingleLiveActivity extends BaseActivity 
implements SingleLiveView.OnViewChangeListener, SingleLiveView.LongClickListener,
		   View.OnClickListener, SimpleGesture.GestureAction,
		   MultiTouch.OnZoomListener, MessageListener,
           SingleLiveView.LiveCoverButtonClickListener, PlayerSurfaceView.surfaceStateChange,
           new_LiveView.doubleClickListener, Handler.Callback, CustomerView.Zoom3DListener,
           SingleMScrollView.displayCallback {


    /**
     * Gates all three showMessagePrompt variants. While it is false they return before showing
     * anything, though the error-code suffixes are still appended first.
     */
    private boolean isShowToast = false;
    // ************************ UI ************************
    /** 屏幕宽度 */
    private int             mScreenWidth;
    /** 屏幕高度 */
    private int             mScreenHeight;
    
    // ListView对象
    private SingleLiveView mLiveView;


    /**
     * 上方的移除条
     */
    private RelativeLayout  mLiveRemoveBar;




    /**
     * 下方的控制条
     */
    private RelativeLayout  mControlBar;
    /**
     * 标题栏
     */
    private RelativeLayout  mLiveTileBar;

    /**
     * 全屏下的控制条
     */
    private LinearLayout  mFullScreenControlBar;
    /**
     * 标题
     */
    private TextView mLiveTitleTxt;
    /**
     * 停止播放按钮
     **/
    private SwitchButton mExitBtnButton;


    /**
     *云台控制操作界面
     **/
    private SingleMScrollView mScrollViewLay;

    /**
     * Portrait PTZ panel. swt3DZoom is looked up inside it, so it must be found before that
     * lookup.
     */
    private View mPortraitLayout;
    
    /** 开始结束本地录像按钮 */
    private SwitchButton mRecordBtn;
    /** 设置云台状态按钮 */
    private SwitchButton mPTZBtn;
    /** 设置音频状态按钮 */
    private SwitchButton mAudioBtn;
    
    /**
     * Talk button in the portrait control bar.
     */
    private SwitchButton mTalkBtn;
    
    /**
     * Full-screen counterpart of mRecordBtn.
     */
    private SwitchButton mFullScreenRecordBtn;
    /** 设置云台状态按钮 */
    private SwitchButton mFullScreenPTZBtn;
    /** 设置音频状态按钮 */
    private SwitchButton mFullScreenAudioBtn;
    
    /**
     * Full-screen counterpart of mTalkBtn.
     */
    private SwitchButton mFullscreenTalkBtn;
    /**
     * 上下左右云台控制按钮
     **/

    private ImageView mControl_left_img, mControl_right_img;
    /**
     * Side images that are hidden together with mControl_left_img and mControl_right_img when the
     * platform is not new.
     */
    private ImageView mLeftImageView, mRightImageView;

    /**
     * 切换类型按钮
     * **/
    private SwitchButton mSwitchFrameBtn;
    /**
     * 切换码流图标区域
     **/
    private View mStramSwitchControlBar;

    /** 设置录像状态 */
    private List<Boolean> mRecordMarks;
    /** 设置横屏显示工具条状态 */
    private List<Boolean> mFullscreenControlBarMarks;
    /** 设置云台控制状态 */
    private List<Boolean> mCurrentPTZControlMarks;

    /**
     * Full-screen panel that also holds fullscreen_swt3DZoom, so it must be found before that
     * lookup.
     */
    private View   fullscreen_Control_behind;

    private View   fullscreen_Control_front;

    private View   fullscreen_switchStreamTypebehind;





    // ******* SurfaceView控件 *******
    /** 显示SurfaceView */
    private List<SurfaceView>          mPlayerViews;

    /**
     * 显示刷新进度条
     **/
    private List<ProgressBar>          mProcessbars;

    /** 显示摄像机状态的背景图片 */
    private List<View>          mPlayerViewBgs;

    /**播放失败时的预览图的背景**/
    private List<View>  mPlayerViewParentBgs;


    /**视频录像标志**/
    private List<View>        mRecordStateBars;
    /** 显示摄像机状态的文字 */
    private List<TextView>          mCameraNameBars;

    /**全屏模式左上角的录像标志**/
    private List<View>              mFullScreenRecordStateBars;
    /**
     * Record-state layouts, one per window.
     */
    private List<View>        mRecorderStateLayList;

    /**全屏 模式下方向键左侧摄像头显示**/
    private List<View>              mFullScreenCameraNameTxts;

    /** 封面覆盖聚集 */
    private List<RelativeLayout> mLiveViewCoverLayouts;



    /**云台控制按钮**/
    private SwitchButton swtAuto;
    /**
     * Each portrait PTZ button has a fullscreen_ twin below, found by a separate id.
     */
    private SwitchButton swtFocalLength;
    private SwitchButton swtFocuse;
    private SwitchButton swtCapture;
    private SwitchButton swtPresePoint;
    private SwitchButton swt3DZoom;
    private SwitchButton fullscreen_swtAuto;
    private SwitchButton fullscreen_swtFocalLength;
    private SwitchButton fullscreen_swtFocuse;
    private SwitchButton fullscreen_swtCapture;
    private SwitchButton fullscreen_swtPresePoint;
    private SwitchButton fullscreen_swt3DZoom;


    /**刷新图片**/
    private List<ImageView> refreshImages;

    /**
     * 显示的界面
     **/
    private List<View> liveItemFrameList;

    /**
     * 触屏
     **/
    private List<RelativeLayout> mGestureLayList;
    
    /**遮罩布局参数**/
    private List<RelativeLayout.LayoutParams> mLiveViewCoverLayoutParams;

    /**预览图布局**/
    private List<RelativeLayout> mPreviewImageRytList;

    /**预览图**/
    private List<ImageView> mPreviewImageList;

    /**
     * One CustomerView per live_view_item_frame, in traversal order, each with this activity as
     * its 3D zoom listener.
     */
    private List<CustomerView> customerViewList;

    /** 小窗口父布局 */
    private ViewGroup mSmallLiveViewParentLayout;

    /** 当前界面索引 */
    private int mSurfaceIndex;

    /** 消息处理者 */
    private Handler mMessageHandler;

    /** 信息提示 */
    private Toast mMessagePrompt;

    /** 对讲控制 */
    private TalkControl mTalkControl;






    // ******* 播放控制 *******
    /** 实况播放控制类列表 */
    private List<SingleLiveControl>    mRealPlayList;

    /** 模块管理器 */
    private VMSNetSDK       mVMSNetSDK;



    // 在对应的SurfaceView上将其设为可见
    class HandleVisible extends Handler {
        public HandleVisible(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            // msg.what is the window index. Only 0 to 3 are handled and larger values are ignored.
            // A negative value is not guarded and would fail in get().
            if (index < 4) {
                Log.e("handlerMessage", "" + index);
                // handleMessage runs on handlerTH, so the visibility change is posted to run on
                // the view's UI thread.
                mPlayerViews.get(index).post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayerViews.get(index).setVisibility(View.VISIBLE);
                    }
                });
            }

        }
    }

    /**
     * Started in setuplocalSet before its looper is read. getLooper() waits until the thread's
     * looper exists.
     */
    private HandlerThread handlerTH;

    /** ******* Activity进行管理 ******* */
    private ActivityManager mActivityManager;

    /**
     * Running total taken from the play controls in setCurrentFlow. It is kept across calls.
     */
    private long mFlow;

    public void setCurrentFlow()
    {
        // Flow is counted only when getNetWorkType returns 0. Otherwise nothing is collected and
        // the controls' counters are left untouched.
        if(SystemUtils.getNetWorkType(this) == 0)
        {
            if(mRealPlayList != null)
            {

                int size = mRealPlayList.size();
                // Each control's count is added and then cleared, so the next call starts from
                // zero for that control.
                for(int i=0; i<size; i++)
                {
                    mFlow += mRealPlayList.get(i).getFlowLength();
                    mRealPlayList.get(i).clearFlowLength();
                }
                CLog.e("SingleLiveActivity", "setCurrentFlow():: mFlow  "+mFlow);

                if(mLocalInformation != null)
                {
                    String date = mLocalInformation.getDate();

                    Calendar cal=Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DATE);
                    // Eight digits: four for the year, two each for the Calendar month and day
                    // values. The stored date is written only from this same string, so the
                    // comparisons below match like with like.
                    String today = String.format("%04d%02d%02d", year, month, day);

                    /* 更新本次流量 */
                    long thisTimeFlow = mLocalInformation.getThisTimeFlow();
                    // The this-time total is updated even when no date is stored yet.
                    thisTimeFlow += mFlow;
                    mLocalInformation.setThisTimeFlow(thisTimeFlow);

                    // With no stored date the method returns here. Day, month and history totals
                    // and the date itself are then left unchanged. A non-empty date shorter than
                    // six characters would make the month substring throw.
                    if(date ==null || date.equals(""))
                    {
                        return;
                    }
                    /* 更新当天流量 */
                    if(date.equalsIgnoreCase(today))
                    {
                        long todayFlow = mLocalInformation.getDayFlow();
                        todayFlow += mFlow;
                        mLocalInformation.setDayFlow(todayFlow);
                    }
                    else
                    {
                        // A different day restarts the day total with the current flow instead of
                        // adding to it.
                        mLocalInformation.setDayFlow(mFlow);
                    }

                    /* 更新本月流量 */
                    String lMonth = date.substring(0,6);
                    String cMonth = today.substring(0,6);
                    // The first six characters are the year and month, so a new month restarts the
                    // month total.
                    if(lMonth.equalsIgnoreCase(cMonth))
                    {
                        long monthFlow = mLocalInformation.getMonthFlow();
                        monthFlow += mFlow;
                        mLocalInformation.setMonthFlow(monthFlow);
                    }
                    else
                    {
                        mLocalInformation.setMonthFlow(mFlow);
                    }

                    /* 更新累计流量 */
                    long tempHistoryFlow = mLocalInformation.getHistoryFlow();
                    tempHistoryFlow += mFlow;
                    mLocalInformation.setHistoryFlow(tempHistoryFlow);
                    // The date is written last, so the day and month checks above compare against
                    // the previous call's date.
                    mLocalInformation.setDate(today);
                }

            }else{
                CLog.e("SingleLiveActivity", "setCurrentFlow():: mRealPlayList is null ");
            }
        }

    }





    /** ******* 初始化上方的遮罩 ******* */
    private View layPop;// PopupWindow 关联视图
    private PopupWindow popRemove;
    private View LiveRemoveBar;
    private ImageView LiveRemoveMarkImg;

    

    private void InitPopupRemove() {
        layPop = getLayoutInflater().inflate(R.layout.view_remove, null);
        // The popup is created only once. Later calls reuse it and only resize it.
        if (popRemove == null) {
            // 加载PopupWindow
            popRemove = new PopupWindow(layPop);
            LiveRemoveBar = layPop.findViewById(R.id.view_remove_RemoveBar);
            LiveRemoveMarkImg = (ImageView) layPop
                    .findViewById(R.id.view_remove_removeLiveMark);
        }



        // mScreenWidth and mScreenHeight are read once in getScreenParam. Using the height as the
        // landscape width relies on them having been read in portrait.
        if (isLandscape()) {
            popRemove.setWidth(mScreenHeight);
            popRemove.setHeight(getResources().getDimensionPixelOffset(
                    R.dimen.live_title_height));
        } else {
            popRemove.setWidth(mScreenWidth);
            popRemove.setHeight(getResources().getDimensionPixelOffset(
                    R.dimen.live_title_height));
        }

        Log.e("onCreate", "width:" + mScreenWidth + "---height:"
                + getResources().getDimensionPixelOffset(
                R.dimen.live_title_height));

    }

    public long getSystemAvaialbeMemorySize() {
        // 获得MemoryInfo对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // mActivityManager must already be set, or this call throws. availMem is in bytes.
        mActivityManager.getMemoryInfo(memoryInfo);
        // 系统剩余内存(字节)
        long tempSize = memoryInfo.availMem;
        Log.e("listenermemory", "getmemory:" + tempSize);
        return tempSize;

    }

    /**
     * 全局应用数据
     */

    private GlobalApplication mApplicationData;
    private LocalInformation mLocalInformation;
    /**
     * 初始化本地设置：屏幕参数、锁屏、方向传感器、消息处理及对讲控制
     */
    private void setuplocalSet() {
        getScreenParam();
        cancelLockScreen();
        openOrientationSensor();
        // The handler must exist before TalkControl is built two steps later, because TalkControl
        // receives mMessageHandler.
        createMessageHandler();
        createMessagePrompt();

        handlerTH = new HandlerThread("handlerThread");
        handlerTH.start();
        new HandleVisible(handlerTH.getLooper());
        // Without application data mLocalInformation stays null, and setCurrentFlow then skips all
        // flow bookkeeping.
        if(mApplicationData != null) {
            mLocalInformation = mApplicationData.getLocalInformation();
        }
        mTalkControl = new TalkControl(mMessageHandler);
    }

    /** ******* 获取屏幕参数 ******* */
    private void getScreenParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
    }

    /**
     * ******* 取消锁屏 *******
     */
    private void cancelLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
                .newKeyguardLock("SingleLiveActivity");
        // Disables the keyguard so the lock screen does not cover the live view.
        mKeyguardLock.disableKeyguard();
    }

    private void openOrientationSensor() {
        // 开启方向传感器
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * ******* 创建消息处理者
     */
    private void createMessageHandler() {
        // Messages go to this activity's Handler.Callback implementation on the creating thread's
        // looper.
        mMessageHandler = new Handler(this);
    }

    /**
     * ******* 创建信息提示 *******
     */
    @SuppressLint("ShowToast")
    private void createMessagePrompt() {
        // A single Toast is reused. Each show replaces its text instead of queueing a new toast.
        if (null == mMessagePrompt) {
            mMessagePrompt = Toast.makeText(this, "", 2000);
            mMessagePrompt.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePrompt(String promptString) {
        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePrompt(String promptString, int screenIndex) {
        if (screenIndex < 0 || screenIndex >= mRealPlayList.size()) {
            return;
        }

        SingleLiveControl tempRealPlay = mRealPlayList.get(screenIndex);
        if (null == tempRealPlay) {
            return;
        }

        promptString += tempRealPlay.getErrorCode();

        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 显示信息提示 *******
     */
    private void showMessagePromptByNetWork(String promptString) {
        promptString += "N"+mVMSNetSDK.getLastErrorCode()+")";

        if(!isShowToast)
        {
            return;
        }

        // 显示Toast提示
        if (null != mMessagePrompt) {
            mMessagePrompt.setText(promptString);
            mMessagePrompt.show();
        }
    }

    /**
     * ******* 取消信息提示 *******
     */
    private void dissMessagePrompt() {
        // 取消Toast显示
        if (null != mMessagePrompt) {
            mMessagePrompt.cancel();
        }
    }

    /** 总区域布局 */
    private View   totalView;



    /**
     * ******* 初始化界面 *******
     */
    private void setupView() {
        // 获取区域ID
        setupControlView();
        // 为选择区域赋值
        setupScreenView();
        //云台控制赋值
        setupPTZView();
    }

    /**
     * ******* 初始化界面控制区域 *******
     */
    private void setupControlView() {
        totalView = findViewById(R.id.topView);
        mLiveRemoveBar = (RelativeLayout) findViewById(R.id.RemoveBar);
        mLiveTileBar = (RelativeLayout) findViewById(R.id.TitleBar);
        mControlBar = (RelativeLayout) findViewById(R.id.ControlBar);
        mFullScreenControlBar = (LinearLayout) findViewById(R.id.fullscreenControlBar);
        mLiveTitleTxt = (TextView) findViewById(R.id.liveTitleTxt);

        mScrollViewLay = (SingleMScrollView) findViewById(R.id.sv);

        mControl_left_img = (ImageView) findViewById(R.id.control_bg_left);
        mControl_right_img = (ImageView) findViewById(R.id.control_bg_right);
        mLeftImageView = (ImageView) findViewById(R.id.control_left_img);
        mRightImageView = (ImageView) findViewById(R.id.control_right_img);
        // This must run after the four image views are found, since it edits their layout params
        // in place.
        reComputeImageViewMargin();

        // A null SDK instance takes the else branch and registers the display callback.
        if(null != VMSNetSDK.getInstance() && !VMSNetSDK.getInstance().isPlatformNew())
        {

            mLeftImageView.setVisibility(View.INVISIBLE);
            mRightImageView.setVisibility(View.INVISIBLE);

            mControl_left_img.setVisibility(View.INVISIBLE);
            mControl_right_img.setVisibility(View.INVISIBLE);
        }else
        {
            mScrollViewLay.setDisplayBack(this);
        }



        mPTZBtn = (SwitchButton) findViewById(R.id.ptzBtn);
        mSwitchFrameBtn = (SwitchButton) findViewById(R.id.switchTypeBtn);
        mRecordBtn = (SwitchButton) findViewById(R.id.recordBtn);
        mAudioBtn = (SwitchButton) findViewById(R.id.audioBtn);
        mExitBtnButton = (SwitchButton) findViewById(R.id.ExitBtn);
        mFullScreenPTZBtn = (SwitchButton) findViewById(R.id.fullscreenPTZBtn);
        mFullScreenRecordBtn = (SwitchButton) findViewById(R.id.fullscreenRecordBtn);
        mFullScreenAudioBtn = (SwitchButton) findViewById(R.id.fullscreenAudioBtn);

        mStramSwitchControlBar = findViewById(R.id.live_switchtype_portriat);
        mPortraitLayout = findViewById(R.id.ptz_control_portriat);

        fullscreen_Control_front = findViewById(R.id.fullscreen_front);
        fullscreen_Control_behind = findViewById(R.id.fullscreen_behind);
        fullscreen_switchStreamTypebehind =  findViewById(R.id.fullscreen_switchStreamTypebehind);

        swtAuto = (SwitchButton) findViewById(R.id.live_control_portrait_auto);
        fullscreen_swtAuto = (SwitchButton) findViewById(R.id.full_control_auto);
        swtFocalLength = (SwitchButton) findViewById(R.id.live_control_portrait_focal);
        fullscreen_swtFocalLength = (SwitchButton) findViewById(R.id.full_control_focal);
        swtFocuse = (SwitchButton) findViewById(R.id.live_control_portrait_focus);
        fullscreen_swtFocuse = (SwitchButton) findViewById(R.id.full_control_focus);
        swtCapture = (SwitchButton) findViewById(R.id.live_control_portrait_aperture);
        fullscreen_swtCapture = (SwitchButton) findViewById(R.id.full_control_capture);
        swtPresePoint = (SwitchButton) findViewById(R.id.live_control_portrait_preset_point);
        fullscreen_swtPresePoint = (SwitchButton) findViewById(R.id.full_control_preset_point);
        // Looked up inside the portrait and full-screen panels rather than the whole window, so
        // those panels must be found first.
        swt3DZoom = (SwitchButton)mPortraitLayout.findViewById(R.id.live_control_portrait_zoom3D);
        fullscreen_swt3DZoom = (SwitchButton)fullscreen_Control_behind.findViewById(R.id.full_control_zoom3D);

        // Each mark list holds one entry per window, indexes 0 to 3, matching the four windows
        // HandleVisible accepts.
        mRecordMarks = new ArrayList<Boolean>();
        mRecordMarks.add(0,false);
        mRecordMarks.add(1,false);
        mRecordMarks.add(2,false);
        mRecordMarks.add(3,false);

        mFullscreenControlBarMarks = new ArrayList<Boolean>();
        // The full-screen control bar starts visible for every window.
        mFullscreenControlBarMarks.add(0,true);
        mFullscreenControlBarMarks.add(1,true);
        mFullscreenControlBarMarks.add(2, true);
        mFullscreenControlBarMarks.add(3,true);

        mCurrentPTZControlMarks = new ArrayList<Boolean>();
        mCurrentPTZControlMarks.add(0,false);
        mCurrentPTZControlMarks.add(1,false);
        mCurrentPTZControlMarks.add(2,false);
        mCurrentPTZControlMarks.add(3,false);

        mTalkBtn = (SwitchButton) findViewById(R.id.talk_Btn);
        mFullscreenTalkBtn = (SwitchButton) findViewById(R.id.fullscreen_talk_Btn);
    }

    /**
     * 重新调整Left-right-imageView的间距
     */
    private void reComputeImageViewMargin()
    {
        // Example: a 1080 px display with a 20 px margin gives width 1040. The left image then
        // gets a 416 px left margin (2/5) and the right image 173 px (1/6, truncated).
        float width = getWindowManager().getDefaultDisplay().getWidth() -
                getResources().getDimension(R.dimen.live_ctrolBar_megin) * 2;

        double left = (width/5.0f * 2.0f);
        // The cast requires the image's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mControl_left_img.getLayoutParams();
        lp.setMargins((int) left, 0, 0, 0);

        left = (width/6.0f * 1.0f);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mControl_right_img.getLayoutParams();
        lp2.setMargins((int) left, 0, 0, 0);
    }

    /**
     * *******初始化界面显示区域 *******
     */
    private void setupScreenView() {
        mGestureLayList = new ArrayList<RelativeLayout>();

        // 初始化控件序列
        mRecorderStateLayList = new ArrayList<View>();
        mRecordStateBars = new ArrayList<View>();
        mCameraNameBars = new ArrayList<TextView>();
        mPlayerViews = new ArrayList<SurfaceView>();
        mProcessbars = new ArrayList<ProgressBar>();
        mPlayerViewBgs = new ArrayList<View>();
        mPlayerViewParentBgs = new ArrayList<View>();
        mFullScreenRecordStateBars = new ArrayList<View>();
        mFullScreenCameraNameTxts = new ArrayList<View>();
        mLiveViewCoverLayouts = new ArrayList<RelativeLayout>();
        mLiveViewCoverLayoutParams = new ArrayList<RelativeLayout.LayoutParams>();
        liveItemFrameList = new ArrayList<View>();
        customerViewList = new ArrayList<CustomerView>();

        mPreviewImageRytList = new ArrayList<RelativeLayout>();

        mPreviewImageList = new ArrayList<ImageView>();

        refreshImages=  new ArrayList<ImageView>();


        // 实例化SingleLiveView
        mLiveView = (SingleLiveView) findViewById(R.id.LiveView);
        // 设置屏幕变化侦听
        mLiveView.setOnViewChangeListener(this);
        // 设置长按Item侦听
        mLiveView.setLongClickListener(this);
        // 设置覆盖封面按钮点击事件
        mLiveView.setLiveCoverButtonClickListner(this);
        mLiveView.setOnDoubleClickListener(this);
        // 设置手势
        mLiveView.setGestureDetector(new GestureDetector(new SimpleGesture(this)),null);

        // 获取小窗口父布局
        mSmallLiveViewParentLayout = (ViewGroup) findViewById(R.id.SmallViewsParentLayout);
        // 遍历主要显示框得到其内部的元素
        for (int i = 0; i < mLiveView.getChildCount(); i++) {
            // 获取播放视频的父组件类型是所有孩子界面
            ViewGroup tv = (ViewGroup) mLiveView.getChildAt(i);

            // 获取孩子盒子的的每个元素
            for (int j = 0; j < tv.getChildCount(); j++) {
                // Every child of a page must be a ViewGroup, or this cast throws.
                ViewGroup tempView = (ViewGroup) tv.getChildAt(j);

                // A frame contributes its CustomerView, gesture layout, surface views and name
                // text. A cover layout contributes its cover, refresh image and name text.
                if (tempView.getId() == R.id.live_view_item_frame) {
                    CustomerView customerView = (CustomerView) tempView.findViewById(R.id.view_3D_lay);
                    customerView.setOnZoom3DListener(this);
                    customerViewList.add(customerView);

                    // 获取surfaceViewLayout 下的surfaceView
                    for (int k = 0; k < tempView.getChildCount(); k++) {
                        if (tempView.getChildAt(k).getId() == R.id.surfaceViewLayout) {
                            // Appends. The frame's index matches the order in which frames are
                            // met.
                            liveItemFrameList.add(liveItemFrameList.size(), tempView);
                            mGestureLayList.add((RelativeLayout) tempView.findViewById(R.id.gesture_lay));

                            // i is the page index, passed so the surface views can be tied to
                            // their page.
                            getSurfaceView((ViewGroup) tempView.getChildAt(k), i);
                        }

                        if (tempView.getChildAt(k).getId() == R.id.cameraNameTxt) {
                            mCameraNameBars.add(mCameraNameBars.size(),
                                    (TextView) tempView.getChildAt(k));

                        }
                    }
                }

                // 设置覆盖图层
                else if (tempView.getId() == R.id.live_cove_layout) {
                    // Inserts at page index i. Every earlier page must already have added a cover,
                    // otherwise this throws IndexOutOfBoundsException.
                    mLiveViewCoverLayouts.add(i, (RelativeLayout) tempView);

                    ImageView refreshImage = (ImageView) (tempView.findViewById(R.id.liveview_refresh_imageview));
                    // The tag is the image's own index in refreshImages, so a click can be mapped
                    // back to its window.
                    refreshImage.setTag(refreshImages.size());
                    refreshImages.add(refreshImage);

                    // mCameraNameBars gets names from both frames and covers, so its indexes
                    // interleave the two sources in traversal order.
                    mCameraNameBars.add(mCameraNameBars.size(), (TextView) tempView.findViewById(R.id.cameraNameTxt));

                    setLiveViewCoverLayoutParams(tempView, i);

                }
            }

        }

        // Every SurfaceView collected must be a PlayerSurfaceView, or this cast throws.
        for(int i= 0; i<mPlayerViews.size(); i++)
        {
            ((PlayerSurfaceView)mPlayerViews.get(i)).setSurfaceChangeCallback(this);
        }

        mLiveView.invalidate();

        // 初始化当前界面布局数值
        mSurfaceIndex = 0;


    }


    void setVisibleByView(ViewGroup tempView,boolean IsVisible){
        // Only direct children with the record-state-bar id are toggled. Nested views are not
        // searched.
        for (int k = 0; k < tempView.getChildCount(); k++) {
            if (tempView.getChildAt(k).getId() == R.id.live_record_state_bar) {
                if(!IsVisible)
                {
                    tempView.getChildAt(k).setVisibility(View.GONE);
                }
                else
                {
                    tempView.getChildAt(k).setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
