// Stands in for the platform SDK's holder of the media access gateway addresses in the login answer.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class MagServerInfo {

    private String magNotifyAddr;

    private int magNotifyPort;

    private String magFileSerAddr;

    private int magFileSerPort;

    private String magTalkAddr;

    private int magTalkPort;

    private String magStreamSerAddr;

    private int magStreamSerPort;

    public String getMagNotifyAddr() {
        return magNotifyAddr;
    }

    public int getMagNotifyPort() {
        return magNotifyPort;
    }

    public String getMagFileSerAddr() {
        return magFileSerAddr;
    }

    public int getMagFileSerPort() {
        return magFileSerPort;
    }

    public String getMagTalkAddr() {
        return magTalkAddr;
    }

    public int getMagTalkPort() {
        return magTalkPort;
    }

    public String getMagStreamSerAddr() {
        return magStreamSerAddr;
    }

    public int getMagStreamSerPort() {
        return magStreamSerPort;
    }
}
