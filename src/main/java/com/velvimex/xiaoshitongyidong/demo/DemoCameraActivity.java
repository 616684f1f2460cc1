/*
 * Shows a list of demo cameras and opens the live screen for the one tapped. onCreate builds the
 * adapter before finding views, because the list view is bound to it there, then starts
 * LoadDataTask. The task logs in to the demo platform and fills a fresh list on a worker thread,
 * then swaps the loading views for the list on success or for the reload prompt on failure.
 * Tapping reload runs a new task. A tapped camera is passed to DemoLiveActivity as a serializable
 * extra under the key demo_camera.
 */
package com.velvimex.xiaoshitongyidong.demo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.BaseActivity;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.control.DemoCameraCtrl;
import com.velvimex.xiaoshitongyidong.demo.ui.DemoCameraAdapter;

import java.util.LinkedList;

/**
 * 演示摄像机列表
 */
public class DemoCameraActivity extends BaseActivity implements
    DemoCameraAdapter.ClickListener {
    /** LOG_TAG  */
    public static final String TAG = "VideoDemoActivity";
    /** demoCameraLv    摄像机列表*/
    private ListView demoCameraLv;
    /** loadingPb   等待View*/
    private ProgressBar loadingPb;
    /** loadingTv   等待提示*/
    private TextView loadingTv;
    /** reloadTv    重新加载*/
    private TextView reloadTv;
    /** backBtn     返回按钮*/
    private ImageButton backBtn;
    /** videoDemoAdapter    列表数据适配器*/
    private DemoCameraAdapter videoDemoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_video_demo);

        // init must come before findViews, because findViews binds videoDemoAdapter to the list
        // view.
        init();
        findViews();
        getData();
    }
    /**
     * 获取数据<br/>
     */
    private void getData() {
        // Each call builds a new task, since an AsyncTask instance can run only once, so a reload
        // always starts from an empty list.
        LoadDataTask task = this.new LoadDataTask(DemoCameraActivity.this);
        task.execute();
    }
    /**
     * 初始化<br/>
     */
    private void init() {
        videoDemoAdapter = new DemoCameraAdapter(this);
    }
    /**
     * 寻找view<br/>
     */
    private void findViews() {
        // demo摄像机列表
        demoCameraLv = (ListView) findViewById(R.id.demo_camera_lv);
        demoCameraLv.setAdapter(videoDemoAdapter);

        // 等待ProgressBar
        loadingPb = (ProgressBar) findViewById(R.id.loading_pb);
        // 等待提示文字
        loadingTv = (TextView) findViewById(R.id.loading_tv);
        // 重新加载提示
        reloadTv = (TextView) findViewById(R.id.reload_tv);
        reloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // 返回按钮
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束当前Activity
                finish();
            }
        });
    }

    @Override
    public void onClickListener(DemoCameraCtrl.DemoCamera camera, int reserve) {
        // A null camera is logged and ignored, so no live screen opens.
        if (null == camera) {
            CLog.e(TAG, "onClickListener demoCamera == null");
            return;
        }
        // 打开直播界面
        Intent intent = new Intent(this, DemoLiveActivity.class);
        CLog.d(TAG, "onClickListener demoCamera Id:" + camera.getId());
        CLog.d(TAG, "onClickListener demoCamera name:" + camera.getName());
        CLog.d(TAG, "onClickListener demoCamera deviceId:"
            + camera.getDeviceId());
        // This key must match the one DemoLiveActivity reads with getSerializableExtra.
        intent.putExtra("demo_camera", camera);
        startActivity(intent);
    }
    /**
     * 加载设备列表数据
     */
    public class LoadDataTask extends AsyncTask<Void, Integer, Boolean> {
        private DemoCameraCtrl videoDemoCtrl;
        private LinkedList<DemoCameraCtrl.DemoCamera> demoList;
        /**
         * With a null context both fields stay null, so doInBackground returns false and the
         * reload prompt appears.
         */
        public LoadDataTask(Context context) {
            if (context != null) {
                demoList = new LinkedList<DemoCameraCtrl.DemoCamera>();
                videoDemoCtrl = DemoCameraCtrl.getInstance(context);
            }
        }
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, hiding the list and the reload
            // prompt while the loading views show.
            super.onPreExecute();
            // 显示加载数据的提示
            loadingPb.setVisibility(View.VISIBLE);
            loadingTv.setVisibility(View.VISIBLE);
            // 影藏重新加载提示
            reloadTv.setVisibility(View.GONE);
            // 影藏列表
            demoCameraLv.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // 检测参数是否为空
            if (null == videoDemoCtrl) {
                CLog.e(TAG, "doInBackground, videoDemoCtrl == null");
                return false;
            }
            // 登录Demo平台
            boolean loginResult = videoDemoCtrl.loginDemoPlatform();
            // Login must succeed before the camera list is requested, and any failing step returns
            // false at once.
            if (!loginResult) {
                CLog.e(TAG, "doInBackground, loginDemoPlatform fail");
                return false;
            }
            // 获取Demo摄像机列表
            boolean getResult = videoDemoCtrl.getCameraList(demoList);
            if (!getResult) {
                CLog.e(TAG, "doInBackground, loginDemoPlatform fail");
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // 显示列表或重新加载提示
            if (result) {
                demoCameraLv.setVisibility(View.VISIBLE);
            } else {
                reloadTv.setVisibility(View.VISIBLE);
            }
            // 影藏加载数据提示
            loadingPb.setVisibility(View.GONE);
            loadingTv.setVisibility(View.GONE);

            // demoList goes to the adapter on both outcomes, and on failure the list view stays
            // hidden from onPreExecute.
            videoDemoAdapter.setCameraList(demoList);
        }
    }
}
