/*
 * Status holder for the password-reset reply. isSuccess is true only for code 200, and the
 * constants name the other codes, including 201, 221 and 20012, that callers can compare against.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;

/**
 * MSP-重置密码命令返回状态
 */
public class ResetPasswordBackState extends MspBackState {

	public static final int CODE_SESSION_ERROR = 206;
	//重置密码不支持
	public static final int CODE_NO_SUPPORT = 207;
	//异常
    public static final int CODE_EXCEPTION = 230;
    
    public static final int CODE_ERROR = 231;
    
    //原密码错误
    public static final int CODE_ORI_PASSWORD_ERROR = 20012;
    
    public static final int CODE_NO_DATA = 201;

    public static final int CODE_PASSWORD_ERROR = 221;
    
    @Override
    public boolean isSuccess() {
        return code == 200;
    }

}
