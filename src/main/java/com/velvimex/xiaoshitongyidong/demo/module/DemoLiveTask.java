/*
 * Runs the live controller's start, refresh or stop off the main thread, chosen by the single
 * integer passed to execute. The camera and surface holder are read from the activity when the
 * task runs, and the task returns null in every case.
 */
package com.velvimex.xiaoshitongyidong.demo.module;

import android.os.AsyncTask;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.DemoLiveActivity;
import com.velvimex.xiaoshitongyidong.demo.control.DemoLiveCtr;

/**
 * 演示直播任务：1 开始，2 刷新（先停后开），3 停止
 * <p>
 * Tasks run one after another, so a stop queued by onDestroy follows any start still running.
 * Failures reach the screen through the controller's callback.
 */
public class DemoLiveTask extends AsyncTask<Integer, Void, Void> {
    private static final String TAG = "DemoLiveTask";
    /** 开始直播 */
    public static final int START = 1;
    /** 刷新直播 */
    public static final int REFRESH = 2;
    /** 停止直播 */
    public static final int STOP = 3;

    private final DemoLiveActivity mActivity;

    public DemoLiveTask(DemoLiveActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // If execute gets no argument, a null argument or no activity, the task only logs and
        // ends. The null check also matters because params[0] is unboxed by the switch.
        if ((null == params) || (params.length == 0) || (null == params[0]) || (null == mActivity)) {
            CLog.e(TAG, "doInBackground, param error");
            return null;
        }
        DemoLiveCtr liveCtr = mActivity.getDemoLiveCtr();
        // A screen without a controller gets no action, only an error log.
        if (null == liveCtr) {
            CLog.e(TAG, "doInBackground, liveCtr == null");
            return null;
        }
        switch (params[0]) {
            case START:
                liveCtr.startLive(mActivity.getDemoCamera(), mActivity.getHolder());
                break;
            case REFRESH:
                // Refresh stops the live first and then starts it again with the camera and holder
                // the activity holds now.
                liveCtr.stopLive();
                liveCtr.startLive(mActivity.getDemoCamera(), mActivity.getHolder());
                break;
            case STOP:
                liveCtr.stopLive();
                break;
            default:
                // Values other than 1, 2 and 3 are logged and ignored.
                CLog.e(TAG, "doInBackground, unknown:" + params[0]);
                break;
        }
        return null;
    }
}
