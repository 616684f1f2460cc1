/*
 * Serializable alarm bulletin detail built on SDKAlarmBulletinDetail, adding a shared GPS_OFFSET
 * constant.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import com.hikvision.vmsnetsdk.SDKAlarmBulletinDetail;

import java.io.Serializable;

public class AlarmPushMsgDetail extends SDKAlarmBulletinDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final double GPS_OFFSET = 360000;
}
