/*
 * Status holder for the get-verification-code reply. isSuccess is true only for code 200, and the
 * named constants cover the parameter, session, unsupported, exception and error codes.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;

/**
 * MSP-找回密码命令返回状态
 */
public class GetVerifyCodeBackState extends MspBackState {

    public static final int CODE_PARAM_ERROR = 205;

    public static final int CODE_SESSION_ERROR = 206;

    public static final int CODE_NO_SUPPORT = 207;

    public static final int CODE_EXCEPTION = 230;
    
    public static final int CODE_ERROR = 231;
    @Override
    public boolean isSuccess() {
        return code == 200;
    }

}
