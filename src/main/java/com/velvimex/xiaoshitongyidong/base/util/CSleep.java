package com.velvimex.xiaoshitongyidong.base.util;

/**
 * 防重复点击计时器：runWithTime(ms) 之后的 ms 毫秒内 isRuning() 为 true。
 */
public class CSleep {
    private volatile boolean mRuning = false;
    /** 每次 runWithTime 加一；只有最近一次的计时线程能清除运行标志 */
    private volatile int mRound = 0;

    public boolean isRuning() {
        return mRuning;
    }

    /**
     * Marks the timer running at once; a sleeping thread clears the mark after ms milliseconds
     * unless a later call has started a new window.
     */
    public void runWithTime(final int ms) {
        final int round = ++mRound;
        mRuning = true;
        Thread thread = new Thread("CSleep") {
            @Override
            public void run() {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (round == mRound) {
                    mRuning = false;
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}
