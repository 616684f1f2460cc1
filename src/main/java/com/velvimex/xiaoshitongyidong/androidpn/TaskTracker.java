/*
 * Counts tasks: increase and decrease change the count while holding the instance lock, and
 * getCount reads the field directly. Nothing stops decrease from taking the count below zero.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

/**
 * 保存当前任务数量的类
 *
 */
public class TaskTracker {

    private int count;

    public TaskTracker() {
        this.count = 0;
    }

    /**
     * 加1
     * */
    public void increase() {
        synchronized (this) {
            count++;
        }
    }

    /**
     * 减1
     * */
    public void decrease() {
        synchronized (this) {
            count--;
        }
    }

    /**
     * 获取当前任务数量
     * */
    public int getCount() {
        return this.count;
    }

}
