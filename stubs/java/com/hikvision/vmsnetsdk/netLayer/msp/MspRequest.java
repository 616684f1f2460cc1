// Stands in for the platform SDK's request base: POSTs getRequestData() to getRequestAddr().
package com.hikvision.vmsnetsdk.netLayer.msp;

import com.hikvision.vmsnetsdk.CNetSDKLog;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

public abstract class MspRequest {

    private static final String TAG = "MspRequest";

    private final IRequestTool requestTool;

    public MspRequest(MspServer mspServer, IRequestTool iRequestTool) {
        this.requestTool = iRequestTool;
    }

    public abstract String getRequestAddr();

    public abstract String getRequestData();

    /** The raw answer text, or null when the address or body is missing or the transport fails. */
    public String getBackString() {
        String addr = getRequestAddr();
        String data = getRequestData();
        if (addr == null || data == null || requestTool == null) {
            CNetSDKLog.e(TAG, "getBackString,param error.");
            return null;
        }
        return requestTool.post(addr, data);
    }
}
