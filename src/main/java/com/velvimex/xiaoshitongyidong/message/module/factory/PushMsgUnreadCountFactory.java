/*
 * Copies the five unread-count values from the SDK unread bulletin count into the app's unread
 * count object: four separate counts plus the total.
 */
package com.velvimex.xiaoshitongyidong.message.module.factory;

import com.hikvision.vmsnetsdk.SDKUnBullentinCount;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgUnreadCount;

public class PushMsgUnreadCountFactory {
    private static final String TAG = "UnreadMsgCountFactory";

    /**
     * The total is copied as given, not summed from the four counts, so it always matches the SDK
     * value. On a null argument the method logs and changes nothing.
     */
    public static void copyData(SDKUnBullentinCount srcUnreadMsgCount,PushMsgUnreadCount dirUnreadMsgCount){
        if(srcUnreadMsgCount == null || dirUnreadMsgCount == null){
            CLog.e(TAG,"copyData ,param error.srcUnreadMsgCount or dirUnreadMsgCount is null, do nothing");
            return;
        }

        dirUnreadMsgCount.setAmCount(srcUnreadMsgCount.getAmCount());
        dirUnreadMsgCount.setPmCount(srcUnreadMsgCount.getPmCount());
        dirUnreadMsgCount.setSmCount(srcUnreadMsgCount.getSmCount());
        dirUnreadMsgCount.setTmCount(srcUnreadMsgCount.getTmCount());
        dirUnreadMsgCount.setTotalCount(srcUnreadMsgCount.getTotalCount());
    }

}
