/*
 * Turns SDK bulletin details into the app's push message detail type, and also clones existing
 * push message details. Each of the two create methods makes a fresh detail and passes it to the
 * matching copyData overload. Both overloads write the same seven fields: checked flag, content,
 * create time, id, title, type and type description. A null source makes a create method return
 * null. A null argument to copyData only logs an error and returns, leaving the target unchanged.
 */
package com.velvimex.xiaoshitongyidong.message.module.factory;

import com.hikvision.vmsnetsdk.SDKBulletinDetail;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.message.module.PushMsgDetail;

public class PushMsgDetailFactory {
    private static final String TAG = "BaseMsgDetailFactory";

    public static PushMsgDetail creatBaseMsgDetail(SDKBulletinDetail sdkBulletinDetail){
        PushMsgDetail baseMsgDetail = null;

        if(sdkBulletinDetail == null){
            baseMsgDetail = null;
        }else{
            baseMsgDetail = new PushMsgDetail();
            copyData(sdkBulletinDetail,baseMsgDetail);
        }

        return baseMsgDetail;
    }

    /**
     * This works as a static copy constructor: the result is a separate object with the same field
     * values, so setting fields on it does not change msgDetail.
     */
    public static PushMsgDetail creatBaseMsgDetail(PushMsgDetail msgDetail){
        PushMsgDetail retMsgDetail = null;

        if(msgDetail == null){
            retMsgDetail = null;
        }else{
            retMsgDetail = new PushMsgDetail();
            copyData(msgDetail,retMsgDetail);
        }

        return retMsgDetail;
    }
    /**
     * Overwrites the seven fields on dirMsgDetail in place. Any other fields of dirMsgDetail keep
     * their values.
     */
    public static void copyData(PushMsgDetail srcMsgDetail,PushMsgDetail dirMsgDetail){
        if(srcMsgDetail == null || dirMsgDetail == null){
            CLog.e(TAG,"copyData ,param error.srcMsgDetail or dirMsgDetail is null, do nothing");
            return;
        }

        dirMsgDetail.setChecked(srcMsgDetail.isChecked());
        dirMsgDetail.setContent(srcMsgDetail.getContent());
        dirMsgDetail.setCreateTime(srcMsgDetail.getCreateTime());
        dirMsgDetail.setId(srcMsgDetail.getId());
        dirMsgDetail.setTitle(srcMsgDetail.getTitle());
        dirMsgDetail.setType(srcMsgDetail.getType());
        dirMsgDetail.setTypeDescribe(srcMsgDetail.getTypeDescribe());
    }

    /**
     * Writes the same field set as the overload above but reads it from the SDK type, so the two
     * must be kept in step when a field is added.
     */
    public static void copyData(SDKBulletinDetail srcSdkMsgDetail,PushMsgDetail dirMsgDetail){
        if(srcSdkMsgDetail == null || dirMsgDetail == null){
            CLog.e(TAG,"copyData ,param error.srcMsgDetail or dirMsgDetail is null, do nothing");
            return;
        }

        dirMsgDetail.setChecked(srcSdkMsgDetail.isChecked());
        dirMsgDetail.setContent(srcSdkMsgDetail.getContent());
        dirMsgDetail.setCreateTime(srcSdkMsgDetail.getCreateTime());
        dirMsgDetail.setId(srcSdkMsgDetail.getId());
        dirMsgDetail.setTitle(srcSdkMsgDetail.getTitle());
        dirMsgDetail.setType(srcSdkMsgDetail.getType());
        dirMsgDetail.setTypeDescribe(srcSdkMsgDetail.getTypeDescribe());
    }

}
