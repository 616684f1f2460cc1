/*
 * Builds an alarm push message detail from an SDK alarm bulletin detail by copying eleven fields
 * one to one, among them camera ID, latitude, longitude and picture URL. A null input gives null.
 */
package com.velvimex.xiaoshitongyidong.message.module.factory;

import com.hikvision.vmsnetsdk.SDKAlarmBulletinDetail;
import com.velvimex.xiaoshitongyidong.message.module.AlarmPushMsgDetail;

public class AlarmPushMsgDetailFactory {

    /**
     * Each call with a non-null input returns a new instance, distinct from the input. Because
     * null passes straight through, a caller can hand over a possibly missing SDK result and test
     * only the return value.
     */
    public static AlarmPushMsgDetail creatAlarmMsgDetail(SDKAlarmBulletinDetail sdkAlarmBulletinDetail){
        AlarmPushMsgDetail alarmMsgDetail;
        if(sdkAlarmBulletinDetail == null){
            alarmMsgDetail = null;
        }else{
            alarmMsgDetail = new AlarmPushMsgDetail();
            alarmMsgDetail.setCameraID(sdkAlarmBulletinDetail.getCameraID());
            alarmMsgDetail.setChecked(sdkAlarmBulletinDetail.isChecked());
            alarmMsgDetail.setContent(sdkAlarmBulletinDetail.getContent());
            alarmMsgDetail.setCreateTime(sdkAlarmBulletinDetail.getCreateTime());
            alarmMsgDetail.setId(sdkAlarmBulletinDetail.getId());
            alarmMsgDetail.setLatitude(sdkAlarmBulletinDetail.getLatitude());
            alarmMsgDetail.setLongitude(sdkAlarmBulletinDetail.getLongitude());
            alarmMsgDetail.setPictureUrl(sdkAlarmBulletinDetail.getPictureUrl());
            alarmMsgDetail.setTitle(sdkAlarmBulletinDetail.getTitle());
            alarmMsgDetail.setType(sdkAlarmBulletinDetail.getType());
            alarmMsgDetail.setTypeDescribe(sdkAlarmBulletinDetail.getTypeDescribe());
        }

        return alarmMsgDetail;
    }
}
