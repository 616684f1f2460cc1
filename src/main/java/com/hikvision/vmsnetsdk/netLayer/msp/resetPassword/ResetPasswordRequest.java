/*
 * Builds the password-reset call that carries a verification code. getRequestAddr derives the
 * update-password endpoint from the server's HTTPS address, and getRequestData assembles the
 * verification code, the encoded user name and the hashed new password. Both return null when
 * their checks fail, so a caller must test each result before sending.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.EnCode;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

/**
 * MSP-重置密码 请求实现
 */
public class ResetPasswordRequest extends MspRequest {

    private static final String TAG = "ResetPasswordRequest";

    // MSP服务器
    private MspServer mspServer;
    
    //新密码
    private String newPassword;
    
    //验证码
    private String verifyCode;
    
    //用户名
    private String userName;
    
    /**
     * The arguments come in the order verification code, user name, new password, which differs
     * from the field order. Swapping them still compiles but sends the wrong values.
     */
    public ResetPasswordRequest(MspServer mspServer, IRequestTool iRequestTool, String verifyCode, String userName, String newPassword) {
        super(mspServer, iRequestTool);
        this.mspServer = mspServer;
        this.newPassword = newPassword;
        this.verifyCode = verifyCode;
        this.userName = userName;
    }

    @Override
    public String getRequestAddr() {

        CNetSDKLog.i(TAG, "getRequestAddr,start.");

        String requestAddr = null;
        // Returns null when the IP or HTTPS address is missing. Otherwise the address is
        // X/mobile/updatePassword for a base X.
        if ((mspServer.getIp() == null) || (mspServer.gethttpsAddr() == null)) {
            CNetSDKLog.e(TAG, "getRequestAddr,param error.");
            return null;
        }

        requestAddr = String.format("%s/mobile/updatePassword", mspServer.gethttpsAddr());

        CNetSDKLog.i(TAG, "getRequestAddr,requestAddr:" + requestAddr);

        return requestAddr;
    }

    @Override
    public String getRequestData() {
        CNetSDKLog.i(TAG, "getRequestData,start.");

        String requestData = null;

        // 判断检验传入参数是否合法
        if ((userName == null) || (verifyCode == null) || (newPassword == null) || (newPassword.length() <= 0)) {
            CNetSDKLog.e(TAG, "getRequestData,param error.");
            return null;
        }

        // Only the new password is hashed with EnCode.enCodeBySHA256 before sending. The user name
        // is URL-encoded and the verification code is sent as given.
        requestData = "verifyCode=" + verifyCode + "&userName=" + CheckVerifyCodeRequest.encodeValue(userName) + "&newPassword=" + EnCode.enCodeBySHA256(newPassword);
        
        // 验证码和密码不写入日志
        CNetSDKLog.i(TAG, "getRequestString,requestData built.");

        return requestData;
    }

    @Override
    public String getBackString() {
    	
        return super.getBackString();	
    }
}
