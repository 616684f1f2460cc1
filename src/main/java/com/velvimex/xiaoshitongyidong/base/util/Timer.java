package com.velvimex.xiaoshitongyidong.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread that can be re-armed: startTime runs the task once after
 * the delay; the task calls updataTime to run again after the same delay, which makes it
 * periodic; stopTime cancels what is pending. Tasks may touch views.
 */
public class Timer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTask = null;

    private long mDelay = 0;

    /** Runs task once after delayMillis, replacing any task still pending. */
    public synchronized void startTime(Runnable task, long delayMillis) {
        stopTime();
        mTask = task;
        mDelay = delayMillis;
        if (mTask != null) {
            mHandler.postDelayed(mTask, mDelay);
        }
    }

    /** Runs the last task again after the same delay. Nothing after stopTime. */
    public synchronized void updataTime() {
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            mHandler.postDelayed(mTask, mDelay);
        }
    }

    /** Cancels the pending run; the task is forgotten. */
    public synchronized void stopTime() {
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            mTask = null;
        }
    }
}
