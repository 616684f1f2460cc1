/*
 * Builds the request that asks the server for a password-reset verification code for a user name,
 * and sends no session ID. getRequestAddr derives the endpoint from the server's HTTPS address,
 * and getRequestData builds the body. The address method returns null when the server address is
 * not set.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.resetPassword;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

/**
 * MSP-找回密码 请求实现
 */
public class GetVerifyCodeRequest extends MspRequest {

    private static final String TAG = "GetVerifyCodeRequest";

    // MSP服务器
    private MspServer mspServer;

    //用户名
    private String userName;
    
    
    public GetVerifyCodeRequest(MspServer mspServer, IRequestTool iRequestTool, String userName) {
        super(mspServer, iRequestTool);
        this.mspServer = mspServer;
        this.userName = userName;
    }

    @Override
    public String getRequestAddr() {

        CNetSDKLog.i(TAG, "getRequestAddr,start.");

        String requestAddr = null;
        // Returns null when the IP or HTTPS address is missing. Otherwise the address is
        // X/mobile/getVerifyCode for a base X.
        if ((mspServer.getIp() == null) || (mspServer.gethttpsAddr() == null)) {
            CNetSDKLog.e(TAG, "getRequestAddr,param error.");
            return null;
        }

        requestAddr = String.format("%s/mobile/getVerifyCode", mspServer.gethttpsAddr());

        CNetSDKLog.i(TAG, "getRequestAddr,requestAddr:" + requestAddr);

        return requestAddr;
    }

    @Override
    public String getRequestData() {
        CNetSDKLog.i(TAG, "getRequestData,start.");

        // The body is the URL-encoded user name only, with no check. A null name is written as
        // userName=null.
        String requestData = "userName=" + CheckVerifyCodeRequest.encodeValue(userName);
        
        // Unlike the other requests here, this logs the whole built body, including the encoded
        // user name.
        CNetSDKLog.i(TAG, "getRequestString,requestData:" + requestData);

        return requestData;
    }

    @Override
    public String getBackString() {
    	
        return super.getBackString();	
    }
}
