/*
 * Builds the post-notice call. The constructor stores the server and every notice field,
 * getRequestAddr derives the endpoint from the server's HTTPS address, and getRequestData joins
 * the fields into a form-style body. Either method returns null instead of throwing when its input
 * check fails, so a caller must test both results before sending.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.postNotice;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

/**
 * MSP-发布公告 请求实现
 */
public class PostNoticeRequest extends MspRequest {

    private static final String TAG = "PostNoticeRequest";

    // MSP服务器
    private MspServer mspServer;

    // 会话ID
    private String sessionId;
    
    //公告标题
    private String title;
    
    //公告内容
    private String content;
    
    //是否发送短信
    private int sendSMS;
    
    //公告级别ID
    private String levelID;
    
    //公告显示级别
    private int noticeLevel;
    
    //公告失效日期
    private String expireDate;
    
    public PostNoticeRequest(MspServer mspServer, IRequestTool iRequestTool, String sessionId,String title,String content
    		,int sendSMS,String levelID,int noticeLevel,String expireDate) {
        super(mspServer, iRequestTool);
        this.mspServer = mspServer;
        this.sessionId = sessionId;
        this.title = title;
        this.content = content;
        this.sendSMS = sendSMS;
        this.noticeLevel = noticeLevel;
        this.levelID = levelID;
        this.expireDate = expireDate;
    }

    @Override
    public String getRequestAddr() {

        CNetSDKLog.i(TAG, "getRequestAddr,start.");

        String requestAddr = null;
        // Both the IP and the HTTPS address must be non-null, although only the HTTPS address goes
        // into the path.
        if ((mspServer.getIp() == null) || (mspServer.gethttpsAddr() == null)) {
            CNetSDKLog.e(TAG, "getRequestAddr,param error.");
            return null;
        }

        // For a base address X the result is X/mobile/postNotice.
        requestAddr = String.format("%s/mobile/postNotice", mspServer.gethttpsAddr());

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

        // Only the session ID is checked. Every other value is inserted as given, ints are written
        // in decimal, and a null string becomes the text null, for example sendSMS=1&levelID=null.
        requestData = "sessionID=" + sessionId + "&title=" + title + "&content=" + content
        		+ "&sendSMS=" + sendSMS + "&levelID=" + levelID + "&noticeLevel="+noticeLevel+"&expireDate="+expireDate;
        
        // 会话ID不写入日志
        CNetSDKLog.i(TAG, "getRequestString,requestData built.");

        return requestData;
    }

    @Override
    public String getBackString() {
    	
        return super.getBackString();	
    }
}
