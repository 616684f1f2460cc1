// Stands in for the platform SDK's requests that have no class of their own: one POST of
// name=value pairs (values URL-encoded) to <server>/mobile/<op>.
package com.hikvision.vmsnetsdk.netLayer.msp.common;

import com.hikvision.vmsnetsdk.netLayer.msp.MspRequest;
import com.hikvision.vmsnetsdk.netLayer.msp.MspServer;
import com.hikvision.vmsnetsdk.util.intf.IRequestTool;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class MspCommonRequest extends MspRequest {

    private final MspServer mspServer;

    private final String op;

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public MspCommonRequest(MspServer mspServer, IRequestTool iRequestTool, String op) {
        super(mspServer, iRequestTool);
        this.mspServer = mspServer;
        this.op = op;
    }

    public MspCommonRequest put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    @Override
    public String getRequestAddr() {
        if (mspServer == null || mspServer.getIp() == null || mspServer.gethttpsAddr() == null) {
            return null;
        }
        return String.format("%s/mobile/%s", mspServer.gethttpsAddr(), op);
    }

    @Override
    public String getRequestData() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object v = e.getValue();
                sb.append(e.getKey()).append('=').append(v == null ? "" : URLEncoder.encode(String.valueOf(v), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ex) {
            return null;
        }
        return sb.toString();
    }
}
