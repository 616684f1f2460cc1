/*
 * Receives an alarm detail request's outcome: the built detail on success, or the SDK error code
 * and description on failure.
 */
package com.velvimex.xiaoshitongyidong.message.control.alarm.intf;

import com.velvimex.xiaoshitongyidong.message.module.AlarmPushMsgDetail;

public interface AlarmMsgDetailNetControlCallBack {
    public void handleGetDetailSuccess(AlarmPushMsgDetail msgDetail);
    public void handleGetDetailFail(int errCode, String errDesc);
}
