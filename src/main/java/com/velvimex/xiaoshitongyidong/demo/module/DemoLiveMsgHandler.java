/*
 * Hands the live controller's display-success, open-play-fail and connection-exception messages to
 * the demo live screen on the main thread, where the screen's handlers can update its views.
 */
package com.velvimex.xiaoshitongyidong.demo.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.demo.DemoLiveActivity;
import com.velvimex.xiaoshitongyidong.demo.control.DemoLiveCtr;

import java.lang.ref.WeakReference;

/**
 * 演示直播消息处理：在UI线程把直播控制的消息交给界面
 */
public class DemoLiveMsgHandler extends Handler {
    private static final String TAG = "DemoLiveMsgHandler";

    /**
     * Held weakly so that messages still queued do not keep a closed screen in memory.
     */
    private final WeakReference<DemoLiveActivity> mActivity;

    public DemoLiveMsgHandler(DemoLiveActivity activity) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
        // creates this handler.
        super(Looper.getMainLooper());
        mActivity = new WeakReference<DemoLiveActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DemoLiveActivity activity = mActivity.get();
        // Messages that arrive after the screen is collected or finishing are dropped, so nothing
        // runs against a closing screen.
        if ((null == activity) || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case DemoLiveCtr.MSG_DISPLAY_SUCCESS:
                activity.handleDisplaySuccess();
                break;
            case DemoLiveCtr.MSG_OPEN_PLAY_FAIL:
                activity.handleOPenPlayFail();
                break;
            case DemoLiveCtr.MSG_CONNECTION_EXCEPTION:
                activity.handleConnectionException();
                break;
            default:
                // Unknown codes are only logged.
                CLog.d(TAG, "handleMessage, unknown:" + msg.what);
                break;
        }
    }
}
