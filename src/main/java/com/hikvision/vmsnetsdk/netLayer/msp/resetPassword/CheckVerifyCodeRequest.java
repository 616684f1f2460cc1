/*
 * Builds the request that checks a password-reset verification code for a user. getRequestAddr
 * derives the endpoint from the server's HTTPS address, and getRequestData sends the user name and
 * the code. The class also holds encodeValue, the URL-encoding helper that GetVerifyCodeRequest
 * and ResetPasswordRequest call for their user names.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * MSP-检验找回密码验证码 请求实现
 */
public class CheckVerifyCodeRequest extends MspRequest {

    private static final String TAG = "CheckVerifyCodeRequest";

    // MSP服务器
    private MspServer mspServer;

    //用户名
    private String userName;
    
    //验证码
    private String verifyCode;
    
    public CheckVerifyCodeRequest(MspServer mspServer, IRequestTool iRequestTool, String userName, String verifyCode) {
        super(mspServer, iRequestTool);
        this.mspServer = mspServer;
        this.userName = userName;
        this.verifyCode = verifyCode;
    }

    @Override
    public String getRequestAddr() {

        CNetSDKLog.i(TAG, "getRequestAddr,start.");

        String requestAddr = null;
        // Returns null when the IP or HTTPS address is missing. Otherwise the address is
        // X/mobile/checkVerifyCode for a base X.
        if ((mspServer.getIp() == null) || (mspServer.gethttpsAddr() == null)) {
            CNetSDKLog.e(TAG, "getRequestAddr,param error.");
            return null;
        }

        requestAddr = String.format("%s/mobile/checkVerifyCode", mspServer.gethttpsAddr());

        CNetSDKLog.i(TAG, "getRequestAddr,requestAddr:" + requestAddr);

        return requestAddr;
    }

    @Override
    public String getRequestData() {
        CNetSDKLog.i(TAG, "getRequestData,start.");

        // The user name is URL-encoded and the code is appended as given. A null value becomes the
        // text null, for example userName=null&verifyCode=1234.
        String requestData = "userName=" + encodeValue(userName) + "&verifyCode=" + verifyCode;
        
        // 验证码不写入日志
        CNetSDKLog.i(TAG, "getRequestString,requestData built.");

        return requestData;
    }

    /**
     * Static and package-private so that the other requests in this package can reuse it. A null
     * value passes through as null, and spaces and non-ASCII letters are escaped, so a b becomes
     * a+b.
     */
    static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public String getBackString() {
    	
        return super.getBackString();	
    }
}
