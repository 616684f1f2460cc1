/*
 * Plays live video from the camera picked on the list screen. onCreate builds the message handler
 * and controller and reads the camera from the intent, and findViews sizes the SurfaceView and
 * starts the live task only once its surface exists. refresh reruns the task from the refresh
 * button or a connection error, and onDestroy runs a further task with argument 3. Progress
 * arrives through onLiveCallback as Messages to msgHandler, while the public handle methods and
 * getters let other objects update the UI and reach the holder, controller and camera.
 * onConfigurationChanged toggles fullscreen and the title and resizes the video.
 */
package com.velvimex.xiaoshitongyidong.demo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.control.DemoCameraCtrl;
import com.velvimex.xiaoshitongyidong.demo.control.DemoLiveCtr;
import com.velvimex.xiaoshitongyidong.demo.module.DemoLiveMsgHandler;
import com.velvimex.xiaoshitongyidong.demo.module.DemoLiveTask;

/**
 * 演示直播界面
 */
public class DemoLiveActivity extends BaseActivity implements
    DemoLiveCtr.DemoLiveCallback {
    /** LOG_TAG */
    private static final String TAG = "DemoLiveActivity";
    /** demoCamera  直播的摄像机*/
    private DemoCameraCtrl.DemoCamera demoCamera;
    /** msgHandler  视频消息处理器*/
    private DemoLiveMsgHandler msgHandler;

    /** demoLiveCtr 视频播放逻辑控制器*/
    private DemoLiveCtr demoLiveCtr;

    /** mTitleRyt   title模块*/
    private RelativeLayout mTitleRyt;
    /** backBtn     返回按钮*/
    private ImageButton backBtn;
    /** videoNameTv 视频名称*/
    private TextView videoNameTv;
    /** refreshBtn  刷新按钮*/
    private ImageButton refreshBtn;
    /** videoSv     视频画面*/
    private SurfaceView videoSv;
    /** waitPb     等待圈*/
    private ProgressBar waitPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLog.d(TAG, "onCreate()");

        setContentView(R.layout.activity_live_demo);

        init();
        findViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.d(TAG, "onDestroy()");
        
        // 结束直播任务
        DemoLiveTask endLiveTask = new DemoLiveTask(
            DemoLiveActivity.this);
        // The integer picks the task's job: startLive passes 1, refresh passes 2 and this teardown
        // passes 3, and each needs a new DemoLiveTask since an AsyncTask runs only once.
        endLiveTask
            .execute(3);
    }
    
    /**
     * 进行基础的初始化<br/>
     * 
     */
    private void init() {
        // msgHandler exists before any task can start, and onLiveCallback drops callbacks while it
        // is null.
        msgHandler = new DemoLiveMsgHandler(this);
        demoLiveCtr = new DemoLiveCtr(this);
        // 获取Intent 数据
        demoCamera = getIntentData();
    }

    /**
     * 获取Intent 数据<br/>
     * @return  DemoCamera 直播的摄像机
     */
    private DemoCameraCtrl.DemoCamera getIntentData() {
        Intent intent = getIntent();
        if (null == intent) {
            CLog.e(TAG, "getIntentData, intent == null");
            return null;
        }
        // The cast relies on DemoCameraActivity storing a DemoCamera under demo_camera; a missing
        // extra gives null, which handleDisplaySuccess tolerates.
        DemoCameraCtrl.DemoCamera camera = (DemoCameraCtrl.DemoCamera) intent.getSerializableExtra("demo_camera");
        return camera;
    }

    /**
     * 寻找类界面对象<br/>
     * 
     */
    private void findViews() {
        //  title模块
        mTitleRyt = (RelativeLayout) findViewById(R.id.title_lyt);

        // 返回按钮
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 视频画面
        videoSv = (SurfaceView) findViewById(R.id.video_sv);
        // Sizing happens before the surface callback is added, so the first layout already uses
        // the current orientation's dimensions.
        measureSize(videoSv);
        videoSv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CLog.d(TAG, "surfaceDestroyed");
            }
            // Playback waits for surface creation so the video has a target, and surfaceCreated
            // can fire again whenever the surface is recreated, starting another live task each
            // time.
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CLog.d(TAG, "surfaceCreated");
                // 开始直播
                startLive();
            }
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
                CLog.d(TAG, "surfaceChanged");
            }
        });
        // 视频名称
        videoNameTv = (TextView) findViewById(R.id.video_name_tv);
        // 等待圈
        waitPb = (ProgressBar) findViewById(R.id.wait_pb);
        // 刷新按钮
        refreshBtn = (ImageButton) findViewById(R.id.refresh_ibtn);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始刷新
                refresh();
            }
        });
    }

    /**
     * 开始直播<br/>
     * 使用异步任务
     */
    private void startLive() {
        // 改变标题为加载中
        videoNameTv.setText(R.string.live_starting);
        // 开始启动异步任务
        DemoLiveTask startLiveTask = new DemoLiveTask(DemoLiveActivity.this);
        // Unlike refresh, startLive only changes the title and leaves the wait circle and refresh
        // button as they are.
        startLiveTask
            .execute(1);
    }

    /**
     * 刷新<br/>
     * 重新尝试播放，使用异步任务
     * @see #startLive()
     */
    private void refresh() {
        // 显示等待圈
        waitPb.setVisibility(View.VISIBLE);
        // 影藏刷新按钮
        refreshBtn.setVisibility(View.GONE);
        // 改变标题显示
        videoNameTv.setText(R.string.live_refrsh);
        // 启动视频刷新任务
        DemoLiveTask refreshTask = new DemoLiveTask(DemoLiveActivity.this);
        // Before rerunning, the wait circle shows and the refresh button hides, so it cannot be
        // pressed again until handleOPenPlayFail brings it back.
        refreshTask
            .execute(2);
    }

    /**
     * 根据屏幕的状态动态调节显示大小<br/>
     * 视频的高和宽通过比例来调节大小
     * @param surfaceView   视频显示的SurfaceView
     */
    private void measureSize(SurfaceView surfaceView) {
        if (surfaceView == null) {
            // SurfaceView 不能为空
            return;
        }

        // Landscape fills the full display width and height regardless of the video's aspect.
        if (isLandscape()) {
            // 横屏的时候，根据手机的屏幕大小
            WindowManager wm = getWindowManager();
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();
            CLog.d(TAG, "width:" + screenWidth);
            CLog.d(TAG, "height:" + screenHeight);

            // The cast assumes the SurfaceView's parent is a RelativeLayout; any other parent
            // would throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
            params.width = screenWidth;
            params.height = screenHeight;
            surfaceView.setLayoutParams(params);
        } else {
            // 竖屏的时候， 通过比例调解
            WindowManager wm = getWindowManager();
            int normalWidth = wm.getDefaultDisplay().getWidth();
            // Integer math gives a 4:3 frame rounded down, for example width 1080 gives 3240/4 =
            // 810 and width 1081 gives 3243/4 = 810.
            int normalHeight = normalWidth * 3 / 4;
            CLog.d(TAG, "width:" + normalWidth);
            CLog.d(TAG, "height:" + normalHeight);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
                .getLayoutParams();
            // The width is set back to the display width, since landscape set it to the full width.
            params.width = normalWidth;
            params.height = normalHeight;
            surfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void onLiveCallback(int code, int arg) {
        // Returns silently before msgHandler exists; otherwise it posts a pooled Message carrying
        // code in what and arg in arg1 rather than touching views directly.
        if (null == msgHandler) {
            return;
        }
        // 通过Message 更新UI
        Message msg = Message.obtain();
        msg.what = code;
        msg.arg1 = arg;
        msgHandler.sendMessage(msg);
    }
    
    public SurfaceHolder getHolder() {
        // Null until findViews has run, since videoSv is assigned there.
        return (null == videoSv) ? null : videoSv.getHolder();
    }
    /**
     * A connection error is treated as a refresh request, so it takes the same UI and task path as
     * the button.
     */
    public void handleConnectionException() {
        // 重新加载
        refresh();
    }
    
    /**
     * Shows the camera name as the title once video displays; with no camera the title keeps the
     * starting or refreshing text, but the wait circle still hides.
     */
    public void handleDisplaySuccess() {
        // 更新UI
        if (null != demoCamera) {
            videoNameTv.setText(demoCamera.getName());
        }
        waitPb.setVisibility(View.GONE);
    }
    
    /**
     * The refresh button is left visible as the only way to retry.
     */
    public void handleOPenPlayFail() {
        // 更新UI
        waitPb.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.VISIBLE);
        videoNameTv.setText(R.string.live_start_fail);
    }
    
    public DemoLiveCtr getDemoLiveCtr() {
        return demoLiveCtr;
    }
    
    public DemoCameraCtrl.DemoCamera getDemoCamera() {
        return demoCamera;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.d(TAG, "onConfigurationChanged()");
        
        // 根据手机的转向调整UI
        if (isLandscape()) {
            showLandscapeUI();
        } else {
            showPortraitUI();
        }
    }
    
    /**
     * 竖屏UI<br/>
     */
    private void showPortraitUI() {
        // 显示状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Each mode sets its own flag and clears the opposite one, so FULLSCREEN and
        // FORCE_NOT_FULLSCREEN are never both set after a rotation.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 显示标题
        mTitleRyt.setVisibility(View.VISIBLE);
        videoNameTv.setVisibility(View.VISIBLE);

        // 根据竖屏UI调整VideoSv的大小
        measureSize(videoSv);
    }
    
    /**
     * 横屏UI<br/>
     */
    private void showLandscapeUI() {
        // 影藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 影藏标题
        mTitleRyt.setVisibility(View.GONE);
        videoNameTv.setVisibility(View.GONE);

        // 根据横屏UI调整VideoSv的大小
        measureSize(videoSv);
    }
    
    /**
     * 判断是否为横屏<br/>
     * 
     * @return  boolean true 横屏, false 竖屏
     */
    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        // Any other orientation, including undefined, counts as portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return true;
        }
        return false;
    }
}
