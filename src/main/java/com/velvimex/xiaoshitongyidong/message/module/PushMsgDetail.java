/*
 * Serializable bulletin detail that adds only a serial version to SDKBulletinDetail.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import com.hikvision.vmsnetsdk.SDKBulletinDetail;

import java.io.Serializable;

public class PushMsgDetail extends SDKBulletinDetail implements Serializable {
    private static final long serialVersionUID = 1L;
}
