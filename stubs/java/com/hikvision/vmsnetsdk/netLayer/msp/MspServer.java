// Stands in for the platform SDK's server address holder: built from the address the user typed
// (host, host:port, optionally with an http:// or https:// prefix).
package com.hikvision.vmsnetsdk.netLayer.msp;

public class MspServer {

    private String ip;

    private String httpsAddr;

    public MspServer(String servAddr) {
        if (servAddr == null) {
            return;
        }
        String a = servAddr.trim();
        if (a.startsWith("http://")) {
            a = a.substring(7);
        } else if (a.startsWith("https://")) {
            a = a.substring(8);
        }
        int slash = a.indexOf('/');
        if (slash >= 0) {
            a = a.substring(0, slash);
        }
        if (a.length() == 0) {
            return;
        }
        int colon = a.lastIndexOf(':');
        ip = colon > 0 ? a.substring(0, colon) : a;
        httpsAddr = "https://" + a;
    }

    public String getIp() {
        return ip;
    }

    public String gethttpsAddr() {
        return httpsAddr;
    }
}
