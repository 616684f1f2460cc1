/*
 * Receives login outcomes; isNewPlatform tells the new login path from the old-server path, on
 * success and on failure.
 */
package com.velvimex.xiaoshitongyidong.login.control.intf;

import com.hikvision.vmsnetsdk.ServInfo;

public interface ILoginControlCallBack {

    // 登录成功回调函数
    void loginSuccessCallBack(boolean isNewPlatform, ServInfo CMSInfo);

    // 登录失败回调函数
    void loginFailCallBack(boolean isNewPlatform, boolean isRequestOK, int errorCode, String errorDesc);
}
