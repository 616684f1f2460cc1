/*
 * Builds push message summaries from either a push message detail or an SDK bulletin, and copies
 * one summary into another. Each create method makes a new summary and passes it to the copyData
 * overload for its source type; a null source gives null. All three copyData overloads write the
 * same six fields: checked flag, create time, id, title, type and type description. On a null
 * argument they only log and return, leaving the target unchanged.
 */
package com.velvimex.xiaoshitongyidong.message.module.factory;

import com.hikvision.vmsnetsdk.SDKBulletin;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsg;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;

public class PushMsgFactory {
    private static final String TAG = "MsgFactory";

    public static PushMsg creatBaseMsg(PushMsgDetail msgDetail){
        PushMsg retMsg = null;

        if(msgDetail == null){
            retMsg = null;
        }else {
            retMsg = new PushMsg();

            copyData(msgDetail,retMsg);
        }

        return retMsg;
    }
    public static PushMsg creatBaseMsg(SDKBulletin sdkMsg){
        PushMsg retMsg = null;

        if(sdkMsg == null){
            retMsg = null;
        }else {
            retMsg = new PushMsg();

            copyData(sdkMsg,retMsg);
        }

        return retMsg;
    }

    /**
     * The detail's content is not carried over; only the six fields it shares with a summary are
     * written.
     */
    public static void copyData(PushMsgDetail srcMsgDetail,PushMsg dirMsg){
        if(srcMsgDetail == null || dirMsg == null){
            CLog.e(TAG,"copyData ,param error.srcMsgDetail or dirMsg is null, do nothing");
            return;
        }

        dirMsg.setChecked(srcMsgDetail.isChecked());
        dirMsg.setCreateTime(srcMsgDetail.getCreateTime());
        dirMsg.setId(srcMsgDetail.getId());
        dirMsg.setTitle(srcMsgDetail.getTitle());
        dirMsg.setType(srcMsgDetail.getType());
        dirMsg.setTypeDescribe(srcMsgDetail.getTypeDescribe());
    }

    /**
     * The null check runs before any getter call, so a missing SDK bulletin is logged instead of
     * throwing a NullPointerException.
     */
    public static void copyData(SDKBulletin srcMsg,PushMsg dirMsg){

        if(srcMsg == null || dirMsg == null){
            CLog.e(TAG,"copyData ,param error.srcMsgDetail or dirMsg is null, do nothing");
            return;
        }

        dirMsg.setChecked(srcMsg.isChecked());
        dirMsg.setCreateTime(srcMsg.getCreateTime());
        dirMsg.setId(srcMsg.getId());
        dirMsg.setTitle(srcMsg.getTitle());
        dirMsg.setType(srcMsg.getType());
        dirMsg.setTypeDescribe(srcMsg.getTypeDescribe());
    }

    /**
     * Updates dirMsg in place, so references to it held elsewhere see the new values without the
     * object being replaced.
     */
    public static void copyData(PushMsg srcPushMsg,PushMsg dirMsg){

        if(srcPushMsg == null || dirMsg == null){
            CLog.e(TAG,"copyData ,param error.srcMsgDetail or dirMsg is null, do nothing");
            return;
        }

        dirMsg.setChecked(srcPushMsg.isChecked());
        dirMsg.setCreateTime(srcPushMsg.getCreateTime());
        dirMsg.setId(srcPushMsg.getId());
        dirMsg.setTitle(srcPushMsg.getTitle());
        dirMsg.setType(srcPushMsg.getType());
        dirMsg.setTypeDescribe(srcPushMsg.getTypeDescribe());
    }
}
