/*
 * Builds the request for the preview-duration values. getRequestAddr derives the endpoint from the
 * server's HTTPS address, and getRequestData sends only the session ID. Both return null when
 * their check fails, so a caller must test each result before sending.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

/**
 * MSP-获取预览时长信息请求实现
 */
public class PreviewDurationInfoRequest extends MspRequest {

    private static final String TAG = "PreviewDurationInfoRequest";

    // MSP服务器
    private MspServer mspServer;

    // 会话ID
    private String sessionId;
    
    public PreviewDurationInfoRequest(MspServer mspServer, IRequestTool iRequestTool, String sessionId) {
        super(mspServer, iRequestTool);
        this.sessionId = sessionId;
        this.mspServer = mspServer;
    }

    @Override
    public String getRequestAddr() {

        CNetSDKLog.i(TAG, "getRequestAddr,start.");

        String requestAddr = null;
        // Both the IP and the HTTPS address must be non-null. Only the HTTPS address is used in
        // the path, giving X/mobile/getPreviewDuration for a base X.
        if ((mspServer.getIp() == null) || (mspServer.gethttpsAddr() == null)) {
            CNetSDKLog.e(TAG, "getRequestAddr,param error.");
            return null;
        }

        requestAddr = String.format("%s/mobile/getPreviewDuration", mspServer.gethttpsAddr());

        CNetSDKLog.i(TAG, "getRequestAddr,requestAddr:" + requestAddr);

        return requestAddr;
    }

    @Override
    public String getRequestData() {
        CNetSDKLog.i(TAG, "getRequestData,start.");

        String requestData = null;

        // 判断检验传入参数是否合法
        if (sessionId == null || sessionId.length() <= 0) {
            CNetSDKLog.e(TAG, "getRequestData,param error.");
            return null;
        }

        // The ID is appended without encoding, so the body for the ID abc is sessionID=abc.
        requestData = "sessionID=" + sessionId;
        
        // 会话ID不写入日志
        CNetSDKLog.i(TAG, "getRequestString,requestData built.");

        return requestData;
    }

    @Override
    public String getBackString() {
    	
        return super.getBackString();	
    }
}
