/*
 * Logs in to the new platform the same way as the parent's old-server login, but without a line
 * ID, and reports through the shared handleLoginResponse.
 */
package com.velvimex.xiaoshitongyidong.login.control;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.login.module.LoginRequestInfo;

public class LoginNetControl extends OldLoginNetControl {

    private final String TAG = "LoginControl";

    public LoginNetControl() {
        // Repeats the parent constructor's assignment of the SDK singleton.
        mVMSNetSDK = VMSNetSDK.getInstance();
    }

    public void login(LoginRequestInfo loginRequestInfo) {
        if ((null == loginRequestInfo) || (null == mVMSNetSDK)) {
            CLog.e(TAG, "login,param error");
            return;
        }
        ServInfo cmsInfo = new ServInfo();
        boolean isSuccess = mVMSNetSDK.login(loginRequestInfo.getLoginServerAddr(), loginRequestInfo.getUserName(),
                loginRequestInfo.getPassword(), loginRequestInfo.getMacAddr(), cmsInfo);
        // true marks this as the new-platform path for the callbacks.
        handleLoginResponse(true, isSuccess, cmsInfo);
    }
}
