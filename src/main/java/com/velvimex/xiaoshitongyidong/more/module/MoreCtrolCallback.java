package com.velvimex.xiaoshitongyidong.more.module;

import android.os.Message;

/**
 * Receives MoreControl results. It can be called from a background thread.
 */
public interface MoreCtrolCallback {
    void onControlCallback(Message msg);
}
