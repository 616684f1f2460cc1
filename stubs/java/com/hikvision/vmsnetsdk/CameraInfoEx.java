// Stands in for the platform SDK's holder of the full details of one camera.
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

import java.util.List;

public class CameraInfoEx {

    private String id;

    private String name;

    private int type;

    private boolean PTZControl;

    private boolean online;

    private String deviceId;

    private String recordPos;

    private List<Integer> userCapability;

    private String acsIP;

    private int acsPort;

    private int cascadeFlag;

    private int collectedFlag;

    private String groupId;

    private int channelNo;

    private int deviceNetId;

    private String latitude;

    private String longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isPTZControl() {
        return PTZControl;
    }

    public boolean isOnline() {
        return online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRecordPos() {
        return recordPos;
    }

    public List<Integer> getUserCapability() {
        return userCapability;
    }

    public String getAcsIP() {
        return acsIP;
    }

    public int getAcsPort() {
        return acsPort;
    }

    public int getCascadeFlag() {
        return cascadeFlag;
    }

    public int getCollectedFlag() {
        return collectedFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getDeviceNetId() {
        return deviceNetId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
